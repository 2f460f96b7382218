package zenvario;

import android.os.Handler;
import android.os.Looper;

/**
 * Singleton timer on the main looper that calls HeartbeatCallback.onHeartbeat and, while running
 * is true, schedules itself again 60 seconds later.
 */
public final class HeartbeatTimer {

    public static final class InstanceHolder {
        public static final HeartbeatTimer INSTANCE = new HeartbeatTimer();
    }

    public final Handler handler;

    public HeartbeatCallback callback;

    public boolean paused = false;

    public boolean running = false;

    public final Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onHeartbeat();
            }
            // 继续循环，每分钟执行一次
            if (running) {
                handler.postDelayed(this, 60000);
            }
        }
    };

    // 单例模式实现
    public static HeartbeatTimer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public HeartbeatTimer() {
        handler = new Handler(Looper.getMainLooper());
    }

    public void setCallback(HeartbeatCallback callback) {
        this.callback = callback;
    }

    public interface HeartbeatCallback {
        void onHeartbeat();
    }
}
