package com.naver.maps.map.style.layers;

/**
 * Stands in for the map SDK's error when a style layer cannot be added.
 */
public class CannotAddLayerException extends RuntimeException {
    public CannotAddLayerException(String message) {
        super(message);
    }
}
