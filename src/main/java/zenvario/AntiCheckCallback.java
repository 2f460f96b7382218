/*
 * Turns the raw HTTP reply of an anti-addiction check into ResultCallback calls. An HTTP error, an
 * empty body or a body that fails to parse becomes onError. Otherwise the JSON code and message go
 * into a ZenvaRioConfigManager whose data is a ZenvaRioConfig parsed from the result object, and
 * that object goes to onSuccess. HTTP errors, parse failures and replies with codes 401 to 403 are
 * also sent to ZenvaRioReporter, together with the URL with its query parameters appended.
 */
package zenvario;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

import app.sdk.AppStringIds;
import app.sdk.SdkConfig;
import app.callback.ResultCallback;
import app.result.ApiResult;
import app.http.HttpCallback;
import app.util.AntiLog;
import app.util.UrlBuilder;

/**
 * 查询防沉迷callback
 */

public final class AntiCheckCallback implements HttpCallback
{
    public final ResultCallback callback;
    /**
     * Kept only so log lines can use this checker's tag.
     */
    public final AntiTokenChecker checker;

    public AntiCheckCallback(AntiTokenChecker checker, ResultCallback callback)
    {
        this.checker = checker;
        this.callback = callback;
    }

    @Override
    public void onResponseError(String aUrl, Map<String, Object> params, int aCode, String aMsg)
    {
        AntiLog.info(AntiTokenChecker.getErrorTag(checker), "checkAnti onResponseError:" + aCode + ",errorMessage:" + aMsg);
        if (callback != null)
        {
            // The callback may be null; the error is still logged and reported.
            callback.onError(aCode, aMsg);
        }
        ZenvaRioReporter.reportInterfaceError(UrlBuilder.appendQuery(aUrl, params), aCode, aMsg);
    }

    @Override
    public void onResponseSuccess(String aUrl, Map<String, Object> params, String response)
    {
        AntiLog.info(AntiTokenChecker.getResponseTag(checker), "checkAnti onResponseSuccess:" + response);
        // An empty or null body counts as a failure with code -1 and a localized message, and
        // parsing is skipped; it is reported only when a callback is set.
        if (TextUtils.isEmpty(response))
        {
            if (callback != null)
            {
                callback.onError(-1, SdkConfig.getInstance().getContext().getString(AppStringIds.requestFailed));
                ZenvaRioReporter.reportInterfaceError(UrlBuilder.appendQuery(aUrl, params), -1, "response is empty");
            }
            return;
        }
        try
        {
            JSONObject object = new JSONObject(response);

            //解析code,message
            ApiResult antiResponse = new ZenvaRioConfigManager();
            // optInt and optString give 0 and an empty string when the keys are missing, so a body
            // without code reaches the switch as 0 and matches no case.
            antiResponse.setCode(object.optInt("code"));
            antiResponse.setMessage(object.optString("message"));
            AntiLog.info(AntiTokenChecker.getSuccessTag(checker), "code:" + antiResponse.getCode() + ":" + antiResponse.getMessage());
            //解析result
            ZenvaRioConfig config = new ZenvaRioConfig();
            antiResponse.setData(config);
            config.parse(object.optJSONObject("result"));

            // Codes 401, 402 and 403 are reported as interface errors, but unlike real failures
            // they still go on to onSuccess, so the caller sees the code.
            switch (antiResponse.getCode())
            {
                case 401:
                case 402:
                case 403:
                    ZenvaRioReporter.reportInterfaceError(UrlBuilder.appendQuery(aUrl, params), antiResponse.getCode(), antiResponse.getMessage());
                    break;
            }
            if (callback != null)
            {
                callback.onSuccess(antiResponse);
            }
        }
        catch (Exception e)
        {
            // The try also covers callback.onSuccess, so an exception thrown inside it lands here
            // and the caller then receives onError(-1, message) as well.
            if (callback != null)
            {
                callback.onError(-1, e.getMessage());
            }
            ZenvaRioReporter.reportInterfaceError(UrlBuilder.appendQuery(aUrl, params), -1, e.getMessage());
        }
    }
}
