package com.unity.xk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the launch hook that the launch activity attaches before anything else (not the
 * vendor's code). Its own work happens outside this app; here it notes which activity launched.
 */
public class LaunchHook {

    public static void attach(Activity activity) {
        Log.i("LaunchHook", "attach " + activity.getClass().getName());
    }
}
