/*
 * Defines the welcome screen's contract: the presenter loads the app configuration, and the view
 * supplies a Context and hears when loading has finished.
 */
package com.nordatec.dsat.mvp.welcome;

import android.content.Context;

import com.nordatec.dsat.base.IBasePresenter;
import com.nordatec.dsat.base.IBaseView;

public interface WelcomeContract {

    interface WelcomeBaseView extends IBaseView {
        Context getContext();

        void onConfigFinished();
    }

    interface WelcomeBasePresenter extends IBasePresenter<WelcomeBaseView> {
        void loadAppConfig();

    }

}
