/*
 * Holds the map's location tracking mode and switches a location source on or off as that mode
 * changes. When a source is set, moving to None deactivates it, moving to any other mode activates
 * it, and resume and pause repeat that only while the mode is not None. A camera gesture during
 * tracking drops the map to NoFollow unless programmaticMove is set.
 */
package com.naver.maps.map;

class LocationTrackingManager {

    private final NaverMap map;
    private final LocationSource.LocationSourceListener sourceListener;

    private LocationSource source;
    private LocationTrackingMode mode;

    private boolean programmaticMove;

    LocationTrackingManager(NaverMap map) {
        this.map = map;
        this.sourceListener = new LocationSource.LocationSourceListener() {
        };
        this.mode = LocationTrackingMode.None;

        map.addOnCameraGestureListener(new NaverMap.OnCameraGestureListener() {
            @Override
            public void onCameraGesture(int gesture, boolean animated) {
                // The handler goes through map.setLocationTrackingMode rather than setMode, so map
                // update listeners are notified of the drop to NoFollow as well.
                if (!programmaticMove && mode != LocationTrackingMode.None) {
                    LocationTrackingManager.this.map.setLocationTrackingMode(
                            LocationTrackingMode.NoFollow);
                }
            }
        });
    }

    public LocationTrackingMode getMode() {
        return mode;
    }

    public void setMode(LocationTrackingMode mode) {
        // The equality check only skips repeats of the same mode: going from Follow to Face still
        // calls activate again with the same listener.
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        if (source != null) {
            if (mode == LocationTrackingMode.None) {
                source.deactivate();
            } else {
                source.activate(sourceListener);
            }
        }
    }

    void resume() {
        if (mode != LocationTrackingMode.None && source != null) {
            source.activate(sourceListener);
        }
    }

    void pause() {
        if (mode != LocationTrackingMode.None && source != null) {
            source.deactivate();
        }
    }
}
