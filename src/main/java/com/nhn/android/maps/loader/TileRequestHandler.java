/*
 * Handles tasks that DataManager passes through handle(), as a lazily created singleton. A type 8
 * task is answered from the local TileDatabase only when ServerConfig.logEnabled is set. Types 54
 * and 12 are completed immediately with a null payload. Every other case returns false, leaving
 * the task unhandled by this class.
 */
package com.nhn.android.maps.loader;

import app.db.DataManager;
import app.db.ServerConfig;
import app.db.Task;
import app.db.TaskHandler;
import com.nhn.android.maps.tile.MapTile;
import com.nhn.android.maps.model.ApiResponse;

public class TileRequestHandler implements TaskHandler
{
    private static TileRequestHandler instance;
    
    public static TileRequestHandler getInstance()
    {
        if (instance == null)
        {
            instance = new TileRequestHandler();
        }
        
        return instance;
    }
    
    /**
     * 캐시에서 맵 타일을 로드한다.
     */
    private boolean loadFromCache(Task task)
    {
        boolean handled = false;
        
        // The task must be a BaseTileHandler whose payload is a MapTile; a null payload means not
        // handled.
        MapTile mapTile = (MapTile) ((BaseTileHandler) task).payload;
        
        if (mapTile == null)
        {
            return handled;
        }
        
        TileDatabase execute = null;

        // The tile width picks the cache adapter: 0 to adapter 0, 1 to adapter 1, and 2 or 5 to
        // adapter 2. Any other width is reported as not handled.
        if (mapTile.getWidth() == 0)
        {
            execute = (TileDatabase) DataManager.getInstance().getAdapter(0);
        }
        else if (mapTile.getWidth() == 1)
        {
            execute = (TileDatabase) DataManager.getInstance().getAdapter(1);            
        }
        else if (mapTile.getWidth() == 2 || mapTile.getWidth() == 5)
        {
            execute = (TileDatabase) DataManager.getInstance().getAdapter(2);
        }
        
        if (execute == null)
        {
            return handled;
        }
        
        // The tile height is used as the uid key. On a hit the tile receives the body stream and
        // its length from queryTile, with 1030.
        final ApiResponse apiResponse = execute.queryTile(mapTile.getHeight());
                
        if (apiResponse != null)
        {
            mapTile.onComplete(apiResponse.payload, apiResponse.code, 1030);
            handled = true;
        }
        
        return handled;
    }
    
    @Override
    public boolean handle(final Object request, DataManager dm)
    {
        final Task task = (Task) request;
        
        switch (task.getType())
        {
        case 8:
            if (ServerConfig.logEnabled)
            {
                if (loadFromCache(task))
                {
                    return true;
                }
            }
            // A cache miss, or caching turned off, falls through to the false return below.
            break;
        case 54:
        case 12:
            task.onComplete(null, 0, 0);
            return true;
        default:
            break;
        }
        
        return false;
    }
}
