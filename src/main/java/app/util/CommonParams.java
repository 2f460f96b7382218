/*
 * Passes a parameter map to SdkComponents.prepareParams, after fetching the SDK context from
 * SdkConfig.
 */
package app.util;

import java.util.Map;

import app.sdk.SdkComponents;
import app.sdk.SdkConfig;

public class CommonParams {
    public static void report(Map<String, String> params) {

        SdkConfig.getInstance().getContext();
        SdkComponents.getInstance().prepareParams(params);
    }

}
