/*
 * Adds no members; it only extends AntiEventListener under this package's name.
 */
package zenvario;

import app.contract.AntiEventListener;

public interface AntiPlayListener extends AntiEventListener {
}
