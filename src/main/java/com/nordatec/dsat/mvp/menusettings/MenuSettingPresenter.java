/*
 * Loads the menu list through MenuSettingManager when a view is attached, then listens on EventBus
 * for SaveMenuSettingEvent. On a save it validates the list, persists it and restarts at
 * MainBlindActivity. Detaching unregisters it from the bus.
 */
package com.nordatec.dsat.mvp.menusettings;

import android.content.Intent;

import com.nordatec.dsat.activity.MainBlindActivity;
import com.nordatec.dsat.base.BasePresenter;
import com.nordatec.dsat.entity.MenuConfigInfo;
import com.nordatec.dsat.entity.events.SaveMenuSettingEvent;
import com.nordatec.dsat.mvp.menusettings.data.MenuSettingManager;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MenuSettingPresenter extends BasePresenter<MenuSettingContract.MenuSettingBaseView> implements MenuSettingContract.MenuSettingBasePresenter{
    /**
     * This is the same list object that is passed to showMenus, so a save reads whatever order the
     * list holds when the event arrives.
     */
    private List menuList;
    private MenuSettingManager manager;

    private void loadMenus() {
        manager = MenuSettingManager.getInstance(getView().getHostContext());
        menuList = manager.getMenuList();
        getView().showMenus(menuList);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void attachView(MenuSettingContract.MenuSettingBaseView view) {
        super.attachView(view);
        // loadMenus runs before registration, so menuList and manager are already set when any
        // save event can be delivered.
        loadMenus();
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(SaveMenuSettingEvent event){
        // Saving is allowed only while position 2 still holds an entry of type -1.
        // buildDefaultMenus gives that type only to DEFAULT_PAGE.
        if ( ( (MenuConfigInfo)menuList.get(2)).getType() != -1){
            getView().showErrorDialog();
            return;
        }
        manager.saveMenus(menuList);
        Intent intent = new Intent();
        intent.setClass(getView().getHostContext(), MainBlindActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getView().getHostContext().startActivity(intent);
    }
}
