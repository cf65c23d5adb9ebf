package app.db;

import java.util.ArrayList;

/**
 * Thread-safe queue of arbitrary objects capped at 200, where poll takes the highest-priority Task
 * rather than the oldest. Every method synchronizes on the queue itself, and offer wakes any
 * thread blocked in waitForItems.
 */
public class TaskQueue {

	private final ArrayList<Object> items = new ArrayList<Object>();

	public TaskQueue(String name) {
	}

	/**
	 * Blocks until at least one item exists and then returns true; an interrupt surfaces as the
	 * exception instead.
	 */
	public synchronized boolean waitForItems() throws InterruptedException {

		while (items.size() == 0) {
		    wait();
		}

		return true;
	}

    public synchronized boolean removeById(int id) {
		for (int i = items.size()-1; i >=0; i--) {
			Object item = items.get(i);
			if (item instanceof Task) {
				if ( ((Task) item).getId() == id ) {
					items.remove(i);
					return true;
				}
			}
		}
		return false;
	}

	public synchronized boolean offer(Object item) {
		// when full, drop the first task of type 12 to make room
		if(this.items.size() == 200) {
			for (int i = 0; i < this.items.size(); i++) {
				Object queued = this.items.get(i);
				if (queued instanceof Task) {
				    if ( ((Task) queued).getType() == 12 ) {
				    	this.items.remove(i);
				        break;
				    }
				}
			}
			// If no type-12 task was found, the queue is still full and the new item is rejected.
			if(this.items.size() == 200) {
				return false;
			}
		}
		items.add(item);
		notifyAll();
		return true;
	}

	// removes the task with the highest priority, or the head if it is not a task
	public synchronized Object poll() {

		final int count = items.size();
		if (count == 0)
			return null;

		// Ties keep the earliest index because only a strictly greater priority moves maxIndex.
		// For example, priorities 3, 5, 5 yield index 1. Non-Task items are skipped during the
		// scan.
		int maxIndex = 0;
        Object head = items.get(maxIndex);
		if (head instanceof Task) {
			int maxPriority = ((Task) head).getPriority();

			for (int i = 1; i < count; i++) {
				Object item = items.get(i);
				if (item instanceof Task) {
					Task task = (Task) item;
					if (maxPriority < task.getPriority()) {
						maxPriority = task.getPriority();
						maxIndex = i;
					}
				}
			}
		}

		return items.remove(maxIndex);
	}

	public synchronized void removeByType(int type) {
		for (int i = items.size()-1; i >=0; i--) {
			Object item = items.get(i);
			if (item instanceof Task && ((Task) item).getType() == type) {
				items.remove(i);
			}
		}
	}

	public synchronized void clear() {

		for (int i = items.size()-1; i >=0; i--) {
			items.remove(i);
		}
	}
}
