/*
 * Holds the signed-in user's session, watch list, coordinates and UI flags in two preference
 * stores. One store holds the session and app data, the other holds only OAuth login data, and
 * isEmpty and isNaverEmpty clear them separately. Watch contacts and coordinates are written
 * Base64-encoded under the *_ENCODE keys, and each save also writes "" to the matching plain key.
 * Readers decode on the way out and fall back to fixed defaults when a value is absent or fails to
 * decode. isLoggedIn and getWatchTag both need the access token and tid that saveSession writes.
 */
package com.naver.labs.watch.preference;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.storage.PrefsHelper;
import com.naver.labs.watch.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import watch.labs.naver.com.watchclient.model.contact.ContactData;

public class WatchUserPreference {
    private PrefsHelper preferences;
    /**
     * Separate store for the OAuth provider and token only; clearing the main store leaves it
     * intact.
     */
    private PrefsHelper naverPreferences;

    private static final String PREF_KEY_ACCESS_TOKEN = "PREF_KEY_ACCESS_TOKEN";
    private static final String PREF_KEY_TID = "PREF_KEY_TID";
    private static final String PREF_KEY_USER_ID = "PREF_KEY_USER_ID";
    private static final String PREF_KEY_TYPE = "PREF_KEY_TYPE";
    /**
     * This plain key is only ever overwritten with ""; the watch list itself lives under
     * PREF_KEY_MY_WATCHES_ENCODE.
     */
    private static final String PREF_KEY_MY_WATCHES = "PREF_KEY_MY_WATCHES";
    private static final String PREF_KEY_LAST_WATCH = "PREF_KEY_LAST_WATCH";
    /**
     * The key strings are stored as spelled, so changing their text would orphan data already
     * saved on devices.
     */
    private static final String PREF_KEY_CURRENT_LOGITUDE = "PREF_KEY_CURRENT_LOGITUDE";
    private static final String PREF_KEY_CURRENT_LATITUDE = "PREF_KEY_CURRENT_LATITUDE";
    private static final String PREF_KEY_WS_URL = "PREF_KEY_WS_URL";
    private static final String PREF_KEY_LOCATION_NOTIFICATION_ON = "PREF_KEY_LOCATION_NOTIFICATION_ON";
    private static final String PREF_KEY_LAST_TAB = "PREF_KEY_LAST_TAB";

    private static final String PREF_KEY_OAUTH_PROVIDER = "PREF_KEY_OAUTH_PROVIDER";
    private static final String PREF_KEY_OAUTH_TOKEN = "PREF_KEY_OAUTH_TOKEN";

    private static final String PREF_KEY_MYPHONE_CURRENT_LOGITUDE = "PREF_KEY_MYPHONE_CURRENT_LOGITUDE";
    private static final String PREF_KEY_MYPHONE_CURRENT_LOGITUDE_ENCODE = "PREF_KEY_MYPHONE_CURRENT_LOGITUDE_ENCODE";

    private static final String PREF_KEY_MYPHONE_CURRENT_LATITUDE = "PREF_KEY_MYPHONE_CURRENT_LATITUDE";
    private static final String PREF_KEY_MYPHONE_CURRENT_LATITUDE_ENCODE = "PREF_KEY_MYPHONE_CURRENT_LATITUDE_ENCODE";

    private static final String PREF_KEY_CURRENT_LOGITUDE_ENCODE = "PREF_KEY_CURRENT_LOGITUDE_ENCODE";
    private static final String PREF_KEY_CURRENT_LATITUDE_ENCODE = "PREF_KEY_CURRENT_LATITUDE_ENCODE";

    private static final String PREF_KEY_MY_WATCHES_ENCODE = "PREF_KEY_MY_WATCHES_ENCODE";
    private static final String PREF_KEY_LAST_WATCH_ENCODE = "PREF_KEY_LAST_WATCH_ENCODE";

