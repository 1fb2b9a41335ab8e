/*
 * Stores the menu JSON string under the key "MenuInfo" in the private "MenuSetting" preferences
 * file.
 */
package com.nordatec.dsat.mvp.menusettings.data;

import android.content.Context;
import android.content.SharedPreferences;

public class MenuSettingSP {
    private SharedPreferences preferences;

    public MenuSettingSP(Context context){
        preferences = context.getSharedPreferences("MenuSetting",Context.MODE_PRIVATE);
    }

    public String getMenuJson(){
        // Returns an empty string when nothing has been saved, which MenuSettingManager treats as
        // having no stored list.
        return preferences.getString("MenuInfo","");
    }

    public void saveMenuJson(String json){
        preferences.edit().putString("MenuInfo",json).apply();
    }
}
