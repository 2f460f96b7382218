package app.login2;

import app.callback.AntiEventListener;

/**
 * View type with nothing beyond AntiEventListener.
 */
public interface LoginView extends AntiEventListener {
}
