/*
 * Holds one notice's string fields, an integer seq and type, and a read flag, and carries them
 * through Android Parcels and Java serialization. A Parcel stores values by position, not by name,
 * so writeToParcel and CREATOR.createFromParcel must handle the fields in the same order. seq and
 * type are parsed from strings by their public setters, but the parcel path assigns them directly
 * as ints. Java serialization writes all instance fields, and the static CREATOR is not included.
 */
package com.nhn.android.navernotice;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class NoticeItem implements Parcelable, Serializable {
    /**
     * Rebuilds an item with the no-argument constructor and the setters, reading values in the
     * order writeToParcel wrote them.
     */
    public static final Creator<NoticeItem> CREATOR = new Creator<NoticeItem>() {
        @Override
        public NoticeItem createFromParcel(Parcel in) {
            NoticeItem message = new NoticeItem();
            // Assigned directly because setSeq and setType accept strings, not ints.
            message.seq = in.readInt();
            message.type = in.readInt();
            message.setTitle(in.readString());
            message.setUrl(in.readString());
            message.setDate(in.readString());
            message.setWriter(in.readString());
            message.setSummary(in.readString());
            message.setCategory(in.readString());
            message.setThumbnail(in.readString());
            message.setBody(in.readString());
            message.setImageUrl(in.readString());
            message.setLink(in.readString());
            message.setStartDate(in.readString());
            message.setViews(in.readString());
            message.setSubtitle(in.readString());
            message.setContent(in.readString());
            message.setArchiveUrl(in.readString());
            // Read back through readValue to mirror writeValue; a null class loader is enough for
            // a Boolean.
            message.setRead(((Boolean) in.readValue(null)).booleanValue());
            return message;
        }

        @Override
        public NoticeItem[] newArray(int size) {
            // Returns an array of null slots for the Parcel machinery to fill.
            return new NoticeItem[size];
        }
    };
    private String archiveUrl;
    private String body;
    private String category;
    private String content;
    private String date;
    private String imageUrl;
    private String link;
    /**
     * ArchiveNoticeFetcher overwrites this with the result of its target-OS check.
     */
    private boolean read;
    private int seq;
    private String startDate;
    private String subtitle;
    private String summary;
    private String thumbnail;
    private String title;
    private int type;
    private String url;
    private String views;
    private String writer;

    public String getArchiveUrl() {
        return this.archiveUrl;
    }

    public void setArchiveUrl(String archiveUrl) {
        this.archiveUrl = archiveUrl;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWriter() {
        return this.writer;
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public String getViews() {
        return this.views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLink() {
        return this.link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBody() {
        return this.body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getSeq() {
        return this.seq;
    }

    public void setSeq(String seq) {
        // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text; for
        // example "12" gives 12, but "12a" throws.
        this.seq = Integer.parseInt(seq);
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return this.type;
    }

    public void setType(String type) {
        // Parses like setSeq and fails on the same inputs.
        this.type = Integer.parseInt(type);
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isRead() {
        return this.read;
    }

    @Override
    public String toString() {
        // Prints only seq, so two items with the same seq print the same text.
        return "Seq: " + this.seq;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is seq, type, then 15 strings from title to archiveUrl, then read, which must
        // match createFromParcel exactly.
        dest.writeInt(this.seq);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.date);
        dest.writeString(this.writer);
        dest.writeString(this.summary);
        dest.writeString(this.category);
        dest.writeString(this.thumbnail);
        dest.writeString(this.body);
        dest.writeString(this.imageUrl);
        dest.writeString(this.link);
        dest.writeString(this.startDate);
        dest.writeString(this.views);
        dest.writeString(this.subtitle);
        dest.writeString(this.content);
        dest.writeString(this.archiveUrl);
        // The boolean goes in as a Boolean through writeValue, which writes a type tag before the
        // value.
        dest.writeValue(Boolean.valueOf(this.read));
    }
}
