/*
 * Static Android helpers: version-code checks through PackageManager for a host package and a map
 * plugin package, signing-certificate digests, foreground and process checks, and launching URLs
 * with ACTION_VIEW. Every version check goes through getPackageVersionCode or getHostVersionCode.
 * Both return -1 on failure, so a missing package fails any at-least comparison with a positive
 * threshold.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Process;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import app.config.UrlConfig;

public class ActivityUtil {

    // 地图插件
    private static final String MAP_PLUGIN_NAME = "com.hykb.yuanshenmap";

    /**
     * @return 是否为支持地图插件功能的版本
     */
    public static boolean isMapPluginSupported(Context context) {
        // Needs plugin version code 46 or higher; a plugin that is not installed gives -1 and
        // false.
        return isPackageVersionAtLeast(context, MAP_PLUGIN_NAME, 46);
    }

    /**
     * @return 是否为最新的地图插件版本
     */
    public static boolean isMapPluginLatest(Context context) {
        // Same check with threshold 70; a version between 46 and 69 is supported but not latest.
        return isPackageVersionAtLeast(context, MAP_PLUGIN_NAME, 70);
    }

    /**
     * @return 宿主应用版本是否不低于237
     */
    public static boolean isHostVersionOk(Context context) {
        return isHostVersionAtLeast(context, 237);
    }

    public static boolean isClientInstalled(Context context) {
        // Installed means the host lookup did not fall back to -1.
        return getHostVersionCode(context) != -1;
    }

    public static boolean isHostVersionAtLeast(Context context, long v) {
        return getHostVersionCode(context) >= v;
    }

    public static boolean isPackageVersionAtLeast(Context context, String name, long v) {
        return getPackageVersionCode(context, name) >= v;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 获取宿主应用版本号, 错误返回-1.
     *
     * @return 版本号
     */
    public static long getHostVersionCode(Context context) {
        // NameNotFoundException and a NoSuchMethodError from the version accessor both fall
        // through to -1.
        try {
            PackageInfo pinfo = context.
                    getPackageManager().getPackageInfo("com.xmcy.hykb", 0);
            // getLongVersionCode exists from API 28 (P); older releases only have the int
            // versionCode field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return pinfo.getLongVersionCode();
            } else {
                return pinfo.versionCode;
            }
        } catch (Exception | NoSuchMethodError e) {
        }

        return -1;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getAppSignatureSha1(Context context) {
        String pn = context.getApplicationContext().getPackageName();
        Signature[] ss = ActivityUtil.getSignatures(context, pn);
        // Digests only the first entry of the signature array.
        return digestSignature(ss[0], "SHA1");
    }

    /**
     * 用指定算法对签名做摘要并返回十六进制结果
     */
    public static String digestSignature(Signature s, String algorithm) {
        byte[] bytes = s.toByteArray();

        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            if (md != null) {
                byte[] digest = md.digest(bytes);
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    // OR-ing with 0x100 forces three hex digits, so substring(1, 3) keeps two,
                    // zero-padded. Byte 0x0A gives "10a" then "0a"; byte -1 gives "1ff" then "ff".
                    String hex = Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3);
                    sb.append(hex);
                }
                return sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Returned when the algorithm name is unknown to MessageDigest.
        return "error!";
    }

    /**
     * 获取签名信息
     */
    public static Signature[] getSignatures(Context mContext, String packageName) {
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);

            return packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Null when the package is not found.
        return null;
    }

    /**
     * @return 版本号, 未找到或获取失败返回-1
     */
    public static long getPackageVersionCode(Context context, String name) {
        // Same lookup as getHostVersionCode, but for any package name.
        try {
            PackageInfo pinfo = context.
                    getPackageManager().getPackageInfo(name, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return pinfo.getLongVersionCode();
            } else {
                return pinfo.versionCode;
            }
        } catch (Exception | NoSuchMethodError e) {
        }

        return -1;
    }

    public static boolean isAppInBackground(Context context) {
        // Starts as background and flips only if a process with foreground importance lists this
        // package in its pkgList.
        boolean isInBackground = true;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }
        return isInBackground;
    }

    public static boolean isSandboxed(Context context) {
        try {
            Class<?> serviceManagerClass = context.getClassLoader().loadClass("android.os.ServiceManager");
            Method getService = serviceManagerClass.getDeclaredMethod("getService", String.class);
            getService.setAccessible(true);
            // Loads android.os.ServiceManager by reflection and fetches the wifi service object.
            // The string form of that object's class loader is then searched for either package
            // name.
            Object wifiService = getService.invoke(serviceManagerClass, Context.WIFI_SERVICE);
            String s = wifiService.getClass().getClassLoader().toString();
            return s.contains(MAP_PLUGIN_NAME)
                    || s.contains("com.xmcy.hykb");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any reflection failure or missing service ends here as false.
        return false;
    }

    public static void finishAndKillProcesses(Activity act) {
        if (act == null) {
            return;
        }

        Context context = act.getApplicationContext();
        // The activity is finished first. Then every process in the running list except the
        // caller's own pid is killed, so the current process is left alive.
        act.finish();

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo pi : am.getRunningAppProcesses()) {
            if (pi.pid == Process.myPid()) {
                continue;
            }
            Process.killProcess(pi.pid);
        }
    }

    public static void openDownloadPage(Context context) {
        ActivityUtil.openUrl(context, UrlConfig.getInstance().getDownloadUrl());
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);

        // 检查能否打开页面
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            // Starts only when resolveActivity found a handler, so an unhandled URL raises no
            // ActivityNotFoundException; otherwise nothing happens.
            context.startActivity(intent);
        }
    }

}
