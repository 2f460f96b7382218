/*
 * Builds the fixed parameter map for a request: the package name, a constant SDK version string
 * and the encoded user id under KBU, all as strings, with a reset that does nothing.
 */
package zenvario;

import java.util.HashMap;

import app.sdk.SdkConfig;
import app.sdk.StringCodec;
import app.util.CommonParams;
import app.util.UserInfo;

public final class DeviceInfoProvider implements ParamProvider
{
    @Override
    public void reset()
    {

    }

    @Override
    public HashMap buildParams()
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("packageName", SdkConfig.getInstance().getContext().getPackageName());
        params.put("sdkVersion", "1.1.0.0");
        // The user id is passed through StringCodec.encode before it is sent as KBU.
        params.put("KBU", StringCodec.encode(UserInfo.getUserId()));
        // CommonParams.report receives the finished map before it is returned.
        CommonParams.report(params);
        return params;
    }
}
