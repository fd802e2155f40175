/*
 * Launches AppActivity through Robolectric, advances the main looper, reads JS calls back from the
 * log, and reads or writes fields by reflection. The static block records the non-final public
 * Constants fields when Host is loaded. reset writes those values back and clears the flags on Ad,
 * SDK, OAIDHelper and StandIn. reset should run before start so that a test sees none of the state
 * an earlier one changed.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.StandIn;

import org.cocos2dx.javascript.Framework.Ad;
import org.cocos2dx.javascript.Framework.SDK;
import org.cocos2dx.javascript.Utils.OAIDHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Starts AppActivity as Android would. reset gives each test the statics of a fresh process.
 */
public final class Host {
    /**
     * Captured once, when Host is first used, before any test can assign these fields.
     */
    private static final Map<String, Object> CONSTANTS = new HashMap<>();

    static {
        // getFields returns only public fields. Final ones are skipped because they cannot change,
        // and setting a static final field by reflection would throw.
        for (Field field : Constants.class.getFields()) {
            if (!Modifier.isFinal(field.getModifiers())) {
                CONSTANTS.put(field.getName(), get(Constants.class, field.getName()));
            }
        }
    }

    public static void reset() {
        CONSTANTS.forEach((name, value) -> set(Constants.class, name, value));
        set(Ad.getInstance(), "adLoaded", false);
        set(SDK.class, "actChannel", "");
        set(OAIDHelper.class, "sRequested", false);
        set(OAIDHelper.class, "sOAID", "");
        set(StandIn.class, "sLoadMillis", 0L);
    }

    /**
     * setup takes the activity through create, start, post-create, resume and visible, as a launch
     * would.
     */
    public static ActivityController<AppActivity> start() {
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    // The content's children: the native express, banner and splash containers, then any ad cover.
    public static FrameLayout content(AppActivity activity, int index) {
        return (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(index);
    }

    // Runs what is due now, then lets millis pass.
    public static void idle(long millis) {
        // idle first runs only tasks already due. idleFor then advances the clock, running each
        // task whose delay falls within millis, so idle(0) moves no time.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static List<String> js() {
        // Each string is the message logged under the bridge's TAG, one per JS call.
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    // A field of target, or a static field when target is a Class.
    public static Object get(Object target, String name) {
        try {
            // A Class target means a static field, which is read with a null receiver.
            return field(target, name).get(target instanceof Class ? null : target);
        } catch (IllegalAccessException e) {
            // Reflection failures become AssertionError, so the test fails without its callers
            // declaring checked exceptions.
            throw new AssertionError(e);
        }
    }

    public static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target instanceof Class ? null : target, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object target, String name) {
        try {
            // getDeclaredField finds only fields declared on that exact class, not inherited ones.
            // setAccessible lets private fields be read and written.
            Field field = (target instanceof Class ? (Class<?>) target : target.getClass()).getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }
}
