/*
 * One reverse geocode result, tying a name to its code (ReverseGeocodeInfoCode), its land details
 * (ReverseGeocodeLand) and its region (ReverseGeocodeRegion). ReverseGeocodeResponse keeps a list
 * of these.
 */
package watch.labs.naver.com.watchclient.model.naver.geocode;

public class ReverseGeocodeItem {
	private ReverseGeocodeInfoCode code;
	private ReverseGeocodeLand land;
	private String name;
	private ReverseGeocodeRegion region;
	
	/**
	 * Leaves every field null; any nested object stays null until its setter is called.
	 */
	public ReverseGeocodeItem()
	{	
	}
	
	public ReverseGeocodeInfoCode getCode()
	{
		return code;
	}
	
	public ReverseGeocodeLand getLand()
	{
		return land;
	}
	
	public String getName()
	{
		return name;
	}
	
	public ReverseGeocodeRegion getRegion()
	{
		return region;
	}
	
	public void setCode(ReverseGeocodeInfoCode code)
	{
		this.code = code;
	}
	
	public void setLand(ReverseGeocodeLand land)
	{
		this.land = land;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setRegion(ReverseGeocodeRegion region)
	{
		this.region = region;
	}
}
