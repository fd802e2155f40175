/*
 * Analytics backend behind Analysis. init comes first with a context; after it, events with string
 * extras, level starts and finishes, and the activity's resume, pause and destroy pass through.
 */
package org.cocos2dx.javascript.Framework.AnalysisImpl;

import android.content.Context;

import java.util.Map;

/**
 * The analytics service behind Analysis.
 */
public interface IAnalysis {
    void init(Context context);

    void sendEvent(Context context, String eventId, Map<String, String> extraInfo);

    void startLevel(String levelId);

    void finishLevel(String levelId);

    void onResume(Context context);

    void onPause(Context context);

    void onDestroy();
}
