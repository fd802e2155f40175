/*
 * Base of a rewarded video for one placement id. Subclasses load it and show it with no container,
 * reporting the outcome, reward included, through the listener; mAdListener is not set by the
 * constructor.
 */
package org.cocos2dx.javascript.Framework.AdImpl;

import android.app.Activity;

public abstract class BaseRewardVideoAd {
    protected Activity mContext;
    protected String mCodeId;
    protected AdListener mAdListener;

    public BaseRewardVideoAd(Activity context, String codeId) {
        mContext = context;
        mCodeId = codeId;
    }

    public abstract void loadAd();

    public abstract void showAd(AdListener listener);
}
