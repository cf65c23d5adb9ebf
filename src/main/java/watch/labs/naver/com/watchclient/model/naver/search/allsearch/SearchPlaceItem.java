package watch.labs.naver.com.watchclient.model.naver.search.allsearch;

/**
 * A place found by the search: x is the longitude, y the latitude.
 */
public class SearchPlaceItem {
    private String name;
    private String address;
    private String roadAddress;
    private String x;
    private String y;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getRoadAddress() {
        return roadAddress;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }
}
