/*
 * Fetches the notice list over HTTP on a background sender and parses the XML reply with a SAX
 * handler that is given the NoticeManager. load stores the context and manager, then queues the
 * URL on a new AsyncHttpSender. The shared response callback parses on success, and finishLoading
 * runs after success, parse error and failure alike. finishLoading posts manager.finish to the
 * main looper when a context exists, else calls it directly, then shuts down and clears the
 * sender, so each load runs on its own sender.
 */
package com.nhn.android.navernotice;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class NoticeLoader {
    private NoticeManager manager;
    private Context context;

    /**
     * Shared by every load of this loader; it reads the manager field, so load must set that field
     * before the request is queued.
     */
    private AsyncHttpSender.ResponseListener responseCallback = new AsyncHttpSender.ResponseListener() {
        @Override
        public void onSuccess(String url, InputStream stream) {
            try {
                XMLReader xr = XMLReaderFactory.createXMLReader();
                try {
                    // External entities are switched off before parsing; a parser that rejects
                    // either feature still parses, just without that setting.
                    xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException ignored) {
                    // the parser may not support these features
                }
                // One handler object takes both content and error events and is handed the manager
                // it reports to.
                NoticeListHandler xmlParser = new NoticeListHandler(manager);
                xr.setContentHandler(xmlParser);
                xr.setErrorHandler(xmlParser);
                xr.parse(new InputSource(stream));
            }
            catch (SAXException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                // Runs after a parse or I/O error too, so the manager is told to finish whether or
                // not the list was read.
                finishLoading();
            }
        }

        @Override
        public void onFailure(String url) {
            finishLoading();
        }
    };

    private AsyncHttpSender requestThread = null;

    private void finishLoading() {
        if (this.context != null) {
            // finish opens dialogs, so it is posted to the main thread when a context gives access
            // to that thread's looper; without a context it runs on the sender's thread.
            new Handler(this.context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (manager != null) {
                        manager.finish();
                    }
                }
            });
        }
        else if (manager != null) {
            manager.finish();
        }

        // Clearing the field means a later load creates a fresh sender instead of reusing a shut
        // one.
        if (requestThread != null) {
            requestThread.shutdown();
            requestThread = null;
        }
    }

    public void load(String url, Context context, NoticeManager manager) {
        this.context = context;
        this.manager = manager;
        requestThread = new AsyncHttpSender(responseCallback, "NoticeRequestThread");
        requestThread.enqueueRequest(url);
    }
}
