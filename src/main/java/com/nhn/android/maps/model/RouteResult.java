/*
 * Result that carries a MapVersionData, created with the object and never reassigned, alongside
 * the inherited error.
 */
package com.nhn.android.maps.model;

import com.nhn.android.maps.loader.MapVersionData;

public class RouteResult extends BaseResult {
  
  public final MapVersionData route = new MapVersionData();
  
}
