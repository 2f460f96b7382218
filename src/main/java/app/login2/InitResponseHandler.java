/*
 * Turns the raw init HTTP response into an InitResult for the callback. The JSON code and msg are
 * always copied, and the data object fills a GameInfo only for codes 1000 and 1102. Empty bodies
 * and parse failures go to onError with code -1. Transport errors pass through unchanged.
 */
package app.login2;

import android.text.TextUtils;

import org.json.JSONObject;

import app.callback.ResultCallback;
import app.response.ResponseListener;
import app.sdk.AppStringIds;
import app.sdk.SdkConfig;
import app.util.AntiLog;

public final class InitResponseHandler implements ResponseListener {
    public final ResultCallback callback;
    public final InitPresenter owner;

    public InitResponseHandler(InitPresenter owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onResponseSuccess(String response) {
        AntiLog.info(InitPresenter.getSuccessLogTag(owner), "init onResponseSuccess response:" + response);
        // An empty or null body is reported as -1 with the localized empty-response text.
        if (TextUtils.isEmpty(response)) {
            if (callback != null) {
                callback.onError(-1, SdkConfig.getInstance().getContext().getString(AppStringIds.EMPTY_RESPONSE));
            }
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            InitResult result = new InitResult();
            result.setCode(jsonObject.optInt("code"));
            result.setMessage(jsonObject.optString("msg"));
            final GameInfo data = new GameInfo();
            result.setData(data);

            JSONObject jsonData = jsonObject.optJSONObject("data");
            // Other codes leave GameInfo unfilled and still reach onSuccess, so the presenter
            // decides how to treat them. If data is missing for 1000 or 1102, the parse throws and
            // ends in onError(-1).
            switch (result.getCode()) {
                case 1000:
                    data.parseFromJson(jsonData);
                    break;
                case 1102:
                    data.parseMaintenance(jsonData);
                    break;
            }
            if (callback != null) {
                callback.onSuccess(result);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(-1, e.getMessage());
            }
        }
    }

    @Override
    public final void onResponseError(int errorCode, String errorMsg) {
        AntiLog.info(InitPresenter.getErrorLogTag(owner), "init onResponseError code:" + errorCode + ",msg:" + errorMsg);
        if (callback != null) {
            callback.onError(errorCode, errorMsg);
        }
    }
}
