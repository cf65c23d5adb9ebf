/*
 * A single chat message as displayed, with a sender type and a message type plus optional text, a
 * file path with playback state, a sticker path, a location and a send date. The playback
 * countdown works through endTimestamp: setEndTimestamp fixes an absolute end time, getLeftSeconds
 * derives the remaining seconds from the clock, and endPlaying clears it back to zero.
 */
package watch.labs.naver.com.watchclient.model.home;

import java.util.Date;

public class ChatItem {

    private long id;

    // Common
    private int userType;
    private int messageType;
    private String message;

    private String text;
    private String subText;

    private boolean isContinue = false;
    private boolean isRead = true;      // 최초에는 읽은 상태로

    // For File Message
    private boolean isExpanded = false;
    private int runtimeSecs = 0;
    private int currentState;
    private String filePath;

    // For Sticker
    private String stickerPath;

    // For Location
    private double longitude;
    private double latitude;

    /**
     * Absolute end time in epoch milliseconds; zero means no countdown is running.
     */
    private long endTimestamp = 0;

    // 메시지 발신일시
    private Date sendDate;

    /**
     * Leaves message, text and subText null.
     */
    public ChatItem(int userType, int messageType) {
        this(userType, messageType, null, null, null);
    }

    public ChatItem(int userType, int messageType, String message) {
        this(userType, messageType, message, null, null);
    }

    public ChatItem(int userType, int messageType, String text, String subText) {
        this(userType, messageType, null, text, subText);
    }

    /**
     * All other constructors delegate here. The four-argument form sets text and subText and
     * leaves message null, while the three-argument form sets only message.
     */
    public ChatItem(int userType, int messageType, String message, String text, String subText) {
        this.userType = userType;
        this.messageType = messageType;
        this.message = message;
        this.text = text;
        this.subText = subText;
    }

    /**
     * Resetting to zero makes getLeftSeconds return 0 at once.
     */
    public void endPlaying() {
        endTimestamp = 0;
    }

    public int getCurrentState() {
        return currentState;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getLeftSeconds() {
        int leftSec = 0;

        // Returns 0 both when no end time is set and when it has already passed, so the result is
        // never negative.
        if (endTimestamp > 0 && endTimestamp > System.currentTimeMillis()) {
            // Divides as a float and rounds to the nearest second, so 2600 ms left yields 3 and
            // 2400 ms yields 2.
            leftSec = Math.round((float) (endTimestamp - System.currentTimeMillis()) / 1000);
        }

        return leftSec;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMessage() {
        return message;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getRuntimeSecs() {
        return runtimeSecs;
    }

    public Date getSendDate() {
        return sendDate;
    }

    public String getStickerPath() {
        return stickerPath;
    }

    public String getSubText() {
        return subText;
    }

    public String getText() {
        return text;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isContinue() {
        return isContinue;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setContinue(boolean aContinue) {
        isContinue = aContinue;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    /**
     * Takes seconds relative to now and stores an absolute time, so a value of 30 ends the
     * countdown 30000 ms after the call.
     */
    public void setEndTimestamp(int secFromNow) {
        endTimestamp = System.currentTimeMillis() + ((secFromNow) * 1000);
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Longitude comes first in the argument order, matching the field order above.
     */
    public void setLocation(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setRuntimeSecs(int runtimeSecs) {
        this.runtimeSecs = runtimeSecs;
    }

    public void setSendDate(Date sendDate) {
        this.sendDate = sendDate;
    }

    public void setStickerPath(String stickerPath) {
        this.stickerPath = stickerPath;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
