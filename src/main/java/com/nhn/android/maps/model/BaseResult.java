/*
 * Base for result types that carry an optional ApiError; it stays null unless a parser sets it, as
 * AddressParser does when no item is found.
 */
package com.nhn.android.maps.model;

public class BaseResult {
  public ApiError error;
}
