/*
 * Stores and reads simple values in one private SharedPreferences file. Writes choose the editor
 * method from the value's runtime type and fall back to its string form. Reads choose the getter
 * from the default value's type. Long and Float values therefore travel as strings: put stores
 * String.valueOf, and get parses them back when the default is a Long or Float.
 */
package com.hikvision.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类，值的类型由默认值（读）或值本身（写）决定
 */
public class SPUtils {

    public static final String FILE_NAME = "share_data";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = preferences(context).edit();
        // e.g. 5L is stored as the string "5", and a null object as the string "null".
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after put sees the new value.
        editor.apply();
    }

    /**
     * The default's type must match the type put used for the key; e.g. a key stored from an
     * Integer and read with a Long default reaches getString and throws ClassCastException.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = preferences(context);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Long) {
            // Reads the string that put wrote for a Long; a stored string that is not a number
            // makes Long.valueOf throw NumberFormatException.
            String value = sp.getString(key, null);
            return value == null ? defaultObject : Long.valueOf(value);
        } else if (defaultObject instanceof Float) {
            String value = sp.getString(key, null);
            return value == null ? defaultObject : Float.valueOf(value);
        }
        // With a default of any other type, including null, the stored string is returned, or null
        // when the key is absent; the default itself is not returned.
        return sp.getString(key, null);
    }

    public static void remove(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }

    public static boolean contains(Context context, String key) {
        return preferences(context).contains(key);
    }
}
