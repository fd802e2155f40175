/*
 * Checks SDK's static getters under Robolectric: the app version and channels, the placeholder
 * values when no context is set, device identifiers that depend on the phone-state permission, the
 * mapping of network types, the channel-driven tracking switches, and the WeChat profile request
 * that ends in one JS call. Each test starts from Host.reset, and Host.start builds AppActivity
 * before the getters are read. JS calls are read back from the bridge's log tag.
 */
package org.cocos2dx.javascript.Framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.google.gson.Gson;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Constants;
import org.cocos2dx.javascript.Host;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SDKTest {

    @Before
    public void freshProcess() {
        // Restores the non-final Constants fields, which channelRules overwrites, and clears
        // cached statics such as SDK.actChannel so each test starts as a fresh process would.
        Host.reset();
    }

    @Test
    public void appVersionChannelsAndTheKeptActivityChannel() {
        AppActivity activity = Host.start().get();
        assertEquals("1.0.0", SDK.getAppVersion());
        assertEquals(Constants.CHANEL, SDK.getChannel());
        // Nothing is stored yet, so the activity channel reads as empty.
        assertEquals("", SDK.getActChannel());
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("KEY_ACTIVITY_CHANNEL", "act_1").commit();
        assertEquals("act_1", SDK.getActChannel());
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("KEY_ACTIVITY_CHANNEL", "act_2").commit();
        // The first value read is kept: after "act_1" has been returned, storing "act_2" does not
        // change the answer until reset clears actChannel back to "".
        assertEquals("act_1", SDK.getActChannel());
    }

    @Test
    public void placeholdersBeforeInit() {
        // reset does not touch mContext, so it may still hold an activity from an earlier test; it
        // is nulled here to reach the no-context placeholders.
        Host.set(SDK.class, "mContext", null);
        assertEquals("imei", SDK.getIMEI());
        assertEquals("openId|imsi", SDK.getOpenIdAndIMSI());
        assertEquals("unknown", SDK.getNetworkType());
        assertEquals("", SDK.getOAID());
        assertEquals("", SDK.getActChannel());
    }

    @Test
    public void deviceFactsAsFarAsAndroidLetsTheAppRead() {
        AppActivity activity = Host.start().get();
        // Runs the main-looper work pending after startup before the OAID is read, after which it
        // is expected to be non-empty.
        Host.idle(0);
        assertNotEquals("", SDK.getOAID());
        // Without READ_PHONE_STATE both identifiers come back empty, so the pair is only its "|"
        // separator, unlike the "imei" and "openId|imsi" placeholders given with no context.
        assertEquals("", SDK.getIMEI());
        assertEquals("|", SDK.getOpenIdAndIMSI());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setDeviceId("860000000000001");
        shadowOf(telephony).setSubscriberId("460001234567890");
        // ANDROID_ID fills the left of the pair and the subscriber id the right, giving
        // "a1b2|460001234567890".
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("860000000000001", SDK.getIMEI());
        assertEquals("a1b2|460001234567890", SDK.getOpenIdAndIMSI());

        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        assertEquals("wifi", network(connectivity, ConnectivityManager.TYPE_WIFI, 0));
        assertEquals("2g", network(connectivity, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE));
        assertEquals("3g", network(connectivity, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA));
        assertEquals("4g", network(connectivity, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
        assertEquals("5g", network(connectivity, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("unknown", SDK.getNetworkType());
    }

    /**
     * Installs a connected NetworkInfo of this type and subtype as the active network, then
     * returns what SDK reports for it.
     */
    private static String network(ConnectivityManager connectivity, int type, int subtype) {
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
        return SDK.getNetworkType();
    }

    @Test
    public void channelRules() {
        // Each channel is checked against all four switches, and only the "tc_" prefix enables
        // TongChen tracking. Each other switch is true for one exact channel, so "tc_tt_1" does
        // not enable TT tracking.
        for (String channel : List.of("tc_aqy_1", "tc_tt_1", "tc_tt_2", "tc_invite", "yy_tt_1", "yy_oppo", "yy_wifi", "other")) {
            Constants.CHANEL = channel;
            // The channel is the assertion message, so a failure names the channel that broke the
            // rule.
            assertEquals(channel, channel.startsWith("tc_"), SDK.enableTongChenTracking());
            assertEquals(channel, channel.equals("yy_tt_1"), SDK.enableTTTracking());
            assertEquals(channel, channel.equals("yy_oppo"), SDK.enableOppoCallBack());
            assertEquals(channel, channel.equals("yy_wifi"), SDK.enableWifiCallBack());
        }
    }

    // What JS hears of a WeChat profile request with account stored in the WeChat stand-in, after
    // the user presses button (0 when no dialog is expected).
    private static String wechat(Map<String, String> account, int button) {
        AppActivity activity = Host.start().get();
        SharedPreferences.Editor store = activity.getSharedPreferences("umeng_wechat_account", Context.MODE_PRIVATE).edit();
        account.forEach(store::putString);
        store.commit();
        // Clears the log so JS calls made during startup are not counted with this request's
        // answer.
        ShadowLog.clear();
        SDK.getWechatUserInfo();
        // Lets the request's posted work run so that any dialog it shows is on screen before a
        // button is pressed.
        Host.idle(0);
        if (button != 0) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            Host.idle(0);
        }
        List<String> js = Host.js();
        assertEquals(1, js.size());
        return js.get(0);
    }

    @Test
    public void wechatProfileReachesJsAsBase64Json() {
        Map<String, String> account = new HashMap<>();
        account.put("name", "李 \"Lei\"");
        account.put("gender", "男");
        account.put("openid", "o_1");
        String js = wechat(account, DialogInterface.BUTTON_POSITIVE);
        String prefix = "Sdk.impl._queryWxUserInfoSuccess(\"";
        assertEquals(prefix, js.substring(0, prefix.length()));
        // Dropping the prefix and the trailing two characters, the closing quote and parenthesis,
        // leaves Base64 of UTF-8 JSON. The name's non-ASCII text and quotes must round-trip
        // through it.
        String json = new String(Base64.decode(js.substring(prefix.length(), js.length() - 2), Base64.DEFAULT), StandardCharsets.UTF_8);
        assertEquals(account, new Gson().fromJson(json, Map.class));
    }

    @Test
    public void wechatFailsWithNoAccountAndTellsACancel() {
        // With no account stored the request fails at once with no dialog. With an account, the
        // negative button gives a cancel call that has no arguments.
        assertEquals("Sdk.impl._queryWxUserInfoFail(\"no WeChat account is signed in\")", wechat(Map.of(), 0));
        assertEquals("Sdk.impl._queryWxUserInfoCancel()", wechat(Map.of("openid", "o_1"), DialogInterface.BUTTON_NEGATIVE));
    }
}
