/*
 * Decides which menu fragment the drop-down view shows and reports the chosen menu code to a
 * statistics endpoint. loadMenu maps the view's dropDownType to a fragment and a menu code, passes
 * the fragment to showFragment, then uploads the code through the application's Volley queue. For
 * the POINT_TO_POINT menu it registers on EventBus, so ShowTransferDetailEvent posts switch the
 * view's tab. detachView unregisters.
 */
package com.nordatec.dsat.mvp.dropdown;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.base.BasePresenter;
import com.nordatec.dsat.busroad.FragmentPageRoadArea;
import com.nordatec.dsat.entity.MenuConfigInfo;
import com.nordatec.dsat.entity.events.ShowTransferDetailEvent;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.mvp.menusettings.data.MenuInfo;
import com.nordatec.dsat.mvp.menusettings.data.MenuSettingManager;
import com.nordatec.dsat.other.Globaldata;
import com.nordatec.dsat.util.MenuUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DropDownPresenter extends BasePresenter<DropDownContract.DropDownBaseView> implements DropDownContract.DropDownBasePresenter {
    private String TAG = "DropDownPresenter";

    /**
     * 上传点击目录信息
     */
    private void uploadAccessInfo(String operationCode) {
        DebugLog.verbose(TAG, "uploadAccessInfo" + operationCode);
        // Both listeners only log, so a failed or rejected upload has no effect on the screen.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example:37013/ddbus/operation/statistics", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DebugLog.verbose(TAG, "uploadAccessInfo" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DebugLog.verbose(TAG, "uploadAccessInfo" + error);
            }
        }) {
            @Override
            protected Map getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "upload");
                map.put("device", "android");
                map.put("operationCode", operationCode);
                map.put("lang", GuideApplication.locale);
                map.put("HUID", GuideApplication.getInstance().getHuid());
                map.put("BypassToken", Globaldata.bypassToken);
                return map;
            }
        };
        stringRequest.setTag(TAG);
        //设置超时时间5秒
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
        GuideApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        super.detachView();
    }


    @Override
    public void loadMenu(boolean startByPush) {
        int dropDownType =  getView().getDropDownType();
        Fragment menuFragment = null;
        String menuCode = "";
        // 99 shows the MenuUtil fragment for TRAFFIC_INFO. 999 shows a FragmentPageRoadArea with
        // isNewVersion=true but reports the same TRAFFIC_INFO code. Any other value selects a
        // MenuConfigInfo by index.
        if (dropDownType == 99) {
            menuCode = MenuUtil.getMenuCode(MenuInfo.TRAFFIC_INFO);
            menuFragment = MenuUtil.createMenuFragment(MenuInfo.TRAFFIC_INFO);
        } else if (dropDownType == 999) {
            menuCode = MenuUtil.getMenuCode(MenuInfo.TRAFFIC_INFO);
            menuFragment = new FragmentPageRoadArea();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isNewVersion", true);
            menuFragment.setArguments(bundle);
        } else {
            List poiList = GuideApplication.menuConfigs;
            MenuConfigInfo menuConfigInfo;
            // With at least two entries in menuConfigs the type indexes that list; otherwise it
            // indexes the saved menu list. Either way, the type must be a valid index.
            if (poiList != null && poiList.size() >= 2) {
                menuConfigInfo = (MenuConfigInfo) GuideApplication.menuConfigs.get(getView().getDropDownType());
            } else {
                MenuSettingManager settingManager = MenuSettingManager.getInstance(getView().getContext());
                List menuList = settingManager.getMenuList();
                menuConfigInfo = (MenuConfigInfo) menuList.get(dropDownType);
            }

            // Only the POINT_TO_POINT menu subscribes, which is what lets onEventMainThread drive
            // its map and detail tabs.
            if (menuConfigInfo.getMenuInfo() == MenuInfo.POINT_TO_POINT) {
                EventBus.getDefault().register(this);
            }
            menuCode = MenuUtil.getMenuCode(menuConfigInfo.getMenuInfo());
            menuFragment = MenuUtil.createMenuFragment(menuConfigInfo.getMenuInfo());
        }
        // A null fragment from MenuUtil leaves the container empty, but the menu code is still
        // uploaded below.
        if (menuFragment != null) {
            getView().showFragment(menuFragment);
        }

        uploadAccessInfo(menuCode);
    }

    @Override
    public void attachView(DropDownContract.DropDownBaseView view) {
        super.attachView(view);
    }

    /**
     * EventBus delivers onEventMainThread methods on the main thread, so switchTab can change
     * fragments directly. Tab-bar events are skipped, and the others pass their type through: 0
     * for the map, 1 for the detail.
     */
    public void onEventMainThread(ShowTransferDetailEvent event) {
        if (event.isTabBar()) {
            return;
        }
        getView().switchTab(event.getType());
    }
}
