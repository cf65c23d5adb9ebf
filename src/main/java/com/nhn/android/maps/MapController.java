/*
 * Turns view-level requests and touch or key input into moves of the shared tile engine and keeps
 * the view's geometry in step with it. Pan, zoom and centering calls end in the engine
 * (setZoomLevel, setCenterGeo or scrollBy), and then notifyChanged or markChanged tells the
 * renderer and the touch dispatcher. Three rectangles are kept: viewBounds is the whole view,
 * visibleBounds is the sub-area given by setBoundsVisible, and clipBounds is the drawing clip.
 * When visibleBounds differs in size from viewBounds, centers are read from it and the engine is
 * shifted toward its center. Touch handling runs onTouchBegin, then onTouchMove per move, then
 * finishTouch or finishTouchCancel, and these share downPoint, touchPoint and lastEvent.
 */
package com.nhn.android.maps;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import app.util.Checks;
import com.nhn.android.maps.projection.GeoCoordinate;
import com.nhn.android.maps.projection.PixelPoint;
import com.nhn.android.maps.projection.ZoomLevels;
import com.nhn.android.maps.tile.TileController;

public class MapController {
	private final NMapView mapView;
	private final TileController engine;
	private final TileRenderer mapState;
	private final MapProjection projector;
	private final MapTouchDispatcher listener;
	private final MapScroller scroller;
	private final ZoomAnimation zoomer;

	private InvalidateListener lifecycle;
	private ZoomController gestureAnimator;

	private MotionEvent lastEvent;
	private boolean enabled = true;
	private boolean scrollEnabled = true;

	private final PixelPoint downPoint = new PixelPoint();
	private final PixelPoint touchPoint = new PixelPoint(-1, -1);

	private final int[] tempXY = new int[] { 0, 0 };

	private final Rect clipBounds = new Rect();
	private final Rect visibleBounds = new Rect();
	private final Rect viewBounds = new Rect();

	private final Point tempPoint = new Point();
	private boolean mapEnabled = true;
	/**
	 * Redraws the view when the traffic checker reports a change, but only while a lifecycle
	 * listener is set and isAttached holds. registerInvalidator adds it to the checker and
	 * unregisterInvalidator removes it.
	 */
	private TrafficVersionChecker.OnTrafficChangeListener invalidateListener = new TrafficVersionChecker.OnTrafficChangeListener() {
		@Override
		public void onTrafficChanged() {
			if (lifecycle == null || !isAttached()) {
				return;
			}
			mapView.invalidate();
		}
	};

	protected MapController(NMapView mapView, TileController engine, TileRenderer mapState, MapProjection projector, MapTouchDispatcher listener) {
		this.mapView = mapView;
		this.engine = engine;
		this.mapState = mapState;
		this.projector = projector;
		this.listener = listener;
		this.scroller = new MapScroller(this.mapView, this.engine, this, this.projector);
		this.zoomer = new ZoomAnimation(this.mapView, this.engine, this, this.projector);
	}

	/**
	 * Returns false while disabled. Otherwise zoomIn decides, and it steps one level up only when
	 * engine.canZoomOut allows it.
	 */
	private boolean tryZoomIn() {
		if (!enabled) {
			return false;
		}
		return engine.canZoomOut() ? zoomIn() : zoomIn();
	}

	private boolean tryZoomOut() {
		if (!enabled) {
			return false;
		}
		return engine.isAboveMinZoom() ? zoomOut() : zoomOut();
	}

	/**
	 * The center is an integer midpoint: left 100 and right 301 give centerX 200, because the
	 * division truncates.
	 */
	private void centerOnRect(Rect rect, int zoomLevel) {
		int centerX = (rect.left + rect.right) / 2;
		int centerY = (rect.top + rect.bottom) / 2;
		setCenterAndZoomPixel(centerX, centerY, zoomLevel);
	}

