package org.cocos2dx.javascript.Framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.StandIn;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.wolf.idiomking.R;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Constants;
import org.cocos2dx.javascript.Host;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    private static final String EXPOSE = "window.Ad.impl.interstitialExposeCallback()";
    private static final String SUCCESS = "window.Ad.impl.interstitialSuccessCallback()";
    private static final String CLICK = "window.Ad.impl.interstitialClickCallback()";
    private static final String NO_AD = "window.Ad.impl.interstitialNoAdCallback()";

    /**
     * Set by started or by each test, and read by cover and reinit.
     */
    private AppActivity activity;

    // Starts the game and lets the splash show, which loads the other formats; JS's log is then emptied.
    private AppActivity started() {
        activity = Host.start().get();
        Host.idle(200);
        ShadowLog.clear();
        return activity;
    }

    /**
     * The view that an interstitial or reward video lays over the game: content's child 3, after
     * the three containers.
     */
    private FrameLayout cover() {
        return Host.content(activity, 3);
    }

    // Makes the ads anew, as Constants now name them.
    private void reinit() {
        // A test that changes a placement id after start needs this, because the ads were made
        // from Constants at start.
        Ad.getInstance().init(activity, Host.content(activity, 0), Host.content(activity, 1), Host.content(activity, 2));
    }

    // The ad's placeholder is the panel's first child, its control the second.
    private static void click(ViewGroup panel, int child) {
        // performClick returns true only when a click listener is set, so the assert also proves
        // the view is clickable; the idle then lets the delayed callback through.
        assertTrue(panel.getChildAt(child).performClick());
        Host.idle(200);
    }

    @Before
    public void freshProcess() {
        Host.reset();
    }

    /**
     * With loads taking 1000 ms, preloadAd at start has the banner loaded by the time showBanner
     * runs, so its container gets the ad view with no further idling.
     */
    @Test
    public void preloadAdLoadsEveryFormatBeforeTheSplashDoes() {
        Host.set(StandIn.class, "sLoadMillis", 1000L);
        activity = Host.start().get();
        Ad.preloadAd();
        Host.idle(1000);
        Ad.showBanner("Banner", 0);
        assertEquals(1, Host.content(activity, 1).getChildCount());
    }

    /**
     * The click at 200 ms reaches JS only 200 ms later: at 199 ms JS still has just the success,
     * and once the close click's idle ends, both click and close are there.
     */
    @Test
    public void splashClickAndSkipReachJs200msLater() {
        activity = Host.start().get();
        Host.idle(200);
        FrameLayout splash = Host.content(activity, 2);
        ViewGroup panel = (ViewGroup) splash.getChildAt(0);
        assertTrue(panel.getChildAt(0).performClick());
        Host.idle(199);
        assertEquals(List.of("window.Ad.impl.splashSuccessCallback()"), Host.js());
        Host.idle(1);
        click(panel, 1);
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(0, splash.getChildCount());
        assertEquals(List.of("window.Ad.impl.splashSuccessCallback()", "window.Ad.impl.splashClickCallback()",
                "window.Ad.impl.splashCloseCallback()"), Host.js());
    }

    /**
     * Left alone, the splash closes itself within 5200 ms. With an empty placement the new splash
     * fails, its container stays GONE and JS hears only splashFailureCallback.
     */
    @Test
    public void splashClosesByItselfOrFailsWithoutAPlacement() {
        activity = Host.start().get();
        Host.idle(5200);
        assertEquals(List.of("window.Ad.impl.splashSuccessCallback()", "window.Ad.impl.splashCloseCallback()"), Host.js());

        ShadowLog.clear();
        Constants.TOPON_SplashCodeId = "";
        reinit();
        Ad.showSplash();
        Host.idle(200);
        assertEquals(View.GONE, Host.content(activity, 2).getVisibility());
        assertEquals(List.of("window.Ad.impl.splashFailureCallback()"), Host.js());
    }

    @Test
    public void bannerShowsAtTopClicksHidesAndShowsAgain() {
        started();
        FrameLayout container = Host.content(activity, 1);
        Ad.showBanner("Banner", 120);
        Host.idle(0);
        assertEquals(View.VISIBLE, container.getVisibility());
        // showBanner's second argument becomes the container's top margin, here 120.
        assertEquals(120, ((FrameLayout.LayoutParams) container.getLayoutParams()).topMargin);
        click((ViewGroup) container.getChildAt(0), 0);
        assertEquals(List.of(EXPOSE, SUCCESS, CLICK), Host.js());

        // hideBanner empties and hides the container; the next showBanner loads again and reports
        // EXPOSE and SUCCESS again; closeBanner also leaves the container GONE.
        Ad.hideBanner("Banner");
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        Ad.showBanner("Banner", 0);
        Host.idle(0);
        assertEquals(List.of(EXPOSE, SUCCESS, CLICK, EXPOSE, SUCCESS), Host.js());
        Ad.closeBanner("Banner");
        assertEquals(View.GONE, container.getVisibility());
    }

    /**
     * With empty banner and interstitial placements, each show ends in one NO_AD.
     */
    @Test
    public void bannerAndInterstitialWithoutAPlacementTellJsNoAd() {
        Constants.TOPON_BannerCodeId = "";
        Constants.TOPON_INTERSTITIAL_CODE = "";
        started();
        Ad.showBanner("Banner", 0);
        Ad.showInterstitial("key", "image");
        Host.idle(0);
        assertEquals(List.of(NO_AD, NO_AD), Host.js());
        // Shown again without a hide: the banner loads anew and fails again.
        Ad.showBanner("Banner", 0);
        Host.idle(0);
        assertEquals(List.of(NO_AD, NO_AD, NO_AD), Host.js());
    }

    @Test
    public void nativeAdIsDrawnIntoItsLayoutAndClosedByTheUser() {
        started();
        FrameLayout container = Host.content(activity, 0);
        Ad.showBanner("NativeExpress", 50);
        Host.idle(0);
        ViewGroup adView = (ViewGroup) container.getChildAt(0);
        TextView title = adView.findViewById(R.id.native_ad_title);
        assertEquals("Ad", title.getText().toString());
        assertEquals("Install", ((TextView) adView.findViewById(R.id.native_ad_install_btn)).getText().toString());
        assertTrue(title.performClick());
        Host.idle(0);
        assertEquals(List.of(EXPOSE, CLICK), Host.js());
        assertTrue(Host.logs("TopOnNativeExpressAd").contains("reflectGetAdSource type " + CustomNativeAd.class));

        // The close button is the ad view's second child. Pressing it removes the ad view and
        // reports SUCCESS, so for a native ad SUCCESS comes on close, not on show.
        Button close = (Button) adView.getChildAt(1);
        assertEquals("Close", close.getText().toString());
        close.performClick();
        Host.idle(0);
        assertEquals(0, container.getChildCount());
        assertEquals(List.of(EXPOSE, CLICK, SUCCESS), Host.js());
        Ad.closeBanner("NativeExpress");
        assertEquals(View.GONE, container.getVisibility());
    }

    /**
     * Load failures counted: at start, one load plus one retry give 2; the first show brings one
     * more, 3 in all, with one NO_AD; the second show brings a 4th and a second NO_AD.
     */
    @Test
    public void nativeAdRetriesAFailedLoadOnceAShowCycle() {
        Constants.TOPON_NativeExpressCodeId = "";
        Host.start();
        Host.idle(200);
        assertEquals(2, Host.logs("TopOnNativeExpressAd").stream().filter(m -> m.startsWith("onNativeAdLoadFail")).count());
        Ad.showBanner("NativeExpress", 0);
        Host.idle(0);
        assertEquals(3, Host.logs("TopOnNativeExpressAd").stream().filter(m -> m.startsWith("onNativeAdLoadFail")).count());
        assertEquals(1, Collections.frequency(Host.js(), NO_AD));
        // Shown again without a hide: one more load, no retry, and NoAd again.
        Ad.showBanner("NativeExpress", 0);
        Host.idle(0);
        assertEquals(4, Host.logs("TopOnNativeExpressAd").stream().filter(m -> m.startsWith("onNativeAdLoadFail")).count());
        assertEquals(2, Collections.frequency(Host.js(), NO_AD));
    }

    @Test
    public void lifecycleReachesTheShownNativeAd() {
        ActivityController<AppActivity> controller = Host.start();
        activity = controller.get();
        Host.idle(200);
        Ad.showBanner("NativeExpress", 0);
        Host.idle(0);
        controller.pause().resume().destroy();
        // The shown native ad logs each lifecycle call under the tag NativeAd, so the activity's
        // pause, resume and destroy reach it in that order.
        assertEquals(List.of("onPause", "onResume", "destory"), Host.logs("NativeAd"));
    }

    /**
     * The empty splash placement keeps the splash from showing, so the cover is the video's. Child
     * 0 reports a click, and closing through child 1 before the video has played reports abort.
     * After ATRewardVideoAd.PLAY_MILLIS the same close reports success, and the cover is gone
     * again.
     */
    @Test
    public void rewardVideoSucceedsOnlyWhenWatchedToTheEnd() {
        Constants.TOPON_SplashCodeId = "";
        started();
        Ad.showVideo("key", "type");
        Host.idle(200);
        click(cover(), 0);
        // Closed before the video ends: an abort, with no reward.
        click(cover(), 1);
        Ad.showVideo("key", "type");
        Host.idle(ATRewardVideoAd.PLAY_MILLIS);
        click(cover(), 1);
        assertEquals(3, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertEquals(List.of("window.Ad.impl.videoShowCallback()", "window.Ad.impl.videoClickCallback()",
                "window.Ad.impl.videoAbortCallback()", "window.Ad.impl.videoShowCallback()",
                "window.Ad.impl.videoSuccessCallback()"), Host.js());
    }

    /**
     * The first load and its one retry each take 2000 ms and fail, so by 4200 ms two failures are
     * logged and JS has heard videoFailCallback once.
     */
    @Test
    public void rewardVideoFailsAfterOneRetryOrAfterTheTimeout() {
        Constants.TOPON_VideoCodeId = "";
        Constants.TOPON_SplashCodeId = "";
        started();
        Host.set(StandIn.class, "sLoadMillis", 2000L);
        Ad.showVideo("key", "type");
        Host.idle(4200);
        assertEquals(2, Host.logs("TopOnRewardVideoAd").stream().filter(m -> m.startsWith("onRewardedVideoAdFailed")).count());
        assertEquals(List.of("window.Ad.impl.videoFailCallback()"), Host.js());
        // The failed request's timeout does not end the next request early.
        Ad.showVideo("key", "type");
        // JS still holds one failure 4000 ms into the second request, so nothing left from the
        // first request ended it; its own failure comes by 4200 ms.
        Host.idle(4000);
        assertEquals(List.of("window.Ad.impl.videoFailCallback()"), Host.js());
        Host.idle(200);
        assertEquals(List.of("window.Ad.impl.videoFailCallback()", "window.Ad.impl.videoFailCallback()"), Host.js());

        // A network slower than the timeout: the ad that loads after it does not show by itself.
        ShadowLog.clear();
        // With a valid placement but 6000 ms loads, the request fails between 5199 ms and 6200 ms,
        // and the ad that loads later adds no cover: content keeps 3 children.
        Host.set(StandIn.class, "sLoadMillis", 6000L);
        Constants.TOPON_VideoCodeId = "b_reward_video";
        reinit();
        Ad.showVideo("key", "type");
        Host.idle(5199);
        assertEquals(List.of(), Host.js());
        Host.idle(1001);
        assertEquals(List.of("window.Ad.impl.videoFailCallback()"), Host.js());
        assertEquals(3, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    /**
     * Two showInterstitial calls before any idle give EXPOSE and SUCCESS twice but a single cover,
     * so content has 4 children. Child 0 reports CLICK; child 1 closes the cover, back to 3
     * children, with no callback.
     */
    @Test
    public void interstitialShowsAndClicksAndARepeatedShowOnlyExposes() {
        started();
        Ad.showInterstitial("key", "image");
        Ad.showInterstitial("key", "image");
        Host.idle(0);
        click(cover(), 0);
        assertEquals(4, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        click(cover(), 1);
        assertEquals(3, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertEquals(List.of(EXPOSE, SUCCESS, EXPOSE, SUCCESS, CLICK), Host.js());
    }

    /**
     * Shown at start, before its 1000 ms load ends, the interstitial waits: at 500 ms there is no
     * cover, and at 1000 ms the cover comes with EXPOSE then SUCCESS.
     */
    @Test
    public void interstitialShownBeforeItsLoadWaitsForIt() {
        Host.set(StandIn.class, "sLoadMillis", 1000L);
        activity = Host.start().get();
        Ad.showInterstitial("key", "image");
        Host.idle(500);
        assertEquals(3, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        Host.idle(500);
        assertEquals(4, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertEquals(List.of(EXPOSE, SUCCESS), Host.js());
    }
}
