package app.db;

import java.util.ArrayList;

/**
 * Network Thread Pool을 제공하는 Class
 */
public class NetworkThreadPool {
    /**
     * Network Thread 갯수
     */
    public static int threadCount = 0;
    /**
     * Worker Thread들이 사용하는 Task Queue
     */
    private TaskQueue dispatcher;
    /**
     * Network 작업을 처리하는 Thread
     */
    private ArrayList<NioSelectorThread> workers;

    /**
     * 생성자
     *
     * @param tCount thread 갯수
     */
    public NetworkThreadPool(int tCount) {
        // threadCount is static, so the most recently constructed pool sets the count used by
        // every later start().
        threadCount = tCount;
    }

    /**
     * THread들을 종료 시킨다.
     */
    public synchronized void stop() {
        // Walking backwards lets remove(i) run without shifting entries not yet visited. start()
        // must have run first, since workers is null until then.
        for (int i = workers.size() - 1; i >= 0; i--) {
            workers.get(i).shutdown();
            workers.remove(i);
        }
        // Task Queue에 종료를 알린다.
        dispatcher.offer("stop");
    }

    /**
     * Worker에게 전달하는 Task를 전달한다.
     *
     * @param to task 정보
     */
    public synchronized void dispatch(Task to) {
        // Every worker receives the same task, not just one of them: DataManager's load, save and
        // flush tasks have no URL, each worker applies them to its own sessions.
        for (int i = workers.size() - 1; i >= 0; i--) {
            workers.get(i).enqueue(to);
        }
    }

    /**
     * NetworkThreadPool을 만들고, Worker Thread들을 실행시킨다.
     *
     * @param tasks task queue
     */
    public void start(TaskQueue tasks) {
        this.dispatcher = tasks;
        this.workers = new ArrayList<NioSelectorThread>();

        // Create new workers.
        for (int i = 0; i < threadCount; i++) {
            // Threads are named NWThread_0 through NWThread_(n-1). With a threadCount of 0, no
            // workers run.
            NioSelectorThread worker = new NioSelectorThread(this.dispatcher);
            worker.setName("NWThread_" + i);
            worker.start();
            workers.add(worker);
        }
    }
}
