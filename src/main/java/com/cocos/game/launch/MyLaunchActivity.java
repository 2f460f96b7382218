/*
 * Launch screen that gates the game behind a privacy agreement. A flag saved through SPUtil
 * records acceptance. When the flag is set, AppActivity starts at once and this screen finishes.
 * Otherwise MyPrivacyDialog shows, and its buttons can open yhxy.html or yszc.html from assets in
 * a WebView overlay, accept and continue, or finish. The overlay's exit button brings the dialog
 * back.
 */
package com.cocos.game.launch;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cocos.game.AppActivity;
import com.hy.xiuxian.R;
import com.unity.xk.LaunchHook;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MyLaunchActivity extends Activity {

    private MyPrivacyDialog _agrementDialog = null ;

    /**
     * Preference key for the acceptance flag; it is written true only when dialog item 3 is
     * chosen.
     */
    private static String _agreedSymbol = "AGREE_HQ_SERVICE";

    private FrameLayout _bgLayout =  null;


    private TextView _titleTxt = null;
    private WebView _webView = null;
    private Button _exitBtn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchHook.attach(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_launch);

        initShow();

        // initShow runs first because the dialog's click handler calls loadContent, which uses the
        // views found there.
        initDialog();
    }


    /**
     * 找到获得对应的控件
     */
    private void initShow()
    {
        _bgLayout = (FrameLayout) findViewById(R.id.launch_con_node);
        _titleTxt = (TextView)findViewById(R.id.launch_title);
        _exitBtn = (Button)findViewById(R.id.launch_exitBtn);
        _exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // _agrementDialog stays null when the flag was already set, hence the check; the
                // overlay is hidden either way.
                if(_agrementDialog != null) _agrementDialog.show();
                _bgLayout.setVisibility(View.GONE);
            }
        });
        _webView = (WebView) findViewById(R.id.launch_WebView);

        // 设置 WebView 对象：
        WebSettings webSettings = _webView.getSettings();
        // 设置可以允许 JS 运行：
        webSettings.setJavaScriptEnabled(true);
        // 设置默认使用的字符编码：
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 设置文字缩放比例：
        webSettings.setTextZoom(100);
        // 支持 viewport 宽度设置：
        webSettings.setUseWideViewPort(true);
        // 设置自适应屏幕两者模式同时使用：
        webSettings.setLoadWithOverviewMode(true);

        // The overlay starts hidden and becomes visible only through loadContent.
        _bgLayout.setVisibility(View.GONE);
    }

    /**
     * 加载网页内容
     * @param type
     */
    private void loadContent(String type)
    {
        _bgLayout.setVisibility(View.VISIBLE);
        // Any type other than "yhxy" loads yszc.html.
        if(type.equals("yhxy"))
        {
            _titleTxt.setText(getResources().getString(R.string.user_service));
            _webView.loadData(readText("yhxy.html"), "text/html", "UTF-8");
        }
        else
        {
            _titleTxt.setText(getResources().getString(R.string.user_private));
            _webView.loadData(readText("yszc.html"), "text/html", "UTF-8");
        }
        // Hidden rather than dismissed, so the exit button can show the same dialog again.
        _agrementDialog.hide();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽所有按键
        return true;
    }

    /**
     * 初始化dialog数据
     */
    private void initDialog()
    {
        // The stored flag is read with false as the default, so a first launch shows the dialog.
        boolean agreed = (boolean) SPUtil.get(getApplication() , _agreedSymbol , false);

        if(!agreed)
        {
            _agrementDialog = new MyPrivacyDialog(this);
            _agrementDialog.show();
            _agrementDialog.setOnBtnClickListener(new MyPrivacyDialog.OnBtnClickListener() {
                @Override
                public void onClick(int itemId) {

                    switch (itemId)
                    {
                        case 1:
                        {
                            loadContent("yhxy");
                            break;
                        }
                        case 2:
                        {
                            _agrementDialog.hide();
                            loadContent("yszc");
                            break;
                        }
                        case 3:
                        {
                            _agrementDialog.dismiss();
                            // Saved before the jump so later launches skip the dialog.
                            SPUtil.put(getApplication() , _agreedSymbol , true);
                            jumpGameActivity();
                            break;
                        }
                        case 4:
                        {
                            _agrementDialog.dismiss();
                            // Declining finishes without saving the flag, so the dialog appears
                            // again on the next launch.
                            MyLaunchActivity.this.finish();
                            break;
                        }
                    }

                }
            });


        }
        else
        {
            jumpGameActivity();
        }

    }

    public void jumpGameActivity() {
        Intent intent = new Intent(this, AppActivity.class); // 跳转到主游戏类
        startActivity(intent);
        // finish removes the launch screen, so Back from the game does not return here.
        finish();
    }

    /**
     * 读取文本内容
     * @param name
     */
    public  String readText(String name) {
        StringBuilder result = new StringBuilder();

        //获取assets资源管理器
        AssetManager am = this.getAssets();

        try {
            //通过管理器打开文件并读取
            InputStream open = am.open(name);
            // Uses the platform default charset; each line gets a trailing newline, including the
            // last.
            BufferedReader reader = new BufferedReader(new InputStreamReader(open));
            //读取文件
            String line = "";
            while ((line = reader.readLine()) != null) {
                result.append(line);
                result.append("\n");
            }


            Log.d("TAG", result.toString());
            open.close();
        } catch (IOException e) {
            // On an IO error, the text read so far is returned, and it may be empty.
            Log.e("TAG", "读取文件失败", e);
            e.printStackTrace();
        }
        return result.toString();
    }

}
