package app.web.callback;

/**
 *Description: 사용자 URL 처리.
 */
public interface UrlHandler {

	/**
	 * fromUser and isRedirect are passed in alongside url for the decision.
	 */
	boolean shouldOverrideUrl(String url, boolean fromUser, boolean isRedirect);
	
	boolean isExternal(String url);
}
