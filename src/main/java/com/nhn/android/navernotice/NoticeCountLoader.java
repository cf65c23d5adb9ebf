/*
 * Fetches an unread-notice count from the notice server and hands it to a listener on the main
 * thread. loadNoticeCount stores the listener and context, creates an AsyncHttpSender and queues a
 * URL built from NoticeManager's static settings, the app version and the stored count update
 * time. The response callback parses the body with NoticeCountHandler and posts the count to the
 * context's main looper. Both success and failure end in releaseThread, which shuts the sender
 * down. The context and listener fields are shared between the request setup and the callback.
 */
package com.nhn.android.navernotice;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class NoticeCountLoader {

    private Context context = null;
    private NoticeManager.NoticeListener countListener;
    private AsyncHttpSender httpThread = null;

    /**
     * The base URL comes from apiBaseUrl when it is set. Otherwise serverMode picks the base: 1 is
     * the production host with the test flag, 2 is the alpha host, and any other value is plain
     * production. The same query parameters are then appended to any of these bases.
     */
    private String buildCountUrl() {
        // Sent as appVer when context is null or the package lookup throws NameNotFoundException.
        String appVersion = "xxx";
        try {
            if (context != null) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersion = String.valueOf(packageInfo.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Unlike the version lookup above, this call reads SharedPreferences through context, so a
        // null context fails here. On first use it seeds a value three days in the past.
        long noticeCountUpdateTimeAsLong = NoticeUtil.getCountUpdateTime(context);

        Date pastDate = new Date(noticeCountUpdateTimeAsLong);

        String baseUrl;
        if(NoticeManager.apiBaseUrl != null) {
        	baseUrl = NoticeManager.apiBaseUrl + "/moaNotice/moa/count.xml?os=android";

        	if(NoticeManager.testMode) baseUrl += "&br=test";
        }else {
        	switch (NoticeManager.serverMode) {
            case 1 :
            	 baseUrl = "http://api.notices.example/notice/count.do?os=android&br=test";
                 break;
                 
            case 2:
                 baseUrl = "http://alpha.api.notices.example/notice/count.do?os=android";
                 break;
                 
            default :
            	 baseUrl = "http://api.notices.example/notice/count.do?os=android";
            	 break;
            }
        }

        StringBuilder builder = new StringBuilder(baseUrl);
        builder.append("&osVer=");
        builder.append(Build.VERSION.RELEASE);
        builder.append("&app=");
        builder.append(NoticeManager.appId);
        builder.append("&ver=");
        builder.append("3.0");
        builder.append("&appVer=");
        builder.append(appVersion);

        // Both patterns use the device's default time zone and locale, so readDate and readTime
        // give the stored instant in local time, as "yyyy-MM-dd" and "HH:mm".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String readDate = format.format(pastDate);
        builder.append("&readDate=");
        builder.append(readDate);

        format = new SimpleDateFormat("HH:mm");
        String readTime = format.format(pastDate);
        builder.append("&readTime=");
        builder.append(readTime);
        
        if (NoticeManager.language != null) {
        	builder.append("&language="+NoticeManager.language);
        }

        return builder.toString();
    }

    /**
     * Nulling the field after shutdown makes repeated calls harmless; only the first call reaches
     * shutdown.
     */
    private void releaseThread() {
        if (httpThread != null) {
            httpThread.shutdown();
            httpThread = null;
        }
    }

    private AsyncHttpSender.ResponseListener responseCallback = new AsyncHttpSender.ResponseListener() {
        @Override
        public void onFailure(String responseMessage) {
            releaseThread();
        }
        	
        @Override
        public void onSuccess(String responseMessage, InputStream responseStream) {
            NoticeCountHandler handler = null;
            try {
                XMLReader xmlReader = XMLReaderFactory.createXMLReader();
                try {
                    // Turns off resolution of external general and parameter entities. A reader
                    // that rejects these features throws SAXException, and it is then used with
                    // its defaults.
                    xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException ignored) {
                    // the reader may not support these features
                }
                handler = new NoticeCountHandler();
                xmlReader.setContentHandler(handler);
                xmlReader.setErrorHandler(handler);

                InputSource inputSource = new InputSource(responseStream);
                xmlReader.parse(inputSource);
                
                // The count is delivered through a Handler on the main looper, so the listener
                // runs on the UI thread. With a null context, the parsed count is never delivered.
                if(context != null) {
					Handler mHandler = new Handler(context.getMainLooper());  
					// Anonymous classes can only capture effectively final locals, so the handler
					// is copied into a final variable.
					final NoticeCountHandler handler_ui = handler;
					
					mHandler.post(new Runnable() {
					    public void run() {
				            if (countListener != null) {
				            	countListener.onStatus(handler_ui.getCount());
				            }
					    }
					});	
                }
            } catch (SAXException e) {
                // On a parse or read error the error is only logged, and the listener is not
                // called.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                releaseThread();
            }
        }
    };

    /**
     * The listener and context are assigned before buildCountUrl runs, because the URL reads the
     * package version and stored update time through context.
     */
    public void loadNoticeCount(NoticeManager.NoticeListener countListener, Context context) {
        this.countListener = countListener;
        this.context = context;

        httpThread = new AsyncHttpSender(responseCallback, "NewNoriceCountThread");

        String url = buildCountUrl();

        httpThread.enqueueRequest(url);
    }
}
