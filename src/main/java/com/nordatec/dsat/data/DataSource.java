package com.nordatec.dsat.data;

import com.nordatec.dsat.entity.ApplicationConfigInfo;
import com.nordatec.dsat.entity.BoardingCodeInfo;
import com.nordatec.dsat.entity.ResponseBody;
import com.nordatec.dsat.entity.WaitCallLimitConfigInfo;
import com.nordatec.dsat.entity.WeatherInfo;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * 数据源接口，包含从本地和远程数据源获取数据的方法
 */
public interface DataSource {

    /**
     * 获取所有POI类别
     * @return 包含POI类别列表的Observable
     */
    Observable getPoiCategories();

    /**
     * 获取首页菜单项
     * @return 包含首页菜单项列表的Observable
     */
    Observable getHomeMenuItems();

    /**
     * 获取菜单链接
     * @return 包含菜单链接的Observable
     */
    Observable getMenuLinks();

    /**
     * 获取图标配置
     * @return 包含图标配置的Observable
     */
    Observable getIconConfig();

    /**
     * 获取首页菜单配置
     * @return 包含首页菜单配置的Observable
     */
    Observable getHomeMenuConfig();

    /**
     * 根据ID获取POI类别
     * @param categoryId 类别ID
     * @return 包含POI类别的Observable
     */
    Observable getPoiCategoryById(String categoryId);

    /**
     * 获取POI类别配置
     * @return 包含POI类别配置的Observable
     */
    Observable getPoiCategoryConfig();

    /**
     * 获取应用配置
     */
    Observable<ResponseBody<ApplicationConfigInfo>> getApplicationConfig();

    /**
     * 获取天气信息
     */
    Observable<ResponseBody<WeatherInfo>> getWeatherInfo();

    /**
     * 更新推送语言
     */
    Observable<ResponseBody<String>> updatePushLanguage();

    /**
     * 获取乘车码信息
     */
    Observable<ResponseBody<List<BoardingCodeInfo>>> getBoardingCodeInfo();

    /**
     * 保存乘车码跳转记录
     */
    Observable<ResponseBody<String>> saveBoardingCodeJump(String boardingCode);

    /**
     * 获取候车呼叫限制配置
     */
    Observable<ResponseBody<WaitCallLimitConfigInfo>> getWaitCallLimitConfig();
}
