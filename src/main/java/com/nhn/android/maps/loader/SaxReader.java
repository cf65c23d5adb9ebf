/*
 * Parses an XML stream with a namespace-aware SAX reader. The reader drives a handler chosen by
 * integer type from the static handlerTypes registry, and parse returns that handler's result. The
 * registry maps type 1 to MapVersionParser. SaxHandlerFactory creates the registered class
 * reflectively through its no-argument constructor.
 */
package com.nhn.android.maps.loader;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import app.util.Checks;

public class SaxReader {
  
  /**
   * Shared across all SaxReader instances, so an entry put here makes that type available to every
   * later parse.
   */
  protected static HashMap<Integer, Class<?>> handlerTypes = new HashMap<Integer, Class<?>>();
  
  static { // registers concrete parsers
    handlerTypes.put(1, MapVersionParser.class);
  }
  
  final private InputStream input;
  
  int type;
  
  public SaxReader(final InputStream stream, int type) {
    input = stream;
    this.type = type;
    return;
  }
  
  /**
   * Same entity settings and error wrapping as DomReader.parse, but the handler is looked up in
   * handlerTypes.
   */
  public Object parse() {
    final SAXParserFactory factory = SAXParserFactory.newInstance();
    // the handlers bind elements by their local name
    factory.setNamespaceAware(true);
    ResultHandler handler = null;
    
    try {
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch (Exception e) {
      // ignored where the parser does not support these features
    }
    
    try {
      final SAXParser parser = factory.newSAXParser();
      final XMLReader reader = parser.getXMLReader();
      
      handler = SaxHandlerFactory.create(type);
      reader.setContentHandler(handler);
      
      // reader.parse pushes document events into the handler, and any exception thrown there
      // reaches the wrapping catch.
      reader.parse(new InputSource(input));
      
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    
    return ((handler == null) ? null : handler.getResult());
  }
  
  static class SaxHandlerFactory {
    
    /**
     * Looks up the class registered for type and creates an instance of it. An unregistered type,
     * or a failed construction, leaves handler null; reflective failures only print their stack
     * trace.
     */
    public static ResultHandler create(int type) {
      ResultHandler handler = null;
      
      try {
        Class<?> handlerType = handlerTypes.get(type);
        if (handlerType != null) {
          handler = (ResultHandler) handlerType.newInstance();
        }
      } catch (SecurityException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InstantiationException e) {
        e.printStackTrace();
      }
      
      Checks.isNotNull(handler);
      
      return handler;
    }
    
  }
  
}