	/**
	 * Always returns four entries. Comma-separated pieces fill the slots in order, pieces past the
	 * fourth are dropped, and unfilled slots repeat the first piece, so "a,b" gives [a, b, a, a].
	 * If the splitter yields nothing, every slot gets the whole text.
	 */
	private String[] splitToArray(String text) {
		String[] parts = new String[4];
		TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(',');
		splitter.setString(text);

		int index = 0;
		while (splitter.hasNext() && index < parts.length) {
			parts[index++] = splitter.next();
		}

		if (index < 1) {
			for (int i = 0; i < parts.length; ++i) {
				parts[i] = text;
			}
		} else if (index < parts.length) {
			for (int i = index; i < parts.length; ++i) {
				parts[i] = parts[0];
			}
		}

		return parts;
	}

	private void setLastTouch(int x, int y) {
		touchPoint.x = x;
		touchPoint.y = y;
	}

	/**
	 * Stores the array in tile-queue slot 7 and returns what setImageBaseUrl reports. A null array
	 * returns false and changes nothing.
	 */
	public boolean applyAttributeArrayExtra(String[] value) {
		boolean updated = false;
		if (value != null) {
			updated |= engine.getTileQueue().setImageBaseUrl(7, value);
		}
		return updated;
	}

	/**
	 * Null or empty text returns false. Otherwise the text is split into four entries and stored
	 * in slot 7.
	 */
	public boolean applyAttributesFromText(String text) {
		boolean updated = false;
		if (text != null && text.length() > 0) {
			updated |= applyAttributeArrayExtra(splitToArray(text));
		}
		return updated;
	}

	/**
	 * Holds tile loading back while the view size changes with the scale.
	 */
	protected void beginScaleUpdate() {
		engine.suspend();
	}

	/**
	 * Pairs with beginScaleUpdate and resumes loading, passing false as the animate flag.
	 */
	protected void endScaleUpdate() {
		engine.resumeLoading(false);
	}

	/**
	 * True while the gesture detector reports scrolling or the scroller is animating.
	 */
	public boolean isGesturing() {
		if (mapView.getMapGestureDetector().isScrolling()) {
			return true;
		}
		if (scroller != null) {
			return scroller.isAnimating();
		}
		return false;
	}

	public boolean isMapEnabled() {
		return mapEnabled;
	}

	/**
	 * Reports whether the zoom animation holds a snapshot; the scroller's state plays no part.
	 */
	public boolean isScrolling() {
		if (zoomer != null) {
			return zoomer.hasSnapshot();
		}
		return false;
	}

	/**
	 * Stays false until visibleBounds has a positive width and height. After that it is true
	 * whenever the sizes differ: a 1080x1920 view with a 1080x1400 visible area gives true.
	 * Position alone never counts.
	 */
	public boolean isBoundsChanged() {
		if (visibleBounds.width() <= 0 || visibleBounds.height() <= 0) {
			return false;
		}
		return visibleBounds.height() != viewBounds.height() || visibleBounds.width() != viewBounds.width();
	}

	/**
	 * Shifts the engine by the gap between the centers of the two areas, unless the dispatcher
	 * reports a handled key. X is visible minus view, Y is view minus visible: a view centerY of
	 * 960 and a visible centerY of 700 give offset.y 260. The offset goes through setRotateOverlay
	 * when the view is ready, then through unscale into engine units.
	 */
	protected void applyBoundsShift() {
		if (listener.isKeyHandled()) {
			return;
		}

		if (isBoundsChanged()) {
			PixelPoint offset = new PixelPoint();
			if (visibleBounds.width() != viewBounds.width()) {
				offset.x = visibleBounds.centerX() - viewBounds.centerX();
			}

			if (visibleBounds.height() != viewBounds.height()) {
				offset.y = viewBounds.centerY() - visibleBounds.centerY();
			}

			if (mapView.isReady()) {
				mapView.setRotateOverlay(offset, true);
			}

			engine.scrollBy(projector.unscale(offset));
		}
	}

	/**
	 * Needs scrolling enabled, no handled key, and mapView.isReady() false.
	 */
	protected boolean canDrag() {
		if (!scrollEnabled) {
			return false;
		}
		if (listener.isKeyHandled()) {
			return false;
		}
		return !mapView.isReady();
	}

	protected void notifyChanged() {
		mapState.refreshTiles(true);
		listener.notifyChange();
	}

