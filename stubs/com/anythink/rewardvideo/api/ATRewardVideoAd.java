/*
 * Stand-in for TopOn's ad SDK (an ad service, not rebuilt here): a reward video that covers the
 * activity and plays for PLAY_MILLIS; the reward comes when it plays to its end, and closing it
 * earlier ends it with no reward.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandIn;

public class ATRewardVideoAd {
    private static final int COLOR = 0xFF2E7D32;
    public static final long PLAY_MILLIS = 15_000;
    private final String mPlacementId;
    private ATRewardVideoListener mListener;
    private boolean mReady = false;

    public ATRewardVideoAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        mListener = listener;
    }

    public void load() {
        StandIn.load(mPlacementId, () -> {
            mReady = true;
            mListener.onRewardedVideoAdLoaded();
        }, mListener::onRewardedVideoAdFailed);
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
        boolean[] closed = {false};
        StandIn.cover(activity, COLOR, () -> mListener.onRewardedVideoAdPlayClicked(info), () -> {
            closed[0] = true;
            mListener.onRewardedVideoAdClosed(info);
        });
        mListener.onRewardedVideoAdPlayStart(info);
        StandIn.later(() -> {
            if (!closed[0]) {
                mListener.onRewardedVideoAdPlayEnd(info);
                mListener.onReward(info);
            }
        }, PLAY_MILLIS);
    }
}
