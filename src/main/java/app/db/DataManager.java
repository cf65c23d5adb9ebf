/*
 * Runs a process-wide singleton that owns one SqliteHelper slot per adapter id, a worker thread
 * started at construction, and a two-thread pool fed through networkQueue. init must run first: it
 * stores the context and AdapterProvider, sizes the slots, and writes client identity strings into
 * ServerConfig. requestData, invalidate and flush first drop matching pending tasks from dataQueue
 * and networkQueue, then submit load, save or flush tasks built by the TaskFactory to the pool.
 * destroy stops the threads, closes the adapters, and clears the static state so the next
 * getInstance builds a fresh manager.
 */
package app.db;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import app.util.Checks;

public class DataManager {
    /**
     * Created lazily by getInstance and reset to null by destroy.
     */
    private static DataManager instance;

    /**
     * Static, so it is shared by every instance; isNotInitialized tests it for null, and destroy
     * resets it.
     */
    public static Context appContext = null;

    public WorkerThread worker = null;
    private NetworkThreadPool executor;
    private TaskFactory listener;
    /**
     * One slot per adapter id, sized by initAdapterSlots; it stays null until then and again after
     * closeAdapters, and getOrOpenAdapter returns null while it is null.
     */
    private SqliteHelper[] adapters = null;
    /**
     * Marks which slots hold an external adapter, so getOrOpenAdapter can recognise one by
     * identity and reuse it.
     */
    private SqliteHelper[] externalAdapters = null;

    /**
     * Static like appContext; set in init and cleared in destroy, and without it getOrOpenAdapter
     * returns the slot unchanged.
     */
    private static AdapterProvider adapterProvider;

    public TaskQueue dataQueue = new TaskQueue("DataQueue");

    /** 네트워크 전송이 필요한 데이터 요청 */
    public TaskQueue networkQueue;

    private int adapterCount;

    /**
     * Both threads start as soon as the object is built, so the first getInstance call already
     * starts them, before init has run.
     */
    public DataManager() {
        worker = new WorkerThread(this);
        worker.start();

        // Two threads in the pool read tasks from networkQueue, which start receives here.
        executor = new NetworkThreadPool(2);
        networkQueue = new TaskQueue("NetworkQueue");
        executor.start(networkQueue);
    }

    /**
     * Valid adapter ids run from 0 to getMaxCount() minus 1, because init sizes the slot array
     * with that count.
     */
    public static interface AdapterProvider {
        int getMaxCount();
        SqliteHelper createInternalAdapter(Context applicationContext, int adapterId);

        /** 외부 메모리 데이터베이스 사용 여부 */
        boolean isExternalAvailable(int adapterId);
        SqliteHelper createExternalAdapter(Context applicationContext, int adapterId);
    }

    public static interface TaskFactory {
        Task createFlushTask();

        Task createLoadTask(final int id, final boolean invalidate);
        Task createSaveTask(final int id, final boolean persist);
    }

