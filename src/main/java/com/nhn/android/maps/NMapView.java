package com.nhn.android.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.nhn.android.maps.model.ApiError;
import com.nhn.android.maps.projection.GeoCoordinate;
import com.nhn.android.maps.projection.GeoRegion;
import com.nhn.android.maps.projection.PixelPoint;
import com.nhn.android.maps.projection.TileType;
import com.nhn.android.maps.tile.GridTile;
import com.nhn.android.maps.tile.TileController;

import java.util.List;

/**
 * NMapView는 맵타일을 표시하는 ViewGroup이다.
 * <p/>
 * Child view는 지리 좌표 또는 offset을 기준으로 배치된다.
 *
 * @see <a href="http://developer.android.com/reference/android/view/View.html">android.view.View</a>
 * @see <a href="http://developer.android.com/reference/android/view/ViewGroup.html">android.view.ViewGroup</a>
 */
public class NMapView extends ViewGroup {
    static {
        // Reads TileType.typeCount when this class is loaded.
        int tileTypeCount = TileType.typeCount;
    }

    private MapTouchDispatcher mapStateReporter;
    private NaverLogoOverlay mapLibrary;
    private TileController mapContext;
    private MapController mapController;
    private TileRenderer tileRenderer;
    private MapScroller panController;
    private ZoomAnimation drawListener;
    private MapProjection mapProjection;

    private MapRotator rotateController;
    private ZoomController mapZoomController;
    private OverlayManager overlayManager;
    private LongPressDetector trackballHandler;
    private MapGestureHandler mapGestureDetector;
    private boolean panWithTouchMove = true; // default value setting.
    private boolean touchMoved = false;
    private String appName = null;
    private String clientId = null;
    private int layoutOverlayCount;
    private Bitmap blankTileImage = null;
    private final Rect clipBounds = new Rect();
    private boolean zoomControlsEnabled;
    private boolean builtInAppControl = false;
    private boolean ready = false;
    private Bitmap offscreenBitmap = null;
    private Canvas offscreenCanvas = null;

