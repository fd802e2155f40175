/*
 * Bridges game-script ad requests to the TopOn ad wrappers and reports each ad event back to
 * JavaScript. The static entry points delegate to one shared instance. After init, that instance
 * holds three view containers and one wrapper per ad slot, and it moves every show or hide onto
 * the UI thread. Splash and reward-video events are posted as delayed handler messages, and
 * handleMsg turns each message code into one JavaScript callback on the GL thread. Banner,
 * native-express and interstitial events go straight to jsCallback instead. init must run before
 * any show or hide call, because those paths dereference mContext.
 */
package org.cocos2dx.javascript.Framework;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import org.cocos2dx.javascript.Constants;
import org.cocos2dx.javascript.Framework.AdImpl.AdListener;
import org.cocos2dx.javascript.Framework.AdImpl.BaseBannerAd;
import org.cocos2dx.javascript.Framework.AdImpl.BaseInterstitialAd;
import org.cocos2dx.javascript.Framework.AdImpl.BaseNativeExpressAd;
import org.cocos2dx.javascript.Framework.AdImpl.BaseRewardVideoAd;
import org.cocos2dx.javascript.Framework.AdImpl.BaseSplashAd;
import org.cocos2dx.javascript.Framework.AdImpl.TopOn.TopOnBannerAd;
import org.cocos2dx.javascript.Framework.AdImpl.TopOn.TopOnInterstitialAd;
import org.cocos2dx.javascript.Framework.AdImpl.TopOn.TopOnNativeExpressAd;
import org.cocos2dx.javascript.Framework.AdImpl.TopOn.TopOnRewardVideoAd;
import org.cocos2dx.javascript.Framework.AdImpl.TopOn.TopOnSplashAd;
import org.cocos2dx.javascript.Utils.LogUtils;
import org.cocos2dx.javascript.Utils.WeakHandler;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Implementing the handler interface lets mHandler deliver its delayed messages back to handleMsg
 * on this object.
 */
public class Ad implements WeakHandler.IHandler {

    static final String TAG = Ad.class.getSimpleName();

    private static final String INTERSTITIAL_TYPE_IMAGE = "image";
    private static final String INTERSTITIAL_TYPE_VIDEO = "video";

    /**
     * The lint suppression covers the activity and views that this static instance holds once init
     * has run.
     */
    @SuppressLint("StaticFieldLeak")
    private static final Ad sInstance = new Ad();
    /**
     * Set only by init and null until then. Every show and hide path runs through it, and only
     * showSplashAd checks it for null first.
     */
    Cocos2dxActivity mContext = null;

    private FrameLayout mNativeExpressAdContainer = null;

    private FrameLayout mBannerAdContainer = null;

    FrameLayout mSplashAdContainer = null;

    /**
     * Carries the splash and reward-video event codes. It is built with this object, so each
     * message ends in handleMsg below.
     */
    final WeakHandler mHandler = new WeakHandler(this);

    /**
     * These are the only keys showBanner and closeBanner act on: "NativeExpress" selects the
     * native express slot and "Banner" the plain banner slot.
     */
    private static final String BANNER_TYPE_BUNORMAL = "Banner";
    private static final String BANNER_TYPE_BUFEED = "NativeExpress";

    private BaseSplashAd mSplashAd;
    private BaseNativeExpressAd mNativeExpressAd;
    private BaseBannerAd mBannerExpressAd;
    private BaseRewardVideoAd mRewardVideoAd;
    private BaseInterstitialAd mInterstitialAd;
    private BaseInterstitialAd mVideoInterstitialAd;

    /**
     * Splash codes share mHandler and the single switch in handleMsg with the video codes below,
     * so every code must stay distinct.
     */
    private static final int SPLASH_SHOW_FLAG = 601;
    private static final int SPLASH_CLICK_FLAG = 602;
    private static final int SPLASH_CLOSE_FLAG = 603;
    private static final int SPLASH_ERROR_FLAG = 604;

