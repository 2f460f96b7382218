/*
 * Adds an inflated layout to the activity's decor view as a wrap-content child at a gravity with
 * equal margins, applying texts and click listeners recorded by view id. Setters may run before
 * show; show inflates once, binds listeners, reapplies every stored text, attaches the view if
 * detached and restarts the hide timer. dismiss detaches the view but keeps it, so a later show
 * reattaches the same view. The timer runs on the main looper, and the view calls belong on that
 * thread.
 */
package floatwindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A view laid over an activity's content at a gravity and margin; with a duration it hides
 * itself after that many milliseconds.
 */
public class FloatWindow {

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<CharSequence> texts = new SparseArray<>();
    private final SparseArray<FloatWindowClickListener> listeners = new SparseArray<>();
    /**
     * Milliseconds; zero or less keeps the window until dismiss.
     */
    private int duration;
    private int layoutRes;
    private int gravity;
    private int margin;
    /**
     * Null until the first show, and kept after dismiss for reuse.
     */
    private View root;

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public FloatWindow(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public FloatWindow setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public FloatWindow setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public FloatWindow setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public FloatWindow setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public FloatWindow setText(int viewId, CharSequence text) {
        texts.put(viewId, text);
        // Before the first show the text is only stored; show applies it.
        if (root != null) {
            ((TextView) root.findViewById(viewId)).setText(text);
        }
        return this;
    }

    public FloatWindow setOnClickListener(int viewId, FloatWindowClickListener listener) {
        listeners.put(viewId, listener);
        return this;
    }

    public FloatWindow show() {
        if (root == null) {
            root = LayoutInflater.from(activity).inflate(layoutRes, null);
            // Listeners are bound only at first inflation, so they must be registered before the
            // first show.
            for (int i = 0; i < listeners.size(); i++) {
                final FloatWindowClickListener listener = listeners.valueAt(i);
                root.findViewById(listeners.keyAt(i)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(FloatWindow.this, v);
                    }
                });
            }
        }
        // Every stored text is applied again on each show.
        for (int i = 0; i < texts.size(); i++) {
            ((TextView) root.findViewById(texts.keyAt(i))).setText(texts.valueAt(i));
        }
        // The parent check keeps repeated show calls from adding the view twice.
        if (root.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
            params.setMargins(margin, margin, margin, margin);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(root, params);
        }
        // Cancelling first restarts the countdown: with duration 3000, a second show 2 s after the
        // first hides the view 3 s after the second call.
        handler.removeCallbacks(hideTask);
        if (duration > 0) {
            handler.postDelayed(hideTask, duration);
        }
        return this;
    }

    public void dismiss() {
        // Cancelling here stops a pending hide from running after a manual dismiss.
        handler.removeCallbacks(hideTask);
        if (root != null && root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }
}
