/*
 * Shows RealNameDialog over a plain activity and finds its text views by the text they display
 * rather than by id. Checks that given content appears, that empty or null content falls back to
 * one fixed guest message, and that each of the two buttons runs only its own listener, if one is
 * set, and then dismisses the dialog.
 */
package com.wh.authsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RealNameDialogTest {

    /**
     * Built as each test instance is created, so every test gets its own activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    private RealNameDialog show(String content) {
        RealNameDialog dialog = new RealNameDialog(activity, content);
        dialog.show();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Depth-first search from the given view; returns the first TextView whose text equals the
     * given string exactly, or null if none matches.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView find(RealNameDialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text);
    }

    @Test
    public void showsGivenContentOrGuestText() {
        assertNotNull(find(show("请先实名"), "请先实名"));
        // Empty and null content both fall back to the same guest message.
        assertNotNull(find(show(""), "游客（未实名用户）请完成实名认证才\n可游戏。"));
        assertNotNull(find(show(null), "游客（未实名用户）请完成实名认证才\n可游戏。"));
    }

    @Test
    public void eachButtonRunsItsListenerThenDismisses() {
        for (String button : new String[] {"手动认证", "快速认证"}) {
            RealNameDialog dialog = show("x");
            List<String> clicked = new ArrayList<>();
            // Each listener records the label of the button it is meant to serve, so a swapped
            // wiring would show up as the wrong label below.
            dialog.setCancelListener(v -> clicked.add("手动认证"));
            dialog.setConfirmListener(v -> clicked.add("快速认证"));
            find(dialog, button).performClick();
            // Exactly one listener ran for the click.
            assertEquals(1, clicked.size());
            assertEquals(button, clicked.get(0));
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void buttonWithoutListenerOnlyDismisses() {
        for (String button : new String[] {"手动认证", "快速认证"}) {
            RealNameDialog dialog = show("x");
            // With no listeners set, a click must still dismiss the dialog without failing.
            find(dialog, button).performClick();
            assertFalse(dialog.isShowing());
        }
    }
}
