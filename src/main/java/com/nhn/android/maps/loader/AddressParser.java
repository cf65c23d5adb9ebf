/*
 * Builds an AddressInfo from a parsed DOM document. When the root has an "item" child, the texts
 * of its "do", "si" and "dong" children and its longitude and latitude values are copied into the
 * result. Otherwise the root is read as an API error and stored in the result's error field.
 * getResult returns the object built by the latest parse call, or null before any call.
 */
package com.nhn.android.maps.loader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.nhn.android.maps.model.AddressInfo;

public class AddressParser extends XmlParser {
  
  private AddressInfo result = null;
  
  @Override
  public Object getResult() {
    return result;
  }
  
  @Override
  public void parse(Document doc) {
    result = new AddressInfo();
    final Element root = doc.getDocumentElement();
    
    final Element item = getChild(root, "item");
    if (item != null) {
      final Element sido = getChild(item, "do");
      result.province = getText(sido);
      
      final Element sigungu = getChild(item, "si");
      result.city = getText(sigungu);
      
      final Element dong = getChild(item, "dong");
      result.district = getText(dong);
      
      final Element x = getChild(item, "longitude");
      result.longitude = DomReader.toDouble(getText(x));
      
      final Element y = getChild(item, "latitude");
      result.latitude = DomReader.toDouble(getText(y));
    }
    else {
      result.error = DomReader.ParserFactory.parseApiError(root, this);
    }
    
    return;
  }
  
}
