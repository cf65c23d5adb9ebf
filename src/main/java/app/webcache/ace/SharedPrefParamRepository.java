/*
 * Persists a single long under the key "time" in the private "ace-param-repo" SharedPreferences
 * file, and reads back -1 when nothing has been stored.
 */
package app.webcache.ace;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SharedPrefParamRepository implements ParamRepository {
    private SharedPreferences prefs;

    public SharedPrefParamRepository(Context context) {
        prefs = context.getSharedPreferences("ace-param-repo", Context.MODE_PRIVATE);
    }

    public long getTime() {
        return prefs.getLong("time", -1);
    }

    public void saveTime(long time) {
        // commit writes synchronously before returning; its boolean result is not checked.
        prefs.edit().putLong("time", time).commit();
        if (Log.isLoggable("aceClient", Log.DEBUG)) {
            Log.d("aceClient", "startTime saved in SharedPreferences: " + time);
        }
    }
}
