/*
 * Creates a TextView with text, color, optional gravity and bold face, sized in scaled pixels.
 */
package com.wh.authsdk;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Builds the dialog's text views. A gravity of -1 keeps the default gravity.
 */
public class TextViewFactory {

    public static TextView createTextView(Context context, String text, int color, int gravity, boolean bold, float sizeSp) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(color);
        if (gravity != -1) {
            textView.setGravity(gravity);
        }
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Sized in sp, so the text follows the user's font scale as well as the density.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return textView;
    }
}