    private static final String WATCH_INITIALIZED = "WATCH_INITIALIZED";

    private static final String PREF_KEY_MYPHONE_LOCATION = "PREF_KEY_MYPHONE_LOCATION";
    private static final String COACH_SWITCH_USER = "COACH_SWITCH_USER";
    private static final String PREF_KEY_PENDING_MESSAGE = "PREF_KEY_PENDING_MESSAGE";
    private static final String PREF_KEY_WATCH_LABEL = "PREF_KEY_WATCH_LABEL";



    public WatchUserPreference(Context context) {
        this.preferences = new PrefsHelper(context, "watch_user_preference");
        this.naverPreferences = new PrefsHelper(context, "watch_user_preference_naver");
    }

    /**
     * Decodes birth and phone in place and returns the same object. Both setters run only after
     * both decodes succeed, so invalid Base64 in either field throws, is swallowed, and leaves
     * both fields as stored. A null contact also throws inside the try and comes back as null.
     */
    private ContactData decodeContact(ContactData contactData){

        try {

            String birthOld = contactData.getBirth();
            String phoneOld = contactData.getPhone();

            // Birth is optional: a null birth skips decoding and is set back to null.
            byte[] b1 = birthOld == null ? null : Base64.decode(birthOld, Base64.NO_WRAP);
            byte[] b2 = Base64.decode(phoneOld, Base64.NO_WRAP);

            String birth = b1 == null ? null : new String(b1, "UTF-8");
            String phone = new String(b2, "UTF-8");

            contactData.setBirth(birth);
            contactData.setPhone(phone);


        } catch (Exception e) {
        }

        return contactData;

    }

    /**
     * Builds a new ContactData instead of mutating the input, so the caller's objects keep plain
     * birth and phone. Only the fields copied below survive, so a field added to ContactData must
     * be copied here too, or saveMyWatches and saveLastWatch drop it. For example, phone "010" is
     * stored as "MDEw". A null input throws on the first getter, and an empty ContactData is
     * returned.
     */
    private ContactData encodeContact(ContactData contactDataOld){

        ContactData contactData = new ContactData();

        try {

            contactData.setId(contactDataOld.getId());
            contactData.setDistanceFromWatch(contactDataOld.getDistanceFromWatch());
            contactData.setLastestLocation(contactDataOld.getLastestLocation());
            contactData.setWatchDeviceInfo(contactDataOld.getWatchDeviceInfo());
            contactData.setLastReadTalkId(contactDataOld.getLastReadTalkId());
            contactData.setLawParents(contactDataOld.isLawParents());
            contactData.setLocationViewPermission(contactDataOld.isLocationViewPermission());
            contactData.setName(contactDataOld.getName());
            contactData.setPictureUrl(contactDataOld.getPictureUrl());
            contactData.setPhoneVerifiedAt(contactDataOld.getPhoneVerifiedAt());
            contactData.setPairedAt(contactDataOld.getPairedAt());
            contactData.setRecoveredAt(contactDataOld.getRecoveredAt());
            contactData.setRelationName(contactDataOld.getRelationName());
            contactData.setTalkChannelId(contactDataOld.getTalkChannelId());
            contactData.setType(contactDataOld.getType());
            contactData.setUnReadCount(contactDataOld.getUnReadCount());
            contactData.setUserId(contactDataOld.getUserId());

            // A null birth or phone (a watch whose number is not known yet) stays null; the fields
            // above are kept.
            String birthOld = contactDataOld.getBirth();
            String phoneOld = contactDataOld.getPhone();

            if (birthOld != null) {
                byte[] b1 = birthOld.getBytes("UTF-8");
                String birth = Base64.encodeToString(b1, Base64.NO_WRAP);
                contactData.setBirth(birth);
            }

            byte[] b2 = phoneOld.getBytes("UTF-8");
            String phone = Base64.encodeToString(b2, Base64.NO_WRAP);
            contactData.setPhone(phone);

        } catch (Exception e) {
        }

        return contactData;

    }
    public String getAccessToken() {
        return preferences.getString(PREF_KEY_ACCESS_TOKEN, null);
    }

