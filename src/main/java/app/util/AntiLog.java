/*
 * Writes log lines to a per-day file in the app's external "logs" directory, and to Logcat when
 * debugEnabled is set. cleanOldLogs removes old files from that directory on BackgroundExecutor.
 * Both file writing and cleanup stop when writeEnabled is false. The context comes from SdkConfig
 * each time, so nothing is written until it is set.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.sdk.SdkConfig;

/**
 * 日志工具类
 */
public class AntiLog {
    //控制日志开关
    public static boolean debugEnabled = false;
    /**
     * Gates both writeLog and cleanOldLogs; the Logcat output is controlled separately.
     */
    public static boolean writeEnabled = true;

    /**
     * Caches the day string and file name so the name is rebuilt only when the day changes; shared
     * static state.
     */
    public static String lastLogDate;
    public static String logFileName;

    /**
     * SimpleDateFormat is not thread-safe; these formats are used from writeLog while it holds the
     * class lock.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    public static File getLogDir(Context context) {
        if (context == null) {
            return null;
        }

        // Returns null when external storage is unavailable, and callers then skip writing.
        File dir = context.getExternalFilesDir("logs");
        if (dir == null) {
            return null;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getLogFileName(Context context, Date date) {
        String day = dateFormat.format(date);
        // The name is the package name + "_anti_" + yyyyMMdd + ".txt"; it is rebuilt only when the
        // formatted day differs from the cached one.
        if (!day.equals(lastLogDate)) {
            lastLogDate = day;
            logFileName = context.getPackageName() + "_anti_" + day + ".txt";
        }
        return logFileName;
    }

    /**
     * Synchronized so lines from concurrent threads neither interleave in the file nor race on the
     * cached name.
     */
    public static synchronized void writeLog(String level, String tag, String msg) {
        if (!AntiLog.writeEnabled) {
            return;
        }

        Date time = new Date();
        Context context = SdkConfig.getInstance().getContext();
        if (context == null) {
            return;
        }
        String fn = getLogFileName(context, time);

        FileOutputStream output = null;
        try {
            File dir = getLogDir(context);
            if (dir != null) {
                // Opened in append mode, so each call adds one line to the day's file.
                output = new FileOutputStream(dir + "/" + fn, true);
                // Line format: level, time as HH:mm:ss, tag, message, separated by spaces and
                // ending in a newline.
                String format = level + " " + timeFormat.format(time)
                        + " " + tag + " " + msg + "\n";
                output.write(format.getBytes());
                output.flush();
            }
        } catch (Exception e) {
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void cleanOldLogs() {
        if (!writeEnabled) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = SdkConfig.getInstance().getContext();
                    if (context != null) {
                        for (File f : getLogDir(context).listFiles()) {
                            final String name = f.getName();
                            // Matches every file that starts with the package name, which also
                            // covers the crash files ExceptionReporter writes to the same
                            // directory.
                            if (name.startsWith(context.getPackageName())) {
                                // 20 days is 1,728,000,000 ms, which still fits in an int before
                                // being subtracted from the long time.
                                long old = System.currentTimeMillis() - (20 * 24 * 60 * 60 * 1000);
                                if (f.lastModified() < old) {
                                    f.delete();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public static void error(String tag, String msg) {
        writeLog("ERROR", tag, msg);

        // Logcat tags get an "Anti_" prefix; the file line uses the plain tag.
        if (debugEnabled) {
            Log.e("Anti_" + tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        writeLog("INFO", tag, msg);

        if (debugEnabled) {
            Log.i("Anti_" + tag, msg);
        }
    }
}
