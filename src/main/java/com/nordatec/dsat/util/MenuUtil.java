/*
 * Maps each MenuInfo to its statistics code, fragment, title string, tab background and icon. It
 * also finds where a menu sits in a menu configuration list. Slots 3 and 4 of that list are the
 * bottom-tab slots, and the position helpers search either GuideApplication.menuConfigs or a list
 * the caller passes. The switch-based lookups return -1, or null for fragments, for any MenuInfo
 * outside the five handled cases.
 */
package com.nordatec.dsat.util;

import androidx.fragment.app.Fragment;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.FragmentPageBridgeDetail;
import com.nordatec.dsat.activity.FragmentPageMacauInfo;
import com.nordatec.dsat.activity.HotStopWebFragment;
import com.nordatec.dsat.busroad.FragmentPageRoadArea;
import com.nordatec.dsat.entity.MenuConfigInfo;
import com.nordatec.dsat.mvp.menusettings.data.MenuInfo;
import com.nordatec.dsat.transfer.fragment.TransferMapQueryFragment;

import java.util.List;

public class MenuUtil {

    /**
     * Returns the code as a string. Menus not listed get "-1".
     */
    public static String getMenuCode(MenuInfo menuInfo) {
        String str;
        switch (menuInfo) {
            case NEWS_INFO:
                str = "5";
                break;
            case TRAFFIC_INFO:
                str = "3";
                break;
            case BRIDGE_TIME:
                str = "8";
                break;
            case POINT_TO_POINT:
                str = "";
                break;
            case HOT_STOP:
                str = "10";
                break;
            default:
                str = "-1";
        }
        return str;
    }

    /**
     * Pinned means the menu fills a bottom tab: index 3 or 4 in GuideApplication.menuConfigs. If it
     * is not found, index stays 0 and the result is false. Any exception also gives false.
     */
    public static boolean isPinnedMenu(MenuInfo menuInfo) {
        int index = 0;

        try {
            // A null menuConfigs, or an entry that is not a MenuConfigInfo, throws inside the try
            // and so yields false.
            for (int i = 0; i < GuideApplication.menuConfigs.size(); i++) {
                // == compares enum constants by identity, and the first matching slot wins if a
                // menu appears twice.
                if (menuInfo == ((MenuConfigInfo) GuideApplication.menuConfigs.get(i)).getMenuInfo()) {
                    index = i;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return index > 2 && index < 5;
    }

    /**
     * Pinned means the menu fills a bottom tab: index 3 or 4 in menuList (MainBlindActivity makes
     * tabs of these two only). A null list gives false.
     */
    public static boolean isPinnedMenuIn(MenuInfo menuInfo, List<MenuConfigInfo> menuList) {
        if (menuList == null) {
            return false;
        }

        int index = 0;

        try {
            for (int i = 0; i < menuList.size(); i++) {
                // Same search as isPinnedMenu but over a typed list, so no cast is needed. A null
                // entry throws inside the try and gives false.
                if (menuInfo == menuList.get(i).getMenuInfo()) {
                    index = i;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return index > 2 && index < 5;
    }

    /**
     * Matches on getIndex() instead of identity. Index 3 or 4 maps to index - 1, so 4 gives 3.
     * The other slots, not found, and exceptions all give -1.
     */
    public static int getMenuTabIndex(MenuInfo menuInfo) {
        int index = 0;

        try {
            for (int i = 0; i < GuideApplication.menuConfigs.size(); i++) {
                // Compares getIndex values, not identity. A null menuInfo or an entry with null
                // getMenuInfo throws inside the try and returns -1.
                if (menuInfo.getIndex() == ((MenuConfigInfo) GuideApplication.menuConfigs.get(i)).getMenuInfo().getIndex()) {
                    index = i;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        return index > 2 && index < 5 ? index - 1 : -1;
    }

    /**
     * Unlike getMenuTabIndex, indexes 0..2 and 5 (no tab) are returned unchanged and not found
     * gives 0. A null menuList throws inside the try and gives -1.
     */
    public static int getMenuPositionIn(MenuInfo menuInfo, List<MenuConfigInfo> menuList) {
        int index = 0;

        try {
            for (int i = 0; i < menuList.size(); i++) {
                // Example: a match at slot 4 returns 3, and a match at slot 5 returns 5.
                if (menuInfo.getIndex() == menuList.get(i).getMenuInfo().getIndex()) {
                    index = i;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        return index > 2 && index < 5 ? index - 1 : index;
    }

    /**
     * Builds a new fragment on every call, so callers own the instance. An unhandled MenuInfo
     * returns null and must be checked.
     */
    public static Fragment createMenuFragment(MenuInfo menuInfo) {
        Fragment fragment;
        switch (menuInfo) {
            case NEWS_INFO:
                fragment = new FragmentPageMacauInfo();
                break;
            case TRAFFIC_INFO:
                fragment = new FragmentPageRoadArea();
                break;
            case BRIDGE_TIME:
                fragment = new FragmentPageBridgeDetail();
                break;
            case POINT_TO_POINT:
                fragment = new TransferMapQueryFragment();
                break;
            case HOT_STOP:
                fragment = new HotStopWebFragment();
                break;
            default:
                fragment = null;
        }
        return fragment;
    }

    /**
     * A -1 result means no title and must not be passed to getString.
     */
    public static int getMenuTitleRes(MenuInfo menuInfo) {
        int ret;
        switch (menuInfo) {
            case NEWS_INFO:
                ret = R.string.transport_bureau;
                break;
            case TRAFFIC_INFO:
                ret = R.string.traffic_situation;
                break;
            case BRIDGE_TIME:
                ret = R.string.pass_through_time;
                break;
            case POINT_TO_POINT:
                ret = R.string.point_to_point;
                break;
            case HOT_STOP:
                ret = R.string.hot_fix_query;
                break;
            default:
                ret = -1;
        }
        return ret;
    }

    /**
     * NEWS_INFO reuses its icon drawable as the tab background, while the other cases use a tab
     * background drawable.
     */
    public static int getMenuTabBgRes(MenuInfo menuInfo) {
        int ret;
        switch (menuInfo) {
            case NEWS_INFO:
                ret = R.drawable.route_icon_jt;
                break;
            case TRAFFIC_INFO:
                ret = R.drawable.tab_bus_road_bg;
                break;
            case BRIDGE_TIME:
                ret = R.drawable.tab_pass_thougth_bg;
                break;
            case POINT_TO_POINT:
                ret = R.drawable.tab_transfer_bg;
                break;
            case HOT_STOP:
                ret = R.drawable.tab_bridge_time_bg;
                break;
            default:
                ret = -1;
        }
        return ret;
    }

    public static int getMenuIconRes(MenuInfo menuInfo) {
        int ret;
        switch (menuInfo) {
            case NEWS_INFO:
                ret = R.drawable.route_icon_jt;
                break;
            case TRAFFIC_INFO:
                ret = R.drawable.route_icon_traffic;
                break;
            case BRIDGE_TIME:
                ret = R.drawable.route_icon_time;
                break;
            case POINT_TO_POINT:
                ret = R.drawable.route_icon_transfer;
                break;
            case HOT_STOP:
                ret = R.drawable.route_icon_hot;
                break;

            default:
                ret = -1;
        }
        return ret;
    }
}