    public void setAccessToken(String accessToken) {
        preferences.putString(PREF_KEY_ACCESS_TOKEN, accessToken);
    }

    public String getTid() {
        return preferences.getString(PREF_KEY_TID, null);
    }

    public void setTid(String tid) {
        preferences.putString(PREF_KEY_TID, tid);
    }

    public String getUserId() {
        return preferences.getString(PREF_KEY_USER_ID, null);
    }

    public void setUserId(String userId) {
        preferences.putString(PREF_KEY_USER_ID, userId);
    }

    public void setType(String type) {
        preferences.putString(PREF_KEY_TYPE, type);
    }

    public List<ContactData> getMyWatches() {
        List<ContactData> contactDatas = new ArrayList<>();
        // Reads only the encoded key; the plain PREF_KEY_MY_WATCHES is never read.
        List<ContactData> myWatches = preferences.getObject(PREF_KEY_MY_WATCHES_ENCODE, ContactData[].class);

        // decodeContact works in place, so the returned list holds decoded birth and phone for
        // each watch.
        for (final ContactData myWatch : myWatches) {
            contactDatas.add(decodeContact(myWatch));
        }

        return contactDatas;
    }

    public void saveMyWatches(List<ContactData> myWatches) {


        List<ContactData> contactDatas = new ArrayList<>();

        // Encoding works on copies, so the list passed in is unchanged after saving.
        for (final ContactData myWatch : myWatches) {
            contactDatas.add(encodeContact(myWatch));
        }

        preferences.putObject(PREF_KEY_MY_WATCHES_ENCODE, contactDatas);


        // Runs after the encoded list is stored and overwrites whatever the plain key held with
        // "".
        preferences.putString(PREF_KEY_MY_WATCHES, "");
    }

    public ContactData getLastWatch() {
        // When nothing is saved, d is null, and decodeContact swallows the resulting failure and
        // returns null.
        ContactData d = preferences.getObjectOrNull(PREF_KEY_LAST_WATCH_ENCODE, ContactData.class);
        return decodeContact(d);

    }

    public void saveLastWatch(ContactData lastWatch) {

        // The encoded copy is saved, so lastWatch itself keeps its plain birth and phone.
        preferences.putObject(PREF_KEY_LAST_WATCH_ENCODE, encodeContact(lastWatch));


        preferences.putString(PREF_KEY_LAST_WATCH, "");
    }

    /**
     * The default literal applies only when the key is absent; the fixed "126.977943" is returned
     * only if decoding throws. For example, after saveCurrentLocation(127.0, 37.5) this returns
     * "127.0", the String.valueOf form, not a reformatted number.
     */
    public String getLongitude() {

        String longitudeEncode = preferences.getString(PREF_KEY_CURRENT_LOGITUDE_ENCODE, "MTI2Ljk3Nzk0Mw==");

        try {
            byte[] b1 = Base64.decode(longitudeEncode, Base64.NO_WRAP);
            return new String(b1, "UTF-8");

        } catch (Exception e) {
        }

        return "126.977943";
    }

    /**
     * Same scheme as getLongitude, reading the latitude half of what saveCurrentLocation wrote.
     */
    public String getLatitude() {

        String latitudeEncode = preferences.getString(PREF_KEY_CURRENT_LATITUDE_ENCODE, "MzcuNTY2Mjkw");

        try {
            byte[] b1 = Base64.decode(latitudeEncode, Base64.NO_WRAP);
            return new String(b1, "UTF-8");

        } catch (Exception e) {
        }

        return "37.566290";

    }

