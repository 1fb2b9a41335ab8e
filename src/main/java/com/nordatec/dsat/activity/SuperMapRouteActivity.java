/*
 * Shows one bus route on a map whose base layer is a downloaded tile file when a complete one
 * exists for the UI language, or an online service layer otherwise. Data arrives through the
 * IGoogleMapUI callbacks: route name and icons, then stops, route segments, bus positions and the
 * user's location. Each callback replaces its own overlays. Stops and buses share one selection,
 * held in selectedItem and focusActive, so an open info window follows the same stop code or bus
 * plate across refreshes and hides when that item is gone. A five-step countdown, driven by a
 * self-reposting task and a weakly held handler, blocks repeated refresh taps.
 */
package com.nordatec.dsat.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.impl.IGoogleMapUI;
import com.nordatec.dsat.dao.helper.MbtilesMapInfoHelper;
import com.nordatec.dsat.entity.Location;
import com.nordatec.dsat.entity.MbtilesMapInfo;
import com.nordatec.dsat.entity.RouteDetailInfo;
import com.nordatec.dsat.entity.RouteMapDynamicInfo;
import com.nordatec.dsat.entity.WayPoints;
import com.nordatec.dsat.model.GoogleMapModel;
import com.nordatec.dsat.model.impl.IGoogleMapModel;
import com.nordatec.dsat.presenter.events.GoogleMapEvent;
import com.nordatec.dsat.util.DensityUtil;
import com.nordatec.dsat.util.FileDownLoadUtil;
import com.nordatec.dsat.util.LocaleManagerUtil;
import com.nordatec.dsat.util.PointUtil;
import com.nordatec.dsat.util.StringParseUtil;
import com.nordatec.dsat.view.SuperMapMarkerWindow;
import com.torrerio.imobilelite.maps.BoundingBox;
import com.torrerio.imobilelite.maps.CoordinateReferenceSystem;
import com.torrerio.imobilelite.maps.DefaultItemizedOverlay;
import com.torrerio.imobilelite.maps.ItemizedOverlay;
import com.torrerio.imobilelite.maps.LayerView;
import com.torrerio.imobilelite.maps.LineOverlay;
import com.torrerio.imobilelite.maps.MBTilesLayerView;
import com.torrerio.imobilelite.maps.MapView;
import com.torrerio.imobilelite.maps.Overlay;
import com.torrerio.imobilelite.maps.OverlayItem;
import com.torrerio.imobilelite.maps.Point2D;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * SuperMap线路地图
 */
@Deprecated
public class SuperMapRouteActivity extends BaseActivity implements IGoogleMapUI {

    private static final String TAG = "SuperMapRouteActivity";

    private Context context;
    private TextView routeNameView;
    private TextView updateTimeView;
    private TextView countdownView;
    private ImageButton refreshBtn;
    private LinearLayout refreshLayout;
    private Handler countdownHandler;
    private ProgressDialog progressDialog;
    private Handler mainHandler;
    private Runnable countdownTask;
    private ImageButton backBtn;
    private ImageButton locateBtn;
    private DefaultItemizedOverlay stationOverlay;
    private DefaultItemizedOverlay pointOverlay;
    /**
     * Holds the LineOverlay objects added by showPolyline so that clearWayLines can detach exactly
     * those before a new set is drawn.
     */
    private List lineOverlays = new ArrayList();
    /**
     * One BusMarkerOverlay per bus from the latest showBuses call; clearBusOverlays empties and
     * detaches them before each update and in onDestroy.
     */
    private List busOverlays = new ArrayList();
    private MapView mapView;
    /**
     * Shared focus listener for every bus overlay; the station overlay gets its own instance, but
     * both write the same selectedItem and focusActive fields.
     */
    private SelectedOverlay focusListener = new SelectedOverlay();
    private SuperMapMarkerWindow markerWindow;
    private OverlayItem selectedItem; //当前已经被选中的Item
    private Paint linePaint;
    private IGoogleMapModel model;
    /**
     * Filled by onMapEvent; getBusIcon picks from it only while it holds exactly three drawables.
     */
    private List busIcons = new ArrayList();
    /**
     * Set when a stop or bus is tapped and cleared by a long touch or onDestroy; while set, each
     * redraw reopens the window on the item whose title matches selectedItem, or hides it when
     * none matches.
     */
    private boolean focusActive = false;
    private int windowOffset;  //查看信息窗口需要的偏移量
    /**
     * 公交车标记物的宽和高
     */
    private int busIconHeight = 20;
    private int busIconWidth = 30;
    /**
     * Starts true so the locate button only shows a wait message until showLocation stores a
     * usable position.
     */
    private boolean locating = true;
    /**
     * 当前定位对象
     */
    private Location location;

