/*
 * Identifies who sent a socket message by an id string.
 */
package watch.labs.naver.com.watchclient.model.websocket;

public class Sender {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
