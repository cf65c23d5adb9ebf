/*
 * Adapts a PoiItemList to the map's item overlay. size() and getItem() read straight from the
 * list, and while the base class populates, getItem also ORs each item's reset() result into flags
 * and records the last right-aligned item as pendingDrag. onTouchEvent first lets handleDrag take
 * moves of a dragged item. Otherwise, a down on a visible item schedules longPressRunnable, and up
 * or unhandled events cancel it. The drawing overrides place the dragged item at dragPoint and
 * scale a newly focused item from half to full size. Taps the base class ignores move pendingDrag
 * to the tapped point.
 */
package app.map.callout;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nhn.android.maps.NMapView;

/**
 * Overlay over one poiData list. A press on an item whose isVisible() holds is reported after 250 ms. When
 * flag 8 is set, a locked item follows the finger and is committed on release.
 */
public class PoiDataOverlay extends com.nhn.android.maps.ItemOverlay {

	/**
	 * Screen position of the last ACTION_DOWN the base class accepted; handleDrag measures finger
	 * travel from here.
	 */
	private int downX, downY;
	/**
	 * isSuppressed() returns true only while selectPoi is inside selectItem(index); it is reset to
	 * false right after.
	 */
	private boolean suppressed;
	/**
	 * itemRect is the dragged item's current screen bounds, one pixel larger on each side;
	 * dirtyRect is the union of its old and new bounds, used for partial redraws.
	 */
	private final Rect dirtyRect = new Rect(), itemRect = new Rect();
	/**
	 * itemPoint is the dragged item's screen position when the drag began; dragPoint is where it
	 * is drawn now.
	 */
	private final Point itemPoint = new Point(), dragPoint = new Point();
	/**
	 * Runs 250 ms after a press unless clearPressed removes it first.
	 */
	private final Runnable longPressRunnable;

	/**
	 * Created on the first animated frame after a focus change and reused until it has elapsed.
	 */
	private com.nhn.android.maps.geo.FloatAnimator scaleAnimation;
	/**
	 * animating is set by selectItem(int) and cleared by onDrawItem; the scale effect runs only
	 * when animateEnabled is also true.
	 */
	private boolean reportSelection, animating = false,
			animateEnabled = false;

	/**
	 * The item under a pending press and the event that began it; they are set and cleared
	 * together.
	 */
	private com.nhn.android.maps.path.PoiItem pressedItem;
	private MotionEvent pressEvent;
	/**
	 * OR of the reset() results of all populated items; bit 8 lets a down on a locked item start a
	 * drag.
	 */
	private int flags;

	private OnPoiDragListener dragListener;
	private OnPoiSelectionListener selectionListener;
	private OnPoiTouchFilter touchFilter;
	private OnPoiChangeListener destroyListener;
	private OnPoiClickListener clickListener;

	/**
	 * draggedItem is non-null from a drag's ACTION_DOWN until the next non-move event.
	 */
	private com.nhn.android.maps.path.PoiItem draggedItem, pendingDrag;

	private final com.nhn.android.maps.MapController controller;
	private final MapOverlayContainer overlayListener;
	private final com.nhn.android.maps.path.PoiItemList poiData;

	public boolean isSuppressed() {
		return suppressed;
	}

	/**
	 * Both poiItems and controller must be non-null, or IllegalArgumentException is thrown;
	 * district and overlayListener may be null.
	 */
	public PoiDataOverlay(com.nhn.android.maps.path.PoiItemList poiItems, Drawable district,
			com.nhn.android.maps.MapController controller, MapOverlayContainer overlayListener) {
		super(district);
		this.longPressRunnable = new Runnable() {

			@Override
			public void run() {
				if (pressedItem != null) {
					notifyTouched(pressedItem, pressEvent);
					// An item the touch filter hid (set to GONE) is dropped, so later events do
					// not clear the press again.
					if (pressedItem.getVisibility() != View.VISIBLE) {
						pressedItem = null;
					}
				}
			}
		};
		// Only drawables whose bounds are still empty are put at the bottom centre; bounds already set are kept.
		if (district != null) {
			Rect bounds = district.getBounds();
			if (bounds.isEmpty()) {
				com.nhn.android.maps.OverlayItem.bottomCenterBounds(district);
			}
		}
		if (poiItems == null) {
			throw new IllegalArgumentException(
					"NMapPOIdataOverlay cannot be created without instances of NMapPOIdata.");
		}

		if (controller == null) {
			throw new IllegalArgumentException(
					"NMapPOIdataOverlay cannot be created without instances of NMapController.");
		}
		this.controller = controller;
		this.overlayListener = overlayListener;
		this.poiData = poiItems;
		this.reportSelection = false;
		this.selectionListener = null;
		// Must come last: populate calls back size() and getItem(), which read poiData and write
		// flags and pendingDrag.
		reset();
	}

