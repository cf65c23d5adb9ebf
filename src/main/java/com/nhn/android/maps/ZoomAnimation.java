/*
 * Animates map zooms by scaling a bitmap snapshot of the current tiles and focusable overlays,
 * then fading it out. startPinchZoom and startZoomStep capture a snapshot if none exists, map the
 * touch to a pivot and start a 250 ms linear scale. draw applies the transformation to the
 * projection each frame and paints the snapshot. When the scale ends it starts a 100 ms fade, and
 * when the fade ends it releases the snapshot and refreshes tiles. cancel runs the same cleanup at
 * once. The snapshot bitmap may be shared with TileRenderer's cache.
 */
package com.nhn.android.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import com.nhn.android.maps.projection.GeoCoordinate;
import com.nhn.android.maps.tile.GridTile;
import com.nhn.android.maps.tile.TileController;

public class ZoomAnimation {

    private final static Bitmap.Config defaultConfig = GridTile.defaultConfig;

    /**
     * One zoom's state: captured bitmap, touched geo and screen point, zoom level at capture,
     * pinch scale and pivot in bitmap coordinates.
     */
    private static class Snapshot {

        public GeoCoordinate center;
        public Point point;

        public Bitmap bitmap;

        /**
         * True while the bitmap is also the renderer's cache; release then leaves recycling to the
         * renderer.
         */
        public boolean shared;

        public int zoomLevel;

        /**
         * start/end of the last pinch; for example, 1.0/2.0 gives 0.5.
         */
        public float scale = 1;

        public final float[] pivot = new float[2];

        public void release() {
            if (bitmap != null) {
                if (!shared) {
                    bitmap.recycle();
                }

                bitmap = null;
            }
        }
    }

    private final Transformation transformation = new Transformation();
    private final AnimationSet animationSet = new AnimationSet(false);
    private final Paint paint = new Paint();

    private final NMapView mapView;
    private final TileRenderer tileRenderer;
    private final TileController zoomState;
    private final MapController mapController;
    private final MapProjection projection;

    private Snapshot snapshot;
    private boolean finishing;

    /**
     * End of a held step's start delay; Long.MAX_VALUE means no hold is pending.
     */
    private long holdUntil;

    private int backgroundColor;

    protected ZoomAnimation(NMapView mapView, TileController zoomState, MapController mapController,
            MapProjection projection) {
        this.mapView = mapView;
        this.tileRenderer = mapView.getMapTileRenderer();
        this.mapController = mapController;
        this.zoomState = zoomState;
        this.projection = projection;

        snapshot = null;
        finishing = false;

        holdUntil = Long.MAX_VALUE;

        paint.setFilterBitmap(true);

        backgroundColor = 0xfff0ede8;
    }

    /**
     * Gives the pinch scale at the same level, 0.5 when zoom is higher than snapshotZoom and 2.0
     * when it is lower.
     */
    private float scaleFor(int zoom, int snapshotZoom) {
        if (zoom == snapshotZoom)
            return snapshot.scale;
        else if (zoom > snapshotZoom)
            return 0.5f;
        else
            return 2.0f;
    }

    /**
     * Replaces any running animation; fillAfter keeps the end scale, and clearing finishing
     * restarts the two-stage end in draw.
     */
    private void startScale(float startScale, float endScale) {
        ScaleAnimation scaling = new ScaleAnimation(startScale, endScale, // x
                startScale, endScale, // y
                snapshot.pivot[0], snapshot.pivot[1]);
        scaling.setFillAfter(true);
        scaling.setDuration(250);
        scaling.initialize(0, 0, 0, 0);
        scaling.startNow();
        scaling.setInterpolator(new LinearInterpolator());

        finishing = false;
        animationSet.getAnimations().clear();
        animationSet.addAnimation(scaling);
    }

    private void applyTransformation(long time) {
        animationSet.getTransformation(time, transformation); // 변환 행렬을 얻기위해 호출.
        projection.updateMatrix(transformation.getMatrix(), scaleFor(zoomState.getZoomLevel(),
                snapshot.zoomLevel), snapshot.center, snapshot.pivot[0], snapshot.pivot[1]);
    }

    private void startReverseScale() {
        // 현재 scale을 변경하면서 종료.
        float currentScale = transformation.getMatrix().mapRadius(1.0f);
        // The arguments are swapped relative to applyTransformation. After zooming in one level,
        // endScale is 2.0, so the snapshot grows.
        float endScale = scaleFor(snapshot.zoomLevel, zoomState.getZoomLevel());
        ScaleAnimation scaling = new ScaleAnimation(currentScale, endScale, // x
                currentScale, endScale, // y
                snapshot.pivot[0], snapshot.pivot[1]);
        scaling.setFillAfter(true);
        scaling.setDuration(250);
        scaling.initialize(0, 0, 0, 0);
        scaling.startNow();
        scaling.setInterpolator(new LinearInterpolator());

        finishing = false;
        animationSet.getAnimations().clear();
        animationSet.addAnimation(scaling);
    }

