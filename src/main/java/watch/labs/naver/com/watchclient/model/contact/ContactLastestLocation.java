/*
 * A latitude and longitude pair exposed through getters only; nothing here sets them.
 */
package watch.labs.naver.com.watchclient.model.contact;

public class ContactLastestLocation {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
