/*
 * Stand-in for TopOn's ad SDK (an ad service, not rebuilt here): a banner shows its placeholder
 * when it is loaded and put in a window.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandIn;

public class ATBannerView extends FrameLayout {
    private static final int COLOR = 0xFF1565C0;
    private ATBannerListener mListener;
    private String mUnitId;
    private boolean mLoaded = false;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setBannerAdListener(ATBannerListener listener) {
        mListener = listener;
    }

    public void setUnitId(String unitId) {
        mUnitId = unitId;
    }

    public void loadAd() {
        // Nothing is fetched over a network. This stub answers on the main looper after StandIn's
        // delay and fails only for an empty unit id.
        StandIn.load(mUnitId, () -> {
            mLoaded = true;
            mListener.onBannerLoaded();
        }, mListener::onBannerFailed);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLoaded) {
            ATAdInfo info = new ATAdInfo(mUnitId);
            removeAllViews();
            addView(StandIn.adView(getContext(), COLOR, () -> mListener.onBannerClicked(info)),
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mListener.onBannerShow(info);
        }
    }
}
