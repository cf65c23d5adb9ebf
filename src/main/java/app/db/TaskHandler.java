package app.db;

/**
 * Processes one queued item; returning false makes WorkerThread pass the item on to networkQueue.
 */
public interface TaskHandler {

	boolean handle(Object data, DataManager manager);

}
