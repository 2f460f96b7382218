/*
 * Stores and reads single values in a private SharedPreferences file, picking the typed accessor
 * from the runtime type of the value or of the default.
 */
package com.cocos.game.launch;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储：应用的 SharedPreferences 中存取简单值。
 * A value is read back with the type of the default given to get.
 */
public class SPUtil {

    static final String FILE_NAME = "game_settings";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Any other type, Long and Float included, is saved as String.valueOf text; a null
            // value is stored as "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply queues the write to disk and returns at once.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        }
        // A key stored as a boolean or int but read with a String or null default makes
        // SharedPreferences throw ClassCastException.
        return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }
}
