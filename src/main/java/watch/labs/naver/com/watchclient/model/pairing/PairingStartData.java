/*
 * Carries what a pairing start returns: whether a profile already exists, two flags about adding
 * more parents of each kind, and the profile's name, phone, birth and picture URI. It is a
 * Parcelable. writeToParcel flattens it, and CREATOR rebuilds it through the Parcel constructor.
 * That constructor is the only one declared, so other code cannot create an instance with a plain
 * new.
 */
package watch.labs.naver.com.watchclient.model.pairing;

import android.os.Parcel;
import android.os.Parcelable;

public class PairingStartData implements Parcelable {
    private boolean hasProfile;
    private boolean moreLawParentsAllowed;
    private boolean moreNormalParentsAllowed;
    private String name;
    private String phone;
    private String birth;
    private String pictureUri;

    /**
     * Reads the three flags first, each as an int where any non-zero value means true. It then
     * reads name, phone, birth and pictureUri, in that order.
     */
    protected PairingStartData(Parcel in) {
        hasProfile = in.readInt() != 0;
        moreLawParentsAllowed = in.readInt() != 0;
        moreNormalParentsAllowed = in.readInt() != 0;
        name = in.readString();
        phone = in.readString();
        birth = in.readString();
        pictureUri = in.readString();
    }

    public String getBirth() {
        return birth;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPictureUri() {
        return pictureUri;
    }

    public boolean isHasProfile() {
        return hasProfile;
    }

    public boolean isMoreLawParentsAllowed() {
        return moreLawParentsAllowed;
    }

    public boolean isMoreNormalParentsAllowed() {
        return moreNormalParentsAllowed;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setHasProfile(boolean hasProfile) {
        this.hasProfile = hasProfile;
    }

    public void setMoreLawParentsAllowed(boolean moreLawParentsAllowed) {
        this.moreLawParentsAllowed = moreLawParentsAllowed;
    }

    public void setMoreNormalParentsAllowed(boolean moreNormalParentsAllowed) {
        this.moreNormalParentsAllowed = moreNormalParentsAllowed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPictureUri(String pictureUri) {
        this.pictureUri = pictureUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the three flags as single bytes, 1 for true and 0 for false, followed by the four
        // strings. Parcel records a null string so that it reads back as null.
        dest.writeByte((byte) (hasProfile ? 1 : 0));
        dest.writeByte((byte) (moreLawParentsAllowed ? 1 : 0));
        dest.writeByte((byte) (moreNormalParentsAllowed ? 1 : 0));
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.birth);
        dest.writeString(this.pictureUri);
    }

    /**
     * Lets Parcel rebuild PairingStartData objects and arrays; createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Creator<PairingStartData> CREATOR = new Creator<PairingStartData>() {
        @Override
        public PairingStartData createFromParcel(Parcel in) {
            return new PairingStartData(in);
        }

        @Override
        public PairingStartData[] newArray(int size) {
            return new PairingStartData[size];
        }
    };
}
