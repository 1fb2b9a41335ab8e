/*
 * Keeps offline map information and a downloaded flag in the private newMapCache preferences file.
 * Each map type number chooses a key: 1 chooses CN, 0 chooses TW, 3 chooses EN and 2 chooses PT.
 * That key holds the Gson-serialized MbtilesMapInfo, and the same key with _DOWNLOAD added holds
 * the flag. saveMapInfo and getMapInfo round-trip the object through JSON, and setDownloaded and
 * isDownloaded do the same for the flag. All four methods repeat the same switch, so adding a type
 * means changing all four.
 */
package com.nordatec.dsat.dao.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.nordatec.dsat.entity.MbtilesMapInfo;

public class MbtilesMapInfoHelper {
    private final String MAP_CACHE_NAME = "newMapCache";

    private final String CN = "CN";
    private final String TW = "TW";
    private final String EN = "EN";
    private final String PT = "PT";

    private final String CN_DOWNLOAD = "CN_DOWNLOAD";
    private final String TW_DOWNLOAD = "TW_DOWNLOAD";
    private final String EN_DOWNLOAD = "EN_DOWNLOAD";
    private final String PT_DOWNLOAD = "PT_DOWNLOAD";

    private SharedPreferences preferences;

    private static final Gson GSON = new Gson();//json解析的类

    public MbtilesMapInfoHelper(Context context) {
        this.preferences = context.getSharedPreferences(MAP_CACHE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取地图信息
     */
    public MbtilesMapInfo getMapInfo(int mapType) {
        // Stays empty for a type outside 0–3, so the method returns null, just as it does when
        // nothing was saved.
        String json = "";
        switch (mapType) {
            case 1:
                json = preferences.getString(CN, "");
                break;
            case 0:
                json = preferences.getString(TW, "");
                break;
            case 3:
                json = preferences.getString(EN, "");
                break;
            case 2:
                json = preferences.getString(PT, "");
                break;
        }
        if (json != null && !"".equals(json)) {
            // Gson throws JsonSyntaxException here if the stored text is not valid JSON for
            // MbtilesMapInfo.
            return GSON.fromJson(json, MbtilesMapInfo.class);
        }
        return null;
    }


    /**
     * 保存地图信息
     */
    public void saveMapInfo(MbtilesMapInfo mapInfo, int mapType) {
        // The object is serialized before the switch runs. A type outside 0–3 still pays for
        // toJson but puts nothing, and apply() then commits an empty edit.
        String innerJson = GSON.toJson(mapInfo);
        SharedPreferences.Editor editor = preferences.edit();
        switch (mapType) {
            case 1:
                editor.putString(CN, innerJson);
                break;
            case 0:
                editor.putString(TW, innerJson);
                break;
            case 3:
                editor.putString(EN, innerJson);
                break;
            case 2:
                editor.putString(PT, innerJson);
                break;
        }
        editor.apply();
    }

    /**
     * Returns false both for a type never marked as downloaded and for a type outside 0–3.
     */
    public boolean isDownloaded(int mapType) {
        boolean isDownloaded = false;
        switch (mapType) {
            case 1:
                isDownloaded = preferences.getBoolean(CN_DOWNLOAD, false);
                break;
            case 0:
                isDownloaded = preferences.getBoolean(TW_DOWNLOAD, false);
                break;
            case 3:
                isDownloaded = preferences.getBoolean(EN_DOWNLOAD, false);
                break;
            case 2:
                isDownloaded = preferences.getBoolean(PT_DOWNLOAD, false);
                break;
        }
        return isDownloaded;
    }

    /**
     * Writes the flag independently of saveMapInfo, so callers must keep the flag and the stored
     * map info in step themselves.
     */
    public void setDownloaded(boolean isDownloaded, int mapType) {
        SharedPreferences.Editor editor = preferences.edit();
        switch (mapType) {
            case 1:
                editor.putBoolean(CN_DOWNLOAD, isDownloaded);
                break;
            case 0:
                editor.putBoolean(TW_DOWNLOAD, isDownloaded);
                break;
            case 3:
                editor.putBoolean(EN_DOWNLOAD, isDownloaded);
                break;
            case 2:
                editor.putBoolean(PT_DOWNLOAD, isDownloaded);
                break;
        }
        editor.apply();
    }
}
