package zenvario;

import mvp.AntiEventListener;

/**
 * Marker type that adds no methods to AntiEventListener.
 */
public interface AntiPlayListener extends AntiEventListener {
}
