package com.mapbox.services.commons.geojson;

/**
 * Stands in for the GeoJSON feature type that the map SDK's rendered-feature queries return (the
 * engine stand-in renders no features).
 */
public class Feature {
}
