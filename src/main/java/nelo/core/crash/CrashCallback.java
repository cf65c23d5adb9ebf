/*
 * Carries a crash's throwable together with dialog resources and reporter settings through a
 * Parcel, so the receiving side can rebuild them. writeToParcel and the Parcel constructor, which
 * is reached through CREATOR, must handle the fields in one fixed order: throwable, icon, title,
 * text, mode, send mode, enabled, debug, max file size, then init-log setting. The sending side
 * builds the object with the no-argument constructor and setters. The receiving side reads it back
 * through the getters.
 */
package nelo.core.crash;

import android.os.Parcel;
import android.os.Parcelable;

import nelo.core.CrashReportMode;
import nelo.core.SendInitLog;
import nelo.core.SendMode;

/**
 * What the crash dialog needs from the crashed process: the throwable and the reporter settings.
 */
public class CrashCallback implements Parcelable {

    /**
     * The throwable goes through Java serialization, so everything it references must be
     * serializable too.
     */
    private Throwable throwable;
    private int dialogIcon;
    private int dialogTitle;
    private int dialogText;
    private CrashReportMode mode;
    private SendMode sendMode;
    /**
     * These are boxed, so an unset value is null rather than false, and they travel through
     * writeSerializable like the other object-typed settings.
     */
    private Boolean enabled;
    private Boolean debug;
    private int maxFileSize;
    private SendInitLog sendInitLog;

    public CrashCallback() {
    }

    /**
     * Reads must follow exactly the order writeToParcel writes. Parcel values carry no names, so
     * swapping two reads of the same kind, such as two ints, silently mixes up fields.
     */
    protected CrashCallback(Parcel in) {
        throwable = (Throwable) in.readSerializable();
        dialogIcon = in.readInt();
        dialogTitle = in.readInt();
        dialogText = in.readInt();
        mode = (CrashReportMode) in.readSerializable();
        sendMode = (SendMode) in.readSerializable();
        enabled = (Boolean) in.readSerializable();
        debug = (Boolean) in.readSerializable();
        maxFileSize = in.readInt();
        sendInitLog = (SendInitLog) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(throwable);
        dest.writeInt(dialogIcon);
        dest.writeInt(dialogTitle);
        dest.writeInt(dialogText);
        dest.writeSerializable(mode);
        dest.writeSerializable(sendMode);
        dest.writeSerializable(enabled);
        dest.writeSerializable(debug);
        dest.writeInt(maxFileSize);
        dest.writeSerializable(sendInitLog);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel. newArray only allocates, and its
     * entries stay null.
     */
    public static final Creator<CrashCallback> CREATOR = new Creator<CrashCallback>() {
        @Override
        public CrashCallback createFromParcel(Parcel in) {
            return new CrashCallback(in);
        }

        @Override
        public CrashCallback[] newArray(int size) {
            return new CrashCallback[size];
        }
    };

    public Throwable getThrowable() { return throwable; }
    public void setThrowable(Throwable throwable) { this.throwable = throwable; }
    public int getDialogIcon() { return dialogIcon; }
    public void setDialogIcon(int dialogIcon) { this.dialogIcon = dialogIcon; }
    public int getDialogTitle() { return dialogTitle; }
    public void setDialogTitle(int dialogTitle) { this.dialogTitle = dialogTitle; }
    public int getDialogText() { return dialogText; }
    public void setDialogText(int dialogText) { this.dialogText = dialogText; }
    public CrashReportMode getMode() { return mode; }
    public void setMode(CrashReportMode mode) { this.mode = mode; }
    public SendMode getSendMode() { return sendMode; }
    public void setSendMode(SendMode sendMode) { this.sendMode = sendMode; }
    public Boolean getEnabled() { return enabled; }
    public void setEnabled(Boolean enabled) { this.enabled = enabled; }
    public Boolean getDebug() { return debug; }
    public void setDebug(Boolean debug) { this.debug = debug; }
    public int getMaxFileSize() { return maxFileSize; }
    public void setMaxFileSize(int maxFileSize) { this.maxFileSize = maxFileSize; }
    public SendInitLog getSendInitLog() { return sendInitLog; }
    public void setSendInitLog(SendInitLog sendInitLog) { this.sendInitLog = sendInitLog; }
}
