/*
 * Describes one contact: identity, phone, pairing and recovery times, a talk channel id, an unread
 * counter, and optional device and location details. It can be passed between components as a
 * Parcelable. The Parcel constructor and writeToParcel form one ordered record of seventeen
 * values, so both must change together. Natural ordering puts contacts with more unread items
 * first, and increaseUnReadCount feeds that count.
 */
package watch.labs.naver.com.watchclient.model.contact;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactData implements Parcelable, Comparable {

    /**
     * The TYPE_ constants are string codes that type may hold; nothing in this class checks type
     * against them.
     */
    public static final String TYPE_NF = "NF";
    public static final String TYPE_C = "C";
    public static final String TYPE_WF = "WF";
    public static final String TYPE_IK = "IK";
    public static final String TYPE_IG = "IG";
    public static final String TYPE_LP = "LP";
    public static final String TYPE_NP = "NP";

    /**
     * -1 marks an id that has not been assigned yet; the parcel carries it unchanged as a long.
     */
    private long id = -1;
    private String type;
    private boolean lawParents;
    private String userId;
    private int talkChannelId;
    private String relationName;
    private String name;
    private String pictureUrl;
    private String phone;
    private String phoneVerifiedAt;
    private String pairedAt;
    private String recoveredAt;
    private String birth;
    private boolean locationViewPermission;

    private ContactWatchDeviceInfo watchDeviceInfo;
    /**
     * Neither watchDeviceInfo nor LastestLocation is written to the parcel, so a copy rebuilt
     * through CREATOR has both set to null.
     */
    private ContactLastestLocation LastestLocation;

    /**
     * Starts at 0 and travels through the parcel as an int, as unReadCount does.
     */
    protected int distanceFromWatch = 0;
    private int unReadCount;

    /**
     * Starts as an empty string rather than null; if null is set later, it survives a parcel round
     * trip as null.
     */
    private String lastReadTalkId = "";

    public ContactData() {
    }

    protected ContactData(Parcel in) {
        id = in.readLong();
        type = in.readString();
        // Booleans travel as ints. Any nonzero value reads back as true, which matches the 1 or 0
        // that writeToParcel writes.
        lawParents = in.readInt() != 0;
        userId = in.readString();
        talkChannelId = in.readInt();
        relationName = in.readString();
        name = in.readString();
        pictureUrl = in.readString();
        phone = in.readString();
        phoneVerifiedAt = in.readString();
        pairedAt = in.readString();
        recoveredAt = in.readString();
        birth = in.readString();
        locationViewPermission = in.readInt() != 0;
        distanceFromWatch = in.readInt();
        unReadCount = in.readInt();
        lastReadTalkId = in.readString();
    }

    public static final Creator<ContactData> CREATOR = new Creator<ContactData>() {
        @Override
        public ContactData createFromParcel(Parcel in) {
            return new ContactData(in);
        }

        @Override
        public ContactData[] newArray(int size) {
            return new ContactData[size];
        }
    };

    public String getBirth() {
        return birth;
    }

    public int getDistanceFromWatch() {
        return distanceFromWatch;
    }

    public long getId() {
        return id;
    }

    public String getLastReadTalkId() {
        return lastReadTalkId;
    }

    public ContactLastestLocation getLastestLocation() {
        return LastestLocation;
    }

    public String getName() {
        return name;
    }

    public String getPairedAt() {
        return pairedAt;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneVerifiedAt() {
        return phoneVerifiedAt;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getRecoveredAt() {
        return recoveredAt;
    }

    public String getRelationName() {
        return relationName;
    }

    public int getTalkChannelId() {
        return talkChannelId;
    }

    public String getType() {
        return type;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public String getUserId() {
        return userId;
    }

    public ContactWatchDeviceInfo getWatchDeviceInfo() {
        return watchDeviceInfo;
    }

    /**
     * Adds one per call with no upper bound. compareTo reads this count, so a list that is already
     * sorted must be sorted again after the count changes.
     */
    public void increaseUnReadCount() {
        unReadCount++;
    }

    public boolean isLawParents() {
        return lawParents;
    }

    public boolean isLocationViewPermission() {
        return locationViewPermission;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setDistanceFromWatch(int distanceFromWatch) {
        this.distanceFromWatch = distanceFromWatch;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastReadTalkId(String lastReadTalkId) {
        this.lastReadTalkId = lastReadTalkId;
    }

    public void setLastestLocation(ContactLastestLocation lastestLocation) {
        LastestLocation = lastestLocation;
    }

    public void setLawParents(boolean lawParents) {
        this.lawParents = lawParents;
    }

    public void setLocationViewPermission(boolean locationViewPermission) {
        this.locationViewPermission = locationViewPermission;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPairedAt(String pairedAt) {
        this.pairedAt = pairedAt;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneVerifiedAt(String phoneVerifiedAt) {
        this.phoneVerifiedAt = phoneVerifiedAt;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setRecoveredAt(String recoveredAt) {
        this.recoveredAt = recoveredAt;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public void setTalkChannelId(int talkChannelId) {
        this.talkChannelId = talkChannelId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWatchDeviceInfo(ContactWatchDeviceInfo watchDeviceInfo) {
        this.watchDeviceInfo = watchDeviceInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(type);
        parcel.writeInt(lawParents ? 1 : 0);
        parcel.writeString(userId);
        parcel.writeInt(talkChannelId);
        parcel.writeString(relationName);
        parcel.writeString(name);
        parcel.writeString(pictureUrl);
        parcel.writeString(phone);
        parcel.writeString(phoneVerifiedAt);
        parcel.writeString(pairedAt);
        parcel.writeString(recoveredAt);
        parcel.writeString(birth);
        parcel.writeInt(locationViewPermission ? 1 : 0);
        parcel.writeInt(distanceFromWatch);
        parcel.writeInt(unReadCount);
        parcel.writeString(lastReadTalkId);
    }

    /**
     * Orders by unread count, highest first. With this at 2 and obj at 5, the result is 3, so this
     * sorts after obj. An argument that is not a ContactData throws ClassCastException at the
     * cast.
     */
    @Override
    public int compareTo(Object obj) {
        return ((ContactData) obj).getUnReadCount() - this.unReadCount;
    }
}
