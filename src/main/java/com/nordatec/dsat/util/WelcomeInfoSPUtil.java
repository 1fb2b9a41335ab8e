/*
 * Persists a list of welcome image entries as one JSON string under a single key in a private
 * preferences file, and reads it back as GuideImageViewResponse objects.
 */
package com.nordatec.dsat.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.nordatec.dsat.entity.GuideImageViewResponse;

import java.util.List;

public class WelcomeInfoSPUtil {
    private final SharedPreferences preferences;
    private final String prefsName = "welcome_image";
    private final String imageInfoKey = "image_info";

    public WelcomeInfoSPUtil(Context context) {
        preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

    }

    public List getImageInfos(){
        String json = preferences.getString(imageInfoKey,"");
        // A parse failure returns null rather than throwing, so callers must handle null as well
        // as a list.
        try {
            return JSON.parseArray(json,GuideImageViewResponse.class);
        } catch (Exception exception) {
            return null;
        }

    }

    public void clearImageInfos(){
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(imageInfoKey);
        editor.apply();
    }


    public void saveImageInfos(List list){
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(imageInfoKey,JSON.toJSONString(list));
        // commit writes synchronously, unlike the asynchronous apply used when clearing.
        editor.commit();
    }

}
