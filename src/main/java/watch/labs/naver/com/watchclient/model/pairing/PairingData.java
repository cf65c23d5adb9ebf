/*
 * Holds the watch user id carried in a pairing response's data object.
 */
package watch.labs.naver.com.watchclient.model.pairing;

public class PairingData {
    private String watchUserId;

    public String getWatchUserId() {
        return watchUserId;
    }

    public void setWatchUserId(String watchUserId) {
        this.watchUserId = watchUserId;
    }
}
