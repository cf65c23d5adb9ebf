package com.nhn.android.maps.projection;

/**
 * The map's grid: UTM-K (GRS80, transverse Mercator at 38N 127.5E, scale 0.9996, false origin
 * 1,000,000 / 2,000,000 m), y growing northward. A map pixel is a quarter metre, the resolution
 * of the finest zoom level; each level above halves the resolution. Level 1 is 3 x 3 tiles of
 * 256 pixels at 2048 m per pixel, starting at GRID_EAST / GRID_NORTH.
 */
public final class MapProjection {
    public static final int TILE_SIZE = 256;
    public static final double GRID_EAST = 90000;
    public static final double GRID_NORTH = 1350000;
    /** Metres per map pixel. */
    public static final double PIXEL_METERS = 0.25;

    private static final double A = 6378137.0;
    private static final double F = 1 / 298.257222101;
    private static final double E2 = F * (2 - F);
    private static final double EP2 = E2 / (1 - E2);
    private static final double K0 = 0.9996;
    private static final double LAT0 = Math.toRadians(38);
    private static final double LON0 = Math.toRadians(127.5);
    private static final double FALSE_EAST = 1000000;
    private static final double FALSE_NORTH = 2000000;

    private MapProjection() {
    }

    public static int minZoom() {
        return ZoomLevels.minZoom();
    }

    public static int maxZoom() {
        return ZoomLevels.maxZoom();
    }

    public static boolean isValidZoom(int zoom) {
        return zoom >= minZoom() && zoom <= maxZoom();
    }

    public static boolean isValidZoomRange(int min, int max) {
        return isValidZoom(min) && isValidZoom(max) && min <= max;
    }

    public static int clampZoom(int zoom) {
        return Math.max(minZoom(), Math.min(maxZoom(), zoom));
    }

    /**
     * Zooming out from the tile's level to a lower one.
     */
    public static boolean isBusy(int futureZoom, int zoom) {
        return futureZoom < zoom;
    }

    public static Size getTileSize() {
        return new Size(TILE_SIZE, TILE_SIZE);
    }

    /** Tiles across the grid at a zoom level. */
    public static int zoomWidth(int zoom) {
        return 3 << (clampZoom(zoom) - 1);
    }

    /** Tiles down the grid at a zoom level. */
    public static int zoomHeight(int zoom) {
        return 3 << (clampZoom(zoom) - 1);
    }

    /** The grid's size in pixels of a zoom level. */
    public static Size zoomToPixelSize(int zoom) {
        return new Size(zoomWidth(zoom) * TILE_SIZE, zoomHeight(zoom) * TILE_SIZE);
    }

    public static int tileToPixels(int tileX) {
        return tileX * TILE_SIZE;
    }

    public static int tileToPixelsAlt(int tileY) {
        return tileY * TILE_SIZE;
    }

    private static int shift(int zoom) {
        return maxZoom() - clampZoom(zoom);
    }

    /** A map pixel as a pixel of a zoom level. */
    public static PixelPoint tileToPixel(int zoom, int x, int y) {
        return new PixelPoint(x >> shift(zoom), y >> shift(zoom));
    }

    /** A pixel of a zoom level as a map pixel. */
    public static PixelPoint pixelAtZoom(PixelPoint pixel, int zoom) {
        return new PixelPoint(pixel.x << shift(zoom), pixel.y << shift(zoom));
    }

    /**
     * From the tile info's map pixel: the tile at its zoom, the offset inside it and, with a
     * tile type, the tile's path.
     */
    public static void fillTileInfo(TileInfo info, TileType type) {
        PixelPoint pixel = tileToPixel(info.zoom, info.pixelX, info.pixelY);
        info.tileX = Math.floorDiv(pixel.x, TILE_SIZE);
        info.tileY = Math.floorDiv(pixel.y, TILE_SIZE);
        info.offsetX = Math.floorMod(pixel.x, TILE_SIZE);
        info.offsetY = Math.floorMod(pixel.y, TILE_SIZE);
        if (type != null) {
            type.buildTileUrl(info, type.getTrafficLevel());
        }
    }

    /** The map pixel of the tile info's tile and offset. */
    public static void fillPixelFromTile(TileInfo info) {
        PixelPoint pixel = pixelAtZoom(new PixelPoint(info.tileX * TILE_SIZE + info.offsetX,
                info.tileY * TILE_SIZE + info.offsetY), info.zoom);
        info.pixelX = pixel.x;
        info.pixelY = pixel.y;
    }

    /** The pixel of the tile info's zoom level. */
    public static PixelPoint tileInfoToPixel(TileInfo info) {
        return new PixelPoint(info.tileX * TILE_SIZE + info.offsetX, info.tileY * TILE_SIZE + info.offsetY);
    }

