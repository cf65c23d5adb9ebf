/*
 * Fetches an image over HTTP and decodes it into a Bitmap in one blocking call. Only a 200
 * response is decoded; any other status, an IOException or an undecodable body yields null, and
 * failures are logged.
 */
package com.nhn.android.maps.tile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {
	
	public static Bitmap download(String url) {
		Bitmap bitmap = null;
		InputStream stream = null;
		HttpURLConnection connection = null;
		
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// For other status codes the body is never read and null is returned.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				stream = connection.getInputStream();
				// decodeStream returns null for data it cannot decode.
				bitmap = BitmapFactory.decodeStream(stream);
			}
		} catch (IOException e) {
			Log.e("ImageUtilities", "Could not load image from " + url, e);
			
		} finally {
			// The stream is closed and the connection released even after a decode error.
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (IOException e) {
				Log.e("ImageUtilities", "Could not load image from " + url, e);
			}
			if (connection != null) {
				connection.disconnect();
			}
		}

		return bitmap;
	}

}
