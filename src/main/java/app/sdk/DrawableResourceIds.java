/*
 * Holds a one-element array of drawable resource identifiers and a zero default value.
 */
package app.sdk;

public final class DrawableResourceIds {

    public static final int defaultValue = 0;

    public static final int[] drawableIds = {
        2130837640
    };
}
