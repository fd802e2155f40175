/*
 * Reports an activation or a registration to the game's server. Both public calls go through
 * report, which builds a form-encoded body on the caller's thread and posts it on a new thread to
 * Constants.PLATFORM_SERVER + "/report". Nothing comes back to the caller: the response code or
 * the failure only reaches the debug log, and there is no retry.
 */
package org.cocos2dx.javascript.Framework;

import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.cocos2dx.javascript.Constants;
import org.cocos2dx.javascript.Utils.LogUtils;

/**
 * Reports a user's activation (true) or registration (false) for the OPPO and the WiFi ad channel
 * to the game's server at Constants.PLATFORM_SERVER: one POST each, off the UI thread.
 */
public class Platform {
    private static final String TAG = Platform.class.getSimpleName();

    public static void requestActiveOrRegister(boolean isActive) {
        report("oppo", isActive);
    }

    public static void reportWifi(boolean isActive) {
        report("wifi", isActive);
    }

    private static void report(String report, boolean isActive) {
        // Example: a registration for wifi on channel yy_wifi gives
        // report=wifi&type=register&channel=yy_wifi&imei=...&oaid=..., with IMEI and OAID read
        // from SDK at call time, so an OAID that arrives later is not in it.
        String body = new Uri.Builder()
                .appendQueryParameter("report", report)
                .appendQueryParameter("type", isActive ? "active" : "register")
                .appendQueryParameter("channel", Constants.CHANEL)
                .appendQueryParameter("imei", SDK.getIMEI())
                .appendQueryParameter("oaid", SDK.getOAID())
                .build().getEncodedQuery();
        // Android forbids network calls on the main thread, so each report runs on a thread of its
        // own; PLATFORM_SERVER is read there, when the thread runs.
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(Constants.PLATFORM_SERVER + "/report").openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                LogUtils.log(TAG, "report " + body + ": " + connection.getResponseCode());
                connection.disconnect();
            } catch (IOException e) {
                LogUtils.log(TAG, "report " + body + " failed: " + e);
            }
        }).start();
    }
}
