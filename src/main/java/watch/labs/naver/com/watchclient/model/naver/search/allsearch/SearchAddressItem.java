/*
 * Describes one address match: id, index, name, rank and full-address strings, the x and y values,
 * a flag, and a nested MappedAddress that is null until set.
 */
package watch.labs.naver.com.watchclient.model.naver.search.allsearch;

public class SearchAddressItem {
    private String id;
    private String index;
    private String name;
    /**
     * x and y are kept as String, as are index and rank. Any numeric use requires the caller to
     * parse them, and a non-numeric value fails at that parse, not here.
     */
    private String x;
    private String y;
    /**
     * As in AddressItem, the field is named isNewAddress while the accessors are isNewAddress and
     * setNewAddress. The primitive boolean reads false when never set.
     */
    private boolean isNewAddress;
    private String rank;
    private String fullAddress;
    private MappedAddress mappedAddress;

    public String getFullAddress() {
        return fullAddress;
    }

    public String getId() {
        return id;
    }

    public String getIndex() {
        return index;
    }

    public MappedAddress getMappedAddress() {
        return mappedAddress;
    }

    public String getName() {
        return name;
    }

    public String getRank() {
        return rank;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public boolean isNewAddress() {
        return isNewAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setMappedAddress(MappedAddress mappedAddress) {
        this.mappedAddress = mappedAddress;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewAddress(boolean newAddress) {
        isNewAddress = newAddress;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setX(String x) {
        this.x = x;
    }

    public void setY(String y) {
        this.y = y;
    }
}
