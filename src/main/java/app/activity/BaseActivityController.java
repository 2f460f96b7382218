package app.activity;

import android.app.Activity;

/**
 * A controller that works on the game's current activity; it is finished once that activity is.
 */
public abstract class BaseActivityController {

    public Activity activity;

    public final String tag = getClass().getSimpleName();

    public boolean isFinished() {
        return activity == null || activity.isFinishing();
    }
}