    /**
     * Added beside the ended scale, so the set ends only when this fade ends.
     */
    private void startFadeOut() {
        // 만들어진 순간의 alpha는 1.0.
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setFillAfter(true);
        alpha.setDuration(100);
        alpha.initialize(0, 0, 0, 0);
        alpha.startNow();

        animationSet.addAnimation(alpha);
    }

    private void captureSnapshot() {
        Snapshot bm = new Snapshot();
        int width = mapView.getWidth();
        int height = mapView.getHeight();

        Bitmap.Config config = defaultConfig;
        if (mapView.isReady()) {
            config = Bitmap.Config.RGB_565;
        }
        bm.bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bm.bitmap);
        tileRenderer.draw(canvas);

        long atTime = mapView.getDrawingTime();
        // Only focusable, non-dirty overlays are drawn into the snapshot, each with focus turned
        // on briefly.
        for (MapOverlay overlay : mapView.getOverlays()) {
            if (overlay.isDirty())
                continue;
            if (!overlay.isFocusable())
                continue;
            overlay.setFocused(true);
            overlay.onDrawWithTime(canvas, mapView, false, atTime);
            overlay.setFocused(false);
        }

        bm.zoomLevel = zoomState.getZoomLevel();

        // An identity transformation makes the callers' pivot mapping start from an unscaled
        // snapshot.
        transformation.clear();
        snapshot = bm;

