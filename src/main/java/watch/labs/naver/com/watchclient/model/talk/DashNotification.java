/*
 * Plain mutable holder for a notification: a NotificationCmd, a creation time as a string, a
 * failure flag, a sender id and a type string, each with a getter and setter and no logic or
 * validation.
 */
package watch.labs.naver.com.watchclient.model.talk;

public class DashNotification {

    private NotificationCmd cmd;
    private String createdAt;
    /**
     * Stays false until setFailed is called.
     */
    private boolean failed;
    private String senderId;
    private String type;

    public NotificationCmd getCmd() {
        return cmd;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public boolean getFailed() {
        return failed;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getType() {
        return type;
    }

    public void setCmd(NotificationCmd cmd) {
        this.cmd = cmd;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
