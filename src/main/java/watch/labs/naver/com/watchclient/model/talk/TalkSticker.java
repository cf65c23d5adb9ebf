/*
 * Parcelable sticker reference made of an id, a bundle id and an android Uri. writeToParcel
 * carries only id and bundleId, in that order, and the Parcel constructor reads them back the same
 * way, so an instance rebuilt through CREATOR has a null uri.
 */
package watch.labs.naver.com.watchclient.model.talk;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class TalkSticker implements Parcelable {

    public TalkSticker() {
    }

    protected TalkSticker(Parcel in) {
        id = in.readString();
        bundleId = in.readString();
    }

    public static final Creator<TalkSticker> CREATOR = new Creator<TalkSticker>() {
        @Override
        public TalkSticker createFromParcel(Parcel in) {
            return new TalkSticker(in);
        }

        @Override
        public TalkSticker[] newArray(int size) {
            return new TalkSticker[size];
        }
    };

    private Uri uri;
    /**
     * id and bundleId start as empty strings, while uri starts null.
     */
    private String id = "";
    private String bundleId = "";

    public String getBundleId() {
        return bundleId;
    }

    public String getId() {
        return id;
    }

    public Uri getUri() {
        return uri;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the constructor: id first, then bundleId.
        dest.writeString(id);
        dest.writeString(bundleId);
    }
}
