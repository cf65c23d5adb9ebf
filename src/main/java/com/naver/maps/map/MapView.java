/*
 * MapView is a FrameLayout that hosts the map and builds it in stages. Construction resolves
 * MapOptions and inflates the layout, then waits for the first global layout to create a renderer:
 * a new TextureView when the indoor option is on, otherwise the layout's GLSurfaceView. When the
 * GL surface is created, initMap is posted to the UI thread. It builds NaverMap and the input
 * handlers, applies either the saved state or the options, and runs callbacks queued by
 * whenMapReady. Until then naverMap and the handlers are null, so most public methods and input
 * events are no-ops or fall through to FrameLayout.
 */
package com.naver.maps.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.naver.maps.map.indoor.IndoorRegion;
import com.naver.maps.map.internal.ConnectivityReceiver;
import com.naver.maps.map.renderer.MapRenderer;
import com.naver.maps.map.renderer.glsurface.GlSurfaceMapRenderer;
import com.naver.maps.map.renderer.texture.TextureMapRenderer;
import com.naver.maps.map.storage.FileSource;
import com.naver.maps.map.widget.MapControlsView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 지도 화면입니다.
 *
 * @see OnMapReadyCallback
 */
public class MapView extends FrameLayout {
    /**
     * Set on the renderer thread in onSurfaceCreated; onDestroy destroys the native map only once
     * this is true.
     */
    private boolean surfaceCreated = false;

    /**
     * Set only by restoreState and read once in initMap, where it takes priority over options.
     */
    private Bundle savedState;

    /**
     * Read by createRenderer and initMap; setStyleUrl writes into it while the map is not yet
     * built.
     */
    private MapOptions options;

    /**
     * Created in createRenderer and set back to null by onDestroy, after which initMap returns
     * early.
     */
    private NativeMapView nativeMapView;
    private MapRenderer mapRenderer;
    private MapControlsView controlsView;

    private NaverMap naverMap;
    private TouchHandler touchHandler;
    private ScrollZoomHandler genericMotionHandler;
    private MapInputHandler keyHandler;

    /**
     * Iteration in initMap walks a snapshot of this list, so changes made during the loop don't
     * throw.
     */
    private final List<OnMapReadyCallback> pendingCallbacks = new CopyOnWriteArrayList<>();

