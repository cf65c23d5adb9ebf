/*
 * Declares no methods or constants, so implementing it adds no behavior.
 */
package app.map.callout;

public interface Marker2 {
}
