/*
 * Holds three identifying strings for a reverse geocode result: id, mappingId and type.
 * ReverseGeocodeItem keeps one as its code, and the setters store values unchecked.
 */
package watch.labs.naver.com.watchclient.model.naver.geocode;

public class ReverseGeocodeInfoCode {
	private String id;
	private String mappingId;
	private String type;
	
	public ReverseGeocodeInfoCode()
	{}
	
	public String getId()
	{
		return id;
	}
	
	public String getMappingId()
	{
		return mappingId;
	}
	
	public String getType()
	{
		return type;
	}
	
	public void setId(String id)
	{
		this.id = id;
	}
	
	public void setMappingId(String mappingId)
	{
		this.mappingId = mappingId;
	}
	
	public void setType(String type)
	{
		this.type = type;
	}
}
