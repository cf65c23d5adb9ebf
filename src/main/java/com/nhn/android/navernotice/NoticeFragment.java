/*
 * A MiniBrowserFragment subclass that shows a notice page and, for event notices, adds close and
 * "don't show again" controls. readIntent fills the mode, notice seq, close option and event flag
 * from the launching intent. attachVideoContainer adjusts the web view settings; in mode 2 it then
 * calls initViews, which lays out and wires the buttons according to the close option. Closing by
 * back press or by button posts message 0 to NoticeManager's handler. URL loads and page events go
 * to NoticeManager's urlHandler and lifecycleListener when those are set.
 */
package com.nhn.android.navernotice;

import com.naver.labs.watch.R;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.webview2.WebSettingsEx;
import app.webview2.WebViewWrapper;
import com.nhn.android.minibrowser.MiniBrowserFragment;

public class NoticeFragment extends MiniBrowserFragment {
    
	private int noticeSeq;
	private Button btnOk = null;
	private Button btnAgain = null;
	private TextView dayTextArea;
	public String eventOpition;
	public boolean eventType;

	/**
	 * The runnable is posted rather than run inline, so the close message goes out after the
	 * current work on this thread's looper finishes.
	 */
	private final Runnable notifyCloseRunnable = new Runnable() {
        @Override
        public void run() {
            //브라우저 창이 완전히 닫힌 후 실행할 이벤트
            Handler h = NoticeManager.getInstance().getHandler();
            h.sendMessage(Message.obtain(h, 0));
        }
    };
    private void postCloseNotification() {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the UI thread.
        Handler h = new Handler();
        h.post(notifyCloseRunnable);
    }
	
