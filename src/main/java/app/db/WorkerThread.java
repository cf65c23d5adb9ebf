package app.db;

/**
 * Loops on the owner's dataQueue, handing each polled Task to the TaskHandler and moving the ones
 * it declines to networkQueue. stopWorker sets a flag and offers a dummy item, so a blocked wait
 * returns and the loop exits.
 */
public class WorkerThread extends Thread {

	private final DataManager owner;

	private boolean stopped;
    private TaskHandler handler;

    public WorkerThread(DataManager owner) {
		super();
		this.owner = owner;
	}

	public void stopWorker() {
		stopped = true;
		// wakes the worker so it sees the stop flag
		owner.dataQueue.offer("stop");
	}

    public void setHandler(TaskHandler handler) {
        this.handler = handler;
    }

	@Override
	public void run() {
		while (true) {
			boolean isNewExist = false;
			try {
			    isNewExist = owner.dataQueue.waitForItems();
			} catch (Exception e) {
			}
			try {
				if (stopped) {
				    break;
				}
				if (!isNewExist) {
				    continue;
				}

				Object data = owner.dataQueue.poll();
				// Non-Task items, such as the stop string, are polled and dropped. With no handler
				// set, Tasks are dropped too.
				if (data != null && data instanceof Task) {
					if(handler != null && !handler.handle(data, owner)) {
						owner.networkQueue.offer(data);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void start() {
		super.start();
		stopped = false;
	}
}
