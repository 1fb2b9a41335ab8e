/*
 * Reads and writes the "baseInfo" flag in the private "appConfig" SharedPreferences, which
 * defaults to true when unset.
 */
package com.nordatec.dsat.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfigSPHelper {

    /**
     * Static, so each new instance replaces the preferences that every instance reads; at least
     * one must be constructed before either method is called.
     */
    private static SharedPreferences preferences;

    public AppConfigSPHelper(Context context) {
        preferences = context.getSharedPreferences("appConfig", Context.MODE_PRIVATE);
    }

    public boolean isBaseInfo(){
        return preferences.getBoolean("baseInfo",true);
    }

    public void setBaseInfo(boolean isRead){
        preferences.edit().putBoolean("baseInfo",isRead).apply();
    }

}
