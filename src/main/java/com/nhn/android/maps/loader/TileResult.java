/*
 * Error code and message posted instead of a parsed result; the BaseResult constructor needs
 * base.error to be set.
 */
package com.nhn.android.maps.loader;

import com.nhn.android.maps.model.BaseResult;

public class TileResult {
	public int code;
	public String message;
	
	public TileResult(int code, String message) {
		this.code = code;
		this.message = message;
	}
	
	public TileResult(BaseResult base) {
		this.code = base.error.code;
		this.message = base.error.message;
	}
}
