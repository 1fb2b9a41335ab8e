/*
 * Shows a traffic map with two modes: a real-time mode, where area polygons are drawn and can be
 * tapped, and a prediction mode, entered by tapping an area, where point overlays and a level
 * indicator are shown. The fragment builds the map, using an offline MBTiles layer when a complete
 * downloaded file exists and an online layer otherwise, then creates TrafficInfoPresenter and
 * forwards user actions to it. The presenter reports back through the view interface. The
 * realTimeMode flag is the shared switch: showAreaOverlays only accepts data while it is true, and
 * showPointOverlays only while it is false. Region tabs recentre the map on fixed points, and the
 * four time-slot labels choose which time code is loaded.
 */
package com.nordatec.dsat.mvp.traffic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.MainBlindActivity;
import com.nordatec.dsat.base.BaseFragment;
import com.nordatec.dsat.dao.helper.MbtilesMapInfoHelper;
import com.nordatec.dsat.entity.MbtilesMapInfo;
import com.nordatec.dsat.entity.TrafficPointInfo;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.framework.GpsHelper;
import com.nordatec.dsat.other.MenuPopWindow;
import com.nordatec.dsat.util.DateUtil;
import com.nordatec.dsat.util.FileDownLoadUtil;
import com.nordatec.dsat.util.LocaleManagerUtil;
import com.nordatec.dsat.util.PermissionUtil;
import com.nordatec.dsat.util.PointUtil;
import com.nordatec.dsat.view.TrafficLevelView;
import com.torrerio.imobilelite.maps.CoordinateReferenceSystem;
import com.torrerio.imobilelite.maps.DefaultItemizedOverlay;
import com.torrerio.imobilelite.maps.LayerView;
import com.torrerio.imobilelite.maps.MBTilesLayerView;
import com.torrerio.imobilelite.maps.MapView;
import com.torrerio.imobilelite.maps.Overlay;
import com.torrerio.imobilelite.maps.OverlayItem;
import com.torrerio.imobilelite.maps.Point2D;

import java.util.ArrayList;
import java.util.List;

public class TrafficInfoFragment extends BaseFragment implements TrafficInfoContract.TrafficInfoBaseView, View.OnClickListener {

    // 顶部导航
    private ImageButton backButton;
    /**
     * Shows when overlays were last drawn; updateRefreshTime sets it after each accepted overlay
     * update.
     */
    private TextView refreshTimeView;
    private TextView updateMapTimeView;
    /**
     * Hidden at start and by resetMap; moveToTappedPoint shows it only when menuEnabled is true.
     */
    private ImageButton mapBackButton;

    // 地图控件
    private MapView mapView;
    private LayerView layerView;
    private ImageView locationButton;
    /**
     * Holds at most one item, the current location marker, because showMarker clears it before
     * each add.
     */
    private DefaultItemizedOverlay markerOverlay;

    // 交通等级视图
    private TrafficLevelView trafficLevelView;
    /**
     * Indexes 0 to 2 line up with cityPoints and with the selectRegion arguments used in onClick.
     */
    private TextView[] regionTabs;            // 区域标签：澳门、大桥、离岛
    /**
     * Index-aligned with levelLabelViews and with the getTimeCode and getTimeLabel indexes 0 to 3;
     * only the selected slot's value view is made visible.
     */
    private List<TextView> levelValueViews;   // 时间段文字
    private List<TextView> levelLabelViews;   // 时间段标签
    private LinearLayout areaInfoLayout;
    private View legendView;

    // 地图覆盖物
    private List<TrafficInfoPresenter.AreaPolygonOverlay> areaOverlays;
    /**
     * The same list object the presenter passed to showPointOverlays; clearPointOverlays removes
     * it from the map and then empties it.
     */
    private List<Overlay> pointOverlays;

