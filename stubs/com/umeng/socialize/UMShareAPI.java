/*
 * Stand-in for UMeng share (a sign-in service, not served and not rebuilt here). It holds no
 * WeChat account, so a profile request ends in an error; the user may also cancel. It answers on
 * the main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI sInstance = new UMShareAPI();

    // The signed-in account's profile (name, gender, iconurl, openid), by platform.
    private final Map<SHARE_MEDIA, Map<String, String>> mAccounts = new HashMap<>();
    private boolean mUserCancels = false;
    // Why sign-in fails while no account is held.
    private String mFailure = "no account is signed in";

    public static UMShareAPI get(Context context) {
        return sInstance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            Map<String, String> profile = mAccounts.get(platform);
            if (mUserCancels) {
                listener.onCancel(platform, ACTION_GET_PROFILE);
            } else if (profile == null) {
                listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException(mFailure));
            } else {
                listener.onComplete(platform, ACTION_GET_PROFILE, new HashMap<>(profile));
            }
        });
    }
}
