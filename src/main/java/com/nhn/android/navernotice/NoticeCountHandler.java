/*
 * A SAX handler that pulls one integer out of the text of a "count" element. Each start tag clears
 * the shared text buffer, and character events append to it. The end of a "count" element parses
 * the trimmed text. getCount returns the last value parsed, or 0 if no such element was seen.
 */
package com.nhn.android.navernotice;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NoticeCountHandler extends DefaultHandler {

    private int count;
    private StringBuilder textBuffer;

    // start document event
    @Override
    public void startDocument() {
        textBuffer = new StringBuilder();
    }

    // start tag event
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        // init buffer
        textBuffer.setLength(0);
    }

    // character data event
    @Override
    public void characters( char[] ch, int start, int length ){
        for (int i = start; i < start + length; ++i) {
            textBuffer.append(ch[i]);
        }
    }

    // end tag event
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

        if (localName.equalsIgnoreCase("count")) {
            // Integer.parseInt throws NumberFormatException on empty or non-numeric text, for
            // example a blank "count" element.
            count = Integer.parseInt(textBuffer.toString().trim());
        }
    }

    public int getCount() {
        return count;
    }
}
