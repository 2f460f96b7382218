/*
 * Creates a GradientDrawable with one fill color and the same corner radius, in pixels, on every
 * corner.
 */
package com.wh.authsdk;

import android.graphics.drawable.GradientDrawable;

/**
 * Rounded solid backgrounds.
 */
public class RoundDrawables {

    public static GradientDrawable createRoundDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
