/*
 * Routes URLs that URLUtil rejects as invalid to outside apps through IntentLauncher. onMessage
 * tries the scheme handler table first. On a device without telephony, an unhandled SMS URL gets a
 * not-supported dialog. Any other unhandled URL goes to a generic view or send intent. Priority
 * 1001 places it among the other plugins.
 */
package app.web.handler;

import android.app.Activity;

import app.log.Log;
import app.ui.dialog.ErrorDialogs;
import app.webview2.UrlUtils;
import app.webview2.WebViewPlugin;
import app.webview2.WebViewWrapper;

/**
 *Description: 웹 URL이 아닌 URL(스킴)을 인텐트로 외부 앱에서 열기 위한 핸들러.
 *
 */
public class AppLinkHandler extends WebViewPlugin {

	
	public ActivityProvider callback = null;
	
	public AppLinkHandler(ActivityProvider callback) {
		super();

		this.callback = callback;
	}

	@Override
	public boolean onMessage(WebViewWrapper impl, String url, Object object) {

		// The provider is dereferenced outside the try block, so it must be non-null when a
		// message arrives.
		Activity activity = callback.getActivity();
		boolean handled = false;

		try{
			handled = IntentLauncher.openBySchemeHandler(activity, url);
			
			if(!handled && !IntentLauncher.hasTelephony(activity) && UrlUtils.isSmsUrl(url)){
				if(handler!=null){
					ErrorDialogs.buildNotSupportedDialog(activity).show();
					handled = true;
				}
			}else if(!handled){
				IntentLauncher.openUrl(activity, url);
				handled = true;
			}
		} catch (Exception e) { 
			// An exception keeps whatever handled value was reached, so a failure before any
			// launch returns false.
			Log.ignoreException(e); 
		}
		
		return handled;
	}

	/** 외부에서 열리도록 URL이 들어오는 경우 */
	@Override
	public boolean shouldOverrideUrl(String url) {
		// An http or https URL passes validation and is left to the web view, while tel:123 fails
		// and is claimed here.
		return !IntentLauncher.isValidUrl(url);
	}
	
	/** 우선 순위 줌 */
	@Override
	public int getPriority() {
		return 1001;
	}
}
