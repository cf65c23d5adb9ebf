/*
 * Names one area and gives its position as a GeocodeCoords; ReverseGeocodeRegion holds five of
 * these as area0 through area4.
 */
package watch.labs.naver.com.watchclient.model.naver.geocode;

import watch.labs.naver.com.watchclient.model.naver.GeocodeCoords;

public class ReverseGeocodeArea {
	private GeocodeCoords coords;
	private String name;
	
	public ReverseGeocodeArea() 
	{}
	
	public GeocodeCoords getCoords()
	{
		return coords;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setCoords(GeocodeCoords coords)
	{
		this.coords = coords;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
}