    private static final int VIDEO_ERROR_FLAG = 500;
    private static final int VIDEO_SHOW_FLAG = 501;
    private static final int VIDEO_CLICK_FLAG = 502;
    private static final int VIDEO_CLOSE_FLAG = 503;
    private static final int VIDEO_SKIPPED_FLAG = 504;
    private static final int VIDEO_REWARD_FLAG = 505;
    /**
     * This delay is passed to every splash and video sendEmptyMessageDelayed call, so each
     * JavaScript callback lags its SDK callback by this amount.
     */
    private static final int VideoCallbackDelayTime = 200;

    /**
     * Lets loadAds do its loads only on the first call. Nothing in this class resets it.
     */
    private Boolean adLoaded = false;

    /**
     * Starts the one-time preload of every slot except splash. A later call, including the ones
     * made after a splash shows or fails, does nothing.
     */
    public static void preloadAd() {
        LogUtils.log(TAG, "preloadAd ..................");
        getInstance().loadAds();
    }

    //显示banner广告
    //key: banner类型的key值
    //top:   top值
    public static void showBanner(String key, int top) {
        LogUtils.log(TAG, "showBanner  key:   " + key);
        // key must be non-null because equals is called on it, and any other key is ignored. top
        // becomes the container's top margin: showBanner("Banner", 120) places the banner
        // container 120 px below its parent's top.
        if (key.equals(BANNER_TYPE_BUFEED)) {
            getInstance().showNativeExpressAd(top);
        } else if (key.equals(BANNER_TYPE_BUNORMAL)) {
            getInstance().showBanner(top);
        }
    }

    //隐藏banner广告
    public static void hideBanner(String key) {
        closeBanner(key);
    }

    /**
     * 隐藏banner广告
     */
    public static void closeBanner(String key) {
        LogUtils.log(TAG, "closeBanner  key " + key);
        // Uses the same key dispatch as showBanner. The matching container is hidden and its
        // wrapper's hideAd is called, and an unknown key does nothing.
        if (key.equals(BANNER_TYPE_BUFEED)) {
            getInstance().hideNativeExpressAd();
        } else if (key.equals(BANNER_TYPE_BUNORMAL)) {
            getInstance().hideBanner();
        }
    }

    //显示视频广告
    //key: 广告的key值
    public static void showVideo(String key, String adventtorType) {
        LogUtils.log(TAG, "showVideo type: key-> " + key + "   adVentorType -> " + adventtorType);
        // key only reaches the logs and adventtorType is dropped, so every call plays the single
        // reward-video slot.
        getInstance().showRewardedAd(key, adventtorType);
    }

    //全屏视频
    public static void showFullScreenVideo(String key, String adventtorType) {
        LogUtils.log(TAG, "unimpletment");
    }

    //显示开屏广告
    public static void showSplash() {
        LogUtils.log(TAG, "showSplash ........");

        getInstance().showSplashAd();
    }

    /**
     * 显示插屏广告
     */
    public static void showInterstitial(String key, String type) {
        LogUtils.log(TAG, "showSplash ........ key = " + type + ", type = " + key);
        // Both arguments are only logged. This always shows the image interstitial slot,
        // mInterstitialAd.
        getInstance().showInterstitial();
    }

    public static Ad getInstance() {
        return sInstance;
    }

