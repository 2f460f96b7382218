/*
 * Builds a new map with the app's package name and a fixed SDK version string, passes it to
 * CommonParams.report, and then returns it; reset does nothing.
 */
package zenvario;

import android.content.Context;

import java.util.HashMap;

import app.sdk.SdkConfig;
import app.util.CommonParams;

public final class CommonParamsSupplier implements ParamProvider {
    @Override
    public HashMap buildParams() {
        HashMap<String, String> params = new HashMap<>();
        Context context = SdkConfig.getInstance().getContext();
        String bundleId = context.getPackageName();
        params.put("packageName", bundleId);
        params.put("sdkVersion", "1.1.0.0");
        CommonParams.report(params);
        return params;
    }

    @Override
    public void reset() {
    }
}
