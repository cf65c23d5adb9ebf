/*
 * Holds the mutable per-request state of one network exchange: the bound Task, its parsed URL and
 * port, the socket channel, the response buffer and transfer counters. bind fills the request
 * fields from a Task. reset puts the state, request and response fields back to their starting
 * values so the object can be handed out again from a pool.
 */
package app.db;

import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.SocketChannel;

public class NwSession {

	private int state = 0;

	private URL url;

	public String urlText;
	public String label;

	public Task task;

	public int port = 80;

	public SocketChannel channel;

	public byte[] buffer = null;
	/** Bytes of the response held in buffer. */
	public int length = 0;

    public int retryCount = 0;

	public int statusCode = 0;

	public int readBytes = 0;
	public int writtenBytes = 0;

	public int errorCode = 0;
	public boolean closed = false;

	public int sequence = 0;
	public boolean keepAlive = false;
	public boolean chunked = false;

	public long deadline = 0;

	public int bodyOffset = 0;
	public int bodyLength = 0;

	public long lastUsed;
	public long timestamp = 0L;
	public boolean reused = false;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void bind(Task task) throws MalformedURLException {

		this.urlText = task.getUrl();

		// A URL that fails to parse is logged and leaves url null instead of propagating, so
		// callers must check getUrl; urlText still holds the raw string.
		try {
			setUrl(new URL(task.getUrl()));
		} catch (Exception e) {
			setUrl(null);
			Log.e("NWSession", "makeInfo url " + urlText);
		}

		this.task = task;

		// URL.getPort returns -1 when no port is given, so both that case and a null URL fall back
		// to 80.
		this.port = url != null ? url.getPort() : -1;
		if (this.port <= 0) {
			this.port = 80;
		}
	}

	public void setUrl(URL url) {
		this.url = url;
	}

	public URL getUrl() {
		return this.url;
	}

	public void reset() {

		setUrl(null);
		state = 0;

		urlText = null;
		label = null;

		this.label = null;
		this.port = 80;

		channel = null;
		this.buffer = null;
		this.length = 0;
        this.retryCount = 0;

		this.statusCode = 0;
		this.readBytes = 0;
		this.writtenBytes = 0;
		this.errorCode = 0;
		this.closed = false;

		this.sequence = 0;
		this.keepAlive = false;
		this.chunked = false;
		this.deadline = 0;
		this.bodyOffset = 0;
		this.bodyLength = 0;
		this.timestamp = 0L;
		this.task = null;
		this.reused = false;
	}

}
