/*
 * Deprecated holder of five address strings: country, sido, sigugun, dongmyun and rest. Each has a
 * plain getter and setter, and NaverMapItem carries one as addrdetail.
 */
package watch.labs.naver.com.watchclient.model.naver.geocode;

@Deprecated
public class AddressDetail {
	private String country;
	private String dongmyun;
	private String rest;
	private String sido;
	private String sigugun;
	
	public AddressDetail()
	{}
	
	public String getCountry()
	{
		return country;
	}
	
	public String getDongmyun()
	{
		return dongmyun;
	}
	
	public String getRest()
	{
		return rest;
	}
	
	public String getSido()
	{
		return sido;
	}
	
	public String getSigugun()
	{
		return sigugun;
	}
	
	public void setCountry(String country)
	{
		this.country = country;
	}
	
	public void setDongmyun(String dongmyun)
	{
		this.dongmyun = dongmyun;
	}
	
	public void setRest(String rest)
	{
		this.rest = rest;
	}
	
	public void setSido(String sido)
	{
		this.sido = sido;
	}
	
	public void setSigugun(String sigugun)
	{
		this.sigugun = sigugun;
	}
}
