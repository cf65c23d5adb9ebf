package com.naver.maps.map.style.sources;

/**
 * Stands in for the map SDK's error when a style source cannot be added.
 */
public class CannotAddSourceException extends RuntimeException {
    public CannotAddSourceException(String message) {
        super(message);
    }
}
