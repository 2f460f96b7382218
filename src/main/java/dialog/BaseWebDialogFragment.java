/*
 * Hosts a WebView in a dialog that fills the screen. initView binds the WebView, then initData
 * gives it a transparent background and logging clients, exposes a JsLoginBridge to page script,
 * and loads getUrl. Login and real-name callbacks from the bridge reach the empty LoginListener
 * methods, which subclasses may override. onStart widens the window to full screen after the base
 * sizing, and onDestroy releases the WebView.
 */
package dialog;

import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.login.JsLoginBridge;
import app.sdk.LayoutIds;
import app.sdk.ViewIds;
import app.util.AntiLog;
import app.util.WebViewUtils;

public abstract class BaseWebDialogFragment extends BaseAntiDialog implements JsLoginBridge.LoginListener {


    public WebView webView;

    @Override
    public void onLoginClose() {

    }

    @Override
    public void onLoginCallback(String json, int code, String msg) {

    }

    @Override
    public void onRealNameCallback(int code, String msg) {

    }

    @Override
    public void onRealNameClose(int code, String msg) {

    }

    @Override
    public int getBackgroundResId() {
        // 0 makes the base class skip setBackgroundResource, so the layout's own background stays.
        return 0;
    }

    @Override
    public int getLayoutResId() {
        return LayoutIds.webDialog;
    }

    @Override
    public void initData() {
        super.initData();

        WebViewUtils.initSettings(webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Clearing both the colour and the drawable alpha lets whatever lies under the page show
        // through.
        webView.getBackground().setAlpha(0);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                AntiLog.info(tag, "onConsoleMessage consoleMessage = " + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                AntiLog.info(tag, "onConsoleMessage message = " + message);
                super.onConsoleMessage(message, lineNumber, sourceID);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                AntiLog.info(tag, "onPageFinished url:" + url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Logged in place of error details when error is null.
                String errorInfo = "网页加载失败";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AntiLog.info(tag, "onReceivedError：" + "request = " + request.getUrl() + " - " + "error" + (error != null ? (error.getErrorCode() + "-" + error.getDescription()) : errorInfo));
                } else {
                    AntiLog.info(tag, "onReceivedError：" + "error" + (error != null ? error.toString() : errorInfo));
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any page with a certificate error is not loaded, because the load is cancelled.
                handler.cancel();
            }
        });
        JsLoginBridge jsBridge = new JsLoginBridge(getActivity(), this);
        // Page script calls the bridge under this global name, and its results come back to this
        // fragment through LoginListener.
        webView.addJavascriptInterface(jsBridge, "HykbJsInterface");

        String url = getUrl();
        AntiLog.info(tag, "url:" + url);
        // Runs during onCreateView, so getUrl must return its value before the view is created.
        webView.loadUrl(url);
    }

    public abstract String getUrl();


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        webView = findView(ViewIds.webView);
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy, while the fragment is still alive.
        WebViewUtils.destroy(webView);
        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // super.onStart runs first, so this full-screen size replaces the getWidth and
            // getHeight sizing.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void hideSystemUi() {
        // Leaves out the base version's two layout-fullscreen flags, so content is not laid out
        // behind the system bars.
        getDialog().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

}
