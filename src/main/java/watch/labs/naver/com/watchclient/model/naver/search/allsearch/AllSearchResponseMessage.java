/*
 * Bundles a type string and a MetaInfo with three result sections: address, place and bus. Each
 * field is set on its own and stays null until then. Nothing here ties the type value to which
 * sections are present, so each section needs a null check before use.
 */
package watch.labs.naver.com.watchclient.model.naver.search.allsearch;

public class AllSearchResponseMessage {
    private String type;
    private MetaInfo metaInfo;

    private AllSearchAddressInfo address;
    private AllSearchPlaceInfo place;
    private AllSearchBusInfo bus;

    public AllSearchAddressInfo getAddress() {
        return address;
    }

    public AllSearchBusInfo getBus() {
        return bus;
    }

    public MetaInfo getMetaInfo() {
        return metaInfo;
    }

    public AllSearchPlaceInfo getPlace() {
        return place;
    }

    public String getType() {
        return type;
    }

    public void setAddress(AllSearchAddressInfo address) {
        this.address = address;
    }

    public void setBus(AllSearchBusInfo bus) {
        this.bus = bus;
    }

    public void setMetaInfo(MetaInfo metaInfo) {
        this.metaInfo = metaInfo;
    }

    public void setPlace(AllSearchPlaceInfo place) {
        this.place = place;
    }

    public void setType(String type) {
        this.type = type;
    }
}
