/*
 * Keeps a background image's URL and version in the private "HotSpot" preferences through one
 * process-wide instance. saveBgImage writes both values together, and the getters read them back,
 * returning "" until something has been saved.
 */
package com.nordatec.dsat.other;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordatec.dsat.entity.HotFixResult;

public class HotSpotImageManager {
    private static HotSpotImageManager instance;
    private SharedPreferences preferences;

    private HotSpotImageManager(Context context) {
        preferences = context.getSharedPreferences("HotSpot", Context.MODE_PRIVATE);
    }

    /**
     * The first caller's Context opens the preferences; contexts passed on later calls are
     * ignored.
     */
    public static synchronized HotSpotImageManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HotSpotImageManager.class) {
                if (instance == null) {
                    instance = new HotSpotImageManager(context);
                }
            }
        }
        return instance;
    }

    public String getImgUrl() {
        return preferences.getString("imgUrl", "");
    }

    public String getImgVersion() {
        return preferences.getString("imgVersion", "");
    }

    public void saveBgImage(HotFixResult hotFixResult) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("imgUrl", hotFixResult.getBgImgUrl());
        editor.putString("imgVersion", hotFixResult.getBgImgVersion());
        // commit writes synchronously, so both values are stored by the time this returns.
        editor.commit();
    }

}
