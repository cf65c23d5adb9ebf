/*
 * Plain holder pairing an integer code with a GzipStream payload; the fields default to 0 and
 * null.
 */
package com.nhn.android.maps.model;

import app.db.GzipStream;

public class ApiResponse {

  public int code;
  
  public GzipStream payload;
  
}
