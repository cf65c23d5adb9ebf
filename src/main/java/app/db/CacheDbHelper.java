package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import app.util.Checks;

import java.io.File;

/**
 * DB 처리를 하는 클래스
 */
public abstract class CacheDbHelper extends SQLiteOpenHelper {
    // Path of external database
    private static String externalDbDir = null;

    // Path of internal database
    private static String internalDbDir = null;

    /**
     * 외부 저장 장소를 사용하는 경우 DB의 경로
     */
    private final String dbPath;

    /**
     * DB의 버전 번호
     */
    private final int version;

    /**
     * DB CursorFactory
     */
    private final SQLiteDatabase.CursorFactory cursorFactory;

    /**
     * SDCARD를 사용하지 않고 SuperClass의 getDatabase를 사용하여 DB를 열 것인지 여부
     */
    private boolean useDefaultDb = true;

    // Opened database instance
    private SQLiteDatabase writableDb = null;

    /**
     * DB Open 중인 경우에 사용하다 함수가 불리면 예외를 발생 시키기 위해
     */
    private boolean opening = false;

    /**
     * dbPath is the resolved directory plus name. It stays null when name is null or the requested
     * directory could not be prepared. This helper opens the file itself only when that directory
     * is the external one; otherwise SQLiteOpenHelper opens it.
     */
    public CacheDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, boolean externalDb) {
        super(context, name, factory, version);

        this.cursorFactory = factory;
        this.version = version;
        if (name == null) {
            dbPath = null;
        } else {
            String path = getDbDirectory(externalDb);
            dbPath = (path != null) ? path + name : null;
            // Reference comparison: this is true only when getDbDirectory handed back the very
            // string cached in externalDbDir, meaning external storage was requested and is
            // available.
            if (path != null && path == externalDbDir) {
                useDefaultDb = false;
            }
        }
    }

    /**
     * InternalDb의 경로를 설정한다.
     */
    private static void ensureInternalDir() {
        final String appName = ServerConfig.getClientId();

        // Internal database
        final File dataDirectory = new File(Environment.getDataDirectory(),
                "data/" + appName + "/databases/");
        // The mkdirs result is not used. The directory counts only if it exists afterwards;
        // otherwise internalDbDir stays null and is retried on the next lookup.
        dataDirectory.mkdirs();
        internalDbDir = dataDirectory.exists() ? dataDirectory.getAbsolutePath() + "/" : null;
    }

    /**
     * ExternalDB의 경로를 설정한다.
     * <p/>
     * 이전 경로의 파일을 현재 경로로 옮겨서 유지하기 위해서 경로를 설정하고 파일을 옮긴다.
     */
    private static void ensureExternalDir() {
        if (!StorageUtils.isExternalMounted()) {
            return;
        }

        final String appName = ServerConfig.getClientId();

        final File externalStorage = Environment.getExternalStorageDirectory();
        File externalDataDirectory = new File(externalStorage, "Android/data/" + appName + "/databases/");
        // 지정한 경로에 폴더가 없으면 폴더를 만들고 true, 있으면 false 처리하고 lockExternal은 false가 됨
        boolean lockExternal = externalDataDirectory.mkdirs();

        // external 경로의 폴더를 새로 만든 상황 (처음 실행 또는 설치 상황)
        if (lockExternal) {
            // Moving files from the older location happens only when the new directory was created
            // just now, so an existing install is carried over once.
            final File old = new File(externalStorage, "data/" + appName + "/databases/");
            if (old.exists() && old.isDirectory()) { // 이전 경로에 설치본이 있으면 파일 이동
                File[] list = old.listFiles();
                // If the listing is unusable, the method returns before externalDbDir is set. On
                // the next lookup the directory already exists, so no move is tried again.
                if (!Checks.isNotNull(list)) {
                    return;
                }

                for (File df : list) {
                    // The renameTo result is not checked; a file that cannot be moved stays at the
                    // old path.
                    df.renameTo(new File(externalDataDirectory, df.getName()));
                }
            }
        }

        externalDbDir =
                externalDataDirectory.exists() ?
                        externalDataDirectory.getAbsolutePath() + "/" : null;
    }

    public static String getDbDirectory(boolean external) {
        // A null in either path triggers setup. Each path is computed only while it is still null,
        // so once both resolve this is a single check.
        if (internalDbDir == null || externalDbDir == null) {
            ensureDirectories(external);
        }

        return external ? externalDbDir : internalDbDir;
    }

    /**
     * database를 저장할 경로를 생성한다.
     */
    public static void ensureDirectories(boolean external) {
        if (externalDbDir == null) {
            ensureExternalDir();
        }

        if (internalDbDir == null) {
            ensureInternalDir();
        }
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        // The default or internal database is opened by SQLiteOpenHelper's own logic; everything
        // below applies only to the external file.
        if (useDefaultDb == true) {
            return super.getWritableDatabase();
        }

        // The cached handle is reused only while it is open and writable.
        if (writableDb != null && writableDb.isOpen() && !writableDb.isReadOnly()) {
            return writableDb;
        }

        // opening stays true while onCreate, onUpgrade and onOpen run. The lock is reentrant, so a
        // call back into this method from them would otherwise open the file a second time.
        if (opening) {
            throw new IllegalStateException("getWritableDatabase called recursively");
        }

        boolean success = false;
        SQLiteDatabase db = null;
        try {
            opening = true;

            // Open the database file without worrying about read-only mode
            db = SQLiteDatabase.openOrCreateDatabase(dbPath, cursorFactory);

            // Create or upgrade tables if needed
            final int oldVersion = db.getVersion();
            // A stored version of 0 means a new file, so onCreate runs. Any other mismatch,
            // including a lower target, goes to onUpgrade. The schema change and the version stamp
            // commit together, so a throw keeps the old version for the next attempt.
            if (oldVersion != version) {
                try {
                    db.beginTransaction();
                    if (oldVersion == 0) {
                        onCreate(db);
                    } else {
                        onUpgrade(db, oldVersion, version);
                    }
                    db.setVersion(version);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }

            onOpen(db);
            success = true;
        } finally {
            // Only a fully opened database replaces the cached one, and the previous handle is
            // closed first, ignoring errors. On failure the half-opened handle is closed and the
            // exception propagates.
            opening = false;
            if (success) {
                if (writableDb != null) {
                    try {
                        writableDb.close();
                    } catch (Exception ex) {
                    }
                }
                writableDb = db;
            } else {
                if (db != null) {
                    db.close();
                }
            }
        }

        return db;
    }

    /**
     * DB의 경로를 리턴한다.
     *
     * @return DB 경로
     */
    public String getDatabasePath() {
        return dbPath;
    }

}
