/*
 * Holds fixed integer resource identifiers, named for a dialog background and a button background,
 * as compile-time constants.
 */
package app.sdk;

public final class DialogResourceIds {

    public static final int buttonBackgroundId = 2131099739;
    public static final int dialogBackgroundId = 2131099736;

}
