/*
 * Mutable pair of a string mode and an integer value, held by DashNotification as its cmd; value
 * defaults to 0 until set.
 */
package watch.labs.naver.com.watchclient.model.talk;

public class NotificationCmd {

    private String mode;
    private int value;

    public String getMode() {
        return mode;
    }

    public int getValue() {
        return value;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
