/*
 * Turns a tap on a URLSpan into a listener call before the stock link handling runs. create builds
 * an instance, setLinkClickListener stores the listener and returns the instance for chaining, and
 * bind installs it as the TextView's movement method. onTouchEvent then checks each ACTION_UP
 * against the span under the finger.
 */
package richtext;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement that hands a tapped URL to a listener; the listener's true consumes the tap,
 * false lets the link open as usual.
 */
public class ClickableLinkMovement extends LinkMovementMethod {

    public interface LinkClickListener {
        boolean onLinkClick(TextView widget, String url);
    }

    private LinkClickListener linkClickListener;

    public static ClickableLinkMovement create(TextView textView) {
        return new ClickableLinkMovement();
    }

    public ClickableLinkMovement setLinkClickListener(LinkClickListener listener) {
        this.linkClickListener = listener;
        return this;
    }

    public void bind(TextView textView) {
        textView.setMovementMethod(this);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && linkClickListener != null) {
            // Converts the touch point from view coordinates to layout coordinates by removing
            // padding and adding scroll, so a scrolled view still maps to the right character.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout != null) {
                int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
                // Only the first span at the offset is offered; if there is no span or the
                // listener returns false, the event falls through to super.
                if (links.length > 0 && linkClickListener.onLinkClick(widget, links[0].getURL())) {
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
