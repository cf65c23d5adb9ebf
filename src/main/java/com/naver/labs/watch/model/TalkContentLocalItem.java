/*
 * Extends the server TalkContent with state kept only on the device: STT playback flags and time,
 * local file paths, a countdown end time, a bot group index and a download flag. valueOf turns a
 * TalkContent into this type by round-tripping it through a Parcel. The Parcel methods append the
 * local fields after the parent's data.
 */
package com.naver.labs.watch.model;

import android.os.Parcel;
import android.os.Parcelable;

import watch.labs.naver.com.watchclient.model.talk.TalkContent;

public class TalkContentLocalItem extends TalkContent {

    /**
     * Group index within a bot message, set by TalkMessageLocalItem.valueOf. It is not written to
     * the Parcel, so a parcel copy starts at 0; endTimestamp and isDonwloading behave the same
     * way.
     */
    private int botIndex;
    private boolean isSttPlay = false;
    private boolean isSttExpand = false;
    private double sttPlayTime = 0.0;
    private String interanlFilePath = "";
    private String sttVoiceFilePath = "";
    private long endTimestamp = 0;
    private boolean isDonwloading = false;

    public TalkContentLocalItem() {
    }

    /**
     * Reads the parent's fields first, then the five local ones in writeToParcel's order; booleans
     * travel as ints, with 1 meaning true.
     */
    protected TalkContentLocalItem(Parcel in) {
        super(in);
        isSttPlay = in.readInt() == 1;
        isSttExpand = in.readInt() == 1;
        sttPlayTime = in.readDouble();
        interanlFilePath = in.readString();
        sttVoiceFilePath = in.readString();
    }

    /**
     * Accepts any TalkContent. When the item is already a TalkContentLocalItem, its override
     * appends the local fields, so those are copied too. The parcel is rewound before reading and
     * recycled afterwards.
     */
    public static TalkContentLocalItem valueOf(TalkContent item) {
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        TalkContentLocalItem content = TalkContentLocalItem.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return content;
    }

    public void endPlaying() {
        endTimestamp = 0;
    }

    public int getBotIndex() {
        return botIndex;
    }

    public boolean getDownloading() {
        return isDonwloading;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public String getInteranlFilePath() {
        return interanlFilePath;
    }

    /**
     * Returns the gap between endTimestamp and the current clock, in the clock's own unit, or 0
     * when no end is set or the end has passed. Example: with endTimestamp = now + 1500 it returns
     * about 1500.
     */
    public int getLeftSeconds() {
        if (endTimestamp > 0 && (endTimestamp > System.currentTimeMillis())) {
            return Math.round(endTimestamp - System.currentTimeMillis());
        }

        return 0;
    }

    public double getSttPlayTime() {
        return sttPlayTime;
    }

    public String getSttVoiceFilePath() {
        return sttVoiceFilePath;
    }

    public boolean isSttExpand() {
        return isSttExpand;
    }

    public boolean isSttPlay() {
        return isSttPlay;
    }

    public void setBotIndex(int botIndex) {
        this.botIndex = botIndex;
    }

    public void setDonwloading(boolean donwloading) {
        isDonwloading = donwloading;
    }

    /**
     * Adds sec to the current millisecond clock without scaling. endPlaying clears the value back
     * to 0, which getLeftSeconds treats as no countdown.
     */
    public void setEndTimestamp(int sec) {
        endTimestamp = System.currentTimeMillis() + sec;
    }

    public void setInteranlFilePath(String interanlFilePath) {
        this.interanlFilePath = interanlFilePath;
    }

    public void setSttExpand(boolean sttExpand) {
        isSttExpand = sttExpand;
    }

    public void setSttPlay(boolean sttPlay) {
        isSttPlay = sttPlay;
    }

    public void setSttPlayTime(double sttPlayTime) {
        this.sttPlayTime = sttPlayTime;
    }

    public void setSttVoiceFilePath(String sttVoiceFilePath) {
        this.sttVoiceFilePath = sttVoiceFilePath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(isSttPlay ? 1 : 0);
        dest.writeInt(isSttExpand ? 1 : 0);
        dest.writeDouble(sttPlayTime);
        dest.writeString(interanlFilePath);
        dest.writeString(sttVoiceFilePath);
    }

    public static final Parcelable.Creator<TalkContentLocalItem> CREATOR = new Parcelable.Creator<TalkContentLocalItem>() {
        @Override
        public TalkContentLocalItem createFromParcel(Parcel src) {
            return new TalkContentLocalItem(src);
        }

        @Override
        public TalkContentLocalItem[] newArray(int x) {
            return new TalkContentLocalItem[x];
        }
    };
}
