/*
 * Deprecated outer wrapper whose only field, result, holds the MapGeoCodeInfo.
 */
package watch.labs.naver.com.watchclient.model.naver.geocode;

@Deprecated
public class MapGeoCodeResponse {
	private MapGeoCodeInfo result;
	
	public MapGeoCodeResponse()
	{}
	
	public MapGeoCodeInfo getResult()
	{
		return result;
	}
	
	public void setResult(MapGeoCodeInfo result)
	{
		this.result = result;
	}
}
