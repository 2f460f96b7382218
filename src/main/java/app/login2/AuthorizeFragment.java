/*
 * Opens another app's authorization activity as soon as the fragment is created and forwards the
 * result to the login presenter. launchAuthorize needs an app id in SdkConfig and sends the game's
 * name, icon and an encrypted signature string. onActivityResult matches request code 1001 and
 * passes the result to the presenter, which it reaches through the handler given to setListener.
 */
package app.login2;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import app.sdk.SdkConfig;
import app.sdk.StringCodec;
import app.util.ActivityUtil;
import app.util.AntiLog;

/**
 * 用于处理快爆APP释放的授权页面
 * 作用: 完成app授权的start和result的交互
 */

public final class AuthorizeFragment extends Fragment {

    public interface AuthorizeListener {

    }

    /**
     * Filled only through setListener, which takes an AuthorizeHandler; onActivityResult casts it
     * back to that type to reach the presenter.
     */
    public AuthorizeListener authListener;

    /**
     * 调起快爆app授权
     */
    public final void launchAuthorize() {
        String appId = SdkConfig.getInstance().getAppId();
        if (TextUtils.isEmpty(appId)) {
            AntiLog.error("login", "SDK未进行初始化或者SDK初始化配置信息获取失败！");
            return;
        }
        Intent intent = new Intent();
        ComponentName component = new ComponentName("com.xmcy.hykb", "com.xmcy.hykb.app.ui.mine.AuthorizeUserActivity");
        intent.setComponent(component);
        intent.putExtra("app_id", appId);
        intent.putExtra("app_name", SdkConfig.getInstance().getGameName());
        intent.putExtra("app_icon", SdkConfig.getInstance().getGameIcon());
        String signInfo = ActivityUtil.getAppSignatureSha1(getActivity());
        AntiLog.info("m3839", signInfo);
        // sign_info is the encrypted form of an encoded constant followed by the value from
        // getAppSignatureSha1 for the host activity.
        String info = StringCodec.encrypt(StringCodec.encode("U0ZsTFFpdE1UMGRKVGcK") + signInfo);
        intent.putExtra("sign_info", info);
        intent.putExtra("user_info_sdk_quest", "login_from_purchasesdk");
        // The request code 1001 is matched again in onActivityResult, so both must change
        // together.
        startActivityForResult(intent, 1001);
    }

    public final void setListener(LoginController.AuthorizeHandler authListener) {
        this.authListener = authListener;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (authListener != null) {
                ((LoginController.AuthorizeHandler) authListener).controller.presenter.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Authorization starts as soon as the fragment is created; with no app id, launchAuthorize
        // only logs an error and no result ever arrives.
        launchAuthorize();
    }
}
