/*
 * Holds one address result as plain mutable fields: identifiers, the address text, a flag, match
 * details and a coordinate pair. Each field is set and read through its own setter and getter,
 * with no validation or conversion. Fields left unset keep Java defaults: strings read as null,
 * the count as 0, the flag as false and both coordinates as 0.0. A coordinate of 0.0 therefore
 * cannot be told apart from a real value of zero.
 */
package watch.labs.naver.com.watchclient.model.naver.search;

public class AddressItem {
    private String addressID;
    private String address;
    /**
     * The field keeps the "is" prefix, but its accessors are isNewAddress and setNewAddress, so
     * under JavaBeans naming they describe a property named newAddress.
     */
    private boolean isNewAddress;
    private String matchAddress;
    private int matchAddressCount;
    private String matchAddressId;

    private double longitude;
    private double latitude;

    public String getAddress() {
        return address;
    }

    public String getAddressID() {
        return addressID;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMatchAddress() {
        return matchAddress;
    }

    public int getMatchAddressCount() {
        return matchAddressCount;
    }

    public String getMatchAddressId() {
        return matchAddressId;
    }

    public boolean isNewAddress() {
        return isNewAddress;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressID(String addressID) {
        this.addressID = addressID;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMatchAddress(String matchAddress) {
        this.matchAddress = matchAddress;
    }

    public void setMatchAddressCount(int matchAddressCount) {
        this.matchAddressCount = matchAddressCount;
    }

    public void setMatchAddressId(String matchAddressId) {
        this.matchAddressId = matchAddressId;
    }

    public void setNewAddress(boolean newAddress) {
        isNewAddress = newAddress;
    }

    @Override
    public String toString() {
        // A string field that was never set prints as addressID='null', because string
        // concatenation renders a null reference as the text null, inside the quotes.
        return "AddressItem{" +
                "addressID='" + addressID + '\'' +
                ", address='" + address + '\'' +
                ", isNewAddress=" + isNewAddress +
                ", matchAddress='" + matchAddress + '\'' +
                ", matchAddressCount=" + matchAddressCount +
                ", matchAddressId='" + matchAddressId + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                '}';
    }
}
