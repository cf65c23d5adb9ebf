/*
 * Snapshot of a watch's reported state, packaged as a Parcelable for passing between Android
 * components: device and user ids, several int-coded mode and power fields, battery level,
 * balance, character set and timestamps. The only constructor reads a Parcel, so instances in this
 * code come from CREATOR, and setters then adjust fields. writeToParcel and the Parcel constructor
 * must list the fields in one shared order.
 */
package watch.labs.naver.com.watchclient.model.watchstatus;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class WatchStatus implements Parcelable {
    private String deviceId;
    private String userId;

    /**
     * Mode and state fields are stored as raw ints, and nothing here checks that they hold only
     * the values the comments describe.
     */
    private int powerSaveMode;      //절전모드 on/off : 1/0
    private int schoolMode;         //LOGO 수신 상태(HDS_LOGO_ALL) : 0: normal, 1: SOS
    private int powerState;         //전원 상태 on/off
    private int batteryPercent;     //배터리 잔량
    private int charging;           //충전 상태

    private int sos;                //SOS 모드 on/off
    private int autoPositioning;    //자동 위치 알림 on/off
    private String characterSet;        //문자셋 : ASCII
    private int cashbeeBalance;     //잔액
    private String recordedAt;     //기록된 시간
    /**
     * updatedAt is neither written to nor read from the Parcel, so a copy rebuilt through CREATOR
     * has it null even if the original had a value. recordedAt, a String, is the timestamp that
     * does survive.
     */
    private Date updatedAt;

    /**
     * Reads twelve values in this order: deviceId, userId, seven ints from powerSaveMode to
     * autoPositioning, characterSet, cashbeeBalance, recordedAt. Each slot must line up with
     * writeToParcel, since a Parcel stores no field names and a mismatch silently puts values into
     * the wrong fields.
     */
    protected WatchStatus(Parcel in) {
        deviceId = in.readString();
        userId = in.readString();
        powerSaveMode = in.readInt();
        schoolMode = in.readInt();
        powerState = in.readInt();
        batteryPercent = in.readInt();
        charging = in.readInt();
        sos = in.readInt();
        autoPositioning = in.readInt();
        characterSet = in.readString();
        cashbeeBalance = in.readInt();
        recordedAt = in.readString();
    }

    public static final Creator<WatchStatus> CREATOR = new Creator<WatchStatus>() {
        @Override
        public WatchStatus createFromParcel(Parcel in) {
            return new WatchStatus(in);
        }

        @Override
        public WatchStatus[] newArray(int size) {
            return new WatchStatus[size];
        }
    };

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public int getSchoolMode() {
        return schoolMode;
    }

    public void setSchoolMode(int schoolMode) {
        this.schoolMode = schoolMode;
    }


    public int getBatteryPercent() {
        return batteryPercent;
    }

    public void setBatteryPercent(int batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public int getCharging() {
        return charging;
    }

    public void setCharging(int charging) {
        this.charging = charging;
    }

    public int getSos() {
        return sos;
    }

    public void setSos(int sos) {
        this.sos = sos;
    }

    public int getAutoPositioning() {
        return autoPositioning;
    }

    public void setAutoPositioning(int autoPositioning) {
        this.autoPositioning = autoPositioning;
    }

    public int getPowerSaveMode() {
        return powerSaveMode;
    }

    public void setPowerSaveMode(int powerSaveMode) {
        this.powerSaveMode = powerSaveMode;
    }

    public int getPowerState() {
        return powerState;
    }

    public void setPowerState(int powerState) {
        this.powerState = powerState;
    }

    public String getCharacterSet() {
        return characterSet;
    }

    public void setCharacterSet(String characterSet) {
        this.characterSet = characterSet;
    }

    public int getCashbeeBalance() {
        return cashbeeBalance;
    }

    public void setCashbeeBalance(int cashbeeBalance) {
        this.cashbeeBalance = cashbeeBalance;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getRecordedAt() {
        return recordedAt;
    }

    public void setRecordedAt(String recordedAt) {
        this.recordedAt = recordedAt;
    }
    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror the Parcel constructor field for field. Adding a field means adding a write here
     * and a read there at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(userId);
        dest.writeInt(powerSaveMode);
        dest.writeInt(schoolMode);
        dest.writeInt(powerState);
        dest.writeInt(batteryPercent);
        dest.writeInt(charging);
        dest.writeInt(sos);
        dest.writeInt(autoPositioning);
        dest.writeString(characterSet);
        dest.writeInt(cashbeeBalance);
        dest.writeString(recordedAt);
    }
}