    /**
     * Same scheme as getLongitude, but under the phone's own keys, so it is kept apart from the
     * values written by saveCurrentLocation.
     */
    public String getMyPhoneLongitude() {

        String latitudeEncode = preferences.getString(PREF_KEY_MYPHONE_CURRENT_LOGITUDE_ENCODE, "MTI2Ljk3Nzk0Mw==");

        try {
            byte[] b1 = Base64.decode(latitudeEncode, Base64.NO_WRAP);
            return new String(b1, "UTF-8");

        } catch (Exception e) {
        }

        return "126.977943";

    }

    /**
     * Reads the latitude written by saveMyPhoneLocation, with the same fallbacks as getLatitude.
     */
    public String getMyPhoneLatitude() {

        String latitudeEncode = preferences.getString(PREF_KEY_MYPHONE_CURRENT_LATITUDE_ENCODE, "MzcuNTY2Mjkw");

        try {
            byte[] b1 = Base64.decode(latitudeEncode, Base64.NO_WRAP);
            return new String(b1, "UTF-8");

        } catch (Exception e) {
        }

        return "37.566290";

    }

    public void setLocationNotificationOn(boolean on) {
        preferences.putBoolean(PREF_KEY_LOCATION_NOTIFICATION_ON, on);
    }

    /**
     * Off until setLocationNotificationOn(true) is stored.
     */
    public boolean isLocationNotificationOn() {
        return preferences.getBoolean(PREF_KEY_LOCATION_NOTIFICATION_ON, false);
    }

    /**
     * Stored as a string, not a boolean; getWatchInitialized returns null until this is called.
     */
    public void setWatchInitialized(String on) {
        preferences.putString(WATCH_INITIALIZED, on);
    }

    public String getWatchInitialized() {
        return preferences.getString(WATCH_INITIALIZED, null);
    }

    /**
     * A boolean flag under its own key; it does not touch the coordinates saved by
     * saveMyPhoneLocation.
     */
    public void setMyPhoneLocation(boolean on) {
        preferences.putBoolean(PREF_KEY_MYPHONE_LOCATION, on);
    }
    public void setCoachSwitchUser(boolean on) {
        preferences.putBoolean(COACH_SWITCH_USER, on);
    }
    /**
     * Defaults to true until setCoachSwitchUser(false) is stored.
     */
    public boolean isCoachSwitchUser() {
        return preferences.getBoolean(COACH_SWITCH_USER, true);
    }


    public void setWsUrl(String url) {
        preferences.putString(PREF_KEY_WS_URL, url);
    }

    /**
     * Needs both a non-empty access token and a non-empty tid. If either is missing, such as a tid
     * saved without a token, it returns false.
     */
    public boolean isLoggedIn() {
        String accessToken = getAccessToken();
        String tid = getTid();

        // the token itself is never written to the log
        Logger.info("jdoe accessToken  :  " + (StringUtils.isEmpty(accessToken) ? accessToken : "****"));
        Logger.info("jdoe tid  :  " + tid);

        if (StringUtils.isEmpty(accessToken) || StringUtils.isEmpty(tid)) {
            return false;
        } else {
            return true;
        }
    }

    public void setLastTab(String tag) {
        preferences.putString(PREF_KEY_LAST_TAB, tag);
    }

    public String getLastTab() {
        // Returns "DashboardFragment" when no tab has been saved.
        return preferences.getString(PREF_KEY_LAST_TAB, "DashboardFragment");
    }

    /**
     * Writes the four session values to the main store; isLoggedIn and getWatchTag rely on the
     * token and tid set here.
     */
    public void saveSession(String accessToken, String tid, String userId, String type) {
        setAccessToken(accessToken);
        setTid(tid);
        setUserId(userId);
        setType(type);
    }

    /**
     * Writes to naverPreferences, so isEmpty leaves the OAuth data in place and only isNaverEmpty
     * removes it.
     */
    public void saveOAuth(String oauthProvider, String oauthToken) {
        naverPreferences.putString(PREF_KEY_OAUTH_PROVIDER, oauthProvider);
        naverPreferences.putString(PREF_KEY_OAUTH_TOKEN, oauthToken);
    }

