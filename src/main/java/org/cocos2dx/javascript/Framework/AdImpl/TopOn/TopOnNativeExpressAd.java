/*
 * Shows one native ad inside a container the caller supplies, and keeps the next ad loading behind
 * it. The constructor builds the SDK loader with a load listener and one shared ad view. showAd
 * records the container and listener, then calls showAdViewIfNeeded; that method either renders
 * the loaded ad through doShowAdView or starts a load whose success callback comes back to it.
 * mLoadState, isShowingAd and errorRetryCount are shared between the public calls and the SDK
 * callbacks, and they decide which branch runs. hideAd ends the showing state and starts loading
 * the next ad, so the next showAd can render at once.
 */
package org.cocos2dx.javascript.Framework.AdImpl.TopOn;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.Constants;
import org.cocos2dx.javascript.Framework.AdImpl.AdListener;
import org.cocos2dx.javascript.Framework.AdImpl.BaseNativeExpressAd;
import org.cocos2dx.javascript.Framework.AdImpl.LoadState;
import org.cocos2dx.javascript.Utils.DensityUtils;
import org.cocos2dx.javascript.Utils.LogUtils;

/**
 * Receives impression, click and video events for the ad on screen. It is registered on each ad in
 * doShowAdView, and the events go to whichever listener showAd stored last.
 */
public class TopOnNativeExpressAd extends BaseNativeExpressAd implements ATNativeEventListener {
   
    private static final String TAG = "TopOnNativeExpressAd";
    /**
     * A failed load is retried this many times before the listener gets onError. With 1, the first
     * failure reloads and the second one is reported.
     */
    private static final int MAX_ERROR_RETRY_COUNT = 1;
    private AdListener mAdListener;       //代理回调
    private LoadState mLoadState = LoadState.None; //加载状态
    private ATNative atNative;
    private boolean isShowingAd = false; //是否正在请求显示广告
    private boolean isVideoAd = false; //是否是视频广告
    private boolean isRepeatShow = false; //是否重复显示
    private boolean isLastAdSuccess = false; //最后一次广告获取是否成功

    /**
     * Counts retries since the last hideAd. Only hideAd resets it, so consecutive show requests
     * share one retry until then.
     */
    private int errorRetryCount = 0;//错误次数
    private int adViewHeight;
    private int adViewWidth;
    private TopOnNativeRender mRender;
    private ViewGroup mAdContainer;
    private NativeAd mNativeAd;

    /**
     * Created once and reused for every ad; doShowAdView moves it into the current container.
     */
    ATNativeAdView anyThinkNativeAdView;

    public TopOnNativeExpressAd(Activity context, String codeId) {
        super(context, codeId);
        initNativeAd();
    }

