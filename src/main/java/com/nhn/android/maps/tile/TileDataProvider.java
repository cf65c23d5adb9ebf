/*
 * Holds a singleton queue of MapTile downloads served by one background looper thread. addTile
 * stores a tile by id, ignoring duplicates, and signals the thread. The thread drains the queue by
 * always taking the highest-priority tile, fetching its URL over HTTP and passing the response
 * stream to the tile's onComplete. startLoader must run before addTile, and stopLoader ends the
 * thread. The pending map is guarded by its own lock, so other threads can add and remove tiles
 * during a fetch.
 */
package com.nhn.android.maps.tile;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import app.util.Checks;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class TileDataProvider implements MapTile.TileListener {

    /**
     * Keyed by MapTile.getId, with an initial capacity of 25.
     */
    private final HashMap<Integer, MapTile> pendingTiles = new HashMap<Integer, MapTile>(
            25);

    /**
     * Created lazily by the first getInstance call.
     */
    private static TileDataProvider instance;

    private LoaderThread loaderThread = null;

    private class LoaderThread extends Thread {
        private Handler handler = null;

        public LoaderThread() {
        }

        public synchronized Handler getHandler() {
            // Waits until run has created the handler on the loader thread.
            while (handler == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // An interrupt is printed and the wait resumes.
                    e.printStackTrace();
                }
            }
            return handler;
        }

        public void stopLooper() {
            // Ends Looper.loop in run, which finishes the thread; Looper.quit drops any messages
            // still queued.
            getHandler().getLooper().quit();
        }

        public void run() {
            Looper.prepare();

            // Created only after Looper.prepare on the loader thread, so getHandler waits until
            // run reaches this point.
            handler = new Handler() {
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        // Drain the queue until no pending tile is left.
                        boolean hasTiles = true;

                        // Each message drains the whole queue, so extra messages from later
                        // addTile calls find it empty and return at once.
                        while (hasTiles) {
                            hasTiles = loadNextTile();
                        }
                    }
                }
            };
            synchronized (this) {
                // Wakes callers blocked in getHandler now that the handler exists.
                notifyAll();
            }
            Looper.loop();
        }
    };

    private TileDataProvider() {
    }

    @Override
    public void clear() {
        synchronized (pendingTiles) {
            pendingTiles.clear();
        }
    }

    @Override
    public void onTileUpdate(int param, int height, MapTile mapTile) {
    }

    // Takes the pending tile with the highest priority and loads it.
    private boolean loadNextTile() {
        MapTile nextTile = null;

        synchronized (pendingTiles) {
            if (pendingTiles.size() > 0) {
                for (MapTile tile : pendingTiles.values()) {
                    if ((nextTile == null)
                            || (nextTile.getPriority() < tile.getPriority())) {
                        nextTile = tile;
                    }
                }

                if (nextTile != null) {
                    pendingTiles.remove(nextTile.getId());
                }
            }

        }

        if (nextTile != null) {
            // A paused loader drops the taken tile without fetching it.
            if (!isPaused()) {
                fetchTile(nextTile);
            }

            return true;
        }

        return false;
    }

    private boolean isPaused() {
        return false;
    }

    public static TileDataProvider getInstance() {
        if (instance == null) {
            instance = new TileDataProvider();
        }

        return instance;
    }

    @Override
    public void removeTile(int key, boolean flag) {
        synchronized (pendingTiles) {
            // Only a present, non-null entry is removed; an unknown key does nothing.
            if ((pendingTiles.containsKey(key))
                    && (pendingTiles.get(key) != null)) {
                pendingTiles.remove(key);
            }
        }
    }

    @Override
    public void addTile(MapTile tile) {
        synchronized (pendingTiles) {
            int tileKey = tile.getId();

            // A duplicate id keeps the tile already queued, but a wake-up is still sent.
            if (!pendingTiles.containsKey(tileKey)) {
                pendingTiles.put(tileKey, tile);
            }
        }

        // Requires startLoader to have run; getHandler waits for the loader thread's handler.
        this.loaderThread.getHandler().sendEmptyMessage(1);
    }

    /**
     * Sends a GET with a 10-second read timeout. On HTTP 200 the stream goes to onComplete and is
     * closed when onComplete returns, so it must be read inside that call. Any other status or any
     * exception calls onComplete with a null stream.
     */
    private void fetchTile(MapTile tile) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(tile.getUrl()).openConnection();

            connection.setRequestMethod("GET");
            connection.setRequestProperty("Connection", "Keep-Alive");
            // No request body is sent.
            connection.setDoOutput(false);
            connection.setReadTimeout(10000);

            connection.connect();

            int statusCode = connection.getResponseCode();

            if (statusCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                tile.onComplete(inputStream, 0, 0);
                inputStream.close();
            } else {
                tile.onComplete(null, 0, 0);
            }

            connection.disconnect();
        } catch (Exception e) {
            Log.e("NMapTileDataProvider", "loadTile => error: " + e.getMessage(), e);
            tile.onComplete(null, 0, 0);
        }

    }

    /**
     * Each call starts a new thread and replaces the reference to the previous one.
     */
    public void startLoader() {
        loaderThread = new LoaderThread();
        loaderThread.start();
    }

    public void stopLoader() {
        // Does nothing if startLoader never ran.
        if (!Checks.isNotNull(loaderThread)) {
            return;
        }
        loaderThread.stopLooper();
    }

}
