/*
 * Base of a native express ad for one placement id: load, show in a caller's container and hide,
 * as for banners, plus hooks for the activity lifecycle.
 */
package org.cocos2dx.javascript.Framework.AdImpl;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class BaseNativeExpressAd {
    protected Activity mContext;
    protected String mCodeId;

    public BaseNativeExpressAd(Activity context, String codeId) {
        mContext = context;
        mCodeId = codeId;
    }

    public abstract void loadAd();

    public abstract void showAd(ViewGroup container, AdListener listener);

    public abstract void hideAd();

    /**
     * The lifecycle hooks do nothing here; a subclass that needs pause, resume or destroy
     * overrides them.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
