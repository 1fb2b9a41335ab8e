/*
 * Persists one PushMessageData in a private preferences file. load reads all four values, and save
 * writes them together in one edit.
 */
package com.nordatec.dsat.mvp.pushmessage.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 推送配置缓存工具类
 */
public class PushMessageSP
{
    private SharedPreferences preferences;

    public PushMessageSP(Context context)
    {
        preferences = context.getSharedPreferences("PushMessage", Context.MODE_PRIVATE);
    }

    public PushMessageData load()
    {
        String time = preferences.getString("pushTime", "");
        String date = preferences.getString("pushDate", "");
        // Missing entries load as empty strings, and frequency defaults to 30.
        int frequency = preferences.getInt("pushFrequency", 30);
        String area = preferences.getString("pushArea", "");
        return new PushMessageData(time, date, frequency, area);
    }

    public void save(PushMessageData data)
    {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a load right after save already sees the new values.
        preferences
                .edit()
                .putString("pushTime", data.getTime())
                .putString("pushDate", data.getDate())
                .putInt("pushFrequency", data.getFrequency())
                .putString("pushArea", data.getArea())
                .apply();
    }
}