    /**
     * 地理坐标系服务
     */
    private LayerView mapLayer;
    /**
     * Set once in initMap; when true the online layer is never added and refreshMapView leaves the
     * layers alone.
     */
    private boolean offlineMapLoaded = false;

    /**
     * 数据库中拉取并下载完毕的离线地图
     */
    private boolean loadOfflineMap() {
        // Offline map metadata is looked up per UI language, so each language index can have its
        // own tile file.
        int languageIndex = LocaleManagerUtil.getLanguageIndex(context);
        MbtilesMapInfoHelper infoHelper = new MbtilesMapInfoHelper(context);
        MbtilesMapInfo mapInfo = infoHelper.getMapInfo(languageIndex);
        // With no metadata for this language the update-time label is left unchanged and initMap
        // falls back to the online layer.
        if (mapInfo == null) {
            return false;
        }
        updateTimeView.setText(getString(R.string.map_update_time) + mapInfo.getLastUpdate());

        boolean downloadResult = infoHelper.isDownloaded(languageIndex);
        // The tile file is used only when it is complete on disk and the record is marked
        // downloaded; otherwise false sends initMap to the online service layer.
        if (FileDownLoadUtil.isMapFileComplete(mapInfo) && infoHelper.isDownloaded(languageIndex)) {
            String mbTilesPath = GuideApplication.getExternalFilesPath() + "/" + "supermap/";
            String filePathName = mbTilesPath + mapInfo.getFileName();
            MBTilesLayerView layerView = new MBTilesLayerView(this, filePathName);
            int mapBgColor = getResources().getColor(R.color.color_map);
            layerView.setBackgroundColor(mapBgColor);//设置背景色
            mapView.addLayer(layerView);
            return true;
        }
        return false;

    }


    /**
     * 批量将覆盖物显示到地图上
     *
     * @param overlayItems 覆盖物的集合
     * @param busOverlay   车站|车辆Overlay
     */
    private void showOverlayItems(List overlayItems, DefaultItemizedOverlay busOverlay) {
        // Clearing first leaves the overlay holding only the new items; an empty list returns with
        // the overlay cleared.
        removeOverlay(busOverlay);
        if (overlayItems.size() == 0) {
            return;
        }
        if (!mapView.getOverlays().contains(busOverlay)) {
            mapView.getOverlays().add(busOverlay);
        }
        boolean statusChange = false;
        // Each new item is checked against the current selection; a match reopens the info window
        // on the fresh item, so the popup follows a stop across refreshes.
        for (Iterator iterator = overlayItems.iterator(); iterator.hasNext(); ) {
            OverlayItem item = (OverlayItem) iterator.next();
            busOverlay.addItem(item);
            if (matchSelectedItem(item) == 0) {
                statusChange = true;
            }
        }
        // When focus is active but the selected title is absent from the new items, the stale
        // popup is hidden.
        if (!statusChange && focusActive) {
            markerWindow.hide();
        }
        mapView.invalidate();
    }

