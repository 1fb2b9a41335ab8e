/*
 * Stores an automatic update period and an on/off switch in the private UPDATE_AUTO preferences
 * file.
 */
package com.nordatec.dsat.dao.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdateAUTOPreferencesHelper {



    private final String KEY_UPDATE_PERIOD_TIME = "update_period_time";

    private final String KEY_UPDATE_PERIOD_SWITCH = "update_period_switch";

    private Context context;
    private SharedPreferences preferences;

    public UpdateAUTOPreferencesHelper(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("UPDATE_AUTO", Context.MODE_PRIVATE);
    }

    /**
     * Returns 10000 when no period has been saved; otherwise it returns the stored value
     * unchanged.
     */
    public int getUpdatePeriodTime() {
        return preferences.getInt(KEY_UPDATE_PERIOD_TIME, 10000);
    }

    /**
     * Defaults to true, so the switch reads as on until setUpdatePeriodSwitch(false) is saved.
     */
    public boolean isUpdatePeriodSwitch() {
        return preferences.getBoolean(KEY_UPDATE_PERIOD_SWITCH, true);
    }


    /**
     * apply() saves to disk in the background, but a getter called afterwards in the same process
     * already sees the new value.
     */
    public void setUpdatePeriodTime(int time) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_UPDATE_PERIOD_TIME, time);
        editor.apply();
    }


    public void setUpdatePeriodSwitch(boolean isUpdatePeriodSwitch) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_UPDATE_PERIOD_SWITCH, isUpdatePeriodSwitch);
        editor.apply();
    }

}
