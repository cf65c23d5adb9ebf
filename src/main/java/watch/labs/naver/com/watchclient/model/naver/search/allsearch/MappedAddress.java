/*
 * Holds one mapped address from the combined search as full text.
 */
package watch.labs.naver.com.watchclient.model.naver.search.allsearch;

public class MappedAddress {
    private String fullAddress;

    public String getFullAddress() {
        return fullAddress;
    }
}
