package com.naver.maps.map.indoor;

/**
 * Stands in for the map SDK's indoor region (the engine stand-in reports none).
 */
public class IndoorRegion {
}
