/*
 * Passes analytics to UMeng. init configures the SDK with the app key and channel from Constants
 * and keeps the application context, which the level and destroy calls use because they are given
 * none. Events go to MobclickAgent as they are, and levels become plain events.
 */
package org.cocos2dx.javascript.Framework.AnalysisImpl;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Collections;
import java.util.Map;

import org.cocos2dx.javascript.Constants;

/**
 * UMeng analytics. Levels are sent as the events level_start and level_finish with the level id.
 */
public class UMengAnalysis implements IAnalysis {
    private static final String EVENT_LEVEL_START = "level_start";
    private static final String EVENT_LEVEL_FINISH = "level_finish";
    private static final String KEY_LEVEL = "level";

    private Context mContext;

    @Override
    public void init(Context context) {
        // Keeping the application context rather than the caller's means no activity is held
        // beyond its life.
        mContext = context.getApplicationContext();
        UMConfigure.setLogEnabled(Constants.IS_DEBUG);
        // CHANEL is read here, once, so a channel set after init does not reach UMeng.
        UMConfigure.init(mContext, Constants.UMENG_APP_KEY, Constants.CHANEL, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    @Override
    public void sendEvent(Context context, String eventId, Map<String, String> extraInfo) {
        MobclickAgent.onEvent(context, eventId, extraInfo);
    }

    @Override
    public void startLevel(String levelId) {
        // For example, startLevel("12") sends level_start with {level=12}.
        MobclickAgent.onEvent(mContext, EVENT_LEVEL_START, Collections.singletonMap(KEY_LEVEL, levelId));
    }

    @Override
    public void finishLevel(String levelId) {
        MobclickAgent.onEvent(mContext, EVENT_LEVEL_FINISH, Collections.singletonMap(KEY_LEVEL, levelId));
    }

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void onDestroy() {
        MobclickAgent.onKillProcess(mContext);
    }
}