	/**
	 * Re-centers one level higher on getCenterPixel, which is the visible-area center when the
	 * sizes differ. Returns false without change when engine.canZoomOut refuses.
	 */
	protected boolean zoomIn() {
		if (engine.canZoomOut()) {
			PixelPoint center = getCenterPixel();
			int nextZoom = engine.getZoomLevel() + 1;
			setCenterAndZoomPixel(center.x, center.y, nextZoom);
			return true;
		}
		return false;
	}

	/**
	 * Mirrors zoomIn one level lower, gated by engine.isAboveMinZoom.
	 */
	protected boolean zoomOut() {
		if (engine.isAboveMinZoom()) {
			PixelPoint center = getCenterPixel();
			int nextZoom = engine.getZoomLevel() - 1;
			setCenterAndZoomPixel(center.x, center.y, nextZoom);
			return true;
		}
		return false;
	}

	/**
	 * Tile loading stays suspended through the touch; finishTouch resumes it.
	 */
	protected void beginTouch() {
		engine.suspend();
		listener.markChanged();
	}

	/**
	 * Does nothing during a gesture or animation. Otherwise it refreshes tiles only if some are
	 * still loading. The lifecycle calls it on resume and when the network type changes.
	 */
	protected void restoreIfIdle() {
		if (isInteractive()) {
			return;
		}

		if (mapState.hasLoadingTiles()) {
			mapState.refreshTiles(true);
		}
	}

	protected void registerInvalidator() {
		if (lifecycle == null || !isAttached()) {
			return;
		}
		TrafficVersionChecker.getInstance().addListener(invalidateListener);
	}

	public void refreshState() {
		engine.clearTiles();
		mapState.refreshTiles(true);
	}

	protected void unregisterInvalidator() {
		if (lifecycle == null || !isAttached()) {
			return;
		}
		TrafficVersionChecker.getInstance().removeListener(invalidateListener);
	}

	/**
	 * Acts only when the traffic checker is enabled and its version differs from
	 * engine.getRequestCount. It then notifies the lifecycle listener, switches the engine tile
	 * mode to that version, disables the checker and reloads tiles. With the checker disabled,
	 * later calls return early until it is enabled again.
	 */
	protected void syncZoomFromEngine() {
		if (lifecycle == null || !isAttached()) {
			return;
		}

		TrafficVersionChecker checker = TrafficVersionChecker.getInstance();
		if (!checker.isEnabled()) {
			return;
		}

		int version = checker.getVersion();
		if (engine.getRequestCount() == version) {
			return;
		}

		if (lifecycle != null) {
			lifecycle.onInvalidate();
		}

		engine.setTileMode(version);
		checker.setEnabled(false);
		refreshState();
	}

	/**
	 * -1 marks "no touch". hasTouchMove tests x >= 0, so a touch at x = 0 still counts as a touch.
	 */
	protected void resetTouch() {
		downPoint.x = -1;
		downPoint.y = -1;
		touchPoint.x = -1;
		touchPoint.y = -1;
		lastEvent = null;
	}

	protected boolean hasTouchMove() {
		return touchPoint.x >= 0;
	}

	/**
	 * Needs setAnimator to have been called, since gestureAnimator is only assigned there.
	 * zoomByStep(true) steps one level.
	 */
	public boolean animateZoomIn() {
		if (!enabled) {
			return false;
		}

		return gestureAnimator.zoomByStep(true);
	}

	/**
	 * Starts from 20 px padding per side. When the areas differ, it adds half the size gap: a
	 * 1080-wide view with an 880-wide visible area adds 100 to x. The padding goes through
	 * setRotateOverlay and unscale before the engine picks the zoom level that fits the rect.
	 */
	public int computeZoomForRect(Rect rect) {
		PixelPoint padding = new PixelPoint(20, 20);
		if (isBoundsChanged()) {
			int dx = (viewBounds.width() - visibleBounds.width()) / 2;
			int dy = (viewBounds.height() - visibleBounds.height()) / 2;
			padding = new PixelPoint(padding.x + dx, padding.y + dy);
		}

		if (mapView.isReady()) {
			mapView.setRotateOverlay(padding, false);
		}

		projector.unscale(padding);
		return engine.findZoomForRect(rect.left, rect.top, rect.right, rect.bottom, padding);
	}

