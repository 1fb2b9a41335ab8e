/*
 * Keeps a single location-permission flag in the private "sharedPreference" file. Reads and writes
 * both go through getPreferences, so they always use the same file and key.
 */
package com.nordatec.dsat.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 储存数据资料
 * <p>
 * 透过此Class解决数据储存的问题。
 */
public class SharedPreferenceHelper {

    public static boolean isLocationPermissionFlagSet(Context context) {
        // Returns false when the flag has never been stored.
        return getPreferences(context).getBoolean("LocationPermissionFlag", false);
    }

    //  存定位权限
    public static void setLocationPermissionFlag(Context context, Boolean value) {
        // commit() writes to disk before it returns.
        getEditor(context).putBoolean("LocationPermissionFlag", value).commit();
    }

    //  取得设置的编辑器
    private static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    //  取得文件设置
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
    }
}
