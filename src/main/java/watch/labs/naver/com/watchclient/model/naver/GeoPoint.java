package watch.labs.naver.com.watchclient.model.naver;

/**
 * A map point: x is the longitude, y the latitude.
 */
public class GeoPoint {
    private double x;
    private double y;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
