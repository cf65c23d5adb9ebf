/*
 * Declares an empty interface; implementers take on no methods.
 */
package app.web.callback;

public interface RendererCrashListener {

}
