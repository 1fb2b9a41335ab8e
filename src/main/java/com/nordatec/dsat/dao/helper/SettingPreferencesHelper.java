/*
 * Reads and writes app settings in the private SetConfig preferences file. Each getter supplies
 * its own default for a key that was never written: POI range 50, transfer type 2, UDID "0", first
 * load true and push reminders true. getReminderSettings and saveReminderSettings move the same
 * six keys between the file and a ReminderSettingInfo, so a saved object reads back unchanged.
 * setTransferType and getTransferType share one of those six keys. Every write uses apply(), which
 * updates memory at once and saves to disk in the background.
 */
package com.nordatec.dsat.dao.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordatec.dsat.entity.GuideImage;
import com.nordatec.dsat.entity.ReminderSettingInfo;

public class SettingPreferencesHelper {
    private final String KEY_GET_ON_REMIND = "get_on_remind";

    private final String KEY_GET_OFF_REMIND = "get_off_remind";

    private final String KEY_VIBRATING_METHOD = "vibrating_method";

    private final String KEY_RING_METHOD = "ring_method";

    private final String KEY_TRANSFER_TYPE = "transfer_type";

    private final String KEY_MBTILES_DOWNLOAD = "mbtiles_download";

    private final String KEY_UDID = "udid";

    private final String KEY_PRIVATE_PERMISSION = "private_permisson";

    private final String KEY_POI_RANGE = "key_poi_range";

    private final String KEY_LANGUAGE = "langage";

    private Context context;
    private SharedPreferences preferences;

    public SettingPreferencesHelper(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("SetConfig", Context.MODE_PRIVATE);
    }

    public int getPoiRange(){
        return preferences.getInt(KEY_POI_RANGE, 50);

    }

    /**
     * Reads the same key that getReminderSettings copies into bMbtilesDownload, so the two always
     * agree.
     */
    public boolean isMbtilesDownload() {
        return preferences.getBoolean(KEY_MBTILES_DOWNLOAD, false);
    }

    public boolean isPushMessageRemind(){
        return preferences.getBoolean("pushMessageRemind", true);
    }

    /**
     * Uses the same defaults as the single getters: false for the four reminder flags and for the
     * mbtiles flag, and 2 for the transfer type.
     */
    public ReminderSettingInfo getReminderSettings() {
        ReminderSettingInfo reminderSettingInfo = new ReminderSettingInfo();
        reminderSettingInfo.setbGetOnRemind(preferences.getBoolean(KEY_GET_ON_REMIND, false));
        reminderSettingInfo.setbGetOffRemind(preferences.getBoolean(KEY_GET_OFF_REMIND, false));
        reminderSettingInfo.setbVibratingMethod(preferences.getBoolean(KEY_VIBRATING_METHOD, false));
        reminderSettingInfo.setbRingMethod(preferences.getBoolean(KEY_RING_METHOD, false));
        reminderSettingInfo.setTransferType(preferences.getInt(KEY_TRANSFER_TYPE, 2));
        reminderSettingInfo.setbMbtilesDownload(preferences.getBoolean(KEY_MBTILES_DOWNLOAD, false));
        return reminderSettingInfo;
    }

    /**
     * The key staWaitStatus has no constant, so the literal must stay identical in this getter and
     * in setStaWaitStatus. It defaults to 2.
     */
    public int getStaWaitStatus() {
        return preferences.getInt("staWaitStatus", 2);
    }

    public int getTransferType() {
        return preferences.getInt(KEY_TRANSFER_TYPE, 2);
    }

    public String getUdid() {
        return preferences.getString(KEY_UDID, "0");
    }

    public boolean isFirstLoad() {
        return preferences.getBoolean("firstLoad", true);
    }

    public void setPushMessageRemind(boolean pushMessageRemind){
        preferences.edit().putBoolean("pushMessageRemind", pushMessageRemind).apply();
    }

    public void setStaWaitStatus(int status) {
        preferences.edit().putInt("staWaitStatus", status).apply();
    }

    /**
     * 保存广告加载画面信息
     * @param guideImage
     */
    public void saveGuideImage(GuideImage guideImage){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("image_url",guideImage.getUrl());
        editor.putString("image_start",guideImage.getStart());
        editor.putString("image_end",guideImage.getExpire());
        // An empty version is stored as "0". A null version throws NullPointerException here,
        // after the three earlier puts but before apply(), so none of the four values is saved.
        if(guideImage.getVer().equals("")){
            editor.putString("image_version","0");
        }else{
            editor.putString("image_version",guideImage.getVer());
        }
        editor.apply();
    }

    public void setFirstLoad(boolean isFirstLoad) {
        preferences.edit().putBoolean("firstLoad", isFirstLoad).apply();
    }

    /**
     * 保存设置信息
     *
     * @param reminderSettingInfo
     */
    public void saveReminderSettings(ReminderSettingInfo reminderSettingInfo) {

        // All six values go through one editor and one apply(), so readers in the same process see
        // them change together.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_GET_ON_REMIND, reminderSettingInfo.isbGetOnRemind());
        editor.putBoolean(KEY_GET_OFF_REMIND, reminderSettingInfo.isbGetOffRemind());
        editor.putBoolean(KEY_VIBRATING_METHOD, reminderSettingInfo.isbVibratingMethod());
        editor.putBoolean(KEY_RING_METHOD, reminderSettingInfo.isbRingMethod());
        editor.putInt(KEY_TRANSFER_TYPE, reminderSettingInfo.getTransferType());
        editor.putBoolean(KEY_MBTILES_DOWNLOAD, reminderSettingInfo.isbMbtilesDownload());
        editor.apply();
    }

    /**
     * Writes the key that getReminderSettings also reads, so a later getReminderSettings returns
     * this transfer type.
     */
    public void setTransferType(int transferType) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_TRANSFER_TYPE, transferType);
        editor.apply();
    }

    public void setUdid(String udid) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_UDID, udid);
        editor.apply();
    }
}
