/*
 * Pairs a subType string with two SearchAddress pages, one held in jibunsAddress and one in
 * roadAddress. Both start null and are set independently, so either may be missing when the other
 * is present.
 */
package watch.labs.naver.com.watchclient.model.naver.search.allsearch;

public class AllSearchAddressInfo {
    private String subType;
    private SearchAddress jibunsAddress;
    private SearchAddress roadAddress;

    public SearchAddress getJibunsAddress() {
        return jibunsAddress;
    }

    public SearchAddress getRoadAddress() {
        return roadAddress;
    }

    public String getSubType() {
        return subType;
    }

    public void setJibunsAddress(SearchAddress jibunsAddress) {
        this.jibunsAddress = jibunsAddress;
    }

    public void setRoadAddress(SearchAddress roadAddress) {
        this.roadAddress = roadAddress;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }
}
