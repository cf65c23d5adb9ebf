package app.db;

/**
 * Queued work item; TaskQueue orders items by getPriority and filters them by getId and getType.
 */
public interface Task {

	int getId();

	int getPriority();

	String getUrl();

	void setDelay(long delay);

	String getTag();

	int getType();

	void onComplete(Object param, int result, int what);

}
