package com.naver.maps.map.style.sources;

/**
 * Stands in for the map SDK's style source (the engine stand-in has no style sources).
 */
public class Source {
    private long nativePtr;

    public long getNativePtr() {
        return nativePtr;
    }
}
