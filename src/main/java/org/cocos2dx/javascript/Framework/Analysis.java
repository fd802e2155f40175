/*
 * Forwards game analytics events to an UMengAnalysis instance and, for the login-success event, to
 * whichever attribution and platform reports are enabled in SDK. init must create the backend and
 * initActivity must supply the activity before sendEvent, the level calls or the lifecycle hooks
 * run. sendEvent parses a query-like extra string into a map, then on the UI thread does any
 * registration or login reporting and finally passes the event to the backend.
 */
package org.cocos2dx.javascript.Framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.bytedance.applog.GameReportHelper;
import com.reyun.tracking.sdk.Tracking;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.Constants;
import org.cocos2dx.javascript.Framework.AnalysisImpl.IAnalysis;
import org.cocos2dx.javascript.Framework.AnalysisImpl.UMengAnalysis;
import org.cocos2dx.javascript.Utils.LogUtils;
import org.cocos2dx.lib.Cocos2dxActivity;

public class Analysis {
    private static final String TAG = Analysis.class.getSimpleName();
    @SuppressLint("StaticFieldLeak")
    private static Cocos2dxActivity mContext;
    private static IAnalysis analysis;
    /**
     * The event id that triggers registration or login reporting in sendEvent, and the extra key
     * whose value decides which of the two is reported.
     */
    private static final String LOGIN_SUCCESS = "start_user_login_success";
    private static final String NEW_USER = "new_user";

    public static void init(Context context) {
        analysis = new UMengAnalysis();
        analysis.init(context);

    }

    public static void initActivity(Cocos2dxActivity activity) {
        mContext = activity;

    }

    public static void sendEvent(final String eventId, String extraStr) {
        Map<String, String> extraInfoMap = new HashMap<String, String>();
        // Parses "new_user=true&level=3" into {new_user=true, level=3}. An entry without "=" is
        // skipped, "k=" maps k to "", and "a=b=c" keeps only b. A null extraStr throws at
        // contains, so the map stays empty and only the error is logged.
        try {
            String[] extraStrArray;
            if (extraStr.contains("&")) {
                extraStrArray = extraStr.split("&");
            } else {
                extraStrArray = new String[]{extraStr};
            }

            for (String entry : extraStrArray) {
                if (entry.contains("=")) {
                    String[] entryArray = entry.split("=");
                    if (entryArray.length == 1) {
                        extraInfoMap.put(entryArray[0], "");
                    } else {
                        extraInfoMap.put(entryArray[0], entryArray[1]);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "sendEvent: parse extraStr exception ");
        }

        LogUtils.log(TAG, "sendEvent******************************************************");
        LogUtils.log(TAG, "eventId:   " + eventId);
        if (Constants.IS_DEBUG) {
            for (Map.Entry<String, String> entry : extraInfoMap.entrySet()) {
                LogUtils.log(TAG, entry.getKey() + "  " + entry.getValue());
            }
        }
        LogUtils.log(TAG, "sendEvent******************************************************");
        final boolean loginSuccess = LOGIN_SUCCESS.equals(eventId);
        // The UI-thread task reads the map after this method has returned, and nothing modifies
        // the map after parsing.
        mContext.runOnUiThread(() -> {
            if (loginSuccess) {
                String isNewUserStr = extraInfoMap.get(NEW_USER);
                // parseBoolean is true only for "true" in any letter case, so a missing new_user
                // entry counts as a returning user.
                boolean isNewUser = Boolean.parseBoolean(isNewUserStr);
                // The two tracking SDKs are exclusive, with TongChen taking precedence. The Oppo
                // and Wi-Fi reports below run independently of them and only for new users.
                if (SDK.enableTongChenTracking()) {
                    String uid = Tracking.getDeviceId();
                    LogUtils.log(TAG, "setAccountID: " + uid + ", isNewUser: " + isNewUserStr);
                    if (isNewUser) {
                        Tracking.setRegisterWithAccountID(uid);
                    } else {
                        Tracking.setLoginSuccessBusiness(uid);
                    }
                } else if (SDK.enableTTTracking()) {
                    if (isNewUser) {
                        LogUtils.log(TAG, "注册用户");
                        GameReportHelper.onEventRegister(Constants.CHANEL, true);
                    } else {
                        LogUtils.log(TAG, "非注册用户");
                        GameReportHelper.onEventLogin(Constants.CHANEL, true);
                    }
                }
                if (isNewUser) {
                    if (SDK.enableOppoCallBack()) {
                        Platform.requestActiveOrRegister(false);
                    }
                    if (SDK.enableWifiCallBack()) {
                        Platform.reportWifi(false);
                    }
                }
            }

            // Every event, login or not, reaches the analytics backend, and it does so after any
            // tracking calls.
            analysis.sendEvent(mContext, eventId, extraInfoMap);
        });


    }


    public static void startLevel(String levelId) {
        // Level events are posted to the UI thread, so they need initActivity to have run as well
        // as init.
        mContext.runOnUiThread(() -> analysis.startLevel(levelId));
    }

    public static void finishLevel(String levelId) {
        mContext.runOnUiThread(() -> analysis.finishLevel(levelId));
    }

    public static void onResume() {
        // Unlike the calls above, the lifecycle hooks run on the caller's thread.
        analysis.onResume(mContext);
    }

    public static void onPause() {
        analysis.onPause(mContext);
    }

    public static void onDestroy() {
        analysis.onDestroy();
    }
}
