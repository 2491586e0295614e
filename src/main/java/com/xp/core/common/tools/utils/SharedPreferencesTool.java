/*
 * Wraps one private preferences file. setParam picks the typed put from the class of the value,
 * and getParam picks the typed get from the class of the default. A key must therefore be read
 * with a default of the type it was stored with.
 */
package com.xp.core.common.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file; the type of each value follows the object stored or the default asked.
 */
public class SharedPreferencesTool {

    private final SharedPreferences sp;

    public SharedPreferencesTool(Context context, String name) {
        // Using the application context means the wrapper does not hold on to the activity that
        // created it.
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void setParam(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, Double for example, is stored as its toString text; a null value
            // removes the key, as putString with null does.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, and getParam sees the new value at once.
        editor.apply();
    }

    public Object getParam(String key, Object defaultValue) {
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Any other default, including null, reads a String; a default of another type makes this
        // cast throw ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }

    public void clear(String key) {
        sp.edit().remove(key).apply();
    }
}
