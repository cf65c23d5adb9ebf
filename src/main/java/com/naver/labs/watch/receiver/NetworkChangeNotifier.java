/*
 * Passes each connectivity broadcast on to Observable observers, with the Intent as the argument.
 * The first getInstance call creates the single instance and registers its receiver on the
 * application context. Every later broadcast goes through that same receiver. This class never
 * unregisters it.
 */
package com.naver.labs.watch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.naver.labs.watch.WatchApp;

import java.util.Observable;

/**
 * Tells its observers of each connectivity change; the app's receiver for CONNECTIVITY_ACTION
 * feeds it from the first getInstance on.
 */
public class NetworkChangeNotifier extends Observable {
    private static NetworkChangeNotifier instance;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Observable.notifyObservers does nothing unless the changed flag is set, so it is set
            // on every broadcast; notifyObservers clears it again after notifying.
            setChanged();
            notifyObservers(intent);
        }
    };

    /**
     * Synchronized so that two threads both seeing null cannot create two instances and register
     * the receiver twice.
     */
    public static synchronized NetworkChangeNotifier getInstance() {
        if (instance == null) {
            instance = new NetworkChangeNotifier();
            WatchApp.getInstance().registerReceiver(instance.receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        return instance;
    }
}
