/*
 * Reads and writes single values in the private "share_data" SharedPreferences file. The runtime
 * class of the default or value passed in picks the typed getter or putter. String, Integer,
 * Boolean, Float and Long are the supported types.
 */
package com.jalvirio.dygamepaas.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DPreferencesUtil {
    private static final String FILE_NAME = "share_data";


    /**
     * 取默认数据
     */
    public static Object getParam(Context context, String key, Object defaultVal) {
        // The simple class name picks the branch, so defaultVal must not be null, since getClass
        // would throw. Its type must also match what was stored under key, or the typed getter
        // throws ClassCastException.
        String type = defaultVal.getClass().getSimpleName();
        Object object = null;
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if ("String".equals(type)) {
            object = sp.getString(key, (String) defaultVal);
        } else if ("Integer".equals(type)) {
            object = sp.getInt(key, (Integer) defaultVal);
        } else if ("Boolean".equals(type)) {
            object = sp.getBoolean(key, (Boolean) defaultVal);
        } else if ("Float".equals(type)) {
            object = sp.getFloat(key, (Float) defaultVal);
        } else if ("Long".equals(type)) {
            object = sp.getLong(key, (Long) defaultVal);
        } else {
            // Any other type is not read from the file at all; the default is returned unchanged.
            object = defaultVal;
        }
        return object;
    }

    /**
     * 存默认数据
     */
    public static void setParam(Context context, String key, Object value) {
        // A null value is ignored, so this method cannot delete a key.
        if (value == null) {
            return;
        }
        String type = value.getClass().getSimpleName();

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        if ("String".equals(type)) {
            edit.putString(key, (String) value);
        } else if ("Integer".equals(type)) {
            edit.putInt(key, (Integer) value);
        } else if ("Boolean".equals(type)) {
            edit.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(type)) {
            edit.putFloat(key, (Float) value);
        } else if ("Long".equals(type)) {
            edit.putLong(key, (Long) value);
        }
        // commit writes synchronously on the calling thread. For an unsupported type nothing was
        // put, so this commit stores no change.
        edit.commit();
    }


}
