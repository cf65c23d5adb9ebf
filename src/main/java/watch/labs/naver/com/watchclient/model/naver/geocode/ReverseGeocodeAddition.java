package watch.labs.naver.com.watchclient.model.naver.geocode;

/**
 * An extra fact about a land lot (building name, zip code ...).
 */
public class ReverseGeocodeAddition {
    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
