/*
 * Wraps a single PlaceAddressMessage in a mutable field; toString embeds that message's own text,
 * or null when none has been set.
 */
package watch.labs.naver.com.watchclient.model.naver.search;

public class PlaceAddressResponse {
    private PlaceAddressMessage message;

    public PlaceAddressMessage getMessage() {
        return message;
    }

    public void setMessage(PlaceAddressMessage message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "PlaceAddressResponse{" +
                "message=" + message +
                '}';
    }
}
