/*
 * Checks the older map SDK's grid projection, and how its map view places coordinates and child
 * views on a fixed-size screen, under Robolectric. The first test uses MapProjection alone: it
 * finds the grid origin, measures a 1000 m step and makes a round trip. The view tests build
 * HostActivity so the NMapView has an activity, then measure and lay it out at exact sizes before
 * asking where things land. The last test drives the TileDataProvider singleton directly: it
 * starts the loader, adds a tile at once and stops the loader after the tile's handler runs.
 */
package com.nhn.android.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.nhn.android.maps.geo.GeoMath;
import com.nhn.android.maps.projection.GeoCoordinate;
import com.nhn.android.maps.projection.MapProjection;
import com.nhn.android.maps.projection.PixelPoint;
import com.nhn.android.maps.tile.MapTile;
import com.nhn.android.maps.tile.TileDataProvider;

import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older map SDK's grid (UTM-K, quarter-metre map pixels) and its view on it.
 */
@RunWith(RobolectricTestRunner.class)
public class MapGridTest {
    /**
     * Gives the view tests an NMapView as the whole content of a real activity; onCreate creates
     * it after super.onCreate, so the field is set once setup() returns.
     */
    public static class HostActivity extends NMapActivity {
        NMapView mapView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mapView = new NMapView(this);
            setContentView(mapView);
        }
    }

    @Test
    public void gridOriginAndDistances() {
        // the grid's origin is 38N 127.5E at 1,000,000 / 2,000,000 m
        PixelPoint origin = MapProjection.latLngToPixel(127.5, 38);
        // Map pixels are quarter metres, so each grid metre east of GRID_EAST is 4 pixels; the
        // tolerance of 1 pixel is a quarter metre.
        assertEquals((1000000 - MapProjection.GRID_EAST) * 4, origin.x, 1);
        assertEquals((2000000 - MapProjection.GRID_NORTH) * 4, origin.y, 1);

        // 1000 m of grid along the central meridian is 1000 / 0.9996 m on the ground
        GeoCoordinate south = MapProjection.pixelToGeo(origin);
        // A step of 4000 pixels at four per metre is 1000 grid metres; 0.9996 is the scale on the
        // central meridian, so the ground distance must be about 1000.4 m, within half a metre.
        GeoCoordinate north = MapProjection.pixelToGeo(new PixelPoint(origin.x, origin.y + 4000));
        assertEquals(1000 / 0.9996, GeoMath.distance(south, north), 0.5);

        GeoCoordinate cityHall = new GeoCoordinate(126.978, 37.5665);
        // Going to pixels and back must return the same point within 1e-5 degrees, about a metre
        // of latitude.
        GeoCoordinate back = MapProjection.pixelToGeo(MapProjection.geoToPixel(cityHall));
        assertEquals(126.978, back.longitude, 1e-5);
        assertEquals(37.5665, back.latitude, 1e-5);
    }

    @Test
    public void mapCentredOnAPointShowsItInTheMiddle() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        NMapView view = activity.mapView;
        // Sizing the view to exactly 480 by 800 puts its middle at (240, 400), which the asserts
        // below expect.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        view.getMapController().setCenterAndZoom(126.978, 37.5665, 11);
        // Runs any work that setCenterAndZoom posted to the main looper before the view projects
        // points.
        shadowOf(Looper.getMainLooper()).idle();

        Point screen = view.getMapProjection().toScreenPoint(new GeoCoordinate(126.978, 37.5665), null);
        assertEquals(240, screen.x, 2);
        assertEquals(400, screen.y, 2);
        // one level up, a point 100 m east is twice as far from the middle
        Point east = view.getMapProjection().toScreenPoint(new GeoCoordinate(126.97913, 37.5665), null);
        // A longitude difference of 0.00113 degrees is the 100 m of the comment above; if it lies
        // d pixels right of 240 at level 11, it must lie 2d right at level 12, within 2 pixels.
        view.getMapController().setCenterAndZoom(126.978, 37.5665, 12);
        Point eastCloser = view.getMapProjection().toScreenPoint(new GeoCoordinate(126.97913, 37.5665), null);
        assertEquals(2 * (east.x - 240), eastCloser.x - 240, 2);
    }

    @Test
    public void childDeclaredInALayoutIsCentred() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        NMapView view = activity.mapView;
        View child = new View(activity);
        // Layout params are built from an attribute set, as if the child had been inflated from
        // XML with a size of 40 by 20 px.
        view.addView(child, view.generateLayoutParams(Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "40px")
                .addAttribute(android.R.attr.layout_height, "20px").build()));
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        // Centred in 480 by 800: (480 - 40) / 2 = 220 and (800 - 20) / 2 = 390.
        assertEquals(220, child.getLeft());
        assertEquals(390, child.getTop());
    }

    @Test
    public void tileAddedRightAfterTheLoaderStartsIsLoaded() throws Exception {
        // Only the handler's call is counted; the test does not look at the stream, code or offset
        // it receives.
        final CountDownLatch loaded = new CountDownLatch(1);
        TileDataProvider provider = TileDataProvider.getInstance();
        // The loader is started first and the tile is added right after it, so a tile queued just
        // after start must still be picked up.
        provider.startLoader();
        provider.addTile(new MapTile("http://127.0.0.1:1/tile.png", 6, 1, 1,
                new MapTile.TileStreamHandler() {
                    @Override
                    public void handleStream(InputStream stream, int code, MapTile tile, int offset) {
                        loaded.countDown();
                    }
                }));
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        provider.stopLoader();
    }
}
