/*
 * Holds the app's notice list, decides which notices are due, and shows them one at a time as
 * dialogs or a browser screen. Settings such as app id and server mode live in static fields set
 * by init, and one shared instance comes from getInstance. load builds the list URL and starts a
 * NoticeLoader; items passed to setNotices are checked by filterNotices, which marks each due item
 * through its read flag. When loading ends, finish calls showNextPopup unless persistent, which
 * tries types 2, 1, 3 and 4 in that order and shows the first marked item. Each dialog button
 * clears that item's flag, saves it as seen and calls showNextPopup again, so the chain ends when
 * nothing is marked and the dismiss listener fires.
 */
package com.nhn.android.navernotice;

import com.naver.labs.watch.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.webkit.URLUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;


public class NoticeManager {

    /**
     * Picks a built-in list URL in buildUrl only while apiBaseUrl is null: 1 and 2 select other
     * hosts, any other value the default.
     */
    static int serverMode = 0;
    static String appId = null;
    static String clientId = null;
    static String channel = null;
    static String language = null;
    static String platform;

    /**
     * When set, replaces the built-in host in buildUrl; init clears it and applyServerDomain fills
     * it from a resource.
     */
    static String apiBaseUrl = null;

    public NoticeStateListener lifecycleListener = null;
    public NoticeFilter noticeFilter = null;
    public UrlHandler urlHandler = null;

    private NoticeListener listener = null;
    private NoticeDismissListener dismissListener;
    /**
     * When true, finish skips the popup chain and only fires the dismiss listener, drops the list
     * and releases loading.
     */
    protected boolean persistent = false;
    /**
     * Blocks a second load until showNextPopup runs out of due items, a persistent finish, or
     * reset clears it.
     */
    private boolean loading = false;
    protected List<NoticeItem> notices;
    protected Context context;
    /**
     * Static, so the hourly limit in requestNotices holds across the shared state; init sets it
     * back to zero.
     */
    private static long lastCheckTime = 0;
    /**
     * Set by the update button when the update notice's body is "Y"; showMandatoryPopup reads and
     * clears it.
     */
    private static boolean mandatoryPending = false;
    static boolean testMode = false;

    public interface NoticeListener {
        public void onStatus(int status);
    }

    public interface NoticeDismissListener {
        public void onDismiss();
    }

    public interface UrlHandler {
        public boolean handleUrl(String url, Activity activity);
    }

    public interface NoticeFilter {
        public boolean shouldShow(int type);

        public void onNoticesLoaded(List<NoticeItem> notices);
    }

    public interface NoticeStateListener {
        void onShow();

        void onHide();
    }

    private static NoticeManager instance = null;

    /**
     * Removes only the first item with that seq; breaking right after the removal also avoids
     * reading a list whose indexes just shifted.
     */
    private void removeNoticeById(int noticeId) {
        if (this.notices != null && this.notices.size() > 0) {
            for (int i = 0; i < this.notices.size(); i++) {
                NoticeItem item = this.notices.get(i);
                if (item.getSeq() == noticeId) {
                    this.notices.remove(item);
                    break;
                }
            }
        }
    }

