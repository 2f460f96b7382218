/*
 * Callback contract that signals success or failure with no further detail attached.
 */
package app.listener.legacy;

public interface SimpleListener {

    void onSuccess();

    void onFailure();
}
