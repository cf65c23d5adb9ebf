/*
 * Map marker item that can get its normal and selected icons lazily from a PoiDrawableProvider,
 * keyed by an icon resource id, and caches each icon once it has been created. Lock, visibility
 * and right-alignment are read from a flags bit mask. PoiItemList attaches the provider only when
 * the key is positive, and getMarker uses the provider only in that case. floating is set from the
 * title at construction and can be changed later; the owning list assigns order.
 */
package com.nhn.android.maps.path;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.nhn.android.maps.OverlayItem;
import com.nhn.android.maps.projection.GeoCoordinate;

public class PoiItem extends OverlayItem {
	/**
	 * Each constant tests one bit of flags; for example, flags 12 is both locked and visible.
	 */
	private static final int FLAG_LOCKED = 8;
	private static final int FLAG_VISIBLE = 4;
	private static final int FLAG_RIGHT_ALIGNED = 0x80;

	private PoiDrawableProvider provider;

	private boolean initialized;
	private boolean floating;
	private Object tag;
	private Drawable normalIcon;
	private Drawable selectedIcon;
	private int order;
	private int providerKey;
	private int flags;

	/**
	 * init zeroes providerKey, so the key has to be assigned after the delegating constructor;
	 * reversing the two steps would lose it.
	 */
	public PoiItem(GeoCoordinate pixelPoint, String title, int iconResourceId,
			Object tag, int flags) {
		this(pixelPoint, title, null, null, tag, flags);
		this.providerKey = iconResourceId;
		return;
	}

	public PoiItem(GeoCoordinate pixelPoint, String title, String subTitle,
			Drawable marker, Object tag, int flags) {
		super(pixelPoint, title, subTitle, marker);
		init(tag, flags);
		return;
	}

	private void init(Object tag, int flags) {
		this.tag = tag;
		this.providerKey = 0;
		this.provider = null;
		this.flags = flags;

		// floating ends up false when isTitleEmpty() reports true, and true otherwise.
		final boolean hasTitle = super.isTitleEmpty();
		if (hasTitle) {
			floating = false;
		} else {
			floating = true;
		}

		initialized = true;
		return;
	}

	/**
	 * Returns the flags given at construction and changes no state.
	 */
	public int reset() {
		return flags;
	}

	/**
	 * Acts only when the key is positive and a provider is set. It takes the cached icon for the
	 * selected or normal state and installs it as the marker, calling bottomCenterBounds when its
	 * bounds are empty. When the cache for that state is empty, it asks the provider, caches a
	 * non-null result and installs it the same way. In every case the returned value comes from
	 * the base getMarker.
	 */
	@Override
	public Drawable getMarker(int stateFlags) {
		if (providerKey > 0 && provider != null) {
			final boolean isSelected = isStateSelected(stateFlags);
			Drawable marker = ((isSelected) ? selectedIcon : normalIcon);

			if (marker != null) {
				if (marker != super.marker) {
					super.setMarker(marker);
					final Rect bounds = marker.getBounds();
					if (bounds.isEmpty()) {
						OverlayItem.bottomCenterBounds(marker);
					}
				}
				return super.getMarker(stateFlags);
			}

			// A null from the provider is not cached, so the provider is asked again on the next
			// call for that state.
			marker = provider.createIcon(providerKey, stateFlags, this);
			if (marker != null) {
				if (isSelected) {
					selectedIcon = marker;
				} else {
					normalIcon = marker;
				}
			}

			if (marker != null && marker != super.marker) {
				super.setMarker(marker);
				final Rect bounds = marker.getBounds();
				if (bounds.isEmpty()) {
					OverlayItem.bottomCenterBounds(marker);
				}
			}
		}

		return super.getMarker(stateFlags);
	}

	protected void setProvider(PoiDrawableProvider p) {
		provider = p;
	}

	public boolean isLocked() {
		return ((flags & FLAG_LOCKED) != 0);
	}

	/**
	 * Returns providerKey unchanged; PoiItemList attaches the provider only when this value is
	 * positive.
	 */
	public int updateVisibility() {
		return providerKey;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void setFloating(boolean floating) {
		this.floating = floating;
	}

	/**
	 * Creates the info icon once, while selectedMarker is null. The info icon is created only
	 * when a provider has been set.
	 */
	@Override
	protected Drawable getSelectedDrawable() {
		if (super.selectedMarker == null) {
			// The result is used only for the null log message, but the call can also install a
			// provider icon as the marker.
			final Drawable marker = getMarker(0);
			if (marker == null) {
				Log.i("NMapPOIitem", "getInfoLayer: getMarker() returns null.");
			}

			final Drawable selected = (provider != null) ? provider.createInfoIcon(this) : null;
			if (selected != null && selected != super.selectedMarker) {
				super.setSelectedMarker(selected);
				final Rect bounds = selected.getBounds();
				if (bounds.isEmpty()) {
					OverlayItem.bottomCenterBounds(selected);
				}
			}
		}

		return super.getSelectedDrawable();
	}

	public boolean isRightAligned() {
		return ((flags & FLAG_RIGHT_ALIGNED) != 0);
	}

	public int getOrder() {
		return order;
	}

	public boolean isFloating() {
		return floating;
	}

	public void setOrder(int order) {
		this.order = order;
		return;
	}

	public Object getTag() {
		return tag;
	}

	public boolean isVisible() {
		return ((flags & FLAG_VISIBLE) != 0);
	}

	/**
	 * Supplies drawables on demand. createIcon receives the item's key, the state flags and the
	 * item itself, and createInfoIcon supplies the selected drawable.
	 */
	public interface PoiDrawableProvider {

		Drawable createIcon(int providerKey, int stateFlags, OverlayItem item);

		Drawable createInfoIcon(OverlayItem item);

	}

}
