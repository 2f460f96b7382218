/*
 * Provides a main-thread Handler created when the class loads, a check for being on the main
 * thread, and a post helper.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * description : 任务分发
 */
public class TaskDispatcher {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * 在主线程执行任务，下一个messageLoop
     * */
    public static void runOnMain(Runnable runnable) {
        // Always posts, even from the main thread, so the task runs after the current message
        // finishes and never inline.
        mainHandler.post(runnable);
    }
}
