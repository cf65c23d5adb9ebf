/*
 * Plain holder for a list of query strings and items nested three lists deep; each setter stores
 * the reference it is given.
 */
package watch.labs.naver.com.watchclient.model.naver.ac;

import java.util.ArrayList;

public class MapAutoCompInfo {
	/**
	 * Each item is itself a list of lists of strings; this class assigns no meaning to the nesting
	 * levels.
	 */
	private ArrayList<ArrayList<ArrayList<String>>> items;
	private ArrayList<String> query;
	
	public MapAutoCompInfo()
	{}
	
	public ArrayList<ArrayList<ArrayList<String>>> getItems()
	{
		return items;
	}
	
	public ArrayList<String> getQuery()
	{
		return query;
	}
	
	public void setItems(ArrayList<ArrayList<ArrayList<String>>> items)
	{
		this.items = items;
	}
	
	public void setQuery(ArrayList<String> query)
	{
		this.query = query;
	}
}
