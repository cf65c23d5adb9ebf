/*
 * Deprecated record for one geocode match. It holds an AddressDetail, a full address string, a
 * GeoPoint and two boolean flags, all set through plain setters.
 */
package watch.labs.naver.com.watchclient.model.naver.geocode;

import watch.labs.naver.com.watchclient.model.naver.GeoPoint;

@Deprecated
public class NaverMapItem {
	private AddressDetail addrdetail;
	private String address;
	/**
	 * The fields keep the is prefix but the accessors drop it (isAdmAddress/setAdmAddress), so
	 * binding by field name and binding by bean property name see different names.
	 */
	private boolean isAdmAddress;
	private boolean isRoadAddress;
	private GeoPoint point;
	
	public NaverMapItem()
	{}
	
	public AddressDetail getAddrdetail()
	{
		return addrdetail;
	}
	
	public String getAddress()
	{
		return address;
	}
	
	public GeoPoint getPoint()
	{
		return point;
	}
	
	public boolean isAdmAddress()
	{
		return isAdmAddress;
	}
	
	public boolean isRoadAddress()
	{
		return isRoadAddress;
	}
	
	public void setAddrdetail(AddressDetail addrdetail)
	{
		this.addrdetail = addrdetail;
	}
	
	public void setAddress(String address)
	{
		this.address = address;
	}
	
	public void setAdmAddress(boolean isAdmAddress)
	{
		this.isAdmAddress = isAdmAddress;
	}
	
	public void setPoint(GeoPoint point)
	{
		this.point = point;
	}
	
	public void setRoadAddress(boolean isRoadAddress)
	{
		this.isRoadAddress = isRoadAddress;
	}
}