	@Override
	public boolean handleBackPressed(){
        // The notification is queued before the base class handles the back press, so it is sent
        // even if the base class finishes the activity.
        postCloseNotification();
	    return super.handleBackPressed();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebViewWrapper view, String url){ 
		 // When a urlHandler is registered, its result alone decides whether the load is
		 // overridden, and the base class is not consulted.
		 NoticeManager.UrlHandler h = NoticeManager.getInstance().urlHandler;
		 if( h != null){ 
		     return h.handleUrl(url, getActivity());
		 }
		 
		 return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public boolean shouldOverrideUrl(String title, boolean isLoading, boolean isRedirect) {
	    // Just having a lifecycle listener makes this return true after onHide; the base class
	    // runs only when no listener is set.
	    NoticeManager.NoticeStateListener l = NoticeManager.getInstance().lifecycleListener;
	    if (l != null) {
	        l.onHide();
	        return true;
	    }
	    return super.shouldOverrideUrl(title, isLoading, isRedirect);
	}
	
    /**
     * Returns true only when a listener was present to receive onShow.
     */
    public boolean onUrlChanged(String url) {
	    NoticeManager.NoticeStateListener l = NoticeManager.getInstance().lifecycleListener;
        if (l != null) {
            l.onShow();
            return true;
        }
        return false;
    }
	
	/**
	 * Only for event notices. A dontShowDt of "NULL" or empty hides the day text and centers the
	 * close button. "0" or null shows the never-again text. Any other value is formatted into the
	 * promotion text; for example "3" fills the resource string with 3. Every case except the
	 * hidden one then adds an align-right rule to the close button's params.
	 */
	private void initBtn(boolean eventType, String dontShowDt) {
		if(eventType) {
			//버튼 처리 
			if(dontShowDt != null) {
		    	if(dontShowDt.equals("NULL") || "".equals(dontShowDt)) {
		    		dayTextArea.setVisibility(View.GONE);
		    		
		    		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btnOk.getLayoutParams();
		    		lp.addRule(RelativeLayout.CENTER_IN_PARENT, R.id.notice_close);
		    		btnOk.setLayoutParams(lp);
		    	}else if(dontShowDt.equals("0")) {
		    		dayTextArea.setText(R.string.notice_dont_show_agin_text);
		    	}else {
		    		dayTextArea.setText(String.format(getResources().getString(R.string.notice_promotion_text, dontShowDt)));
		    	}
			}else {
				dayTextArea.setText(R.string.notice_dont_show_agin_text);
			}
				
			if(!(dontShowDt != null && (dontShowDt.equals("NULL") || "".equals(dontShowDt)))) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btnOk.getLayoutParams();
	    		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.notice_close);
			}
		}

	}
	    
	/**
	 * The "again" button is wired only when the option is null or not "NULL"/empty. A click with a
	 * null or "0" option saves -1. Any other option is parsed as a day count; for example "3"
	 * stores a reopen time three days ahead. A non-numeric option makes Integer.parseInt throw
	 * before the notice closes.
	 */
	private void initButtonListener(boolean eventType, final String dontShowDt) {
		if(!eventType) return;
		
		if (dontShowDt == null || !(dontShowDt.equals("NULL") || "".equals(dontShowDt))) {
            btnAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isDontShowAgain = true;
                    if (dontShowDt != null && !"0".equals(dontShowDt)) {
                        isDontShowAgain = false;
                    }
                    NoticeUtil.saveNoticeDays(getActivity(), noticeSeq, isDontShowAgain ? -1 : Integer.parseInt(dontShowDt));
                    closeNotice();
                    ClickLogger.logClick(isDontShowAgain ? "evt.never" : "evt.00day");
                }
            });
		}
	    
	    btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
	            closeNotice();
	            // The close button logs "evt.X" for a "NULL" or empty option, "evt.neverX" for
	            // null or "0", and "evt.00dayX" for anything else.
	            String clickAction = "evt.neverX";
				if(dontShowDt != null && (dontShowDt.equals("NULL") || "".equals(dontShowDt))) {
					clickAction = "evt.X";
				}else if(dontShowDt == null || "0".equals(dontShowDt)) {
					clickAction = "evt.neverX";
				}else {
					clickAction = "evt.00dayX";
				}
				ClickLogger.logClick(clickAction);
			}
		});
	    
	}

	@Override
	public void attachVideoContainer(final ViewGroup contentContainer, final WebViewWrapper wWrapper) {
	    super.attachVideoContainer(contentContainer, wWrapper);

	    WebSettingsEx settingsEx = wWrapper.getSettingsEx();
	    // user-agent 에 platform 정보 추가
	    if (NoticeManager.platform != null) {
		    String userAgent = settingsEx.getUserAgent();
		    settingsEx.setUserAgent(userAgent + " " + NoticeManager.platform);
	    }
	    // JavaScript is turned off for notice pages after the user agent is extended with the
	    // platform string.
	    settingsEx.setJavaScriptEnabled(false);
	    
	    // Only mode 2, read from the intent in readIntent, gets the event toolbar controls.
	    if(mode == 2) {
			initViews();
		}
    }
	

	public void closeNotice() {
	    postCloseNotification();
		getActivity().finish();
	}
	
    public void initViews() {
		dayTextArea = (TextView)toolbar.findViewById(R.id.notice_promotion_text);
		btnOk = (Button)toolbar.findViewById(R.id.notice_close);
		btnAgain = (Button) toolbar.findViewById(R.id.notice_promotion_text);
		
        // All three paths call initBtn and initButtonListener with the same arguments. Only the
        // "NULL"/empty path runs them in the reverse order.
        if ((eventOpition == null)) {
            initBtn(eventType, eventOpition);
            initButtonListener(eventType, eventOpition);
            return;
        }

        if (eventOpition.equals("NULL") || "".equals(eventOpition)) {
            initButtonListener(eventType, eventOpition);
            initBtn(eventType, eventOpition);
            return;
        }

        if (eventOpition.equals("0")) {

        }
        initBtn(eventType, eventOpition);
        initButtonListener(eventType, eventOpition);
    }
    
    
	@Override
	public void readIntent(Intent intent) {
		// Defaults when extras are missing: mode 0, seq -1, closeOption null and eventtype false.
		mode = intent.getIntExtra("mode", 0);
		noticeSeq = intent.getIntExtra("seq",-1);
		eventOpition = intent.getStringExtra("closeOption");
		eventType = intent.getBooleanExtra("eventtype", false);


	}
	@Override
	public void onConfigurationChanged(Configuration config) {
	    super.onConfigurationChanged(config);
	    if (this.webView != null) {
	        this.webView.requestLayout();
	    }
	}

	@Override
	public View createBottomView(View toolbar) {
	    // Only mode 0 keeps the base bottom view; every other mode gets none.
	    return mode == 0 ? super.createBottomView(toolbar) : null;
	}
}
