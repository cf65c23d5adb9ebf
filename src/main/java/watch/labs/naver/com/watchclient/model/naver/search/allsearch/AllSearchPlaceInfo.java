/*
 * Holds one page of SearchPlaceItem results with its page number and a total count.
 */
package watch.labs.naver.com.watchclient.model.naver.search.allsearch;

import java.util.ArrayList;

public class AllSearchPlaceInfo {
    private int totalCount;
    private int page;
    /**
     * getList and setList share this list reference rather than copying it, and nothing checks
     * page or totalCount against the list size.
     */
    private ArrayList<SearchPlaceItem> list;

    public ArrayList<SearchPlaceItem> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setList(ArrayList<SearchPlaceItem> list) {
        this.list = list;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
