/*
 * Static storage settings: a data directory path, an enabled flag that starts false and is read
 * through isEnabled, and a label string.
 */
package app.webview2;

public class WebStorageConfig {
	public static String dataDir = "/data/data/com.nhn.android.search";

	public static boolean enabled = false;
	static {
		String[] dirs = {
				dataDir + "/app_webview/Local Storage",
				dataDir + "/app_content_shell/content_shell/Local Storage",
		};
	}

	public static String noneLabel = " none";

	public static boolean isEnabled() {
		return enabled;
	}
}
