/*
 * Two static network helpers. reportInterfaceError sends an error report through ErrorReporter
 * with fixed action and business tags plus package and login headers. sendHeartbeat posts the
 * user's play duration to the heartbeat endpoint.
 */
package zenvario;

import java.util.HashMap;

import app.sdk.SdkComponents;
import app.sdk.SdkConfig;
import app.sdk.StringCodec;
import app.report.ErrorReporter;
import app.request.HttpRequester;
import app.util.UserInfo;

/**
 * 防沉迷数据上报工具类
 */
public final class ZenvaRioReporter {

    /**
     * 上报接口错误信息
     *
     * @param requestUrl 请求URL
     * @param errorCode  错误码
     * @param errorMsg   错误信息
     */
    public static void reportInterfaceError(String requestUrl, int errorCode, String errorMsg) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("requestUrl", requestUrl);
        params.put("errorCode", errorCode);
        params.put("errorMsg", errorMsg);
        params.put("action", "防沉迷接口请求");
        params.put("bizType", "anti");
        params.put("sdkVersion", "1.1.1.0");
        params.put("fcm_switch", SdkConfig.getInstance().getFcmSwitch());

        HashMap<String, String> headers = new HashMap<>();
        headers.put("packageName", SdkConfig.getInstance().getContext().getPackageName());
        headers.put("sdkVersion", "1.1.1.0");
        // The stored value is encoded before being sent as a header.
        headers.put("KBU", StringCodec.encode(UserInfo.getRawLoginState()));

        ErrorReporter.report(params, headers, null);
    }



    public static void sendHeartbeat(String token, long offset, AntiCheckCallback callback) {
        // Every value is made into a string by concatenation, so a null token is sent as the text
        // "null" and a duration of 90 as "90".
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("uid", UserInfo.getUserId() + "");
        params.put("token", token + "");
        params.put("duration", offset + "");

        String channel = SdkConfig.getInstance().getAppId();

        String url = "hykb/heartbeat";

        HttpRequester requestSender = new HttpRequester(SdkComponents.getInstance().getServiceUrls().getBaseUrl());
        ParamProvider supplier;
        // While the manager is active, the common-params supplier builds the headers, gid is the
        // channel id and ptid is 1012. Otherwise the device-info provider is used, gid stays the
        // app id and ptid is 1020.
        if(AntiAddictManager.getInstance().isActive()) {
            supplier = new CommonParamsSupplier();
            channel = SdkConfig.getInstance().getChannelId();
            SdkComponents.getInstance().getServiceUrls();
            params.put("ptid", "1012");
        } else {
            supplier = new DeviceInfoProvider();
            SdkComponents.getInstance().getServiceUrls();
            params.put("ptid", "1020");
        }

        params.put("gid",channel + "");
        supplier.reset();

        HashMap headers = supplier.buildParams();

        // The callback wrapper gets the same params map that was posted, so the listener sees
        // exactly what was sent.
        requestSender.post(url, params, headers,
                    new HeartbeatRequestCallback(callback, url, params));
    }
}
