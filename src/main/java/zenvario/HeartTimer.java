/*
 * Runs a one-second countdown on the main thread that drives periodic callbacks and timed prompts.
 * start() posts heartRunnable after 800 ms. Each run adds one to elapsedSeconds and takes one from
 * remainingTime, calls onTick every intervalSeconds and calls onTask for the first AntiItem whose
 * moment equals the remaining time. It then reposts itself a second later while not paused. It
 * stops itself once remainingTime reaches zero or below, unless the status stored through
 * setStatus is 200, and stop(), setPaused and the running flag decide whether the chain keeps
 * going.
 */
package zenvario;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import app.util.AntiLog;

/**
 * 心跳定时器
 */
public final class HeartTimer
{
    public final String tag = HeartTimer.class.getSimpleName();
    //心跳间隔，单位：秒
    public int intervalSeconds;
    //定时器是否暂停
    public boolean paused = false;
    //已执行秒数
    public int elapsedSeconds = 0;
    //剩余时间
    public int remainingTime = -1;
    //定时器任务
    public ArrayList timeTasks = new ArrayList();
    //定时器是否在运行
    public boolean running = false;
    /**
     * When null, ticks and tasks are skipped, and the zero-remaining stop below does not fire
     * either, so the timer keeps running.
     */
    public HeartCallback callback;
    /**
     * Last response code stored through setStatus; 200 keeps the timer running after remainingTime
     * runs out.
     */
    public int status;
    //心跳任务
    public Runnable heartRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // A non-positive interval or a cleared running flag ends the chain: any queued copy is
            // dropped and paused is set, so nothing reposts.
            if (getIntervalSeconds(HeartTimer.this) <= 0 || HeartTimer.isRunning(HeartTimer.this)==false)
            {
                HeartTimer.mainHandler.removeCallbacks(getHeartRunnable(HeartTimer.this));
                //定时器暂停
                HeartTimer.markPaused(HeartTimer.this);
                return;
            }
            //递增已执行的秒数
            incrementElapsed(HeartTimer.this);
            //计算剩余时间
            decrementRemaining(HeartTimer.this);
            //心跳core
            if (getElapsedSeconds(HeartTimer.this) >= getIntervalSeconds(HeartTimer.this))
            {
                //每隔 interval 秒回调一次
                if (getElapsedSeconds(HeartTimer.this) % getIntervalSeconds(HeartTimer.this) == 0 && getRemainingTime(HeartTimer.this) != 0)
                {
                    // Example with intervalSeconds 60 and remainingTime 300: ticks fire at elapsed
                    // 60, 120, 180 and 240; at 300 the remaining time is 0, so this branch skips
                    // it and the exhaustion step below makes the final onTick(300).
                    if (HeartTimer.getCallback(HeartTimer.this) != null)
                    {
                        AntiLog.info(getTag(HeartTimer.this), "currentSecond = " + getElapsedSeconds(HeartTimer.this) + ", interval= " + HeartTimer.getIntervalSeconds(HeartTimer.this));
                        HeartTimer.getCallback(HeartTimer.this).onTick(getElapsedSeconds(HeartTimer.this));
                    }
                }
            }
            //每秒检测是否有到点的倒计时任务
            for (int i = 0; i < getTimeTasks(HeartTimer.this).size(); i++)
            {
                AntiItem antiItem = (AntiItem) getTimeTasks(HeartTimer.this).get(i);
                // Null entries are skipped, and the break means only the first item whose moment
                // equals the current remaining time fires; a second item with the same moment
                // never fires.
                if (null != antiItem && antiItem.getMoment() == getRemainingTime(HeartTimer.this))
                {
                    if (HeartTimer.getCallback(HeartTimer.this) != null)
                    {
                        AntiLog.info(HeartTimer.this.tag, "倒计时 -->" + getRemainingTime(HeartTimer.this));
                        HeartTimer.getCallback(HeartTimer.this).onTask(antiItem);
                    }
                    break;
                }
            }
            //剩余时间耗尽
            if (getRemainingTime(HeartTimer.this) <= 0 && HeartTimer.getCallback(HeartTimer.this) != null && HeartTimer.getStatus(HeartTimer.this) != 200)
            {
                // With the default remainingTime of -1 and a status other than 200, the very first
                // run already reaches this branch and stops the timer.
                AntiLog.info(HeartTimer.this.tag, "remainingTime = " + HeartTimer.getRemainingTime(HeartTimer.this));
                //停止心跳
                HeartTimer.markPaused(HeartTimer.this);
                // Clearing running lets a later start() post a fresh chain instead of returning
                // early.
                HeartTimer.markStopped(HeartTimer.this);
                //回调当前秒数
                HeartTimer.getCallback(HeartTimer.this).onTick(getElapsedSeconds(HeartTimer.this));
                // paused is already set, so the repost at the end is skipped too; this also
                // removes any other queued copy.
                mainHandler.removeCallbacks(getHeartRunnable(HeartTimer.this));
            }
            AntiLog.info(HeartTimer.this.tag, "currentSecond = " + getElapsedSeconds(HeartTimer.this) + ",remainingTime = " + getRemainingTime(HeartTimer.this));
            if (isPaused(HeartTimer.this) == false)
            {
                // Reschedules itself. setPaused(false) drops the pending copy before posting its
                // own, so only one chain ticks.
                mainHandler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Bound to the main looper, so each run executes on the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HeartTimer getInstance()
    {
        return HeartTimer.InstanceHolder.INSTANCE;
    }

    /**
     * Read every second by the exhaustion check; LoginPresenter sets it from the code of each
     * successful check.
     */
    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setCallback(HeartCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Resuming drops a pending tick and posts the runnable at once, whether or not start() has
     * already run, so one loop runs. Pausing only sets the flag, and the pending tick sees it and
     * stops rescheduling.
     */
    public void setPaused(boolean isPause)
    {
        AntiLog.info(this.tag, "setPause isPause:" + isPause);
        this.paused = isPause;
        if (isPause == false)
        {
            HeartTimer.mainHandler.removeCallbacks(this.heartRunnable);
            HeartTimer.mainHandler.post(this.heartRunnable);
        }
    }

    /**
     * Only clears running and removes the pending run; paused is left as it was, and a later
     * setPaused(false) still posts a run, which sees running is false and ends the chain.
     */
    public void stop()
    {
        this.running = false;
        mainHandler.removeCallbacks(this.heartRunnable);
    }

    /**
     * 启动心跳
     */
    public void start(int intervalSeconds)
    {
        AntiLog.info(this.tag, "startHeart isPause" + this.paused + ",isRunning:" + this.running);
        // paused is cleared and the interval replaced even when already running, so calling start
        // again changes the tick interval of the live chain. A timer paused with setPaused(true)
        // is not restarted here, because running stays true; setPaused(false) is needed for that.
        this.paused = false;
        this.intervalSeconds = intervalSeconds;
        if (this.running)
        {
            return;
        }
        //延后 800 毫秒启动
        HeartTimer.mainHandler.postDelayed(this.heartRunnable, 800);
        // running is set right after posting, so a second start before the first run fires does
        // not post twice.
        this.running = true;
    }

    public static final class InstanceHolder
    {
        public static final HeartTimer INSTANCE = new HeartTimer();
    }

    /**
     * heartRunnable reads and changes this instance's fields through the static accessors below.
     */
    public static ArrayList getTimeTasks(HeartTimer timer)
    {
        return timer.timeTasks;
    }

    public static int getStatus(HeartTimer timer)
    {
        return timer.status;
    }

    public static int getIntervalSeconds(HeartTimer timer)
    {
        return timer.intervalSeconds;
    }

    public static boolean isRunning(HeartTimer timer)
    {
        return timer.running;
    }

    public static void markStopped(HeartTimer timer)
    {
        timer.running = false;
    }

    public static Runnable getHeartRunnable(HeartTimer timer)
    {
        return timer.heartRunnable;
    }

    public static boolean isPaused(HeartTimer timer)
    {
        return timer.paused;
    }

    public static void markPaused(HeartTimer timer)
    {
        timer.paused = true;
    }

    public static int getElapsedSeconds(HeartTimer timer)
    {
        return timer.elapsedSeconds;
    }

    public static void incrementElapsed(HeartTimer timer)
    {
        timer.elapsedSeconds++;
    }

    public static int getRemainingTime(HeartTimer timer)
    {
        return timer.remainingTime;
    }

    public static void decrementRemaining(HeartTimer timer)
    {
        timer.remainingTime--;
    }

    public static HeartTimer.HeartCallback getCallback(HeartTimer timer)
    {
        return timer.callback;
    }

    public static String getTag(HeartTimer timer)
    {
        return timer.tag;
    }

    /**
     * onTick gets the elapsed seconds at each interval and when time runs out; onTask gets the
     * AntiItem due at the current remaining time.
     */
    public interface HeartCallback
    {
        void onTick(int elapsedSeconds);

        void onTask(AntiItem item);
    }
}
