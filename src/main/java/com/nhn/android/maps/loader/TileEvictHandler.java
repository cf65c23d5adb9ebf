/*
 * Marks queued network sessions as reused, scanning from the end of the vector. A session is
 * marked when the handler is cancelled or when the session task's id or type equals the configured
 * values.
 */
package com.nhn.android.maps.loader;

import app.db.NwSession;
import app.util.Checks;

import java.util.Vector;

class TileEvictHandler extends BaseTileHandler {
	
	private boolean cancelled;
	private boolean keepLatest;
	private int minLevel = -1;
	private int maxLevel = -1;
	/**
	 * A session already flagged as reused also counts as a match; -1 turns off the id or type
	 * test.
	 */
	private boolean shouldEvict(NwSession session) {
		
		if(cancelled) session.reused = true;
		if(minLevel != -1 && session.task.getId() == minLevel) session.reused = true;
		if(maxLevel != -1 && session.task.getType() == maxLevel) session.reused = true;
		
		return session.reused;
	}
	
	public void setMinLevel(int zoomLevel, boolean keepLatest) {
		this.minLevel = zoomLevel;
		this.keepLatest = keepLatest;
	}
	
	public void setMaxLevel(int zoomLevel, boolean keepLatest) {
		this.maxLevel = zoomLevel;
		this.keepLatest = keepLatest;
	}

	
	@Override
	public void onComplete(Object data, int requestType, int requestId) {
		if(!Checks.isNotNull(data)) return;
		
		Vector<NwSession> sessions = (Vector<NwSession>)data;
		NwSession session;
		// Without cancel or keepLatest, the loop stops at the first match from the end; for
		// example, with sessions [A,B,C] where only B matches, B is marked and A is never checked.
		for (int i = sessions.size()-1;i>=0;i--) {
			session = sessions.get(i);
			if(session.task == null) continue;
			if(!shouldEvict(session)) continue;
			// stop at the first marked session unless every session is being marked or kept
			if(cancelled || keepLatest) continue;
			return;
		}
	}
	
	public void cancel() {
		cancelled = true;
	}

}
