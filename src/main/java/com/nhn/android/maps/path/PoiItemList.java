/*
 * Owns an ordered list of PoiItem objects that share one drawable provider. createItem builds an
 * item with flags 0 and adds it. addItem installs an optional image, attaches the provider when
 * the item's icon key is positive, appends the item and numbers it by list position. When
 * hideOnAdd is set, each added item is marked not floating. prepare and release do nothing.
 */
package com.nhn.android.maps.path;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.nhn.android.maps.OverlayItem;
import com.nhn.android.maps.path.PoiItem.PoiDrawableProvider;
import com.nhn.android.maps.projection.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

public class PoiItemList {
	private final List<PoiItem> items;
	private final PoiDrawableProvider provider;
	private final boolean hideOnAdd;

	public PoiItemList(int size, PoiDrawableProvider p) {
		this(size, p, false);
		return;
	}

	public PoiItemList(final int size, final PoiDrawableProvider p, final boolean hideOnAdd) {
		items = new ArrayList<PoiItem>(size);

		this.provider = p;
		this.hideOnAdd = hideOnAdd;
		return;
	}

	public void prepare(int newMaxCount) {
		return;
	}

	private PoiItem addItem(PoiItem newItem, final Drawable image) {
		if (newItem != null) {
			if (image != null) {
				newItem.setMarker(image);

				final Rect bounds = image.getBounds();
				if (bounds.isEmpty()) {
					OverlayItem.bottomCenterBounds(image);
				}
			}

			// Items without a positive icon key never get the provider, so their getMarker falls
			// straight through to the base marker.
			if (newItem.updateVisibility() > 0) {
				newItem.setProvider(provider);
			}
			items.add(newItem);
			// order equals the new size, so the first item gets 1 and the tenth gets 10.
			newItem.setOrder(items.size());
			if (hideOnAdd) {
				newItem.setFloating(false);
			}
		}
		return newItem;
	}

	public int getItemCount() {
		return items.size();
	}

	public PoiItem createItem(GeoCoordinate coord, String title, int markerId,
			Object tag) {
		// With flags 0, none of PoiItem's locked, visible or right-aligned bits are set.
		final PoiItem item = new PoiItem(coord, title, markerId, tag, 0);
		addItem(item, null);
		return item;
	}

	/**
	 * Out-of-range indexes, negatives included, return null instead of throwing.
	 */
	public PoiItem getItem(int index) {
		if (index >= 0 && index < items.size()) {
			return items.get(index);
		}
		return null;
	}

	public void release() {

		return;
	}
}
