/*
 * Connects map tile requests to the shared DataManager. Constructing an instance registers a task
 * factory whose flush, load and save tasks all come from BaseTileHandler.createHandler(101),
 * configured for cancel, minimum level or maximum level. loadTile starts an HTTP task whose
 * response is parsed by SaxReader into a RouteResult. requestTile and addTile dispatch handler
 * tasks of types 54 and 8 to DataManager. The tile listener callbacks forward removal to
 * requestData or prefetch and clearing to invalidate.
 */
package com.nhn.android.maps.loader;

import android.os.Handler;

import app.db.DataManager;
import app.db.HttpAsyncTask;
import app.db.Task;
import com.nhn.android.maps.tile.MapTile;
import com.nhn.android.maps.model.BaseResult;
import com.nhn.android.maps.model.RouteResult;

import java.io.InputStream;

public class TileLoader implements MapTile.TileListener
{
    /**
     * Created on the first getInstance call. The constructor is public, and every instance built
     * registers its own factory with DataManager.
     */
    private static TileLoader instance;
    
    private final DataManager.TaskFactory taskFactory = new DataManager.TaskFactory() {

        @Override
        public Task createFlushTask() {
            // The result is cast to TileEvictHandler; a null handler is passed through
            // unconfigured and returned as is.
            TileEvictHandler handler = (TileEvictHandler)
                    BaseTileHandler.createHandler(101);
            if (handler != null) {
                handler.cancel();
            }
            return handler;
        }

        @Override
        public Task createLoadTask(int fromLevel, boolean isFlex) {
            // The same handler type serves loading; only the minimum level and flex flag are set.
            TileEvictHandler handler = (TileEvictHandler)
                    BaseTileHandler.createHandler(101);
            if (handler != null) {
                handler.setMinLevel(fromLevel, isFlex);
            }
            return handler;
        }

        @Override
        public Task createSaveTask(int toLevel, boolean isFlex) {
            // The same handler type serves saving; only the maximum level and flex flag are set.
            TileEvictHandler handler = (TileEvictHandler)
                    BaseTileHandler.createHandler(101);
            if (handler != null) {
                handler.setMaxLevel(toLevel, isFlex);
            }
            return handler;
        }
    };

    public TileLoader() {
        DataManager dm = DataManager.getInstance();
        dm.setListener(taskFactory);
    }

    public static boolean loadTile(Handler handler, int token,
            int expectedType) {
        BaseTileHandler task = BaseTileHandler.createHandler(1);
        if (task != null)
        {
            task.initMapInfo(handler, token, 1, expectedType);
            
            new HttpAsyncTask(handler, token) {

                @Override
                protected BaseResult parseResult(InputStream ins)
                {
                    return parseRoute(ins);
                }

                protected RouteResult parseRoute(InputStream ins)
                {
                    SaxReader reader = new SaxReader(ins, 1);
                    return (RouteResult) reader.parse();
                }
            }.execute(task.getUrl());
        }

        return true;
    }

    public static TileLoader getInstance()
    {
        if (instance == null) {
            instance = new TileLoader();
        }

        return instance;
    }

    public static boolean requestTile(Handler handler, int token,
            int expectedType) {
        BaseTileHandler task = BaseTileHandler
                .createHandler(54);
        if (task != null) {
            task.initPriority(handler, token, 54,
                    expectedType);

            final DataManager mgr = DataManager
                    .getInstance();
            if (mgr != null) {
                mgr.dispatchMessage(handler, 54, task);
            }
        }

        return true;
    }

    /**
     * Left empty, so tile updates trigger no work here.
     */
    @Override
    public void onTileUpdate(int destLevel, int fromLevel, MapTile tile) {
    }
    
    @Override
    public void removeTile(int level, boolean priority)
    {
        DataManager dataManager = DataManager.getInstance();
    
        // Priority removals go to requestData; all others go to prefetch.
        if (priority)
        {
            dataManager.requestData(level);
        }
        else
        {
            dataManager.prefetch(level);
        }
    }

    @Override
    public void addTile(MapTile tile)
    {
        // The tile gets a retry count of 8 and is wrapped in a type 8 task dispatched with no
        // handler. TileRequestHandler answers that type from the tile cache when it can.
        tile.setRetryCount(8);

        BaseTileHandler task = BaseTileHandler
                .createHandler(8);
        if (task != null)
        {
            task.setRequest(8, tile);

            final DataManager dm = DataManager.getInstance();
            if (dm != null)
            {
                dm.dispatchMessage(null, 8, task);
            }
        }
    }

    @Override
    public void clear() {
        // Invalidates type 8, the type addTile dispatches.
        DataManager.getInstance().invalidate(8);
    }
}
