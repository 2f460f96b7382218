/*
 * Robolectric tests that parse a heartbeat answer into popups, countdowns and an offline popup
 * (including a Parcel round trip), and that check the `HeartTimer` and `CountdownTimer` singletons
 * tick as expected on the main looper. Both timers are shared singletons, so `setUp` stops them
 * and saves the heart callback, and `tearDown` stops them again, clears the heart's tasks and
 * restores the callback and listener. Time moves only through `idleFor`, which advances the
 * simulated main-looper clock.
 */
package zenvario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import model.ActionItem;

@RunWith(RobolectricTestRunner.class)
public class TimersAndConfigTest {

    /**
     * The same instance is used by every test, which is why its state is saved and restored around
     * each one.
     */
    private final HeartTimer heart = HeartTimer.getInstance();
    private HeartTimer.HeartCallback previous;

    @Before
    public void setUp() {
        // Taken before `stop()` so that `tearDown` can put back whatever callback was set before
        // this test.
        previous = heart.callback;
        heart.stop();
        CountdownTimer.getInstance().stop();
    }

    @After
    public void tearDown() {
        heart.stop();
        // A task added by one test would otherwise still be queued and fire during a later test.
        heart.timeTasks.clear();
        heart.setCallback(previous);
        CountdownTimer.getInstance().stop();
        // With no listener left, ticks from a timer started later cannot reach the call list of a
        // finished test.
        CountdownTimer.getInstance().setListener(null);
    }

    private static void idleFor(long millis) {
        // Advances the simulated clock by `millis`, so every message the timers posted to the main
        // looper within that span runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void heartbeatResultParsesPopupsCountdownsAndOffline() throws Exception {
        ZenvaRioConfig config = new ZenvaRioConfig();
        // The JSON covers a type 1 dialog with every optional field, a type 2 floating item, a
        // countdown with a final step, and an offline popup.
        config.parse(new JSONObject("{\"idcard_status\":1,\"interval\":30,\"time_remaining\":1800,\"token\":\"t9\","
                + "\"pop_config\":[{\"type\":1,\"only_first\":1,\"moment\":600,\"title\":\"Rest\",\"content\":\"Time is up\","
                + "\"tips\":[\"a\",\"b\"],\"link\":{\"name\":\"Rules\",\"url_info\":{\"url\":\"http://127.0.0.1/r\",\"target\":\"web\"}},"
                + "\"buttons\":[{\"name\":\"Exit\",\"func\":\"exit_game\"},{\"name\":\"Verify\",\"func\":\"wssfxx\",\"url_info\":{\"url\":\"http://127.0.0.1/f\",\"target\":\"web\"}}],"
                + "\"close_button\":{\"show\":true,\"func\":\"exit_popup\"},\"switch_account_button\":{\"show\":true,\"name\":\"Switch\",\"func\":\"switch\"},"
                + "\"before_start\":125,\"before_start_text\":\"Play in %before_start%\",\"before_start_format\":\"%min%m%sec%s\"},"
                + "{\"type\":2,\"moment\":300,\"content\":\"5 minutes left\"}],"
                + "\"countdown\":[{\"type\":2,\"moment\":60,\"content\":\"1 minute left\",\"final\":{\"time\":5,\"func\":\"exit_game\"}}],"
                + "\"offline\":{\"type\":1,\"title\":\"Offline\",\"buttons\":[{\"name\":\"OK\",\"func\":\"exit_game\"}]}}"));

        assertEquals(1, config.idcardStatus);
        assertEquals(30, config.interval);
        assertEquals(1800, config.remainingTime);
        assertEquals("t9", config.token);
        assertEquals(2, config.popups.size());

        AntiItem dialog = (AntiItem) config.popups.get(0);
        assertEquals(1, dialog.type);
        assertEquals(1, dialog.onlyFirst);
        assertEquals(600, dialog.moment);
        assertEquals("Rest", dialog.title);
        assertEquals("Time is up", dialog.content);
        assertEquals(Arrays.asList("a", "b"), dialog.tags);
        assertEquals("Rules", dialog.link.name);
        assertEquals("http://127.0.0.1/r", dialog.link.url);
        ActionItem exit = dialog.actionItems.get(0);
        ActionItem verify = dialog.actionItems.get(1);
        // The exit button has no `url_info`, so its url is expected to stay null.
        assertEquals(Arrays.asList("Exit", "exit_game", null), Arrays.asList(exit.text, exit.action, exit.url));
        assertEquals(Arrays.asList("Verify", "wssfxx", "http://127.0.0.1/f", "web"),
                Arrays.asList(verify.text, verify.action, verify.url, verify.target));
        assertTrue(dialog.popupInfo.show);
        assertEquals("exit_popup", dialog.popupInfo.action);
        assertTrue(dialog.namedPopupInfo.enabled);
        assertEquals("Switch", dialog.namedPopupInfo.text);
        assertEquals(125, dialog.beforeStart);
        assertEquals("Play in %before_start%", dialog.beforeStartText);
        assertEquals("%min%m%sec%s", dialog.beforeStartFormat);
        // Writes the dialog, then rewinds to position 0 before reading; reading without the rewind
        // would start past the written data.
        Parcel parcel = Parcel.obtain();
        dialog.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AntiItem copy = AntiItem.CREATOR.createFromParcel(parcel);
        // The round trip must keep the before-start fields, the nested buttons, and both the close
        // and switch-account button info.
        assertEquals(Arrays.asList(125, "Play in %before_start%", "%min%m%sec%s", "Verify", "exit_popup", "Switch"),
                Arrays.asList(copy.beforeStart, copy.beforeStartText, copy.beforeStartFormat, copy.actionItems.get(1).text, copy.popupInfo.action, copy.namedPopupInfo.text));

        AntiItem floating = (AntiItem) config.popups.get(1);
        assertEquals(2, floating.type);
        assertEquals(300, floating.moment);
        assertEquals("5 minutes left", floating.content);
        // Calling `size()` also shows that an item without buttons gets an empty list, not null.
        assertEquals(0, floating.actionItems.size());

        assertEquals(1, config.countdowns.size());
        AntiItem countdown = (AntiItem) config.countdowns.get(0);
        assertEquals(60, countdown.moment);
        assertEquals("1 minute left", countdown.content);
        // The `final` object's `time` and `func` are expected to land in `timeInfo`.
        assertEquals(5, countdown.timeInfo.time);
        assertEquals("exit_game", countdown.timeInfo.action);

        assertEquals("Offline", config.offlinePopup.title);
        assertEquals("OK", config.offlinePopup.actionItems.get(0).text);
    }

