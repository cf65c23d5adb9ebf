/*
 * Empty interface with no members, so implementing it adds no methods.
 */
package com.naver.maps.geometry;

public interface GeometryMarker {
}
