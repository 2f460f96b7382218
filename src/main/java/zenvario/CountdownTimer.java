package zenvario;

import app.util.AntiLog;

/**
 * Process-wide one-second countdown on HeartTimer's main handler. setRemainingSeconds and
 * setListener prepare it and start posts tickRunnable once. Each run reports the count, decrements
 * it and reposts itself until the count reaches zero or stop is called. The running and stopped
 * flags keep start from adding a second loop.
 */
public final class CountdownTimer {
    public final String tag = CountdownTimer.class.getSimpleName();

    public static final class InstanceHolder {
        public static final CountdownTimer INSTANCE = new CountdownTimer();
    }

    public interface TickListener {
        void onTick(boolean isBeforeStart, int seconds);
    }

    public boolean stopped = false;

    public int remainingSeconds = -1;

    public boolean running = false;

    public TickListener listener;

    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            AntiLog.info(tag, "beforeStart = " + remainingSeconds);
            if (remainingSeconds > 0 && listener != null) {
                // The first argument is true only when the count is exactly 3600 seconds at this
                // tick.
                listener.onTick(remainingSeconds == 1 * 60 * 60, remainingSeconds);
                remainingSeconds--;
            }

            // Example: with 2 seconds left, the first run reports (false, 2) and leaves 1. The
            // second run reports (false, 1) and drops to 0, and in that same run it reports (true,
            // 0) and stops.
            if (remainingSeconds <= 0 && listener != null) {
                AntiLog.info(tag, "beforeStart = 0 倒计时结束，进入可玩阶段，重新请求心跳接口");
                listener.onTick(true, remainingSeconds);
                HeartTimer.mainHandler.removeCallbacks(tickRunnable);

                running = false;
                stopped = true;
            }

            // 继续循环，每秒执行一次
            if (!stopped) {
                HeartTimer.mainHandler.postDelayed(tickRunnable, 1000);
            }
        }
    };

    public static CountdownTimer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public CountdownTimer() {
    }

    public void setRemainingSeconds(int seconds) {
        this.remainingSeconds = seconds;
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Ignored while a loop is already running or when no positive count is set, so a second
        // start call does not double the tick rate.
        if (!running && remainingSeconds > 0) {
            HeartTimer.mainHandler.post(tickRunnable);
            running = true;
            stopped = false;
        }
    }

    public void stop() {
        HeartTimer.mainHandler.removeCallbacks(tickRunnable);
        running = false;
        stopped = true;
    }
}