    public MapView(Context context) {
        super(context);
        initialize(context, new MapOptions());
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, MapOptions.fromAttributes(context, attrs));
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, MapOptions.fromAttributes(context, attrs));
    }

    public MapView(Context context, MapOptions options) {
        super(context);
        // A null options argument falls back to defaults, as in the single-argument constructor.
        initialize(context, options == null ? new MapOptions() : options);
    }

    private void initialize(Context context, final MapOptions options) {
        // In a layout editor nothing is inflated and no renderer is ever created.
        if (isInEditMode()) {
            return;
        }

        inflate(context, MapLayoutIds.map_view, this);

        controlsView = findViewById(MapViewIds.map_controls);

        this.options = options;

        // ViewGroups skip onDraw by default; this turns drawing back on for this view.
        setWillNotDraw(false);

        // The renderer is created once the first layout pass has happened.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Removing the listener first means createRenderer runs for the first layout
                    // only. Older APIs use the deprecated method name.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    //noinspection deprecation
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                
                // The view has been measured by now, so resizeView in createRenderer receives real
                // dimensions.
                createRenderer();
            }
        });
    }


    private void createRenderer() {

        // The indoor option selects a TextureView-based renderer. Otherwise the GLSurfaceView
        // already in the layout is shown and used.
        if (this.options.isIndoorEnabled()) {
            final TextureView textureView = new TextureView(getContext());
            mapRenderer = new TextureMapRenderer(getContext(), textureView) {
                @Override
                protected void onSurfaceCreated(GL10 gl, EGLConfig config) {
                    // Runs on the GL thread; the flag is set before initMap is posted so onDestroy
                    // can tell that the surface exists.
                    surfaceCreated = true;

                    // post moves initMap to the UI thread, since it creates views' listeners and
                    // touches view state.
                    post(new Runnable() {
                        public void run() {
                            initMap();
                        }
                    });

                    super.onSurfaceCreated(gl, config);
                }
            };
            // Index 0 places the texture view beneath the layout's other children, such as the
            // controls view.
            addView(textureView, 0);
        } else {
            final GLSurfaceView surfaceView = findViewById(MapViewIds.surface_view);
            surfaceView.setVisibility(View.VISIBLE);
            surfaceView.setZOrderMediaOverlay(this.options.isZOrderMediaOverlay());

            // Whether the EGL context survives onPause follows the logo option as written.
            surfaceView.setPreserveEGLContextOnPause(this.options.isLogoEnabled());

            mapRenderer = new GlSurfaceMapRenderer(getContext(), surfaceView) {
                @Override
                public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                    surfaceCreated = true;

                    post(new Runnable() {
                        public void run() {
                            initMap();
                        }
                    });

                    super.onSurfaceCreated(gl, config);
                }
            };
        }

        // The native map gets the renderer and the locale option, then is sized to the measured
        // view.
        nativeMapView = new NativeMapView(this, mapRenderer, this.options.getLocale());
        nativeMapView.resizeView(getMeasuredWidth(), getMeasuredHeight());
    }

    private void initMap() {
        // Returns if the map was destroyed or already built, so a surface created again later does
        // not rebuild NaverMap.
        if (nativeMapView == null || naverMap != null) {
            return;
        }

        final Context context = getContext();

        // Projection and camera controller both wrap the same nativeMapView that NaverMap
        // receives.
        MapProjection projection = new MapProjection(nativeMapView);
        UiSettings uiSettings = new UiSettings(controlsView);
        CameraController cameraController = new CameraController(nativeMapView);

        naverMap = new NaverMap(nativeMapView, cameraController, uiSettings, projection,
                controlsView);

        // The input handlers exist only from here on; events arriving earlier reach FrameLayout's
        // defaults.
        touchHandler = new TouchHandler(context, nativeMapView, naverMap);
        genericMotionHandler = new ScrollZoomHandler(naverMap);
        keyHandler = new MapInputHandler(naverMap, projection, uiSettings);

        controlsView.setMap(naverMap);

        setClickable(true);
        setLongClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        // Asks parent views not to intercept touch events, so gestures reach the map.
        requestDisallowInterceptTouchEvent(true);

        nativeMapView.setReachability(ConnectivityReceiver.instance(context).isConnected());

        // A bundle accepted by restoreState wins; otherwise the constructor's options are applied.
        if (savedState == null) {
            naverMap.applyOptions(options);
        } else {
            naverMap.restoreState(savedState);
        }

        naverMap.resume();
        naverMap.showLocationOverlay();

        // Callbacks queued before the map was ready run once, in the order they were added, and
        // are then dropped.
        for (OnMapReadyCallback callback : pendingCallbacks) {
            callback.onMapReady(naverMap);
        }
        pendingCallbacks.clear();

        // Sets the current tracking mode again now that the map has resumed and the location
        // overlay is shown.
        naverMap.setLocationTrackingMode(naverMap.getLocationTrackingMode());
    }

    public void onDestroy() {
        pendingCallbacks.clear();
        // Without a created surface the native map is left alone; after destroy it is cleared so
        // later calls skip it.
        if (nativeMapView != null && surfaceCreated) {
            nativeMapView.destroy();

            nativeMapView = null;
        }

        if (mapRenderer != null) {
            mapRenderer.onDestroy();
        }
    }

    /**
     * Returns before the map exists. A width of 0 marks the camera as animating, e.g.
     * updateViewport(0, 480) calls setAnimating(true).
     */
    void updateViewport(int width, int height) {
        if (naverMap == null) {
            return;
        }

        naverMap.getCameraController().applyCameraChange(width, height);
        naverMap.getCameraController().setAnimating(width == 0);

        // The idle check is skipped while a touch gesture is still running.
        if (touchHandler != null && !touchHandler.isGestureInProgress()) {
            naverMap.getCameraController().notifyCameraIdleIfSettled();
        }
    }

    /**
     * Takes effect only if called before initMap runs, because savedState is read only there.
     */
    public void restoreState(Bundle savedInstanceState) {
    	// Only bundles written by saveState are kept.
    	if(savedInstanceState!=null && savedInstanceState.getBoolean("hasSavedState"))
    		savedState = savedInstanceState;
    }

    public void setIndoorRegion(IndoorRegion indoorRegion)
    {
    	// Before the map is ready the region is dropped, not queued.
    	if(naverMap==null)
    		return;
    	
		naverMap.notifyIndoorRegionChanged(indoorRegion);
    }

    /**
     * 지도가 준비되면 콜백을 호출합니다.
     *
     * @param callback 지도가 준비되었을 때 호출할 콜백
     */
    public void whenMapReady(OnMapReadyCallback callback) {
        if (callback == null) {
            return;
        }

        // A callback registered after the map is ready runs immediately on the caller's thread.
        if (naverMap != null) {
            callback.onMapReady(naverMap);
        } else {
            pendingCallbacks.add(callback);
        }
    }

    public void onLowMemory() {
        if (nativeMapView != null) {
            nativeMapView.onLowMemory();
        }
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onResume() {
        // Shared connectivity and file services are activated before the map and renderer resume;
        // onPause undoes these steps in reverse order.
        ConnectivityReceiver.instance(getContext()).activate();
        FileSource.getInstance(getContext()).activate();

        if (naverMap != null) {
            naverMap.resume();
        }

        if (mapRenderer != null) {
            mapRenderer.onResume();
        }
    }

    public void onPause() {
        if (mapRenderer != null) {
            mapRenderer.onPause();
        }

        if (naverMap != null) {
            naverMap.pause();
        }

        ConnectivityReceiver.instance(getContext()).deactivate();
        FileSource.getInstance(getContext()).deactivate();
    }

    NaverMap getMap() {
        return naverMap;
    }

    TouchHandler getTouchHandler() {
        return touchHandler;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Each input override tries its handler first and falls back to FrameLayout when the
        // handler is null or returns false.
        return (genericMotionHandler != null && genericMotionHandler.handleGenericMotion(event)) ||
                super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return (keyHandler != null && keyHandler.handleKeyDown(keyCode, event)) ||
                super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Long presses and key releases go to the center-key handlers rather than handleKeyDown.
        return (keyHandler != null && keyHandler.handleCenterKeyDown(keyCode, event)) ||
                super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return (keyHandler != null && keyHandler.handleCenterKeyUp(keyCode, event)) ||
                super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!isInEditMode()) {
            if (nativeMapView != null) {
                // nativeMapView is null until createRenderer, which sizes it from the measured
                // width and height itself.
                nativeMapView.resizeView(w, h);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return (touchHandler != null && touchHandler.onTouchEvent(event)) ||
                super.onTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        // Trackball motion is routed through the key handler's touch method.
        return (keyHandler != null && keyHandler.handleTouchEvent(event)) ||
                super.onTrackballEvent(event);
    }

    public void saveState(Bundle outState) {
    	// The flag that restoreState checks is written even when naverMap is null, so no map state
    	// is saved then.
    	outState.putBoolean("hasSavedState", true);

    	if(naverMap!=null)
    	{
    		naverMap.saveState(outState);
    	}
    }

    /**
     * 지도 타일 스타일을 변경합니다.
     *
     * @param styleUrl 지도 타일 스타일
     */
    public void setStyleUrl(String styleUrl) {
        if (naverMap == null) {
            // Stored as the map id in options, which initMap applies only when there is no saved
            // state.
            options.setMapId(styleUrl);
        } else {
            naverMap.setStyleUrl(styleUrl);
        }
    }
}