	protected MapScroller getScroller() {
		return scroller;
	}

	/**
	 * The down position also becomes the last touch, so hasTouchMove turns true and later moves
	 * scroll.
	 */
	protected void onTouchBegin(MotionEvent event) {
		downPoint.x = (int) event.getX();
		downPoint.y = (int) event.getY();
		lastEvent = event;

		setLastTouch(downPoint.x, downPoint.y);
		beginTouch();
	}

	/**
	 * When the marker has non-empty bounds, this centers on the middle of the marker's screen box
	 * rather than on its anchor; otherwise it centers on the item's geo point. When the view is
	 * ready, the box is re-anchored at its bottom-center through setRotatePoint, and its center is
	 * unrotated before converting to geo. tempPoint is reused for every step.
	 */
	public void showOverlayItem(OverlayItem item, boolean animate) {
		if (!Checks.isNotNull(item)) {
			return;
		}

		Drawable marker = item.getMarker(0);
		Rect bounds = null;
		if (marker != null && !marker.getBounds().isEmpty()) {
			mapView.getMapProjection().toScreenPoint(item.getPixelPoint(), tempPoint);
			bounds = item.projectBounds(marker.getBounds(), tempPoint);
		}

		GeoCoordinate point;
		if (bounds != null && !bounds.isEmpty()) {
			if (mapView.isReady()) {
				tempPoint.x = bounds.centerX();
				tempPoint.y = bounds.bottom;
				mapView.setRotatePoint(tempPoint);

				int width = bounds.width();
				int height = bounds.height();
				bounds.left = tempPoint.x - width / 2;
				bounds.top = tempPoint.y - height;
				bounds.right = bounds.left + width;
				bounds.bottom = bounds.top + height;
			}

			int centerX = bounds.centerX();
			int centerY = bounds.centerY();
			if (mapView.isReady()) {
				tempPoint.x = centerX;
				tempPoint.y = centerY;
				mapView.unrotatePoint(tempPoint);
				centerX = tempPoint.x;
				centerY = tempPoint.y;
			}

			point = mapView.getMapProjection().screenToGeo(centerX, centerY);
		} else {
			point = item.getGeoPoint();
		}

		moveTo(point, animate);
	}

	protected void setAnimator(ZoomController controller) {
		gestureAnimator = controller;
	}

	/**
	 * Keeps the current zoom level.
	 */
	public void setCenter(GeoCoordinate point) {
		int zoomLevel = engine.getZoomLevel();
		setCenterAndZoom(point.longitude, point.latitude, zoomLevel);
	}

	public void animateTo(GeoCoordinate point, Runnable onComplete) {
		if (scroller != null) {
			scroller.animateTo(point, onComplete, null, false);
		}
	}

	/**
	 * Falls back to an immediate setCenter only when there is no scroller.
	 */
	public void moveTo(GeoCoordinate point, boolean animate) {
		if (scroller != null) {
			scroller.animateTo(point, null, null, animate);
		} else {
			setCenter(point);
		}
	}

	/**
	 * Returns false when already at zoomLevel. Otherwise it zooms about the engine's center. With
	 * a point and an anchor it then scrolls so the point lands under the anchor: a projection of
	 * (500,800) with anchor (540,960) scrolls by (-40,-160). Without them, and when the areas
	 * differ, it re-centers on the visible-area center captured before the zoom. Every change is
	 * reported to the dispatcher.
	 */
	protected boolean zoomAround(int zoomLevel, GeoCoordinate point, Point anchor) {
		if (zoomLevel == engine.getZoomLevel()) {
			return false;
		}

		PixelPoint previousCenter = getCenterPixel();
		PixelPoint currentCenter = engine.getCenterPixel();

		engine.setZoomLevel(currentCenter.x, currentCenter.y, zoomLevel);
		if (point != null && anchor != null && isMapEnabled()) {
			Point projected = new Point();
			projected = projector.toScreenPoint(point, projected, false);
			scrollByPixels(projected.x - anchor.x, projected.y - anchor.y, false);
		} else if (isBoundsChanged()) {
			setCenterAndZoomPixel(previousCenter.x, previousCenter.y, zoomLevel);
		}

		listener.onZoomChanged(zoomLevel);
		return true;
	}

