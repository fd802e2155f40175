/*
 * A static bridge that the Cocos JavaScript side calls for app, device and channel facts and for
 * WeChat profile data. init stores the activity that the other methods read. The device getters
 * return fixed placeholder strings while it is missing, but the no-op data methods and
 * getWechatUserInfo dereference it, so init must run before them. Channel checks compare
 * Constants.CHANEL with fixed names. getWechatUserInfo asks the Umeng share API for the profile
 * and answers later by evaluating Sdk.impl callbacks on the GL thread.
 */
package org.cocos2dx.javascript.Framework;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.Constants;
import org.cocos2dx.javascript.Utils.LogUtils;
import org.cocos2dx.javascript.Utils.OAIDHelper;
import org.cocos2dx.javascript.Utils.PhoneInfoUtils;
import org.cocos2dx.javascript.Utils.SPHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class SDK {

    private final static String TAG = SDK.class.getSimpleName();
    private static Cocos2dxActivity mContext = null;

    /**
     * Cached activity channel; an empty value means it has not been read yet or nothing is stored.
     */
    private static String actChannel = "";

    public static void init(Cocos2dxActivity ctx) {
        mContext = ctx;
    }

    public static String getAppVersion() {
        return PhoneInfoUtils.getAppVersionName(mContext);
    }

    public static String getChannel() {
        return Constants.CHANEL;
    }

    public static String getActChannel() {

        // Reads storage only while the cache is empty. The first non-empty value is kept for the
        // rest of the process, and an empty result is read again on the next call.
        if (mContext != null && TextUtils.isEmpty(actChannel)) {
            Object s = SPHelper.getValue(mContext, "KEY_ACTIVITY_CHANNEL", "");
            if (s != null && !TextUtils.isEmpty(s.toString())) {
                actChannel = s.toString();
            }
        }
        return actChannel;
    }

    public static boolean enableTongChenTracking() {
        // Exact, case-sensitive matches against four fixed channel names; any other channel gives
        // false.
        return Constants.CHANEL.equals("tc_aqy_1") || Constants.CHANEL.equals("tc_tt_1") ||
                Constants.CHANEL.equals("tc_tt_2") || Constants.CHANEL.equals("tc_invite");
    }

    public static boolean enableTTTracking() {
        return (Constants.CHANEL.equals("yy_tt_1"));
    }

    public static boolean enableOppoCallBack() {
        return (Constants.CHANEL.equals("yy_oppo"));
    }

    public static boolean enableWifiCallBack() {
        return (Constants.CHANEL.equals("yy_wifi"));
    }

    public static String getIMEI() {
        // Before init, callers get this fixed placeholder instead of a device id.
        if (mContext == null) {
            return "imei";
        }
        return PhoneInfoUtils.getIMEI(mContext);
    }

    public static String getOAID() {
        return OAIDHelper.getOAID();
    }

    public static String getOpenIdAndIMSI() {
        if (mContext == null) {
            return "openId|imsi";
        }
        String openId = PhoneInfoUtils.getUniqueId(mContext);
        String imsi = PhoneInfoUtils.getIMSI(mContext);
        LogUtils.log(TAG, openId + "|" + imsi);
        // Both values come back as one string joined by '|', the same shape as the placeholder
        // returned before init.
        return openId + "|" + imsi;
    }

    public static String getNetworkType() {
        if (mContext == null) {
            return "unknown";
        }
        return PhoneInfoUtils.getNetworkType(mContext);
    }

    // No-op
    public static void uploadGameData(String data) {

        // The task is empty but is still posted through mContext, so calling any of these no-op
        // methods before init throws.
        mContext.runOnUiThread(() -> {
        });
    }

    // No-op
    public static void fetchGameData() {

        mContext.runOnUiThread(() -> {
        });
    }

    // No-op
    public static void clearGameData() {
        mContext.runOnUiThread(() -> {
        });
    }

    // No-op
    public static void getGoldAwardList() {

        mContext.runOnUiThread(() -> {
        });
    }

    // TO JAVA 获取微信用户个人信息
    public static void getWechatUserInfo() {

        UMAuthListener umAuthListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogUtils.log(TAG, "onStart");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action,
                                   Map<String, String> results) {
                LogUtils.log(TAG, "onComplete");

                // Only these four profile fields are forwarded; a key missing from results is
                // stored as null.
                String[] keys = new String[]{"name", "gender", "iconurl", "openid"};
                Map<String, String> userInfo = new HashMap<>();
                for (String key : keys) {
                    userInfo.put(key, results.get(key));
                }

                Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                String infoStr = gson.toJson(userInfo);
                // Base64 with NO_WRAP gives a single line made only of letters, digits, '+', '/'
                // and '=', so the JSON fits inside the double-quoted JS argument without escaping.
                String retInfo = base64Str(infoStr);
                String value = String.format("Sdk.impl._queryWxUserInfoSuccess(\"%s\")", retInfo);
                // evalString is posted to the GL thread, where the Cocos script engine runs,
                // instead of being called on the callback's thread.
                mContext.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(value));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                LogUtils.log(TAG, throwable.getMessage());
                // Escape the message so it stays inside the JS string literal
                String message = String.valueOf(throwable.getMessage())
                        .replace("\\", "\\\\").replace("\"", "\\\"")
                        .replace("\n", "\\n").replace("\r", "\\r");
                // String.valueOf turns a null message into the text "null", so the fail callback
                // always receives a string.
                String value = String.format("Sdk.impl._queryWxUserInfoFail(\"%s\")", message);
                mContext.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(value));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                LogUtils.log(TAG, "onCancel");
                String retInfo = "Sdk.impl._queryWxUserInfoCancel()";
                mContext.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(retInfo));
            }
        };

        UMShareAPI umShareAPI = UMShareAPI.get(mContext);
        // The call returns at once; exactly one of the listener's callbacks later reports the
        // outcome to JavaScript.
        umShareAPI.getPlatformInfo(mContext, SHARE_MEDIA.WEIXIN, umAuthListener);
    }

    /**
     * Encodes the text as UTF-8 bytes, then as Base64 without line breaks; if UTF-8 is
     * unsupported, it prints the stack trace and returns an empty string.
     */
    private static String base64Str(String str) {

        try {
            byte[] buffer = str.getBytes("UTF-8");
            return Base64.encodeToString(buffer, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