    public static PixelPoint geoToPixel(GeoCoordinate geo) {
        return latLngToPixel(geo.longitude, geo.latitude);
    }

    /**
     * Longitude first, as its callers pass it.
     */
    public static PixelPoint latLngToPixel(double longitude, double latitude) {
        double[] en = toUtmk(longitude, latitude);
        return new PixelPoint((int) Math.round((en[0] - GRID_EAST) / PIXEL_METERS),
                (int) Math.round((en[1] - GRID_NORTH) / PIXEL_METERS));
    }

    public static GeoCoordinate pixelToGeo(PixelPoint pixel) {
        double[] lonLat = fromUtmk(pixel.x * PIXEL_METERS + GRID_EAST, pixel.y * PIXEL_METERS + GRID_NORTH);
        return new GeoCoordinate(lonLat[0], lonLat[1]);
    }

    /**
     * The longitude that lies the given metres east of (longitude, latitude).
     */
    public static double solveLatitude(double longitude, double latitude, double meters) {
        double[] en = toUtmk(longitude, latitude);
        return fromUtmk(en[0] + meters, en[1])[0];
    }

    private static double meridianArc(double phi) {
        double e4 = E2 * E2;
        double e6 = e4 * E2;
        return A * ((1 - E2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * phi
                - (3 * E2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * phi)
                + (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * phi)
                - (35 * e6 / 3072) * Math.sin(6 * phi));
    }

    /** Transverse Mercator forward: {easting, northing} in metres. */
    static double[] toUtmk(double longitude, double latitude) {
        double phi = Math.toRadians(latitude);
        double sin = Math.sin(phi);
        double cos = Math.cos(phi);
        double tan = Math.tan(phi);
        double n = A / Math.sqrt(1 - E2 * sin * sin);
        double t = tan * tan;
        double c = EP2 * cos * cos;
        double a = (Math.toRadians(longitude) - LON0) * cos;
        double m = meridianArc(phi);
        double x = K0 * n * (a + (1 - t + c) * Math.pow(a, 3) / 6
                + (5 - 18 * t + t * t + 72 * c - 58 * EP2) * Math.pow(a, 5) / 120);
        double y = K0 * (m - meridianArc(LAT0) + n * tan * (a * a / 2
                + (5 - t + 9 * c + 4 * c * c) * Math.pow(a, 4) / 24
                + (61 - 58 * t + t * t + 600 * c - 330 * EP2) * Math.pow(a, 6) / 720));
        return new double[]{FALSE_EAST + x, FALSE_NORTH + y};
    }

    /** Transverse Mercator inverse: {longitude, latitude} in degrees. */
    static double[] fromUtmk(double easting, double northing) {
        double m = meridianArc(LAT0) + (northing - FALSE_NORTH) / K0;
        double mu = m / (A * (1 - E2 / 4 - 3 * E2 * E2 / 64 - 5 * E2 * E2 * E2 / 256));
        double e1 = (1 - Math.sqrt(1 - E2)) / (1 + Math.sqrt(1 - E2));
        double phi1 = mu + (3 * e1 / 2 - 27 * Math.pow(e1, 3) / 32) * Math.sin(2 * mu)
                + (21 * e1 * e1 / 16 - 55 * Math.pow(e1, 4) / 32) * Math.sin(4 * mu)
                + (151 * Math.pow(e1, 3) / 96) * Math.sin(6 * mu)
                + (1097 * Math.pow(e1, 4) / 512) * Math.sin(8 * mu);
        double sin = Math.sin(phi1);
        double cos = Math.cos(phi1);
        double tan = Math.tan(phi1);
        double c1 = EP2 * cos * cos;
        double t1 = tan * tan;
        double n1 = A / Math.sqrt(1 - E2 * sin * sin);
        double r1 = A * (1 - E2) / Math.pow(1 - E2 * sin * sin, 1.5);
        double d = (easting - FALSE_EAST) / (n1 * K0);
        double phi = phi1 - (n1 * tan / r1) * (d * d / 2
                - (5 + 3 * t1 + 10 * c1 - 4 * c1 * c1 - 9 * EP2) * Math.pow(d, 4) / 24
                + (61 + 90 * t1 + 298 * c1 + 45 * t1 * t1 - 252 * EP2 - 3 * c1 * c1) * Math.pow(d, 6) / 720);
        double lambda = LON0 + (d - (1 + 2 * t1 + c1) * Math.pow(d, 3) / 6
                + (5 - 2 * c1 + 28 * t1 - 3 * c1 * c1 + 8 * EP2 + 24 * t1 * t1) * Math.pow(d, 5) / 120) / cos;
        return new double[]{Math.toDegrees(lambda), Math.toDegrees(phi)};
    }
}
