package com.m3839.sdk.common.view.richtext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for rich text; setCustomText shows the text without the extra spacing a trailing line
 * break would add.
 */
public class LineSpaceExtraTextView extends TextView {

    public LineSpaceExtraTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomText(CharSequence text) {
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == '\n') {
            end--;
        }
        setText(text.subSequence(0, end));
    }
}
