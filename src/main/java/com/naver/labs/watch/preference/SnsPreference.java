/*
 * Stores a single SNS history object in a dedicated preference store and returns a fresh empty
 * instance when none is saved.
 */
package com.naver.labs.watch.preference;

import android.content.Context;

import com.naver.labs.watch.model.SnsHistoryInfo;
import com.naver.labs.watch.storage.PrefsHelper;

public class SnsPreference {
    private PrefsHelper preferences;
    private static final String PREF_KEY_SNS_HISTORY_INFO_SNS = "PREF_KEY_SNS_HISTORY_INFO_SNS";

    public SnsPreference(Context context) {
        this.preferences = new PrefsHelper(context, "watch_user_preference_for_sns");
    }

    public void saveSnsHistory(SnsHistoryInfo snsHistoryInfo) {
        // Overwrites any earlier history under the single fixed key.
        preferences.putObject(PREF_KEY_SNS_HISTORY_INFO_SNS, snsHistoryInfo);
    }

    /**
     * Delegates to the helper's clear and returns its boolean result.
     */
    public boolean isEmpty() {
        return preferences.clear();
    }

    public SnsHistoryInfo getSnsHistory() {
        SnsHistoryInfo snsHistoryInfo = preferences.getObjectOrNull(PREF_KEY_SNS_HISTORY_INFO_SNS, SnsHistoryInfo.class);
        // A missing entry yields a new SnsHistoryInfo, so callers never get null.
        if (snsHistoryInfo == null) {
            snsHistoryInfo = new SnsHistoryInfo();
        }
        return snsHistoryInfo;
    }
}
