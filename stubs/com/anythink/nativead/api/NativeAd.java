/*
 * Stand-in for TopOn's ad SDK (an ad service, not rebuilt here): a loaded native ad, drawn by the
 * app's renderer. A click on a view given to prepare is reported, and a Close control lets the
 * user close it.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandIn;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

public class NativeAd {
    private static final String TAG = "NativeAd";
    private static final int NETWORK_TYPE = 0;
    private final Context mContext;
    private final CustomNativeAd mBaseNativeAd;
    private ATNativeEventListener mEventListener;
    private ATNativeDislikeListener mDislikeListener;

    public NativeAd(Context context, CustomNativeAd baseNativeAd) {
        mContext = context;
        mBaseNativeAd = baseNativeAd;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        mEventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        mDislikeListener = listener;
    }

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer<CustomNativeAd> renderer) {
        View adView = renderer.createView(mContext, NETWORK_TYPE);
        view.removeAllViews();
        view.addView(adView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        renderer.renderAdView(adView, mBaseNativeAd);
    }

    // closeParams places the Close control; null puts it in the top right corner.
    public void prepare(ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams closeParams) {
        ATAdInfo info = new ATAdInfo(mBaseNativeAd.getPlacementId());
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> mEventListener.onAdClicked(view, info));
        }
        view.addView(StandIn.control(mContext, "Close", () -> mDislikeListener.onAdCloseButtonClick(view, info)),
                closeParams != null ? closeParams : new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        mEventListener.onAdImpressed(view, info);
    }

    // A placeholder has nothing to pause or resume: the calls are only logged.
    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void destory() {
        Log.d(TAG, "destory");
        mEventListener = null;
        mDislikeListener = null;
    }
}
