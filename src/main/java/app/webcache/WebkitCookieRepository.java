/*
 * Sets up the WebView cookie sync manager when constructed, but only after confirming the app can
 * open or create its webview cache database.
 */
package app.webcache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.webkit.CookieSyncManager;

public class WebkitCookieRepository implements CookieRepository {

    public WebkitCookieRepository(String url, Context context) {
        initCookieSync(context);
    }

    /**
     * Reports available only when the database opens to a non-null handle, which is closed at
     * once; a null handle or any thrown Throwable, which is logged, counts as unavailable.
     */
    private static final boolean isDatabaseUnavailable(Context context) {
        try {
            SQLiteDatabase db =
                context.openOrCreateDatabase("webviewCache.db", 0, null);
            if (db != null) {
                db.close();
                return false;
            }
        } catch (Throwable t) {
            Log.w("WebkitCookieRepository", t);
        }
        return true;
    }

    private synchronized void initCookieSync(Context context) {
        if (isDatabaseUnavailable(context)) {
            // Cookie sync is only set up when the webview cache database can be opened.
            return;
        }
        CookieSyncManager.createInstance(context);
    }
}
