/*
 * Stores the boarding-code switch and the chosen payment entry in the private preferences file
 * "BoardingCode". Writes use apply(). getPayType returns -1 until an entry has been saved, and
 * getBoardingCodeInfo rebuilds an entry from the stored fields.
 */
package com.nordatec.dsat.boarding;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.LogUtils;
import com.nordatec.dsat.entity.BoardingCodeInfo;

public class BoardingCodeSp {

    private final String switchKey = "BoardingSwitch";
    private final String payTypeKey = "payType";
    private final String nameKey = "name";
    private final String logoKey = "logo";
    private final String nameCnKey = "nameCn";
    private final String nameTwKey = "nameTw";
    private final String nameEnKey = "nameEn";
    private final String namePtKey = "namePt";
    private final String schemeKey = "scheme";
    private final String urlKey = "url";

    private final String notRemindKey = "notRemind";
    private final String firstSettingKey = "firstSetting";

    private SharedPreferences prefs;
    public BoardingCodeSp(Context context) {
        prefs =  context.getSharedPreferences("BoardingCode",Context.MODE_PRIVATE);
    }

    public void setNotRemind(boolean notRemind) {
        prefs.edit().putBoolean(notRemindKey,notRemind).apply();
    }

    /**
     * Returns false when nothing has been stored yet.
     */
    public boolean isSwitchOn() {
        return prefs.getBoolean(switchKey,false);
    }

    public void setSwitchOn(boolean switchOn) {
        prefs.edit().putBoolean(switchKey,switchOn).apply();
    }

    /**
     * -1 means no entry has been saved yet.
     */
    public int getPayType() {
        return prefs.getInt(payTypeKey,-1);
    }

    /**
     * A null entry is logged and ignored, so earlier values remain. A non-null entry has its id
     * and all its text fields written in one editor commit.
     */
    public void saveBoardingCodeInfo(BoardingCodeInfo selectedInfo) {
        LogUtils.i("准备保存的乘车码： "+selectedInfo);
        if (selectedInfo != null) {
            prefs.edit().putInt(payTypeKey, selectedInfo.getId())
                    .putString(nameKey, selectedInfo.getName())
                    .putString(nameCnKey, selectedInfo.getNameCn())
                    .putString(nameEnKey,selectedInfo.getNameEn())
                    .putString(nameTwKey,selectedInfo.getNameTw())
                    .putString(namePtKey,selectedInfo.getNamePt())
                    .putString(schemeKey,selectedInfo.getScheme())
                    .putString(urlKey,selectedInfo.getUrl())
                    .putString(logoKey, selectedInfo.getLogoUrl()).apply();
        }
    }

    /**
     * Always returns a new object, even when nothing is stored. In that case the id is -1 and
     * every text field is empty, so callers check getPayType first, as the init dialog does.
     */
    public BoardingCodeInfo getBoardingCodeInfo() {
        BoardingCodeInfo info = new BoardingCodeInfo();
        info.setId(prefs.getInt(payTypeKey,-1));
        info.setName(prefs.getString(nameKey,""));
        info.setNameCn(prefs.getString(nameCnKey,""));
        info.setNameTw(prefs.getString(nameTwKey,""));
        info.setNameEn(prefs.getString(nameEnKey,""));
        info.setNamePt(prefs.getString(namePtKey,""));
        info.setScheme(prefs.getString(schemeKey,""));
        info.setUrl(prefs.getString(urlKey,""));
        info.setLogoUrl(prefs.getString(logoKey,""));
        return info;
    }


}
