/*
 * Reads and writes login data in a SharedPreferences file whose name ends with the SDK app id, so
 * each app id keeps separate data. Keys are timestamp, nick, state, from_paid (only read here) and
 * integer entries under caller-chosen names. State is stored as given and run through
 * ByteCipher.decode when read; UserInfo supplies the encoded form. Writes use commit, which blocks
 * until the file is written and returns whether it succeeded.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.sdk.ByteCipher;
import app.sdk.SdkConfig;

// SharedPreferences
public class LoginPrefs {

    public static String getPrefsName() {
        return "hykb_login_info" + SdkConfig.getInstance().getAppId();
    }

    /**
     * Resets timestamp, state and nick only; from_paid and the integer entries are kept.
     */
    public static void clearLoginInfo(Context context) {
        setTimestamp(context, 0L);
        setState(context, "");
        setNick(context, "");
    }

    public static long getTimestamp(Context context) {
        SharedPreferences setting = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        return setting.getLong("timestamp", 0);
    }

    public static boolean isFromPaid(Context context) {
        SharedPreferences setting = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        return setting.getBoolean("from_paid", false);
    }

    /**
     * Returns 0 when the key is absent; UserInfo uses user ids as keys here.
     */
    public static int getStoredInt(Context context, String key) {
        SharedPreferences setting = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        return setting.getInt(key, 0);
    }

    public static String getNick(Context context) {
        SharedPreferences setting = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        return setting.getString("nick", "");
    }

    public static String getState(Context context) {
        SharedPreferences setting = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        String state = setting.getString("state", "");
        if (state == null)
            return null;

        // Missing state defaults to "". Its bytes go through ByteCipher.decode and are rebuilt
        // into a string with the platform charset.
        byte[] bytes = ByteCipher.decode(state.getBytes());
        state = new String(bytes);

        return state;
    }

    public static boolean setTimestamp(Context context, long timestamp) {
        SharedPreferences setting = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putLong("timestamp", timestamp);
        return editor.commit();
    }

    public static boolean putStoredInt(Context context, String key, int val) {
        SharedPreferences setting = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putInt(key, val);
        return editor.commit();
    }

    public static boolean setNick(Context context, String nick) {
        SharedPreferences setting = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString("nick", nick);
        return editor.commit();
    }

    /**
     * Stores the string unchanged; clearLoginInfo writes "" through here.
     */
    public static boolean setState(Context context, String state) {
        SharedPreferences setting = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();

        editor.putString("state", state);

        return editor.commit();
    }
}
