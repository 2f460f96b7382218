package app.report;

import java.util.Map;

import app.config.UrlConfig;
import app.sdk.SdkComponents;
import callback.ResponseCallback;

/**
 * Posts an error report: the report fields as the form, the common parameters as headers.
 */
public final class ErrorReporter {

    public static void report(Map<String, Object> params, Map<String, String> headers, ResponseCallback callback) {
        SdkComponents.getInstance().getHttpClient().postAsync(UrlConfig.getInstance().getReportUrl(), params, headers, callback);
    }
}
