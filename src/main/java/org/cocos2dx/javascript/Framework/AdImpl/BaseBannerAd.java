/*
 * Base of a banner ad for one placement id. Subclasses load it, draw it into the container that
 * showAd is given, report through the listener, and remove it in hideAd.
 */
package org.cocos2dx.javascript.Framework.AdImpl;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class BaseBannerAd {
    protected Activity mContext;
    protected String mCodeId;

    public BaseBannerAd(Activity context, String codeId) {
        mContext = context;
        mCodeId = codeId;
    }

    public abstract void loadAd();

    public abstract void showAd(ViewGroup container, AdListener listener);

    public abstract void hideAd();
}
