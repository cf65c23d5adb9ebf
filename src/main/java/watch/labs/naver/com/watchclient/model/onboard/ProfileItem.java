/*
 * Models one onboarding profile, a parent or a watch, and the type string says which kind it is.
 * It is a plain holder with getters and setters. It is also a Parcelable, so writeToParcel and the
 * Parcel constructor must keep the same field order. Equality and hash depend only on id, so sets
 * and list lookups treat items with the same id as one profile. set overwrites the identity,
 * contact, picture, distance and birth fields in place from another item.
 */
package watch.labs.naver.com.watchclient.model.onboard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * PROFILE(LAW_PARENT, NORMAL_PARENT, WATCH, SUB_WATCH)에 대한 Model Class
 * 아이템 자체는 "type"으로 구분 가능
 */

public class ProfileItem implements Parcelable {
    /**
     * Starts at -1 until assigned. Since equals and hashCode use only this field, two items that
     * were never given an id compare equal.
     */
    protected long id                   = -1;
    protected String type               = "";           // WATCH(최초 설정시)와 SUB_WATCH와 LAW_PARENT와 NORMAL_PARENT
    protected String userId             = "";
    protected String talkChannelId      = "";
    protected String phone              = "";           //Parent일때 사용된다
    protected String name               = "";           //이름 (Watch일때는 닉네임)
    protected String relationName       = "";           //아이와 관계 이름
    protected String pictureUrl         = "";
    protected int distanceFromWatch     = 0;            //시계랑 폰의 거리
    protected boolean locationViewPermission;
    /**
     * Unlike the other strings, birth has no initializer and stays null until it is set or read
     * from a parcel.
     */
    protected String birth;                             //생일
    protected boolean lawParents;


    @Override
    public boolean equals(Object anObject) {
        // Uses instanceof rather than a class check, so a subclass instance with the same id is
        // also equal. A null argument fails instanceof and gives false.
        if(!(anObject instanceof ProfileItem))
            return false;
        if(this.id == ((ProfileItem) anObject).getId())
            return true;
        else
            return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its high and low halves, so it depends on id
        // alone as equals does; for example id 5 gives 5, and id -1 gives 0 because both halves
        // are all ones.
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; booleans arrive as ints and any
     * non-zero value becomes true. Reordering either side shifts every later field.
     */
    protected ProfileItem(Parcel in) {
        id = in.readLong();
        type = in.readString();
        userId = in.readString();
        talkChannelId = in.readString();
        phone = in.readString();
        name = in.readString();
        relationName = in.readString();
        pictureUrl = in.readString();
        distanceFromWatch = in.readInt();
        locationViewPermission = in.readInt() != 0;
        birth = in.readString();
        lawParents = in.readInt() != 0;
    }

    public ProfileItem() {
    }

    /**
     * Sets only id, name, pictureUrl and phone; type and the other strings keep their empty
     * defaults, and birth stays null.
     */
    public ProfileItem(long id, String name, String pictureUrl, String phone) {
        this.id = id;
        this.name = name;
        this.pictureUrl = pictureUrl;
        this.phone = phone;
    }

    /**
     * Copies values from profileItem into this object, so references to this instance held
     * elsewhere see the new values; the argument must be non-null. The locationViewPermission and
     * lawParents flags keep their current values.
     */
    public void set(ProfileItem profileItem) {
        id                  = profileItem.id;
        type                = profileItem.type;
        userId              = profileItem.userId;
        talkChannelId       = profileItem.talkChannelId;
        phone               = profileItem.phone;
        name                = profileItem.name;
        relationName        = profileItem.relationName;
        pictureUrl          = profileItem.pictureUrl;
        distanceFromWatch   = profileItem.distanceFromWatch;
        birth               = profileItem.birth;
    }

    public String getBirth() {
        return birth;
    }

    public int getDistanceFromWatch() {
        return distanceFromWatch;
    }

    public long getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public String getPhone() {
        return phone;
    }
    public String getPictureUrl() {
        return pictureUrl;
    }
    public String getRelationName() {
        return relationName;
    }

    public String getTalkChannelId() {
        return talkChannelId;
    }
    public String getType() {
        return type;
    }
    public String getUserId() {
        return userId;
    }

    @Override
    public int describeContents() {
        return 0;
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

    public void setTalkChannelId(String talkChannelId) {
        this.talkChannelId = talkChannelId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as 1 or 0 ints to pair with the != 0 reads in the Parcel
        // constructor.
        dest.writeLong(id);
        dest.writeString(type);
        dest.writeString(userId);
        dest.writeString(talkChannelId);
        dest.writeString(phone);
        dest.writeString(name);
        dest.writeString(relationName);
        dest.writeString(pictureUrl);
        dest.writeInt(distanceFromWatch);
        dest.writeInt(locationViewPermission ? 1 : 0);
        dest.writeString(birth);
        dest.writeInt(lawParents ? 1 : 0);
    }

    /**
     * Lets Parcel rebuild ProfileItem objects and arrays; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Creator<ProfileItem> CREATOR = new Creator<ProfileItem>() {
        @Override
        public ProfileItem createFromParcel(Parcel in) {
            return new ProfileItem(in);
        }

        @Override
        public ProfileItem[] newArray(int size) {
            return new ProfileItem[size];
        }
    };
}
