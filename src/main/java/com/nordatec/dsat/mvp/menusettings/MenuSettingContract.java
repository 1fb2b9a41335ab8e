/*
 * Pairs the view and presenter interfaces for the menu settings screen. The view must be able to
 * show a menu list, raise an error dialog and supply a Context.
 */
package com.nordatec.dsat.mvp.menusettings;

import android.content.Context;

import com.nordatec.dsat.base.IBasePresenter;
import com.nordatec.dsat.base.IBaseView;

import java.util.List;

public interface MenuSettingContract {
    interface MenuSettingBasePresenter extends IBasePresenter<MenuSettingBaseView>{
    }


    interface MenuSettingBaseView extends IBaseView{
        void showMenus(List menus);
        void showErrorDialog();
        Context getHostContext();
    }
}
