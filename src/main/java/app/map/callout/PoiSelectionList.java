/*
 * Ordered list of (overlay, item) pairs. Lookup and removal compare both parts by identity and act
 * on the first match only.
 */
package app.map.callout;

import java.util.ArrayList;

public class PoiSelectionList {

	private final ArrayList<PoiSelectionEntry> entries;

	public int size() {
		return entries.size();
	}

	/**
	 * Returns -1 when no entry has this exact owner and item.
	 */
	public int indexOf(PoiDataOverlay owner, com.nhn.android.maps.path.PoiItem item) {
		PoiSelectionEntry entry;
		for (int i = 0, size = entries.size(); i < size; i++) {
			entry = entries.get(i);
			if (entry.getItem() == item && entry.getOwner() == owner) {
				return i;
			}
		}

		return -1;
	}

	public PoiSelectionEntry get(int index) {
		// Out-of-range indexes give null instead of throwing.
		return ((index < 0 || index >= entries.size()) ? null : entries
				.get(index));
	}

	public void insert(PoiDataOverlay owner, com.nhn.android.maps.path.PoiItem item, int index) {
		PoiSelectionEntry e = new PoiSelectionEntry(owner, item);
		// index must be from 0 to size(), or ArrayList throws IndexOutOfBoundsException.
		entries.add(index, e);
	}

	public void clear() {
		entries.clear();
	}

	public void add(PoiDataOverlay owner, com.nhn.android.maps.path.PoiItem item) {
		PoiSelectionEntry e = new PoiSelectionEntry(owner, item);
		entries.add(e);
	}

	public boolean removeAt(int index) {
		// Throws for an out-of-range index; add and insert never store null, so a stored entry
		// always gives true.
		return (entries.remove(index) != null);
	}

	/**
	 * Removes only the first matching entry, so a pair added twice leaves one copy.
	 */
	public boolean remove(PoiDataOverlay owner, com.nhn.android.maps.path.PoiItem poiItem) {
		PoiSelectionEntry entry;
		for (int i = 0, size = entries.size(); i < size; i++) {
			entry = entries.get(i);
			if (entry.getItem() == poiItem && entry.getOwner() == owner) {
				return removeAt(i);
			}
		}
		return false;
	}

	public PoiSelectionList() {
		super();
		entries = new ArrayList<PoiSelectionEntry>();
	}
}
