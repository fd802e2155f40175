/*
 * Shows a rewarded video on request and forwards playback events to the listener given to showAd;
 * if no ad is ready, it loads one first. showAd sets isShowingAd, then either shows at once or
 * starts a load plus a five-second timeout message, and the loaded callback then shows the ad.
 * Showing the ad and the final load failure both cancel the timeout. After a close, the listener
 * and flags are reset and the next ad loads in the background.
 */
package org.cocos2dx.javascript.Framework.AdImpl.TopOn;

import android.app.Activity;
import android.os.Message;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import org.cocos2dx.javascript.Framework.AdImpl.AdListener;
import org.cocos2dx.javascript.Framework.AdImpl.BaseRewardVideoAd;
import org.cocos2dx.javascript.Utils.LogUtils;
import org.cocos2dx.javascript.Utils.WeakHandler;

public class TopOnRewardVideoAd extends BaseRewardVideoAd implements ATRewardVideoListener, WeakHandler.IHandler {
    /**
     * In milliseconds: a show that finds no ready ad reports an error if nothing starts playing
     * within 5000 ms.
     */
    private static final int AD_TIME_OUT = 5 * 1000; //超时检测时间
    private static final int MAX_ERROR_RETRY_COUNT = 1;

    private static String TAG = "TopOnRewardVideoAd";

    private static final int MSG_VIDEO_FAIL = 1;

    ATRewardVideoAd mRewardVideoAd;
    private boolean isShowingAd = false;
    /**
     * Delivers the delayed timeout message to handleMsg.
     */
    private final WeakHandler mHandler = new WeakHandler(this);
    private int errorRetryCount = 0;

    public TopOnRewardVideoAd(Activity activity, String mCodeId) {
        super(activity, mCodeId);
        init();
    }


    //初始化资源
    private void init() {
        LogUtils.log(TAG, "init");
        mRewardVideoAd = new ATRewardVideoAd(mContext, mCodeId);
        mRewardVideoAd.setAdListener(this);
    }

    //加载广告
    @Override
    public void loadAd() {
        LogUtils.log(TAG, "loadAd........................................");
        mRewardVideoAd.load();
    }

    //显示广告
    @Override
    public void showAd(AdListener NewAdListener) {
        isShowingAd = true;
        mAdListener = NewAdListener;
        // Reset for each request, so every show gets one retry.
        errorRetryCount = 0;
        if (showAdIfNeededAndReady()) {
            LogUtils.log(TAG, "Ad Ready show Ad");
        } else {
            LogUtils.log(TAG, "Ad isn't Ready, start loading");
            // 设置超时
            mHandler.sendEmptyMessageDelayed(MSG_VIDEO_FAIL, AD_TIME_OUT);
            // 获取广告
            loadAd();
        }
    }




    // 展示广告，如果广告就绪
    private Boolean showAdIfNeededAndReady() {
        if (!isShowingAd) {
            return false;
        }
        if (mRewardVideoAd.isAdReady()) {
            // Every pending message is removed before showing, so the timeout cannot fire while
            // the video plays.
            mHandler.removeCallbacksAndMessages(null);
            mRewardVideoAd.show(mContext);
            return true;
        }
        return false;
    }

    @Override
    public void onRewardedVideoAdLoaded() {

        LogUtils.log(TAG, "onRewardedVideoAdLoaded");
        // If a load finishes with no show pending, the ad is simply left ready for the next
        // showAd.
        showAdIfNeededAndReady();
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        LogUtils.log(TAG, "onRewardedVideoAdFailed error:" + adError.printStackTrace());
        // One retry, then the error goes to the listener and the request ends, its timeout
        // dropped. Preloads with no listener retry the same way.
        if (errorRetryCount < MAX_ERROR_RETRY_COUNT) {
            errorRetryCount += 1;
            loadAd();
        } else {
            if (mAdListener != null) {
                mAdListener.onError(0, adError.getDesc());
            }
            mAdListener = null;
            isShowingAd = false;
            mHandler.removeMessages(MSG_VIDEO_FAIL);
        }
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
        LogUtils.log(TAG, "onRewardedVideoAdPlayStart:" + atAdInfo.toString());
        if (mAdListener != null) {
            mAdListener.onAdShow();
        }
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
        LogUtils.log(TAG, "onRewardedVideoAdPlayEnd:" + atAdInfo.toString());
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
        LogUtils.log(TAG, "onRewardedVideoAdPlayFailed error:" + adError.printStackTrace());
        if (mAdListener != null) {
            mAdListener.onError(0, adError.getDesc());
        }
        // After a play failure, the listener is dropped and the show request ends; no reload is
        // started here.
        mAdListener = null;
        isShowingAd = false;
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
        LogUtils.log(TAG, "onRewardedVideoAdClosed:" + atAdInfo.toString());
        if (mAdListener != null) {
            mAdListener.onAdClose();
        }
        mAdListener = null;
        isShowingAd = false;
        // Resetting and reloading here means the next showAd can often find an ad ready.
        errorRetryCount = 0;
        //完成一次广告播放，开始加载下一次
        loadAd();
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
        LogUtils.log(TAG, "onRewardedVideoAdPlayClicked:" + atAdInfo.toString());
        if (mAdListener != null) {
            mAdListener.onAdClick();
        }
    }

    @Override
    public void onReward(ATAdInfo atAdInfo) {
        LogUtils.log(TAG, "onReward:\n" + atAdInfo.toString());
        if (mAdListener != null) {
            // The reward is always reported as granted, with amount 0 and a fixed name.
            mAdListener.onReward(true , 0, "rewardName");
        }
    }


    @Override
    public void handleMsg(Message msg) {
        if (msg.what != MSG_VIDEO_FAIL) {
            return;
        }
        // The timeout acts only while a listener is waiting. It clears the show request and sends
        // a fixed user-facing message; a load that completes later is not shown, because
        // isShowingAd is then false.
        if (mAdListener != null) {
            isShowingAd = false;
            LogUtils.log(TAG, "广告获取超时..................");
            mAdListener.onError( 0, "网络出了点小问题，再试试吧~");
            mAdListener = null;
        }
    }


}
