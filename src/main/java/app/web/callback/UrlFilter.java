package app.web.callback;

/**
 *Description: 사용자 URL 처리.
 */
public interface UrlFilter {

	/**
	 * Returns whether this filter takes the given url.
	 */
	boolean accepts(String url);

}
