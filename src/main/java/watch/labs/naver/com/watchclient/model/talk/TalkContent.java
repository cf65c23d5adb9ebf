/*
 * Parcelable unit of message content that holds every kind of payload in one flat object. It
 * carries type and label strings, plain and speech-to-text text, a URL, a duration, a connection
 * flag, an icon and description, a sticker bundle and id, a nested DownloadContent, a list of
 * BotMessage items, a bot subtype and an android Uri. writeToParcel and the Parcel constructor
 * walk the fields in the same fixed order, and the nested DownloadContent and BotMessage objects
 * parcel themselves through their own CREATORs. A no-arg instance starts with non-null values
 * everywhere except iconUrl, description and uri.
 */
package watch.labs.naver.com.watchclient.model.talk;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TalkContent implements Parcelable {

    private String type = "";
    private String label = "";
    private String text = "";
    private String sttText = "";
    private String url = "";
    private double duration = 0;
    private boolean connected = false;
    private String iconUrl;
    private String description;
    private String bundleId = "";
    /**
     * Read and written only through getStickerId and setStickerId; there is no getId.
     */
    private String id = "";
    private DownloadContent download = new DownloadContent();
    /**
     * Exposed by getBotMessage; no setter replaces the list, so callers change it only through the
     * returned reference.
     */
    private List<BotMessage> content = new ArrayList<>();
    private String botSubtype = "";
    private Uri uri;

    public TalkContent() {
    }

    protected TalkContent(Parcel in) {
        type = in.readString();
        label = in.readString();
        text = in.readString();
        sttText = in.readString();
        url = in.readString();
        duration = in.readDouble();
        // Booleans travel as a byte: true is written as 1, and any nonzero byte reads back as
        // true.
        connected = in.readByte() != 0;
        iconUrl = in.readString();
        description = in.readString();
        bundleId = in.readString();
        id = in.readString();
        // This class loader lets readParcelable resolve the class name stored by writeParcelable.
        // A null download written on the other side reads back as null, replacing the default
        // instance.
        download = in.readParcelable(DownloadContent.class.getClassLoader());
        // A null list written by writeTypedList reads back as null, overriding the empty default
        // list.
        content = in.createTypedArrayList(BotMessage.CREATOR);
        botSubtype = in.readString();
        // Read last to match the final writeParcelable call; a null uri round trips as null.
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Creator<TalkContent> CREATOR = new Creator<TalkContent>() {
        @Override
        public TalkContent createFromParcel(Parcel in) {
            return new TalkContent(in);
        }

        @Override
        public TalkContent[] newArray(int size) {
            return new TalkContent[size];
        }
    };

    public List<BotMessage> getBotMessage() {
        return content;
    }

    public String getBotSubtype() {
        return botSubtype;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getDescription() {
        return description;
    }

    public DownloadContent getDownload() {
        return download;
    }

    public double getDuration() {
        return duration;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLabel() {
        return label;
    }

    public String getStickerId() {
        return id;
    }

    public String getSttText() {
        return sttText;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public Uri getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setBotSubtype(String botSubtype) {
        this.botSubtype = botSubtype;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setDownload(DownloadContent download) {
        this.download = download;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStickerId(String id) {
        this.id = id;
    }

    public void setSttText(String sttText) {
        this.sttText = sttText;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Nested Parcelable holding a download URL and a protection flag. Its two fields are written
     * and read in the same order, with the flag stored as a 0 or 1 byte.
     */
    public static class DownloadContent implements Parcelable {

        public DownloadContent() {
        }

        protected DownloadContent(Parcel in) {
            url = in.readString();
            isProtected = in.readByte() != 0;
        }

        public static final Creator<DownloadContent> CREATOR = new Creator<DownloadContent>() {
            @Override
            public DownloadContent createFromParcel(Parcel in) {
                return new DownloadContent(in);
            }

            @Override
            public DownloadContent[] newArray(int size) {
                return new DownloadContent[size];
            }
        };

        public String url;
        public boolean isProtected;

        public String getUrl() {
            return url;
        }

        public boolean isProtected() {
            return isProtected;
        }

        public void setProtected(boolean aProtected) {
            isProtected = aProtected;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeByte((byte) (isProtected ? 1 : 0));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(label);
        dest.writeString(text);
        dest.writeString(sttText);
        dest.writeString(url);
        dest.writeDouble(duration);
        dest.writeByte((byte) (connected ? 1 : 0));
        dest.writeString(iconUrl);
        dest.writeString(description);
        dest.writeString(bundleId);
        dest.writeString(id);
        // Writes the class name before the data, which the readParcelable call with
        // DownloadContent's class loader depends on.
        dest.writeParcelable(download, flags);
        dest.writeTypedList(content);
        dest.writeString(botSubtype);
        dest.writeParcelable(uri, flags);
    }
}
