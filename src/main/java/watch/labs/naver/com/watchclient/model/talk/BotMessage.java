/*
 * Parcelable record for one bot item: text fields, an icon URL and URI, a coordinate pair, a URL
 * and scheme, an integer id and a list of ContactData profiles. writeToParcel writes the fields in
 * a fixed order, and CREATOR rebuilds an instance through the Parcel constructor, which reads them
 * back in that same order. The two sequences must stay aligned field for field, or every later
 * value is read from the wrong slot. Fields are public and also exposed by getters; there are no
 * setters.
 */
package watch.labs.naver.com.watchclient.model.talk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import watch.labs.naver.com.watchclient.model.contact.ContactData;

public class BotMessage implements Parcelable {

    /**
     * The no-arg constructor leaves every field at its Java default (null references, 0 and 0.0),
     * for building instances outside the parcel path.
     */
    public BotMessage() {
    }

    protected BotMessage(Parcel in) {
        label = in.readString();
        description = in.readString();
        iconUrl = in.readString();
        iconUri = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        url = in.readString();
        scheme = in.readString();
        id = in.readInt();
        // createTypedArrayList returns null when writeTypedList was given a null list, so profiles
        // may be null after a round trip.
        profiles = in.createTypedArrayList(ContactData.CREATOR);
    }

    public String label;
    public String description;
    public String iconUrl;
    public String iconUri;
    public double latitude;
    public double longitude;
    public String url;
    public String scheme;
    public int id;
    public List<ContactData> profiles;

    public static final Creator<BotMessage> CREATOR = new Creator<BotMessage>() {
        @Override
        public BotMessage createFromParcel(Parcel in) {
            return new BotMessage(in);
        }

        @Override
        public BotMessage[] newArray(int size) {
            return new BotMessage[size];
        }
    };

    public String getDescription() {
        return description;
    }

    public String getIconUri() {
        return iconUri;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getUrl() {
        return url;
    }

    public String getScheme() {
        return scheme;
    }

    public List<ContactData> getProfiles() {
        return profiles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(description);
        dest.writeString(iconUrl);
        dest.writeString(iconUri);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(url);
        dest.writeString(scheme);
        dest.writeInt(id);
        // Must stay last to match the read order. Each ContactData is written without its class
        // name, which is why the reader passes ContactData.CREATOR.
        dest.writeTypedList(profiles);
    }
}
