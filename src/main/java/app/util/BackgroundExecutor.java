/*
 * Runs background tasks on one shared thread pool built when the class loads.
 */
package app.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * description : 后台任务调度器，不适合主线程执行任务
 */
public class BackgroundExecutor {

    public static ThreadPoolExecutor executor;
    public static ThreadFactory threadFactory;
    public static ArrayBlockingQueue taskQueue;

    static {
        taskQueue = new ArrayBlockingQueue(10);
        threadFactory = new ThreadFactory() {
            public final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                // Threads are numbered from 0 upward by a shared counter.
                return new Thread(r, "myThreadPool thread:" + count.getAndIncrement());
            }
        };

        // 5 core threads, up to 20, idle extras kept 10000 seconds, queue of 10. Threads past five
        // are added only once the queue is full. With 20 running and 10 queued, a further execute
        // is rejected by the default policy with RejectedExecutionException.
        executor = new ThreadPoolExecutor(5, 20, 10000, TimeUnit.SECONDS, taskQueue, threadFactory);
    }

    public static void execute(Runnable r) {
        executor.execute(r);
    }
}