    /**
     * Class constructor specifying a Context and XML attributes.
     *
     * @param context - context
     * @param attrs   - attribute set
     */
    public NMapView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * @param context  - context
     * @param attrs    - attributes set
     * @param defStyle - resource style
     * @see #NMapView(Context, AttributeSet)
     */
    public NMapView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * @param context - context
     * @see #NMapView(Context, AttributeSet)
     */
    public NMapView(final Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Returns the offscreen bitmap to draw into, or null when drawing should go directly to the
     * given canvas.
     */
    private Bitmap ensureOffscreenBitmap(final Canvas canvas) {
        if (!TouchCompat.getInstance().canUseHardwareLayer(canvas)) {
            return null;
        }

        // With no active overlay the offscreen buffer is freed and null is returned, so onDraw
        // draws straight to the view's canvas.
        if (!overlayManager.hasActiveOverlay()) {
            if (offscreenBitmap != null) {
                offscreenBitmap.recycle();
                offscreenBitmap = null;
            }
            offscreenCanvas = null;
            return null;
        }

        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        // The bitmap is rebuilt only when missing or when the canvas size differs, so steady
        // frames reuse it. RGB_565 is chosen once the view is ready; before that the tile default
        // config is used.
        if (offscreenBitmap == null || offscreenBitmap.getWidth() != width || offscreenBitmap.getHeight() != height) {
            if (offscreenBitmap != null) {
                offscreenBitmap.recycle();
                offscreenBitmap = null;
            }

            Bitmap.Config config = GridTile.defaultConfig;
            if (isReady()) {
                config = Bitmap.Config.RGB_565;
            }
            try {
                offscreenBitmap = Bitmap.createBitmap(width, height, config);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                Bitmap.Config fallbackConfig = Bitmap.Config.RGB_565;
                // The retry runs only when the first attempt was not already RGB_565, since
                // repeating the same config would fail the same way.
                if (config != fallbackConfig) try {
                    offscreenBitmap = Bitmap.createBitmap(width, height, fallbackConfig);
                } catch (OutOfMemoryError innerException) {
                    innerException.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // offscreenCanvas is created only with a new bitmap. onDraw draws offscreen only when
            // both the bitmap and this canvas are non-null.
            if (offscreenBitmap != null) {
                offscreenCanvas = new Canvas(offscreenBitmap);
            }
        }
        return offscreenBitmap;
    }

    private void init(final Context context, final AttributeSet attrs) {
        // overlayManager stays null until setup runs.
        overlayManager = null;
        // The map is drawn in onDraw, so drawing must stay enabled.
        setWillNotDraw(false);

        // notify Activity that MapView has been initialized
        if(context instanceof NMapActivity) {
            ((NMapActivity) context).notifyMapViewCreated(this);
        }
    }

    /**
     * Passes a touch event to the rotation controller.<br/>
     *
     * @param event - touch event
     */
    private void handleRotateTouch(final MotionEvent event) {
        if (!ready) return;

        rotateController.rotateTouchEvent(event);
    }

    /**
     * Assigns the positions of the ViewGroups in MapView.
     */

    private void layoutChildren(final boolean changed, final int l, final int t, final int r, final int b) {
        final int count = getChildCount();
        // Counts geo-anchored children during this pass. onDraw re-lays them out on every frame
        // while the count is above zero.
        layoutOverlayCount = 0;

        final Point tmpMapPoint = new Point();

        final int parentWidth = super.getWidth();
        final int parentHeight = super.getHeight();

        int screenWidthMax = 0;
        int screenHeightMax = 0;
        if (isReady()) {
            ViewParent parentView = getParent();
            if (parentView != null && parentView instanceof View) {
                final View parent = (View) parentView;
                screenWidthMax = parent.getWidth();
                screenHeightMax = parent.getHeight();

                if (changed) {
                    rotateController.refreshRotation();
                    // The bounds passed use the same centering offset, half the size difference,
                    // as the child shift below. They are refreshed only when the layout actually
                    // changed.
                    this.mapController.setViewBounds((parentWidth - screenWidthMax) / 2, (parentHeight - screenHeightMax) / 2, screenWidthMax, screenHeightMax);
                }
            }
        }

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            final NMapLayoutParams lp = (NMapLayoutParams) child.getLayoutParams();

            // Geo-anchored children start at the projected pixel of geoPoint plus the offsets.
            // Offset-anchored children start at the offsets alone, and a centered or right/bottom
            // gravity replaces that start entirely.
            boolean isMapping = lp.anchorMode == NMapLayoutParams.ANCHOR_GEOPOINT ? true : false;

            if (isMapping) {
                layoutOverlayCount++;
                mapProjection.toScreenPoint(lp.geoPoint, tmpMapPoint);
                tmpMapPoint.x += lp.offsetX;
                tmpMapPoint.y += lp.offsetY;
            } else {
                tmpMapPoint.x = lp.offsetX;
                tmpMapPoint.y = lp.offsetY;
            }

            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            // Advance x and y to where we should place the view
            int x = tmpMapPoint.x;
            int y = tmpMapPoint.y;

            final int gravity = lp.gravity;

            switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    if (isMapping) {
                        x -= (childWidth / 2);
                    } else {
                        x = (parentWidth - childWidth) / 2;
                    }
                    break;

                case Gravity.RIGHT:
                    if (isMapping) {
                        // Moves the child so its last pixel column lands on the anchor. Example:
                        // anchor x 100, width 40 gives x 61, and 61 + 40 - 1 = 100.
                        x -= (childWidth - 1);
                    } else {
                        // Offset-anchored right gravity ignores offsetX. Example: view 500 wide,
                        // child 40 gives x 459.
                        x = parentWidth - 1 - childWidth;
                    }
                    break;
            }

            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL:
                    if (isMapping) {
                        y -= (childHeight / 2);
                    } else {
                        y = (parentHeight - childHeight) / 2;
                    }
                    break;

                case Gravity.BOTTOM:
                    if (isMapping) {
                        y -= (childHeight - 1);
                    } else {
                        y = parentHeight - 1 - childHeight;
                    }
                    break;
            }

            // Both sizes are positive only when ready and the parent is a View. The view may then
            // be larger than its parent and centered in it, so offset-anchored edge children are
            // moved into the visible part. Example: view 1000 wide, parent 800: LEFT children move
            // by +100 and RIGHT children by -100.
            if (screenWidthMax > 0 && screenHeightMax > 0) {
                switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.LEFT:
                        if (!isMapping) {
                            x += (parentWidth - screenWidthMax) / 2;
                        }
                        break;
                    case Gravity.RIGHT:
                        if (!isMapping) {
                            x += (screenWidthMax - parentWidth) / 2;
                        }
                        break;
                }
                switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                    case Gravity.TOP:
                        if (!isMapping) {
                            y += (parentHeight - screenHeightMax) / 2;
                        }
                        break;
                    case Gravity.BOTTOM:
                        if (!isMapping) {
                            y += (screenHeightMax - parentHeight) / 2;
                        }
                        break;
                }

                // With the built-in control on, a child hitting the logo area is pushed to the
                // bottom edge plus the logo offset, then shifted by the same centering amount as
                // above.
                if (builtInAppControl && mapLibrary.isLogoHit(y, gravity)) {
                    y = (parentHeight - 1 - childHeight) + mapLibrary.computeLeftOffset(screenWidthMax, screenHeightMax, childWidth, childHeight) + ((screenHeightMax - parentHeight) / 2);
                }
            } else {
                if (builtInAppControl && mapLibrary.isLogoHit(y, gravity)) {
                    y = (parentHeight - 1 - childHeight) + mapLibrary.computeLeftOffset(parentWidth, parentHeight, childWidth, childHeight);
                }
            }

