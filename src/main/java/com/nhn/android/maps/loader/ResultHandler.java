/*
 * Abstract SAX handler base; subclasses expose what they collected through getResult once parsing
 * ends.
 */
package com.nhn.android.maps.loader;

import org.xml.sax.helpers.DefaultHandler;

public abstract class ResultHandler extends DefaultHandler {
  
  public abstract Object getResult();
  
}
