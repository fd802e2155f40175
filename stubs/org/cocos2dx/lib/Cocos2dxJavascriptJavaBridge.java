/*
 * Stand-in for the Cocos2d-x engine's Java-to-JS bridge (the engine and its JS side are not
 * rebuilt here): each script that the game's JS side would run is logged under this tag.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