            // Padding is added last, after gravity and centering, so it applies to both anchor
            // modes.
            x += super.getPaddingLeft();
            y += super.getPaddingTop();

            child.layout(x, y, x + childWidth, y + childHeight);
        } // end of "for" loop
    }

    private boolean drawMapLayers(Canvas canvas, long drawTime) {
        boolean stateChanged = false;
        // Tiles are skipped while a zoom animation is running at drawTime, because the zoomer
        // draws the frame itself.
        if (drawListener == null || drawListener.isFinished(drawTime)) {
            tileRenderer.draw(canvas);
        }

        if (drawListener != null) {
            // Each drawing step reports whether it needs another frame. One invalidate then keeps
            // the animation loop going.
            stateChanged |= drawListener.draw(canvas, this, drawTime);
        }

        stateChanged |= overlayManager.drawOverlays(canvas, this, drawTime);

        if (panController != null) {
            stateChanged |= panController.updateAnimation(drawTime);
        }

        if (stateChanged) {
            invalidate();
        }
        return stateChanged;
    }

    private void measureMap(final int widthMeasureSpec, final int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // These are the previous pass's sizes. A zero, as before any measurement, falls back to
        // the display size, which resolveSize then limits by the spec.
        int width = super.getMeasuredWidth();
        int height = super.getMeasuredHeight();
        if (width == 0 || height == 0) {
            final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();

            if (width == 0) {
                width = display.getWidth();
            }

            if (height == 0) {
                height = display.getHeight();
            }
        }

        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private void drawContents(Canvas canvas) {
        boolean rotationChanged = false;
        final long drawTime = getDrawingTime();
        if (ready) {
            // The rotation state is advanced before the canvas is rotated, and save/restore are
            // guarded by the same flag so they pair up.
            rotationChanged = rotateController.drawRotation(canvas, this, drawTime);
            canvas.save(Canvas.MATRIX_SAVE_FLAG);
            this.rotateController.applyRotation(canvas);
        }

        boolean layersChanged = drawMapLayers(canvas, drawTime);

        if (ready) {
            canvas.restore();
            // drawMapLayers invalidates only for its own changes, so a change that comes only from
            // rotation needs a separate invalidate here.
            if (rotationChanged && !layersChanged) {
                invalidate();
            }
        }

        //drawing logo
        this.mapLibrary.drawLogos(canvas);
    }

    private void layoutOverlays() {
        final int count = getChildCount();
        final Point tmpMapPoint = new Point();

        final int parentWidth = super.getWidth();
        final int parentHeight = super.getHeight();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            final NMapLayoutParams lp = (NMapLayoutParams) child.getLayoutParams();

            boolean isMapping = lp.anchorMode == NMapLayoutParams.ANCHOR_GEOPOINT ? true : false;
            // Only geo-anchored children are placed here; offset-anchored ones keep the position
            // from onLayout.
            if (isMapping) {
                mapProjection.toScreenPoint(lp.geoPoint, tmpMapPoint);
                if (isReady()) {
                    // While ready, each geo-anchored child's unshifted projected point is set as
                    // the rotation point before its offsets are added.
                    setRotatePoint(tmpMapPoint);
                }
                tmpMapPoint.x += lp.offsetX;
                tmpMapPoint.y += lp.offsetY;
            } else {
                continue;
            }

            final int width = child.getMeasuredWidth();
            final int height = child.getMeasuredHeight();

            // Advance x and y to where we should place the view
            int x = tmpMapPoint.x;
            int y = tmpMapPoint.y;

            final int gravity = lp.gravity;

            switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    if (isMapping) {
                        x -= (width / 2);
                    } else {
                        x = (parentWidth - width) / 2;
                    }
                    break;

                case Gravity.RIGHT:
                    if (isMapping) {
                        x -= (width - 1);
                    } else {
                        x = parentWidth - 1 - width;
                    }
                    break;
            }

            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL:
                    if (isMapping) {
                        y -= (height / 2);
                    } else {
                        y = (parentHeight - height) / 2;
                    }
                    break;

                case Gravity.BOTTOM:
                    if (isMapping) {
                        y -= (height - 1);
                    } else {
                        y = parentHeight - 1 - height;
                    }
                    break;
            }

            x += super.getPaddingLeft();
            y += super.getPaddingTop();
            child.layout(x, y, x + width, y + height);
        }
    }

    /**
     * Creates NMapLayoutParams from the given LayoutParams.
     *
     * @param p source LayoutParams
     * @return A set of NMapLayoutParams.
     */
    protected NMapLayoutParams createLayoutParams(ViewGroup.LayoutParams p) {
        return new NMapLayoutParams(p);
    }

    /**
     * Uses the map library's image for blank tiles when none has been set.
     */
    protected void setDefaultBlankTileImage() {
        // An image that is already set wins over the library default.
        if (this.blankTileImage == null) {
            this.blankTileImage = mapLibrary.loadBlankBitmap();
        }
        if (this.blankTileImage != null) {
            this.tileRenderer.setBlankTileImage(this.blankTileImage);
        }
    }

    public void rotatePoint(Point point) {
        if (ready) {
            rotateController.rotatePoint(point);
        }
    }

    public void rotateToRegion(GeoRegion region, boolean animate) {
        if (ready) {
            rotateController.rotateToRegion(region, animate);
        }
    }

    public void reportApiError(ApiError error) {
        mapStateReporter.onOverlayChanged(error);
    }

    /**
     * Shows the zoom controls if they are enabled.
     */
    public void showZoomControls(boolean animate) {
        // zoomControlsEnabled is set by setZoomControlsEnabled. Nothing is shown while it is false.
        if (zoomControlsEnabled) {
            View view = mapZoomController.getZoomControls(null);
            if (view.getParent() == null) {
                addView(view);
            }
            mapZoomController.showZoomControls(animate);
        }
    }

    /**
     * Adds or removes the zoom controls view.
     *
     * @param enabled true to add the zoom controls
     * @param params  layout parameters of the zoom controls
     */
    public void setZoomControlsEnabled(boolean enabled, NMapLayoutParams params) {
        View view = mapZoomController.getZoomControls(params);
        ViewParent parent = view.getParent();
        if (enabled) {
            // The view is added only once; the flag below is stored even when nothing was added or
            // removed.
            if (parent == null) {
                addView(view);
            }
            mapZoomController.showZoomControls(false);
        } else if (parent != null) {
            removeView(view);
        }
        zoomControlsEnabled = enabled;
    }

    public void rotateToValues(int[] values, boolean animate) {
        if (ready) {
            rotateController.rotateToValues(values, animate);
        }
    }

    /**
     * Changes the map scale and refreshes the map.
     *
     * @return true if the scale changed
     */
    public boolean setMapScale(float scale) {
        // A false result from the projection means nothing changed, and nothing else is touched.
        if (mapProjection.setZoomScale(scale)) {
            tileRenderer.setTileImage(blankTileImage, scale);
            // The view size is reapplied between begin and end so the controller sees the new
            // scale in one update, before overlays are told the map moved.
            mapController.beginScaleUpdate();
            mapProjection.focusOnScreen(getWidth(), getHeight());
            mapController.endScaleUpdate();
            overlayManager.onMapMoved(getWidth(), getHeight());
            mapController.requestRedraw();
            return true;
        }
        return false;
    }

    public boolean setMapScale(float scale, boolean autoScale) {
        final boolean wasAutoScale = mapProjection.isAutoScale();
        mapProjection.setAutoScale(autoScale);
        final boolean changed = setMapScale(scale);
        // When the scale stayed the same but the auto-scale flag flipped on a scaled projection, a
        // redraw is still requested.
        if (!changed && mapProjection.isScaled() && wasAutoScale != mapProjection.isAutoScale()) {
            mapController.requestRedraw();
        }
        return changed;
    }

    /**
     * Returns whether the given point is the center of this view.
     */
    protected boolean isCenter(int x, int y) {
        // Uses integer halves. Example: width 101 makes x 50 the center.
        return x == getWidth() / 2 && y == getHeight() / 2;
    }

    protected void resetLogos() {
        mapLibrary.loadLogoResources();
    }

    public void unrotatePoint(Point point) {
        if (ready) {
            rotateController.unrotatePoint(point);
        }
    }

    /**
     * Adds the built-in control view when the built-in app control is enabled.
     */
    protected void attachBuiltInControl() {
        if (builtInAppControl) {
            View view = mapLibrary.getLaunchView();
            if (view.getParent() == null) {
                addView(view);
            }
        }
    }

    protected void setRotateOverlay(PixelPoint offset, boolean flipY) {
        rotateController.rotateCoordinate(offset, flipY);
    }

    protected void rotateOffset(int[] offset, boolean flipY) {
        rotateController.rotateOffset(offset, flipY);
    }

    public void setRotatePoint(Point point) {
        if (ready) {
            rotateController.rotatePoint(point);
        }
    }

    /**
     * Creates layout parameters for a child centered in this view.
     *
     * @return A set of default values for the NMapLayoutParams.
     */
    protected NMapLayoutParams defaultLayoutParams() {
        return new NMapLayoutParams(NMapLayoutParams.WRAP_CONTENT, NMapLayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Other param types fail this check, so ViewGroup converts them through
        // generateLayoutParams(LayoutParams), which gives an offset anchor with CENTER gravity.
        return p instanceof NMapLayoutParams;
    }

    @Override
    public void computeScroll() {
        // The gesture handler gets the first chance to scroll; View's default runs only when it
        // returns false.
        if (!mapGestureDetector.computeScroll()) {
            super.computeScroll();
        }
    }

    protected void onMapCameraStart() {
        this.mapController.registerInvalidator();
    }

    protected void onMapCameraEnd() {
        this.mapController.unregisterInvalidator();
    }

    protected void invalidateLayoutRequest() {
        // Clears ready before asking the parent to lay out again, so rotation and ready-only paths
        // stay off until ready is set again.
        this.ready = false;
        final ViewParent parentView = getParent();
        if (parentView != null && parentView instanceof View) {
            ((View) parentView).requestLayout();
        }
    }

    /**
     * Creates a set default values for the LayoutParams.
     *
     * @return A set a default values for the LayoutParams.
     */
    @Override
    protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return defaultLayoutParams();
    }

    /**
     * Creates LayoutParams for this view from the attributes supplied.
     *
     * @param attrs - attribute set
     * @return A set of LayoutParams.
     */
    @Override
    public android.view.ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new NMapLayoutParams(getContext(), attrs);
    }

    /**
     * Creates LayoutParams that are the same as the ones supplied.
     *
     * @param p Target LayoutParams.
     * @return A set of LayoutParams.
     */
    @Override
    protected android.view.ViewGroup.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams p) {
        return createLayoutParams(p);
    }

    /**
     * Returns the clientId.
     *
     * @return Client ID
     */
    protected String getApiKey() {
        return getClientId();
    }

    /**
     * Returns the current application name.
     *
     * @return Application name
     */
    protected String getAppName() {
        return appName;
    }

    /**
     * Returns the clientId.
     *
     * @return Client ID
     */
    protected String getClientId() {
        return clientId;
    }

    /**
     * Returns the MapView's clipping bounds.
     *
     * @return Clipping bounds
     */
    @Override
    public Rect getClipBounds() {
        // Returns the controller's bounds instead of View's clip bounds.
        return mapController.getClipBounds();
    }

    /**
     * Returns the map controller.
     *
     * @return MapController
     */
    public MapController getMapController() {
        return mapController;
    }

    /**
     * Returns user's gestures detected on the map screen.
     *
     * @return User's gestures detected on the map screen.
     */
    protected MapGestureHandler getMapGestureDetector() {
        return mapGestureDetector;
    }

    protected NaverLogoOverlay getMapLibrary() {
        return mapLibrary;
    }

    /**
     * Returns the current projection setting.
     *
     * @return MapProjection
     */
    public MapProjection getMapProjection() {
        return mapProjection;
    }

    protected MapTouchDispatcher getMapStateReporter() {
        return mapStateReporter;
    }

    protected TileRenderer getMapTileRenderer() {
        return tileRenderer;
    }

    protected ZoomController getMapZoomController() {
        return mapZoomController;
    }

    /**
     * Returns the overlays.
     *
     * @return Overlays list
     */
    public final List<MapOverlay> getOverlays() {
        return overlayManager.getOverlays();
    }

    /**
     * Returns TRUE if the MapView is capable of panning.
     *
     * @return TRUE if panning is possible
     */
    public boolean getPanWithTouchMoveEvent() {
        return this.panWithTouchMove;
    }

    /**
     * Returns the current rotation angle of the MapView.
     *
     * @return The current rotation angle
     */
    public float getRoateAngle() {
        // Reports 0 until ready, since the rotator is used only then.
        if (!ready) return 0;
        return this.rotateController.getRotation();
    }

    /**
     * Is it ready?
     *
     * @return true: ready<br/>false: not ready
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * Draws the map.
     *
     * @param canvas - target canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Skip drawing if the canvas is not visible.
        if (!ready) {
            canvas.getClipBounds(clipBounds);
            if (!Rect.intersects(this.mapController.getClipBounds(), clipBounds)) {
                return;
            }
        }
        // The zoom state is synced before drawing so tiles and overlays use the same zoom in this
        // frame.
        this.mapController.syncZoomFromEngine();

        boolean offscreenRendered = false;
        final Bitmap bitmap = ensureOffscreenBitmap(canvas);
        if (bitmap != null && offscreenCanvas != null) {
            drawContents(offscreenCanvas);
            canvas.drawBitmap(bitmap, 0, 0, null);
            offscreenRendered = true;
        }
        if (!offscreenRendered) {
            drawContents(canvas);
        }

        // Geo-anchored children are re-laid out after every draw so they follow the map as it
        // moves.
        if (layoutOverlayCount > 0) {
            layoutOverlays();
        }
    }

    @Override
    public void onFocusChanged(boolean hasWindowFocus, int direction, Rect previouslyFocusedRect) {
        // Key state is cleared when focus is lost so no pan key stays active.
        if (!hasWindowFocus && panController != null) {
            this.panController.resetKeys();
        }
        super.onFocusChanged(hasWindowFocus, direction, previouslyFocusedRect);
    }


    /**
     * Passes key presses to the overlays, then to the map controller.
     *
     * @param keyCode - A key code that represents the button pressed.
     * @param event   - The KeyEvent object containing full information about the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Overlays see keys first, then the map controller, then View.
        if (overlayManager.onKeyDown(keyCode, event, this)) {
            return true;
        } else if (mapController.onKeyDown(this, keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * key press up event
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (overlayManager.onKeyUp(keyCode, event, this)) {
            return true;
        } else if (mapController.onKeyUp(this, keyCode, event)) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Called when this view should assign a size and position to each of its children
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        this.mapLibrary.layoutLogos();

        layoutChildren(changed, l, t, r, b);
    }

    /**
     * Updates the Width, Height setting for child views in MapView.
     *
     * @param widthMeasureSpec  - width measure spec
     * @param heightMeasureSpec - height measure spec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureMap(widthMeasureSpec, heightMeasureSpec);
        // Every measure pass stops the scroller, so a relayout ends any fling in progress.
        this.mapController.stopScroller();
    }

    /**
     * Updates the MapView's current width and height setting.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The controller and renderer are resized when the projection's controller takes the new
        // size. Overlays are told about the new size either way.
        if (mapProjection.focusOnScreen(w, h)) {
            this.mapController.setMapSize(w, h);
            tileRenderer.invalidateView(w, h);
        }
        overlayManager.onMapMoved(w, h);
    }

    /**
     * Handles touch screen motion events.
     *
     * @param event - motion event
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or non-clickable views pass the touch on. Otherwise events go in order to zoom
        // controls, rotation, overlays, panning and then the gesture handler; each stage can stop
        // the chain.
        if (!isEnabled() || !isClickable()) {
            return false;
        }
        if (this.mapZoomController.onTouchEvent(event)) {
            return true;
        }
        if(ready) {
            handleRotateTouch(event);
        }
        if (overlayManager.onTouchEvent(event, this)) {
            return true;
        } else if (!panWithTouchMove) {
            // do nothing
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    this.touchMoved = false;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    if (this.touchMoved) {
                        this.mapController.finishTouchCancel(event);
                        mapStateReporter.onTouchMove(event);
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    if (this.touchMoved) {
                        this.mapController.finishTouchCancel(event);
                        mapStateReporter.onTouchMove(event);
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // The first MOVE with no touch-move in progress starts one and marks the touch
                    // as moved. Later MOVEs are forwarded only while touchMoved is set.
                    if (!this.mapController.hasTouchMove()) {
                        this.touchMoved = true;
                        this.mapController.onTouchBegin(event);
                        mapStateReporter.onTouchUp(event);
                        return true;
                    } else if (this.touchMoved) {
                        this.mapController.onTouchMove(event);
                        return true;
                    }
                    break;
                }
                default:
                    break;
            }
            // Reached on UP, CANCEL or other actions after a drag. The flag is cleared and the
            // event consumed, so the gesture handler never sees the end of a drag.
            if (this.touchMoved) {
                this.touchMoved = false;
                return true;
            }
        }
        // With panning off, or with no drag, every event reaches the gesture handler. UP and
        // CANCEL also end the controller's touch, and the method always returns true.
        this.mapGestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            this.mapController.finishTouchCancel(event);
            mapStateReporter.onTouchMove(event);
        }
        return true;
    }

    // Handles trackball motion events.
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        if (overlayManager.onTouchEventSecondary(event, this)) {
            return true;
        }

        this.trackballHandler.onTouchEvent(event);

        // shift the map view
        if (this.trackballHandler.isMoved()) {
            // Trackball deltas are small fractions, so they are scaled to pixels. Example: a delta
            // of 0.5 moves the map 20 pixels.
            final float fastFactor = 40.0f;
            panController.moveMap((int) ((event.getX() * fastFactor)), (int) ((event.getY() * fastFactor)));
        } else if (this.trackballHandler.isDoubleTap()) {
            // A trackball double tap counts as a single tap at the view center.
            overlayManager.onSingleTap(getWidth() / 2, getHeight() / 2, this);
        }
        // Returns false even after moving the map; only an overlay that handles the event makes it
        // return true.
        return false;
    }

    /**
     * This is called when the window containing this view gains or loses focus.
     *
     * @param hasWindowFocus TRUE if the window containing this view now has focus, FALSE otherwise.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (!hasWindowFocus && panController != null) {
            this.panController.resetKeys();
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * This is called when the visibility of the window containing this view broadly changes for example in response to the screen turning on, off, or the keyguard being activated/deactivated.
     *
     * @param visibility New window visibility as defined by Window Visibility.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Equivalent to setClientId().
     *
     * @see #setClientId(String)
     */
    public void setApiKey(String clientId) {
        setClientId(clientId);
    }

    /**
     * Sets the application name.
     *
     * @param appName Application name
     * @see #getAppName()
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Sets the map's background color.
     *
     * @param color background color
     */
    @Override
    public void setBackgroundColor(int color) {
        // The color goes to the zoomer, not to View, so the view's own background is left
        // unchanged.
        this.drawListener.setBackgroundColor(color);
    }

    /**
     * Sets the image resource used for blank tiles.
     *
     * @param resId - the image resource id
     */
    public void setBlankTileImage(final int resId) {
        // Only the first image is kept; later resource ids are ignored while an image is set.
        if (this.blankTileImage == null) {
            this.blankTileImage = BitmapFactory.decodeResource(getContext().getResources(), resId);
        }
        if (this.blankTileImage != null) {
            this.tileRenderer.setBlankTileImage(this.blankTileImage);
        }
    }

    /**
     * Enables or disables the built-in app control layout.
     *
     * @param builtInAppControl true to enable the built-in app control
     */
    public void setBuiltInAppControl(final boolean builtInAppControl) {
        this.builtInAppControl = builtInAppControl;
    }

    /**
     * Equivalent to setApiKey(clientID).
     *
     * @param clientId ClientID
     * @see #getClientId()
     * @see #setApiKey(String)
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Registers a callback to be invoked when the map changes.
     *
     * @param listener map state change listener
     */
    public void setOnMapStateChangeListener(OnMapStateChangeListener listener) {
        mapStateReporter.setChangeListener(listener);
    }

    /**
     * Registers a lifecycle listener of the map view.
     *
     * @see OnMapLifecycleListener
     */
    public void setOnMapStateChangeListener(OnMapLifecycleListener listener) {
        mapStateReporter.setMoveListener(listener);
    }

    /**
     * Registers the map view delegate.
     *
     * @see OnMapBackPressedListener
     */
    public void setOnMapViewDelegate(OnMapBackPressedListener listener) {
        mapStateReporter.setKeyListener(listener);
    }

    /**
     * Registers a callback to be invoked when the map state changed by touch.
     *
     * @see OnMapViewTouchEventListener
     */
    public void setOnMapViewTouchEventListener(OnMapViewTouchEventListener listener) {
        mapStateReporter.setTouchListener(listener);
    }

    /**
     * Sets the panWithTouchMove values, whether or not the map view can pan.<br/>
     *
     * @param panWithTouchMove panWithTouchMove true or false
     */
    public void setPanWithTouchMoveEvent(boolean panWithTouchMove) {
        this.panWithTouchMove = panWithTouchMove;
    }

    /**
     * Sets the rotation angle.
     *
     * @param angle - rotation angle
     */
    public void setRotateAngle(float angle) {
        if (!ready) return;
        // Angle changes are dropped while the user is interacting with the map.
        if (mapController.isInteracting()) {
            return;
        }
        this.rotateController.setRotation(angle);
    }

    /**
     * Initiates the map constructs for rendering tiles.
     *
     * @param tileController - tile controller
     */
    protected void setup(TileController tileController) {
        // Order matters: the tile controller keeps the listener its lifecycle gave it, and the
        // projection is prepared before the map controller. The scroller and zoomer come
        // from the controller, the zoom controller is given to the controller, and the trackball
        // handler uses the zoom controller's handler. This must run before measure, layout, draw
        // or input, since those use these fields unguarded.
        mapContext = tileController;
        tileRenderer = new TileRenderer(this);
        tileRenderer.setTileCache(mapContext);
        mapProjection = new MapProjection(mapContext);
        tileRenderer.setTileLayout(mapProjection);
        mapStateReporter = new MapTouchDispatcher(this, mapContext);
        mapController = new MapController(this, mapContext, tileRenderer, mapProjection, mapStateReporter);
        panController = mapController.getScroller();
        drawListener = mapController.getZoomer();

        rotateController = new MapRotator(this, mapController);
        this.mapZoomController = new ZoomController(this, mapController);
        mapController.setAnimator(mapZoomController);
        overlayManager = new OverlayManager();
        mapGestureDetector = new MapGestureHandler(this, mapController, mapStateReporter, overlayManager);

        trackballHandler = new LongPressDetector(this.mapZoomController.getHandler());
        this.mapLibrary = new NaverLogoOverlay(this);
    }

    /**
     * Delegate consulted by the map view.
     */
    public interface OnMapBackPressedListener {
        boolean onMapBackPressed();
    }

    public interface OnMapLifecycleListener {
        void onMapViewCreated(NMapView nMapView);

        void onMapViewResumed(NMapView nMapView);

        void onMapViewPaused(NMapView nMapView);
        
        void onMapViewDestroyed(NMapView nMapView);
    }

    /**
     * 이벤트에서 touch에 의한 callback. 
     * 대부분의 touch type 지원.
     */
    public interface OnMapViewTouchEventListener {
        void onTouchDown(NMapView nMapView, MotionEvent motionEvent);

        void onTouchUp(NMapView nMapView, MotionEvent motionEvent);

        void onScroll(NMapView nMapView, MotionEvent motionEvent, MotionEvent motionEvent2);

        void onSingleTap(NMapView nMapView);

        void onLongPress(NMapView nMapView, MotionEvent motionEvent);

        void onDoubleTap(NMapView nMapView, MotionEvent motionEvent);
    }

    public interface OnMapStateChangeListener {
        void onMapInitialized(NMapView nMapView);

        /**
         * zoom 값이 변경시 callback.
         */
        void onZoomLevelChanged(NMapView nMapView, int level);

        /**
         * 지도 영역 center 위치가 변경 될 때 호출
         */
        void onCenterChanged(NMapView nMapView, int animType, int animState);

        /**
         * POI touched
         */
        void onOverlayItemSelected(NMapView nMapView, GeoCoordinate point);

        /**
         * call-out 이 touch될때 호출
         *
         * @param errorInfo error 정보
         */
        void onCalloutTapped(NMapView nMapView, ApiError errorInfo);
    }

    public static class NMapLayoutParams extends ViewGroup.LayoutParams {
        /**
         * The geographic anchor point of this view.
         * 뷰 geographic anchor points.
         */
        public GeoCoordinate geoPoint;
        /**
         * The offset x position relative to point. For example,
         * offsetX = -width/2, x is in the middle of the view.
         * </p>
         * offsetX 위치값은 view의 현재 위치에서 어느정도 이동할지에 대한 값임.
         * 예를 들자면, offsetX = -width/2, x 값은 view의 middle에 있는 형태의값임
         */
        public int offsetX;
        /**
         * The offset y position relative to point. For example,
         * offsetY = 0, y is at the top edge of the view.
         * </p>
         * offsetY 위치값은 view의 현재 위치에서 어느정도 이동할지에 대한 값임.
         * 예를 들자면, offsetY = 0, y 값은 view의 상단에 있는 형태의값임
         */
        public int offsetY;
        /**
         * The gravity to apply with the anchor point to control how to place
         * the view with the anchor point. For example,
         * Gravity.TOP | Gravity.CENTER_HORIZONTAL center the top edge horrizontally.
         * </p>
         * view (anchor point) 와 어떻게 위치 할 것인지 조절하기 위하여 중력값 설정.
         * ex) Gravity.TOP | Gravity.CENTER_HORIZONTAL view상단에서 가로로 가운데 정렬됨
         */
        public int gravity;
        /**
         * Whether the anchor point of this view is a geographic coordinate or an offset.
         */
        public int anchorMode;
        private static final int ANCHOR_GEOPOINT = 0;
        private static final int ANCHOR_OFFSET = 1;

        /**
         * Creates a new set of layout parameters with the specified anchor point.
         * (anchor point 와 함께 지정된 레이아웃의 paras set)
         * 
         * @param geoPoint anchor point위도 경도값
         * @param offsetX
         * @param offsetY
         * @param gravity 
         */
        public NMapLayoutParams(final int width, final int height, final GeoCoordinate geoPoint, int offsetX, int offsetY, int gravity) {
            super(width, height);
            this.anchorMode = ANCHOR_GEOPOINT;
            this.geoPoint = geoPoint;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.gravity = gravity;
        }

        /**
         * offset 과 함께 지정된 레이아웃의 paras 세트를 만든다.
         *
         * @param offsetX
         * @param offsetY
         * @param gravity
         * @see NMapLayoutParams
         */
        public NMapLayoutParams(int width, int height, int offsetX, int offsetY, int gravity) {
            super(width, height);
            this.anchorMode = ANCHOR_OFFSET;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.gravity = gravity;
        }

        /**
         * 부모의 정 중앙에 위치한 레이아웃 paras를 생성한다.
         *
         * @see NMapLayoutParams
         */
        public NMapLayoutParams(int width, int height) {
            // CENTER sets both axes to centered, so the offsets are ignored for offset-anchored
            // children.
            this(width, height, 0, 0, Gravity.CENTER);
        }

        /**
         * offset 없이 주어진 gravity로 배치되는 레이아웃 paras set
         *
         * @param gravity 설정된 gravity는 부모 레이아웃에 뷰를 추가할 때 적용된다.
         * @see NMapLayoutParams
         */
        public NMapLayoutParams(int width, int height, int gravity) {
            this(width, height, 0, 0, gravity);
        }

        public NMapLayoutParams(ViewGroup.LayoutParams p) {
            super(p);
            // Params converted from another type are offset-anchored and centered, with no offset.
            this.anchorMode = ANCHOR_OFFSET;
            this.offsetX = 0;
            this.offsetY = 0;
            this.gravity = Gravity.CENTER;
        }

        public NMapLayoutParams(Context context, AttributeSet attrs) {
            // A child declared in a layout has no geoPoint, so it is offset-anchored and centered,
            // with no offset, as the default and converted params are.
            super(context, attrs);
            this.anchorMode = ANCHOR_OFFSET;
            this.gravity = Gravity.CENTER;
        }
    }
}