    private void initNativeAd() {
        LogUtils.log(TAG, "initNativeAd");
        anyThinkNativeAdView = new ATNativeAdView(mContext);
        LogUtils.log(TAG, "code  " + mCodeId);

        // The height is a fixed 310 dp converted to pixels, while the width follows the screen: on
        // a 1080 px wide display, floor(1080 × 0.9093) = floor(982.04) = 982 px. Both values size
        // the ad view in doShowAdView and are sent to the SDK as the requested size.
        adViewHeight = DensityUtils.dip2px(mContext, 310);
        adViewWidth = (int) Math.floor(mContext.getResources().getDisplayMetrics().widthPixels * 0.9093f);
        atNative = new ATNative(mContext, mCodeId ,  new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                LogUtils.log(TAG, "onNativeAdLoaded");
                // Load success only marks the state. The ad is fetched from atNative later, in
                // showAdViewIfNeeded, so a load that finishes while nothing is shown is kept for
                // the next showAd.
                mLoadState = LoadState.LoadSuccess;
                isLastAdSuccess = true;
                isVideoAd = false;
                // While isRepeatShow is set, the view already on screen is kept and a new load
                // does not replace it.
                if (!isRepeatShow) {
                    showAdViewIfNeeded();
                }
            }
            @Override
            public void onNativeAdLoadFail(AdError adError) {
                LogUtils.log(TAG, "onNativeAdLoadFail:" + adError.printStackTrace());
                // The state must leave Loading before the retry, otherwise the guard in loadAd
                // would ignore the call.
                mLoadState = LoadState.LoadFail;
                if (errorRetryCount < MAX_ERROR_RETRY_COUNT) {
                    errorRetryCount += 1;
                    loadAd();
                } else if (mAdListener != null) {
                    mAdListener.onError(0, adError.getDesc());
                }
            }
        });

        // The requested width and height in pixels, plus two fixed extra entries, are set before
        // any request is made.
        if (atNative != null) {
            Map<String, Object> localExtra = new HashMap<>();
            //设置用户期望广告的宽高
            localExtra.put("key_width", adViewWidth);
            localExtra.put("key_height", adViewHeight);
            localExtra.put("tt_image_height", 0);
            localExtra.put("gdtad_height", -2);
            atNative.setLocalExtra(localExtra);
        }

        mRender = new TopOnNativeRender(mContext);
    }

    //加载广告
    @Override
    public void loadAd() {
        // Ignores a call while a request is in flight. A show request during a pending load
        // therefore waits for that load's callback instead of starting a second request.
        if (mLoadState != LoadState.Loading) {
            mLoadState = LoadState.Loading;
            LogUtils.log(TAG, "loadAd");
            if (atNative != null) {
                atNative.makeAdRequest();
            }
        } else {
            LogUtils.log(TAG ,"is loading, do nothing");
        }
    }

    @Override
    public void showAd(final ViewGroup adContainer, AdListener adListener) {
        LogUtils.log(TAG, "showExpressAd.......");
        // A second show request while one is active keeps the first listener. The new listener
        // only gets onAdShow. After a failed load the new request takes over and loads again.
        if (isShowingAd && mLoadState != LoadState.LoadFail) {
            if (adListener != null) {
                adListener.onAdShow();
            }
            LogUtils.log(TAG, "重复展示........................");
            return;
        }
        isShowingAd = true;
        mAdListener = adListener;
        if (this.mAdContainer != adContainer) {
            this.mAdContainer = adContainer;
        }

        if (atNative == null) {
            if (mAdListener != null) {
                mAdListener.onError(0, "atNatives == null");
            }
            return;
        }
        // Empties the container before rendering. If no ad is loaded yet, the container stays
        // empty until onNativeAdLoaded calls showAdViewIfNeeded.
        clearView();
        showAdViewIfNeeded();
    }

    @Override
    public void hideAd() {
        LogUtils.log(TAG, " hideAd  ExpressAd.......");
        // When nothing is shown, hideAd only preloads, and only if no ad is loaded or loading, so
        // repeated hides do not throw away a loaded ad.
        if (!isShowingAd) {
            if (mLoadState != LoadState.LoadSuccess && mLoadState != LoadState.Loading) {
                loadAd();
            }
            return;
        }
        // Once the listener is dropped, later SDK events from the removed ad reach nobody. The
        // retry budget is reset and the next ad starts loading right away.
        isShowingAd = false;
        mAdListener = null;
        isRepeatShow = false;
        clearView();
        errorRetryCount = 0;
        loadAd();
    }

    /**
     * Reads the SDK's private mBaseNativeAd field only to log its concrete class. Any reflection
     * failure is caught and printed only in debug builds, so it does not affect showing.
     */
    private void reflectGetAdSource() {
        if (mNativeAd != null) {
            try {
                Field mBaseNativeAdField = NativeAd.class.getDeclaredField("mBaseNativeAd");
                mBaseNativeAdField.setAccessible(true);
                Class<?> mBaseNativeAd = mBaseNativeAdField.get(mNativeAd).getClass();
                LogUtils.log(TAG, "reflectGetAdSource type " + mBaseNativeAd);
            } catch (Exception e) {
                if (Constants.IS_DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    //清理视图
    private void clearView() {
        if (mAdContainer != null && mAdContainer.getChildCount() > 0) {
            mAdContainer.removeAllViews();
        }
    }

    //重复显示
    private void repeatShowLastSuccess() {
        // Brings back the view still in the container instead of rendering a new ad. This happens
        // only when a show is active, the last load succeeded and the container still holds a
        // child; otherwise it clears the container and takes the normal show path. Setting
        // isRepeatShow stops onNativeAdLoaded from replacing the view.
        LogUtils.log(TAG, "repeatShowLastSuccess ");

        if (isShowingAd && isLastAdSuccess && mNativeAd != null && mAdContainer!= null && mAdContainer.getChildCount() > 0) {
            mAdContainer.setVisibility(View.VISIBLE);
            isRepeatShow = true;
            mNativeAd.onResume();
            if (mAdListener != null) {
                mAdListener.onAdShow();
            }

            return;
        }
        clearView();
        showAdViewIfNeeded();

    }


    //展示广告, 如果从未加载过广告，则立即加载
    private void showAdViewIfNeeded() {
        // Does nothing unless a show is requested. A LoadSuccess state with no ad left in atNative
        // triggers a fresh load, and a Loading state just waits for onNativeAdLoaded.
        if (isShowingAd) {
            if (mLoadState == LoadState.LoadSuccess) {
                NativeAd nativeAd = atNative.getNativeAd();
                if (nativeAd != null) {
                    doShowAdView(nativeAd);
                } else {
                    loadAd();
                }
            } else if (mLoadState != LoadState.Loading) {
                loadAd();
            } else {
                LogUtils.log(TAG, "LoadState.Loading");
            }
        }
    }

    private void doShowAdView(NativeAd nativeAd) {
        LogUtils.log(TAG, "doShowAdView");
        if (mAdContainer == null) {
            LogUtils.log(TAG, "mAdContainer = null");
            return ;
        }
        if (mAdContainer.getChildCount() > 0) {
            mAdContainer.removeAllViews();
        }
        // A view can have only one parent, so the shared ad view is detached from any previous
        // container first; otherwise addView would throw.
        if (anyThinkNativeAdView != null) {
            if (anyThinkNativeAdView.getParent() != null) {
                ViewParent p = anyThinkNativeAdView.getParent();
                if (p != null && p instanceof ViewGroup) {
                    ((ViewGroup) p).removeView(anyThinkNativeAdView);
                }
            }
        }
        mAdContainer.addView(anyThinkNativeAdView, new FrameLayout.LayoutParams(adViewWidth, adViewHeight));
        // The previous ad is destroyed only once its replacement is in hand. mNativeAd then owns
        // the new ad until the next render or onDestroy.
        if (mNativeAd != null) {
            mNativeAd.destory();
        }
        mNativeAd = nativeAd;
        reflectGetAdSource();
        nativeAd.setNativeEventListener(this);
        // When the close button is pressed, the ad view is removed from its parent and onAdClose
        // is sent, but isShowingAd stays set until hideAd.
        mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                LogUtils.log(TAG, "native ad onAdCloseButtonClick");
                if (view.getParent() != null) {
                    ((ViewGroup)view.getParent()).removeView(view);
                }
                if (mAdListener != null) {
                    mAdListener.onAdClose();
                }
            }
        });
        // The render call comes before prepare. The click list passed to prepare is the renderer's
        // mClickView, which TopOnNativeRender.renderAdView clears and refills for each ad it
        // draws.
        nativeAd.renderAdView(anyThinkNativeAdView, mRender);
        nativeAd.prepare(anyThinkNativeAdView, mRender.getClickView(), null);
    }

    @Override
    public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
        LogUtils.log(TAG, "native ad onAdImpressed:\n" + atAdInfo.toString());
        if (mAdListener != null) {
            mAdListener.onAdShow();
        }
    }

    @Override
    public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
        LogUtils.log(TAG, "native ad onAdClicked:\n" + atAdInfo.toString());
        if (mAdListener != null) {
            mAdListener.onAdClick();
        }
    }

    @Override
    public void onAdVideoStart(ATNativeAdView atNativeAdView) {
        LogUtils.log(TAG, "native ad onAdVideoStart");
        isVideoAd = true;
    }

    @Override
    public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
        // For video ads, the end of playback is reported to the listener as onAdClose.
        LogUtils.log(TAG, "native ad onAdVideoEnd");
        if (mAdListener != null) {
            mAdListener.onAdClose();
        }
    }

    @Override
    public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
        LogUtils.log(TAG, "native ad onAdVideoProgress:" + i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mNativeAd != null) {
            mNativeAd.destory();
        }
    }

    @Override
    public void onPause() {
        // Pause and resume reach the native ad only while an ad is shown or being restored, and
        // they reach it before the base class handles them.
        if (isRepeatShow || isShowingAd) {
            if (mNativeAd != null) {
                mNativeAd.onPause();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (isRepeatShow || isShowingAd) {
            if (mNativeAd != null) {
                mNativeAd.onResume();
            }
        }
        super.onResume();
    }


}