    public String getOAuthProvider() {
        return naverPreferences.getString(PREF_KEY_OAUTH_PROVIDER, null);
    }

    public String getOAuthToken() {
        return naverPreferences.getString(PREF_KEY_OAUTH_TOKEN, null);
    }

    /**
     * Delegates to clear on the main store and returns its boolean result; the OAuth store is
     * untouched.
     */
    public boolean isEmpty() {
        return preferences.clear();
    }

    public boolean isNaverEmpty() {
        return naverPreferences.clear();
    }

    /**
     * Turns each double into text with String.valueOf, then Base64-encodes its UTF-8 bytes; for
     * example, 37.5 becomes "37.5" before encoding. Both values are encoded before either is
     * written, so an encoding failure is swallowed and nothing is saved.
     */
    public void saveCurrentLocation(double longitude, double latitude) {

        try {
            String lo = String.valueOf(longitude);
            String l1 = String.valueOf(latitude);

            byte[] b1 = lo.getBytes("UTF-8");
            byte[] b2 = l1.getBytes("UTF-8");

            String lonE = Base64.encodeToString(b1, Base64.NO_WRAP);
            String latE = Base64.encodeToString(b2, Base64.NO_WRAP);

            preferences.putString(PREF_KEY_CURRENT_LOGITUDE_ENCODE, lonE);
            preferences.putString(PREF_KEY_CURRENT_LATITUDE_ENCODE, latE);

            // Sets the plain keys to "", so only the encoded keys carry coordinates.
            preferences.putString(PREF_KEY_CURRENT_LOGITUDE, "");
            preferences.putString(PREF_KEY_CURRENT_LATITUDE, "");
        } catch (Exception e) {
        }
    }

    /**
     * Same steps as saveCurrentLocation, but under the phone keys that getMyPhoneLongitude and
     * getMyPhoneLatitude read.
     */
    public void saveMyPhoneLocation(double longitude, double latitude) {


        try {
            String lo = String.valueOf(longitude);
            String l1 = String.valueOf(latitude);

            byte[] b1 = lo.getBytes("UTF-8");
            byte[] b2 = l1.getBytes("UTF-8");

            String lonE = Base64.encodeToString(b1, Base64.NO_WRAP);
            String latE = Base64.encodeToString(b2, Base64.NO_WRAP);

            preferences.putString(PREF_KEY_MYPHONE_CURRENT_LOGITUDE_ENCODE, lonE);
            preferences.putString(PREF_KEY_MYPHONE_CURRENT_LATITUDE_ENCODE, latE);

            preferences.putString(PREF_KEY_MYPHONE_CURRENT_LOGITUDE, "");
            preferences.putString(PREF_KEY_MYPHONE_CURRENT_LATITUDE, "");
        } catch (Exception e) {
        }
    }

    /**
     * Returns null unless both the token and the tid are non-empty. For example, tid "t1" and
     * token "abc" give "W1 t1abc", with no separator between the tid and the token.
     */
    public String getWatchTag() {
        String accessToken = getAccessToken();
        String tid = getTid();

        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(tid)) {
            return null;

        } else {
            // tag version + "tid" + accessToken
            return "W1 " + tid + accessToken;
        }
    }

    /** A message to show once on the next screen; callers clear it with "". */
    public String getPendingMessage() {
        return preferences.getString(PREF_KEY_PENDING_MESSAGE, null);
    }

    /**
     * Callers clear the message by storing "", so the getter can return "", not only null.
     */
    public void setPendingMessage(String message) {
        preferences.putString(PREF_KEY_PENDING_MESSAGE, message);
    }

    public void setWatchLabel(String label) {
        preferences.putString(PREF_KEY_WATCH_LABEL, label);
    }
}
