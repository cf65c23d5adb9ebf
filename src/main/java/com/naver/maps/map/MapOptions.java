/*
 * Holds the startup settings for a map: identity, locale, camera, background, extent, zoom range
 * and on/off flags for gestures and controls. Setters return the same object so they chain.
 * Instances come from code, from XML attributes through fromAttributes, or from a Parcel, and
 * writeToParcel and the Parcel constructor must handle the same fields in the same order. equals
 * and hashCode cover every field, so two option sets are equal only when all values match.
 */
package com.naver.maps.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.geometry.LatLngBounds;

import java.util.Locale;

public class MapOptions implements Parcelable {
    private String mapId;
    private Locale locale;
    private CameraPosition cameraPosition;
    /**
     * Default background color; fromAttributes uses the same literal as its fallback, so change
     * both together.
     */
    private int backgroundColor = -3355444;
    /**
     * Holds a resource id rather than a type code; fromAttributes stores a background resource
     * reference here instead of a color.
     */
    private int mapType = NaverMap.DEFAULT_BACKGROUND_RESOURCE;
    private LatLngBounds extent;
    /**
     * Zoom range defaults, repeated as the XML fallbacks 0.0F and 21.0F in fromAttributes.
     */
    private double minZoom = 0.0;
    private double maxZoom = 21.0;
    private boolean zoomGesturesEnabled = true;
    private boolean scrollGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean doubleTapEnabled = true;
    private boolean zoomControlEnabled = true;
    private boolean compassEnabled = true;
    private boolean scaleControlEnabled = true;
    private boolean trafficEnabled = false;
    private boolean locationButtonEnabled = false;
    /**
     * No setter or XML attribute assigns indoorEnabled, doubleTapEnabled, logoEnabled or locale;
     * apart from their defaults, they only take values read from a Parcel.
     */
    private boolean indoorEnabled;
    private boolean zOrderMediaOverlay = false;
    private boolean logoEnabled = true;

    public MapOptions() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any non-zero byte becomes true.
     * Locale travels through Java serialization because it is Serializable, not Parcelable, and
     * the class loaders of CameraPosition and LatLngBounds are passed so the nested objects can be
     * instantiated.
     */
    protected MapOptions(Parcel in) {
        mapId = in.readString();
        locale = (Locale) in.readSerializable();
        cameraPosition = in.readParcelable(CameraPosition.class.getClassLoader());
        extent = in.readParcelable(LatLngBounds.class.getClassLoader());
        backgroundColor = in.readInt();
        mapType = in.readInt();
        minZoom = in.readDouble();
        maxZoom = in.readDouble();
        scrollGesturesEnabled = in.readByte() != 0;
        zoomGesturesEnabled = in.readByte() != 0;
        tiltGesturesEnabled = in.readByte() != 0;
        rotateGesturesEnabled = in.readByte() != 0;
        doubleTapEnabled = in.readByte() != 0;
        zoomControlEnabled = in.readByte() != 0;
        compassEnabled = in.readByte() != 0;
        scaleControlEnabled = in.readByte() != 0;
        trafficEnabled = in.readByte() != 0;
        locationButtonEnabled = in.readByte() != 0;
        indoorEnabled = in.readByte() != 0;
        zOrderMediaOverlay = in.readByte() != 0;
        logoEnabled = in.readByte() != 0;
    }

    /**
     * The static CREATOR field is what the Parcelable contract requires for rebuilding instances;
     * newArray only allocates an array of nulls.
     */
    public static final Creator<MapOptions> CREATOR = new Creator<MapOptions>() {
        @Override
        public MapOptions createFromParcel(Parcel in) {
            return new MapOptions(in);
        }

        @Override
        public MapOptions[] newArray(int size) {
            return new MapOptions[size];
        }
    };

    public String getMapId() {
        return mapId;
    }

    /**
     * Setters return this, so calls chain, e.g. new MapOptions().setMinZoom(5).setMaxZoom(18).
     */
    public MapOptions setMapId(String mapId) {
        this.mapId = mapId;
        return this;
    }

