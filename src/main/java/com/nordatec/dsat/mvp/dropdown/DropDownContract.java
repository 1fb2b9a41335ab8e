/*
 * Defines both sides of the drop-down screen. The view exposes its type, its context, fragment
 * display and tab switching, and the presenter loads the menu.
 */
package com.nordatec.dsat.mvp.dropdown;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.nordatec.dsat.base.IBasePresenter;
import com.nordatec.dsat.base.IBaseView;

public interface DropDownContract {

    interface DropDownBaseView extends IBaseView {
        int getDropDownType();
        void showFragment(Fragment fragment);
        void switchTab(int type);
        Context getContext();
    }

    interface DropDownBasePresenter extends IBasePresenter<DropDownContract.DropDownBaseView> {
        void loadMenu(boolean startByPush);
    }
}