    /**
     * 隐藏进度条
     */
    private void dismissProgressDialog() {
        // Called from the data callbacks, so it tolerates a dialog that is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 显示车辆信息
     *
     * @param itemizedOverlay 承载车辆信息的显示层
     * @param overlayItem     车辆信息
     */
    private void showBusOverlay(BusMarkerOverlay itemizedOverlay, OverlayItem overlayItem) {
        // Each bus has its own overlay holding exactly one item; clearing before adding keeps it
        // at one.
        if (!mapView.getOverlays().contains(itemizedOverlay)) {
            mapView.getOverlays().add(itemizedOverlay);
        }
        if (itemizedOverlay.size() != 0) {
            itemizedOverlay.clear();
        }
        itemizedOverlay.addItem(overlayItem);
    }

    /**
     * 将传入的overlayItem 与当前选中的item内容进行比较
     *
     * @param overlayItem 待处理的Item
     * @return 如果当前的覆盖物已经被选中, 返回0，并且显示当前的覆盖物
     */
    private int matchSelectedItem(OverlayItem overlayItem) {
        // Items are matched by title, the station code for stops and the bus plate for buses, so a
        // refreshed item at a new position still counts as the selected one.
        if (focusActive && selectedItem != null && overlayItem.getTitle().equals(selectedItem.getTitle())) {
            markerWindow.showOverlayItem(mapView, overlayItem);
            return 0;
        }
        return -1;
    }

    /**
     * 倒计时每次减1
     */
    private void decrementCountdown() {
        // The countdown value lives only in the text view, which initState and this method keep
        // numeric; Integer.valueOf would throw on anything else.
        String countNum = countdownView.getText().toString();
        int num = Integer.valueOf(countNum);
        num = num - 1;
        // Trace from 5: the first tick runs at once on post, then one per second, giving 4, 3, 2,
        // 1, then 0; at 0 refresh is re-enabled, the repeating task cancelled and the label reset
        // to 5, so the button stays disabled for about four seconds.
        if (num == 0) {
            refreshBtn.setEnabled(true);
            if (countdownHandler != null) {
                countdownHandler.removeCallbacks(countdownTask);
            }
            num = 5;
        }
        countNum = String.valueOf(num);
        countdownView.setText(countNum);
    }

    /**
     * 根据车辆的类型获取对应的公交车图标
     *
     * @param type 车辆类型, 该类型的值为["1","2","3"],分别对应 大,中,小图标
     * @return 大,中,小类型的公交图标
     */
    private Drawable getBusIcon(String type) {
        // Before onMapEvent has filled the list, or whenever it does not hold exactly three icons,
        // a freshly loaded big icon is returned.
        if (busIcons.size() != 3) {
            return getResources().getDrawable(R.mipmap.bus_icon_big);
        }
        if (TextUtils.isEmpty(type)) {
            return (Drawable) busIcons.get(0);
        }
        // Example: type "2" gives the medium icon, "3" the small one, and "1", an empty value or
        // any unknown code gives the big one.
        switch (type) {
            case "2":
                return (Drawable) busIcons.get(1);
            case "3":
                return (Drawable) busIcons.get(2);
            default:
                return (Drawable) busIcons.get(0);
        }
    }

    /**
     * 根据Level 来创建 paint 画线
     *
     * @param level 拥挤级别
     * @return Paint 画笔对象
     */
    private Paint createTrafficPaint(String level) {
        // Copying the base paint keeps its stroke style, 10 pixel width and anti-aliasing, so only
        // the colour varies with the level.
        Paint linePaint1 = new Paint(linePaint);
        if (TextUtils.isEmpty(level)) {
            linePaint1.setColor(context.getResources().getColor(R.color.traffic_level_zero));
        } else {
            // Example: level "2" draws the segment in traffic_level_second; null, empty or any
            // value other than "1" to "3" uses traffic_level_zero.
            switch (level) {
                case "1":
                    linePaint1.setColor(context.getResources().getColor(R.color.traffic_level_first));
                    break;
                case "2":
                    linePaint1.setColor(context.getResources().getColor(R.color.traffic_level_second));
                    break;
                case "3":
                    linePaint1.setColor(context.getResources().getColor(R.color.traffic_level_third));
                    break;
                default:
                    linePaint1.setColor(context.getResources().getColor(R.color.traffic_level_zero));
                    break;
            }
        }
        return linePaint1;
    }

    //解析路线的坐标串
    private List parseRoutePoints(String waypoints) {
        /**
         * waypoints like this "111.7485,30.42859;111.75051,30.4286;111.75051,30.42886"
         */
        if (waypoints == null || waypoints.isEmpty()) {
            return null;
        }
        // Pairs are read longitude first and passed to createPoint as x then y.
        List guidePointList = new ArrayList();
        String[] pointsLine = waypoints.split(";");
        for (int i = 0; i < pointsLine.length; i++) {
            try {
                String[] lonAndLan = pointsLine[i].split(",");

                // A pair that does not split into exactly two parts is skipped; a non-numeric part
                // throws and only that pair is dropped. Example: "1,2;3;4,x" yields a single point
                // from "1,2".
                if (lonAndLan.length == 2) {
                    guidePointList.add(PointUtil.createPoint(Double.valueOf(lonAndLan[0]), Double.valueOf(lonAndLan[1])));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }

        // The list can be empty when no pair parses; showPolyline treats that like null and skips
        // the segment.
        return guidePointList;
    }

    //初始化一些状态与数据对象
    private void initState() {
        // An empty Location is held until showLocation fills it; the locate button ignores it
        // while locating is true.
        location = new Location();
        // Needs context already set, and must run before any showPolyline call because
        // createTrafficPaint copies this paint.
        initLinePaint();
        mainHandler = new MainHandler(this);
        refreshBtn.setEnabled(true);
        countdownView.setText(String.valueOf(5));
        countdownHandler = new Handler();
        // The task reposts itself every second and forwards each tick as message 1 to mainHandler,
        // which calls decrementCountdown; that method removes the task once the count reaches
        // zero.
        countdownTask = new Runnable() {
            @Override
            public void run() {
                countdownHandler.postDelayed(this, 1000);
                mainHandler.sendEmptyMessage(1);
            }
        };
        // Shown right away to cover the first data load; showBuses and showStops dismiss it.
        progressDialog = new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getResources().getString(R.string.refreshing));
        progressDialog.show();
        // The model receives this activity as its UI target; the views, paint and handlers set up
        // above are what those callbacks use.
        model = new GoogleMapModel(context, this);
    }

    /**
     * 计算上下文区域与actionBar,statusBar等无关的偏移量
     *
     * @return 偏移距离
     */
    private int computeWindowOffset() {
        //获取mapView 的可用区域
        Rect frame = new Rect();
        Window win = getWindow();
        // The top of the visible display frame is taken as the status bar height.
        mapView.getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;//状态栏的高度

        int contentViewTop = win.findViewById(Window.ID_ANDROID_CONTENT).getTop();
        // Example: a content view top of 144 pixels and a frame top of 48 give an offset of 96,
        // the space between the status bar and the content.
        int offset = contentViewTop - statusBarHeight;
        return offset;
    }

    //初始化一些事件监听器
    private void bindListeners() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enabled state of refreshBtn doubles as the cooldown flag; it is cleared here
                // and set again by decrementCountdown when the count reaches zero.
                if (refreshBtn.isEnabled()) {
                    refreshMapView();
                    refreshBtn.setEnabled(false);
                    // post runs the countdown task at once, so the first decrement happens
                    // immediately.
                    countdownHandler.post(countdownTask);
                    // The progress dialog shown next is dismissed by showBuses or showStops.
                    model.refreshMap();
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.wait_for_a_moment_to_click), Toast.LENGTH_SHORT).show();
                }
            }
        });
        locateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This stays true until showLocation receives a non-empty latitude and longitude.
                if (locating) {
                    Toast.makeText(context, getResources().getString(R.string.location_ing), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Location holds strings; a value that does not parse is logged and the tap
                    // does nothing.
                    double lat = Double.valueOf(location.getLat());
                    double lon = Double.valueOf(location.getLon());
                    // Longitude goes first, matching every createPoint call here as x then y.
                    Point2D locationPt = PointUtil.createPoint(lon, lat);
                    showPointAt(locationPt);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //初始化地图视图
    private void initMap(View contentView) {
        // The online layer is always built so refreshMapView can re-add it, but it is attached
        // only when no offline map loads.
        String serviceUrl = PointUtil.getMapServiceUrl(context);
        mapView = (MapView) findViewById(R.id.super_map);
        mapLayer = new LayerView(context);
        mapLayer.setURL(serviceUrl);
        int mapBgColor = context.getResources().getColor(R.color.color_map);
        mapLayer.setBackgroundColor(mapBgColor);
        CoordinateReferenceSystem crs = new CoordinateReferenceSystem();
        // WKID 4326 is the EPSG code for WGS 84 longitude and latitude, matching the degree values
        // passed to createPoint.
        crs.wkid = 4326;
        mapLayer.setCRS(crs);
        // Runs after findViews, since loadOfflineMap writes the update time label.
        offlineMapLoaded = loadOfflineMap();
        // The touch overlay returns false from onTouchEvent, so touches pass on to the map.
        TouchOverlay touchOverlay = new TouchOverlay();
        mapView.getOverlays().add(touchOverlay);
        // Starts at zoom 4 around a fixed point; showStops later fits the view to the stops
        // through zoomToPoints.
        mapView.getController().setZoom(4);
        mapView.getController().setCenter(PointUtil.createPoint(113.549327, 22.214907));
        mapView.setClickable(true);
        mapView.setBuiltInZoomControls(false);

        if (!offlineMapLoaded) {
            mapView.addLayer(mapLayer);
        }

        // The offset is computed after layout, once window geometry is known; the window below is
        // built with the field's current value, still zero, and corrected when the runnable runs.
        mapView.post(new Runnable() {
            @Override
            public void run() {
                windowOffset = computeWindowOffset();
                markerWindow.setYOffset(windowOffset);
            }
        });
        markerWindow = new SuperMapMarkerWindow(contentView, windowOffset);
        mapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The listener keeps the info window in step with the map while it pans or zooms.
        mapView.addMapViewEventListener(new MyMapViewEventListener());
    }

    //查找各个控件
    private void findViews() {
        backBtn = (ImageButton) findViewById(R.id.image_btn_back);
        routeNameView = (TextView) findViewById(R.id.route_name_tv);
        locateBtn = (ImageButton) findViewById(R.id.return_cur_lat_btn);
        refreshBtn = (ImageButton) findViewById(R.id.refresh_img_btn);
        refreshLayout = (LinearLayout) findViewById(R.id.refresh_ll);
        countdownView = (TextView) findViewById(R.id.refresh_num_tv);
        updateTimeView = (TextView) findViewById(R.id.tv_update_map_time);

    }

    //刷新地图视图
    private void refreshMapView() {
        StringBuilder builder = new StringBuilder();
        builder.append("refreshMapView..").append(mapLayer.isInitialized());
        // Re-adding the online layer makes it load again; skipped when an offline map is in use or
        // the layer is already initialized.
        if (!offlineMapLoaded && !mapLayer.isInitialized()) {
            mapView.removeLayer(mapLayer);
            mapView.addLayer(mapLayer);
            mapView.invalidate();
        }
    }

    /**
     * 清空车辆的覆盖物
     */
    private void clearBusOverlays() {
        BusMarkerOverlay busMarkerOverlay;
        // Each overlay is cleared and detached, then the list is emptied so the next showBuses
        // starts from none.
        for (Iterator iterator = busOverlays.iterator(); iterator.hasNext(); ) {
            busMarkerOverlay = (BusMarkerOverlay) iterator.next();
            busMarkerOverlay.clear();
            mapView.getOverlays().remove(busMarkerOverlay);
        }
        busOverlays.clear();
    }

    /**
     * 清楚在地图上的线路
     */
    private void clearWayLines() {
        // Lines are detached and forgotten together, and only when every tracked line is still on
        // the map.
        if (mapView.getOverlays().containsAll(lineOverlays)) {
            mapView.getOverlays().removeAll(lineOverlays);
            lineOverlays.clear();
        }
    }


    /**
     * 跳转到一个点位,并且在此处放置一个覆盖物
     *
     * @param pt 指定点位
     */
    private void showPointAt(Point2D pt) {
        OverlayItem curLocationItem = new OverlayItem(pt, "", "");
        // The location overlay comes from onMapEvent and holds at most one marker, since the
        // previous position is cleared before the new one is added.
        if (!mapView.getOverlays().contains(pointOverlay)) {
            mapView.getOverlays().add(pointOverlay);
        }
        if (pointOverlay.size() > 0) {
            pointOverlay.clear();
        }
        pointOverlay.addItem(curLocationItem);
        // Centres on the point at zoom 6, closer than the initial level 4.
        mapView.getController().setCenter(pt);
        mapView.getController().setZoom(6);
    }

    @Override
    public void showLocation(String lat, String lng) {
        // Null or empty coordinates are ignored, so a failed fix keeps the last stored position
        // and the locating state.
        if (lat == null || lng == null || lat.equals("") || lng.equals("")) {
            return;
        }
        location.setLat(lat);
        location.setLon(lng);
        // Only the first valid position changes locating; later ones just update the stored
        // coordinates.
        if (locating) {
            locating = false;
        }
    }

    @Override
    public void showBuses(List buses) {
        dismissProgressDialog();
        // A null or empty list removes all bus markers, so vehicles no longer reported disappear
        // from the map.
        if (buses == null || buses.size() == 0) {
            clearBusOverlays();
            return;
        }
        //先清除上一次的状态
        clearBusOverlays();
        boolean windowHidden = false;
        for (int i = 0; i < buses.size(); i++) {
            // Each bus is parsed separately; any exception, such as a non-numeric or null
            // coordinate, skips only that bus.
            RouteMapDynamicInfo.MapDynamicInfo info = (RouteMapDynamicInfo.MapDynamicInfo) buses.get(i);
            String speed = info.getSpeed();
            try {
                double lat = Double.valueOf(info.getLatitude());
                double lon = Double.valueOf(info.getLongitude());
                if (speed == null || speed.equals("")) {
                    speed = "";
                }
                // The bus plate is the item title, which matchSelectedItem uses to keep a selected
                // bus's window open across updates.
                OverlayItem overlayItem = new OverlayItem(PointUtil.createPoint(lon, lat),
                        info.getBusPlate(), "");

                // Example: "35" becomes "35 km/h" and "35km/h" is kept; an empty speed stays empty
                // and draws as an empty label.
                if (!speed.equals("") && !speed.contains("km/h")) {
                    speed += " km/h";
                }
                BusMarkerOverlay busOverlay = new BusMarkerOverlay(getBusIcon(info.getBusType()),
                        speed, overlayItem.getPoint());
                busOverlay.setOnFocusChangeListener(focusListener);
                // Every bus overlay gets the big icon's intrinsic size, set by onMapEvent, to
                // place its speed label; before that the defaults are 20 high and 30 wide.
                BusMarkerOverlay.applyIconSize(busOverlay, busIconHeight, busIconWidth);
                showBusOverlay(busOverlay, overlayItem);

                busOverlays.add(busOverlay);
                // The flag is set when the selected bus is still present; if it stays false while
                // focus is active the popup is hidden below.
                if (matchSelectedItem(overlayItem) == 0) {
                    windowHidden = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (!windowHidden && focusActive) {
            markerWindow.hide();
        }
        mapView.invalidate();
    }

    /**
     * 显示站点信息
     *
     * @param staList 站点集合
     */
    @Override
    public void showStops(List staList) {
        dismissProgressDialog();
        // With no stops the station markers are removed and the current view is kept.
        if (staList == null || staList.size() == 0) {
            removeOverlay(stationOverlay);
            return;
        }
        List overlayItemList = new ArrayList();
        int staCount = staList.size();
        List pointList = new ArrayList<>();
        for (int i = 0; i < staCount; i++) {
            RouteDetailInfo staInfo = (RouteDetailInfo) staList.get(i);
            try {
                double lat = Double.valueOf(staInfo.getLat());
                double lon = Double.valueOf(staInfo.getLog());
                Point2D gp = PointUtil.createPoint(lon, lat);
                // The title is the station code, used for selection matching; the snippet combines
                // the station name with the lane name.
                String snippet = StringParseUtil.appendBracketedSuffix(staInfo.getStaName(), staInfo.getLaneName());
                OverlayItem item = new OverlayItem(gp, staInfo.getStationCode(), snippet);

                overlayItemList.add(item);
                pointList.add(gp);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        showOverlayItems(overlayItemList, stationOverlay);
        // Only stops that parsed count toward the bounding box; if none parsed, the view stays
        // where it is.
        zoomToPoints(pointList);
    }

    /**
     * 展示线路的要路过的点位
     *
     * @param wayPoints 线路路段集合
     */
    @Override
    public void showPolyline(List wayPoints) {

        if (wayPoints == null || wayPoints.size() == 0) {
            return;
        }
        // Previous lines are removed first; an empty input returns early and leaves the existing
        // lines in place.
        clearWayLines();
        for (int i = 0; i < wayPoints.size(); i++) {
            LineOverlay lineOverlay = new LineOverlay();
            lineOverlay.setShowPoints(false);//不显示点
            lineOverlay.setLinePaint(createTrafficPaint(
                    ((WayPoints) wayPoints.get(i)).getNewRouteTraffic()));
            // Z-index 10 keeps lines beneath stations at 20 and buses at 30.
            lineOverlay.setZIndex(10);
            List guidePointList = parseRoutePoints(((WayPoints) wayPoints.get(i)).getRouteCoordinates());
            if (guidePointList == null || guidePointList.size() == 0) {
                continue;
            }
            lineOverlay.setData(guidePointList);
            lineOverlays.add(lineOverlay);
        }
        // All lines from this call are added at once after the loop, so skipped segments never
        // reach the map.
        mapView.getOverlays().addAll(lineOverlays);
        mapView.invalidate();
    }


    /**
     * 初始化画线的画笔
     */
    public void initLinePaint() {
        // Base paint for every route segment; createTrafficPaint copies it and changes only the
        // colour.
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(context.getResources().getColor(R.color.traffic_blue));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(10);
        linePaint.setAntiAlias(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_super_map_route, null);
        setContentView(contentView);
        initStatusBar(false);
        // Must be set before initMap and initState, which read context for resources, the offline
        // lookup and the dialog.
        context = this;
        findViews();
        // initMap runs before initState and bindListeners, so mapView, mapLayer and markerWindow
        // exist before anything that uses them.
        initMap(contentView);
        initState();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        if (model != null) {
            // The model is stopped before the overlays and map it reports into are torn down.
            model.stop();
        }
        if (pointOverlay != null) {
            pointOverlay.destroy();
        }
        if (stationOverlay != null) {
            stationOverlay.destroy();
        }
        clearBusOverlays();
        lineOverlays.clear();
        model = null;
        if (mainHandler != null) {
            // Removing pending tick messages and the repeating task keeps decrementCountdown from
            // running after the views are gone.
            mainHandler.removeMessages(1);
        }
        if (countdownHandler != null) {
            countdownHandler.removeCallbacks(countdownTask);
        }
        if (markerWindow != null) {
            // Clearing focus stops later redraws from reopening the window.
            focusActive = false;
            markerWindow.hide();
        }
        // A failure in mapView.destroy is logged so super.onDestroy still runs.
        try {
            if (mapView != null) {
                mapView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public void removeOverlay(DefaultItemizedOverlay overlay) {
        // An empty overlay is left where it is; only a non-empty one is cleared and detached.
        if (overlay.size() != 0) {
            overlay.clear();
            mapView.getOverlays().remove(overlay);
        }
    }

    public void zoomToPoints(List point2DS) {
        if (point2DS == null || point2DS.size() == 0) {
            return;
        }
        // The box spans every given point and setViewBounds fits the view to it.
        BoundingBox boundingBox = BoundingBox.calculateBoundingBoxGeoPoint(point2DS);
        mapView.setViewBounds(boundingBox);
        mapView.invalidate();
    }

    @Override
    public void onMapEvent(GoogleMapEvent event) {
        routeNameView.setText(event.getRouteName());
        // Icons are appended on each call, so indexes 0, 1 and 2 (big, medium, small) come from
        // the first call. The station and location overlays are created here, so showStops,
        // showPointAt and onDestroy depend on this having run first.
        busIcons.add(getResources().getDrawable(R.mipmap.bus_icon_big));
        busIcons.add(getResources().getDrawable(R.mipmap.bus_icon_medium));
        busIcons.add(getResources().getDrawable(R.mipmap.bus_icon_small));
        // The big icon's size is used for every bus, whatever icon it shows, when placing the
        // speed label.
        busIconHeight = ((Drawable) busIcons.get(0)).getIntrinsicHeight();
        busIconWidth = ((Drawable) busIcons.get(0)).getIntrinsicWidth();
//        车站集合
        Drawable stationDrawable = getResources().getDrawable(R.drawable.icon_station_nor);

        // Z-index 20 puts stops above route lines and below buses.
        stationOverlay = new DefaultItemizedOverlay(stationDrawable);
        stationOverlay.setZIndex(20);
//              定位位置
        Drawable pointDrawable = getResources().getDrawable(R.drawable.icon_general_station_default);
        pointOverlay = new DefaultItemizedOverlay(pointDrawable);
        // Station taps go through their own SelectedOverlay, which writes the same selection
        // fields as bus taps.
        stationOverlay.setOnFocusChangeListener(new SelectedOverlay());
    }

    /**
     * 更新marker窗口位置
     */
    public void updateMarkerWindow() {
        // Called for each pan step and at zoom end so an open window moves with the map.
        markerWindow.updatePosition(mapView);
    }

    /**
     * Records the tapped item as the selection, opens its window and sets focusActive, which
     * matchSelectedItem and the hide checks rely on afterwards.
     */
    class SelectedOverlay implements ItemizedOverlay.OnFocusChangeListener {

        @Override
        public void onFocusChanged(ItemizedOverlay overlay, OverlayItem item) {
            StringBuilder builder = new StringBuilder();
            builder.append("show popwindow==").append(item.getSnippet())
                    .append("   title==").append(item.getTitle());

            selectedItem = item;
            markerWindow.showOverlayItem(SuperMapRouteActivity.this.mapView, item);
            SuperMapRouteActivity.this.focusActive = true;
        }
    }

    /**
     * 公交车覆盖物
     */
    private class BusMarkerOverlay extends DefaultItemizedOverlay {

        public BusMarkerOverlay(Drawable defaultMarker) {
            super(defaultMarker);
        }

        /**
         * The speed label and its map point are kept on the overlay so draw can place the text;
         * z-index 30 draws buses above stations and lines.
         */
        public BusMarkerOverlay(Drawable defaultMarker, String speed, Point2D location) {
            this(defaultMarker);
            label = speed;
            point = location;
            setZIndex(30);
        }

        private String label;
        private Point2D point;
        private int iconWidth = 0;
        private int iconHeight = 0;

        private void setIconSize(int height, int width) {
            this.iconHeight = height;
            this.iconWidth = width;
        }

        /**
         * 尺寸是原始size,不是定义的size
         */
        static void applyIconSize(BusMarkerOverlay overlay, int iconHeight1, int iconWidth1) {
            overlay.setIconSize(iconHeight1, iconWidth1);
        }

        @Override
        public void draw(Canvas canvas, MapView mapView, boolean b) {
            // The label is drawn after the default marker; a null label draws nothing extra.
            super.draw(canvas, mapView, b);
            if (label == null) {
                return;
            }
            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);// 去锯齿
            textPaint.setStrokeWidth(0.8f);
            // Projected to screen pixels on every draw, so the label follows panning and zooming.
            Point point2 = mapView.getProjection().toPixels(point, null);
            float textSize = DensityUtil.dp2px(SuperMapRouteActivity.this, 10);
            textPaint.setTextSize(textSize);
            float measureText = textPaint.measureText(label);
            // The text is centred under the icon. Example: a 40 pixel wide label at pixel x 200
            // starts at 180; at pixel y 300 with an icon height of 20 the baseline is 317.
            float x1 = point2.x - measureText / 2;
            float y1 = point2.y + iconHeight - 3;
            //画出速度文字
            textPaint.setColor(Color.parseColor("#666666"));
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawText(label, x1, y1, textPaint);
        }
    }

    /**
     * Static and holding only a weak reference, so queued tick messages keep no strong reference
     * to the activity; once the activity is collected, a message does nothing.
     */
    private static class MainHandler extends Handler {
        private WeakReference activityRef;

        public MainHandler(SuperMapRouteActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SuperMapRouteActivity activity = (SuperMapRouteActivity) activityRef.get();
            if (activity == null) {
                return;
            }
            // Message 1 is the countdown tick sent by countdownTask.
            if (msg.what == 1) {
                activity.decrementCountdown();
            }
        }
    }

    private class MyMapViewEventListener implements MapView.MapViewEventListener {
        @Override
        public void moveStart(MapView mapView) {
            updateMarkerWindow();
        }

        @Override
        public void move(MapView mapView) {
            updateMarkerWindow();
        }

        @Override
        public void moveEnd(MapView mapView) {
            updateMarkerWindow();
        }

        @Override
        public void zoomStart(MapView mapView) {

        }

        @Override
        public void zoomEnd(MapView mapView) {
            updateMarkerWindow();
            StringBuilder builder = new StringBuilder();
            builder.append("zoomLevel==").append(mapView.getZoomLevel());
        }

        @Override
        public void mapLoaded(MapView mapView) {

        }

        @Override
        public void touch(MapView mapView) {

        }

        @Override
        public void longTouch(MapView mapView) {
            // A long touch drops the selection focus, so later data refreshes stop reopening the
            // window.
            focusActive = false;
            markerWindow.hide();
        }
    }

    private class TouchOverlay extends Overlay {

        @Override
        public boolean onTouchEvent(MotionEvent event, MapView mapView) {
            // Returning false leaves every touch to the map's own handling.
            return false;
        }
    }
}
