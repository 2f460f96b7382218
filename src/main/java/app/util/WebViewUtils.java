/*
 * Enables JavaScript, DOM storage and wide-viewport layout on a WebView, and tears one down by
 * detaching it before destroying it.
 */
package app.util;

import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings for the SDK's pages and the release of a WebView.
 */
public class WebViewUtils {

    public static void initSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    public static void destroy(WebView webView) {
        if (webView == null) {
            return;
        }
        // Detaching first keeps the destroyed view out of the layout; a missing or non-ViewGroup
        // parent skips this step.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
    }
}
