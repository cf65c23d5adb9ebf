/*
 * Parses a notice-list XML into NoticeItem objects and passes the finished list to NoticeManager
 * when the document ends. startDocument resets the buffer, the list and the current item. Each
 * "notice" start tag appends a fresh item that later child end tags fill through setters. The
 * setter names do not match the tags, and NoticeUtil reads the same fields back. For example,
 * expsStartDate goes to setStartDate and expsStartTime to setSubtitle, and getExposeStartMillis
 * joins getStartDate and getSubtitle.
 */
package com.nhn.android.navernotice;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NoticeListHandler extends DefaultHandler {

    /**
     * May be null; endDocument then returns without delivering the parsed list.
     */
    private final NoticeManager callback;
    
    // for notice parsing
    private NoticeItem currentNotice = null;
    private List<NoticeItem> noticeList = null;
    private StringBuilder textBuffer = null;

    public NoticeListHandler(NoticeManager noticeCoordinator) {
        this.callback = noticeCoordinator;
    }

    // start tag event
    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        // find 'notice'
        String tag = localName;

        if (tag.equalsIgnoreCase("notice")) {
            currentNotice = new NoticeItem();
            // The item joins the list as soon as its tag opens, so a notice with missing child
            // tags still appears with those fields unset.
            noticeList.add(currentNotice);
        }
    }

    // character data event
    @Override
    public void characters(char[] ch, int start, int length) {
        for (int i = start; i < start + length; ++i) {
            textBuffer.append(ch[i]);
        }
    }

    // end tag event
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        // End tags seen before the first "notice" set nothing, but they still clear the buffer
        // below.
        if (currentNotice != null) {

            if (localName.equalsIgnoreCase("seq")) {
                currentNotice.setSeq(textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("type")) {
                currentNotice.setType(textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("title")) {
                currentNotice.setDate(textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("content")) {
            	// Two-character backslash-n sequences in the text become real newlines; for
            	// example the text a\nb becomes "a", a line break, then "b".
            	String temp = textBuffer.toString().trim().replace("\\n", "\n");
                currentNotice.setWriter(temp);
            } else if (localName.equalsIgnoreCase("body")) {
            	String temp = textBuffer.toString().trim().replace("\\n", "\n");
                currentNotice.setSummary(temp);
            } else if (localName.equalsIgnoreCase("linkURL")) {
                // The link URL is stored as the category, which NoticeUtil.openNoticeLink opens.
                // appstoreYn goes to archiveUrl, which tryOpenAppStore compares with "Y".
                currentNotice.setCategory(textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("appstoreYn")) {
                currentNotice.setArchiveUrl(textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("updateVersion")) {
                // The update version is stored as the thumbnail, which isLatestVersion and
                // saveUpdateInfo parse as an int.
                currentNotice.setThumbnail(textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("updateVersionName")) {
                currentNotice.setImageUrl(textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("osVersion")) {
                currentNotice.setLink(textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("expsStartDate")) {
                currentNotice.setStartDate(textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("expsEndDate")) {
                // expsEndDate and expsEndTime go to views and content, which getExposeEndMillis
                // joins into the end of the exposure window.
                currentNotice.setViews(textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("expsStartTime")) {
                currentNotice.setSubtitle(textBuffer.toString().trim());
            } else if (localName.equalsIgnoreCase("expsEndTime")) {
                currentNotice.setContent(textBuffer.toString().trim());
            }else if (localName.equalsIgnoreCase("closedOPT")){
            	currentNotice.setTitle(textBuffer.toString().trim());
            }else if (localName.equalsIgnoreCase("provide")){
            	currentNotice.setUrl(textBuffer.toString().trim());
            }else if (localName.equalsIgnoreCase("required")){
            	currentNotice.setBody(textBuffer.toString().trim());
            }
            
        }
        
        // Start tags do not clear the buffer, so at each end tag it holds all text since the
        // previous end tag, including whitespace around nested tags. The trim calls above strip
        // that whitespace.
        textBuffer.setLength(0);
    }

    // start document event
    @Override
    public void startDocument() {
        textBuffer = new StringBuilder();
        noticeList = new ArrayList<NoticeItem>();
        currentNotice = null;
    }

    // end document event
    @Override
    public void endDocument() {
        if (callback == null) {
        	return;
        }

        callback.setNotices(noticeList);
    }
}
