/*
 * Keeps one receiver per process on the application context; only the first activate registers for
 * connectivity broadcasts and only the last matching deactivate unregisters, and each broadcast
 * re-reads the state for every listener.
 */
package com.naver.maps.map.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the map SDK's connectivity receiver: reads the state from ConnectivityManager and
 * tells the listeners when a connectivity broadcast arrives while it is active.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    private static ConnectivityReceiver instance;

    private final Context context;
    private final List<ConnectivityListener> listeners = new CopyOnWriteArrayList<>();
    private int activeCount;

    private ConnectivityReceiver(Context context) {
        this.context = context;
    }

    public static synchronized ConnectivityReceiver instance(Context context) {
        if (instance == null) {
            instance = new ConnectivityReceiver(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isConnected() {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void addListener(ConnectivityListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConnectivityListener listener) {
        listeners.remove(listener);
    }

    public void activate() {
        if (activeCount++ == 0) {
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void deactivate() {
        if (activeCount > 0 && --activeCount == 0) {
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = isConnected();
        for (ConnectivityListener listener : listeners) {
            listener.onNetworkStateChanged(connected);
        }
    }
}
