/*
 * ArrayList of TalkContent that also declares Parcelable, with CREATOR building instances through
 * the Parcel constructor.
 */
package watch.labs.naver.com.watchclient.model.talk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ParcelableContent extends ArrayList<TalkContent> implements Parcelable {

    /**
     * The only constructor is protected and takes a Parcel, so code outside this package and its
     * subclasses gets instances from CREATOR.
     */
    protected ParcelableContent(Parcel in) {
    }

    public static final Creator<ParcelableContent> CREATOR = new Creator<ParcelableContent>() {
        @Override
        public ParcelableContent createFromParcel(Parcel in) {
            return new ParcelableContent(in);
        }

        @Override
        public ParcelableContent[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Creator contract expects.
            return new ParcelableContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
