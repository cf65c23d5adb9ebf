/*
 * Declares no methods; SharedPrefParamRepository implements it.
 */
package app.webcache.ace;

public interface ParamRepository {
}
