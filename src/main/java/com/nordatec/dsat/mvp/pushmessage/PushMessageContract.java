package com.nordatec.dsat.mvp.pushmessage;

import android.app.Activity;
import android.content.Context;

import com.nordatec.dsat.base.IBasePresenter;
import com.nordatec.dsat.base.IBaseView;

import java.util.List;

public interface PushMessageContract {
    /**
     * The fragment sends each edit on its own as the user makes it. saveSettings() is called only
     * from the save button.
     */
    interface PushMessageBasePresenter extends IBasePresenter<PushMessageBaseView> {
        void saveSettings();

        /**
         * 更新每周推送时间段信息
         * @param dayOfWeek 周期时间
         * @param enabled   是否有效
         */
        void setDayEnabled(int dayOfWeek, boolean enabled);

        /**
         * 更新推送时间
         * @param timeRange 时间信息
         */
        void addPushTime(String[] timeRange);

        /**
         * 删除推送时间段信息
         * @param timeRange 时间信息
         * @param position 位置
         */
        void deletePushTime(String[] timeRange, int position);

        /**
         * 设置推送频率
         * @param minutes 频率时间（单位：分钟）
         */
        void setFrequency(int minutes);

        /**
         * 设置推送区域是否有效
         * @param position  区域位置
         * @param enable    是否有效
         */
        void setAreaEnabled(int position, boolean enable);

    }
    /**
     * dayOfWeek indexes run 0 = Sunday to 6 = Saturday. Frequencies are 15, 30, 45 or 60 minutes.
     * Time ranges are {start, end} strings in "HH:mm" form.
     */
    interface PushMessageBaseView extends IBaseView {
        void setFrequencyProgress(int minutes);
        /**
         * The array must hold exactly seven flags, Sunday first. Any other length is ignored.
         */
        void setDaysSelected(boolean[] array);
        void showPushTimes(List timeEntityList);
        void showAreas(List areaEntityList);
        Activity getHostActivity();
        Context getContext();
        void showLoading();
        void hideLoading();
        void showToast(String msg);
    }
}
