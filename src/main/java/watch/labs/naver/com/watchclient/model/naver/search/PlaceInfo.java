/*
 * Holds a batch of PlaceItem results with a total count and a siteOrder string. Its toString lists
 * each item through ArrayList's own toString.
 */
package watch.labs.naver.com.watchclient.model.naver.search;

import java.util.ArrayList;

public class PlaceInfo {
    private String siteOrder;
    private int totalCount;
    /**
     * getItems returns, and setItems stores, this same ArrayList reference, so a change made
     * through either is seen by every holder of it. totalCount is a separate int and is not kept
     * in step with items.size().
     */
    private ArrayList<PlaceItem> items;

    public ArrayList<PlaceItem> getItems() {
        return items;
    }

    public String getSiteOrder() {
        return siteOrder;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setItems(ArrayList<PlaceItem> items) {
        this.items = items;
    }

    public void setSiteOrder(String siteOrder) {
        this.siteOrder = siteOrder;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public String toString() {
        return "PlaceInfo{" +
                "siteOrder='" + siteOrder + '\'' +
                ", totalCount=" + totalCount +
                ", items=" + items +
                '}';
    }
}