    public Locale getLocale() {
        return locale;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public MapOptions setCameraPosition(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public MapOptions setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public int getMapType() {
        return mapType;
    }

    public MapOptions setMapType(int mapType) {
        this.mapType = mapType;
        return this;
    }

    public LatLngBounds getExtent() {
        return extent;
    }

    public MapOptions setExtent(LatLngBounds extent) {
        this.extent = extent;
        return this;
    }

    public double getMinZoom() {
        return minZoom;
    }

    public MapOptions setMinZoom(double minZoom) {
        this.minZoom = minZoom;
        return this;
    }

    public double getMaxZoom() {
        return maxZoom;
    }

    public MapOptions setMaxZoom(double maxZoom) {
        this.maxZoom = maxZoom;
        return this;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public MapOptions setZoomGesturesEnabled(boolean enabled) {
        this.zoomGesturesEnabled = enabled;
        return this;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public MapOptions setScrollGesturesEnabled(boolean enabled) {
        this.scrollGesturesEnabled = enabled;
        return this;
    }

    public boolean isTiltGesturesEnabled() {
        return tiltGesturesEnabled;
    }

    public MapOptions setTiltGesturesEnabled(boolean enabled) {
        this.tiltGesturesEnabled = enabled;
        return this;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public MapOptions setRotateGesturesEnabled(boolean enabled) {
        this.rotateGesturesEnabled = enabled;
        return this;
    }

    public boolean isDoubleTapEnabled() {
        return doubleTapEnabled;
    }

    public boolean isZoomControlEnabled() {
        return zoomControlEnabled;
    }

    public MapOptions setZoomControlEnabled(boolean enabled) {
        this.zoomControlEnabled = enabled;
        return this;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public MapOptions setCompassEnabled(boolean enabled) {
        this.compassEnabled = enabled;
        return this;
    }

    public boolean isScaleControlEnabled() {
        return scaleControlEnabled;
    }

    public MapOptions setScaleControlEnabled(boolean enabled) {
        this.scaleControlEnabled = enabled;
        return this;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public MapOptions setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
        return this;
    }

    public boolean isLocationButtonEnabled() {
        return locationButtonEnabled;
    }

    public MapOptions setLocationButtonEnabled(boolean locationButtonEnabled) {
        this.locationButtonEnabled = locationButtonEnabled;
        return this;
    }

    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    public boolean isZOrderMediaOverlay() {
        return zOrderMediaOverlay;
    }

    public MapOptions setZOrderMediaOverlay(boolean enabled) {
        this.zOrderMediaOverlay = enabled;
        return this;
    }

    public boolean isLogoEnabled() {
        return logoEnabled;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the wire format: scrollGesturesEnabled is written before
     * zoomGesturesEnabled although it is declared after it, and the constructor reads them the
     * same way. A new field must go at the same position in both methods. Booleans are stored as
     * one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mapId);
        dest.writeSerializable(locale);
        dest.writeParcelable(cameraPosition, flags);
        dest.writeParcelable(extent, flags);
        dest.writeInt(backgroundColor);
        dest.writeInt(mapType);
        dest.writeDouble(minZoom);
        dest.writeDouble(maxZoom);
        dest.writeByte(scrollGesturesEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(zoomGesturesEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(tiltGesturesEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(rotateGesturesEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(doubleTapEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(zoomControlEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(compassEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(scaleControlEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(trafficEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(locationButtonEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(indoorEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(zOrderMediaOverlay ? (byte) 1 : (byte) 0);
        dest.writeByte(logoEnabled ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the attribute as text laid out as southwest latitude, southwest longitude, northeast
     * latitude, northeast longitude, e.g. "37.4,126.9,37.7,127.2" gives sw (37.4, 126.9) and ne
     * (37.7, 127.2). A missing attribute, a count other than four, or any piece that fails to
     * parse yields null, since the NumberFormatException is swallowed and extent stays null.
     */
    private static LatLngBounds parseExtent(TypedArray ta, int resid) {
        String extentString = ta.getString(resid);
        if (extentString == null) {
            return null;
        }
        // String.split drops trailing empty strings, so "1,2,3,4," still yields four parts while
        // "1,2,3," yields three and is rejected.
        String[] e = extentString.split(",");

        LatLngBounds extent = null;
        if (e.length == 4) {
            try {
                LatLng sw = new LatLng(Double.parseDouble(e[0]), Double.parseDouble(e[1]));
                LatLng ne = new LatLng(Double.parseDouble(e[2]), Double.parseDouble(e[3]));
                extent = new LatLngBounds(sw, ne);
            } catch (NumberFormatException ignored) {
            }
        }
        return extent;
    }

    /**
     * Reads the NaverMap styleable set into a fresh MapOptions; mapId, locale, doubleTapEnabled,
     * indoorEnabled and logoEnabled are not read here and keep their defaults.
     */
    static MapOptions fromAttributes(Context context, AttributeSet attrs) {
        MapOptions options = new MapOptions();

        TypedArray ta = context.obtainStyledAttributes(attrs, MapStyleable.NaverMap, 0, 0);

        try {
            // NaN marks an absent attribute: a camera position is set only when both latitude and
            // longitude are present, so latitude alone gives none. Zoom falls back to the default
            // camera's zoom, and tilt and bearing fall back to 0.
            float latitude = ta.getFloat(MapStyleable.NaverMap_navermap_latitude, Float.NaN);
            float longitude = ta.getFloat(MapStyleable.NaverMap_navermap_longitude, Float.NaN);
            if (!Float.isNaN(latitude) && !Float.isNaN(longitude)) {
                options.setCameraPosition(new CameraPosition(
                        new LatLng(latitude, longitude),
                        ta.getFloat(MapStyleable.NaverMap_navermap_zoom, (float) NaverMap.DEFAULT_CAMERA_POSITION.zoom),
                        ta.getFloat(MapStyleable.NaverMap_navermap_tilt, 0),
                        ta.getFloat(MapStyleable.NaverMap_navermap_bearing, 0)
                ));
            }

            if (ta.hasValue(MapStyleable.NaverMap_navermap_background)) {
                // getResourceId returns the default 0 when the value is an inline color rather
                // than a reference, so a resource reference goes to setMapType and an inline color
                // goes to setBackgroundColor.
                int background = ta.getResourceId(MapStyleable.NaverMap_navermap_background, 0);
                if (background > 0) {
                    options.setMapType(background);
                } else {
                    options.setBackgroundColor(ta.getColor(
                            MapStyleable.NaverMap_navermap_background,
                            -3355444));
                }
            }

            // setExtent runs even when parseExtent returns null, which leaves extent null as it is
            // by default.
            options.setExtent(parseExtent(ta, MapStyleable.NaverMap_navermap_extent));
            // Zoom bounds are read as floats and widened, so XML 15.3 becomes the double nearest
            // the float 15.3f, not exactly 15.3.
            options.setMinZoom(ta.getFloat(MapStyleable.NaverMap_navermap_min_zoom, 0.0F));
            options.setMaxZoom(ta.getFloat(MapStyleable.NaverMap_navermap_max_zoom, 21.0F));

            options.setZoomGesturesEnabled(ta.getBoolean(MapStyleable.NaverMap_navermap_zoom_gestures_enabled, true));
            options.setScrollGesturesEnabled(ta.getBoolean(MapStyleable.NaverMap_navermap_scroll_gestures_enabled, true));
            options.setRotateGesturesEnabled(ta.getBoolean(MapStyleable.NaverMap_navermap_rotate_gestures_enabled, true));
            options.setTiltGesturesEnabled(ta.getBoolean(MapStyleable.NaverMap_navermap_tilt_gestures_enabled, true));
            options.setZoomControlEnabled(ta.getBoolean(MapStyleable.NaverMap_navermap_zoom_control_enabled, true));
            options.setCompassEnabled(ta.getBoolean(MapStyleable.NaverMap_navermap_compass_enabled, true));
            options.setScaleControlEnabled(ta.getBoolean(MapStyleable.NaverMap_navermap_scale_control_enabled, true));
            options.setTrafficEnabled(ta.getBoolean(MapStyleable.NaverMap_navermap_traffic_control_enabled, false));
            options.setLocationButtonEnabled(ta.getBoolean(MapStyleable.NaverMap_navermap_location_button_enabled, false));
            options.setZOrderMediaOverlay(ta.getBoolean(MapStyleable.NaverMap_navermap_z_order_media_overlay, false));
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            ta.recycle();
        }

        return options;
    }

    @Override
    public boolean equals(Object o) {
        // The getClass check means a subclass instance never equals a plain MapOptions.
        // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, which matches the
        // doubleToLongBits hashing below, and object fields are compared null-safely.
        if (this == o) return true;
        if (o == null || MapOptions.class != o.getClass()) return false;

        MapOptions that = (MapOptions) o;

        if (backgroundColor != that.backgroundColor) return false;
        if (mapType != that.mapType) return false;
        if (Double.compare(that.minZoom, minZoom) != 0) return false;
        if (Double.compare(that.maxZoom, maxZoom) != 0) return false;
        if (zoomGesturesEnabled != that.zoomGesturesEnabled) return false;
        if (scrollGesturesEnabled != that.scrollGesturesEnabled) return false;
        if (tiltGesturesEnabled != that.tiltGesturesEnabled) return false;
        if (rotateGesturesEnabled != that.rotateGesturesEnabled) return false;
        if (doubleTapEnabled != that.doubleTapEnabled) return false;
        if (zoomControlEnabled != that.zoomControlEnabled) return false;
        if (compassEnabled != that.compassEnabled) return false;
        if (scaleControlEnabled != that.scaleControlEnabled) return false;
        if (trafficEnabled != that.trafficEnabled) return false;
        if (locationButtonEnabled != that.locationButtonEnabled) return false;
        if (zOrderMediaOverlay != that.zOrderMediaOverlay) return false;
        if (indoorEnabled != that.indoorEnabled) return false;
        if (logoEnabled != that.logoEnabled) return false;
        if (mapId != null ? !mapId.equals(that.mapId) : that.mapId != null) return false;
        if (locale != null ? !locale.equals(that.locale) : that.locale != null) return false;
        if (cameraPosition != null ? !cameraPosition.equals(that.cameraPosition) : that.cameraPosition != null)
            return false;
        return extent != null ? extent.equals(that.extent) : that.extent == null;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Accumulates with multiplier 31 over the same fields equals checks, so equal options hash
        // alike. Each double is folded by XOR of its high and low 32 bits, and each boolean adds 1
        // or 0.
        result = (mapId != null ? mapId.hashCode() : 0);
        result = 31 * result + (locale != null ? locale.hashCode() : 0);
        result = 31 * result + (cameraPosition != null ? cameraPosition.hashCode() : 0);
        result = 31 * result + backgroundColor;
        result = 31 * result + mapType;
        result = 31 * result + (extent != null ? extent.hashCode() : 0);
        temp = Double.doubleToLongBits(minZoom);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(maxZoom);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (scrollGesturesEnabled ? 1 : 0);
        result = 31 * result + (zoomGesturesEnabled ? 1 : 0);
        result = 31 * result + (tiltGesturesEnabled ? 1 : 0);
        result = 31 * result + (rotateGesturesEnabled ? 1 : 0);
        result = 31 * result + (doubleTapEnabled ? 1 : 0);
        result = 31 * result + (zoomControlEnabled ? 1 : 0);
        result = 31 * result + (compassEnabled ? 1 : 0);
        result = 31 * result + (scaleControlEnabled ? 1 : 0);
        result = 31 * result + (trafficEnabled ? 1 : 0);
        result = 31 * result + (locationButtonEnabled ? 1 : 0);
        result = 31 * result + (indoorEnabled ? 1 : 0);
        result = 31 * result + (zOrderMediaOverlay ? 1 : 0);
        result = 31 * result + (logoEnabled ? 1 : 0);
        return result;
    }
}
