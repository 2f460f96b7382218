/*
 * Exposes methods to page JavaScript in a WebView. Login and real-name callbacks are logged, then
 * forwarded to the LoginListener on the main thread. Link requests open pages through
 * ActivityUtil. The context and listener come from the constructor and are not reassigned here.
 */
package app.login;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import app.util.ActivityUtil;
import app.util.AntiLog;
import app.util.TaskDispatcher;

/**
 * 与html页面交互的回调
 */
public class JsLoginBridge {

    private final String tag = this.getClass().getSimpleName();
    private Context context;
    private LoginListener listener;
    
    public JsLoginBridge(Context context, LoginListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Receiver for the page's events; each method is called on the main thread by the bridge
     * method of the same name.
     */
    public interface LoginListener {
        void onLoginCallback(String json, int code, String msg);

        void onRealNameCallback(int code, String msg);

        void onLoginClose();

        void onRealNameClose(int code, String msg);
    }

    /**
     * 登录回调，参数为用户信息、状态码和消息
     */
    @JavascriptInterface
    public void onLoginCallback(String json, int code, String msg) {
        // JavaScript-interface methods run on a WebView background thread, so the listener call is
        // posted to the main handler. The listener null check happens when the posted task runs,
        // after the current main-thread message.
        AntiLog.error(tag, "code= " + code + "json=" + json + "====msg==" + msg);
        TaskDispatcher.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLoginCallback(json, code, msg);
                        }
                    }
                });

    }

    /**
     * 登录页面关闭按钮回调
     */
    @JavascriptInterface
    public void onLoginClose() {
        Log.e(tag,"onLoginClose");
        TaskDispatcher.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLoginClose();
                        }
                    }
                });
    }

    /**
     * 实名认证回调，参数为状态码和消息
     */
    @JavascriptInterface
    public void onRealNameCallback(int code, String msg) {
        AntiLog.error(tag, "onRealNameCallback= "+code+"===msg="+msg);
        TaskDispatcher.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRealNameCallback(code, msg);
                        }
                    }
                });
    }

    /**
     * 实名认证关闭回调
     */
    @JavascriptInterface
    public void onRealNameClose(int code, String msg) {
        AntiLog.error(tag,"onRealNameClose code:"+code+",msg:"+msg);
        TaskDispatcher.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRealNameClose(code, msg);
                        }
                    }
                });
    }

    /**
     * 用外部页面打开链接
     */
    @JavascriptInterface
    public void onJumpToWeb(String url) {
        AntiLog.error(tag, "onJumpToWeb= "+url);
        // Only http and https links are passed on; anything else is dropped silently.
        if (!isWebUrl(url)) {
            return;
        }
        ActivityUtil.openUrl(context, url);
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * 跳转下载页面
     */
    @JavascriptInterface
    public void onJumpToDownloadApp() {
        AntiLog.error(tag, "onJumpToDownloadApp= ");
        // Opens the download URL from UrlConfig with an external handler, if one resolves.
        ActivityUtil.openDownloadPage(context);
    }
}
