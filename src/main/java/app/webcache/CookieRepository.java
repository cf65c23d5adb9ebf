package app.webcache;

/**
 * Where the analytics client keeps the cookies of its requests.
 */
public interface CookieRepository {
}
