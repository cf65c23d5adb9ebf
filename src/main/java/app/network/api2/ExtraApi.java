/*
 * Declares no endpoints, so a Retrofit proxy of it offers no calls.
 */
package app.network.api2;

public interface ExtraApi {
}
