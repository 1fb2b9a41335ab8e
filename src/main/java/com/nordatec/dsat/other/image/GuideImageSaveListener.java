/*
 * Sits between a guide-image request and the caller's onFinish callback. A success is passed on
 * after it is saved to settings when isLast is "N", and errors pass straight through. Both fields
 * must be set before any result arrives.
 */
package com.nordatec.dsat.other.image;

import com.nordatec.dsat.dao.helper.SettingPreferencesHelper;
import com.nordatec.dsat.entity.GuideImage;
import com.nordatec.dsat.other.network.NetRequest;

class GuideImageSaveListener implements NetRequest.onFinish<GuideImage> {

    NetRequest.onFinish callback;
    SettingPreferencesHelper settingsHelper;

    @Override
    public void onError(String error) {

        callback.onError(error);
    }

    @Override
    public void onSuccess(GuideImage result) {

        if (result.getIsLast().equals("N")) {
            //不是最后一包，储存至本地配置
            settingsHelper.saveGuideImage(result);
        }


        callback.onSuccess(result);
    }
}
