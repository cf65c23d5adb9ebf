package com.nhn.android.maps.projection;

/**
 * A map pixel (at the finest zoom) and, filled by MapProjection.fillTileInfo, the tile that holds
 * it at a zoom level, the offset inside that tile and the tile's path.
 */
public class TileInfo {
    public int zoom;
    public int pixelX;
    public int pixelY;
    public int tileX;
    public int tileY;
    public int offsetX;
    public int offsetY;
    public String path;

    /**
     * A map pixel seen at a zoom level.
     */
    public TileInfo(int zoom, int pixelX, int pixelY) {
        setPixelInfo(zoom, pixelX, pixelY);
    }

    /**
     * A point inside a tile: the tile's index at the zoom level and the offset inside it.
     */
    public TileInfo(int zoom, int tileX, int tileY, int offsetX, int offsetY) {
        this.zoom = zoom;
        this.tileX = tileX;
        this.tileY = tileY;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void setPixelInfo(int zoom, int pixelX, int pixelY) {
        this.zoom = zoom;
        this.pixelX = pixelX;
        this.pixelY = pixelY;
        tileX = 0;
        tileY = 0;
        offsetX = 0;
        offsetY = 0;
        path = null;
    }
}