    /**
     * Stores the three containers and creates one TopOn wrapper per slot from the ids in
     * Constants. The two interstitial wrappers share a class and differ only in their id. Call
     * this before preloadAd or any show method.
     */
    public void init(Cocos2dxActivity act, FrameLayout nativeexpressAdContainer, FrameLayout bannerAdContainer, FrameLayout splashAdContainer) {
        mContext = act;
        mNativeExpressAdContainer = nativeexpressAdContainer;
        mBannerAdContainer = bannerAdContainer;
        mSplashAdContainer = splashAdContainer;

        mSplashAd = new TopOnSplashAd(mContext, Constants.TOPON_SplashCodeId);
        mNativeExpressAd = new TopOnNativeExpressAd(mContext, Constants.TOPON_NativeExpressCodeId);
        mBannerExpressAd = new TopOnBannerAd(mContext, Constants.TOPON_BannerCodeId);
        mRewardVideoAd = new TopOnRewardVideoAd(mContext, Constants.TOPON_VideoCodeId);

        mInterstitialAd = new TopOnInterstitialAd(mContext, Constants.TOPON_INTERSTITIAL_CODE);
        mVideoInterstitialAd = new TopOnInterstitialAd(mContext, Constants.TOPON_INTERSTITIAL_VIDEO_CODEID);
    }

    public void onDestroy() {
        // Lifecycle forwarding reaches only the native express wrapper. The other slots get no
        // destroy, pause or resume call from here.
        if (mNativeExpressAd != null) {
            mNativeExpressAd.onDestroy();
        }

    }

    public void onPause() {
        if (mNativeExpressAd != null) {
            mNativeExpressAd.onPause();
        }

    }

    public void onResume() {
        if (mNativeExpressAd != null) {
            mNativeExpressAd.onResume();
        }
    }

    final void loadAds() {
        LogUtils.log(TAG, "loadAds ..................");
        // The flag is set before any loadAd runs, so even if a wrapper's load throws, a later call
        // will not retry it. The splash slot is missing here because showSplashAd loads it itself.
        if (adLoaded)
            return;
        adLoaded = true;
        if (mNativeExpressAd != null)
            mNativeExpressAd.loadAd();

        if (mBannerExpressAd != null)
            mBannerExpressAd.loadAd();

        if (mRewardVideoAd != null)
            mRewardVideoAd.loadAd();

        if (mInterstitialAd != null) {
            mInterstitialAd.loadAd();
        }
        if (mVideoInterstitialAd != null) {
            mVideoInterstitialAd.loadAd();
        }
    }

    private void showSplashAd() {
        if (mContext == null) {
            LogUtils.log(TAG, "showSplashAd mContext = null");
            return;
        }

        mContext.runOnUiThread(() -> {
            // The container is made visible first so the splash can draw into it. Close, skip and
            // error hide it and empty it again, while show and click leave it as it is.
            mSplashAdContainer.setVisibility(View.VISIBLE);

            mSplashAd.loadAd(
                    mSplashAdContainer,
                    new AdListener() {
                        @Override
                        public void onError(int code, String message) {
                            LogUtils.log(TAG, "showSplashAd  onError: code " + code + " message: " + message);
                            mSplashAdContainer.removeAllViews();
                            mSplashAdContainer.setVisibility(View.GONE);
                            mHandler.sendEmptyMessageDelayed(SPLASH_ERROR_FLAG, VideoCallbackDelayTime);
                            // A failed splash still starts the one-time preload of the other
                            // slots, just as a shown one does.
                            loadAds();
                        }

                        @Override
                        public void onAdShow() {
                            LogUtils.log(TAG, "showSplashAd  onAdShow 000");
                            mHandler.sendEmptyMessageDelayed(SPLASH_SHOW_FLAG, VideoCallbackDelayTime);

                            loadAds();
                        }

                        @Override
                        public void onAdClick() {
                            LogUtils.log(TAG, "showSplashAd  onAdClick");
                            mHandler.sendEmptyMessageDelayed(SPLASH_CLICK_FLAG, VideoCallbackDelayTime);
                        }

                        @Override
                        public void onAdClose() {
                            LogUtils.log(TAG, "showSplashAd  onAdClose");

                            mSplashAdContainer.removeAllViews();
                            mSplashAdContainer.setVisibility(View.GONE);

                            mHandler.sendEmptyMessageDelayed(SPLASH_CLOSE_FLAG, VideoCallbackDelayTime);
                        }

                        @Override
                        public void onSkipped() {
                            LogUtils.log(TAG, "showSplashAd  onSkipped");
                            // Skipping hides the splash but posts no message, so this listener
                            // sends JavaScript no splash callback for a skip.
                            mSplashAdContainer.removeAllViews();
                            mSplashAdContainer.setVisibility(View.GONE);
                        }

                        @Override
                        public void onReward(boolean isSuccess, int value, String s) {

                        }
                    });
        });
    }

