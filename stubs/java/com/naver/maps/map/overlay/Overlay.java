/*
 * Gives each overlay a process-wide increasing id, and setMap removes it from the old map's engine
 * before adding it to the new one. The engine bridge is built once by reflection from NaverMap's
 * nested Accessor, and a failure to build it becomes an IllegalStateException. Tag, z-index and
 * visibility are only stored here.
 */
package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.SimpleFeature;
import com.naver.maps.map.internal.NaverMapAccessor;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the map SDK's overlay base (PathOverlay of the tree extends it). It holds the
 * overlay's state, registers it with the map's engine under its id and dispatches clicks; drawing
 * is the engine's part, and the engine stand-in draws nothing.
 */
public abstract class Overlay implements SimpleFeature {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static NaverMapAccessor accessor;

    private final long id = NEXT_ID.getAndIncrement();
    /**
     * Handle of the engine's object for overlays with a native part (PathOverlay).
     */
    private long nativePtr;
    private NaverMap map;
    private Object tag;
    private int zIndex;
    private boolean visible = true;
    private OnClickListener onClickListener;

    protected Overlay() {
        invokeNativeCreate();
    }

    private static synchronized NaverMapAccessor getAccessor() {
        if (accessor == null) {
            try {
                java.lang.reflect.Constructor<?> constructor =
                        Class.forName("com.naver.maps.map.NaverMap$Accessor").getDeclaredConstructor();
                constructor.setAccessible(true);
                accessor = (NaverMapAccessor) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return accessor;
    }

    protected static double[] pack(List<LatLng> coords) {
        double[] packed = new double[coords.size() * 2];
        for (int i = 0; i < coords.size(); i++) {
            packed[i * 2] = coords.get(i).latitude;
            packed[i * 2 + 1] = coords.get(i).longitude;
        }
        return packed;
    }

    protected abstract void invokeNativeCreate();

    protected abstract void invokeNativeDestroy();

    public NaverMap getMap() {
        return map;
    }

    public void setMap(NaverMap map) {
        if (this.map == map) {
            return;
        }
        if (this.map != null) {
            onRemove();
        }
        this.map = map;
        if (map != null) {
            onAdd();
        }
    }

    public boolean isAdded() {
        return map != null;
    }

    protected void onAdd() {
        getAccessor().addOverlay(map, this, id);
    }

    protected void onRemove() {
        getAccessor().removeOverlay(map, this, id);
    }

    protected boolean loadOverlayImage(OverlayImage image) {
        return map != null && getAccessor().loadOverlayImage(map, image);
    }

    public long getId() {
        return id;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * @return whether a listener took the click
     */
    public boolean performClick() {
        return onClickListener != null && onClickListener.onClick(this);
    }

    public interface OnClickListener {
        boolean onClick(Overlay overlay);
    }
}
