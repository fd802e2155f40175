/*
 * Wraps an ATInterstitial behind the BaseInterstitialAd calls. showAd marks a show as wanted and
 * either shows a ready ad or starts a load; onInterstitialAdLoaded completes the show when the
 * load arrives. The ATInterstitialListener callbacks forward click, show, close and error to the
 * current AdListener. Closing or hiding preloads the next ad. A load or video error clears the
 * pending show and the listener, so a later showAd starts afresh.
 */
package org.cocos2dx.javascript.Framework.AdImpl.TopOn;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.Framework.AdImpl.AdListener;
import org.cocos2dx.javascript.Framework.AdImpl.BaseInterstitialAd;
import org.cocos2dx.javascript.Framework.AdImpl.LoadState;
import org.cocos2dx.javascript.Utils.LogUtils;

public class TopOnInterstitialAd extends BaseInterstitialAd implements ATInterstitialListener {
    private final static String TAG = TopOnInterstitialAd.class.getSimpleName();
    private ATInterstitial mInterstitialAd;
    /**
     * None and LoadFail make a show start a load; Loading makes it wait for
     * onInterstitialAdLoaded.
     */
    private LoadState mLoadState = LoadState.None;
    private boolean isShowingAd = false; // 是否正在展示广告
    private AdListener mAdListener;

    public TopOnInterstitialAd(Activity ctx, String id) {

        super(ctx, id);
        init();
    }

    /**
     * Runs once from the constructor, so the ad object, its listener and its local extras are in
     * place before the first load. The only extra is the is_use_rewarded_video_as_interstitial
     * key, set to true.
     */
    private void init() {

        mInterstitialAd = new ATInterstitial(mContext, mCodeId);
        mInterstitialAd.setAdListener(this);

        Map<String, Object> localExtrasMap = new HashMap<>();
        localExtrasMap.put("is_use_rewarded_video_as_interstitial", true);
        mInterstitialAd.setLocalExtra(localExtrasMap);
    }

    @Override
    public void loadAd() {

        LogUtils.log(TAG, "loadAd");
        // The state is set before the load starts, so a showAd made meanwhile waits instead of
        // starting a second load.
        mLoadState = LoadState.Loading;
        if (mInterstitialAd != null) {
            LogUtils.log(TAG, "start loadAd");
            mInterstitialAd.load();
        }
    }

    @Override
    public void hideAd() {

        LogUtils.log(TAG, "hideAd");
        isShowingAd = false;
        // 重置为空,不在接受回调
        mAdListener = null;
        // 后台预加载广告
        loadAd();
    }

    @Override
    public void showAd(AdListener listener) {

        LogUtils.log(TAG, "showAd... ");
        // A second showAd during a show sends onAdShow only to its own listener; the stored
        // listener is kept.
        if (isShowingAd) {
            if (listener != null) {
                listener.onAdShow();
            }
            LogUtils.log(TAG, "重复展示......");
            return;
        }
        isShowingAd = true;

        mAdListener = listener;
        if (mInterstitialAd == null) {
            if (mAdListener != null) {
                mAdListener.onError(0, "mInterstitialAd == null");
            }
            return;
        }
        showAdViewIfNecessary();
    }

    private void showAdViewIfNecessary() {
        if (!isShowingAd) {
            return;
        }
        // 展示
        if (mLoadState == LoadState.LoadSuccess) {
            // A loaded ad that no longer reports ready is reloaded; the show stays pending and
            // completes in onInterstitialAdLoaded.
            if (mInterstitialAd != null && mInterstitialAd.isAdReady()) {
                mInterstitialAd.show(mContext);
            } else {
                loadAd();
            }
        } else if (mLoadState == LoadState.Loading) {

            LogUtils.log(TAG, "LoadState = " + mLoadState);
        } else {
            loadAd();
        }
    }

    @Override
    public void onInterstitialAdLoaded() {

        LogUtils.log(TAG, "onInterstitialAdLoaded = " + mLoadState);
        mLoadState = LoadState.LoadSuccess;
        showAdViewIfNecessary();
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        mLoadState = LoadState.LoadFail;
        // Clearing isShowingAd means the next showAd starts over from LoadFail and triggers a new
        // load; the current listener hears -1 once and is then dropped.
        isShowingAd = false;
        if (mAdListener != null) {
            mAdListener.onError(-1, "no interstitialAd");
        }
        // 重置为空,不在接受回调
        mAdListener = null;
        LogUtils.log(TAG, "onInterstitialAdLoadFail = " + adError.getFullErrorInfo());
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo atAdInfo) {

        LogUtils.log(TAG, "onInterstitialAdClicked ");
        if (mAdListener != null) {
            mAdListener.onAdClick();
        }
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo atAdInfo) {

        LogUtils.log(TAG, "onInterstitialAdShow ");
        if (mAdListener != null) {
            mAdListener.onAdShow();
        }
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo atAdInfo) {

        LogUtils.log(TAG, "onInterstitialAdClose ");

        // The flag is reset before the listener is notified, so a showAd called from onAdClose is
        // not treated as a repeat.
        isShowingAd = false;
        if (mAdListener != null) {
            mAdListener.onAdClose();
        }
        // Preloads the next ad; mLoadState becomes Loading, so a showAd made before the load
        // finishes waits for onInterstitialAdLoaded.
        loadAd();
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
        LogUtils.log(TAG, "onInterstitialAdVideoStart ");
    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
        LogUtils.log(TAG, "onInterstitialAdVideoEnd ");
        // 视频播放结束时通知关闭
        if (mAdListener != null) {
            mAdListener.onAdClose();
        }
    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {

        LogUtils.log(TAG, "onInterstitialAdVideoError  AdError = " + adError.getFullErrorInfo());
        isShowingAd = false;
        // No reload follows a video error; the LoadFail state makes the next showAd start one.
        mLoadState = LoadState.LoadFail;

        if (mAdListener != null) {
            mAdListener.onError(0, adError.getFullErrorInfo());
        }
        mAdListener = null;
    }
}
