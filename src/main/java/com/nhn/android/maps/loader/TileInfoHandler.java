package com.nhn.android.maps.loader;

import android.os.Message;

import com.nhn.android.maps.model.AddressInfo;

import java.io.InputStream;

class TileInfoHandler extends BaseTileHandler {

	@Override
	public void onComplete(Object data, int requestType, int requestId) {
		
		Message msg = null;
		// Only data with requestId 1030 is parsed. Any other case sends a TileResult whose code is
		// the requestId.
		if(data != null && requestId == 1030) {
			InputStream is = (InputStream)data;
			AddressInfo result = null;
			TileResult errResult;
			try {
				// Parse failures are swallowed. A null result is reported as code 1125.
				result = (AddressInfo)new DomReader(is, 2).parse();
			} catch (Exception e) {
				
			} finally {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
			if(result != null) {
				if(result.error == null) {
					// handler must be set, since every branch ends in handler.sendMessage.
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
		handler.sendMessage(msg);

	}

}
