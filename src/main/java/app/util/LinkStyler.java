/*
 * Copies spanned text. Over the range of each URLSpan it adds a foreground color span in the given
 * color whose draw state turns underlining off. The URL spans stay in place.
 */
package app.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;

/**
 * description : 超链接样式
 */
public class LinkStyler {
    public static SpannableStringBuilder applyLinkColor(Spanned spanned, final int color) {
        SpannableStringBuilder stylesBuilder = new SpannableStringBuilder(spanned);
        int end = spanned.length();
        for (URLSpan span : stylesBuilder.getSpans(0, end, URLSpan.class)) {

            int start = stylesBuilder.getSpanStart(span);
            // end is reassigned for each span; the initial length value was only needed for the
            // getSpans query.
            end = stylesBuilder.getSpanEnd(span);
            ForegroundColorSpan colour = new ForegroundColorSpan(color) {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);

                    ds.setUnderlineText(false);    //不显示下划线
                }
            };

            // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted right at the link's end take the color,
            // while text inserted at its start does not.
            stylesBuilder.setSpan(colour, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return stylesBuilder;
    }
}
