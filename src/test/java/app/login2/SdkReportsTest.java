/*
 * Checks the SDK's logging and error reporting. An uncaught exception after login is written to a
 * log file, reported to the server and passed on to the earlier handler. Init writes a daily log
 * and deletes old ones, and an auth failure is posted with its code, message and biz type.
 */
package app.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;

public class SdkReportsTest extends SdkTestBase {

    @Test
    public void crashIsLoggedAndReported() throws Exception {
        Throwable[] passedOn = new Throwable[1];
        // Installed before init. It records the crash only if the handler in place after init
        // forwards the throwable to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
        init("10001");
        HykbSdk.login(activity);
        RuntimeException crash = new RuntimeException("boom");

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        await(() -> !server.reports().isEmpty());

        assertSame(crash, passedOn[0]);
        // Files with _anti_ in their names are the daily logs, so filtering them out leaves
        // exactly the crash log.
        File[] logs = activity.getExternalFilesDir("logs").listFiles((dir, name) -> !name.contains("_anti_"));
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("RuntimeException: boom"));
        Map<String, String> report = server.reports().get(0);
        assertEquals("崩溃日志上报", report.get("action"));
        assertTrue(report.get("errorMsg").endsWith("boom"));
    }

    @Test
    public void dayLogIsWrittenAndOldLogsCleaned() throws Exception {
        File dir = activity.getExternalFilesDir("logs");
        dir.mkdirs();
        File old = new File(dir, activity.getPackageName() + "_anti_20000101.txt");
        old.createNewFile();
        // Dates the file 21 days back so that init's cleanup deletes it.
        old.setLastModified(System.currentTimeMillis() - 21L * 24 * 3600 * 1000);

        init("10001");
        await(() -> !old.exists());

        assertFalse(old.exists());
        // Today's log is named after the package with _anti_ and the date as yyyyMMdd, so the
        // expected path is rebuilt from the current date.
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        File log = new File(dir, activity.getPackageName() + "_anti_" + day + ".txt");
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("initSdk"));
    }

    @Test
    public void authFailureIsReported() throws Exception {
        // Called without init; the report still reaches the server, and its errorCode comes back
        // as the string 2002.
        SdkRequests.reportAuthFailure(2002, "denied");
        await(() -> !server.reports().isEmpty());

        Map<String, String> report = server.reports().get(0);
        assertEquals("/sdk/error/report", report.get("path"));
        assertEquals("2002", report.get("errorCode"));
        assertEquals("denied", report.get("errorMsg"));
        assertEquals("login", report.get("bizType"));
    }
}
