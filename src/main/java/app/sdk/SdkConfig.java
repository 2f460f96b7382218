package app.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import pay.PayType;

/**
 * Process-wide SDK settings held in one lazily created instance; fields are plain, unsynchronized,
 * except the initialized flag.
 */
public class SdkConfig {

    /**
     * Static, so every reference to this config sees the same build number, set through the
     * instance setter.
     */
    private static int sdkBuildNumber;
    private AtomicBoolean initialized = new AtomicBoolean(false);
    private String appSecret;
    private int timeout;
    private String appName;
    private String deviceId;
    private String appId;
    private Context context;
    private String appLabel;
    private String appKey;
    private int logLevel;
    private String channelId;
    private PayType payMode = PayType.PAY;

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        return InstanceHolder.instance;
    }

    public int getTimeout() {
        return timeout;
    }

    public Context getContext() {
        return context;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * Falls back to the app string resource and caches it; stays null until initialize has stored
     * a context.
     */
    public String getAppName() {
        if (TextUtils.isEmpty(appName) && context != null) {
            appName = context.getResources().getString(AppStringIds.appName);
        }

        return appName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getSdkBuildNumber() {
        return sdkBuildNumber;
    }

    /**
     * Same lazy resource fallback as getAppName, cached after the first non-empty read.
     */
    public String getAppLabel() {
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

    public void setTimeout(int t) {
        this.timeout = t;
    }

    /**
     * A null context leaves everything unchanged. The application context is stored so no activity
     * is held for the process lifetime.
     */
    public void initialize(Context context) {
        if (context == null) {
            return;
        }

        this.context = context.getApplicationContext();
        // Double-checked creation keeps one shared reporter even if initialize runs on several
        // threads.
        if (CrashReporter.instance == null) {
            synchronized (CrashReporter.class) {
                if (CrashReporter.instance == null) {
                    CrashReporter.instance = new CrashReporter();
                }
            }
        }
        // Install the crash reporter in front of the previously registered handler
        CrashReporter reporter = CrashReporter.instance;
        reporter.context = context.getApplicationContext();
        // Installed once: a later initialize must not capture the reporter as its own previous
        // handler.
        if (Thread.getDefaultUncaughtExceptionHandler() != reporter) {
            reporter.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(reporter);
        }
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }


    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setInitialized(boolean v) {
        this.initialized.set(v);
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSdkBuildNumber(int sdkBuildNumber) {
        SdkConfig.sdkBuildNumber = sdkBuildNumber;
    }

    /**
     * Holder idiom: the instance is built on first getInstance call, thread-safely by class
     * loading.
     */
    public static final class InstanceHolder {
        public static final SdkConfig instance = new SdkConfig();
    }
}
