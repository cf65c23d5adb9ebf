/*
 * Parses an XML stream into a DOM document and hands the document to a parser chosen by an integer
 * type, then returns that parser's result. Type 1 selects TileUrlParser and type 2 selects
 * AddressParser. Any other type still parses the document but returns null. The class also
 * provides lenient string-to-number helpers, and ParserFactory holds a shared reader for API error
 * elements that parsers such as AddressParser call on their own root.
 */
package com.nhn.android.maps.loader;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import com.nhn.android.maps.model.ApiError;

public class DomReader {
  
  final private InputStream input;
  
  int type;
  
  public DomReader(final InputStream stream, int type) {
    input = stream;
    this.type = type;
    return;
  }
  
  /**
   * Reads the leading run of digits, with an optional minus sign directly before a digit, and
   * ignores the rest; null or empty gives 0. For example, "-42px" gives -42, "7.5" gives 7, and
   * "abc" or "-x" gives 0. A digit run beyond int range makes Integer.parseInt throw
   * NumberFormatException.
   */
  public static int toInt(final String value) {
    if (value == null) {
      return 0;
    } else if (value.length() == 0) {
      return 0;
    }
    
    final byte[] bytes = value.getBytes();
    final int length = bytes.length;
    boolean neg = false;
    int skip = 0;
    int pos = 0;
    
    if (length >= 2 && bytes[0] == '-' && (bytes[1] >= '0' && bytes[1] <= '9')) {
      neg = true;
      pos = 1;
      ++skip;
    }
    
    for (; pos < length; ++pos) {
      if (bytes[pos] >= '0' && bytes[pos] <= '9') {
        continue;
      }
      break;
    }
    
    int result = 0;
    if (pos > 0) {
      if (neg) {
        result = 0 - Integer.parseInt(value.substring(skip, pos));
      } else {
        result = Integer.parseInt(value.substring(skip, pos));
      }
    }
    
    return result;
  }
  
  /**
   * Null or empty text gives 0, and text that Double.parseDouble rejects also gives 0 after its
   * stack trace is printed. For example, "127.1" gives 127.1 and "n/a" gives 0.0.
   */
  public static double toDouble(final String value) {
    double result = 0;
    
    if (value != null && value.length() != 0) {
      try {
        result = Double.parseDouble(value);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    
    return result;
  }
  
  /**
   * Every failure, whether in building, parsing or the chosen parser, reaches the caller wrapped
   * in a RuntimeException.
   */
  public Object parse() {
    final DocumentBuilderFactory builder = DocumentBuilderFactory.newInstance();
    XmlParser parser = null;
    
    // Turns off resolution of external general and parameter entities. A factory that rejects
    // these features throws, and that exception is ignored so that parsing still goes ahead.
    try {
      builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
      builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch (Exception e) {
      // ignored where the parser does not support these features
    }
    
    try {
      Document doc = builder.newDocumentBuilder().parse(new InputSource(input));
      // normalize merges adjacent text nodes, so each element's text is read as a single node.
      doc.getDocumentElement().normalize();
      
      parser = ParserFactory.create(type);
      if (parser != null) {
        parser.parse(doc);
      }
      
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    
    return ((parser != null) ? parser.getResult() : null);
  }
  
  static class ParserFactory {
    
    public static XmlParser create(int type) {
      XmlParser parser = null;
      switch (type) {
      case 1:
        parser = new TileUrlParser();
        break;
      case 2:
        parser = new AddressParser();
        break;
      }
      
      return parser;
    }
    
    /**
     * Starts from a default code and message and overrides them from one of two layouts. The first
     * is a root-level "error_code" with "message". The second is an "error" element holding
     * "code", with the message taken from a root-level "msg". If neither layout is present, the
     * default is returned unchanged.
     */
    public static ApiError parseApiError(final Element root, final XmlParser self) {
      ApiError error = new ApiError(1125, "Failed to parse XML data");
      
      final Element error_code = self.getChild(root, "error_code");
      if (error_code != null) {
        error.code = DomReader.toInt(self.getText(error_code));
        
        final Element message = self.getChild(root, "message");
        if (message != null) {
          error.message = self.getText(message);
        }
      } else {
        final Element errorElement = self.getChild(root, "error");
        if (errorElement == null) {
          return error;
        }
        final Element codeElement = self.getChild(errorElement, "code");
        if (codeElement != null) {
          error.code = DomReader.toInt(self.getText(codeElement));
        }
        
        final Element message = self.getChild(root, "msg");
        if (message != null) {
          error.message = self.getText(message);
        }
      }
      
      return error;
    }
  }
  
}
