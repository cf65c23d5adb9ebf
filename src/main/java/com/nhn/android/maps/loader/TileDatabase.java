/*
 * Caches map tiles in an SQLite file through SqliteHelper, using a single MapTile table keyed by
 * uid. The constructor opens the database and counts existing rows. saveTile stores the raw
 * response bytes with the offset where the body starts. queryTile hands back a GzipStream over
 * just that body. Once the running count reaches 100, the next save deletes and reopens the whole
 * file; clearCache does the same on demand. The public methods are synchronized on the instance.
 */
package com.nhn.android.maps.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.db.GzipStream;
import app.db.SqliteHelper;
import app.db.StorageUtils;
import com.nhn.android.maps.model.ApiResponse;

import java.io.File;

public class TileDatabase extends SqliteHelper
{

    private static final String[] columns = {
        DBColumn.uid,
        DBColumn.imgsize,
        DBColumn.bodyindex,
        DBColumn.tileimg,
    };

    /**
     * The key is appended directly to this text, so the selection is "uid=<key>" with no bound
     * arguments.
     */
    private static final String tileFilter = DBColumn.uid + "=";

    private static final String[] uidColumns = {
        DBColumn.uid
    };

    /**
     * Rows found at open plus inserts since then. An INSERT OR REPLACE on an existing uid still
     * increments it, so it can run ahead of the real row count.
     */
    private int tileCount = 0;

    private Context context = null;
    
    private String databaseName = null;

    public TileDatabase(Context context, String databaseName) {
        // Five known cache names open with 1 here; any other name opens with 0.
        int extension = 0;
        
        if (databaseName.equals("mapTile.db") // 일반지도
                || databaseName.equals("SatelliteTile.db") // 위성지도
                || databaseName.equals("OverlayTile.db") // 겹침 지도
                || databaseName.equals("TrafficTile.db") // 정체지도
                || databaseName.equals("BicycleTile.db")) {
            extension = 1;
        }

        super.open(context, databaseName, extension, false);
        this.context = context;
        this.databaseName = databaseName;

        /*
         * 타일 캐쉬 리스트 쿼리
         */
        if (this.database != null) {
            // The row count is taken from a full query of the table.
            Cursor c = query (TableType.MapTile, columns, null, null, null, null, null, null);

            if (c != null) {
                tileCount = c.getCount();

                c.close ();
            }
        }
    }

    /**
     * uid로 캐시된 타일을 조회한다.
     */
    public synchronized ApiResponse queryTile(
                final int tileKey)
    {
        ApiResponse response = null;
        
        try
        {
            // The read is wrapped in a transaction. The null return below still passes through the
            // outer finally, so endTransaction always runs once beginTransaction has been called.
            this.database.beginTransaction();

            Cursor cursor = query(
                        TableType.MapTile,
                        columns,
                        tileFilter + tileKey,
                        null,
                        null,
                        null,
                        null,
                        null);

            if (cursor == null)
            {
                return null;
            }
            
            try
            {
                if (cursor.getCount() != 0)
                {
                    cursor.moveToFirst();

                    int tileBodyIdx = cursor.getInt(cursor
                            .getColumnIndexOrThrow(DBColumn.bodyindex));
                    int tileImgSize = cursor.getInt(cursor
                            .getColumnIndexOrThrow(DBColumn.imgsize));

                    byte[] tileImg = cursor.getBlob(cursor
                            .getColumnIndexOrThrow(DBColumn.tileimg));

                    response = new ApiResponse();
                    // The code carries the body length. With imgsize 1200 and bodyindex 200, code
                    // is 1000 and the stream covers bytes 200 to 1199 of the blob.
                    response.code = tileImgSize-tileBodyIdx;
                    response.payload = new GzipStream(tileImg, tileBodyIdx, tileImgSize-tileBodyIdx);
                }
            }
            finally
            {
                cursor.close();
            }
            
            this.database.setTransactionSuccessful();
        }
        catch(Exception e)
        {
            // Any failure is printed and swallowed; the transaction then ends without success and
            // the method returns the response built so far.
            e.printStackTrace();                
        }
        finally
        {
            this.database.endTransaction();
        }
        
        return response;
   }

