/*
 * Bridges an Android map view to a native map engine: each public call first checks the destroyed
 * flag, converts Android values into the engine's form, and forwards them to a matching native
 * method. Screen coordinates, lengths and radii go to the engine divided by the display density
 * and come back multiplied by it. Overlays are recorded here by numeric id so that feature hits
 * the engine reports as ids can be turned back into Java objects. Engine events for indoor focus,
 * viewport changes and snapshots return through private callbacks to the owning view. After
 * destroy(), getters return fixed defaults and other calls do nothing.
 */
package com.naver.maps.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.collection.LongSparseArray;
import androidx.core.content.res.ResourcesCompat;

import com.mapbox.services.commons.geojson.Feature;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.geometry.LatLngBounds;
import com.naver.maps.map.indoor.IndoorRegion;
import com.naver.maps.map.indoor.IndoorView;
import com.naver.maps.map.internal.InternalUtils;
import com.naver.maps.map.internal.JniLoader;
import com.naver.maps.map.overlay.OverlayImage;
import com.naver.maps.map.overlay.Overlay;
import com.naver.maps.map.renderer.MapRenderer;
import com.naver.maps.map.storage.FileSource;
import com.naver.maps.map.style.layers.CannotAddLayerException;
import com.naver.maps.map.style.layers.Filter;
import com.naver.maps.map.style.layers.Layer;
import com.naver.maps.map.style.light.Light;
import com.naver.maps.map.style.sources.CannotAddSourceException;
import com.naver.maps.map.style.sources.Source;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;


@Keep
public final class NativeMapView {

    static {
        // Runs once when the class is loaded, so the native library is in place before any native
        // method, including nativeInitialize in the constructor, is called.
        JniLoader.load();
    }

    /**
     * Set only by destroy(); every guarded method checks it through isDestroyedOn before touching
     * the native side.
     */
    private boolean destroyed = false;

    @Keep private long nativePtr = 0;

    /**
     * Cleared to null by destroy(); getWidth, getHeight and loadOverlayImage dereference it, so
     * they depend on the destroyed check running first.
     */
    private MapView mapView;
    private MapRenderer mapRenderer;
    private Locale locale;
    private Context context;
    /**
     * Maps overlay ids to their Overlay objects. addOverlay and removeOverlay keep it in step with
     * the native side, and toFeatureInstance reads it to resolve ids.
     */
    private final LongSparseArray<Overlay> overlays;

    private final FileSource fileSource;
    /**
     * Display density, for example 3.0 on a 480 dpi screen (480 / 160). It is the divisor for
     * every screen value sent to the engine and the multiplier for every screen value read back.
     */
    private final float pixelRatio;
    /**
     * Only the latest callback is held; a second addSnapshotCallback before a snapshot arrives
     * replaces the first.
     */
    private NaverMap.SnapshotCallback snapshotReadyCallback;

    /**
     * Every field is assigned before nativeInitialize, because that call receives this object, the
     * file source, the renderer and the density in one step.
     */
    public NativeMapView(MapView mapView, MapRenderer mapRenderer, Locale initialLoc) {
        this.mapView = mapView;
        this.mapRenderer = mapRenderer;
        this.locale = initialLoc;
        context = mapView.getContext();

        // Create overlays sparse array
        overlays = new LongSparseArray<>();

        // Initialize file source
        fileSource = FileSource.getInstance(context);
        // Read once here; later density changes do not update the ratio used for conversions.
        pixelRatio = context.getResources().getDisplayMetrics().density;

        // Initialize the native map
        nativeInitialize(this, fileSource, mapRenderer, pixelRatio,
                InternalUtils.getLanguageTag(context, initialLoc));
    }

    /**
     * Starts an asynchronous capture. The result arrives through onSnapshotReady, which merges it
     * with the view's own drawing before handing it to the stored callback.
     */
    void addSnapshotCallback(NaverMap.SnapshotCallback callback) {
        if (isDestroyedOn("addSnapshotCallback")) {
            return;
        }
        snapshotReadyCallback = callback;
        nativeTakeSnapshot();
    }

    /**
     * Returns true once the view is destroyed, logging the given method name. An empty name
     * suppresses the log, which getWidth and getHeight rely on.
     */
    private boolean isDestroyedOn(String msg) {
        if (destroyed) {
            if (!TextUtils.isEmpty(msg)) {
                Log.e("NaverMap", "You're calling `" + msg + "` after the `MapView` was destroyed, "
                        + "were you invoking it after `onDestroy()`?");
            }
            return true;
        }
        return destroyed;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T makes the compiler treat any Throwable as a permitted throw, so
        // checked exceptions can be re-raised from Runnable.run. The declared RuntimeException
        // return only lets callers write "throw rethrow(e)".
        throw (T) thrown;
    }

    /**
     * Repeated calls are ignored. Overlays are detached before nativeDestroy and before the flag
     * is set, so calls made while detaching are not rejected by isDestroyedOn.
     */
    public void destroy() {
        if (destroyed) {
            return;
        }
        // A copy is iterated so the loop is unaffected if setMap(null) changes the live overlays
        // array.
        LongSparseArray<Overlay> clone = overlays.clone();
        for (int i = 0; i < clone.size(); i++) {
            clone.valueAt(i).setMap(null);
        }
        overlays.clear();
        nativeDestroy();
        mapView = null;
        // Set last: once it is true, every guarded method returns its default.
        destroyed = true;
    }

