/*
 * Base for a database wrapper whose subclass supplies its table definitions and schema upgrade
 * step. open fetches the tables, builds an inner OpenHelper on CacheDbHelper and opens the
 * writable database. Each time a writable database opens, onOpen runs every table's create SQL and
 * any index SQL, so those statements must tolerate tables that already exist. Queries retry on
 * SQLException and, after three failures, drop and recreate the table.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.util.StreamUtils;

public abstract class SqliteHelper {
    private TableDefinition[] tables;
    public OpenHelper openHelper;
    public SQLiteDatabase database;

    private void createTable(SQLiteDatabase database, TableDefinition table) {
        database.execSQL(table.getCreateSql());
        String indexSql = table.getIndexSql();
        // TextUtils.isEmpty covers both null and "", so a table can define no index.
        if(!TextUtils.isEmpty(indexSql)) {
            database.execSQL(indexSql);
        }
    }

    /**
     * Works on the database field, so it needs open to have run, unlike createTable, which is
     * given its database.
     */
    private void recreateTable(TableDefinition table) {
        dropTable(table.getTableName());
        createTable(database, table);
    }

    public static interface TableDefinition {
        String getTableName();
        String getCreateSql();
        String getIndexSql();
    }

    public static void setLogging(boolean logging) {
        CacheDbHelper.ensureDirectories(logging);
    }

    protected Cursor query(TableDefinition table, String[] columns, String selection, String[] selectionArgs,
                           String groupBy, String having, String orderBy, String limit) {
        return queryWithRetry(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit, 0);
    }

    protected Cursor queryWithRetry(TableDefinition table, String[] columns, String selection, String[] selectionArgs,
                                    String groupBy, String having, String orderBy, String limit, int retryCount) {
        // Worked case: attempts run with retryCount 0, 1 and 2, with a 10 ms pause after each
        // failure. The third failure leads to a call with 3, which drops and recreates the table,
        // losing its rows, and returns null, so callers must handle a null Cursor.
        if(retryCount == 3) {
            recreateTable(table);
            return null;
        }

        try {
            return database.query(table.getTableName(), columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        } catch(SQLException e) {
            e.printStackTrace();
            StreamUtils.sleepQuietly(10L);
            return queryWithRetry(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit, retryCount + 1);
        }
    }

    public String getDatabaseName() {
        return openHelper.getDatabasePath();
    }

    public void open(Context context, String databaseName, int databaseVersion, boolean readonly) {
        // tables must be set before the database opens, because onOpen iterates over it.
        tables = getTables();

        // The readonly flag is passed on as CacheDbHelper's cacheSdcard argument.
        openHelper = new OpenHelper(context, databaseName, databaseVersion, readonly, this);
        openWritableDatabase();
    }

    final void upgradeTables(SQLiteDatabase database, int oldVersion, int newVersion) {
        try {
            // An SQLException from the subclass is only printed, so onUpgrade still goes on, and
            // onOpen later recreates any missing table.
            onUpgradeSchema(database, oldVersion, newVersion);
        } catch(SQLException e) {
            e.printStackTrace();
        }
    }

    protected void dropTable(String tableName) {
        final StringBuilder b = new StringBuilder();
        // The name is concatenated unquoted, so it must be a plain SQL identifier.
        b.append("DROP TABLE IF EXISTS ").append(tableName);
        database.execSQL(b.toString());
    }

    protected abstract void onUpgradeSchema(SQLiteDatabase database, int oldVersion, int newVersion);

    protected abstract TableDefinition[] getTables();

    public void openWritableDatabase() throws SQLException {
        database = openHelper.getWritableDatabase();
    }

    public void closeDatabase() {
        database.close();
    }

    public boolean isDatabaseOpen() {
        return database.isOpen();
    }

    /**
     * Non-static, so onOpen can read the outer tables array and call createTable.
     */
    private class OpenHelper extends CacheDbHelper {
        private final SqliteHelper owner;

        public OpenHelper(Context context, String databaseName, int databaseVersion, boolean cacheSdcard, SqliteHelper owner) {
            super(context, databaseName, null, databaseVersion, cacheSdcard);
            this.owner = owner;
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
        }

        @Override
        public void onOpen(SQLiteDatabase database) {
            // DDL cannot run on a read-only database, so table creation is skipped there.
            if(database.isReadOnly()) {
                return;
            }
            for(final TableDefinition table: tables) {
                createTable(database, table);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            if(owner != null) {
                owner.upgradeTables(database, oldVersion, newVersion);
            }
            // onCreate is empty, so this does nothing; tables are created in onOpen instead.
            onCreate(database);
        }
    }
}
