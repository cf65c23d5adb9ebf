/*
 * One SQLiteOpenHelper is cached in static fields for the application context, and getDatabase
 * returns its writable database. The first open creates the talk table through TalkMessageTable's
 * CREATE statement.
 */
package com.naver.labs.watch.database.talk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A table of the app's talk database; the database itself is opened here, once per process.
 */
public abstract class DbRecord {
    public static final String TABLE_TALK = "TBL_TALK_INFO";
    private static final String DB_NAME = "watch_talk.db";
    private static final int DB_VERSION = 1;
    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    public static synchronized SQLiteDatabase getDatabase(Context context) {
        // A new helper is built only on the first call or when the application context differs
        // from the cached one; otherwise the same helper is reused.
        if (helper == null || helperContext != context.getApplicationContext()) {
            helperContext = context.getApplicationContext();
            helper = new SQLiteOpenHelper(helperContext, DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL(TalkMessageTable.createTableSql());
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // The first call opens or creates the database file, running onCreate when the file is
        // new; the method is synchronized, so callers on several threads share one helper.
        return helper.getWritableDatabase();
    }
}
