/*
 * Shows an ATBannerView inside a container the caller passes in. showAd records the listener and
 * container, then either attaches a banner that has already loaded or starts a load;
 * onBannerLoaded attaches it later if a show is still wanted. isShowingAd and mLoadState together
 * decide each step. hideAd detaches the view, drops the listener and preloads the next banner.
 * Load errors reach the listener only while a show is pending.
 */
package org.cocos2dx.javascript.Framework.AdImpl.TopOn;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import org.cocos2dx.javascript.Framework.AdImpl.AdListener;
import org.cocos2dx.javascript.Framework.AdImpl.BaseBannerAd;
import org.cocos2dx.javascript.Framework.AdImpl.LoadState;
import org.cocos2dx.javascript.Utils.LogUtils;

public class TopOnBannerAd extends BaseBannerAd implements ATBannerListener {

    private ViewGroup mAdContainer;
    private static String TAG = "TopOnBannerAd";
    /**
     * True from showAd until hideAd; while it is true, a load that finishes attaches the banner at
     * once.
     */
    private Boolean isShowingAd = false;
    /**
     * Result of the last load: Loading makes a show wait for onBannerLoaded, while None or
     * LoadFail makes it start a new load.
     */
    private LoadState mLoadState = LoadState.None;
    private AdListener mAdListener;
    ATBannerView mBannerView;

    /**
     * Only sets up the view, its listener and its unit id; nothing loads until loadAd or showAd is
     * called.
     */
    public TopOnBannerAd(Activity ctx, String id) {
        super(ctx, id);
        mBannerView = new ATBannerView(mContext);
        mBannerView.setBannerAdListener(this);
        mBannerView.setUnitId(id);
    }

    @Override
    public void loadAd() {

        mLoadState = LoadState.Loading;
        mBannerView.loadAd();
    }

    @Override
    public void showAd(ViewGroup container, AdListener listener) {
        LogUtils.log(TAG, "showAd");
        // A repeat call only reports onAdShow to the new listener, unless the last load failed.
        // The stored listener and container stay those of the first call.
        if (isShowingAd && mLoadState != LoadState.LoadFail) {
            if (listener != null) {
                listener.onAdShow();
            }
            LogUtils.log(TAG, "重复展示........................");
            return;
        }
        isShowingAd = true;

        // Clicks and shows are forwarded to this listener until hideAd clears it.
        this.mAdListener = listener;
        // 展示的view容器
        this.mAdContainer = container;
        showAdViewIfNeeded();
    }

    @Override
    public void hideAd() {

        LogUtils.log(TAG, "hideAd");
        isShowingAd = false;
        // 重置为空,不在接受回调
        mAdListener = null;
        clearView();
        if (mAdContainer != null)
            this.mAdContainer.setVisibility(View.INVISIBLE);
        // Preloads while hidden: when onBannerLoaded then fires, isShowingAd is false, so the
        // banner stays ready and the next showAd attaches it without waiting.
        loadAd();
    }

    private void clearView() {
        if (mAdContainer != null && mAdContainer.getChildCount() > 0) {
            mAdContainer.removeAllViews();
        }
    }

    private void showAdViewIfNeeded() {
        if (!isShowingAd) {
            return;
        }
        if (mLoadState == LoadState.LoadSuccess) {
            doShowAdView();
        } else if (mLoadState == LoadState.Loading) {
            LogUtils.log(TAG, "LoadState.Loading");
        } else {
            loadAd();
        }
    }

    /**
     * Needs the mAdContainer that showAd stored. Removing every child first keeps at most one
     * banner in the container.
     */
    private void doShowAdView() {
        if (mAdContainer.getVisibility() != View.VISIBLE) {
            mAdContainer.setVisibility(View.VISIBLE);
        }
        clearView();
        // The width is 90.93% of the screen width, rounded down; for 1080 px, floor(982.044) gives
        // 982.
        int w = (int) Math.floor(
                mContext.getResources().getDisplayMetrics().widthPixels * 0.9093f);
        // The height keeps a 6.4:1 ratio and is truncated by the cast: 982 / 6.4 = 153.4375, which
        // gives 153 px.
        double h = w / 6.4;
        mAdContainer.addView(mBannerView, new FrameLayout.LayoutParams(w, (int) h));
    }

    @Override
    public void onBannerLoaded() {
        LogUtils.log(TAG, "onBannerLoaded");
        mLoadState = LoadState.LoadSuccess;
        showAdViewIfNeeded();
    }

    @Override
    public void onBannerFailed(AdError adError) {
        LogUtils.log(TAG, "onBannerFailed");
        // Passes 0 as the error code; invokeErrorCallback records the failure and notifies the
        // listener only if a show is pending.
        invokeErrorCallback(0, adError.getDesc());
    }

    @Override
    public void onBannerClicked(ATAdInfo entity) {
        LogUtils.log(TAG, "onBannerClicked");
        // 点击
        if (mAdListener != null) {
            mAdListener.onAdClick();
        }
    }

    @Override
    public void onBannerShow(ATAdInfo entity) {
        LogUtils.log(TAG, "onBannerShow" + entity.toString());
        if (mAdListener != null) {
            mAdListener.onAdShow();
        }
    }

    @Override
    public void onBannerClose(ATAdInfo entity) {
        LogUtils.log(TAG, "onBannerClose");
    }

    /**
     * Auto-refresh results are only logged; they change neither mLoadState nor the listener.
     */
    @Override
    public void onBannerAutoRefreshed(ATAdInfo adInfo) {

        LogUtils.log(TAG, "onBannerAutoRefreshed");
    }

    @Override
    public void onBannerAutoRefreshFail(AdError adError) {
        LogUtils.log(TAG, "onBannerAutoRefreshFail");
    }

    private void invokeErrorCallback(int errCode, String errMsg) {

        // LoadFail is recorded even when hidden, so the next showAd starts a new load. isShowingAd
        // stays true here, and a further showAd takes the new listener and loads again.
        mLoadState = LoadState.LoadFail;
        if (!isShowingAd) {
            return;
        }

        if (mAdListener != null) {
            mAdListener.onError(errCode, errMsg);
        }
    }
}
