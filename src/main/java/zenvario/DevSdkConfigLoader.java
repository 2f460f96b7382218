package zenvario;

import org.json.JSONException;

import app.sdk.SdkComponents;
import callbacks.ConfigLoader;

/**
 * Posts the alive-check parameters to a URL that is built once, when the class loads, from the
 * host config. HeartbeatResponseHandler parses the reply and forwards it to the given
 * ConfigLoadCallback.
 */
public final class DevSdkConfigLoader implements ConfigLoader {
    public static final String url = SdkComponents.getInstance().getServiceUrls().getHostConfig().url + "kuaibao/android/devsdk.php";

    public void load(ConfigLoadCallback callback) throws JSONException {
        SdkComponents.getInstance().getHttpClient().postJsonAsync(url,
                AliveRequest.buildCheckAliveParams(),
                new HeartbeatResponseHandler(callback));
    }

}
