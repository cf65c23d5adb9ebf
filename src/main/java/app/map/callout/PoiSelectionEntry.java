package app.map.callout;

import com.nhn.android.maps.path.PoiItem;

/**
 * One POI of a list popup, with the overlay that holds it.
 */
public class PoiSelectionEntry {

	private final PoiDataOverlay owner;
	private final PoiItem item;

	public PoiSelectionEntry(PoiDataOverlay owner, PoiItem item) {
		this.owner = owner;
		this.item = item;
	}

	public PoiDataOverlay getOwner() {
		return owner;
	}

	public PoiItem getItem() {
		return item;
	}

	public PoiDataOverlay getOverlay() {
		return owner;
	}

	public PoiItem getPoi() {
		return item;
	}
}
