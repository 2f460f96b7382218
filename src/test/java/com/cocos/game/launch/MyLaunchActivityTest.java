/*
 * Launches MyLaunchActivity under Robolectric and follows the privacy dialog it shows on a first
 * start: opening the user agreement in the activity's own WebView and coming back, agreeing,
 * declining, and pressing back. Agreeing stores a flag through SPUtil and starts AppActivity, and
 * a later launch with the flag set skips the dialog entirely. The helpers take the latest dialog
 * from ShadowDialog and the next started activity from the activity's shadow.
 */
package com.cocos.game.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cocos.game.AppActivity;
import com.hy.xiuxian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyLaunchActivityTest {

    private static MyLaunchActivity launch() {
        return Robolectric.buildActivity(MyLaunchActivity.class).setup().get();
    }

    private static boolean onScreen(Dialog dialog) {
        // A dialog counts as on screen only when it is showing and its decor view is VISIBLE, so a
        // dialog that is hidden through its view without being dismissed does not count.
        return dialog.isShowing() && dialog.getWindow().getDecorView().getVisibility() == View.VISIBLE;
    }

    private static String startedActivity(MyLaunchActivity activity) {
        // Takes the intent from the shadow's queue of started activities and gives its target
        // class name; it expects that an activity was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsPrivacyDialog() {
        MyLaunchActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MyPrivacyDialog);
        assertTrue(onScreen(dialog));
        // The content area stays GONE while only the dialog is up.
        assertEquals(View.GONE, activity.findViewById(R.id.launch_con_node).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void agreementPageThenExitBackToDialog() {
        MyLaunchActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.privacy_service).performClick();
        assertFalse(onScreen(dialog));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.launch_con_node).getVisibility());
        assertEquals(activity.getString(R.string.user_service), ((TextView) activity.findViewById(R.id.launch_title)).getText().toString());
        String page = shadowOf((WebView) activity.findViewById(R.id.launch_WebView)).getLastLoadData().data;
        // The page reaches the WebView as loaded data, not as a URL, and must equal yhxy.html as
        // read by the activity's readText.
        assertEquals(activity.readText("yhxy.html"), page);
        assertTrue(page.contains("<h3>"));

        activity.findViewById(R.id.launch_exitBtn).performClick();
        assertTrue(onScreen(dialog));
        assertEquals(View.GONE, activity.findViewById(R.id.launch_con_node).getVisibility());
    }

    @Test
    public void agreeStoresFlagAndLaterLaunchGoesStraightToGame() {
        MyLaunchActivity activity = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agree).performClick();
        // The agreement is stored under "AGREE_HQ_SERVICE"; the false passed here is the default
        // when the key is missing.
        assertEquals(true, SPUtil.get(activity, "AGREE_HQ_SERVICE", false));
        assertEquals(AppActivity.class.getName(), startedActivity(activity));
        assertTrue(activity.isFinishing());

        // Counting shown dialogs before the second launch shows that the second launch opens none
        // once the stored flag is set.
        int dialogs = ShadowDialog.getShownDialogs().size();
        MyLaunchActivity second = launch();
        assertEquals(AppActivity.class.getName(), startedActivity(second));
        assertTrue(second.isFinishing());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void declineFinishesAndStoresNothing() {
        MyLaunchActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.privacy_decline).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The SPUtil preferences file must hold no keys at all, not merely a false flag.
        assertTrue(activity.getSharedPreferences(SPUtil.FILE_NAME, 0).getAll().isEmpty());
    }

    @Test
    public void backIsSwallowed() {
        MyLaunchActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back is sent as both a down and an up key event to the activity, then to the dialog's
        // own handler; neither may finish the activity or close the dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        dialog.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(onScreen(dialog));
    }
}
