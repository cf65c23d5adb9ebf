package com.naver.maps.map.indoor;

/**
 * Stands in for the map SDK's indoor view (the engine stand-in has no indoor maps).
 */
public class IndoorView {
}
