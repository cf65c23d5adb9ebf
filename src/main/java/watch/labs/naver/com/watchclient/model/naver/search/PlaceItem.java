/*
 * Carries one place result: name and codes, several address forms, a phone string, a coordinate
 * pair and ranking fields. Each field has a plain getter and setter with no checks. Never-set ints
 * read 0 and never-set doubles read 0.0. distance and exact are kept as strings, so any arithmetic
 * on them needs parsing by the caller.
 */
package watch.labs.naver.com.watchclient.model.naver.search;

public class PlaceItem {
    /**
     * code and bestLevel are primitive ints, so a missing value and a real 0 look the same, and
     * reading them never throws.
     */
    private int code;
    private String placeType;
    /**
     * The accessors keep this field's lowercase first letter as getsType and setsType rather than
     * getSType. Code that finds accessors by name must use these exact spellings.
     */
    private String sType;
    private String name;
    private String rcode;
    private String address;
    private String abbrAddress;
    private String roadAddress;
    private String abbrRoadAddress;
    private String phoneNo;
    /**
     * longitude and latitude are stored exactly as given; nothing checks their range, so swapping
     * the two setter calls silently swaps the values.
     */
    private double longitude;
    private double latitude;
    private String exact;
    private String category;
    private int bestLevel;
    private String distance;

    public String getAbbrAddress() {
        return abbrAddress;
    }

    public String getAbbrRoadAddress() {
        return abbrRoadAddress;
    }

    public String getAddress() {
        return address;
    }

    public int getBestLevel() {
        return bestLevel;
    }

    public String getCategory() {
        return category;
    }

    public int getCode() {
        return code;
    }

    public String getDistance() {
        return distance;
    }

    public String getExact() {
        return exact;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getPlaceType() {
        return placeType;
    }

    public String getRcode() {
        return rcode;
    }

    public String getRoadAddress() {
        return roadAddress;
    }

    public String getsType() {
        return sType;
    }

    public void setAbbrAddress(String abbrAddress) {
        this.abbrAddress = abbrAddress;
    }

    public void setAbbrRoadAddress(String abbrRoadAddress) {
        this.abbrRoadAddress = abbrRoadAddress;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBestLevel(int bestLevel) {
        this.bestLevel = bestLevel;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setExact(String exact) {
        this.exact = exact;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    public void setRcode(String rcode) {
        this.rcode = rcode;
    }

    public void setRoadAddress(String roadAddress) {
        this.roadAddress = roadAddress;
    }

    public void setsType(String sType) {
        this.sType = sType;
    }

    @Override
    public String toString() {
        // Lists all sixteen fields in declaration order. String fields are wrapped in single
        // quotes, and an unset one prints as 'null'. Numeric fields print bare, for example
        // bestLevel=0 when never set.
        return "PlaceItem{" +
                "code=" + code +
                ", placeType='" + placeType + '\'' +
                ", sType='" + sType + '\'' +
                ", name='" + name + '\'' +
                ", rcode='" + rcode + '\'' +
                ", address='" + address + '\'' +
                ", abbrAddress='" + abbrAddress + '\'' +
                ", roadAddress='" + roadAddress + '\'' +
                ", abbrRoadAddress='" + abbrRoadAddress + '\'' +
                ", phoneNo='" + phoneNo + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", exact='" + exact + '\'' +
                ", category='" + category + '\'' +
                ", bestLevel=" + bestLevel +
                ", distance='" + distance + '\'' +
                '}';
    }
}
