/*
 * Callback contract that reports an error as an integer code plus a description string.
 */
package app.listener;

public interface ErrorListener {

    void onError(int code, String desc);
}
