/*
 * Marker contract for the login presenter, adding nothing to AntiEventListener.
 */
package app.login2;

import app.contract.AntiEventListener;

public interface LoginView extends AntiEventListener {
}
