/*
 * Base of an interstitial ad for one placement id. Unlike the banner, showAd takes no container,
 * so a subclass places the ad itself and reports through the listener.
 */
package org.cocos2dx.javascript.Framework.AdImpl;

import android.app.Activity;

public abstract class BaseInterstitialAd {
    protected Activity mContext;
    protected String mCodeId;

    public BaseInterstitialAd(Activity context, String codeId) {
        mContext = context;
        mCodeId = codeId;
    }

    public abstract void loadAd();

    public abstract void showAd(AdListener listener);

    public abstract void hideAd();
}