	/**
	 * Removing the callback keeps a released or cancelled press from being reported after 250 ms.
	 */
	private void clearPressed(NMapView mapView) {
		if (pressedItem != null) {
			pressedItem = null;
			pressEvent = null;
			mapView.removeCallbacks(longPressRunnable);
		}
	}

	/**
	 * Only a locked item starts a drag; the drag begins with dragPoint equal to the item's current
	 * screen point, and dragListener hears onDragStart.
	 */
	private void selectItem(NMapView mapView, com.nhn.android.maps.path.PoiItem item) {
		if (item != null && item.isLocked()) {
			draggedItem = item;
			mapView.getMapProjection().toScreenPoint(draggedItem.getPixelPoint(),
					itemPoint);
			computeItemBounds(draggedItem, itemPoint.x, itemPoint.y, itemRect);
			dragPoint.set(itemPoint.x, itemPoint.y);
			if (dragListener != null) {
				dragListener.onDragStart(this, draggedItem);
			}
		} else {
			draggedItem = null;
		}
	}

	private void pressItem(NMapView mapView, com.nhn.android.maps.path.PoiItem item, MotionEvent e) {
		if (item != null && item.isVisible()) {
			pressedItem = item;
			pressEvent = e;
			mapView.postDelayed(longPressRunnable, 250L);
		} else {
			pressedItem = null;
			pressEvent = null;
		}
	}

	/**
	 * Shifts the item's anchor-relative bounds to (x, y) and grows them by one pixel. Example:
	 * bounds (-10,-20,10,0) at (100,200) give (89,179,111,201).
	 */
	private void computeItemBounds(com.nhn.android.maps.path.PoiItem item, int x, int y, Rect temp) {
		Rect r = getItemBounds(item);
		temp.set(r);
		temp.offset(x, y);
		temp.inset(-1, -1);
	}

	/**
	 * A null item does nothing. The container hears onFocusChanging before the focus moves, and
	 * the controller is asked to show the item only when notify is set.
	 */
	private void selectPoi(com.nhn.android.maps.path.PoiItem item, int index, boolean notify,
			boolean suppressed) {
		if (item != null) {
			if (overlayListener != null) {
				overlayListener.onFocusChanging();
			}
			this.suppressed = suppressed;
			selectItem(index);
			this.suppressed = false;
			if (notify) {
				controller.showOverlayItem(item, reportSelection);
			}
		}
	}

	/**
	 * Moves pendingDrag (the last populated item whose isRightAligned() held) to the tapped point and reports
	 * it as clicked.
	 */
	private void findItemsAt(int x, int y, NMapView mapView) {
		// Converts the tap from screen to geographic coordinates before storing it on the item.
		if (pendingDrag != null) {
			com.nhn.android.maps.projection.GeoCoordinate g = mapView.getMapProjection().screenToGeo(x, y);
			pendingDrag.setGeoPoint(g);
			notifyClicked(pendingDrag);
			mapView.postInvalidate();
		}
	}

	/**
	 * Returns true only for ACTION_MOVE during a drag, so other events still reach the base class.
	 * dragPoint is the start point plus finger travel. Example: down at (100,200), item at
	 * (120,180), finger at (130,215) gives dragPoint (150,195).
	 */
	private boolean handleDrag(MotionEvent e, NMapView mapView) {
		if (draggedItem != null) {
			int action = e.getAction();
			int x = (int) e.getX(), y = (int) e.getY();

			dragPoint.x = itemPoint.x + (x - downX);
			dragPoint.y = itemPoint.y + (y - downY);

			if (action == MotionEvent.ACTION_MOVE) {
				dirtyRect.set(itemRect);
				computeItemBounds(draggedItem, dragPoint.x, dragPoint.y,
						itemRect);
				dirtyRect.union(itemRect);

				// When the map is ready, the focused marker is drawn rotated, so the unrotated dirty rect
				// would not cover it. The whole view is redrawn instead.
				if (mapView.isReady()) {
					mapView.postInvalidate();
				} else {
					mapView.postInvalidate(dirtyRect.left, dirtyRect.top,
							dirtyRect.right, dirtyRect.bottom);
				}
				return true;
			} else {
				// Any action other than a move commits the drag: the item takes the geographic
				// point under dragPoint.
				com.nhn.android.maps.MapProjection projection = mapView.getMapProjection();
				com.nhn.android.maps.projection.GeoCoordinate g = projection.screenToGeo(dragPoint.x, dragPoint.y);
				draggedItem.setGeoPoint(g);
				notifyClicked(draggedItem);

				if (dragListener != null) {
					dragListener.onDragEnd(this, draggedItem);
				}
			}

			// Cleared so the next gesture is not treated as a drag.
			draggedItem = null;
		}

		return false;
	}

