/*
 * Deprecated result holder that pairs a list of NaverMapItem with a total count and the userquery
 * string; MapGeoCodeResponse wraps it as result.
 */
package watch.labs.naver.com.watchclient.model.naver.geocode;

import java.util.ArrayList;

@Deprecated
public class MapGeoCodeInfo {
	private ArrayList<NaverMapItem> items;
	/**
	 * total is set separately from items, so nothing here keeps it equal to items.size().
	 */
	private int total;
	private String userquery;
	
	public MapGeoCodeInfo()
	{}
	
	public ArrayList<NaverMapItem> getItems()
	{
		return items;
	}
	
	public int getTotal()
	{
		return total;
	}
	
	public String getUserquery()
	{
		return userquery;
	}
	
	public void setItems(ArrayList<NaverMapItem> items)
	{
		this.items = items;
	}
	
	public void setTotal(int total)
	{
		this.total =total;
	}
	
	public void setUserquery(String userquery)
	{
		this.userquery = userquery;
	}
}