	/**
	 * Only keys the scroller consumes lead to a redraw and markChanged; onKeyUp pairs this with
	 * flushChange.
	 */
	protected boolean onKeyDown(View view, int keyCode, KeyEvent event) {
		if (scroller == null || !scroller.onKeyDown(keyCode)) {
			return false;
		}

		requestRedraw();
		listener.markChanged();
		return true;
	}

	protected boolean onKeyUp(View view, int keyCode, KeyEvent event) {
		if (scroller == null || !scroller.onKeyUp(keyCode)) {
			return false;
		}

		requestRedraw();
		listener.flushChange();
		return true;
	}

	/**
	 * Same as applyAttributesFromText but stores into slot 6.
	 */
	public boolean applyAttributes(String text) {
		boolean updated = false;
		if (text != null && text.length() > 0) {
			updated |= applyAttributeArray(splitToArray(text));
		}
		return updated;
	}

	/**
	 * Each non-null argument is split into four entries and stored in slots 0 to 5, in argument
	 * order. The result is true if any store reported a change.
	 */
	public boolean applyAllAttributes(String scale, String typeB, String typeC, String typeD, String typeE, String typeF) {
		boolean updated = false;
		if (scale != null) {
			updated |= engine.getTileQueue().setImageBaseUrl(0, splitToArray(scale));
		}

		if (typeB != null) {
			updated |= engine.getTileQueue().setImageBaseUrl(1, splitToArray(typeB));
		}

		if (typeC != null) {
			updated |= engine.getTileQueue().setImageBaseUrl(2, splitToArray(typeC));
		}

		if (typeD != null) {
			updated |= engine.getTileQueue().setImageBaseUrl(3, splitToArray(typeD));
		}

		if (typeE != null) {
			updated |= engine.getTileQueue().setImageBaseUrl(4, splitToArray(typeE));
		}

		if (typeF != null) {
			updated |= engine.getTileQueue().setImageBaseUrl(5, splitToArray(typeF));
		}
		return updated;
	}

	protected boolean tryZoom(boolean zoomIn) {
		return zoomIn ? tryZoomIn() : tryZoomOut();
	}

	public boolean applyAttributeArray(String[] value) {
		boolean updated = false;
		if (value != null) {
			updated |= engine.getTileQueue().setImageBaseUrl(6, value);
		}
		return updated;
	}

	protected ZoomAnimation getZoomer() {
		return zoomer;
	}

	public void setCenterAndZoom(double longitude, double latitude) {
		int zoomLevel = engine.getZoomLevel();
		setCenterAndZoom(longitude, latitude, zoomLevel);
	}

	/**
	 * Moves the engine to the geo center, then runs applyBoundsShift so the shift starts from the
	 * new center. Zoom is reported only when the level differs, and the change is always announced
	 * afterwards.
	 */
	public void setCenterAndZoom(double longitude, double latitude, int zoomLevel) {
		int previousZoom = engine.getZoomLevel();
		engine.setCenterGeo(longitude, latitude, zoomLevel);
		applyBoundsShift();
		if (previousZoom != zoomLevel) {
			listener.onZoomChanged(zoomLevel);
		}
		notifyChanged();
	}

	/**
	 * Posts a redraw only when the level actually changed.
	 */
	protected void setZoomLevel(int zoomLevel) {
		if (trySetZoom(zoomLevel)) {
			requestRedraw();
		}
	}

	/**
	 * Resets all three rectangles to the full new size. Any visible-area or clip inset is dropped,
	 * so isBoundsChanged becomes false until setBoundsVisible is called again.
	 */
	protected void setMapSize(int width, int height) {
		clipBounds.set(0, 0, width, height);
		viewBounds.set(0, 0, width, height);
		visibleBounds.set(0, 0, width, height);
		projector.focusOnScreen(width, height);
		onBoundsChanged();
	}

