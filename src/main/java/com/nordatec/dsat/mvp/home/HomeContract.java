/*
 * Declares the home screen's MVP pair: a view that shows weather, switches tabs, supplies a
 * Context and reports a missing station, and a presenter that cancels wait calls, updates push
 * language and records boarding-code jumps.
 */
package com.nordatec.dsat.mvp.home;

import android.content.Context;

import com.nordatec.dsat.base.IBasePresenter;
import com.nordatec.dsat.base.IBaseView;
import com.nordatec.dsat.entity.WaitCallInfo;
import com.nordatec.dsat.entity.WeatherInfo;

public interface HomeContract {

    interface HomeBaseView extends IBaseView {
        void showWeather(WeatherInfo weatherInfo);

        void switchTab(int tab);

        Context getContext();

        void showStationNotFound();
    }

    interface HomeBasePresenter extends IBasePresenter<HomeBaseView> {
        void cancelWaitCall(WaitCallInfo indexBean);

        void updatePushLanguage();

        void saveBoardingCodeJump(int retailId);
    }
}
