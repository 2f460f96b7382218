package app.listener;

/**
 * Callback contract with three no-argument notifications for start, completion and cancellation.
 */
public interface LifecycleListener {

    void onStart();

    void onComplete();

    void onCancel();
}
