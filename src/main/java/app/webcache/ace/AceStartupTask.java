/*
 * Runnable that checks network availability for its activity and, only when no network is
 * available, asks the client to persist its last event time.
 */
package app.webcache.ace;

import android.app.Activity;

import app.util2.NetworkUtils;

public class AceStartupTask implements Runnable {
    private Activity activity;
    private AceClient client;

    public AceStartupTask(Activity activity, AceClient client) {
        this.activity = activity;
        this.client = client;
    }

    @Override
    public void run() {
        boolean hasNetwork = NetworkUtils.isNetworkAvailable(activity);
        if (!hasNetwork) {
            client.saveLastEventTime();
        }
    }
}
