/*
 * Crash prompt screen started after a crash. onCreate reads the "SessionID" and "BROKEN_INFO"
 * extras, copies any logger settings carried in the CrashCallback onto NeloLog, and shows an
 * AlertDialog built around a scrollable message. The activity is its own button listener: OK sends
 * the crash report through NeloLog, and either button then finishes the activity. When the extra
 * is missing, fixed title and message strings are used and a generic crash entry is logged
 * instead.
 */
package nelo.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nhncorp.nelo2.android.util.StringUtil;

import nelo.core.crash.CrashCallback;

public class CrashDialogActivity extends Activity implements DialogInterface.OnClickListener {

    AlertDialog dialog;

    /**
     * Fallback title used when the crash info carries no positive title resource id.
     */
    private String titleText = "App has crashed.";
    private String messageText = "An unexpected error occurred forcing the application to stop. Please help us fix this by sending us error data, all you have to do is click OK.";
    /**
     * Placeholder until onCreate replaces it with the intent extra, or with an empty string when
     * that extra is absent.
     */
    private String sessionId = "-";
    /**
     * Set once in onCreate from the parcelable extra; null when the launcher sent none, which
     * sends every check below to its default branch.
     */
    private CrashCallback brokenInfo = null;

    private View buildContentView(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(this);
        // 1 is LinearLayout.VERTICAL; the -1 and -2 layout params below are MATCH_PARENT and
        // WRAP_CONTENT.
        layout.setOrientation(1);
        layout.setPadding(10, 10, 10, 10);

        layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));

        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);

        ScrollView scroller = new ScrollView(this);
        // Full-size params with weight 1.0 give the scroller the outer layout's space, so a long
        // message scrolls inside it.
        layout.addView(scroller, new LinearLayout.LayoutParams(-1, -1, 1.0F));

        LinearLayout scrollLayout = new LinearLayout(this);
        scrollLayout.setOrientation(1);
        scroller.addView(scrollLayout);

        TextView content = new TextView(this);

        // getDialogText is an int resource id; only a positive id goes to setText(int), otherwise
        // the built-in English message is shown.
        if ((this.brokenInfo != null) && (this.brokenInfo.getDialogText() > 0)) {
            content.setText(this.brokenInfo.getDialogText());
        } else {
            content.setText(this.messageText);
        }
        scrollLayout.addView(content);

        return layout;
    }

    /**
     * Reads the throwable from brokenInfo, so it relies on onCreate having set it; without crash
     * info, a fixed-text entry with a null throwable is logged.
     */
    private void sendReport() {
        if (brokenInfo != null) {
            Throwable exception = brokenInfo.getThrowable();
            NeloLog.sendCrash(brokenInfo, StringUtil.defaultIfNull(exception.getCause(), exception.getMessage()), exception.toString(), null, sessionId);
        } else {
            NeloLog.logException((Throwable) null, "Nelo2 Crash Log", "Nelo2 Crash Log");
        }
    }

    protected void cancelNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes whatever notification is showing under id 666 before the dialog appears.
        manager.cancel(666);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive (OK) button reports; cancel finishes without sending.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            sendReport();
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        sessionId = StringUtil.defaultIfNull(getIntent().getStringExtra("SessionID"), "");
        brokenInfo = ((CrashCallback) getIntent().getParcelableExtra("BROKEN_INFO"));

        // Each setting is applied only when CrashHandler.showCrashDialog stored one (a non-null
        // object or a positive size), so unset values leave NeloLog's current configuration
        // unchanged.
        if (this.brokenInfo != null) {
            if (this.brokenInfo.getDialogIcon() > 0) {
                dialogBuilder.setIcon(this.brokenInfo.getDialogIcon());
            }
            if (this.brokenInfo.getDialogTitle() > 0) {
                dialogBuilder.setTitle(this.brokenInfo.getDialogTitle());
            } else {
                dialogBuilder.setTitle(this.titleText);
            }

            if (this.brokenInfo.getMode() != null) {
                NeloLog.setMode(this.brokenInfo.getMode());
            }
            if (this.brokenInfo.getSendMode() != null) {
                NeloLog.setNeloSendMode(NeloLog.getDefaultHandleName(), this.brokenInfo.getSendMode());
            }
            if (this.brokenInfo.getEnabled() != null) {
                NeloLog.setEnabled(this.brokenInfo.getEnabled().booleanValue());
            }
            if (this.brokenInfo.getDebug() != null) {
                NeloLog.setDebug(this.brokenInfo.getDebug().booleanValue());
            }
            if (this.brokenInfo.getMaxFileSize() > 0) {
                NeloLog.setDefaultMaxFileSize(this.brokenInfo.getMaxFileSize());
            }
            if (this.brokenInfo.getSendInitLog() != null) {
                NeloLog.setSendInitLog(this.brokenInfo.getSendInitLog());
            }
        }

        dialogBuilder.setView(buildContentView(savedInstanceState));

        dialogBuilder.setPositiveButton(android.R.string.ok, this);
        dialogBuilder.setNegativeButton(android.R.string.cancel, this);

        cancelNotification();

        dialog = dialogBuilder.create();
        // Stops an outside tap from dismissing the dialog without a button choice, since sending
        // and finishing happen only in onClick.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
