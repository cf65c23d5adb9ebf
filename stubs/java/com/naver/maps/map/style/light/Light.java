package com.naver.maps.map.style.light;

/**
 * Stands in for the map SDK's style light (the engine stand-in has none).
 */
public class Light {
}
