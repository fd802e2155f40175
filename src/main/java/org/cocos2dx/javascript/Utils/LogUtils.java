/*
 * Writes a debug log line only while Constants.IS_DEBUG is true; otherwise the message is dropped.
 */
package org.cocos2dx.javascript.Utils;

import android.util.Log;

import org.cocos2dx.javascript.Constants;

public class LogUtils {
    public static void log(String tag, String msg) {
        if (Constants.IS_DEBUG) {
            Log.d(tag, msg);
        }
    }
}
