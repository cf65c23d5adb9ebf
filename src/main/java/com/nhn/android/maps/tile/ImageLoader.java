package com.nhn.android.maps.tile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class ImageLoader {
	
	/**
	 * Returns null on a non-200 status, on an IO error, or when the bytes do not decode.
	 */
	public static Bitmap download(String url) {
		HttpGet request = new HttpGet(url);
		Bitmap bitmap = null;
		InputStream stream = null;
		
		HttpResponse response;
		HttpEntity entity = null;
		
		try {
			response = HttpHelper.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				entity = response.getEntity();
				
				try {
					stream = entity.getContent();
					bitmap = BitmapFactory.decodeStream(stream);
					
				} catch (IOException e) {
					Log.e("ImageUtilities", "Could not load image from " + url, e);
					
				} finally {
					Closeables.close(stream);
					Closeables.close(null);
				}
			}
		} catch (IOException e) {
			Log.e("ImageUtilities", "Could not load image from " + url, e);
			
		} finally {
			// The entity is consumed in all cases so the connection is released even after a
			// decode error.
			if (entity != null) {
				try {
					entity.consumeContent();
				} catch (IOException e) {
					Log.e("ImageUtilities", "Could not load image from " + url, e);
				}
			}
		}

		return bitmap;
	}

}
