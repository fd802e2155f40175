/*
 * Reads one value of the default SharedPreferences, choosing the typed getter from the runtime
 * type of defaultValue, so the result has that same type.
 */
package org.cocos2dx.javascript.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads the app's default SharedPreferences, by the type of the default value.
 */
public class SPHelper {
    public static Object getValue(Context context, String key, Object defaultValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // For example, getValue(ctx, "score", 0) boxes 0 as Integer and calls getInt; a key stored
        // under another type makes that getter throw ClassCastException.
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null default, or one of another type such as a Set, is returned without reading the
        // preferences.
        return defaultValue;
    }
}
