package org.cocos2dx.javascript.Utils;

import android.content.Context;

import device.oaid.OaidService;

/**
 * Asks the phone vendor's ID service for the OAID once, at the start, and keeps the answer.
 */
public class OAIDHelper {
    private static final String TAG = "OAIDHelper";
    private static boolean sRequested = false;
    private static String sOAID = "";

    public static void init(Context context) {
        if (sRequested) {
            return;
        }
        sRequested = true;
        OaidService.request(context.getApplicationContext(), oaid -> {
            LogUtils.log(TAG, "oaid: " + oaid);
            sOAID = oaid == null ? "" : oaid;
        });
    }

    // "" until the ID service has answered.
    public static String getOAID() {
        return sOAID;
    }
}
