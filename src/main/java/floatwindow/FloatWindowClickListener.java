package floatwindow;

import android.view.View;

/**
 * A tap on a view of a float window.
 */
public interface FloatWindowClickListener {

    void onClick(FloatWindow window, View view);
}
