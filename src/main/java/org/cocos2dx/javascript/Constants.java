package org.cocos2dx.javascript;

/**
 * Build settings of the game. CHANEL and the placement ids are not compile-time constants, so a
 * channel build (or a test) can set them before the start.
 */
public class Constants {
    public static final boolean IS_DEBUG = true;

    // Distribution channel; SDK's channel rules test for these names.
    public static String CHANEL = "yy_tt_1";

    public static final String UMENG_APP_KEY = "5f0000000000000000000000";

    // The game's server, that Platform reports activations and registrations to.
    public static String PLATFORM_SERVER = "http://localhost:8090";

    // TopOn placement ids
    public static String TOPON_SplashCodeId = "b_splash";
    public static String TOPON_NativeExpressCodeId = "b_native";
    public static String TOPON_BannerCodeId = "b_banner";
    public static String TOPON_VideoCodeId = "b_reward_video";
    public static String TOPON_INTERSTITIAL_CODE = "b_interstitial";
    public static String TOPON_INTERSTITIAL_VIDEO_CODEID = "b_interstitial_video";
}
