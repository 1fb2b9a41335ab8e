/*
 * Splits the guide into a presenter that only starts and advances pages and a view that draws
 * pages, relabels the button and leaves.
 */
package com.nordatec.dsat.guide;

import android.content.res.TypedArray;

import com.nordatec.dsat.BasePresenter;
import com.nordatec.dsat.BaseView;

public interface GuideContract {

    interface Presenter extends BasePresenter {

        void next();
    }

    interface View extends BaseView<Presenter> {

        void showStartText();

        void navigateToMain();

        void showPage(int resId, int type, int index);

        void loadPages(int resId, int type, int index, TypedArray pages);
    }
}
