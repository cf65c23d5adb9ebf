package watch.labs.naver.com.watchclient.model.naver;

/**
 * The centre of a region in the gateway's coordinate system crs.
 */
public class GeocodeCoordsCenter {
    private String crs;
    private double x;
    private double y;

    public String getCrs() {
        return crs;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