	/**
	 * The engine's zoom is read back before the callback, so the dispatcher gets the level the
	 * engine ended at.
	 */
	public void setCenterAndZoomPixel(int x, int y, int zoomLevel) {
		int previousZoom = engine.getZoomLevel();
		engine.setZoomLevel(x, y, zoomLevel);
		applyBoundsShift();
		if (previousZoom != zoomLevel) {
			zoomLevel = engine.getZoomLevel();
			listener.onZoomChanged(zoomLevel);
		}
		notifyChanged();
	}

	/**
	 * Negative left or top is clamped to 0, and the width is measured after clamping. A rect wider
	 * or taller than viewBounds only logs a warning and keeps the old clip. When the view is
	 * ready, the rect is offset by viewBounds' origin: a view at (0,100) turns (10,20,110,220)
	 * into (10,120,110,320).
	 */
	protected void setClipBounds(int left, int top, int right, int bottom) {
		if (left < 0) {
			left = 0;
		}
		if (top < 0) {
			top = 0;
		}

		int width = right - left;
		int height = bottom - top;

		if (width > viewBounds.width() || height > viewBounds.height()) {
			Log.w("NMapController", "setClipBounds: left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom);
			return;
		}

		if (mapView.isReady()) {
			left += viewBounds.left;
			top += viewBounds.top;
			right = left + width;
			bottom = top + height;
		}

		clipBounds.set(left, top, right, bottom);
	}

	protected void panTo(int deltaX, int deltaY, boolean userDrag) {
		if (scroller != null) {
			scroller.stopAnimation(false);
		}
		applyScroll(deltaX, deltaY, false, userDrag);
	}

	/**
	 * User drags are skipped while scrolling is disabled; other scrolls still apply. X is negated
	 * and Y is passed unchanged, then both are unscaled to engine units. Only non-animated scrolls
	 * call markChanged.
	 */
	protected void applyScroll(int deltaX, int deltaY, boolean animate, boolean userDrag) {
		if (!scrollEnabled && userDrag) {
			return;
		}

		PixelPoint delta = new PixelPoint(-deltaX, -(-deltaY));
		projector.unscale(delta);
		engine.scrollBy(delta);
		deltaX = delta.x;
		deltaY = delta.y;
		mapState.refreshTiles(animate);
		if (!animate) {
			listener.markChanged();
		}
	}

	/**
	 * A positive zoomLevel centers on the rect's screen projection at that level. Zero or below
	 * picks a fitting level through showRect.
	 */
	public void zoomToBounds(Rect rect, int zoomLevel) {
		if (zoomLevel > 0) {
			Rect pixelRect = projector.toScreenRect(rect, null);
			centerOnRect(pixelRect, zoomLevel);
		} else {
			showRect(rect);
		}
	}

	/**
	 * Counts as a user drag, so setScrollEnabled(false) blocks it.
	 */
	public void scrollByPixels(int deltaX, int deltaY) {
		scrollByPixels(deltaX, deltaY, true);
	}

	/**
	 * Stops any running animation and rotates the delta through rotateOffset when the view is
	 * ready. It then scrolls with animate true, which refreshes tiles animated and skips
	 * markChanged.
	 */
	protected void scrollByPixels(int deltaX, int deltaY, boolean userDrag) {
		if (scroller != null) {
			scroller.stopAnimation(false);
		}

		if (mapView.isReady()) {
			tempXY[0] = deltaX;
			tempXY[1] = deltaY;
			mapView.rotateOffset(tempXY, false);
			deltaX = tempXY[0];
			deltaY = tempXY[1];
		}
		applyScroll(deltaX, deltaY, true, userDrag);
	}

	/**
	 * Ignored unless the view is ready.
	 */
	protected void setViewBounds(int left, int top, int width, int height) {
		if (!mapView.isReady()) {
			return;
		}

		int right = width + left;
		int bottom = height + top;
		viewBounds.set(left, top, right, bottom);

		// Keep the visible area's inset when it starts inside the new view bounds
		if (visibleBounds.left > viewBounds.left && visibleBounds.top > viewBounds.top) {
			// Insets are measured from the new viewBounds origin, and setBoundsVisible and
			// setClipBounds add that origin back because isReady holds here.
			int insetLeft = visibleBounds.left - viewBounds.left;
			int insetTop = visibleBounds.top - viewBounds.top;
			int insetRight = visibleBounds.width() + insetLeft;
			int insetBottom = visibleBounds.height() + insetTop;
			setBoundsVisible(insetLeft, insetTop, insetRight, insetBottom);
			setClipBounds(insetLeft, insetTop, insetRight, insetBottom);
			return;
		}

		// Otherwise the visible area and the clip both cover the full new view.
		visibleBounds.set(left, top, right, bottom);
		clipBounds.set(left, top, right, bottom);
	}

	/**
	 * Tile loading resumes animated only when nothing is still interacting. Then any pending long
	 * press is cancelled and the touch state is cleared.
	 */
	protected void finishTouchCancel(MotionEvent event) {
		finishTouch(!isInteractive());
		mapView.getMapGestureDetector().cancelLongPress();
		resetTouch();
	}

	protected boolean isInteracting() {
		if (hasTouchMove()) {
			return true;
		}
		return isGesturing();
	}

	/**
	 * Returns the engine center when a key is handled, when projectPoint is false, or when the
	 * sizes match. Otherwise it returns the map pixel under the visible area's center, unrotated
	 * first when the view is ready.
	 */
	public PixelPoint getPixelCenter(boolean projectPoint) {
		if (listener.isKeyHandled()) {
			return engine.getCenterPixel();
		}
		if (projectPoint && isBoundsChanged()) {
			Point point = new Point(visibleBounds.centerX(), visibleBounds.centerY());
			if (mapView.isReady()) {
				mapView.unrotatePoint(point);
			}
			return projector.screenToPixelAt(point.x, point.y);
		}
		return engine.getCenterPixel();
	}

	/**
	 * Uses engine.canZoomOut, the same check zoomIn applies.
	 */
	public boolean canZoomIn() {
		if (!enabled) {
			return false;
		}

		return engine.canZoomOut();
	}

	/**
	 * Delegates to gestureAnimator, so setAnimator must have run.
	 */
	public boolean canScrollBy(int width, int height) {
		return gestureAnimator.zoomAt(true, width, height);
	}

	public void setScrollEnabled(boolean value) {
		this.scrollEnabled = value;
	}

	public boolean canZoomOut() {
		if (!enabled) {
			return false;
		}

		return engine.isAboveMinZoom();
	}

	protected void requestRedraw() {
		mapView.postInvalidate();
	}

	public void setEnabled(boolean value) {
		enabled = value;
	}

	protected void invalidateMap() {
		mapView.invalidate();
	}

	protected void stopScroller() {
		if (scroller != null) {
			scroller.flushPendingSize();
		}
	}

	/**
	 * Returns the live rect, so changes by callers alter the controller's state.
	 */
	protected Rect getClipBounds() {
		return clipBounds;
	}

	public Rect getVisibleBounds() {
		return visibleBounds;
	}

	/**
	 * Expects a rect in screen pixels; showRect converts geo rects first.
	 */
	public void fitToRect(Rect bounds) {
		int zoomLevel = computeZoomForRect(bounds);
		centerOnRect(bounds, zoomLevel);
	}

	/**
	 * With no recorded touch, the state is cleared and the move is ignored. The delta is measured
	 * from the previous move: a finger moving 30 px right gives deltaX -30, which applyScroll
	 * turns into +30. lastEvent is updated after onScroll, so the dispatcher sees the previous and
	 * the current event.
	 */
	protected void onTouchMove(MotionEvent event) {
		if (!hasTouchMove()) {
			resetTouch();
			return;
		}

		int x = (int) event.getX();
		int y = (int) event.getY();
		int deltaX = -(x - touchPoint.x);
		int deltaY = -(y - touchPoint.y);
		setLastTouch(x, y);
		applyScroll(deltaX, deltaY, false, true);
		listener.onScroll(lastEvent, event);
		lastEvent = event;
	}

	/**
	 * Refocuses tiles only when no gesture or animation continues. A true result from
	 * resumeLoading forces an immediate invalidate, and the dispatcher then flushes the change
	 * begun in beginTouch.
	 */
	protected void finishTouch(boolean animate) {
		if (!isInteractive()) {
			engine.refreshAtFocus();
		}

		if (engine.resumeLoading(animate)) {
			invalidateMap();
		}
		listener.flushChange();
	}

	public boolean trySetZoom(int zoomLevel) {
		return zoomAround(zoomLevel, null, null);
	}

	public void showRect(Rect rect) {
		Rect pixelRect = projector.toScreenRect(rect, null);
		fitToRect(pixelRect);
	}

	/**
	 * Empty hook, called after setMapSize and setZoomRange.
	 */
	protected void onBoundsChanged() {
	}

	public boolean isInteractive() {
		return isGesturing() || isScrolling();
	}

	public boolean isLocked() {
		return listener.isKeyHandled();
	}

	/**
	 * Follows the same rules as getPixelCenter but returns geo coordinates.
	 */
	public GeoCoordinate getGeoCenter(boolean projectPoint) {
		if (listener.isKeyHandled()) {
			return engine.getCenterGeo();
		}
		if (projectPoint && isBoundsChanged()) {
			Point point = new Point(visibleBounds.centerX(), visibleBounds.centerY());
			if (mapView.isReady()) {
				mapView.unrotatePoint(point);
			}
			return projector.screenToGeo(point.x, point.y);
		}
		return engine.getCenterGeo();
	}

	/**
	 * Acts only when the engine accepts the range. A single-level range, such as (10,10), disables
	 * zooming. A range from the global minimum up to at least one below the global maximum enables
	 * it, and other ranges leave it as it was. onBoundsChanged runs either way.
	 */
	public void setZoomRange(int minZoom, int maxZoom) {
		if (engine.setZoomRange(minZoom, maxZoom)) {
			if (minZoom == maxZoom) {
				enabled = false;
			} else if (minZoom == ZoomLevels.minZoom() && maxZoom >= ZoomLevels.maxZoom() - 1) {
				enabled = true;
			}

			listener.onMoveEnd();
		}
		onBoundsChanged();
	}

	/**
	 * Uses the same clamping, size check and origin offset as setClipBounds, applied to
	 * visibleBounds. A smaller visible area makes isBoundsChanged true and moves later centering.
	 */
	public void setBoundsVisible(int left, int top, int right, int bottom) {
		if (left < 0) {
			left = 0;
		}
		if (top < 0) {
			top = 0;
		}

		int width = right - left;
		int height = bottom - top;
		if (width > viewBounds.width() || height > viewBounds.height()) {
			Log.w("NMapController", "setBoundsVisible: left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom);
			return;
		}

		if (mapView.isReady()) {
			left += viewBounds.left;
			top += viewBounds.top;
			right = left + width;
			bottom = top + height;
		}

		visibleBounds.set(left, top, right, bottom);
	}

	public GeoCoordinate getCenterPoint() {
		return getGeoCenter(true);
	}

	public PixelPoint getCenterPixel() {
		return getPixelCenter(true);
	}

	public NMapView getMapView() {
		return mapView;
	}

	/**
	 * Takes its value from engine.isTiltEnabled and gates the traffic listener methods.
	 */
	public boolean isAttached() {
		return engine.isTiltEnabled();
	}

	public int getMinZoom() {
		return engine.getMinLevel();
	}

	public int getMaxZoom() {
		return engine.getMaxLevel();
	}

	public Rect getViewBounds() {
		return viewBounds;
	}

	public int getViewCenterY() {
		return viewBounds.centerY();
	}

	public int getViewHeight() {
		return viewBounds.height();
	}

	public int getViewWidth() {
		return viewBounds.width();
	}

	public int getVisibleCenterY() {
		return visibleBounds.centerY();
	}

	public int getZoomLevel() {
		return engine.getZoomLevel();
	}

	/**
	 * Jumps to the engine's maximum level if the current level is not allowed. Returns false when
	 * the level is allowed or unchanged.
	 */
	protected boolean tryRestoreZoom() {
		if (!engine.isZoomAllowed(engine.getZoomLevel())) {
			return trySetZoom(engine.getMaxLevel());
		}
		return false;
	}

	/**
	 * syncZoomFromEngine calls this before it switches the engine tile mode.
	 */
	public interface InvalidateListener {

		void onInvalidate();
	}
}
