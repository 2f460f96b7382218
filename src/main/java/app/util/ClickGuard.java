/*
 * Debounce check: a click counts as fast when it comes under 800 ms after the previous call.
 */
package app.util;

/**
 * description : 防重复点击
 */
public class ClickGuard {
    public static long lastClickTime;

    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // The timestamp updates on every call, fast or not, so calls 500 ms apart keep returning
        // true. The first call compares against 0 and returns false.
        lastClickTime = time;
        if (timeD < 800) {
            return true;
        }
        return false;
    }
}
