/*
 * Exercises the SDK's dialog fragments on a plain activity after SdkConfig is initialised.
 * DetailDialogFragment must show its title, subtitle and button text and turn HTML content into
 * text with a clickable link. GuideDialog must pick its content text by the code it is shown with,
 * show the configured close tips only when they are set, and come back after its activity is
 * recreated. The shown helper idles the main looper before each read so the dialog is attached and
 * showing.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.hy.xiuxian.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.sdk.SdkConfig;
import app.sdk.ViewIds;
import richtext.ClickableLinkMovement;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Captured before setUp calls initialize, which puts its own handler in front of this one.
     */
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each test initialises SdkConfig again with its own fresh activity.
        SdkConfig.getInstance().initialize(activity);
    }

    @After
    public void restoreHandler() {
        // initialize installs a crash reporter in front of the current handler.
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * Idles first, so it can be called repeatedly after any step; asserts the dialog is showing
     * and returns the view with the given id.
     */
    private static TextView shown(BaseAntiDialog dialog, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        return dialog.getDialog().findViewById(id);
    }

    @Test
    public void detailDialogShowsTitlesAndHtmlContent() {
        DetailDialogFragment dialog = new DetailDialogFragment()
                .setContent("<p>请阅读<a href=\"https://example.com/terms\">用户协议</a></p>")
                .setDetailTitle("副标题");
        dialog.setTitle("标题").setButtonText("同意");
        dialog.showIn(activity);

        assertEquals("标题", shown(dialog, ViewIds.title).getText().toString());
        assertEquals("副标题", shown(dialog, ViewIds.detailTitle).getText().toString());
        assertEquals("同意", shown(dialog, ViewIds.confirmButton).getText().toString());
        // With no action configured, the detail action view is GONE.
        assertEquals(View.GONE, shown(dialog, ViewIds.detailAction).getVisibility());
        TextView content = shown(dialog, ViewIds.detailContent);
        // The HTML is parsed: the tags leave the visible text, and the anchor turns into one
        // URLSpan that keeps its href.
        assertEquals("请阅读用户协议", content.getText().toString());
        URLSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("https://example.com/terms", links[0].getURL());
        // This movement method is what makes the link span respond to taps.
        assertTrue(content.getMovementMethod() instanceof ClickableLinkMovement);
    }

    @Test
    public void guideDialogShowsNameOrLabelAndCloseTips() {
        SdkConfig.getInstance().setCloseTips("Thanks for playing");
        GuideDialog low = new GuideDialog();
        // In these two cases code 403 shows R.string.app_name and code 500 shows
        // R.string.sdk_app_label as the content.
        low.showWithCode(activity, 403);
        assertEquals(activity.getString(R.string.app_name), shown(low, ViewIds.guideContent).getText().toString());
        TextView tips = shown(low, ViewIds.guideSubContent);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("Thanks for playing", tips.getText().toString());
        assertEquals(activity.getString(R.string.sdk_guide_button), shown(low, ViewIds.confirmButton).getText().toString());
        // The first dialog is dismissed and the looper idled so it is gone before the second is
        // shown.
        low.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // With null close tips the sub-content view is GONE instead of showing empty text.
        SdkConfig.getInstance().setCloseTips(null);
        GuideDialog high = new GuideDialog();
        high.showWithCode(activity, 500);
        assertEquals(activity.getString(R.string.sdk_app_label), shown(high, ViewIds.guideContent).getText().toString());
        assertEquals(View.GONE, shown(high, ViewIds.guideSubContent).getVisibility());
    }

    @Test
    public void guideDialogIsShownAgainWhenItsActivityIsRecreated() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        new GuideDialog().showWithCode(controller.get(), 403);
        shadowOf(Looper.getMainLooper()).idle();
        // recreate replaces the activity; the fragment tagged "GuideDialog" is looked up in the
        // new activity and must be showing there.
        controller.recreate();
        shown((GuideDialog) controller.get().getFragmentManager().findFragmentByTag("GuideDialog"), ViewIds.guideContent);
    }
}
