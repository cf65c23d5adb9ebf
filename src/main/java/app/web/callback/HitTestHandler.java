/*
 * Declares callbacks for long-press hit testing on a view: whether a hit exists, long-click
 * handling at an optional position, image detection, and access to a thumbnail and the view.
 */
package app.web.callback;

import android.graphics.Bitmap;
import android.view.View;

import app.webview2.WebChromeHandler;

/**
 *Description: 컨텍스트 메뉴를 출력해야 할때
 */
public interface HitTestHandler {

	boolean hasHitTest();
	
	boolean onLongClick(View target, WebChromeHandler.Callback callback);
	
	boolean onLongClickAt(View target, WebChromeHandler.Callback callback, int position);
	
	boolean isImageHit();
	
	Bitmap getThumbnail();
	
	View getView();
}
