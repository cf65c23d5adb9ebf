/*
 * Groups a query type string with an AddressInfo and a PlaceInfo, each settable on its own and
 * null until set. Nothing here links queryType to which of the two parts is filled, so a caller
 * reading either part has to handle null.
 */
package watch.labs.naver.com.watchclient.model.naver.search;

public class PlaceAddressResult {
    private String queryType;
    private AddressInfo address;
    private PlaceInfo place;

    public AddressInfo getAddress() {
        return address;
    }

    public PlaceInfo getPlace() {
        return place;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setAddress(AddressInfo address) {
        this.address = address;
    }

    public void setPlace(PlaceInfo place) {
        this.place = place;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    @Override
    public String toString() {
        return "PlaceAddressResult{" +
                "queryType='" + queryType + '\'' +
                ", address=" + address +
                ", place=" + place +
                '}';
    }
}
