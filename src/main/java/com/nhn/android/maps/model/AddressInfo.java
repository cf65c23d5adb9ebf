/*
 * Holds a geocoded address (province, city and district names plus a longitude and latitude)
 * together with the inherited error. toString joins the name parts that are non-null and not blank
 * after trimming, in province, city, district order, separated by single spaces. For example,
 * province "A", city null and district "B" give "A B".
 */
package com.nhn.android.maps.model;

import android.text.TextUtils;

public class AddressInfo extends BaseResult {
  
  public String province;
  public String city;
  public String district;
  
  public double longitude;
  public double latitude;
  
  
  @Override
  public String toString() {
    StringBuilder build = new StringBuilder();
    if (province != null && TextUtils.isEmpty(province.trim()) == false) {
      build.append(province);
    }
    if (city != null && TextUtils.isEmpty(city.trim()) == false) {
      if (build.length() > 0)
        build.append(" ");
      build.append(city);
    }
    if (district != null && TextUtils.isEmpty(district.trim()) == false) {
      if (build.length() > 0)
        build.append(" ");
      build.append(district);
    }
    
    return build.toString();
  }
}
