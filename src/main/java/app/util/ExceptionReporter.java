/*
 * Handles a crash. It builds a text header of process and thread ids and sends it, with the
 * throwable's message, to ErrorReporter. It then writes the header plus stack traces to a
 * timestamped file in the app's external "logs" directory.
 */
package app.util;

import android.content.Context;
import android.os.Process;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.report.ErrorReporter;

public class ExceptionReporter {

    //用于格式化日期,作为日志文件名的一部分
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Overwritten on every logCrash call and shared across threads; holds the last header built.
     */
    public static String deviceInfo;

    /**
     * Wraps the text in a map with fixed action and bizType entries and passes it to
     * ErrorReporter.report with both other arguments null.
     */
    public static void reportError(String log) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("errorMsg", log);
        map.put("action", "崩溃日志上报");
        map.put("bizType", "common");
        ErrorReporter.report(map, null, null);
    }

    public static void logCrash(Context context, Throwable throwable) {

        // Records both the calling thread and the main looper's thread, so a reader can tell
        // whether the crash happened on the main thread.
        deviceInfo = "该App信息:\n" + "进程号:" + Process.myPid() + "\n"
                + "当前线程号:" + Process.myTid() + "\n"
                + "当前调用该进程的用户号:" + Process.myUid() + "\n"
                + "当前线程ID:" + Thread.currentThread().getId() + "\n"
                + "当前线程名称:" + Thread.currentThread().getName() + "\n"
                + "主线程ID:" + context.getMainLooper().getThread().getId() + "\n"
                + "主线程名称:" + context.getMainLooper().getThread().getName() + "\n"
                + "主线程优先级:" + context.getMainLooper().getThread().getPriority()

                + "\n\n";

        // Reporting comes before any file work, so it still runs when external storage is
        // unavailable; a null message is appended as the text "null".
        reportError(deviceInfo + throwable.getMessage());

        PrintWriter pw = null;

        try {
            File dir = context.getExternalFilesDir("logs");
            if (dir == null) {
                return;
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String time = dateFormat.format(new Date(System.currentTimeMillis()));
            // The name embeds the full yyyy-MM-dd HH:mm:ss time, so two crashes in the same second
            // map to one file. FileWriter opens it without append, and the later crash replaces
            // the earlier one.
            String fileName = context.getPackageName() + "_" + time + ".txt";

            File file = new File(dir, fileName);
            // An existing file is reused; if createNewFile reports failure, nothing is written.
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    return;
                }
            }

            pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));

            pw.println(deviceInfo);

            throwable.printStackTrace(pw);

            // Reuses the parameter to walk the cause chain, printing each cause's own trace after
            // the top-level one until getCause returns null.
            while ((throwable = throwable.getCause()) != null) {
                throwable.printStackTrace(pw);
            }
        } catch (Exception e) {
            // Any I/O failure is only printed; the PrintWriter is still closed in finally.
            e.printStackTrace();
        } finally {
            if (pw != null) {
                pw.close();
            }
        }
    }
}
