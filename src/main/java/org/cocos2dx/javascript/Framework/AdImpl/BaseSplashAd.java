/*
 * Base of a splash ad for one placement id. It has a single call that takes both the container and
 * the listener, and no separate show or hide.
 */
package org.cocos2dx.javascript.Framework.AdImpl;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class BaseSplashAd {
    protected Activity mContext;
    protected String mCodeId;

    public BaseSplashAd(Activity context, String codeId) {
        mContext = context;
        mCodeId = codeId;
    }

    // Loads the splash and shows it in container.
    public abstract void loadAd(ViewGroup container, AdListener listener);
}