    // 业务数据
    private TrafficInfoContract.TrafficInfoBasePresenter presenter;
    /**
     * Filled by initCityPoints during initView; selectRegion reads it with the tab index.
     */
    private List<Point2D> cityPoints;
    private Point2D locationPoint;            // 定位点
    /**
     * Last tap inside an area polygon; moveToTappedPoint recentres on it and passes it to the
     * presenter.
     */
    private Point2D tappedPoint;              // 点击区域的位置
    /**
     * Tracks whether the legend area is showing, so the legend button knows whether to hide or
     * show it.
     */
    private boolean legendShown = true;
    /**
     * initTopBar forces this to false, which makes the back button act as back instead of opening
     * a menu.
     */
    private boolean menuEnabled = true;
    private MenuPopWindow menuPopWindow;
    /**
     * Starts true. hideAreaInfo sets it false and switchToRealTimeView sets it back, each before
     * telling the presenter.
     */
    private boolean realTimeMode = true;      // 当前是否为实时模式

    // 区域选中状态缓存
    private boolean regionSelected = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_traffic_info;
    }

    @Override
    public void releaseViews() {
        presenter.detachView();
    }

    @Override
    public void initView(View view) {
        initTopBar(view);
        refreshTimeView = view.findViewById(R.id.traffic_refresh_time);

        mapBackButton = view.findViewById(R.id.iv_btn_map_back);
        mapBackButton.setVisibility(View.INVISIBLE);
        mapBackButton.setOnClickListener(this);

        trafficLevelView = view.findViewById(R.id.traffic_level_view);
        trafficLevelView.initPaint();
        trafficLevelView.setLevel(0, "", realTimeMode);

        areaInfoLayout = view.findViewById(R.id.ll_area_info);

        legendView = view.findViewById(R.id.road_legend_view);
        // The road legend stays hidden until showTrafficLevel reveals it, or showLegend does so in
        // prediction mode.
        legendView.setVisibility(View.GONE);

        locationButton = view.findViewById(R.id.iv_location);
        locationButton.setOnClickListener(this);

        Drawable locationDrawable = getResources().getDrawable(R.drawable.ptp_location_icon_1);
        markerOverlay = new DefaultItemizedOverlay(locationDrawable);
        markerOverlay.setZIndex(30);

        regionTabs = new TextView[]{
                view.findViewById(R.id.tv_traffic_macau),
                view.findViewById(R.id.tv_traffic_bridge),
                view.findViewById(R.id.tv_traffic_island)
        };
        for (TextView tab : regionTabs) {
            tab.setOnClickListener(this);
        }

        initLevelViews(view);
        initMap(view);
        initCityPoints();
    }

    @Override
    public void afterViewCreated() {
        // The presenter is created here, after initView, and attachView hands it this fragment as
        // the view it reports to.
        presenter = new TrafficInfoPresenter();
        presenter.attachView(this);
    }

    // ---------- TrafficInfoBaseView 接口实现 ----------

    @Override
    public void showLocation(Point2D location) {
        // A null location leaves both the previous marker and locationPoint unchanged.
        if (location == null) {
            return;
        }
        locationPoint = location;
        // The marker point is rebuilt from x and y through PointUtil.createPoint, the same way
        // locate recentres on it.
        OverlayItem item = new OverlayItem(
                PointUtil.createPoint(locationPoint.getX(), locationPoint.getY()), "", "");
        showMarker(item);
    }

    @Override
    public void showTrafficLevel(TrafficPointInfo pointInfo) {
        // Turns the level string and offset into a horizontal indicator position; a level that
        // cannot be parsed gives 0.
        int posX = parseLevelPosition(pointInfo.getNewTrafficLevel(), pointInfo.getNewOffset());
        trafficLevelView.setLevel(posX, pointInfo.getZoneName(), realTimeMode);
        trafficLevelView.refresh();

        // Showing a level reveals both the indicator and the road legend in either mode, and marks
        // the legend as shown so the next legend tap hides it.
        legendShown = true;
        trafficLevelView.setVisibility(View.VISIBLE);
        legendView.setVisibility(View.VISIBLE);
    }

    /**
     * The areas as first loaded, before their levels arrive: drawn like the recoloured ones.
     */
    @Override
    public void showPointList(List pointList) {
        // Passes through the same mode and empty-list checks, so the list is dropped in prediction
        // mode.
        showAreaOverlays(pointList);
    }

    @Override
    public void showPointOverlays(List overlays) {
        // Point overlays belong to prediction mode. In real-time mode, or for a null or empty
        // list, the current point overlays stay as they are.
        if (realTimeMode || overlays == null || overlays.size() == 0) {
            return;
        }

        // The previous set is removed first so that repeated calls do not stack overlays on the
        // map.
        clearPointOverlays();
        pointOverlays = overlays;
        mapView.getOverlays().addAll(pointOverlays);
        mapView.invalidate();
        updateRefreshTime();
    }

    @Override
    public void showAreaOverlays(List overlays) {
        if (!realTimeMode) {
            return;
        }
        if (overlays == null || overlays.size() == 0) {
            return;
        }
        // Removing the old set before storing the new one keeps two generations of area polygons
        // off the map.
        if (areaOverlays != null) {
            mapView.getOverlays().removeAll(areaOverlays);
        }
        // Every element must be a TrafficInfoPresenter.AreaPolygonOverlay, because the loop below
        // casts each one. The list is stored as passed, not copied.
        areaOverlays = overlays;

        for (TrafficInfoPresenter.AreaPolygonOverlay areaOverlay : areaOverlays) {
            // Each polygon gets its own listener; only the overlay-specific onTap acts, and the
            // other one only logs.
            areaOverlay.setTapListener(new Overlay.OverlayTapListener() {
                @Override
                public void onTap(Point2D touchedPoint2, Overlay touchedOverlay, MapView mapView) {
                    DebugLog.info("TrafficInfoFragment", "onTap Point2D=====" + touchedPoint2.x + "   y= " + touchedPoint2.y);
                    tappedPoint = touchedPoint2;

                    if (realTimeMode) {
                        // Order matters here. The polygons are removed and hideAreaInfo switches
                        // to prediction mode before moveToTappedPoint asks the presenter about the
                        // tapped spot, so point overlays sent back are no longer ignored.
                        clearAreaOverlays();
                        hideAreaInfo();
                        moveToTappedPoint();
                    }
                }

                @Override
                public void onTap(Point2D touchedPoint, MapView mapView) {
                    DebugLog.info("TrafficInfoFragment", "onTap overlayTouch=====" + touchedPoint.x + "   y= " + touchedPoint.y);
                }
            });
        }

        // 添加到地图上
        mapView.getOverlays().addAll(overlays);

        updateRefreshTime();
        mapView.invalidate();
    }

    @Override
    public int getColor(int resId) {
        return getResources().getColor(resId);
    }

    @Override
    public boolean isRealTimeMode() {
        return realTimeMode;
    }

    // ---------- 点击事件 ----------

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // With menuEnabled false, back in real-time mode opens MainBlindActivity, clearing
            // activities above it, and finishes this one. In prediction mode it only returns the
            // screen to real time through reset.
            case R.id.iv_btn_back:
                if (menuEnabled) {
                    if (menuPopWindow != null) {
                        menuPopWindow.showMenu(backButton, false);
                    }
                } else {
                    if (realTimeMode) {
                        if (getActivity() != null) {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setClass(getActivity(), MainBlindActivity.class);
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        }
                    } else {
                        reset();
                    }
                }
                break;

            case R.id.iv_btn_refresh:
                refresh();
                break;

            case R.id.iv_btn_map_back:
                reset();
                break;

            case R.id.iv_btn_legend:
                // Toggles on legendShown, which showTrafficLevel and the pan listener also change.
                if (legendShown) {
                    hideLegend();
                } else {
                    showLegend();
                }
                break;

            case R.id.iv_location:
                locate();
                break;

            // Tab arguments 0 to 2 follow the regionTabs order and the cityPoints order.
            case R.id.tv_traffic_macau:
                selectRegion(0);
                break;

            case R.id.tv_traffic_bridge:
                selectRegion(1);
                break;

            case R.id.tv_traffic_island:
                selectRegion(2);
                break;

            // The four time-slot labels map to indexes 0 to 3, which selectLevel turns into the
            // time codes "00" to "03".
            case R.id.tv_traffic_level_00:
                selectLevel(0);
                break;

            case R.id.tv_traffic_level_10:
                selectLevel(1);
                break;

            case R.id.tv_traffic_level_20:
                selectLevel(2);
                break;

            case R.id.tv_traffic_level_30:
                selectLevel(3);
                break;

            default:
                break;
        }
    }

    /**
     * 地图事件监听，当移动和缩放时取消区域的选中状态
     */
    private class MyMapViewEventListener implements MapView.MapViewEventListener {
        @Override
        public void mapLoaded(MapView mapView) {
        }

        @Override
        public void move(MapView mapView) {
        }

        @Override
        public void moveStart(MapView mapView) {
        }

        @Override
        public void moveEnd(MapView mapView) {
            // Any finished pan hides the legend and indicator and clears the selected region tab,
            // since the map is no longer centred on that region.
            hideLegend();
            resetRegionSelection();
        }

        @Override
        public void zoomStart(MapView mapView) {

        }

        @Override
        public void zoomEnd(MapView mapView) {
            // A zoom below 4 is pushed back to 4, the level used for the default view and for
            // region tabs.
            if (mapView.getZoomLevel() < 4) {
                mapView.getController().setZoom(4);
            }
            // Clearing the selection also lets the same tab be tapped again, because selectRegion
            // ignores a tab that is already selected.
            resetRegionSelection();
        }

        @Override
        public void touch(MapView mapView) {

        }

        @Override
        public void longTouch(MapView mapView) {

        }
    }

    /**
     * Logs each touch and returns false, so the event is not consumed and the map and other
     * overlays still receive it.
     */
    private class TouchOverlay extends Overlay {
        @Override
        public boolean onTouchEvent(MotionEvent motionEvent, MapView mapView) {
            DebugLog.info("map_click", "TouchOverlay...............==");
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The marker overlay is created in initView and released here when the view is torn down.
        if (markerOverlay != null) {
            markerOverlay.destroy();
        }
    }

    private void initTopBar(View view) {
        backButton = view.findViewById(R.id.iv_btn_back);
        ImageButton refreshBtn = view.findViewById(R.id.iv_btn_refresh);
        ImageButton legendBtn = view.findViewById(R.id.iv_btn_legend);

        // Fixing menuEnabled to false here decides the back button's branch in onClick and keeps
        // moveToTappedPoint from showing the map back button.
        menuEnabled = false;
        backButton.setImageResource(R.drawable.btn_back);

        backButton.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
        legendBtn.setOnClickListener(this);
    }

    /**
     * 初始化三个区域的中心点坐标。
     */
    private void initCityPoints() {
        cityPoints = new ArrayList<>();
        // Stored as x, y pairs in the same form as the default centre in initMap and resetMap; the
        // list order must follow the tab order.
        cityPoints.add(new Point2D(113.55166417999416, 22.19737365040535));
        cityPoints.add(new Point2D(113.55188601396294, 22.173082830824722));
        cityPoints.add(new Point2D(113.56741439177705, 22.141083280829235));
    }

    /**
     * 初始化地图：优先使用离线地图，失败则回退到在线图层。
     */
    private void initMap(View view) {
        String mapUrl = PointUtil.getMapServiceUrl(getActivity());
        mapView = view.findViewById(R.id.super_map);

        // Looked up before addOfflineMapLayer runs, because that method writes the offline map's
        // update time into this view.
        updateMapTimeView = view.findViewById(R.id.tv_update_map_time);
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) updateMapTimeView.getLayoutParams();
        DebugLog.info("TrafficInfoFragment", "param=" + layout.leftMargin);

        // The online layer is always configured, with a URL from PointUtil and a 4326 coordinate
        // reference, but it is only added when no offline layer was.
        layerView = new LayerView(getActivity());
        layerView.setURL(mapUrl);
        layerView.setBackgroundColor(getResources().getColor(R.color.color_map));
        CoordinateReferenceSystem reference = new CoordinateReferenceSystem();
        reference.wkid = 4326;
        layerView.setCRS(reference);

        // Tries the offline MBTiles file first; the result decides at the end whether the online
        // layer is added.
        boolean offlineAdded = addOfflineMapLayer();

        TouchOverlay touchOverlay = new TouchOverlay();
        mapView.getOverlays().add(touchOverlay);

        // Zoom 4 and this centre form the default view. resetMap repeats both values, so change
        // them together.
        mapView.getController().setZoom(4);
        mapView.getController().setCenter(PointUtil.createPoint(113.56411515168236, 22.167310949986085));
        mapView.setClickable(true);
        mapView.setBuiltInZoomControls(false);

        if (!offlineAdded) {
            mapView.addLayer(layerView);
        }

        mapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Finished pans and zooms go to MyMapViewEventListener, which clamps the zoom and clears
        // the tab selection.
        mapView.addMapViewEventListener(new MyMapViewEventListener());
    }

    /**
     * 添加离线地图图层，添加成功时返回 true
     */
    private boolean addOfflineMapLayer() {
        // The current app language selects which offline map record is read.
        int languageIndex = LocaleManagerUtil.getLanguageIndex(getActivity());

        MbtilesMapInfoHelper helper = new MbtilesMapInfoHelper(getActivity());
        MbtilesMapInfo mapInfo = helper.getMapInfo(languageIndex);
        // With no record for this language there is no offline layer. Otherwise the update time is
        // shown at once, even if the file then fails the checks below and the online layer is
        // used.
        if (mapInfo == null) {
            return false;
        }
        // 显示地图更新时间
        updateMapTimeView.setText(getResources().getString(R.string.map_update_time) + mapInfo.getLastUpdate());

        String downloadResultStr = "download result==" + helper.isDownloaded(languageIndex);
        // The file-completeness check and the stored downloaded flag must both pass before the
        // file is opened.
        if (FileDownLoadUtil.isMapFileComplete(mapInfo)) {
            if (helper.isDownloaded(languageIndex)) {
                // The file is expected in a supermap folder under the app's external files path,
                // named by the record.
                String rootPath = GuideApplication.getExternalFilesPath() + "/supermap/";
                String path = rootPath + mapInfo.getFileName();
                MBTilesLayerView mbTilesLayerView = new MBTilesLayerView(getActivity(), path);
                mbTilesLayerView.setBackgroundColor(getResources().getColor(R.color.color_map));
                mapView.addLayer(mbTilesLayerView);
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化交通等级区域的文本视图
     */
    private void initLevelViews(View view) {
        TextView value00 = view.findViewById(R.id.tv_traffic_level_value_00);
        TextView value10 = view.findViewById(R.id.tv_traffic_level_value_10);
        TextView value20 = view.findViewById(R.id.tv_traffic_level_value_20);
        TextView value30 = view.findViewById(R.id.tv_traffic_level_value_30);
        levelValueViews = new ArrayList<>();
        levelValueViews.add(value00);
        levelValueViews.add(value10);
        levelValueViews.add(value20);
        levelValueViews.add(value30);

        TextView level00 = view.findViewById(R.id.tv_traffic_level_00);
        TextView level10 = view.findViewById(R.id.tv_traffic_level_10);
        TextView level20 = view.findViewById(R.id.tv_traffic_level_20);
        TextView level30 = view.findViewById(R.id.tv_traffic_level_30);
        levelLabelViews = new ArrayList<>();
        levelLabelViews.add(level00);
        levelLabelViews.add(level10);
        levelLabelViews.add(level20);
        levelLabelViews.add(level30);

        for (TextView labelView : levelLabelViews) {
            labelView.setOnClickListener(this);
        }

        // The first slot, real time, starts selected with its value visible; the other value views
        // keep their layout visibility until selected.
        levelLabelViews.get(0).setSelected(true);
        levelValueViews.get(0).setVisibility(View.VISIBLE);
    }

    /**
     * 选中区域，并将地图移到该区域的中心点。
     */
    private void selectRegion(int index) {
        // Tapping the tab that is already selected does nothing; the selection is cleared again
        // after a pan or zoom ends.
        if (regionTabs[index].isSelected()) {
            return;
        }

        mapView.getController().setZoom(4);
        mapView.getController().setCenter(cityPoints.get(index));

        for (TextView tab : regionTabs) {
            tab.setSelected(false);
        }
        regionTabs[index].setSelected(true);

        // Records that a tab is selected, so resetRegionSelection only loops over the tabs when
        // there is something to clear.
        regionSelected = true;
    }

    /**
     * 取消区域的选中状态
     */
    private void resetRegionSelection() {
        if (!regionSelected) {
            return;
        }
        regionSelected = false;
        for (TextView tab : regionTabs) {
            tab.setSelected(false);
        }
    }

    private void clearAreaOverlays() {
        if (areaOverlays != null) {
            mapView.getOverlays().removeAll(areaOverlays);
            // This empties the list the presenter passed in, because showAreaOverlays stored it
            // without copying.
            areaOverlays.clear();
        }
    }

    /**
     * When location permission is granted but GPS is off, a dialog is shown instead of recentring.
     * Without permission the GPS check is skipped and the last known point, if any, is used.
     */
    private void locate() {
        // GPS 未开启时提示用户开启
        if (PermissionUtil.checkLocationGranted(getActivity()) && !GpsHelper.isGpsEnabled(getActivity())) {
            showGpsDialog();
            return;
        }
        // No point exists until the presenter calls showLocation, so taps before that do nothing.
        if (locationPoint == null) {
            return;
        }
        mapView.getController().setCenter(PointUtil.createPoint(locationPoint.getX(), locationPoint.getY()));
        mapView.invalidate();
    }

    private void clearPointOverlays() {
        if (pointOverlays != null) {
            mapView.getOverlays().removeAll(pointOverlays);
            pointOverlays.clear();
        }
    }

    private void reset() {
        // Point overlays are cleared first. The mode then returns to real time before the
        // presenter is told, and the map view and indicator are reset last.
        clearPointOverlays();
        switchToRealTimeView();
        resetMap();
        // Reads realTimeMode, which switchToRealTimeView has already set to true.
        trafficLevelView.setLevel(0, "", realTimeMode);
        trafficLevelView.refresh();
    }

    private void refresh() {
        presenter.refresh();
    }

    private void selectLevel(int index) {
        // Callers pass only 0 to 3; larger values are ignored.
        if (index > 3) {
            return;
        }
        // All slots are cleared, then the chosen one is shown with a fresh label, so one slot
        // stays selected.
        clearLevelSelection();
        levelValueViews.get(index).setVisibility(View.VISIBLE);
        levelValueViews.get(index).setText(getTimeLabel(index));
        levelLabelViews.get(index).setSelected(true);

        String timeCode = getTimeCode(index);
        // The same time code goes to the real-time loader or the prediction loader, depending on
        // the current mode.
        if (realTimeMode) {
            presenter.loadRealTimeData(timeCode);
        } else {
            presenter.loadPredictionData(timeCode);
        }
    }

    private void switchToRealTimeView() {
        areaInfoLayout.setVisibility(View.VISIBLE);
        // The flag is set before presenter.switchToRealTime, so showAreaOverlays does not drop
        // area overlays the presenter delivers in response.
        realTimeMode = true;
        presenter.switchToRealTime();
        showLegend();
    }

    private void showMarker(OverlayItem item) {
        DebugLog.info("marker_test", "input x=" + item.getPoint().getX() + "  y=" + item.getPoint().getY());
        // The overlay is added to the map once and then reused, with its items cleared so only the
        // newest location marker remains.
        if (!mapView.getOverlays().contains(markerOverlay)) {
            mapView.getOverlays().add(markerOverlay);
        }
        if (markerOverlay.size() != 0) {
            markerOverlay.clear();
        }
        markerOverlay.addItem(item);
    }

    /**
     * 提示用户开启 GPS。
     */
    private void showGpsDialog() {
        new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("")
                .setMessage(getResources().getString(R.string.please_open_gps))
                .setPositiveButton(getResources().getString(R.string.dialog_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int position) {
                                // Confirm opens the device GPS settings through GpsHelper; cancel
                                // only closes the dialog.
                                GpsHelper.openGpsSettings(getActivity());
                            }
                        }).setNegativeButton(getResources().getString(R.string.dialog_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    private void showLegend() {
        legendShown = true;
        // Real-time mode shows only the level indicator; prediction mode shows only the road
        // legend.
        if (realTimeMode) {
            trafficLevelView.setVisibility(View.VISIBLE);
        }
        if (!realTimeMode) {
            legendView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLegend() {
        legendShown = false;
        // Hiding covers both views, whichever mode showed them.
        trafficLevelView.setVisibility(View.GONE);
        if (legendView.getVisibility() == View.VISIBLE) {
            legendView.setVisibility(View.GONE);
        }
    }

    private void hideAreaInfo() {
        // Enters prediction mode: the area info layout is hidden and the flag is flipped before
        // the presenter is told.
        areaInfoLayout.setVisibility(View.GONE);
        realTimeMode = false;
        presenter.switchToPrediction();
    }

    /**
     * 显示当前的刷新时间
     */
    private void updateRefreshTime() {
        // Uses the current time from DateUtil, so it records when this view last drew overlays.
        String currentTime = getResources().getString(R.string.refresh_time) + "：" + DateUtil.currentDateTime();
        refreshTimeView.setText(currentTime);
    }

    private void resetMap() {
        // Restores the default zoom and centre from initMap and hides the map back button.
        mapBackButton.setVisibility(View.INVISIBLE);
        mapView.getController().setZoom(4);
        mapView.getController().setCenter(PointUtil.createPoint(113.56411515168236, 22.167310949986085));
    }

    private void moveToTappedPoint() {
        if (tappedPoint == null) {
            return;
        }
        mapView.getController().setCenter(tappedPoint);
        // Centres first, then zooms to 6, before asking the presenter for the tapped point's data.
        mapView.getController().setZoom(6);
        if (menuEnabled) {
            mapBackButton.setVisibility(View.VISIBLE);
        }
        presenter.moveToPoint(tappedPoint);
    }

    private void clearLevelSelection() {
        for (TextView valueView : levelValueViews) {
            // Value views become INVISIBLE rather than GONE, so the row keeps its spacing while
            // only the selected slot shows a value.
            valueView.setVisibility(View.INVISIBLE);
        }
        for (TextView labelView : levelLabelViews) {
            labelView.setSelected(false);
        }
    }

    private String getTimeCode(int index) {
        switch (index) {
            case 1:
                return "01";
            case 2:
                return "02";
            case 3:
                return "03";
            default:
                // Any index other than 1 to 3 falls back to "00", the slot labelled as real time
                // by getTimeLabel.
                return "00";
        }
    }

    private String getTimeLabel(int index) {
        if (index == 0) {
            return getResources().getString(R.string.traffic_real_time);
        }
        // Each slot is ten minutes further ahead. Index 2 gives now plus 1,200,000 ms, twenty
        // minutes ahead; int arithmetic is enough because the index is at most 3.
        long futureTime = System.currentTimeMillis() + index * 10 * 60 * 1000;
        return getResources().getString(R.string.prediction) + DateUtil.formatHourMinute(futureTime);
    }

    /**
     * 根据拥堵级别和偏移量计算指示位置，级别无法解析时返回 0
     */
    private int parseLevelPosition(String level, double offset) {
        DebugLog.info("TrafficInfoFragment", "level=" + level + "  offset=" + offset);
        int currentLevel;
        // Integer.parseInt throws NumberFormatException for null as well as for non-numeric text,
        // so both return 0.
        try {
            currentLevel = Integer.parseInt(level);
        } catch (NumberFormatException e) {
            return 0;
        }
        // Each level step is 66.66 units, the offset adds a fraction of a step, and the result is
        // shifted by -100. Level "3" with offset 0.5 gives 133.32 - 100 + 33.33 = 66.65, truncated
        // to 66. Level "1" with offset 0 gives -100.
        return (int) ((currentLevel - 1) * 66.66 - 100 + offset * 66.66);
    }

}
