/*
 * Top-level reverse geocode response that holds a list of ReverseGeocodeItem results and a
 * ReverseGeocodeStatus.
 */
package watch.labs.naver.com.watchclient.model.naver.geocode;

import java.util.ArrayList;

public class ReverseGeocodeResponse {
	/**
	 * The no-argument constructor leaves results unset, so it is null rather than empty until
	 * setResults is called.
	 */
	private ArrayList<ReverseGeocodeItem> results;
	private ReverseGeocodeStatus status;
	
	public ReverseGeocodeResponse()
	{}
	
	public ArrayList<ReverseGeocodeItem> getResults()
	{
		return results;
	}
	
	public ReverseGeocodeStatus getStatus()
	{
		return status;
	}
	
	public void setResults(ArrayList<ReverseGeocodeItem> results)
	{
		this.results = results;
	}
	
	public void setStatus(ReverseGeocodeStatus status)
	{
		this.status = status;
	}
}
