/*
 * Stand-in for UMeng share (a sign-in service, not served and not rebuilt here). It stands for the
 * phone's WeChat app: the signed-in account is kept in the stand-in's own store, one string per
 * profile field, and the user is asked in a dialog whether the game may read it. With no account
 * stored, a profile request ends in an error. It answers on the main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static final String STORE = "umeng_wechat_account";
    private static final String[] FIELDS = {"name", "gender", "iconurl", "openid"};
    private static final UMShareAPI sInstance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return sInstance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            SharedPreferences store = activity.getSharedPreferences(STORE, Context.MODE_PRIVATE);
            Map<String, String> profile = new HashMap<>();
            for (String field : FIELDS) {
                if (store.contains(field)) {
                    profile.put(field, store.getString(field, ""));
                }
            }
            if (profile.isEmpty()) {
                listener.onError(platform, ACTION_GET_PROFILE,
                        new IllegalStateException("no WeChat account is signed in"));
                return;
            }
            new AlertDialog.Builder(activity)
                    .setMessage("Let this game read your WeChat profile?")
                    .setPositiveButton("Allow", (dialog, which) -> listener.onComplete(platform, ACTION_GET_PROFILE, profile))
                    .setNegativeButton("Deny", (dialog, which) -> listener.onCancel(platform, ACTION_GET_PROFILE))
                    .setCancelable(false)
                    .show();
        });
    }
}
