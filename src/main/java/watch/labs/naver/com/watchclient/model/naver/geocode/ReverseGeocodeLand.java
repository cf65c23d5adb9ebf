/*
 * Describes the land part of a reverse geocode result. It holds a name, a type, two number
 * strings, coordinates, and five ReverseGeocodeAddition slots named addition0 to addition4.
 */
package watch.labs.naver.com.watchclient.model.naver.geocode;

import watch.labs.naver.com.watchclient.model.naver.GeocodeCoords;

public class ReverseGeocodeLand {
	/**
	 * The five additions are separate fields rather than a list, so each is reached through its
	 * own getter and setter, and each can be null on its own.
	 */
	private ReverseGeocodeAddition addition0;
	private ReverseGeocodeAddition addition1;
	private ReverseGeocodeAddition addition2;
	private ReverseGeocodeAddition addition3;
	private ReverseGeocodeAddition addition4;
	/**
	 * Uses the same GeocodeCoords type as ReverseGeocodeArea, so land and area positions are read
	 * the same way.
	 */
	private GeocodeCoords coords;
	private String name;
	/**
	 * number1 and number2 are kept as strings, so leading zeros or non-digit characters survive
	 * unchanged.
	 */
	private String number1;
	private String number2;
	private String type;
	
	public ReverseGeocodeLand()
	{}
	
	public ReverseGeocodeAddition getAddition0()
	{
		return addition0;
	}
	
	public ReverseGeocodeAddition getAddition1()
	{
		return addition1;
	}
	
	public ReverseGeocodeAddition getAddition2()
	{
		return addition2;
	}
	
	public ReverseGeocodeAddition getAddition3()
	{
		return addition3;
	}
	
	public ReverseGeocodeAddition getAddition4()
	{
		return addition4;
	}
	
	public GeocodeCoords getCoords()
	{
		return coords;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getNumber1()
	{
		return number1;
	}
	
	public String getNumber2()
	{
		return number2;
	}
	
	public String getType()
	{
		return type;
	}
	
	public void setAddition0(ReverseGeocodeAddition addition0)
	{
		this.addition0 = addition0;
	}
	
	public void setAddition1(ReverseGeocodeAddition addition1)
	{
		this.addition1 = addition1;
	}
	
	public void setAddition2(ReverseGeocodeAddition addition2)
	{
		this.addition2 = addition2;
	}
	
	public void setAddition3(ReverseGeocodeAddition addition3)
	{
		this.addition3 = addition3;
	}
	
	public void setAddition4(ReverseGeocodeAddition addition4)
	{
		this.addition4 = addition4;
	}
	
	public void setCoords(GeocodeCoords coords)
	{
		this.coords = coords;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setNumber1(String number1)
	{
		this.number1 = number1;
	}
	
	public void setNumber2(String number2)
	{
		this.number2 = number2;
	}
	
	public void setType(String type)
	{
		this.type = type;
	}
}
