/*
 * Stand-in for TopOn's ad SDK (an ad service, not rebuilt here): an image interstitial that covers
 * the activity until the user closes it.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandIn;

import java.util.Map;

public class ATInterstitial {
    private static final int COLOR = 0xFF6A1B9A;
    private final String mPlacementId;
    private ATInterstitialListener mListener;
    private boolean mReady = false;

    public ATInterstitial(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        mListener = listener;
    }

    // The stand-in's one network takes no local extras.
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void load() {
        StandIn.load(mPlacementId, () -> {
            mReady = true;
            mListener.onInterstitialAdLoaded();
        }, mListener::onInterstitialAdLoadFail);
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void show(Activity activity) {
        if (!mReady) {
            return;
        }
        mReady = false;
        ATAdInfo info = new ATAdInfo(mPlacementId);
        StandIn.cover(activity, COLOR, () -> mListener.onInterstitialAdClicked(info),
                () -> mListener.onInterstitialAdClose(info));
        mListener.onInterstitialAdShow(info);
    }
}