        // A true result means the renderer adopted this bitmap, so release must not recycle it.
        snapshot.shared = tileRenderer.renderCache(mapView.getWidth(), mapView.getHeight(), bm.bitmap);
    }

    protected void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    protected boolean hasSnapshot() {
        return snapshot != null;
    }

	protected boolean startPinchZoom(float start, float end, int x, int y) {
		if (snapshot == null) {
			captureSnapshot();
			
			mapView.getMapStateReporter().onStateChanged(1, 1);
			
			mapController.beginTouch();
			
			snapshot.center = projection.screenToGeo(x, y);

	        snapshot.point = new Point(x, y);
	        
	        // x,y -> pivot.
	        snapshot.pivot[0] = x;
	        snapshot.pivot[1] = y;

	        // Maps the touch through the inverse transformation into bitmap coordinates; if the
	        // matrix is singular, the identity is used.
	        Matrix matrix = new Matrix();
	        if (!transformation.getMatrix().invert(matrix)) {
	            Log.e("NMapZoomAnimation", "Singular matrix " + transformation.getMatrix());
	        }
	        matrix.mapPoints(snapshot.pivot);
	        
            // With the controller disabled and the touch off center, the map pans by the offset
            // between the geo point's screen position and the touch.
            if (!mapController.isMapEnabled() && !mapView.isCenter(x, y)) {
                Point pt = projection.toScreenPoint(snapshot.center, null, false);
                mapController.panTo(pt.x - x, pt.y - y, false);
            }
		}
		
		snapshot.scale = start / end;
		transformation.clear();
		startScale(start, end);
		applyTransformation(AnimationUtils.currentAnimationTimeMillis());
		mapView.invalidate();
		return true;
	}

	protected boolean isFinished(long time) {
		// The fade phase counts as finished, so draw stops clearing the background once fading
		// begins.
		if (snapshot == null || finishing || animationSet.hasEnded()) {
			return true;
		}
		
		return false;
	}

	/**
	 * 주어진 비트맵이 snapshot 비트맵이면 공유 상태를 해제하고 false를 반환한다.
	 * 
	 * @return
	 */
    protected boolean clearIfSnapshot(Bitmap bitmap) {
        // Called from TileRenderer.recycleCache. Clearing shared makes release recycle the bitmap
        // instead of the renderer.
        if (snapshot != null && bitmap == snapshot.bitmap) {
            snapshot.shared = false;

            return false;
        }

        return true;
    }

    /**
     * snapshot을 현재 변환에 맞춰 그린다.
     * 
     * @param canvas
     * @param view
     * @param time
     */
    protected boolean draw(Canvas canvas, NMapView view, long time) {
		if (snapshot == null) {
			return false;
		}
		
		if (!isFinished(time)) {
			// animation이 진행 중일 때 background color로 clear.
			canvas.drawColor(backgroundColor);
		}
		
		if (time > holdUntil)
			holdUntil = Long.MAX_VALUE;

		applyTransformation(time);

		paint.setAlpha((int) (transformation.getAlpha() * 255.0f));
		canvas.save();
		canvas.concat(transformation.getMatrix());
		canvas.drawBitmap(snapshot.bitmap, 0.0f, 0.0f, paint);
		canvas.restore();

        // The first end finishes the touch and starts the fade. When the fade ends, everything is
        // released and false is returned.
        if (animationSet.hasEnded()) {
            if (finishing) {
                // 줌 레벨 체크
                if (zoomState.getZoomLevel() == snapshot.zoomLevel) {
                    mapView.getMapZoomController().scaleEnd(snapshot.center, snapshot.point);
                }
                animationSet.getAnimations().clear();
                snapshot.release();
                snapshot = null;
                finishing = false;
				projection.resetMatrices();
				
				mapView.getMapStateReporter().onStateChanged(1, 2);
				
                tileRenderer.refreshTiles(true);
				return false;
            } else {
				mapController.finishTouch(true);
	            finishing = true;
				
				// 페이드 아웃이 끝나면 다음 그리기에서 종료된다.
	            startFadeOut();
			}
		}

		return true;
	}
	
	/**
	 * Starts a one-step zoom animation around the given pixel.
	 * 
	 * @param zoomIn true to use the display zoom, false to use the effective zoom
	 * @param hold true to hold the animation for a short time
	 * @param x pixel
	 * @param y pixel
	 * @return true if the zoom step is applied, false if nothing is applied
	 */
	protected boolean startZoomStep(boolean zoomIn, boolean hold, int x, int y) {
        // Nothing starts when the target equals the current level or is not allowed.
        int current = zoomState.getZoomLevel();
        int targetZoom;
        if (zoomIn) {
            targetZoom = zoomState.getDisplayZoom();
        } else {
            targetZoom = zoomState.getEffectiveZoom();
        }

        if (current == targetZoom || !zoomState.isZoomAllowed(targetZoom)) {
            return false;
        }

        // An existing snapshot is reused, so repeated steps keep scaling the same bitmap.
        if (snapshot == null) {
            captureSnapshot();
        }

        mapView.getMapStateReporter().onStateChanged(1, 1);

        mapController.beginTouch();

        snapshot.center = projection.screenToGeo(x, y);
        snapshot.point = new Point(x, y);

        // x,y -> pivot.
        snapshot.pivot[0] = x;
        snapshot.pivot[1] = y;

        Matrix matrix = new Matrix();
        if (!transformation.getMatrix().invert(matrix)) {
            Log.e("NMapZoomAnimation", "Singular matrix " + transformation.getMatrix());
        }
        matrix.mapPoints(snapshot.pivot);

        if (mapController.isMapEnabled()) {
            mapController.zoomAround(targetZoom, snapshot.center, snapshot.point);
        } else {
            mapController.setZoomLevel(targetZoom);
        }

        if (!mapController.isMapEnabled() && !mapView.isCenter(x, y)) {
            Point pt = projection.toScreenPoint(snapshot.center, null, false);
            mapController.panTo(pt.x - x, pt.y - y, false);
        }

        // update current snapshot towards end zoom.
        startReverseScale();
		
		long time = AnimationUtils.currentAnimationTimeMillis();
		applyTransformation(time);
		
		// A hold delays the scale's start by 300 ms.
		if (hold) {
			holdUntil = AnimationUtils.currentAnimationTimeMillis() + 300;
			animationSet.setStartTime(holdUntil);
		}
		
		return true;
    }
	
	protected GeoCoordinate getSnapshotCenter() {
		if (snapshot != null) {
			return snapshot.center;
		}
		
		return null;
	}
	
	protected Point getSnapshotPoint() {
		if (snapshot != null) {
			return snapshot.point;
		}
		
		return null;
	}

	/**
	 * Finishes the touch first only if the fade had not yet begun, since draw already did so at
	 * that point.
	 */
	protected void cancel() {
		if (snapshot != null) {
			if (!finishing) {
				// 아직 touch tracking 중인 상태이므로 종료를 알린다.
				mapController.finishTouch(true);
			}
			
			animationSet.getAnimations().clear();
			
			snapshot.release();
			
			snapshot = null;
			finishing = false;
			projection.resetMatrices();
			
			mapView.getMapStateReporter().onStateChanged(1, 2);
			
            tileRenderer.refreshTiles(true);
		}
	}
}