    /**
     * 타일을 캐시에 저장한다.
     */
    public synchronized boolean saveTile(
    		final int tileKey,
    		final Object obj,
    		final int nSrcLen)
    {
    	// Nothing is written when storage space for nSrcLen bytes is lacking.
    	if ( StorageUtils.hasSpace(nSrcLen, false) == false ) return false;
    	
    	// At 100 tiles the whole database file is deleted and reopened with 1, whatever the name,
    	// and the count restarts from zero.
    	if (tileCount >= 100) {
    		String databasePath = super.getDatabaseName ();

    		if (databasePath == null) {
    			return false;
    		}

    		File file = new File (databasePath);

    		if (file.exists ()) {
    			closeDatabase ();
                file.delete ();
                super.open(context, databaseName, 1, false);
                tileCount = 0;
    		}
    	}

		GzipStream gzip = (GzipStream) obj;
		byte[] tileImg = gzip.getBuffer();
		// An offset of 0 is treated as unknown, so the buffer is scanned for the end of the
		// header; otherwise the stored offset is used.
		final int idx = gzip.offset == 0 ? findHeadTailIndex(tileImg, nSrcLen)
				: gzip.offset;

		SQLiteStatement statement = this.database
				.compileStatement(SqlCmd.INSERT_MAPTILE);

		statement.bindLong(1, tileKey);
		statement.bindLong(2, System.currentTimeMillis());
		// imgsize is stored as idx plus nSrcLen and bodyindex as idx, so queryTile's difference
		// gives back nSrcLen: idx 200 and nSrcLen 1000 store 1200 and 200.
		statement.bindLong(3, idx + nSrcLen);
		statement.bindLong(4, idx);
		statement.bindBlob(5, tileImg);
		statement.execute();
		statement.close();

		tileCount++;
		return true;
    }

    // 헤더 끝("\r\n\r\n") 바로 다음 위치를 찾는다.
    private int findHeadTailIndex(byte[] array, int size) {
    	// The scan stops once idx+4 reaches size. With no match it returns size itself: size 10
    	// leaves idx at 6 and returns 10. A size of 4 or less returns 4. A match starting at 5
    	// returns 9.
    	int idx = 0;
		while (idx+4 < size) {
			if (array[idx] == '\r' && array[idx+1] == '\n' &&
					array[idx+2] == '\r' && array[idx+3] == '\n') {
				break;
			}
			idx++;
		}
		return idx + 4;
    }

    /**
     * Left empty, so a version change performs no migration.
     */
    @Override
    protected void onUpgradeSchema(SQLiteDatabase database, int oldVersion, int newVersion)
    {
    }

    @Override
    protected TableDefinition[] getTables()
    {
        // The only table is MapTile.
        return TableType.values();
    }

    /**
     * Map DB 테이블 목록
     */
    private enum TableType implements TableDefinition
    {
        MapTile(SqlCmd.CREATE_TABLE_MAPTILE);

        String createSql;

        private TableType(String sql)
        {
            createSql = sql;
        }

        @Override
        public String getCreateSql()
        {
            return createSql;
        }

        @Override
        public String getIndexSql()
        {
            // Null means no index is created; lookups rely on uid being the primary key.
            return null;
        }

        @Override
        public String getTableName()
        {

            // Returns the constant name, "MapTile", which matches the table named in
            // CREATE_TABLE_MAPTILE.
            return name();
        }
    }

    /**
     * 타일 테이블 Column 이름
     */
    protected static class DBColumn
    {
        // map_tile에서 사용하는 DB Column
        protected static final String uid = "uid";

        protected static final String imgsize = "imgsize";

        protected static final String bodyindex = "bodyindex";

        protected static final String tileimg = "tileimg";
    }

    /**
     * SQL 쿼리 문장들
     */
    protected static class SqlCmd
    {
        // 테이블 생성
        protected static final String CREATE_TABLE_MAPTILE = "create table if not exists MapTile (uid integer primary key, created long, imgsize int, bodyindex int, tileimg blob);";

        // map_tile table 에 insert or replace
        protected static final String INSERT_MAPTILE = "INSERT OR REPLACE INTO MapTile (uid,created,imgsize,bodyindex,tileimg) VALUES (?,?,?,?,?)";
    }

    /**
     * Deletes and reopens the file the same way saveTile does at its limit. It does nothing when
     * the path is null or the file does not exist.
     */
    public synchronized void clearCache() {
        String databasePath = super.getDatabaseName ();

        if (databasePath == null) {
            return;
        }

        File file = new File (databasePath);

        if (file.exists ()) {
            closeDatabase ();
            file.delete ();
            super.open(context, databaseName, 1, false);
            tileCount = 0;
        }
    }
}
