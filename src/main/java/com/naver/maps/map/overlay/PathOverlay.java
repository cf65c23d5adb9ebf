/*
 * Keeps a path overlay's styling and geometry in a native peer: every setter forwards straight to
 * a native method, and Java holds only the pattern image. The pattern image is stored on the Java
 * side and sent to the native side only while the overlay is added, either from setPatternImage or
 * again from onAdd. Coordinates are read back through a list view that asks the native side on
 * each access. onAdd sends the pattern image and then requires at least two coordinates before
 * deferring to the base class.
 */
package com.naver.maps.map.overlay;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.internal.InternalUtils;

import java.util.AbstractList;
import java.util.List;

/**
 * 패스 오버레이
 */
public class PathOverlay extends Overlay {
    /**
     * Kept here so that onAdd can send it again. Null means no pattern image.
     */
    private OverlayImage patternImage;

    /**
     * A null image is sent as an empty name. A non-null image is first loaded with
     * loadOverlayImage, and then its name is passed to the native side.
     */
    private void updatePatternImage() {
        String patternImageName;
        if (patternImage == null) {
            patternImageName = "";
        } else {
            loadOverlayImage(patternImage);
            patternImageName = patternImage.name;
        }
        nativeSetPatternImageName(patternImageName);
    }

    private native double nativeGetProgress();

    private native void nativeSetProgress(double progress);

    private native int nativeGetWidth();

    private native void nativeSetWidth(int width);

    private native int nativeGetOutlineWidth();

    private native void nativeSetOutlineWidth(int outlineWidth);

    private native int nativeGetColor();

    private native void nativeSetColor(int color);

    private native int nativeGetOutlineColor();

    private native void nativeSetOutlineColor(int outlineColor);

    private native int nativeGetPassedColor();

    private native void nativeSetPassedColor(int passedColor);

    private native int nativeGetPassedOutlineColor();

    private native void nativeSetPassedOutlineColor(int passedOutlineColor);

    private native int nativeGetPatternInterval();

    private native void nativeSetPatternInterval(int patternInterval);

    private native String nativeGetPatternImageName();

    private native void nativeSetPatternImageName(String patternImageName);

    private native void nativeSetCoords(double[] coords);

    private native int nativeGetCoordSize();

    private native LatLng nativeGetCoordAt(int i);

    private native void nativeCreate();

    private native void nativeDestroy();

    /**
     * 선 오버레이의 경로를 나타내는 좌표의 List를 반환합니다.
     *
     * @return 경로를 나타내는 좌표의 List
     */
    @NonNull
    public List<LatLng> getCoords() {
        // Each call returns a fresh view rather than a copy. Size and elements are read from
        // native code whenever they are accessed, so a later setCoords shows up in a view obtained
        // earlier.
        return new CoordinateList();
    }

    /**
     * 진행률을 설정합니다.
     *
     * @param progress 진행률
     */
    public void setProgress(double progress) {
        nativeSetProgress(progress);
    }

    /**
     * 색상을 설정합니다.
     *
     * @param color 색
     */
    public void setColor(@ColorInt int color) {
        nativeSetColor(color);
    }

    /**
     * 패스 오버레이 이미지를 설정합니다.
     *
     * @param patternImage 패턴 이미지
     */
    public void setPatternImage(@Nullable OverlayImage patternImage) {
        // An image equal to the current one is neither stored again nor reloaded.
        if (InternalUtils.equals(this.patternImage, patternImage)) {
            return;
        }
        this.patternImage = patternImage;
        // While the overlay is not added, the image is only stored, and onAdd sends it later.
        if (isAdded()) {
            updatePatternImage();
        }
    }

    /**
     * 선 오버레이의 경로를 나타내는 좌표의 List를 설정합니다.
     *
     * @param coords 경로를 나타내는 좌표의 List
     */
    public void setCoords(@NonNull List<LatLng> coords) {
        // The list is turned into a double array by pack before it crosses to native code. This
        // class does not keep the list.
        nativeSetCoords(pack(coords));
    }

    /**
     * 테두리 라인 색상을 설정합니다.
     *
     * @param outlineColor 테두리 선 색상
     */
    public void setOutlineColor(@ColorInt int outlineColor) {
        nativeSetOutlineColor(outlineColor);
    }

    /**
     * 테두리 라인 선의 너비를 설정합니다.
     *
     * @param outlineWidth 테두리 라인 선의 너비
     */
    public void setOutlineWidth(int outlineWidth) {
        nativeSetOutlineWidth(outlineWidth);
    }

    /**
     * 패턴 이미지의 간격을 설정합니다.
     *
     * @param length 패턴 이미지의 간격
     */
    public void setPatternInterval(int length) {
        nativeSetPatternInterval(length);
    }

    /**
     * 선의 너비를 설정합니다.
     *
     * @param width 선의 너비
     */
    public void setWidth(int width) {
        nativeSetWidth(width);
    }

    @Override
    protected final void invokeNativeCreate() {
        nativeCreate();
    }

    @Override
    protected final void invokeNativeDestroy() {
        nativeDestroy();
    }

    @Override
    protected void onAdd() {
        updatePatternImage();
        // The image has already been sent by this point, even if this check throws. A path with
        // one point, or none, throws here before super.onAdd runs.
        if (getCoords().size() < 2) {
            throw new IllegalStateException("coords.size() < 2");
        }
        super.onAdd();
    }

    private class CoordinateList extends AbstractList<LatLng> {
        @Override
        public LatLng get(int index) {
            // Any index equal to or above the native count throws. For a two-point path, index 2
            // is rejected.
            if (index >= size()) {
                throw new IndexOutOfBoundsException();
            }
            return nativeGetCoordAt(index);
        }

        @Override
        public int size() {
            // The size is asked for again on every call, not cached.
            return nativeGetCoordSize();
        }
    }
}
