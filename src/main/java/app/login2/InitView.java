/*
 * Marker contract for the init presenter, adding nothing to AntiEventListener.
 */
package app.login2;

import app.contract.AntiEventListener;

public interface InitView extends AntiEventListener {
}
