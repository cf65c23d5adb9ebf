/*
 * Parcelable profile record for a user: identity and contact strings, four agreed-terms version
 * numbers, a numeric id, a type string, a talk channel id, a relation name and two permission
 * flags. The protected constructor and writeToParcel move all fifteen fields through a Parcel in
 * one fixed order, and CREATOR lets Android rebuild instances from it. Everything else is plain
 * getters and setters with no validation.
 */
package watch.labs.naver.com.watchclient.model.profile;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Profile data
 */
public class ProfileData implements Parcelable, Comparable {

    private String userId;
    private String name;
    private String phone;
    private String birth;
    private String pictureUrl;
    /**
     * Each agreed-terms version travels in the parcel as one int, in the order LocServ,
     * LocExploit, PrivacyHandle, PrivacyDelegate, both when read and when written.
     */
    private int agreedTermsVersionLocServ;
    private int agreedTermsVersionLocExploit;
    private int agreedTermsVersionPrivacyHandle;
    private int agreedTermsVersionPrivacyDelegate;
    /**
     * A long, so the constructor must read it with readLong at the same position where
     * writeToParcel uses writeLong; reading it with readInt instead would shift every later field.
     */
    private long id;
    private String type;
    private int talkChannelId;
    private String relationName;
    /**
     * Both booleans are stored in the parcel as ints: 1 for true and 0 for false, and on read any
     * nonzero value counts as true.
     */
    private boolean locationViewPermission;
    private boolean lawParents;

    /**
     * Reads fields strictly in the order writeToParcel writes them, because a Parcel carries no
     * field names; for example, after the five strings it reads the four ints, then the long id. A
     * new field must be added at the same position in both methods, or every following value lands
     * in the wrong field.
     */
    protected ProfileData(Parcel in) {
        userId = in.readString();
        name = in.readString();
        phone = in.readString();
        birth = in.readString();
        pictureUrl = in.readString();
        agreedTermsVersionLocServ = in.readInt();
        agreedTermsVersionLocExploit = in.readInt();
        agreedTermsVersionPrivacyHandle = in.readInt();
        agreedTermsVersionPrivacyDelegate = in.readInt();
        id = in.readLong();
        type = in.readString();
        talkChannelId = in.readInt();
        relationName = in.readString();
        locationViewPermission = in.readInt() != 0;
        lawParents = in.readInt() != 0;
    }

    /**
     * Required by Android under this exact public static name to recreate ProfileData from a
     * Parcel; newArray returns an array filled with nulls.
     */
    public static final Creator<ProfileData> CREATOR = new Creator<ProfileData>() {
        @Override
        public ProfileData createFromParcel(Parcel in) {
            return new ProfileData(in);
        }

        @Override
        public ProfileData[] newArray(int size) {
            return new ProfileData[size];
        }
    };

    /**
     * Returns 0 since no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * user ID
     */
    public String getUserId() {
        return userId;
    }

    /**
     * name
     */
    public String getName() {
        return name;
    }

    /**
     * phone number
     */
    public String getPhone() {
        return phone;
    }

    /**
     * birthday
     */
    public String getBirth() {
        return birth;
    }

    /** profile image */
    public String getPictureUrl() {
        return pictureUrl;
    }

    /**
     * id of the talk channel
     */
    public int getTalkChannelId() {
        return talkChannelId;
    }

    /**
     * whether viewing the location is permitted
     */
    public boolean isLocationViewPermission() {
        return locationViewPermission;
    }

    public void setAgreedTermsVersionLocExploit(int agreedTermsVersionLocExploit) {
        this.agreedTermsVersionLocExploit = agreedTermsVersionLocExploit;
    }

    public void setAgreedTermsVersionLocServ(int agreedTermsVersionLocServ) {
        this.agreedTermsVersionLocServ = agreedTermsVersionLocServ;
    }

    public void setAgreedTermsVersionPrivacyDelegate(int agreedTermsVersionPrivacyDelegate) {
        this.agreedTermsVersionPrivacyDelegate = agreedTermsVersionPrivacyDelegate;
    }

    public void setAgreedTermsVersionPrivacyHandle(int agreedTermsVersionPrivacyHandle) {
        this.agreedTermsVersionPrivacyHandle = agreedTermsVersionPrivacyHandle;
    }

    public void setBirth(String birth) {
        this.birth = birth;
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

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public void setTalkChannelId(int talkChannelId) {
        this.talkChannelId = talkChannelId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * relation name
     */
    public String getRelationName() {
        return relationName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAgreedTermsVersionLocExploit() {
        return agreedTermsVersionLocExploit;
    }

    public int getAgreedTermsVersionLocServ() {
        return agreedTermsVersionLocServ;
    }

    public int getAgreedTermsVersionPrivacyDelegate() {
        return agreedTermsVersionPrivacyDelegate;
    }

    public int getAgreedTermsVersionPrivacyHandle() {
        return agreedTermsVersionPrivacyHandle;
    }

    public boolean isLawParents() {
        return lawParents;
    }

    @Override
    public int compareTo(Object another) {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them, with booleans turned into
     * 1 or 0 ints; for example, locationViewPermission true is written as 1 and read back as true
     * because 1 is nonzero.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(birth);
        dest.writeString(pictureUrl);
        dest.writeInt(agreedTermsVersionLocServ);
        dest.writeInt(agreedTermsVersionLocExploit);
        dest.writeInt(agreedTermsVersionPrivacyHandle);
        dest.writeInt(agreedTermsVersionPrivacyDelegate);
        dest.writeLong(id);
        dest.writeString(type);
        dest.writeInt(talkChannelId);
        dest.writeString(relationName);
        dest.writeInt(locationViewPermission ? 1 : 0);
        dest.writeInt(lawParents ? 1 : 0);
    }
}