    @Test
    public void heartTimerTicksEveryIntervalRunsTaskAtItsMomentAndStopsWhenTimeIsUp() {
        final List<Integer> ticks = new ArrayList<>();
        final List<String> tasks = new ArrayList<>();
        AntiItem item = new AntiItem();
        item.moment = 5;
        item.content = "five left";
        heart.setCallback(new HeartTimer.HeartCallback() {
            @Override
            public void onTick(int elapsedSeconds) {
                ticks.add(elapsedSeconds);
            }

            @Override
            public void onTask(AntiItem task) {
                tasks.add(task.content + "@" + heart.elapsedSeconds);
            }
        });
        heart.elapsedSeconds = 0;
        // Twelve seconds left with a 3 s interval means ticks are due at 3, 6, 9 and 12 elapsed
        // seconds.
        heart.remainingTime = 12;
        heart.status = 0;
        heart.timeTasks.clear();
        heart.timeTasks.add(item);

        heart.start(3);
        // Advances 6.8 s of simulated time.
        idleFor(800 + 6 * 1000);
        assertEquals(Arrays.asList(3, 6), ticks);
        // The task with moment 5 is expected at elapsed 7, which is 12 minus 5, so its moment is
        // measured against the time remaining rather than the time elapsed.
        assertEquals(Arrays.asList("five left@7"), tasks);

        // At 12 s the remaining time is used up: one last tick, then the timer stays stopped.
        idleFor(10 * 1000);
        // The tick at 12 uses up the remaining time; the further idling adds no ticks and no
        // second task run.
        assertEquals(Arrays.asList(3, 6, 9, 12), ticks);
        assertEquals(1, tasks.size());
        assertEquals(false, heart.running);
    }

    @Test
    public void heartTimerPausedAndResumedWithinASecondTicksOnceASecond() {
        // With no callback set, the timer is expected to keep counting without failing.
        heart.setCallback(null);
        heart.elapsedSeconds = 0;
        heart.remainingTime = 100;
        heart.start(30);
        idleFor(800);
        heart.setPaused(true);
        // Pausing and resuming within the same second is expected to leave one per-second count
        // running.
        heart.setPaused(false);
        idleFor(3500);
        // After 4.3 s of simulated time in total, exactly 5 elapsed seconds are expected.
        assertEquals(5, heart.elapsedSeconds);
    }

    @Test
    public void countdownTicksDownToTheFinishedCall() {
        final List<String> calls = new ArrayList<>();
        CountdownTimer timer = CountdownTimer.getInstance();
        // For 3 seconds, four calls are expected: 3, 2 and 1 with finished false, then 0 with
        // finished true.
        timer.setRemainingSeconds(3);
        timer.setListener(new CountdownTimer.TickListener() {
            @Override
            public void onTick(boolean finished, int remaining) {
                calls.add(finished + ":" + remaining);
            }
        });
        timer.start();
        idleFor(10 * 1000);
        assertEquals(Arrays.asList("false:3", "false:2", "false:1", "true:0"), calls);
        // Once done on its own, it starts again with a new value.
        timer.setRemainingSeconds(1);
        timer.start();
        idleFor(3 * 1000);
        // The list is not cleared, so the second run's two calls follow the first run's four.
        assertEquals(Arrays.asList("false:3", "false:2", "false:1", "true:0", "false:1", "true:0"), calls);
    }
}
