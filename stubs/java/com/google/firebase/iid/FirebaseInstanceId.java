package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.naver.labs.watch.WatchApp;

import java.util.UUID;

/**
 * Stands in for Firebase's instance id (firebase-iid), which needs a Firebase project and Google's
 * servers: hands out one push token for this install, made once and kept in the app's preferences.
 */
public class FirebaseInstanceId {

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId();
    }

    public String getToken() {
        SharedPreferences prefs = WatchApp.getInstance().getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
