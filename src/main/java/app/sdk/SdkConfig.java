/*
 * Process-wide singleton store for game and app settings, such as ids, names, icon, switches and
 * pay mode, read through getters and written through setters. It also holds initialize, the entry
 * point that installs CrashReporter. initialize keeps the application context, which later lets
 * getAppName and getAppLabel fall back to string resources when no value was set. Only the
 * initialized flag is atomic; the other instance fields are plain fields with no synchronization.
 */
package app.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import pay.PayType;

public class SdkConfig {

    /**
     * Static, so every reference to this config sees the same orientation, set through the
     * instance setter.
     */
    private static int screenOrientation;
    /**
     * Starts as false and changes only through setInitialized; initialize does not touch it.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    private String gameIcon;
    private int fcmSwitch;
    private String appName;
    private String closeTips;
    private String appId;
    private Context context;
    private String appLabel;
    private String gameName;
    private int ejection;
    private String channelId;
    /**
     * Defaults to PayType.PAY until setPayMode replaces it.
     */
    private PayType payMode = PayType.PAY;

    /**
     * The constructor is private, so InstanceHolder creates the only instance.
     */
    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        return InstanceHolder.instance;
    }

    public int getFcmSwitch() {
        return fcmSwitch;
    }

    public Context getContext() {
        return context;
    }

    public int getEjection() {
        return ejection;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public String getAppId() {
        return appId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getAppName() {
        // When the value is unset or empty, it is loaded from the app's string resources and
        // cached, so later calls return the cached string. Before initialize, the context is null
        // and the raw null or empty value is returned.
        if (TextUtils.isEmpty(appName) && context != null) {
            appName = context.getResources().getString(AppStringIds.appName);
        }

        return appName;
    }

    public String getCloseTips() {
        return closeTips;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public String getAppLabel() {
        // Uses the same lazy resource fallback as getAppName, with the same null or empty result
        // before initialize.
        if (TextUtils.isEmpty(appLabel) && context != null) {
            appLabel = context.getResources().getString(AppStringIds.appLabel);
        }

        return appLabel;
    }

    public boolean isInitialized() {
        return initialized.get();
    }

    public void setPayMode(PayType payMode) {
        this.payMode = payMode;
    }

    public void setFcmSwitch(int fcmSwitch) {
        this.fcmSwitch = fcmSwitch;
    }

    public void initialize(Context context) {
        // A null context leaves everything untouched, including the crash handler.
        if (context == null) {
            return;
        }

        // Stores the application context, so the singleton does not keep a short-lived Activity
        // that was passed in.
        this.context = context.getApplicationContext();
        // Double-checked creation, so concurrent first calls build only one CrashReporter.
        if (CrashReporter.instance == null) {
            synchronized (CrashReporter.class) {
                if (CrashReporter.instance == null) {
                    CrashReporter.instance = new CrashReporter();
                }
            }
        }
        // Install the crash reporter in front of the previously registered handler
        CrashReporter reporter = CrashReporter.instance;
        // Refreshed on every call, so crash logging always uses the latest application context.
        reporter.context = context.getApplicationContext();
        // Installed once: a later initialize must not capture the reporter as its own previous
        // handler.
        if (Thread.getDefaultUncaughtExceptionHandler() != reporter) {
            // Example: the first call captures the platform handler H and installs the reporter. A
            // second call finds the reporter already installed and leaves H as its delegate.
            reporter.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(reporter);
        }
    }

    public void setEjection(int ejection) {
        this.ejection = ejection;
    }


    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setInitialized(boolean v) {
        this.initialized.set(v);
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCloseTips(String closeTips) {
        this.closeTips = closeTips;
    }

    public void setScreenOrientation(int screenOrientation) {
        SdkConfig.screenOrientation = screenOrientation;
    }

    public static final class InstanceHolder {
        public static final SdkConfig instance = new SdkConfig();
    }
}