    /**
     * When external storage is accepted and the provider allows it, any internal adapter in the
     * slot is closed and replaced by a new external adapter, which later such calls reuse. When storage is
     * unmounted, or anything throws, the slot is cleared and null is returned. Without a provider,
     * the slot is returned as is.
     */
    private SqliteHelper getOrOpenAdapter(int adapterId, boolean acceptExternal) {
        // An id outside the array throws ArrayIndexOutOfBoundsException here, before the try below
        // can catch it.
        if(!Checks.isNotNull(adapters)) {
            return null;
        }

        SqliteHelper adapter = adapters[adapterId];
        SqliteHelper externalAdapter = null;
        try {
            if (adapterProvider != null) {
                if (true == acceptExternal && adapterProvider.isExternalAvailable(adapterId)) {
                    if (StorageUtils.isExternalMounted()) {
                        // When the array is missing or its length no longer matches, a new one is
                        // made, and any external adapters recorded earlier are forgotten.
                        if (externalAdapters == null || externalAdapters.length != adapters.length) {
                            externalAdapters = new SqliteHelper[adapters.length];
                        }
                        // Identity, not equality: the slot is reused only when it holds the very
                        // object created earlier for this id.
                        if (adapter != null && adapter == externalAdapters[adapterId]) {
                            return adapter;
                        }
                        // The internal database is closed before the external one is created, so
                        // the same id never has both open at once.
                        if (adapter != null) {
                            if (adapter.isDatabaseOpen()) {
                                adapter.closeDatabase();
                            }
                            adapters[adapterId] = null;
                            adapter = null;
                        }
                        externalAdapter = adapterProvider.createExternalAdapter(appContext, adapterId);
                        externalAdapters[adapterId] = externalAdapter;
                    } else {
                        Log.e("getDBAdapter", "not available external memory " + adapterId);
                        if (adapter != null && adapter.isDatabaseOpen()) {
                            adapter.closeDatabase();
                        }
                        adapters[adapterId] = null;
                        adapter = null;
                    }
                } else {
                    // Without external use, the internal adapter is created only when the slot is
                    // empty.
                    ensureAdapter(adapterId);
                    adapter = adapters[adapterId];
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            adapters[adapterId] = null;
            adapter = null;
        }
        // The external adapter is written into adapters after the try so that the next call finds
        // the same object in both arrays and returns early.
        if(externalAdapter != null) {
            adapter = externalAdapter;
            adapters[adapterId] = externalAdapter;
        }

        return adapter;
    }

    public void closeAdapters() {
        // The loop runs to adapterCount, the size given to initAdapterSlots, before the array
        // itself is dropped.
        for(int adapterId = 0; adapterId < adapterCount; adapterId++) {
            closeAdapter(adapterId);
        }
        adapters = null;
    }

    public SqliteHelper getAdapter(int adapterId) {
        return getOrOpenAdapter(adapterId, true);
    }

    /**
     * The handler and id are ignored; object must be a Task, otherwise the cast throws
     * ClassCastException.
     */
    public void dispatchMessage(Handler worker, int id, Object object) {
        Task task = (Task) object;
        enqueueData(task);
    }

    public boolean isNotInitialized() {
        return null == appContext;
    }

    private void enqueueLoad(int id, boolean invalidate) {
        // With no TaskFactory set, the request is silently dropped.
        if(null == listener) {
            return;
        }
        Task task = listener.createLoadTask(id, invalidate);
        submitTask(task);
    }

    private void submitTask(Task task) {
        Checks.isNotNull(executor);
        executor.dispatch(task);
    }

    private void enqueueSave(int id, boolean cacheOnly) {
        if(null == listener) {
            return;
        }
        Task task = listener.createSaveTask(id, cacheOnly);
        submitTask(task);
    }

    /**
     * Removes one pending task with this id, trying dataQueue first and networkQueue only when
     * dataQueue held none; nothing new is queued.
     */
    synchronized public void prefetch(int id) {

        if(!Checks.isNotNull(dataQueue)) {
            return;
        }
        boolean removed = dataQueue.removeById(id);
        if(!removed) {
            if(Checks.isNotNull(networkQueue)) {
                networkQueue.removeById(id);
            } else {
                return;
            }
        }
    }

    /**
     * A task still pending in either queue is removed and no load follows; a load task (invalidate
     * false) is submitted only when neither queue held the id. For example, an id waiting in
     * networkQueue gets removed and the call ends there.
     */
    synchronized public void requestData(int id) {

        if(!Checks.isNotNull(dataQueue)) {
            return;
        }
        boolean removed = dataQueue.removeById(id);
        if(!removed) {
            if(Checks.isNotNull(networkQueue)) {
                removed = networkQueue.removeById(id);
            } else {
                return;
            }
            if(!removed) {
                enqueueLoad(id, false);
            }
        }
    }

    /**
     * Every pending task whose type matches id is dropped from both queues, then a save task is
     * built with true as its second argument.
     */
    synchronized public void invalidate(int id) {

        if(!Checks.isNotNull(dataQueue)) {
            return;
        }
        dataQueue.removeByType(id);
        if(Checks.isNotNull(networkQueue)) {
            networkQueue.removeByType(id);
        } else {
            return;
        }
        enqueueSave(id, true);
    }

    private void enqueueFlushAll() {
        if(null == listener) {
            return;
        }
        Task flush = listener.createFlushTask();
        submitTask(flush);
    }

    /**
     * dataQueue is cleared even when networkQueue is null, but the flush task is submitted only
     * when both queues exist.
     */
    synchronized public void flush() {

        if(!Checks.isNotNull(dataQueue)) {
            return;
        }
        dataQueue.clear();

        if(!Checks.isNotNull(networkQueue)) {
            return;
        }
        networkQueue.clear();

        enqueueFlushAll();
    }

    /** 데이터 작업을 할 스레드 풀 종료 */
    private void shutdownExecutor() {
        if(null != executor) {
            executor.stop();
            executor = null;
        }
    }

    public void destroy() {
        // flush runs first so its flush task is handed to the pool before shutdownExecutor stops
        // it; adapters are closed next, then the worker is stopped.
        flush();
        shutdownExecutor();
        closeAdapters();
        worker.stopWorker();
        worker = null;
        networkQueue = null;
        dataQueue = null;
        appContext = null;
        instance = null;
        if(adapterProvider != null) {
            adapterProvider = null;
        }
    }

    public static DataManager getInstance() {
        if(instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public void ensureAdapter(int adapterId) {
        if (adapters != null) {
            if (adapters[adapterId] == null) {
                SqliteHelper createdInternalAdapter = adapterProvider.createInternalAdapter(appContext, adapterId);
                storeAdapter(createdInternalAdapter, adapterId);
            }
            if(!Checks.isNotNull(adapters[adapterId])) {
            }
        }
    }

    private void storeAdapter(SqliteHelper adapter, int adapterId) {
        // Returns without storing whenever Checks.isOutsideRange, given adapterCount and 0,
        // reports the id.
        if(Checks.isOutsideRange(adapterId, adapterCount, 0)) {
            return;
        }
        if(!Checks.isNotNull(adapters)) {
            return;
        }
        adapters[adapterId] = adapter;
    }

    public void setListener(TaskFactory factory) {
        listener = factory;
    }

    public void enqueueData(Task task) {
        if(!Checks.isNotNull(dataQueue)) {
            return;
        }
        dataQueue.offer(task);
    }

    /**
     * Unlike getOrOpenAdapter, this closes without checking isDatabaseOpen, then empties the slot.
     */
    public void closeAdapter(int adapterId) {
        if(!Checks.isNotNull(adapters)) {
            return;
        }
        if(adapters[adapterId] != null) {
            adapters[adapterId].closeDatabase();
            adapters[adapterId] = null;
        }
    }

    public void setWorkerListener(TaskHandler handler) {
        worker.setHandler(handler);
    }

    /**
     * Only the first call sizes the array; a second call while slots exist logs, returns false and
     * leaves adapterCount unchanged.
     */
    public boolean initAdapterSlots(int count) {
        if(adapters == null) {
            adapterCount = count;
            adapters = new SqliteHelper[adapterCount];
            return true;
        } else {
            Log.e("DataManager", "mDBAdapter is not null");
            return false;
        }
    }

    public void init(Context context, TaskHandler workerListener, AdapterProvider provider, boolean logging) {
        ServerConfig.setClientId(context.getPackageName());

        // With a null provider no slots are made, so adapters stays null and getAdapter returns
        // null.
        if(provider != null) {
            SqliteHelper.setLogging(logging);

            int count = provider.getMaxCount();
            initAdapterSlots(count);
        }

        // worker is created in the constructor, so the handler can be attached here.
        setWorkerListener(workerListener);
        appContext = context;
        adapterProvider = provider;

        // prepare user agent
        final String clientId = context.getPackageName();
        ServerConfig.setClientId(clientId);
        // Used when the package lookup throws NameNotFoundException.
        String versionName = "x.x";
        try {
            final PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(clientId, 0);
            versionName = packageInfo.versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            // ignore
        }

        final StringBuilder builder = new StringBuilder();
        builder.append(ServerConfig.appName).append("/").append(versionName);
        builder.append(" (Android ").append(Build.VERSION.RELEASE).append("; ")
                .append(Build.MODEL).append(")");
        ServerConfig.setUserAgent(builder.toString());

        builder.setLength(0);
        builder.append("client://").append(ServerConfig.appName);
        ServerConfig.setReferer(builder.toString());

        builder.setLength(0);
        builder.append("android_SampleApp_").append(versionName);
        ServerConfig.setAccessKey(builder.toString());

        builder.setLength(0);
        builder.append("nApps").append(" (Android ").append(Build.VERSION.RELEASE)
                .append("; ").append(Build.MODEL).append("; ").append(ServerConfig.appName)
                .append("; ").append(versionName).append(")");
        ServerConfig.setServiceKey(builder.toString());
    }
}
