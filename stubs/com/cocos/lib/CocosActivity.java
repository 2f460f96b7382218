package com.cocos.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the Cocos engine's game activity (not the engine's code). It gives the game a
 * full-screen view to run in; the game script is not run here, and its side of the bridge is
 * whoever listens on {@link JsbBridgeWrapper}.
 */
public class CocosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
