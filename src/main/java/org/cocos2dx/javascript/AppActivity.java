package org.cocos2dx.javascript;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.cocos2dx.javascript.Framework.Ad;
import org.cocos2dx.javascript.Framework.Analysis;
import org.cocos2dx.javascript.Framework.SDK;
import org.cocos2dx.javascript.Utils.OAIDHelper;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: starts the SDK bridges, lays the three ad containers over the game and
 * shows the splash.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDK.init(this);
        OAIDHelper.init(this);
        Analysis.init(this);
        Analysis.initActivity(this);

        // Ad sets the top margin of the native express and banner containers, so each gets its
        // own FrameLayout.LayoutParams. The splash container covers the screen.
        FrameLayout nativeExpressAdContainer = addAdContainer(ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout bannerAdContainer = addAdContainer(ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout splashAdContainer = addAdContainer(ViewGroup.LayoutParams.MATCH_PARENT);

        Ad.getInstance().init(this, nativeExpressAdContainer, bannerAdContainer, splashAdContainer);
        Ad.showSplash();
    }

    private FrameLayout addAdContainer(int height) {
        FrameLayout container = new FrameLayout(this);
        container.setVisibility(View.GONE);
        addContentView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        return container;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analysis.onResume();
        Ad.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analysis.onPause();
        Ad.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Analysis.onDestroy();
        Ad.getInstance().onDestroy();
    }
}
