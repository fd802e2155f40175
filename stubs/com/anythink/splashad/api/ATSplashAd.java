/*
 * Stand-in for TopOn's ad SDK (an ad service, not rebuilt here): a splash in the given container,
 * dismissed when the user skips it or after SHOW_MILLIS.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandIn;

import java.util.Map;

public class ATSplashAd {
    private static final String TAG = "ATSplashAd";
    public static final long SHOW_MILLIS = 5000;
    private static final int COLOR = 0xFFE65100;
    private final String mPlacementId;
    private final ATSplashAdListener mListener;
    private boolean mReady = false;
    private boolean mDismissed = false;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        mPlacementId = placementId;
        mListener = listener;
    }

    // The stand-in's one network takes no local extras.
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void loadAd() {
        StandIn.load(mPlacementId, () -> {
            mReady = true;
            mListener.onAdLoaded();
        }, mListener::onNoAdError);
    }

    public void show(Activity activity, ViewGroup container) {
        if (!mReady) {
            return;
        }
        mReady = false;
        ATAdInfo info = new ATAdInfo(mPlacementId);
        Runnable dismiss = () -> {
            if (!mDismissed) {
                mDismissed = true;
                mListener.onAdDismiss(info);
            }
        };
        container.addView(StandIn.panel(activity, COLOR, () -> mListener.onAdClick(info), "Skip", dismiss));
        mListener.onAdShow(info);
        StandIn.later(dismiss, SHOW_MILLIS);
    }

    // A debug check: the stand-in has no default splash config to fall back on.
    public static void checkSplashDefaultConfigList(Context context, String placementId, Map<String, Object> defaultConfig) {
        if (defaultConfig == null) {
            Log.w(TAG, "no default splash config for placement " + placementId);
        }
    }
}