    private final int FullScreenVideoStateNone = 0;
    private final int FullScreenVideoStateSkip = 1;
    private final int FullScreenVideoStateReward = 2;
    private final int FullScreenVideoStateClose = 3;

    private int fullScreenVideoAdState = FullScreenVideoStateNone;

    private void showFullScreenVideoAd(String key, String adventtorType) {
        LogUtils.log(TAG, "showFullScreenVideoAd key: " + key);
    }

    private void showRewardedAd(String key, String adventtorType) {
        LogUtils.log(TAG, "showRewardedAd key: " + key);

        // Requires init to have run: mContext and mRewardVideoAd are used here without null
        // checks.
        mContext.runOnUiThread(() -> {
            // Each callback is forwarded as a delayed handler message. Closing is reported as
            // success once onReward has come, and as an abort before it.
            mRewardVideoAd.showAd(new AdListener() {
                // A fresh listener is created per showAd call, so each video starts unrewarded and
                // a reward from an earlier video cannot mark this one.
                boolean isReward = false;
                @Override
                public void onReward(boolean isSuccess, int value, String msg) {
                    LogUtils.log(TAG, "showRewardedAd onReward......");
                    isReward = true;
                }

                @Override
                public void onError(int code, String message) {
                    LogUtils.log(TAG, "showRewardedAd onError......");
                    mHandler.sendEmptyMessageDelayed(VIDEO_ERROR_FLAG, VideoCallbackDelayTime);
                }

                @Override
                public void onAdShow() {
                    LogUtils.log(TAG, "showRewardedAd onAdShow......");
                    mHandler.sendEmptyMessageDelayed(VIDEO_SHOW_FLAG, VideoCallbackDelayTime);
                }

                @Override
                public void onAdClick() {
                    LogUtils.log(TAG, "showRewardedAd onAdClick......");
                    mHandler.sendEmptyMessageDelayed(VIDEO_CLICK_FLAG, VideoCallbackDelayTime);
                }

                @Override
                public void onAdClose() {
                    LogUtils.log(TAG, "showRewardedAd onAdClose......");
                    // For example, onReward followed by onAdClose posts 503 and JavaScript gets
                    // videoSuccessCallback, while onAdClose alone posts 504 and JavaScript gets
                    // videoAbortCallback.
                    mHandler.sendEmptyMessageDelayed(isReward ? VIDEO_CLOSE_FLAG : VIDEO_SKIPPED_FLAG, VideoCallbackDelayTime);
                }

                @Override
                public void onSkipped() {
                    LogUtils.log(TAG, "showRewardedAd onSkipped......");
                    mHandler.sendEmptyMessageDelayed(VIDEO_SKIPPED_FLAG, VideoCallbackDelayTime);
                }
            });
        });
    }