    /**
     * Hands the newly focused indoor region to the view. Anything the view throws is re-thrown
     * later inside a Runnable posted to the view, so it surfaces on the view's thread rather than
     * in this callback's caller.
     */
    private void onIndoorRegionFocus(final IndoorRegion region) {
        if (destroyed) {
            return;
        }
        // A local copy is taken so that a concurrent destroy() setting mapView to null cannot make
        // the call below dereference null after the check.
        MapView view = mapView;
        if (view != null) {
            try {
                view.setIndoorRegion(region);
            } catch (final Exception e) {
                mapView.post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(e);
                    }
                });
            }
        }
    }

    /**
     * Forwards the engine's animation and reason codes to the view so it can refresh its viewport
     * state; failures are re-posted to the view's thread in the same way as for indoor focus.
     */
    private void onRegionChanged(int animation, int reason) {
        if (destroyed) {
            return;
        }
        MapView view = mapView;
        if (view != null) {
            try {
                view.updateViewport(animation, reason);
            } catch (final Exception e) {
                mapView.post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(e);
                    }
                });
            }
        }
    }

    /**
     * Merges the engine's rendered bitmap with a capture of the view hierarchy, which holds
     * overlays drawn by Android views. The callback is skipped if either bitmap is null or no
     * callback was registered.
     */
    private void onSnapshotReady(Bitmap mapSnapshot) {
        if (isDestroyedOn("OnSnapshotReady")) {
            return;
        }
        if (mapView != null) {
            try {
                // The view capture happens before the callback check, so the view is rasterised
                // even when nothing will receive the result.
                Bitmap overlays = InternalUtils.createBitmapFromView(mapView);
                if (snapshotReadyCallback == null) {
                    return;
                }
                if (mapSnapshot == null || overlays == null) {
                    return;
                }
                snapshotReadyCallback.onSnapshotReady(InternalUtils.mergeBitmap(mapSnapshot, overlays));
            } catch (final Exception e) {
                mapView.post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(e);
                    }
                });
            }
        }
    }

    /**
     * Rasterises any drawable. A BitmapDrawable's own bitmap is reused; other drawables are drawn
     * into a new ARGB_8888 bitmap.
     */
    private static Bitmap toBitmap(@NonNull Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size, such as plain shapes that report -1, fall back to
        // 16 by 16 pixels so that createBitmap gets a positive size.
        if (drawableWidth <= 0) {
            drawableWidth = 16;
        }
        if (drawableHeight <= 0) {
            drawableHeight = 16;
        }
        Bitmap bitmap = Bitmap.createBitmap(drawableWidth, drawableHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Sends the raw pixels synchronously on the calling thread. Bitmaps in other formats are first
     * copied to ARGB_8888, so the engine always receives 4 bytes per pixel.
     */
    public void addImage(@NonNull String name, @NonNull Bitmap bitmap) {
        if (isDestroyedOn("addImage")) {
            return;
        }
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        // Converts dpi to a scale factor: 480 dpi gives 480 / 160 = 3.0. A density of 0 passes 0
        // instead of dividing.
        float d = bitmap.getDensity() == 0 ? 0 : bitmap.getDensity() / 160.0f;
        nativeAddImage(name, bitmap.getWidth(), bitmap.getHeight(), d, buffer.array());
    }

    /**
     * Pixel conversion for many images runs on a background thread through AddImagesTask; only the
     * final native call happens back on the main thread.
     */
    public void addImages(@NonNull HashMap<String, Bitmap> images) {
        if (isDestroyedOn("addImages")) {
            return;
        }
        new AddImagesTask(this).execute(images);
    }

    public void addLayer(Layer layer) {
        if (isDestroyedOn("addLayer")) {
            return;
        }
        // A null "before" id places the layer at the top of the stack.
        nativeAddLayer(layer.getNativePtr(), null);
    }

    public void addLayerAbove(Layer layer, @Nullable String aboveLayerId) {
        if (isDestroyedOn("addLayerAbove")) {
            return;
        }
        nativeAddLayerAbove(layer.getNativePtr(), aboveLayerId);
    }

    public void addLayerAt(Layer layer, int at) {
        if (isDestroyedOn("addLayerAt")) {
            return;
        }
        nativeAddLayerAt(layer.getNativePtr(), at);
    }

    /**
     * The below id is sent as the "before" argument of nativeAddLayer, so the layer is inserted
     * before that layer in the stack.
     */
    public void addLayerBelow(Layer layer, @Nullable String belowLayerId) {
        if (isDestroyedOn("addLayerBelow")) {
            return;
        }
        nativeAddLayer(layer.getNativePtr(), belowLayerId);
    }

    /**
     * The overlay is recorded before the native call, so once the engine knows the id,
     * toFeatureInstance can already resolve it.
     */
    public void addOverlay(final Overlay overlay, long id) {
        if (isDestroyedOn("addOverlay")) {
            return;
        }
        overlays.put(id, overlay);
        nativeAddOverlay(id);
    }

    @UiThread
    public void addSource(@NonNull Source source) {
        if (isDestroyedOn("addSource")) {
            return;
        }
        nativeAddSource(source.getNativePtr());
    }

    @UiThread
    public void cancelTransitions() {
        if (isDestroyedOn("cancelTransitions")) {
            return;
        }
        nativeCancelTransitions();
    }

    public void cycleDebugOptions() {
        if (isDestroyedOn("cycleDebugOptions")) {
            return;
        }
        nativeCycleDebugOptions();
    }

    public float getBuildingHeight() {
        if (isDestroyedOn("getBuildingHeight")) {
            return 1;
        }
        return nativeGetBuildingHeight();
    }

    /**
     * Returns CameraPosition.INVALID after destroy rather than null.
     */
    public CameraPosition getCameraPosition() {
        if (isDestroyedOn("getCameraValues")) {
            return CameraPosition.INVALID;
        }
        return nativeGetCameraPosition();
    }

    public LatLngBounds getContentBounds() {
        if (isDestroyedOn("getContentBounds")) {
            return LatLngBounds.INVALID;
        }
        return nativeGetContentBounds();
    }

    public LatLng[] getContentRegion() {
        if (isDestroyedOn("getContentRegion")) {
            return new LatLng[]{LatLng.INVALID, LatLng.INVALID, LatLng.INVALID, LatLng.INVALID,
                                LatLng.INVALID};
        }
        return nativeGetContentRegion();
    }

    public boolean getDebug() {
        if (isDestroyedOn("getDebug")) {
            return false;
        }
        return nativeGetDebug();
    }

    /**
     * Unlike getContentBounds, this returns null after destroy, so callers must check for null.
     */
    public LatLngBounds getExtent() {
        if (isDestroyedOn("getExtent")) {
            return null;
        }
        return nativeGetExtent();
    }

    /**
     * Returns the {@link SimpleFeature} of the topmost Overlay at the given {@link PointF}.
     *
     * @param point a point on the screen
     * @return The topmost {@link SimpleFeature}.
     * @see #getFeatures(PointF, float)
     */
    @SuppressWarnings("ConstantConditions")
    @UiThread
    SimpleFeature getFeature(@NonNull PointF point) {
        if (isDestroyedOn("getFeature")) {
            return null;
        }
        // Screen pixels are divided by the density before the hit test, for example (300, 600) at
        // ratio 3.0 becomes (100, 200).
        return toFeatureInstance(nativeGetFeature(point.x / pixelRatio, point.y / pixelRatio));
    }

    /**
     * Returns a list of {@link SimpleFeature}s of the Overlays at the given {@link PointF}.
     *
     * @param point  a point on the screen
     * @param radius the radius in pixels
     * @return A list of {@link SimpleFeature}s of Overlays.
     * @see #getFeature(PointF)
     */
    @UiThread
    List<SimpleFeature> getFeatures(@NonNull PointF point, float radius) {
        if (isDestroyedOn("getFeatures")) {
            return Collections.emptyList();
        }
        // The radius is divided by the density along with the point, so a 30 pixel radius at ratio
        // 3.0 becomes 10 engine units.
        Object[] results = nativeGetFeatures(point.x / pixelRatio, point.y / pixelRatio,
                                             radius / pixelRatio);
        // Raw results that cannot be resolved, such as ids of overlays no longer registered, are
        // dropped, so the list can be shorter than the native array.
        List<SimpleFeature> features = new ArrayList<>(results.length);
        for (Object rawFeature : results) {
            SimpleFeature feature = toFeatureInstance(rawFeature);
            if (feature != null) {
                features.add(feature);
            }
        }
        return features;
    }

    /**
     * The engine returns either a ready SimpleFeature or a Long overlay id. Ids are looked up in
     * overlays, which yields null for an unregistered id; any other type also maps to null.
     */
    private SimpleFeature toFeatureInstance(@Nullable Object rawFeature) {
        if (rawFeature == null) {
            return null;
        } else if (rawFeature instanceof SimpleFeature) {
            return (SimpleFeature) rawFeature;
        } else if (rawFeature instanceof Long) {
            return overlays.get((long) rawFeature);
        } else {
            return null;
        }
    }

    @UiThread
    int getHeight() {
        // The empty message means no error is logged for a call made after destroy.
        if (isDestroyedOn("")) {
            return 0;
        }
        return mapView.getMeasuredHeight();
    }

    public Bitmap getImage(@NonNull String name) {
        if (isDestroyedOn("getImage")) {
            return null;
        }
        return nativeGetImage(name);
    }

    public int getIndoorFocusRadius() {
        if (isDestroyedOn("getIndoorFocusRadius")) {
            return 0;
        }
        // Converts the engine's radius back to screen pixels, truncating: 20.0 at ratio 2.625
        // gives 52.5, returned as 52.
        return (int) (nativeGetIndoorFocusRadius() * (double) pixelRatio);
    }

    public IndoorView getIndoorView() {
        if (isDestroyedOn("getIndoorView")) {
            return null;
        }
        return nativeGetIndoorView();
    }

    public Layer getLayer(String id) {
        if (isDestroyedOn("getLayer")) {
            return null;
        }
        return nativeGetLayer(id);
    }

    /**
     * Returns a fixed-size list backed by the native array, or null after destroy.
     */
    public List<Layer> getLayers() {
        if (isDestroyedOn("getLayers")) {
            return null;
        }
        return Arrays.asList(nativeGetLayers());
    }

    public Light getLight() {
        if (isDestroyedOn("getLight")) {
            return null;
        }
        return nativeGetLight();
    }

    public float getLightness() {
        if (isDestroyedOn("getLightness")) {
            return 0;
        }
        return nativeGetLightness();
    }

    /**
     * No destroyed check or native call is involved, so this still returns the last locale set
     * after destroy().
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * After destroy this returns the fixed name "basic" rather than querying the engine.
     */
    public String getMapType() {
        if (isDestroyedOn("getMapType")) {
            return "basic";
        }
        return nativeGetMapType();
    }

    @UiThread
    MapView getMapView() {
        return mapView;
    }

    public double getMaxZoom() {
        if (isDestroyedOn("getMaxZoom")) {
            return 0;
        }
        return nativeGetMaxZoom();
    }

    /**
     * Returns the meter value per one screen pixel.
     */
    public double getMetersPerPixel() {
        if (isDestroyedOn("getMetersPerPixel")) {
            return 0;
        }
        // The engine's value is per density-independent unit; dividing by the ratio gives meters
        // per physical pixel, for example 2.0 at ratio 2.0 gives 1.0.
        return nativeGetMetersPerPixel() / pixelRatio;
    }

    /**
     * Returns the meter value per one screen pixel at a specified latitude.
     */
    public double getMetersPerPixelAtLatitude(double lat, double zoom) {
        if (isDestroyedOn("getMetersPerPixelAtLatitude")) {
            return 0;
        }
        // The same per-pixel conversion as getMetersPerPixel, for a given latitude and zoom
        // instead of the current camera.
        return nativeGetMetersPerPixelAtLatitude(lat, zoom) / pixelRatio;
    }

    public double getMinZoom() {
        if (isDestroyedOn("getMinZoom")) {
            return 0;
        }
        return nativeGetMinZoom();
    }

    public float getPixelRatio() {
        return pixelRatio;
    }

    MapRenderer getRenderer() {
        return mapRenderer;
    }

    public Source getSource(@NonNull String id) {
        if (isDestroyedOn("getSource")) {
            return null;
        }
        return nativeGetSource(id);
    }

    public List<Source> getSources() {
        if (isDestroyedOn("getSources")) {
            return null;
        }
        return Arrays.asList(nativeGetSources());
    }

    public String getStyleJson() {
        if (isDestroyedOn("getStyleJson")) {
            return null;
        }
        return nativeGetStyleJson();
    }

    public String getStyleUrl() {
        if (isDestroyedOn("getStyleUrl")) {
            return null;
        }
        return nativeGetStyleUrl();
    }

    public float getSymbolPerspectiveRatio() {
        if (isDestroyedOn("getSymbolPerspectiveRatio")) {
            return 0;
        }
        return nativeGetSymbolPerspectiveRatio();
    }

    public float getSymbolScale() {
        if (isDestroyedOn("getSymbolScale")) {
            return 0;
        }
        return nativeGetSymbolScale();
    }

    public long getTransitionDelay() {
        if (isDestroyedOn("getTransitionDelay")) {
            return 0;
        }
        return nativeGetTransitionDelay();
    }

    public long getTransitionDuration() {
        if (isDestroyedOn("getTransitionDuration")) {
            return 0;
        }
        return nativeGetTransitionDuration();
    }

    /**
     * No destroyed message is logged; it returns 0 after destroy and otherwise the view's last
     * measured width.
     */
    int getWidth() {
        if (isDestroyedOn("")) {
            return 0;
        }
        return mapView.getMeasuredWidth();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @UiThread
    public boolean isFullyLoaded() {
        if (isDestroyedOn("isFullyLoaded")) {
            return false;
        }
        return nativeIsFullyLoaded();
    }

    public boolean isLayerGroupEnabled(String group) {
        if (isDestroyedOn("isLayerGroupEnabled")) {
            return false;
        }
        return nativeIsLayerGroupEnabled(group);
    }

    public boolean isNightModeEnabled() {
        if (isDestroyedOn("isNightModeEnabled")) {
            return false;
        }
        return nativeIsNightModeEnabled();
    }

    public LatLng latLngForPixel(@NonNull PointF pointF) {
        if (isDestroyedOn("latLngForPixel")) {
            return LatLng.INVALID;
        }
        // Converts a screen pixel to engine units first, for example (540, 960) at ratio 3.0
        // becomes (180, 320).
        return nativeLatLngForPixel(pointF.x / pixelRatio, pointF.y / pixelRatio);
    }

    public LatLng latLngForPointedPoint(@NonNull PointF pointedPoint, double zoom) {
        if (isDestroyedOn("latLngForPointedPoint")) {
            return LatLng.INVALID;
        }
        return nativeLatLngForProjectedPoint(pointedPoint.x / pixelRatio, pointedPoint.y / pixelRatio,
                zoom);
    }

    /**
     * Load the overlay image into the native map.
     *
     * @return success
     */
    public boolean loadOverlayImage(OverlayImage image) {
        // Returns true if the image is already loaded or was just sent; false after destroy or
        // when the bitmap is null or recycled.
        if (isDestroyedOn("loadOverlayImage")) {
            return false;
        }

        // An image id the engine already holds is not decoded or sent again.
        if (nativeHasOverlayImage(image.id)) {
            return true;
        }

        // Asks the OverlayImage for a bitmap using the view's context, which assumes mapView has
        // not been cleared; the destroyed check above ensures this.
        Bitmap bitmap = image.getBitmap(mapView.getContext());
        if (bitmap == null) {
            Log.e("NaverMap", "Bitmap is null");
            return false;
        }

        if (bitmap.isRecycled()) {
            Log.e("NaverMap", "Bitmap is recycled");
            return false;
        }

        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }

        float density = bitmap.getDensity();
        // Turns dpi into a scale with 160 dpi as 1.0: 320 dpi gives 2.0, and a density of 0 is
        // treated as 160, giving 1.0. This differs from addImage, which sends 0 for that case.
        float scale = ((density == 0.0f) ? DisplayMetrics.DENSITY_DEFAULT : density) / DisplayMetrics.DENSITY_DEFAULT;
        nativePutOverlayImage(image.id, bitmap, scale);
        return true;
    }

    public void moveCamera(@NonNull LatLng target, double tilt, double heading, double zoom,
                           @NonNull PointF pivot, int reason, @NonNull CameraAnimation animation,
                           long duration, boolean allowDuringAnimation) {
        if (isDestroyedOn("moveCamera")) {
            return;
        }
        // The animation type is sent as its ordinal, so reordering CameraAnimation constants
        // changes what the engine receives. Only the pivot is scaled by the density; the angles
        // and zoom are passed unchanged.
        nativeMoveCamera(target.latitude, target.longitude, tilt, heading, zoom,
                pivot.x / pixelRatio, pivot.y / pixelRatio, reason, animation.ordinal(), duration,
                allowDuringAnimation);
    }

    public native float nativeGetLightness();

    public native void nativeSetLightness(float lightness);

    public void onLowMemory() {
        if (isDestroyedOn("onLowMemory")) {
            return;
        }
        nativeOnLowMemory();
    }

    public PointF pixelForLatLng(@NonNull LatLng latLng) {
        if (isDestroyedOn("pixelForLatLng")) {
            // After destroy this returns a new PointF at (0, 0), not null.
            return new PointF();
        }
        PointF result = nativePixelForLatLng(latLng.latitude, latLng.longitude);
        // The engine's point is scaled back to screen pixels in place, for example (100, 200) at
        // ratio 3.0 becomes (300, 600).
        result.set(result.x * pixelRatio, result.y * pixelRatio);
        return result;
    }

    public PointF projectedPointForLatLng(@NonNull LatLng latLng, double zoom) {
        if (isDestroyedOn("projectedPointForLatLng")) {
            return new PointF();
        }
        PointF result = nativeProjectedPointForLatLng(latLng.latitude, latLng.longitude, zoom);
        // Same scaling as pixelForLatLng, for a projection at the given zoom rather than the
        // current camera.
        result.set(result.x * pixelRatio, result.y * pixelRatio);
        return result;
    }

    public List<Feature> queryRenderedFeatures(@NonNull PointF pointF, @NonNull String[] layerIds,
                                               @Nullable Filter.FilterValues values) {
        if (isDestroyedOn("queryRenderedFeatures")) {
            return new ArrayList<>();
        }
        // A null filter is sent as a null array. The query point is converted to engine units in
        // the same way as for hit tests.
        Feature[] features = nativeQueryRenderedFeaturesForPoint(pointF.x / pixelRatio,
                pointF.y / pixelRatio, layerIds, values != null ? values.toArray() : null);
        // A null native result becomes an empty, modifiable list, while a non-null result is a
        // fixed-size view of the array.
        return (features != null) ? Arrays.asList(features) : new ArrayList<Feature>();
    }

    public List<Feature> queryRenderedFeatures(@NonNull RectF rectF, @NonNull String[] layerIds,
                                               @Nullable Filter.FilterValues values) {
        if (isDestroyedOn("queryRenderedFeatures")) {
            return new ArrayList<>();
        }
        // Each edge of the rectangle is divided by the density separately, so the box keeps its
        // shape in engine units.
        Feature[] features = nativeQueryRenderedFeaturesForBox(rectF.left / pixelRatio,
                rectF.top / pixelRatio, rectF.right / pixelRatio, rectF.bottom / pixelRatio,
                layerIds, values != null ? values.toArray() : null);
        return (features != null) ? Arrays.asList(features) : new ArrayList<Feature>();
    }

    public void removeImage(@NonNull String name) {
        if (isDestroyedOn("removeImage")) {
            return;
        }
        nativeRemoveImage(name);
    }

    public Layer removeLayer(Layer layer) {
        if (isDestroyedOn("removeLayer")) {
            return null;
        }
        // Returns the same Layer object that was passed in, not a value from the engine.
        nativeRemoveLayer(layer.getNativePtr());
        return layer;
    }

    public Layer removeLayer(@NonNull String id) {
        if (isDestroyedOn("removeLayer")) {
            return null;
        }
        // Here the removed Layer comes from the engine, looked up by its id.
        return nativeRemoveLayerById(id);
    }

    public Layer removeLayerAt(int index) {
        if (isDestroyedOn("removeLayerAt")) {
            return null;
        }
        return nativeRemoveLayerAt(index);
    }

    public void removeOverlay(final Overlay overlay, long id) {
        if (isDestroyedOn("removeOverlay")) {
            return;
        }
        // The id is dropped from the Java map before the engine is told, so later hit results
        // carrying this id resolve to null.
        overlays.delete(id);
        nativeRemoveOverlay(id);
    }

    public Source removeSource(Source source) {
        if (isDestroyedOn("removeSource")) {
            return null;
        }
        // Returns the argument itself, mirroring removeLayer(Layer).
        nativeRemoveSource(source.getNativePtr());
        return source;
    }

    public Source removeSource(@NonNull String sourceId) {
        if (isDestroyedOn("removeSource")) {
            return null;
        }
        return nativeRemoveSourceById(sourceId);
    }

    /**
     * Converts physical pixels to engine units and limits each side to 65535, the largest value an
     * unsigned 16-bit size holds.
     */
    public void resizeView(int w, int h) {
        if (isDestroyedOn("resizeView")) {
            return;
        }
        // Compound assignment truncates the float result back to int: 1080 at ratio 2.625 gives
        // 411.43, stored as 411.
        w /= pixelRatio;
        h /= pixelRatio;
        // The sign checks run after the division; dividing by a positive density keeps the sign,
        // so negative input still fails.
        if (w < 0) {
            throw new IllegalArgumentException("width cannot be negative.");
        }
        if (h < 0) {
            throw new IllegalArgumentException("height cannot be negative.");
        }
        if (w > 0xFFFF) {
            Log.e("NaverMap", "Device returned an out of range width size, capping value at 65535 instead of " + w);
            w = 0xFFFF;
        }
        if (h > 0xFFFF) {
            Log.e("NaverMap", "Device returned an out of range height size, capping value at 65535 instead of " + h);
            h = 0xFFFF;
        }
        nativeResizeView(w, h);
    }

    /**
     * A null drawable falls back to light gray, a ColorDrawable becomes a plain colour, and any
     * other drawable is rasterised with toBitmap.
     */
    public void setBackground(@Nullable Drawable drawable) {
        if (isDestroyedOn("setBackground")) {
            return;
        }
        if (drawable == null) {
            setBackgroundColor(Color.LTGRAY);
            return;
        }
        if (drawable instanceof ColorDrawable) {
            setBackgroundColor(((ColorDrawable) drawable).getColor());
            return;
        }
        Bitmap bitmap = toBitmap(drawable);
        setBackgroundBitmap(bitmap);
    }

    public void setBackgroundBitmap(@Nullable Bitmap bitmap) {
        if (isDestroyedOn("setMapBackgroundBitmap")) {
            return;
        }
        if (bitmap == null) {
            setBackgroundColor(Color.LTGRAY);
            return;
        }
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        // Same density-to-scale rule as loadOverlayImage: 0 counts as 160 dpi, giving a scale of
        // 1.0.
        float density = bitmap.getDensity();
        float scale = ((density == 0.0f) ? DisplayMetrics.DENSITY_DEFAULT : density) / DisplayMetrics.DENSITY_DEFAULT;
        nativeSetBackgroundImage(bitmap, scale);
    }

    public void setBackgroundColor(@ColorInt int color) {
        if (isDestroyedOn("setBackgroundColor")) {
            return;
        }
        nativeSetBackgroundColor(color);
    }

    public void setBackgroundResource(@DrawableRes int resId) {
        if (isDestroyedOn("setBackgroundResource")) {
            return;
        }
        // Resolves the resource with the context's theme, so themed drawables resolve their
        // attributes, then follows the same path as setBackground.
        setBackground(ResourcesCompat.getDrawable(context.getResources(), resId, context.getTheme()));
    }

    public void setBuildingHeight(float height) {
        if (isDestroyedOn("setBuildingHeight")) {
            return;
        }
        nativeSetBuildingHeight(height);
    }

    public void setContentPadding(@NonNull int[] padding) {
        if (isDestroyedOn("setContentPadding")) {
            return;
        }
        // The input array is ordered left, top, right, bottom; it is reordered to top, left,
        // bottom, right for the engine and each side is divided by the density, for example {30,
        // 60, 30, 90} at ratio 3.0 becomes top 20, left 10, bottom 30, right 10.
        nativeSetContentPadding(
                padding[1] / pixelRatio,
                padding[0] / pixelRatio,
                padding[3] / pixelRatio,
                padding[2] / pixelRatio);
    }

    public void setDebug(boolean debug) {
        if (isDestroyedOn("setDebug")) {
            return;
        }
        nativeSetDebug(debug);
    }

    public void setExtent(LatLngBounds extent) {
        if (isDestroyedOn("setExtent")) {
            return;
        }
        nativeSetExtent(extent);
    }

    public void setIndoorFocusCallbackEnabled(boolean isEnabled) {
        if (isDestroyedOn("setIndoorFocusCallbackEnabled")) {
            return;
        }
        nativeSetIndoorFocusCallbackEnabled(isEnabled);
    }

    public void setIndoorFocusRadius(int radius) {
        if (isDestroyedOn("getIndoorFocusRadius")) {
            return;
        }
        // Screen pixels to engine units, the reverse of getIndoorFocusRadius: 60 at ratio 3.0
        // sends 20.0.
        nativeSetIndoorFocusRadius(radius / pixelRatio);
    }

    public void setIndoorView(IndoorView indoorView) {
        if (isDestroyedOn("setIndoorView")) {
            return;
        }
        nativeSetIndoorView(indoorView);
    }

    public void setLayerGroupEnabled(String group, boolean enabled) {
        if (isDestroyedOn("setLayerGroupEnabled")) {
            return;
        }
        nativeSetLayerGroupEnabled(group, enabled);
    }

    public void setLightness(float lightness) {
        if (isDestroyedOn("setLightness")) {
            return;
        }
        nativeSetLightness(lightness);
    }

    public void setLocale(@NonNull Locale locale) {
        if (isDestroyedOn("setLocale")) {
            return;
        }

        // The locale is stored before the language tag is sent, so getLocale reflects the new
        // value even if the native call throws.
        this.locale = locale;
        nativeSetLanguageTag(InternalUtils.getLanguageTag(context, locale));
    }

    public void setMapType(String mapType) {
        if (isDestroyedOn("setMapType")) {
            return;
        }
        nativeSetMapType(mapType);
    }

    public void setMaxZoom(double zoom) {
        if (isDestroyedOn("setMaxZoom")) {
            return;
        }
        nativeSetMaxZoom(zoom);
    }

    public void setMinZoom(double zoom) {
        if (isDestroyedOn("setMinZoom")) {
            return;
        }
        nativeSetMinZoom(zoom);
    }

    public void setNightModeEnabled(boolean enabled) {
        if (isDestroyedOn("setNightModeEnabled")) {
            return;
        }
        nativeSetNightModeEnabled(enabled);
    }

    public void setReachability(boolean reachable) {
        if (isDestroyedOn("setReachability")) {
            return;
        }
        nativeSetReachability(reachable);
    }

    public void setStyleJson(String json) {
        if (isDestroyedOn("setStyleJson")) {
            return;
        }
        nativeSetStyleJson(json);
    }

    public void setStyleUrl(String url) {
        if (isDestroyedOn("setStyleUrl")) {
            return;
        }
        nativeSetStyleUrl(url);
    }

    public void setSymbolPerspectiveRatio(float symbolPerspectiveRatio) {
        if (isDestroyedOn("setSymbolPerspectiveRatio")) {
            return;
        }
        nativeSetSymbolPerspectiveRatio(symbolPerspectiveRatio);
    }

    public void setSymbolScale(float symbolScale) {
        if (isDestroyedOn("setSymbolScale")) {
            return;
        }
        nativeSetSymbolScale(symbolScale);
    }

    public void setTransitionDelay(long delay) {
        if (isDestroyedOn("setTransitionDelay")) {
            return;
        }
        nativeSetTransitionDelay(delay);
    }

    public void setTransitionDuration(long duration) {
        if (isDestroyedOn("setTransitionDuration")) {
            return;
        }
        nativeSetTransitionDuration(duration);
    }

    /**
     * A render is requested right after starting, so a frame is drawn without waiting for other
     * changes.
     */
    public void start() {
        if (isDestroyedOn("start")) {
            return;
        }
        nativeStart();
        mapRenderer.requestRender();
    }

    public void stop() {
        if (isDestroyedOn("stop")) {
            return;
        }
        nativeStop();
    }

    // region native method

    private native CameraPosition nativeGetCameraPosition();

    /**
     * Called once from the constructor; it receives this instance, the file source, the renderer,
     * the density and the initial language tag.
     */
    private native void nativeInitialize(NativeMapView nativeMapView, FileSource fileSource, MapRenderer mapRenderer, float
            pixelRatio, String language);

    private native void nativeTakeSnapshot();

    /**
     * The pixel array must hold width times height times 4 bytes in ARGB_8888 order, which
     * addImage ensures by converting first.
     */
    private native void nativeAddImage(String name, int width, int height, float pixelRatio, byte[] pixels);

    private native void nativePutOverlayImage(String imageId, Bitmap bitmap, float scale);

    private native void nativeAddImages(Image[] images);

    private native void nativeRemoveImage(String name);

    private native void nativeAddLayer(long layerPtr, String before) throws CannotAddLayerException;

    private native void nativeAddLayerAbove(long layerPtr, String above) throws CannotAddLayerException;

    private native void nativeAddLayerAt(long layerPtr, int index) throws CannotAddLayerException;

    private native void nativeAddOverlay(long id);

    private native void nativeAddSource(long sourcePtr) throws CannotAddSourceException;

    private native void nativeCancelTransitions();

    private native void nativeCycleDebugOptions();

    private native void nativeDestroy();

    private native float nativeGetBuildingHeight();

    private native LatLngBounds nativeGetContentBounds();

    private native LatLng[] nativeGetContentRegion();

    private native boolean nativeGetDebug();

    private native LatLngBounds nativeGetExtent();

    /**
     * Returns either a SimpleFeature or a Long overlay id; toFeatureInstance resolves both.
     */
    private native Object nativeGetFeature(float x, float y);

    private native Object[] nativeGetFeatures(float x, float y, float radius);

    private native void nativeResizeView(int width, int height);

    private native Bitmap nativeGetImage(String name);

    private native IndoorView nativeGetIndoorView();

    private native double nativeGetIndoorFocusRadius();

    private native void nativeSetIndoorFocusCallbackEnabled(boolean isEnabled);

    private native void nativeSetIndoorFocusRadius(double focusRadius);

    private native void nativeSetIndoorView(IndoorView indoorView);

    private native Layer nativeGetLayer(String layerId);

    private native Layer[] nativeGetLayers();

    private native Light nativeGetLight();

    private native String nativeGetLanguageTag();

    private native void nativeSetLanguageTag(String language);

    private native String nativeGetMapType();

    private native double nativeGetMaxZoom();

    private native double nativeGetMetersPerPixel();

    private native double nativeGetMetersPerPixelAtLatitude(double latitude, double zoom);

    private native double nativeGetMinZoom();

    private native void nativeSetMapType(String mapType);

    private native void nativeSetMaxZoom(double zoom);

    private native void nativeSetMinZoom(double zoom);

    private native Source nativeGetSource(String sourceId);

    private native Source[] nativeGetSources();

    private native String nativeGetStyleJson();

    private native String nativeGetStyleUrl();

    private native float nativeGetSymbolPerspectiveRatio();

    private native float nativeGetSymbolScale();

    private native long nativeGetTransitionDelay();

    private native long nativeGetTransitionDuration();

    private native boolean nativeHasOverlayImage(String imageId);

    private native boolean nativeIsFullyLoaded();

    private native boolean nativeIsLayerGroupEnabled(String group);

    private native boolean nativeIsNightModeEnabled();

    private native LatLng nativeLatLngForPixel(float x, float y);

    private native LatLng nativeLatLngForProjectedPoint(float x, float y, double zoom);

    /**
     * Despite the names x and y, the first two arguments carry latitude and longitude, as
     * moveCamera passes them.
     */
    private native void nativeMoveCamera(double x, double y, double tilt, double heading,
                                         double zoom, double pivotX, double pivotY, int reason,
                                         int animation, long duration,
                                         boolean allowDuringAnimation);

    private native void nativeOnLowMemory();

    private native PointF nativePixelForLatLng(double latitude, double longitude);

    private native PointF nativeProjectedPointForLatLng(double lat, double lng, double zoom);

    private native Feature[] nativeQueryRenderedFeaturesForBox(float left, float top, float right, float bottom, String[] layerIds, Object[] filter);

    private native Feature[] nativeQueryRenderedFeaturesForPoint(float x, float y, String[] layerIds, Object[] filter);

    private native void nativeRemoveLayer(long layerPtr);

    private native Layer nativeRemoveLayerAt(int index);

    private native Layer nativeRemoveLayerById(String id);

    private native void nativeRemoveOverlay(long id);

    private native void nativeRemoveSource(long sourcePtr);

    private native Source nativeRemoveSourceById(String id);

    private native void nativeSetBuildingHeight(float height);

    /**
     * Arguments are in top, left, bottom, right order, which setContentPadding builds from its
     * left, top, right, bottom array.
     */
    private native void nativeSetContentPadding(double top, double left, double bottom, double right);

    private native void nativeSetDebug(boolean debug);

    private native void nativeSetExtent(LatLngBounds extent);

    private native void nativeSetLayerGroupEnabled(String group, boolean enabled);

    private native void nativeSetNightModeEnabled(boolean enabled);

    private native void nativeSetReachability(boolean reachable);

    private native void nativeSetBackgroundImage(Bitmap bitmap, float scale);

    private native void nativeSetBackgroundColor(int color);

    private native void nativeSetStyleJson(String json);

    private native void nativeSetStyleUrl(String url);

    private native void nativeSetSymbolPerspectiveRatio(float symbolPerspectiveRatio);

    private native void nativeSetSymbolScale(float symbolScale);

    private native void nativeSetTransitionDelay(long delay);

    private native void nativeSetTransitionDuration(long duration);

    private native void nativeStart();

    private native void nativeStop();

    // endregion

    private static class AddImagesTask extends AsyncTask<HashMap<String, Bitmap>, Void, List<Image>> {

        /**
         * Held strongly for the task's lifetime; onPostExecute rechecks the destroyed flag because
         * destroy() may run while the background work is in progress.
         */
        private NativeMapView owner;

        AddImagesTask(NativeMapView nativeMapView) {
            this.owner = nativeMapView;
        }

        @Override
        protected List<Image> doInBackground(HashMap<String, Bitmap>[] images) {
            // Only the first map passed to execute is processed; addImages always passes exactly
            // one.
            HashMap<String, Bitmap> image = images[0];
            List<Image> imageList = new ArrayList<>();
            for (HashMap.Entry<String, Bitmap> entry : image.entrySet()) {
                String key = entry.getKey();
                Bitmap bitmap = entry.getValue();
                // Runs on a background thread: each bitmap is converted to ARGB_8888 and copied
                // into a byte array so the main thread only makes the single native call.
                if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                    bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                }
                ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
                bitmap.copyPixelsToBuffer(buffer);
                // Same dpi-to-scale rule as addImage, for example 320 dpi gives 2.0 and a density
                // of 0 gives 0.
                float d = bitmap.getDensity() == 0 ? 0 : bitmap.getDensity() / 160.0f;
                imageList.add(new Image(
                        buffer.array(),
                        d,
                        key, bitmap.getWidth(), bitmap.getHeight()
                ));
            }
            return imageList;
        }

        @Override
        protected void onPostExecute(List<Image> images) {
            // Runs on the main thread after doInBackground finishes, so the native call is made
            // from there.
            super.onPostExecute(images);
            if (owner == null) {
                return;
            }
            if (owner.isDestroyedOn("nativeAddImages")) {
                return;
            }
            // All converted images are sent in one batch call rather than one call per image.
            owner.nativeAddImages(images.toArray(new Image[images.size()]));
        }
    }
}
