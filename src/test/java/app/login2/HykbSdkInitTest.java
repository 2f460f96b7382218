/*
 * Runs initSdk against the test backend for three game ids: 10001 initializes with its game data,
 * 10003 is under maintenance and 99999 does not exist. Results are read from the shared call log,
 * the SDK config singleton and the dialog fragments the SDK shows.
 */
package app.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.result.ErrorResult;
import app.sdk.SdkConfig;
import dialog.GuideDialog;

public class HykbSdkInitTest extends SdkTestBase {

    @Test
    public void initSucceedsWithGameInfo() throws Exception {
        init("10001");

        assertEquals("[succeed]", calls.toString());
        assertTrue(SdkConfig.getInstance().isInitialized());
        assertEquals("Demo Game", SdkConfig.getInstance().getGameName());
        assertEquals(1, SdkConfig.getInstance().getEjection());
    }

    @Test
    public void maintenanceShowsNoticeAndConfirmEndsApp() throws Exception {
        // Calls initSdk directly rather than init, because the init listener is only called after
        // the notice is confirmed and init would wait for it.
        HykbSdk.initSdk(activity, "10003", 1, recorder);
        await(() -> shown("MaintenanceDialog") != null);

        MaintenanceDialog dialog = shown("MaintenanceDialog");
        assertEquals("Server maintenance until 06:00, please come back later", dialog.contentView.getText().toString());
        assertFalse(SdkConfig.getInstance().isInitialized());
        dialog.confirmButton.performClick();
        ErrorResult closed = ErrorResult.gameInitClosed();
        // The expected failure is built from gameInitClosed's own code and message, so the test
        // follows whatever that error defines.
        assertEquals("[failed " + closed.getCode() + " " + closed.getMessage() + "]", calls.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownGameFailsWithGuideDialog() throws Exception {
        init("99999");

        // Besides the failure with code 1004, the fragment tagged HostAppGuideDialog must exist
        // and be showing.
        assertEquals("[failed 1004 游戏不存在]", calls.toString());
        assertFalse(SdkConfig.getInstance().isInitialized());
        GuideDialog guide = shown("HostAppGuideDialog");
        assertNotNull(guide);
        assertTrue(guide.getDialog().isShowing());
    }
}
