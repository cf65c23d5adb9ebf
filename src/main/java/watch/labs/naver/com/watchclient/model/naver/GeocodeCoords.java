/*
 * Holds a single GeocodeCoordsCenter as center; ReverseGeocodeArea and ReverseGeocodeLand
 * reference it as their coords.
 */
package watch.labs.naver.com.watchclient.model.naver;

public class GeocodeCoords {
	private GeocodeCoordsCenter center;
	
	public GeocodeCoords()
	{}
	
	public GeocodeCoordsCenter getCenter()
	{
		return center;
	}
	
	public void setCenter(GeocodeCoordsCenter center)
	{
		this.center = center;
	}
}
