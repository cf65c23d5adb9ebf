package com.naver.maps.map.style.layers;

/**
 * Stands in for the map SDK's style layer (the engine stand-in has no style layers).
 */
public class Layer {
    private long nativePtr;

    public long getNativePtr() {
        return nativePtr;
    }
}
