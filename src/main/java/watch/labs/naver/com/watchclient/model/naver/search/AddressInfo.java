package watch.labs.naver.com.watchclient.model.naver.search;

import java.util.ArrayList;

/**
 * The address part of a search result, shaped like PlaceInfo.
 */
public class AddressInfo {
    private int totalCount;
    private ArrayList<AddressItem> items;

    public int getTotalCount() {
        return totalCount;
    }

    public ArrayList<AddressItem> getItems() {
        return items;
    }
}
