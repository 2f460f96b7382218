/*
 * Works over LoginPrefs using the SDK context from SdkConfig. The login state is one string,
 * userId|type|token, encoded with ByteCipher before storage and split on '|' when read. The
 * getters return field 0, 1 or 2, or "" when it is missing. The real-name status is an integer
 * stored under the user id, so each user keeps their own value.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

import app.sdk.ByteCipher;
import app.sdk.SdkConfig;

public class UserInfo {

    public static void clearLogin() {
        Context context = SdkConfig.getInstance().getContext();
        clearLoginInfo(context);
    }

    /**
     * A null context returns without touching storage; clearLogin passes whatever SdkConfig holds.
     */
    public static void clearLoginInfo(Context context) {
        if (context == null)
            return;

        LoginPrefs.clearLoginInfo(context);
    }

    /**
     * Returns 0 when no timestamp was saved.
     */
    public static long getLoginTimestamp() {
        Context context = SdkConfig.getInstance().getContext();
        return LoginPrefs.getTimestamp(context);
    }

    public static String getToken() {
        String state = getRawLoginState();

        String token = "";
        if (!TextUtils.isEmpty(state)) {
            // split takes a regex, so the bar is escaped. For "42|t|abc" the parts are ["42", "t",
            // "abc"] and the token is "abc".
            String[] params = state.split("\\|");
            // Fewer than three parts, for example "42|t", leaves the token "".
            if (params != null && params.length > 2) {
                token = params[2];
            }
        }
        return token;
    }

    public static String getLoginType() {
        String state = getRawLoginState();
        String type = "";
        if (!TextUtils.isEmpty(state)) {
            String[] params = state.split("\\|");
            // Needs at least two parts; "42" alone gives "".
            if (params != null && params.length > 1) {
                type = params[1];
            }
        }
        return type;
    }

    public static String getUserId() {
        String state = getRawLoginState();
        String userId = "";
        if (!TextUtils.isEmpty(state)) {
            String[] params = state.split("\\|");
            // Any non-empty state has at least one part, so this is the text before the first bar.
            if (params != null && params.length > 0) {
                userId = params[0];
            }
        }
        return userId;
    }

    public static int getIdcardStatus() {
        String userId = getUserId();
        // No user id means 0; otherwise the integer stored under that id, 0 if never set.
        return TextUtils.isEmpty(userId) ? 0 : LoginPrefs.getStoredInt(SdkConfig.getInstance().getContext(), userId);
    }

    public static String getNick() {
        Context context = SdkConfig.getInstance().getContext();
        return LoginPrefs.getNick(context);
    }

    /**
     * Every getter that parses the state goes through here, so each call reads and decodes the
     * preference again.
     */
    public static String getRawLoginState() {
        String state = LoginPrefs.getState(SdkConfig.getInstance().getContext());
        // 不记录登录态明文
        AntiLog.info("", "state:" + (TextUtils.isEmpty(state) ? "" : "***"));
        return state;
    }

    public static boolean isFromPaid() {
        Context context = SdkConfig.getInstance().getContext();
        return LoginPrefs.isFromPaid(context);
    }

    public static void setLoginTimestamp(long time) {
        Context context = SdkConfig.getInstance().getContext();
        LoginPrefs.setTimestamp(context, time);
    }

    /**
     * Parses the user id as getUserId does; without one the status is not stored.
     */
    public static void setIdcardStatus(int status) {
        String state = getRawLoginState();
        String userId = "";
        if (!TextUtils.isEmpty(state)) {
            String[] params = state.split("\\|");
            if (params != null && params.length > 0) {
                userId = params[0];
            }
        }

        if (!TextUtils.isEmpty(userId)) {
            LoginPrefs.putStoredInt(SdkConfig.getInstance().getContext(), userId, status);
        }
    }

    /**
     * A new anti-addiction session starts from an unknown real-name status.
     */
    public static void prepareZenvaRio() {
        // Does nothing when no user is stored, since setIdcardStatus needs a user id.
        setIdcardStatus(0);
    }

    public static void setNick(String nick) {
        Context context = SdkConfig.getInstance().getContext();
        LoginPrefs.setNick(context, nick);
    }

    /**
     * Fields are joined with '|' in the order getUserId, getLoginType and getToken expect; null
     * arguments become "null".
     */
    public static void saveLoginInfo(String userId, String type, String token) {
        String state = userId + "|" + type + "|" + token;
        if (state != null) {
            byte[] bytes = state.getBytes();
            try {
                // The encoded bytes are read as US-ASCII to make a string for SharedPreferences;
                // getState decodes them back.
                state = new String(ByteCipher.encode(bytes), "US-ASCII");
            } catch (UnsupportedEncodingException e) {
                // US-ASCII is guaranteed to be available.
                throw new AssertionError(e);
            }
        }
        // Only the state is replaced; nick and timestamp keep their values.
        LoginPrefs.setState(SdkConfig.getInstance().getContext(), state);
    }

}
