/*
 * Process-wide uncaught-exception handler that prints and logs a crash through ExceptionReporter,
 * then passes the same thread and throwable to the handler it was installed over.
 * SdkConfig.initialize creates the single instance, fills in context and defaultHandler, and
 * registers it as the default handler.
 */
package app.sdk;

import android.content.Context;

import app.util.ExceptionReporter;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {

    public Thread.UncaughtExceptionHandler defaultHandler;
    public Context context;

    public static CrashReporter instance;

    public final void uncaughtException(Thread t, Throwable ex) {
        // A throwable whose localized message is null is neither printed nor logged, but it is
        // still forwarded below.
        if (ex != null && ex.getLocalizedMessage() != null) {
            ex.printStackTrace();

            ExceptionReporter.logCrash(context, ex);
        }

        // With no previous handler captured, nothing else runs after logging.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, ex);
        }
    }
}
