package watch.labs.naver.com.watchclient.model.previous;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for one person's previous-relation details: a flag plus name, user id, birth,
 * relation name and picture URL strings. Instances are rebuilt from a Parcel through CREATOR and
 * the protected constructor, and written out by writeToParcel. The remaining methods are plain
 * getters and setters with no validation, so any string field may be null.
 */
public class PreviousData implements Parcelable {

    private boolean isPreviousRelation;

    private String name;

    private String userId;

    private String birth;

    private String relationName;

    /**
     * Exposed through getPictureUri and setPictureUri, whose names differ from the field's.
     */
    private String pictureUrl;

    protected PreviousData(Parcel in) {
        isPreviousRelation = in.readInt() != 0;
        name = in.readString();
        userId = in.readString();
        birth = in.readString();
        relationName = in.readString();
        pictureUrl = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to unmarshal PreviousData
     * instances; newArray only allocates an array of nulls.
     */
    public static final Creator<PreviousData> CREATOR = new Creator<PreviousData>() {
        @Override
        public PreviousData createFromParcel(Parcel in) {
            return new PreviousData(in);
        }

        @Override
        public PreviousData[] newArray(int size) {
            return new PreviousData[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /** birthday */
    public String getBirth(){
        return birth;
    }

    /** name */
    public String getName(){
        return name;
    }

    /** url of the profile picture */
    public String getPictureUri(){
        return pictureUrl;
    }

    /** relation name */
    public String getRelationName(){
        return relationName;
    }

    /** whether there is a previous relation */
    public boolean isPreviousRelation(){
        return isPreviousRelation;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPictureUri(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setPreviousRelation(boolean previousRelation) {
        isPreviousRelation = previousRelation;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    /**
     * No null or format check is made; the value is stored as given.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isPreviousRelation ? 1 : 0));
        dest.writeString(name);
        dest.writeString(userId);
        dest.writeString(birth);
        dest.writeString(relationName);
        dest.writeString(pictureUrl);
    }

    /** userId */
    public String getUserId(){
        return userId;
    }
}
