/*
 * Checks the Analysis bridge under Robolectric. Each test sets the channel, starts AppActivity and
 * replaces Analysis's private analysis field with a proxy that records every IAnalysis call before
 * passing it on. Channel-specific reports are read from the Tracking and GameReportHelper logs or
 * from a local ReportServer.
 */
package org.cocos2dx.javascript.Framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Constants;
import org.cocos2dx.javascript.Framework.AnalysisImpl.IAnalysis;
import org.cocos2dx.javascript.Host;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import gameserver.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {
    private static final String LOGIN = "start_user_login_success";
    private final List<String> umeng = new ArrayList<>();
    private ActivityController<AppActivity> controller;
    private ReportServer server;

    @Before
    public void freshProcess() {
        Host.reset();
    }

    @After
    public void stopServer() {
        // Only the OPPO and WiFi test starts a server.
        if (server != null) {
            server.stop();
        }
    }

    // Starts the game in a channel, then records each call that Analysis makes of its UMeng
    // analytics (Context arguments left out) and passes it on.
    private void started(String channel) {
        // CHANEL is set before start because UMeng's init reads it then.
        Constants.CHANEL = channel;
        controller = Host.start();
        Host.idle(0);
        // The proxy goes in after start, so calls made while starting, such as init and the first
        // onResume, are not in umeng.
        IAnalysis real = (IAnalysis) Host.get(Analysis.class, "analysis");
        Host.set(Analysis.class, "analysis", Proxy.newProxyInstance(IAnalysis.class.getClassLoader(),
                new Class<?>[]{IAnalysis.class}, (proxy, method, args) -> {
                    // A call without arguments has args null, recorded as "[]".
                    umeng.add(method.getName() + " " + (args == null ? List.of() : Arrays.stream(args)
                            .filter(arg -> !(arg instanceof Context)).collect(Collectors.toList())));
                    return method.invoke(real, args);
                }));
    }

    /**
     * Expected parsing of the extras, pair by pair: a key with no "=" (d) is dropped, "c=x=y"
     * keeps only x, an empty value stays empty, a repeated key keeps its last value, and null
     * gives an empty map.
     */
    @Test
    public void sendEventParsesItsExtrasForUMeng() {
        started("yy_tt_1");
        Analysis.sendEvent("share", "a=1&b=&c=x=y&d");
        Analysis.sendEvent("share", "k=v");
        Analysis.sendEvent("share", "a=1&a=2");
        Analysis.sendEvent("share", null);
        Host.idle(0);
        assertEquals(List.of("sendEvent [share, {a=1, b=, c=x}]", "sendEvent [share, {k=v}]",
                "sendEvent [share, {a=2}]", "sendEvent [share, {}]"), umeng);
    }

    /**
     * The lifecycle calls arrive in the order pause, resume, destroy, after the two level events.
     */
    @Test
    public void levelsAndSessionReachUMeng() {
        started("yy_tt_1");
        Analysis.startLevel("12");
        Analysis.finishLevel("12");
        Host.idle(0);
        controller.pause().resume().destroy();
        assertEquals(List.of("startLevel [12]", "finishLevel [12]", "onPause []", "onResume []", "onDestroy []"), umeng);
    }

    /**
     * On a tc_ channel, a new user brings getDeviceId then setRegisterWithAccountID, and a
     * returning one getDeviceId then setLoginSuccessBusiness, all with one device id, taken here
     * from the first log line. UMeng still gets both events.
     */
    @Test
    public void tongChenChannelsTellTrackingOfRegisterAndLogin() {
        started("tc_tt_1");
        Analysis.sendEvent(LOGIN, "new_user=true");
        Analysis.sendEvent(LOGIN, "new_user=false");
        Host.idle(0);
        List<String> tracking = Host.logs("Tracking");
        String uid = tracking.get(0).substring("getDeviceId ".length());
        assertEquals(List.of("getDeviceId " + uid, "setRegisterWithAccountID " + uid,
                "getDeviceId " + uid, "setLoginSuccessBusiness " + uid), tracking);
        assertEquals(List.of(), Host.logs("GameReportHelper"));
        assertEquals(2, umeng.size());
    }

    /**
     * On yy_tt_1, new_user=true brings onEventRegister and any other extras, empty ones included,
     * bring onEventLogin, each logged with the channel and true.
     */
    @Test
    public void ttChannelTellsGameReportHelperOfRegisterAndLogin() {
        started("yy_tt_1");
        Analysis.sendEvent(LOGIN, "new_user=true");
        Analysis.sendEvent(LOGIN, "new_user=false");
        Analysis.sendEvent(LOGIN, "");
        Host.idle(0);
        assertEquals(List.of("onEventRegister yy_tt_1 true", "onEventLogin yy_tt_1 true", "onEventLogin yy_tt_1 true"),
                Host.logs("GameReportHelper"));
        assertEquals(List.of(), Host.logs("Tracking"));
    }

    @Test
    public void oppoAndWifiChannelsReportNewUsersToTheServer() throws Exception {
        // One server serves both channels; PLATFORM_SERVER is set after start, which works because
        // Platform reads it only when it reports.
        server = new ReportServer(0);
        for (String channel : List.of("yy_oppo", "yy_wifi")) {
            started(channel);
            Constants.PLATFORM_SERVER = server.address();
            Analysis.sendEvent(LOGIN, "new_user=false");
            Analysis.sendEvent(LOGIN, "new_user=true");
            Host.idle(0);
            // Only the new user is reported, once, as a registration: for yy_oppo the body is
            // report=oppo&type=register&channel=yy_oppo with an empty IMEI and the current OAID,
            // and no second report comes within 300 ms.
            assertEquals("POST /report report=" + channel.substring(3) + "&type=register&channel=" + channel
                    + "&imei=&oaid=" + SDK.getOAID(), server.reports.poll(10, TimeUnit.SECONDS));
            assertNull(server.reports.poll(300, TimeUnit.MILLISECONDS));
        }
        assertEquals(List.of(), Host.logs("Tracking"));
        assertEquals(List.of(), Host.logs("GameReportHelper"));
    }
}
