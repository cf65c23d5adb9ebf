/*
 * Unchecked exception that carries only a message string; no cause is stored.
 */
package com.naver.maps.map.error;

public class MapException extends RuntimeException {
    public MapException(String message) {
        super(message);
    }
}
