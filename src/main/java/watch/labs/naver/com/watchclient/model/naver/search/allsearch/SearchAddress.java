/*
 * Holds one page of SearchAddressItem entries with its page number and total count. getList and
 * setList share the same ArrayList reference, and totalCount is not derived from the list's size.
 */
package watch.labs.naver.com.watchclient.model.naver.search.allsearch;

import java.util.ArrayList;

public class SearchAddress {
    private int totalCount;
    private int page;
    private ArrayList<SearchAddressItem> list;

    public ArrayList<SearchAddressItem> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setList(ArrayList<SearchAddressItem> list) {
        this.list = list;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