    @Override
    public void handleMsg(Message msg) {
        // Each handled code produces exactly one evalString on the GL thread. A code without a
        // case falls through the switch and is dropped without any callback.
        switch (msg.what) {
            case VIDEO_ERROR_FLAG: {
                mContext.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("window.Ad.impl.videoFailCallback()"));
                break;
            }
            case VIDEO_SKIPPED_FLAG: {
                mContext.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("window.Ad.impl.videoAbortCallback()"));
                break;
            }
            case VIDEO_CLICK_FLAG: {
                mContext.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("window.Ad.impl.videoClickCallback()"));
                break;
            }
            case VIDEO_SHOW_FLAG: {
                mContext.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("window.Ad.impl.videoShowCallback()"));
                break;
            }
            // Close and reward both mean success to JS. showRewardedAd sends the close code only
            // for a rewarded video.
            case VIDEO_CLOSE_FLAG:
            case VIDEO_REWARD_FLAG: {
                mContext.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("window.Ad.impl.videoSuccessCallback()"));
                break;
            }
            case SPLASH_SHOW_FLAG: {
                mContext.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("window.Ad.impl.splashSuccessCallback()"));
                break;
            }
            case SPLASH_CLICK_FLAG: {
                mContext.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("window.Ad.impl.splashClickCallback()"));
                break;
            }
            case SPLASH_CLOSE_FLAG: {
                mContext.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("window.Ad.impl.splashCloseCallback()"));
                break;
            }
            case SPLASH_ERROR_FLAG: {
                mContext.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("window.Ad.impl.splashFailureCallback()"));
                break;
            }
        }
    }


    private void showFeedAd(String key, int top) {


    }

    private void hideFeedAd() {

    }

    private void showNativeExpressAd(int top) {
        LogUtils.log(TAG, "showNativeExpressAd          top---> " + top);
        mContext.runOnUiThread(() -> {
            FrameLayout nativeexpressAdContainer = mNativeExpressAdContainer;
            if (nativeexpressAdContainer != null) {
                // The cast requires the container's parent to be a FrameLayout. The changed margin
                // takes effect through setLayoutParams before the container is shown and the
                // wrapper renders into it.
                FrameLayout.LayoutParams lp = ((FrameLayout.LayoutParams) nativeexpressAdContainer.getLayoutParams());
                lp.topMargin = top;
                nativeexpressAdContainer.setLayoutParams(lp);
                nativeexpressAdContainer.setVisibility(View.VISIBLE);
                if (mNativeExpressAd != null) {
                    mNativeExpressAd.showAd(nativeexpressAdContainer, new AdListener() {
                        @Override
                        public void onError(int code, String message) {
                            jsCallback("window.Ad.impl.interstitialNoAdCallback()");
                        }

                        @Override
                        public void onAdShow() {
                            jsCallback("window.Ad.impl.interstitialExposeCallback()");
                        }

                        @Override
                        public void onAdClick() {
                            jsCallback("window.Ad.impl.interstitialClickCallback()");
                        }

                        @Override
                        public void onAdClose() {
                            // For native express, success is reported when the ad closes, whereas
                            // showBanner reports it as soon as the banner appears.
                            jsCallback("window.Ad.impl.interstitialSuccessCallback()");
                        }

                        @Override
                        public void onSkipped() {

                        }

                        @Override
                        public void onReward(boolean isSuccess, int value, String s) {

                        }
                    });
                }
            }
        });

    }

    private void hideNativeExpressAd() {
        mContext.runOnUiThread(() -> {
            if (mNativeExpressAdContainer != null) {
                // The container is hidden before hideAd here, while hideBanner calls hideAd first
                // and then hides its container.
                mNativeExpressAdContainer.setVisibility(View.GONE);
            }
            if (mNativeExpressAd != null) {
                mNativeExpressAd.hideAd();
            }
        });
    }

    private void showBanner(int top) {
        LogUtils.log(TAG, "showBanner          top---> " + top);
        mContext.runOnUiThread(() -> {
            FrameLayout bannerAdContainer = mBannerAdContainer;
            if (bannerAdContainer != null) {
                FrameLayout.LayoutParams lp = ((FrameLayout.LayoutParams) bannerAdContainer.getLayoutParams());
                lp.topMargin = top;
                bannerAdContainer.setLayoutParams(lp);
                bannerAdContainer.setVisibility(View.VISIBLE);
                if (mBannerExpressAd != null) {
                    mBannerExpressAd.showAd(bannerAdContainer, new AdListener() {
                        @Override
                        public void onReward(boolean isSuccess, int value, String s) {

                        }

                        @Override
                        public void onError(int code, String message) {
                            jsCallback("window.Ad.impl.interstitialNoAdCallback()");
                        }

                        @Override
                        public void onAdShow() {
                            jsCallback("window.Ad.impl.interstitialExposeCallback()");
                            // Expose and success both go out when the banner appears, and the two
                            // separate jsCallback calls post them to the GL thread in this order.
                            jsCallback("window.Ad.impl.interstitialSuccessCallback()");
                        }

                        @Override
                        public void onAdClick() {
                            jsCallback("window.Ad.impl.interstitialClickCallback()");
                        }

                        @Override
                        public void onAdClose() {

                        }

                        @Override
                        public void onSkipped() {

                        }
                    });
                } else {
                    // Without a wrapper the container stays visible and empty, and JavaScript gets
                    // no callback.
                    LogUtils.log(TAG, "TTBannerExpressAd == null");
                }

            } else {
                LogUtils.log(TAG, "bannerContainer == null");
            }

        });
    }

    private void hideBanner() {
        mContext.runOnUiThread(() -> {
            if (mBannerExpressAd != null) {
                mBannerExpressAd.hideAd();
            }

            if (mBannerAdContainer != null) {
                mBannerAdContainer.setVisibility(View.GONE);
            }
        });
    }

    private void showVideoInterstitial() {
        LogUtils.log(TAG, "showVideoInterstitial ..... ");
        mContext.runOnUiThread(() -> {
            if (mVideoInterstitialAd != null) {
                // The video interstitial reports success when it closes, like the native express
                // slot.
                mVideoInterstitialAd.showAd(new AdListener() {
                    @Override
                    public void onError(int code, String message) {
                        jsCallback("window.Ad.impl.interstitialNoAdCallback()");
                    }

                    @Override
                    public void onAdShow() {
                        jsCallback("window.Ad.impl.interstitialExposeCallback()");
                    }

                    @Override
                    public void onAdClick() {
                        jsCallback("window.Ad.impl.interstitialClickCallback()");
                    }

                    @Override
                    public void onAdClose() {
                        jsCallback("window.Ad.impl.interstitialSuccessCallback()");
                    }

                    @Override
                    public void onSkipped() {

                    }

                    @Override
                    public void onReward(boolean isSuccess, int value, String s) {

                    }
                });
            }

        });
    }

    private void showInterstitial() {
        LogUtils.log(TAG, "showInterstitial ..... ");
        mContext.runOnUiThread(() -> {
            if (mInterstitialAd != null) {
                mInterstitialAd.showAd(new AdListener() {
                    @Override
                    public void onError(int code, String message) {
                        jsCallback("window.Ad.impl.interstitialNoAdCallback()");
                    }

                    @Override
                    public void onAdShow() {
                        jsCallback("window.Ad.impl.interstitialExposeCallback()");
                        // Unlike the video variant, the image interstitial sends success together
                        // with expose at show time, and its close sends nothing.
                        jsCallback("window.Ad.impl.interstitialSuccessCallback()");
                    }

                    @Override
                    public void onAdClick() {
                        jsCallback("window.Ad.impl.interstitialClickCallback()");
                    }

                    @Override
                    public void onAdClose() {

                    }

                    @Override
                    public void onSkipped() {

                    }

                    @Override
                    public void onReward(boolean isSuccess, int value, String s) {

                    }
                });
            }

        });
    }


    final void jsCallback(final String... str) {
        // Evaluates the script strings in argument order inside one GL-thread task. With no
        // arguments, it posts a task that does nothing.
        mContext.runOnGLThread(() -> {
            for (String s : str) {
                Cocos2dxJavascriptJavaBridge.evalString(s);
            }
        });
    }
}
