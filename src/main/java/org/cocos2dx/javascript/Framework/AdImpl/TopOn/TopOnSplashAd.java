/*
 * Loads a splash ad into a given container and shows it as soon as it is available. Show, click,
 * dismiss and no-ad events go to the listener passed to loadAd. Each loadAd call stores the
 * container and listener and creates a new SDK splash object, whose onAdLoaded callback shows it
 * in that container.
 */
package org.cocos2dx.javascript.Framework.AdImpl.TopOn;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.Constants;
import org.cocos2dx.javascript.Framework.AdImpl.AdListener;
import org.cocos2dx.javascript.Framework.AdImpl.BaseSplashAd;
import org.cocos2dx.javascript.Utils.LogUtils;

public class TopOnSplashAd extends BaseSplashAd implements ATSplashAdListener {

    private static final String TAG = "TopOnSplashAd";
    private ATSplashAd mSplashAd;
    private AdListener mAdlistener;
    private ViewGroup splashAdContainer;
    private String mUnitId;

    public TopOnSplashAd(Activity context, String codeId) {
        super(context, codeId);
        this.mUnitId = codeId;
    }

    @Override
    public void loadAd(ViewGroup viewGroup , AdListener listener ) {
        LogUtils.log(TAG , "loadAd");
        mAdlistener = listener;
        splashAdContainer = viewGroup;

        // A new splash object is created on every call. Callbacks from an earlier one still arrive
        // here, and they use the listener and container stored by the latest call.
        mSplashAd = new ATSplashAd(mContext, mUnitId, this);
        Map<String, Object> localExtra = new HashMap<>();
        // The container must already have layout params. Their width and height are passed to the
        // SDK unchanged, so a MATCH_PARENT container passes -1 rather than a pixel size.
        localExtra.put("key_width", viewGroup.getLayoutParams().width);
        localExtra.put("key_height", viewGroup.getLayoutParams().height);
        mSplashAd.setLocalExtra(localExtra);
        //load AD data
        if (mSplashAd.isAdReady()) {
            // If the new object already reports an ad ready, it is shown at once; otherwise
            // onAdLoaded shows it later.
            mSplashAd.show(mContext, splashAdContainer);//Param2：container
        } else {
            mSplashAd.loadAd();
        }
        //check function
        if (Constants.IS_DEBUG) {
            // In debug builds only, asks the SDK to check the default splash configuration for
            // this unit.
            ATSplashAd.checkSplashDefaultConfigList(mContext, mUnitId, null);
        }

    }

    @Override
    public void onAdLoaded() {
        LogUtils.log(TAG , "onAdLoaded");
        if (mContext != null && splashAdContainer != null) {
            mSplashAd.show(mContext, splashAdContainer);//Param2：container
        }
    }

    @Override
    public void onNoAdError(AdError adError) {
        LogUtils.log(TAG ,"onNoAdError" + adError.printStackTrace());
        if (mAdlistener != null) {
            // Reported with code 1000, unlike the 0 that the native and rewarded ads in this
            // package use.
            mAdlistener.onError(1000, adError.getDesc());
        }
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        LogUtils.log("SplashAdShowActivity", "onAdShow:\n" + atAdInfo.toString());
        if (mAdlistener != null) {
            mAdlistener.onAdShow();
        }
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        LogUtils.log("SplashAdShowActivity", "onAdClick:\n" + atAdInfo.toString());
        if (mAdlistener != null) {
            mAdlistener.onAdClick();
        }
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo) {
        LogUtils.log("SplashAdShowActivity", "onAdDismiss:\n" + atAdInfo.toString());
        if (mAdlistener != null) {
            mAdlistener.onAdClose();
        }
    }
}
