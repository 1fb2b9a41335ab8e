/*
 * Stores one cached POI payload and its version number in a private SharedPreferences file named
 * "hedge", serializing the payload to JSON with Gson. Access normally goes through a lazily
 * created, double-checked singleton, though the constructor is public too. Saving overwrites both
 * keys at once, so only the latest version's data is kept.
 */
package com.nordatec.dsat.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.nordatec.dsat.entity.HedgePoiInfoCache;

public class HedgeCenterSP {

    private final String prefName = "hedge";

    /**
     * volatile makes the double-checked locking in getInstance work: another thread cannot see a
     * non-null reference to a partly built object.
     */
    private volatile static HedgeCenterSP instance;

    public HedgeCenterSP(Context context) {
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static HedgeCenterSP getInstance(Context context) {
        if (instance == null) {
            synchronized (HedgeCenterSP.class) {
                if (instance == null) {
                    // Built from the first caller's context; contexts passed on later calls are
                    // ignored.
                    instance = new HedgeCenterSP(context);
                }
            }
        }
        return instance;
    }

    private final String versionKey = "version";
    private final String poiKey = "poi";

    private final SharedPreferences prefs;

    /**
     * 保存POI数据，同时保存版本号，当前只保存最新的一个版本的数据
     */
    public void savePoiCache(int version, HedgePoiInfoCache obj) {
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(versionKey, version);
        edit.putString(poiKey, json);
        // Both keys go in one edit, so version and payload are written together; apply returns
        // before the disk write finishes.
        edit.apply();
    }

    public HedgePoiInfoCache getPoiCache() {
        Gson gson = new Gson();
        String json = prefs.getString(poiKey, "");
        // Null both when nothing was ever saved and when the stored JSON fails to parse.
        if("".equals(json)) return null;
        try {
            HedgePoiInfoCache obj = gson.fromJson(json, HedgePoiInfoCache.class);
            return obj;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取版本号
     */
    public int getVersion() {
        // -1 means no version has been saved yet.
        int version = prefs.getInt(versionKey, -1);
        return version;
    }

}
