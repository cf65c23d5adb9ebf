/*
 * Exposes a byte range as an input stream, optionally gunzipping it first while keeping the bytes
 * before the range in place. wrap decides whether inflate runs and then adjusts the length so the
 * stream covers exactly the decompressed payload.
 */
package app.db;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipStream extends ByteArrayInputStream {

	public int offset;
	public int length;

	public GzipStream(byte[] buf, int offset, int length) {
		super(buf, offset, length);
		this.offset = offset;
		this.length = length;
	}

	public byte[] getBuffer() {
		return this.buf;
	}

	public static GzipStream wrap(byte[] src, int offset, int length, boolean gzip) throws IOException {

		if (gzip) {
			src = inflate(src, offset, length);
			// The inflated array keeps the original offset prefix. With offset 4 and 100 inflated
			// bytes, the new array is 104 long and the length becomes 100.
			length = src.length - offset;
		}
		return new GzipStream(src, offset, length);
	}

	// returns the first srcOffset bytes of buffer followed by the inflated data
	private static byte[] inflate(byte[] buffer, int srcOffset, int srcLength) throws IOException {

		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(buffer, srcOffset, srcLength);
			GZIPInputStream gzipin = new GZIPInputStream(bais);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			byte[] buf = new byte[1024];
			int len;
			try {
				while ((len = gzipin.read(buf)) > 0) {
					baos.write(buf, 0, len);
				}
			} finally {
				gzipin.close();
			}
			bais.close();
			baos.close();

			byte[] out = new byte[baos.size() + srcOffset];
			System.arraycopy(buffer, 0, out, 0, srcOffset);
			byte[] inflatedBuffer = baos.toByteArray();
			System.arraycopy(inflatedBuffer, 0, out, srcOffset, inflatedBuffer.length);
			return out;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}
}