    /**
     * Later stores the current time as a postponement stamp, so filterNotices keeps a seen update
     * hidden until isCheckIntervalElapsed sees a day pass.
     */
    private void addLaterButton(AlertDialog.Builder builder, final NoticeItem notice, String str) {
        builder.setPositiveButton(str, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                if (NoticeManager.this.context == null) {
                    return;
                }
                NoticeUtil.saveSavedUpdateTime(NoticeManager.this.context, Calendar.getInstance().getTime().getTime());
                NoticeManager.this.dismissNotice(notice);
                NoticeManager.this.showNextPopup();

                ClickLogger.logClick("upd.later");
            }
        });

    }

    /**
     * Update stores zero as the stamp, which makes isCheckIntervalElapsed report true at once on
     * later loads.
     */
    private void addUpdateButton(AlertDialog.Builder builder, final NoticeItem notice, String str) {
        builder.setNeutralButton(str, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                Context currentContext = NoticeManager.this.context;
                if (currentContext == null) {
                    return;
                }
                NoticeUtil.saveSavedUpdateTime(currentContext, 0);
                NoticeManager.this.dismissNotice(notice);
                String body = notice.getBody();
                // A body of "Y" after trimming marks a mandatory update; the flag lets
                // showMandatoryPopup ask again later.
                NoticeManager.mandatoryPending = body != null && "Y".equals(body.trim());
                // The next popup is requested before the link opens, so the chain goes on while
                // the linked screen comes up.
                NoticeManager.this.showNextPopup();
                NoticeUtil.openNoticeLink(NoticeManager.this.context, notice);
                ClickLogger.logClick(NoticeManager.mandatoryPending ? "upd.mandatory" : "upd.update");

            }
        });
    }

    /**
     * Clearing the read flag takes the item out of showPendingNotice's scan, and the saved flag
     * makes filterNotices skip it on later loads unless it is an update whose day interval has
     * passed.
     */
    private void dismissNotice(NoticeItem item) {
        item.setRead(false);
        NoticeUtil.saveNoticeFlag(this.context, item.getSeq(), true);
    }

    /**
     * Returns true when it showed something for this type, which stops showNextPopup from trying
     * later types; an item is due when isRead is true, as filterNotices left it.
     */
    private boolean showPendingNotice(int type) {
        if (this.notices == null) {
            return false;
        }
        // A filter that claims the type gets the whole list instead and nothing is shown here;
        // false lets showNextPopup try the next type.
        if (this.noticeFilter != null && this.noticeFilter.shouldShow(type)) {
            this.noticeFilter.onNoticesLoaded(this.notices);
            return false;
        }

        for (int i = 0; i < this.notices.size(); i++) {
            NoticeItem item = this.notices.get(i);
            if (!item.isRead() || item.getType() != type) {
                continue;
            }
            // Landing notices open directly in the notice browser
            if (type == 4) {
                // The category holds the page URI and the title travels as the close option.
                Intent intent = new Intent(this.context, NaverNoticeBrowser.class);
                intent.putExtra("mode", 2);
                intent.setData(Uri.parse(item.getCategory()));
                intent.putExtra("seq", item.getSeq());
                intent.putExtra("closeOption", item.getTitle());
                intent.putExtra("eventtype", true);
                this.context.startActivity(intent);
                // Cleared right away because no dialog button exists to clear it.
                item.setRead(false);
            } else {
                // An item without writer text has no message to show and is passed over; an update
                // item is still saved as update info first.
                if (item.getWriter() == null || "".equals(item.getWriter())) {
                    if (type == 2) {
                        NoticeUtil.saveUpdateInfo(this.context, item);
                    }
                    continue;
                }
                showPopup(item);
            }
            return true;
        }
        return false;
    }

    /**
     * Compares the installed versionCode with the thumbnail field parsed as a float; e.g.
     * versionCode 41 against "42" gives true. No context, an unparsable value or a lookup error
     * all give false.
     */
    private boolean isVersionOutdated(NoticeItem notice) {
        try {
            if (this.context != null) {
                if (this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode < Float.parseFloat(notice.getThumbnail())) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Builds a non-cancelable dialog with the date as title and the writer as message; buttons
     * depend on the type and on whether the category is empty. Any exception is printed and no
     * further popup is requested.
     */
    private void showPopup(final NoticeItem notice) {
        String buttonText = "";
        DialogInterface.OnClickListener listenerBtn2 = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle(notice.getDate());
            builder.setMessage(notice.getWriter());
            builder.setCancelable(false);

            String category = notice.getCategory();
            Intent nextIntent = null;

            // http, https and javascript categories open in the notice browser; any other non-null
            // category becomes a plain VIEW intent.
            if (URLUtil.isHttpUrl(category) || URLUtil.isHttpsUrl(category) || URLUtil.isJavaScriptUrl(category)) {
                nextIntent = new Intent(context, NaverNoticeBrowser.class);
                nextIntent.putExtra("mode", 2);
                nextIntent.setData(Uri.parse(category));
                nextIntent.putExtra("seq", notice.getSeq());

            } else if (category != null) {
                nextIntent = new Intent();
                nextIntent.setAction("android.intent.action.VIEW");
                nextIntent.setData(Uri.parse(category));
            }

            // A null or empty category falls through to a single OK button for every type.
            if (category != null && category.length() != 0) {
                if (notice.getType() == 1) {

                    DialogInterface.OnClickListener listenerBtn1 = null;
                    final Intent target = nextIntent;

                    listenerBtn1 = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            if (NoticeManager.this.context == null) {
                                return;
                            }
                            NoticeManager.this.dismissNotice(notice);
                            NoticeManager.this.showNextPopup();
                            try {
                                NoticeManager.this.context.startActivity(target);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }

                            ClickLogger.logClick("nrm.go");
                        }
                    };

                    buttonText = this.context.getResources().getString(R.string.notice_popup_go);

                    builder.setPositiveButton(buttonText, listenerBtn1);

                    buttonText = this.context.getResources().getString(R.string.notice_popup_cancel);

                    listenerBtn2 = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            NoticeManager.this.dismissNotice(notice);
                            NoticeManager.this.showNextPopup();

                            ClickLogger.logClick("nrm.cancel");
                        }
                    };

                    builder.setNeutralButton(buttonText, listenerBtn2);

                } else if (notice.getType() == 3) {

                    DialogInterface.OnClickListener listenerBtn1 = null;
                    final Intent target = nextIntent;

                    listenerBtn1 = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            if (NoticeManager.this.context == null) {
                                return;
                            }
                            NoticeManager.this.dismissNotice(notice);
                            NoticeManager.this.showNextPopup();
                            try {
                                NoticeManager.this.context.startActivity(target);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }

                            ClickLogger.logClick("evt.go");
                        }
                    };

                    buttonText = this.context.getResources().getString(
                            R.string.notice_popup_event_go);

                    builder.setPositiveButton(buttonText, listenerBtn1);

                    buttonText = this.context.getResources().getString(R.string.notice_popup_cancel);

                    DialogInterface.OnClickListener listenerBtn2_EventCancel = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            NoticeManager.this.dismissNotice(notice);
                            NoticeManager.this.showNextPopup();

                            ClickLogger.logClick("evt.cancel");
                        }
                    };

                    builder.setNeutralButton(buttonText, listenerBtn2_EventCancel);

                } else if (notice.getType() == 2) {
                    NoticeUtil.saveUpdateInfo(this.context, notice);
                    String body = notice.getBody();
                    // Only non-mandatory updates get a Later button; with body "Y" the dialog
                    // offers Update now alone.
                    if (body == null || !"Y".equals(body.trim())) {
                        addLaterButton(builder, notice, this.context.getResources()
                                .getString(R.string.notice_popup_later));
                        buttonText = this.context.getResources().getString(R.string.notice_popup_update_now);
                    } else {
                        buttonText = this.context.getResources().getString(R.string.notice_popup_update_now);
                    }
                    addUpdateButton(builder, notice, buttonText);
                } else {
                    // Other types with a link return without a dialog and without calling
                    // showNextPopup.
                    return;
                }

            } else {
                builder.setPositiveButton(this.context.getResources().getString(
                        R.string.notice_popup_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        NoticeManager.this.dismissNotice(notice);
                        NoticeManager.this.showNextPopup();

                        ClickLogger.logClick(notice.getType() == 3 ? "evt.ok" : "nrm.ok");
                    }
                });
            }

            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every item's flag, then sets it again only for due items: not yet seen (or an update
     * whose day interval passed), aimed at this OS version, and for updates newer than the
     * installed app.
     */
    private void filterNotices() {
        // Extra update notices are trimmed first, so at most one update can be marked.
        removeOldUpdates();
        if ((this.notices == null) || (this.notices.size() <= 0) || (this.context == null)) {
            return;
        }
        for (int i = 0; i < this.notices.size(); i++) {

            NoticeItem item = this.notices.get(i);
            item.setRead(false);

            int type = item.getType();
            if (type != 4) {
                if (this.context == null) {
                    return;
                }
                // A seen non-update item is skipped; a seen update is skipped only while the
                // postponement day has not passed.
                if (NoticeUtil.getNoticeFlag(this.context, item.getSeq())) {
                    if (item.getType() != 2) {
                        continue;
                    }
                    if (!isCheckIntervalElapsed()) {
                        continue;
                    }
                }
            } else if (item.getType() == 4) {
                try {
                    NoticeUtil.dismissNotice(this.context, item.getSeq());
                    // A landing item whose stored time, read by its seq, is positive and later
                    // than now is skipped; a preference error falls back to the saved seen flag.
                    long eventLongValue = NoticeUtil.getPrefLong(this.context, String.valueOf(item.getSeq()));
                    if ((eventLongValue != -1L) && (eventLongValue > 0L)
                            && (System.currentTimeMillis() - eventLongValue < 0)) {
                        continue;
                    }
                } catch (Exception e) {
                    if (NoticeUtil.getNoticeFlag(this.context, item.getSeq())) {
                        item.setRead(false);
                    } else {
                        item.setRead(true);
                    }
                }
            }
      
            boolean flagTargetOs = isTargetOs(item);
            
            // Update items also need isVersionOutdated; e.g. installed versionCode 50 and notice
            // version "49" leave the update unmarked.
            if (flagTargetOs && (type != 2 || isVersionOutdated(item))) {
               
                if (item.getType() == 4) {
                    try {
                        long eventLongValue = NoticeUtil.getPrefLong(this.context, String.valueOf(item.getSeq()));
                        // A landing item is marked only when its stored value is not -1; with -1
                        // it stays unmarked.
                        if (eventLongValue != -1L) {
                            item.setRead(true);
                        } else {
                            item.setRead(false);
                            continue;
                        }
                    } catch (Exception e) {
                        if (NoticeUtil.getNoticeFlag(this.context, item.getSeq())) {
                            item.setRead(false);
                            continue;
                        }
                    }
                }
                item.setRead(true);
            }
        }
    }

    // Keeps only the update notice with the highest version
    private void removeOldUpdates() {
        try {
            if ((this.notices == null) || (this.notices.size() <= 0)) {
                return;
            }
            List<Integer> listTargetForRemove = new ArrayList<Integer>();

            NoticeItem latestItem = null;

            for (int i = 0; i < this.notices.size(); i++) {
                NoticeItem item = this.notices.get(i);
                if (item.getType() != 2) {
                    continue;
                }
                // The version is the thumbnail field; equal versions keep the earlier item. E.g.
                // versions 3, 5, 4 remove the seqs of 3 and 4. A parse error jumps to the catch
                // before any removal.
                float updateVersion = Float.parseFloat(item.getThumbnail());
                if (latestItem == null) {
                    latestItem = item;
                } else {
                    float latestVersion = Float.parseFloat(latestItem.getThumbnail());
                    if (latestVersion < updateVersion) {
                        listTargetForRemove.add(Integer.valueOf(latestItem.getSeq()));
                        latestItem = item;
                    } else {
                        listTargetForRemove.add(Integer.valueOf(item.getSeq()));
                    }
                }
            }

            if (listTargetForRemove.size() <= 0) {
                return;
            }

            for (int i = 0; i < listTargetForRemove.size(); i++) {
                removeNoticeById(listTargetForRemove.get(i).intValue());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Without a server domain restored from saved state, the app's setting names the notice server.
     */
    static void applyServerDomain(Context context) {
        // Fills apiBaseUrl only while it is null; an empty resource string leaves it null, so
        // buildUrl falls back to the serverMode URLs.
        if (apiBaseUrl == null && context != null) {
            String domain = context.getString(R.string.notice_server_domain);
            if (domain.length() > 0) {
                apiBaseUrl = domain;
            }
        }
    }

    public static NoticeManager getInstance() {
        if (instance == null) {
            return createInstance();
        }
        return instance;
    }

    private static NoticeManager createInstance() {
        instance = new NoticeManager();
        instance.setPersistent(false);
        // Sets the system-wide default SAX driver that XMLReaderFactory.createXMLReader uses in
        // NoticeLoader.
        System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
        return instance;
    }

    // True if no update was postponed or more than a day has passed since then
    private boolean isCheckIntervalElapsed() {
        long savedTime = NoticeUtil.getSavedUpdateTime(this.context);
        if (savedTime == 0L) {
            return true;
        }
        Date date = Calendar.getInstance().getTime();
        long currentTime = date.getTime();
        long elapsed = currentTime - savedTime;
        // A saved time later than now counts as not elapsed; 86400000 ms is 24 hours, so a stamp
        // 25 hours old passes.
        if (elapsed < 0L) {
            return false;
        }
        return elapsed > 86400000L;
    }

    /**
     * Reports status 0 to the listener stored by requestNotices.
     */
    void notifyListener() {
        if (this.listener != null) {
            this.listener.onStatus(0);
        }
    }

    public void init(int serverMode, String appId, String clientId, String channel) {
        NoticeManager.serverMode = serverMode;
        // Clearing the base URL lets applyServerDomain set it again, and zeroing lastCheckTime
        // makes the next requestNotices fetch at once.
        NoticeManager.apiBaseUrl = null;
        NoticeManager.appId = appId;
        NoticeManager.clientId = clientId;
        NoticeManager.channel = channel;
        NoticeManager.lastCheckTime = 0;
    }

    public void setNotices(List<NoticeItem> notices) {
        // Keeps the given list itself, so removeOldUpdates and later removals change the caller's
        // list.
        this.notices = notices;
        filterNotices();
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public boolean load(Context context) {
        if (context == null) {
            return false;
        }
        // The context is stored and the server domain applied even when the call then returns
        // false.
        this.context = context;
        applyServerDomain(context);

        if (appId == null) {
            return false;
        }
        if (this.loading) {
            return false;
        }
        this.loading = true;
        NoticeLoader loader = new NoticeLoader();
        // The loader calls finish when the request ends, which is what releases loading.
        loader.load(buildUrl(), context, this);
        return true;
    }

    public boolean requestNotices(Context context, NoticeListener listener) {
        if ((appId == null) || (listener == null)) {
            return false;
        }
        applyServerDomain(context);
        // The listener is replaced on every call, even when the hourly limit blocks the fetch;
        // e.g. a call 30 minutes after the last fetch returns true without loading.
        this.listener = listener;

        Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();

        // Request at most once per hour
        if ((lastCheckTime <= 0) || (now - lastCheckTime >= 3600000)) {
            lastCheckTime = now;
            NoticeCountLoader noticeLoadCount = new NoticeCountLoader();
            noticeLoadCount.loadNoticeCount(listener, context);
        }
        return true;
    }

    // Matches the major.minor OS version against the notice's comma-separated target list
    protected boolean isTargetOs(NoticeItem notice) {
        String osVersion = Build.VERSION.RELEASE;
        // Keeps three characters, or four when the fourth is a digit: "4.4.2" gives "4.4",
        // "4.10.1" gives "4.10"; a release of three characters or fewer is used as is.
        if (osVersion.length() > 3) {
            String nextChar = osVersion.substring(3, 4);
            try {
                Integer.parseInt(nextChar);
                osVersion = osVersion.substring(0, 4);
            } catch (Exception e) {
                osVersion = osVersion.substring(0, 3);
            }
        }
        // Tokens are compared case-insensitively as they stand; a token ALL matches any OS.
        StringTokenizer st = new StringTokenizer(notice.getLink(), ",");
        while (st.hasMoreTokens()) {
            String version = st.nextToken();
            if (version.equalsIgnoreCase("ALL")) {
                return true;
            }
            if (osVersion.equalsIgnoreCase(version)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empties the list in place, releases the load lock and drops the context, so dialog buttons
     * that check the context then return early.
     */
    public void reset() {
        if (this.notices != null) {
            this.notices.clear();
        }
        this.loading = false;
        if (this.context != null) {
            this.context = null;
        }
    }

    public void showMandatoryPopup(Context context) {
        if (context == null) {
            return;
        }
        // Only an earlier press of Update on a "Y" update sets this flag.
        if (!mandatoryPending) {
            return;
        }
        this.context = context;
        final NoticeItem item = getUpdateNotice();
        // Here the body must be exactly "Y", with no trimming, and the saved update must still be
        // newer than the app; otherwise the context is dropped again.
        if ((item == null) || !"Y".equals(item.getBody())) {
            this.context = null;

            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(item.getDate());
        builder.setMessage(item.getWriter());
        builder.setCancelable(false);

        // Cleared before showing, so each Update press brings the prompt back at most once.
        mandatoryPending = false;

        Intent nextIntent = new Intent(context, NaverNoticeBrowser.class);
        nextIntent.putExtra("mode", 2);
        nextIntent.putExtra("seq", item.getSeq());
        nextIntent.setData(Uri.parse(item.getCategory()));
        addUpdateButton(builder, item, context.getResources().getString(R.string.notice_popup_update_now));
        try {
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Uses apiBaseUrl plus the list.xml path when set, else a built-in URL by serverMode; then
     * appends app id, a fixed API version, the app's versionCode ("xxx" when it cannot be read)
     * and the language when set.
     */
    protected String buildUrl() {
        String url = null;
        if (apiBaseUrl != null) {
            url = apiBaseUrl + "/moaNotice/moa/list.xml?os=android";
            if (testMode) {
                url = url + "&br=test";
            }
        } else {
            switch (serverMode) {
            case 1:
                url = "http://api.notice.example/notice/list.do?os=android&br=test";
                break;
            case 2:
                url = "http://alpha.api.notice.example/notice/list.do?os=android";
                break;
            default:
                url = "http://api.notice.example/notice/list.do?os=android";
            }
        }
        StringBuilder params = new StringBuilder(url);
        params.append("&app=").append(appId);
        params.append("&ver=").append("3.0");
        params.append("&appVer=");

        String version = "xxx";
        try {
            if (context != null) {
                version = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            }
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
        }
        params.append(version);

        if (language != null) {
            params.append("&language=" + language);
        }

        return params.toString();
    }

    /**
     * Returns the saved update only while it is newer than the installed version; null without a
     * context or saved item.
     */
    public NoticeItem getUpdateNotice() {
        if (this.context == null) {
            return null;
        }
        NoticeItem item = NoticeUtil.loadSavedUpdate(this.context);
        if (item != null) {
            if (isVersionOutdated(item)) {
                return item;
            }

        }
        return null;
    }

    /**
     * Called when loading ends; a non-persistent manager starts the popup chain, which releases
     * loading once nothing is left.
     */
    void finish() {
        if (!this.persistent) {
            showNextPopup();
            return;
        }
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
            this.dismissListener = null;
        }
        this.notices = null;
        this.loading = false;
    }

    // Shows pending notices in order: update, normal, event, landing
    protected void showNextPopup() {
        if (this.context == null) {
            return;
        }
        if (showPendingNotice(2)) {
            return;
        }
        if (showPendingNotice(1)) {
            return;
        }
        if (showPendingNotice(3)) {
            return;
        }
        if (showPendingNotice(4)) {
            return;
        }
        // Reached only when no type had a due item; the dismiss listener fires once and is
        // cleared.
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
            this.dismissListener = null;
        }
        this.loading = false;
    }

    /**
     * Message 0 restarts the popup chain on the thread that created the manager; getHandler gives
     * callers access to it.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                NoticeManager.this.showNextPopup();
            }
        }
    };
}