	/**
	 * An index with no item (including -1) calls setSelected(-1) instead of selecting.
	 */
	private void selectItem(int index) {
		com.nhn.android.maps.path.PoiItem item = poiData.getItem(index);
		if (item != null) {
			super.setFocusedItem(item);
			// Starts the focus scale animation on the next onDrawItem.
			animating = true;
		} else {
			setSelected(-1);
		}
	}

	private void reset() {
		flags = 0;
		pendingDrag = null;
		// Clears every per-gesture reference and the flags collected by getItem(int), before the base
		// class resets.
		draggedItem = pendingDrag = pressedItem = null;
		pressEvent = null;
		// populate calls size() and getItem() for each index, which rebuilds flags and pendingDrag
		// from the current items.
		super.populate();
		// Leaves the overlay with no selection.
		super.setSelected(-1);
	}

	private void deselectIfSelected() {
		// selectedIndex is -1 when nothing is selected, so a deselect with no selection does
		// nothing.
		if (selectedIndex > -1) {
			selectItem(-1);
		}
	}

	public interface OnPoiChangeListener {

		void onDestroyed(PoiDataOverlay target);
	}

	public interface OnPoiClickListener {

		void onClick(PoiDataOverlay target, com.nhn.android.maps.path.PoiItem item);
	}

	public interface OnPoiTouchFilter {

		boolean filterTouch(PoiDataOverlay target, com.nhn.android.maps.path.PoiItem item, MotionEvent e);
	}

	protected interface OnPoiDragListener {

		public void onDragStart(PoiDataOverlay target, com.nhn.android.maps.path.PoiItem item);

		public void onDragEnd(PoiDataOverlay target, com.nhn.android.maps.path.PoiItem item);
	}

	public interface OnPoiSelectionListener {

		public void onAdded(PoiDataOverlay target, com.nhn.android.maps.path.PoiItem item);

		public void onRemoved(PoiDataOverlay target, com.nhn.android.maps.path.PoiItem item);
	}

	/**
	 * The selection is always marked as suppressed; track decides whether the controller is asked
	 * to show the item.
	 */
	public void selectPoiAt(int i, boolean track) {
		selectPoi(poiData.getItem(i), i, track, true);
	}

	/**
	 * Scales the focused item linearly from 0.5 to 1 over 300 ms around its draw point,
	 * invalidating until the time has passed. Example: 150 ms in, the factor is 0.75. When the
	 * canvas can use a hardware layer, the effect is skipped.
	 */
	@Override
	protected void onDrawItem(Canvas canvas, NMapView mapView, long when,
			int drawX, int drawY) {
		if (animating) {
			if (animateEnabled) {

				if (com.nhn.android.maps.TouchCompat.getInstance().canUseHardwareLayer(canvas)) {
					animating = false;
					return;
				}

				if (scaleAnimation == null) {
					scaleAnimation = new com.nhn.android.maps.geo.FloatAnimator(new LinearInterpolator(), 300L);
					scaleAnimation.setValues(0.5f, 1f);
					scaleAnimation.start(true);

				}
				if (scaleAnimation.hasElapsed(when)) {
					animating = false;

					if (scaleAnimation.isStopped() == false) {
						scaleAnimation.stop();
						scaleAnimation = null;
					}
				} else {
					float factor = scaleAnimation.getValueAt(when);

					Matrix m = canvas.getMatrix();
					m.preScale(factor, factor, drawX, drawY);
					canvas.setMatrix(m);
					mapView.postInvalidate();
				}

			} else {
				animating = false;
			}
		}
	}

	/**
	 * The dragged item is drawn at dragPoint rather than at its stored position. While the map is
	 * ready, it is counter-rotated by the map angle around dragPoint; the same check pairs save
	 * with restore.
	 */
	@Override
	protected void drawItemDrawable(Canvas canvas, NMapView view, boolean draw,
			Drawable d, com.nhn.android.maps.OverlayItem item) {
		if (item == draggedItem) {
			if (view.isReady()) {
				canvas.save(Canvas.MATRIX_SAVE_FLAG);
				Matrix m = canvas.getMatrix();
				m.preRotate(-view.getRoateAngle(), dragPoint.x, dragPoint.y);
				canvas.setMatrix(m);
			}
			com.nhn.android.maps.MapOverlay.drawDrawable(canvas, d, dragPoint.x, dragPoint.y, draw);
			if (view.isReady()) {
				canvas.restore();
			}

		} else {
			super.drawItemDrawable(canvas, view, draw, d, item);
		}
	}

