/*
 * Keeps a fixed number of NwSession objects created up front and lends them out, blocking acquire
 * until release returns one. An interrupted wait returns null instead of a session.
 */
package app.db;

import android.util.Log;

import java.util.ArrayList;

public class SessionPool {

	private final ArrayList<NwSession> sessions;
    private int capacity = 5;

	public SessionPool(int count) {
        capacity = count;
        sessions = new ArrayList<NwSession>();
		fill();
	}

	private void fill() {

		for (int i = 0; i < capacity; i++) {
			NwSession session = new NwSession();
			sessions.add(session);
		}
	}

	public NwSession acquire() {
        synchronized (sessions) {
            while(sessions.size() == 0) {
                try {
                    sessions.wait();
                } catch (InterruptedException e) {
                    Log.e("NwSessionPool", "poolArray can't wait~");
                    return null;
                }
            }

            return sessions.remove(0);
        }
	}

	/**
	 * Sessions are not reset here, so a released one keeps its fields until reset is called on it.
	 */
	public void release(NwSession session) {
        synchronized (sessions) {
            sessions.add(session);
            sessions.notify();
        }
	}
}
