/*
 * Wraps the place-and-address search answer under a single result field.
 */
package watch.labs.naver.com.watchclient.model.naver.search;

public class PlaceAddressMessage {
    private PlaceAddressResult result;

    public PlaceAddressResult getResult() {
        return result;
    }
}
