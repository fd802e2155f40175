/*
 * Stand-in for Reyun's Tracking attribution SDK (not served): logs each report it is given. Its
 * device id is made once per process.
 */
package com.reyun.tracking.sdk;

import android.util.Log;

import java.util.UUID;

public class Tracking {
    private static final String TAG = "Tracking";
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    public static String getDeviceId() {
        Log.i(TAG, "getDeviceId " + DEVICE_ID);
        return DEVICE_ID;
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.i(TAG, "setRegisterWithAccountID " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.i(TAG, "setLoginSuccessBusiness " + accountId);
    }
}
