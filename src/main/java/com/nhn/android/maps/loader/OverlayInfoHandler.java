/*
 * Parses an XML reply with DomReader mode 1 into a TileSet and posts one of four things: the
 * TileSet itself on success, its embedded error as a TileResult, code 1125 when parsing yields
 * nothing, or the request id as the code when the download did not succeed.
 */
package com.nhn.android.maps.loader;

import android.os.Message;

import com.nhn.android.maps.model.TileSet;

import java.io.InputStream;

class OverlayInfoHandler extends BaseTileHandler {

	@Override
	public void onComplete(Object data, int requestType, int requestId) {
		
		Message msg = null;
		if(data != null && requestId == 1030) {
			InputStream is = (InputStream)data;
			TileSet result = null;
			TileResult errResult;
			try {
				result = (TileSet)new DomReader(is, 1).parse();
			} catch (Exception e) {
				
			} finally {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
			if(result != null) {
				if(result.error == null) {
					msg = Message.obtain(handler, what, result);
				} else {
					errResult = new TileResult(result);
					msg = Message.obtain(handler, what, errResult);
				}
				
			} else {
				errResult = new TileResult(1125, null);
				msg = Message.obtain(handler, what, errResult);
			}
		} else {
			TileResult errResult = new TileResult(requestId, null);
			msg = Message.obtain(handler, what, errResult);
		}
		// Exactly one Message is sent per call, so an init method must set handler beforehand.
		handler.sendMessage(msg);

	}
}
