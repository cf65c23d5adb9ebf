/*
 * Groups five ReverseGeocodeArea values in fixed slots area0 through area4, each with a name and
 * coords; ReverseGeocodeItem holds one as region.
 */
package watch.labs.naver.com.watchclient.model.naver.geocode;

public class ReverseGeocodeRegion {
	/**
	 * The slots are independent fields, so code that walks them in order must call each getter and
	 * check each result for null.
	 */
	private ReverseGeocodeArea area0;
	private ReverseGeocodeArea area1;
	private ReverseGeocodeArea area2;
	private ReverseGeocodeArea area3;
	private ReverseGeocodeArea area4;
	
	public ReverseGeocodeRegion()
	{}
	
	public ReverseGeocodeArea getArea0()
	{
		return area0;
	}
	
	public ReverseGeocodeArea getArea1()
	{
		return area1;
	}
	
	public ReverseGeocodeArea getArea2()
	{
		return area2;
	}
	
	public ReverseGeocodeArea getArea3()
	{
		return area3;
	}
	
	public ReverseGeocodeArea getArea4()
	{
		return area4;
	}
	
	public void setArea0(ReverseGeocodeArea area0)
	{
		this.area0 = area0;
	}
	
	public void setArea1(ReverseGeocodeArea area1)
	{
		this.area1 = area1;
	}
	
	public void setArea2(ReverseGeocodeArea area2)
	{
		this.area2 = area2;
	}
	
	public void setArea3(ReverseGeocodeArea area3)
	{
		this.area3 = area3;
	}
	
	public void setArea4(ReverseGeocodeArea area4)
	{
		this.area4 = area4;
	}
}