	protected void setDragListener(OnPoiDragListener listener) {
		dragListener = listener;
	}

	public void setSelectionListener(OnPoiSelectionListener listener) {
		selectionListener = listener;
	}

	protected void notifySelected(com.nhn.android.maps.path.PoiItem item) {
		if (selectionListener != null) {
			selectionListener.onRemoved(this, item);
		}
	}

	/**
	 * Without a filter, nothing happens. When the filter returns true, the item becomes GONE and
	 * the container hears onItemHidden.
	 */
	protected void notifyTouched(com.nhn.android.maps.path.PoiItem item, MotionEvent e) {

		if (touchFilter != null) {
			if (touchFilter.filterTouch(this, item, e)) {
				item.setVisibility(View.GONE);
				if (overlayListener != null) {
					overlayListener.onItemHidden();
				}
			}
		}
	}

	/**
	 * Only when the base class leaves the tap unhandled does pendingDrag move to the tap; false is
	 * still returned.
	 */
	@Override
	public boolean onTap(int x, int y, NMapView view) {
		if (super.onTap(x, y, view)) {
			return true;
		}

		findItemsAt(x, y, view);
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e, NMapView view) {

		if (handleDrag(e, view)) {
			return true;
		}

		int action = e.getAction();
		int x = (int) e.getX(), y = (int) e.getY();

		if (super.onTouchEvent(e, view)) {
			if (action == MotionEvent.ACTION_DOWN) {
				downX = x;
				downY = y;

				com.nhn.android.maps.path.PoiItem item = (com.nhn.android.maps.path.PoiItem) super.getTouchedItem();

				// A second down while a press is still pending cancels that press instead of
				// starting a new one.
				if (pressedItem == null) {
					if (item != null && item.isVisible()) {
						pressItem(view, item, e);
					}
				} else {
					clearPressed(view);
				}

				// flag 8 collected from the populated items enables dragging
				if ((flags & 8) != 0) {
					// A touched item that is not locked clears draggedItem instead.
					selectItem(view, (com.nhn.android.maps.path.PoiItem) super.getTouchedItem());
				}

			} else if (action == MotionEvent.ACTION_UP) {
				if (pressedItem != null) {
					clearPressed(view);
				}
			}
			return true;
		} else if (pressedItem != null) {
			clearPressed(view);
		}

		return false;
	}

	@Override
	protected com.nhn.android.maps.OverlayItem getItem(int i) {
		com.nhn.android.maps.path.PoiItem item = poiData.getItem(i);
		if (item != null) {
			flags |= item.reset();
			if (item.isRightAligned()) {
				pendingDrag = item;
			}
		}
		return item;
	}

	protected void notifyAdded(com.nhn.android.maps.path.PoiItem item) {
		if (selectionListener != null) {
			selectionListener.onAdded(this, item);
		}
	}

	protected void notifyClicked(com.nhn.android.maps.path.PoiItem item) {
		if (clickListener != null) {
			clickListener.onClick(this, item);
		}
	}

	@Override
	protected boolean onItemSelected(int index) {
		// Choosing the already selected index clears the selection.
		selectItem(selectedIndex == index ? -1 : index);
		return true;
	}

	public com.nhn.android.maps.path.PoiItem setHoverIndex(int index) {
		// Only looks the item up; no hover or selection state changes.
		return poiData.getItem(index);
	}

	/**
	 * Zooms the controller to the base class's hit rectangle, after telling the container the
	 * focus is changing.
	 */
	public void setTouchIndex(int index) {
		if (overlayListener != null)
			overlayListener.onFocusChanging();

		controller.zoomToBounds(super.getHitRect(), index);
	}

	@Override
	public int size() {
		return poiData.getItemCount();
	}

	protected void notifyDestroyed() {
		if (destroyListener != null) {
			destroyListener.onDestroyed(this);
		}
	}

	public void deselect() {
		deselectIfSelected();
	}

	public OnPoiSelectionListener getSelectionListener() {
		return selectionListener;
	}

	public com.nhn.android.maps.path.PoiItemList getPoiData() {
		return poiData;
	}
}
