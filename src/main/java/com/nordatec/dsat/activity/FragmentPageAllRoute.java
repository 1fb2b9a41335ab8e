/*
 * Shows the all-routes screen: a route grid filtered by company tabs, a collected-routes list with
 * a station picker, a banner web page and a map for choosing stations. One presenter, built in
 * initWebView, loads companies and routes and answers through showCompanies, showRouteList,
 * onRoutesLoaded and onLoadTimeout. A second, presenterBase, built in onViewCreated, handles
 * station choice in three location modes and answers through showNearby, showCollected,
 * showStation, showStations and showRoutes. onCreateView must set up views, the collection dialog
 * and the web view in that order. EventBus events switch between the collection view and the route
 * view.
 */
package com.nordatec.dsat.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.impl.IAllRouteUI;
import com.nordatec.dsat.adapter.AllRouteAdapter;
import com.nordatec.dsat.adapter.RouteCollectionAdapter;
import com.nordatec.dsat.adapter.StaSearchListAdapter;
import com.nordatec.dsat.dao.helper.MbtilesMapInfoHelper;
import com.nordatec.dsat.dialog.AskRemindDialog;
import com.nordatec.dsat.dialog.DialogProgressbar;
import com.nordatec.dsat.dialog.RouteCollectDialog;
import com.nordatec.dsat.dialog.RouteLocationTypePopupWindow;
import com.nordatec.dsat.entity.BannerParamsInfo;
import com.nordatec.dsat.entity.CompanyInfo;
import com.nordatec.dsat.entity.MacauRouteInfo;
import com.nordatec.dsat.entity.MbtilesMapInfo;
import com.nordatec.dsat.entity.RouteCollectDynamicData;
import com.nordatec.dsat.entity.RouteInfo;
import com.nordatec.dsat.entity.RouteSearchInfo;
import com.nordatec.dsat.entity.StaSearchData;
import com.nordatec.dsat.entity.events.CollectionChangeEvent;
import com.nordatec.dsat.entity.events.ShowAllRouteEvent;
import com.nordatec.dsat.entity.events.ShowSimpleRouteInfoEvent;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.framework.GpsHelper;
import com.nordatec.dsat.mvp.allroute.AllRouteContract;
import com.nordatec.dsat.other.Globaldata;
import com.nordatec.dsat.other.MyGridView;
import com.nordatec.dsat.presenter.AllRoutePresenter;
import com.nordatec.dsat.presenter.impl.IAllRoutePresenter;
import com.nordatec.dsat.routesearch.RouteSearchActivity;
import com.nordatec.dsat.util.FileDownLoadUtil;
import com.nordatec.dsat.util.LocaleManagerUtil;
import com.nordatec.dsat.util.PageAccessRecordUtil;
import com.nordatec.dsat.util.PermissionUtil;
import com.nordatec.dsat.util.PointUtil;
import com.nordatec.dsat.util.ShareUtil;
import com.nordatec.dsat.util.SharedPreferenceHelper;
import com.nordatec.dsat.view.StaOverlayItem;
import com.nordatec.dsat.view.SuperMapMarkerWindow;
import com.jakewharton.rxbinding4.widget.RxTextView;
import com.torrerio.imobilelite.maps.CoordinateReferenceSystem;
import com.torrerio.imobilelite.maps.DefaultItemizedOverlay;
import com.torrerio.imobilelite.maps.ItemizedOverlay;
import com.torrerio.imobilelite.maps.LayerView;
import com.torrerio.imobilelite.maps.MBTilesLayerView;
import com.torrerio.imobilelite.maps.MapView;
import com.torrerio.imobilelite.maps.OverlayItem;
import com.torrerio.imobilelite.maps.Point2D;
import com.tencent.mmkv.MMKV;

import de.greenrobot.event.EventBus;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 全部线路
 */
public class FragmentPageAllRoute extends Fragment implements IAllRouteUI, View.OnClickListener, AllRouteContract.AllRouteBaseView {

    private final String TAG = "FragmentPageAllRoute";

    /**
     * Companies from the last non-empty showCompanies call; the tab positions 0 to 2 index into
     * it, so setRouteView reads the route type of the tapped tab from here.
     */
    private List<CompanyInfo> mCompanyInfoList = new ArrayList<>();

    private MyGridView routesGV;
    private MainBlindActivity mainBlindActivity;
    private Context context;
    private AllRouteAdapter allRouteAdapter;
    private IAllRoutePresenter presenter;
    private DialogProgressbar dialogProgressbar;
    private ImageView transMacIV;
    private ImageView newEraIV;
    private ImageView temIV;
    private LinearLayout transmacLL;
    private LinearLayout newEraLL;
    private LinearLayout temLL;
    private TextView emptyView;
    private SwipeRefreshLayout refreshLayout;
    private BridgeWebView simpleRouteBannerView;
    private LinearLayout routeCollectLL;
    private ListView collectionsLV;
    private Button checkLocationBtn;
    private EditText checkLocationEt;
    private TextView locationTypeTV;
    private ImageView spinnerIV;
    private MapView mapView;
    private SuperMapMarkerWindow markerWindow;
    private ImageButton currentLocationIB;
    private TextView checkLocationTV;
    /**
     * Station the user last chose on the map or from search; showRoutes re-adds it after each
     * overlay refresh so its callout survives, and a mode change clears it.
     */
    private OverlayItem mSelectedOverlayItem;
    private DefaultItemizedOverlay mStationOverlay;
    /**
     * Vertical offset passed to the marker window; it is 0 until the map has been laid out and the
     * posted calcTopPanelOffset result replaces it.
     */
    private int mTopOffset;
    private LayerView mapLayerView;
    /**
     * Adapter of the collected-routes list, separate from mStationAdapter, which feeds the station
     * search popup.
     */
    private RouteCollectionAdapter adapter;
    private RouteCollectDialog mRouteCollectDialog;
    private RouteLocationTypePopupWindow mLocationTypePopupWindow;
    private ListPopupWindow mStationListPopup;
    private StaSearchListAdapter mStationAdapter;
    /**
     * Current location mode: 0 shows the locate button and a location hint, 1 a tap-to-choose
     * station field, 2 the map with a searchable station field. Many handlers act in only one of
     * these modes.
     */
    private int mLocationSelectedIndex = 0;
    /**
     * True until the collection view is first opened; setRouteCollectView uses it to run the GPS
     * check and the first collected-route load once.
     */
    private boolean isFirstInit = true;
    private View rootView;

    /**
     * Station-selection presenter, null until onViewCreated; the listeners set up in onCreateView
     * call it only later, after user input.
     */
    private AllRouteContract.AllRouteBasePresenter presenterBase;

    /**
     * EventBus delivers this on the main thread because of the method name. A change to
     * collections switches the screen to the collection view unless it is already showing, which
     * on the first opening also runs the initial load.
     */
    public void onEventMainThread(CollectionChangeEvent event) {
        if (!routeCollectLL.isSelected()) {
            setRouteCollectView();
        }
    }

    /**
     * Returns to the unfiltered route grid and clears every tab selection.
     */
    public void onEventMainThread(ShowAllRouteEvent event) {
        setAllRouteView();
    }

    /**
     * Puts the chosen station on the map, centres on it and shows its callout.
     */
    private void loadMetroStationDetail(StaSearchData searchData) {
        // The overlay is attached lazily on first use; the contains check keeps it from being
        // added twice.
        if (!mapView.getOverlays().contains(mStationOverlay)) {
            mapView.getOverlays().add(mStationOverlay);
        }
        // Old markers are cleared before the coordinates are checked, so a station with a missing
        // latitude or longitude leaves the map with no marker rather than the previous one.
        if (mStationOverlay.size() > 0) {
            mStationOverlay.clear();
        }
        try {
            String lat = searchData.getLatitude();
            String lon = searchData.getLongitude();
            if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
                return;
            }
            // Longitude goes first as the x value; for example lat "22.19" and lon "113.54" give a
            // point with x 113.54 and y 22.19. A non-numeric string ends in the catch below with
            // nothing added.
            StaOverlayItem item = new StaOverlayItem(
                    PointUtil.createPointFromCoords(Double.parseDouble(lon), Double.parseDouble(lat)),
                    searchData.getStationCode(),
                    searchData.getStationName()
            );
            item.setSearchData(searchData);
            mSelectedOverlayItem = item;
            mStationOverlay.addItem(item);
            // Zoom 6 matches the initial zoom in initMap, so selecting a station re-centres at
            // that same scale.
            mapView.getController().setZoom(6);
            mapView.getController().setCenter(item.getPoint());
            showMarkerInfo(searchData);
            mapView.invalidate();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when a pan or zoom ends. In map mode (2) the new centre goes to presenterBase so it
     * can look up stations around it; in the other modes the move is ignored.
     */
    private void moveToStation(Point2D center) {
        if (mLocationSelectedIndex != 2) {
            return;
        }
        presenterBase.centerOn(center);
    }

    /**
     * Prompts to turn on GPS only when location permission is already granted and GPS is off.
     * Without permission it does nothing, leaving the request to the reminder dialog shown in
     * onResume.
     */
    private void req() {
        if (PermissionUtil.checkLocationGranted(getActivity())) {
            if (!GpsHelper.isGpsEnabled(getActivity())) {
                showNoGpsAlert();
            }
        }
    }

    private void selectCurrentStation() {
        presenterBase.showStationChoices();
    }

    /**
     * Used by the locate button in mode 0: the shown station and the spinner are cleared, the
     * presenter forgets its selection and reloads stations, and onClick then refreshes the
     * collected routes.
     */
    private void resetLocationAction() {
        checkLocationTV.setText("");
        spinnerIV.setVisibility(View.GONE);
        presenterBase.clearSelection();
        presenterBase.loadStations();
    }

    /**
     * Looks up every view, wires the location controls and builds both popups. It must run before
     * initCollectionDialog and initWebView, which use collectionsLV, routeCollectLL and
     * checkLocationBtn set here.
     */
    private void initView(View rootView) {
        routesGV = rootView.findViewById(R.id.all_route_gv);
        transMacIV = rootView.findViewById(R.id.transmac_img_btn);
        newEraIV = rootView.findViewById(R.id.new_era_img_btn);
        temIV = rootView.findViewById(R.id.tem_img_btn);
        transmacLL = rootView.findViewById(R.id.transmac_ll);
        newEraLL = rootView.findViewById(R.id.new_era_ll);
        temLL = rootView.findViewById(R.id.tem_ll);
        emptyView = rootView.findViewById(R.id.empty_list_view);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        simpleRouteBannerView = rootView.findViewById(R.id.simple_route_banner_view);
        TextView firstTv = rootView.findViewById(R.id.tv_company_first);
        TextView secondTv = rootView.findViewById(R.id.tv_company_second);
        TextView thirdTv = rootView.findViewById(R.id.tv_company_third);
        this.firstCompanyTV = firstTv;
        this.secondCompanyTV = secondTv;
        this.thirdCompanyTV = thirdTv;
        rl_route_collection = rootView.findViewById(R.id.view_collect);
        routeCollectLL = rootView.findViewById(R.id.ll_route_collection);
        collectionsLV = rootView.findViewById(R.id.lv_route_collection);
        // The add-collection button lives in a list footer inflated without a parent, so it
        // scrolls with the collected routes and is found through the footer rather than rootView.
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.collect_listviewfooter, null);
        checkLocationBtn = footer.findViewById(R.id.btn_add_collection);
        collectionsLV.addFooterView(footer);

        currentLocationIB = rootView.findViewById(R.id.btn_location);
        checkLocationTV = rootView.findViewById(R.id.tv_location_station);
        spinnerIV = rootView.findViewById(R.id.iv_icon_spinner);
        spinnerIV.setVisibility(View.GONE);
        locationTypeTV = rootView.findViewById(R.id.tv_location_type);
        checkLocationEt = rootView.findViewById(R.id.et_location_station);

        view_map = rootView.findViewById(R.id.view_map);
        mapView = rootView.findViewById(R.id.super_map);

        currentLocationIB.setOnClickListener(this);
        checkLocationTV.setOnClickListener(this);
        locationTypeTV.setOnClickListener(this);
        rootView.findViewById(R.id.ll_route_share).setOnClickListener(this);

        // The screen starts in mode 0, matching the initial mLocationSelectedIndex, so the label
        // shows the auto-location entry.
        locationTypeTV.setText(getResources().getString(R.string.location_type_auto_location));
        List<String> dataList = Arrays.asList(getResources().getStringArray(R.array.locationTypeArray));
        mLocationTypePopupWindow = new RouteLocationTypePopupWindow(getActivity(), dataList);
        mLocationTypePopupWindow.setOnItemClickListener((data, position) -> onLocationTypeSelected(data, position));

        mStationListPopup = new ListPopupWindow(getActivity());
        Point outSize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(outSize);
        // The popup is a third of the display height, for example 640 px on a 1920 px tall screen,
        // and is anchored below the station input.
        mStationListPopup.setHeight(outSize.y / 3);
        mStationAdapter = new StaSearchListAdapter(null, getActivity());
        mStationListPopup.setAdapter(mStationAdapter);
        mStationListPopup.setAnchorView(checkLocationEt);
        mStationListPopup.setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.white_solid_two_radiu_bg));
        // The position is checked against the adapter count because results can be replaced while
        // the popup is open. The popup is dismissed whether or not a station was picked.
        mStationListPopup.setOnItemClickListener((parent, view1, position, id) -> {
            DebugLog.info(TAG, "onItemClick....  position=" + position + "  id=" + id);
            if (mStationAdapter != null && mStationAdapter.getCount() > position) {
                StaSearchData data = mStationAdapter.getItem(position);
                if (data != null) {
                    chooseStation(data);
                }
            }
            mStationListPopup.dismiss();
        });
        // Map setup depends on view_map and mapView, which are found above.
        initMap();
    }

    /**
     * Text changes of the station input, debounced by 500 ms.
     */
    private Observable observeStationText() {
        // Only text that stays unchanged for 500 ms is passed on, so typing a station code sends
        // one search instead of one per key. onViewCreated hands this stream to presenterBase.
        return RxTextView.textChanges(checkLocationEt)
                .debounce(500, TimeUnit.MILLISECONDS);
    }

    private void clearMarkerWindow() {
        markerWindow.hide();
    }

    /**
     * Enables script and storage for the banner page, bridges its click handler and wires the
     * refresh and tab listeners. It then shows the progress dialog and creates the route
     * presenter, whose onRoutesLoaded or onLoadTimeout dismisses the dialog.
     */
    private void initWebView(Activity activity) {
        simpleRouteBannerView.getSettings().setJavaScriptEnabled(true);
        simpleRouteBannerView.getSettings().setDomStorageEnabled(true);
        simpleRouteBannerView.getSettings().setDatabaseEnabled(true);
        simpleRouteBannerView.getSettings().setLoadsImagesAutomatically(true);
        simpleRouteBannerView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Called from page script with a JSON payload. If it parses to nothing, no page is opened
        // and no click is reported.
        simpleRouteBannerView.registerHandler("m_jumpToWebUrl", (data, function) -> {
            BannerParamsInfo info = new Gson().fromJson(data, BannerParamsInfo.class);
            if (info != null) {
                Intent intent = new Intent(requireContext(), WebViewActivity.class);
                intent.putExtra("title", info.getTitle());
                intent.putExtra("web_url", info.getUrl());
                intent.putExtra("isShowCloseBtn", true);
                startActivity(intent);
                presenterBase.reportBannerClick(info.getId());
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads routes through the route presenter; onRoutesLoaded or
                // onLoadTimeout then stops the spinner.
                presenter.refresh();
            }
        });
        transmacLL.setOnClickListener(this);
        checkLocationBtn.setOnClickListener(this);
        newEraLL.setOnClickListener(this);
        temLL.setOnClickListener(this);
        routeCollectLL.setOnClickListener(this);
        // The dialog is shown before the presenter exists, so the first load already has a visible
        // wait indicator.
        dialogProgressbar = new DialogProgressbar(activity);
        dialogProgressbar.show();
        presenter = new AllRoutePresenter(context, this);
        // Registering here pairs with unRegisterSubscribe in onDestroy.
        registSubscribe();
    }

    /**
     * Builds the confirm dialog used to remove a collected route, the collection adapter and the
     * list's click handler. It then hides the collection container so the route grid shows first.
     */
    private void initCollectionDialog() {
        mRouteCollectDialog = new RouteCollectDialog(mainBlindActivity);
        mRouteCollectDialog.setClickListener(new RouteCollectDialog.OnDialogClickListener() {
            @Override
            public void onDynamicRouteCollected(RouteCollectDynamicData data) {
                // Confirming the dialog for a collected dynamic route removes it through
                // presenterBase; the two plain-route callbacks do nothing on this screen.
                presenterBase.uncollectRoute(data);
            }

            @Override
            public void onRouteCollected(RouteSearchInfo routeInfo, String fromStation) {

            }

            @Override
            public void onRouteUncollected(RouteSearchInfo routeSearchInfo, String fromStation) {

            }
        });

        adapter = new RouteCollectionAdapter(null, context);
        // The adapter's change action opens the confirm dialog rather than removing the item at
        // once.
        adapter.setChangeListener(data -> showCancelCollectDialog(data));
        collectionsLV.setAdapter(adapter);
        collectionsLV.setOnItemClickListener((parent, view, position, id) -> openSimpleRouteInfo(position));
        rl_route_collection.setVisibility(View.GONE);
    }

    /**
     * Offset between the window content top and the status bar.
     */
    private int calcTopPanelOffset() {
        // Returns 0 when the fragment is detached, since there is then no window to measure.
        if (getActivity() == null) {
            return 0;
        }
        Rect rect = new Rect();
        Window window = getActivity().getWindow();
        mapView.getWindowVisibleDisplayFrame(rect);
        // The visible frame's top is the status bar height, and subtracting it from the content
        // view top gives the title bar height. For example, a content top of 240 px and a status
        // bar of 72 px give 168 px.
        int statusBarHeight = rect.top;
        int contentViewTop = window.findViewById(android.R.id.content).getTop();
        int titleBarHeight = contentViewTop - statusBarHeight;
        return titleBarHeight;
    }

    /**
     * Prepares the online tile layer, prefers a downloaded offline layer, sets the starting view,
     * and creates the marker window and the station overlay.
     */
    private void initMap() {
        String serverUrl = PointUtil.getMapServiceUrl(context);
        mapLayerView = new LayerView(context);
        mapLayerView.setURL(serverUrl);
        mapLayerView.setBackgroundColor(context.getResources().getColor(R.color.color_map));
        CoordinateReferenceSystem crs = new CoordinateReferenceSystem();
        crs.wkid = 4326;
        mapLayerView.setCRS(crs);
        // The offline layer is tried first. The online layer is added only when no offline layer
        // was added, so the map never stacks both.
        boolean offlineLayerAdded = addOfflineMapLayer();
        mapView.getController().setZoom(6);
        mapView.getController().setCenter(PointUtil.createPointFromCoords(113.549327, 22.214907));
        mapView.setClickable(true);
        mapView.setBuiltInZoomControls(false);
        if (!offlineLayerAdded) {
            mapView.addLayer(mapLayerView);
        }
        // The window is built while mTopOffset is still 0. The post below runs after layout, when
        // the window frame can be measured, and updates the offset.
        markerWindow = new SuperMapMarkerWindow(view_map, mTopOffset);
        mapView.post(() -> {
            mTopOffset = calcTopPanelOffset();
            markerWindow.setYOffset(mTopOffset);
        });
        mapView.addMapViewEventListener(new MyMapViewEventListener());

        Drawable defaultMarker = getResources().getDrawable(R.drawable.icon_station_nor);
        // One overlay holds every station marker; focus changes on it drive selection through
        // OverlayClickListener.
        mStationOverlay = new DefaultItemizedOverlay(defaultMarker);
        mStationOverlay.setOnFocusChangeListener(new OverlayClickListener());
    }

    /**
     * Adds the downloaded offline map for the current language, if present.
     */
    private boolean addOfflineMapLayer() {
        // The offline map is chosen per language. The record for the current language index must
        // exist, its file must be complete and the helper must mark it downloaded; otherwise the
        // method returns false and initMap uses the online layer.
        int languageIndex = LocaleManagerUtil.getLanguageIndex(context);
        MbtilesMapInfoHelper helper = new MbtilesMapInfoHelper(context);
        MbtilesMapInfo mapInfo = helper.getMapInfo(languageIndex);
        if (mapInfo == null) {
            return false;
        }
        if (FileDownLoadUtil.isMapFileComplete(mapInfo) && helper.isDownloaded(languageIndex)) {
            // Files are read from the supermap folder under the app's external files path.
            String mapDir = GuideApplication.getExternalFilesPath() + "/supermap/";
            MBTilesLayerView offlineLayerView = new MBTilesLayerView(getActivity(), mapDir + mapInfo.getFileName());
            offlineLayerView.setBackgroundColor(getResources().getColor(R.color.color_map));
            mapView.addLayer(offlineLayerView);
            return true;
        }
        return false;
    }

    /**
     * Keeps the callout attached to its point while the map pans or zooms.
     */
    private void rePositionMarkWindow() {
        markerWindow.relayout(mapView);
    }

    /**
     * Shows the callout for a tapped or reselected marker. It is marked as metro only when the
     * item carries search data flagged as a metro station; otherwise the flag is false.
     */
    private void showMarkerInfo(OverlayItem item) {
        if (item == null) {
            return;
        }
        StaSearchData data = null;
        if (item instanceof StaOverlayItem) {
            data = ((StaOverlayItem) item).getSearchData();
        }
        showMarkerInfo(
                item.getPoint(),
                item.getTitle(),
                item.getSnippet(),
                data != null && data.isMetroStation()
        );
    }

    /**
     * Shows the callout for search data. Missing or unparsable coordinates show nothing, and lat
     * and lon are placed as y and x, as in loadMetroStationDetail.
     */
    private void showMarkerInfo(StaSearchData searchData) {
        if (searchData == null) {
            return;
        }
        try {
            String lat = searchData.getLatitude();
            String lon = searchData.getLongitude();
            if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
                return;
            }
            Point2D point = PointUtil.createPointFromCoords(
                    Double.parseDouble(lon),
                    Double.parseDouble(lat));
            showMarkerInfo(
                    point,
                    searchData.getStationCode(),
                    searchData.getStationName(),
                    searchData.isMetroStation());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both other overloads end here; from search data, the first text is the station code and the
     * second is the station name.
     */
    private void showMarkerInfo(
            Point2D point,
            String name,
            String address,
            boolean isMetro
    ) {
        markerWindow.show(mapView, point, name, address, isMetro);
    }

    /**
     * Used when entering map mode, so markers from an earlier visit and their callout do not
     * remain.
     */
    private void clearStationOverlay() {
        if (mStationOverlay.size() > 0) {
            mStationOverlay.clear();
        }
        clearMarkerWindow();
        mapView.invalidate();
    }

    /**
     * Builds a RouteInfo from the tapped collected route and posts it as a sticky event before
     * starting the activity, so the new activity can read it after it starts. The direction also
     * travels in the intent.
     */
    private void openSimpleRouteInfo(int position) {
        RouteCollectDynamicData dynamicData = adapter.getItem(position);
        RouteInfo routeInfo = new RouteInfo();
        routeInfo.setDir(dynamicData.getDirection());
        routeInfo.setRouteName(dynamicData.getRouteName());
        routeInfo.setRouteCode(dynamicData.getRouteCode());
        routeInfo.setRouteType(dynamicData.getCompany());
        Intent intent = new Intent(getActivity(), SimpleRouteInfoActivity.class);
        intent.putExtra("direction", dynamicData.getDirection());
        ShowSimpleRouteInfoEvent event = new ShowSimpleRouteInfoEvent(routeInfo);
        event.setRouteType(dynamicData.getCompany());
        EventBus.getDefault().postSticky(event);
        getActivity().startActivity(intent);
    }

    /**
     * Tapping the already-selected tab goes back to all routes. Tapping another tab loads that
     * company's routes and leaves only that tab selected, which also clears the collection tab.
     */
    private void setSelectedTab(LinearLayout layout, int companyPosition) {
        if (layout.isSelected()) {
            setAllRouteView();
        } else {
            setRouteView(companyPosition);
            temLL.setSelected(false);
            transmacLL.setSelected(false);
            newEraLL.setSelected(false);
            routeCollectLL.setSelected(false);
            layout.setSelected(true);
        }
    }

    /**
     * Handle station click from the search result list.
     *
     * @param searchData Selected station data.
     */
    private void chooseStation(StaSearchData searchData) {
        // Code and name are formatted through one string resource, so the presenter stores the
        // same text that is shown.
        String content = getResources().getString(
                R.string.station_code_and_station_name,
                searchData.getStationCode(),
                searchData.getStationName()
        );
        presenterBase.addStation(searchData, content);
        // In map mode the text goes into the editable field, which also feeds the debounced text
        // stream, and metro details are fetched before loadMetroStationDetail draws the station.
        // In the other modes the text is shown in the read-only field.
        if (mLocationSelectedIndex == 2) {
            checkLocationEt.setText(content);
            presenterBase.enrichMetro(searchData, this::loadMetroStationDetail);
        } else {
            checkLocationTV.setText(content);
        }
    }

    /**
     * Used when a marker is tapped: records the station and shows it in the editable field without
     * moving the map.
     */
    private void showSelectedStation(StaSearchData searchData) {

        String content = getResources().getString(
                R.string.station_code_and_station_name,
                searchData.getStationCode(),
                searchData.getStationName()
        );
        presenterBase.addStation(searchData, content);
        checkLocationEt.setText(content);
    }

    /**
     * Only three route type codes set a tab icon. Any other value leaves the background as it was,
     * and a null value would throw.
     */
    private void setCompanyIcon(ImageView headerIcon, String routeType) {
        if (routeType.equals("10004")) {
            headerIcon.setBackground(context.getResources().getDrawable(R.drawable.nav_button_green_bus));
        } else if (routeType.equals("10002"))
            headerIcon.setBackground(context.getResources().getDrawable(R.drawable.nav_button_orange_bus));
        else if (routeType.equals("10001"))
            headerIcon.setBackground(context.getResources().getDrawable(R.drawable.nav_button_blue_bus));
    }

    private TextView firstCompanyTV, secondCompanyTV, thirdCompanyTV;
    private View rl_route_collection;

    /**
     * Shows the route grid instead of the collection view and asks for the full list with the code
     * "999", which is sent in place of a company route type.
     */
    private void setAllRouteView() {
        if (!refreshLayout.isEnabled()) {
            refreshLayout.setEnabled(true);
        }
        if (refreshLayout.getVisibility() == View.GONE) {
            rl_route_collection.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        presenter.searchRoutes("999");
        temLL.setSelected(false);
        transmacLL.setSelected(false);
        newEraLL.setSelected(false);
        routeCollectLL.setSelected(false);
    }

    /**
     * A position past the end of the company list does nothing; for example, with two companies
     * loaded, position 2 leaves the current grid as it is. Any exception is printed and swallowed.
     */
    private void setRouteView(int position) {
        try {
            if (mCompanyInfoList.size() > position) {
                String routeCode = mCompanyInfoList.get(position).getRoutetype();
                if (!refreshLayout.isEnabled()) {
                    refreshLayout.setEnabled(true);
                }
                if (refreshLayout.getVisibility() == View.GONE) {
                    rl_route_collection.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                presenter.searchRoutes(routeCode);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Disables pull-to-refresh, which belongs to the route grid, selects only the collection tab
     * and shows the collected-route list. Page access is recorded on every call.
     */
    private void setRouteCollectView() {
        PageAccessRecordUtil.uploadPageAccess("4");
        temLL.setSelected(false);
        transmacLL.setSelected(false);
        newEraLL.setSelected(false);
        refreshLayout.setEnabled(false);
        routeCollectLL.setSelected(true);
        rl_route_collection.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        // Only the first opening checks GPS and loads collected routes; later openings reuse the
        // list, which presenterBase updates through showStations.
        if (isFirstInit) {
            isFirstInit = false;
            req();
            presenterBase.refreshRoutes();
        }
    }

    /**
     * Binds the route to the dialog, shows it, then sizes its window to two thirds of the screen
     * width, for example 720 px on a 1080 px display. Clearing FLAG_ALT_FOCUSABLE_IM lets the
     * dialog take keyboard input.
     */
    private void showCancelCollectDialog(final RouteCollectDynamicData dynamicData) {
        String title = getResources().getString(R.string.ensure_cancel_record);
        mRouteCollectDialog.bindDynamic(title, dynamicData);
        mRouteCollectDialog.show();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mRouteCollectDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mRouteCollectDialog.getWindow().setLayout(metrics.widthPixels * 2 / 3 , WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Confirm opens the system GPS settings; cancel only closes the dialog.
     */
    private void showNoGpsAlert() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        dialog.setTitle("")
                .setMessage(getResources().getString(R.string.please_open_gps))
                .setPositiveButton(getResources().getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GpsHelper.openGpsSettings(getActivity());
                    }
                })
                .setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.all_route_layout, null);


        // A stored value of 1 renders the whole fragment in greyscale by drawing it through a
        // hardware layer with a zero-saturation filter. Any other value removes the layer.
        int isInvertedColor = MMKV.defaultMMKV().getInt("appGrayed", 0);
        if (isInvertedColor == 1) {
            // 灰度显示
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            rootView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            // 恢复颜色和关闭硬件加速
            rootView.setLayerType(View.LAYER_TYPE_NONE, null);
        }

        // The host must be MainBlindActivity, or the cast throws. The order of the three init
        // calls matters, because each one uses views set up by the call before it.
        context = getActivity().getBaseContext();
        mainBlindActivity = (MainBlindActivity) getActivity();
        initView(rootView);
        initCollectionDialog();
        initWebView(mainBlindActivity);
        return rootView;
    }

    /**
     * Unregisters from EventBus and cancels pending route requests; the view-bound parts were
     * already released in onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterSubscribe();
        presenter.cancelRequests();
    }

    @Override
    public void onDestroyView() {
        // Detaches presenterBase so late results do not reach destroyed views, then destroys the
        // online layer and the map.
        super.onDestroyView();
        presenterBase.detachView();
        if (mapLayerView != null) {
            mapLayerView.destroy();
        }
        mapView.destroy();
    }


    /**
     * Container of the map and the marker window, shown only in location mode 2.
     */
    private View view_map;

    /**
     * Guards the permission reminder within this instance; the stored flag guards it across
     * launches.
     */
    private boolean permissionV23Requested;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored flag is set before the user answers, so the reminder appears at most once
        // even if it is dismissed without confirming. Confirm asks for location permissions and
        // closes the dialog.
        if (!permissionV23Requested && !SharedPreferenceHelper.isLocationPermissionFlagSet(requireContext())) {
            permissionV23Requested = true;
            SharedPreferenceHelper.setLocationPermissionFlag(requireContext(), true);
            AskRemindDialog dialog = AskRemindDialog.newInstance();
            dialog.setOnClickConfirmButtonListener(() -> {
                PermissionUtil.requestLocationPermissions(requireActivity());
                dialog.dismissAllowingStateLoss();
            });
            dialog.showNow(getChildFragmentManager(), "AskRemindDialog");
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Checks registration first, because EventBus rejects a second registration of the same
     * subscriber.
     */
    private void registSubscribe() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unRegisterSubscribe() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created after onCreateView, attached to this view and given the debounced station text;
        // this must happen before any station control is used.
        presenterBase = new com.nordatec.dsat.mvp.allroute.AllRoutePresenter();
        presenterBase.attachView(this);
        presenterBase.bindStream(observeStationText());
    }

    /**
     * Re-selecting the current mode does nothing. Otherwise both station fields are emptied and
     * hidden, the locate button is hidden and the selection is dropped, then each mode shows its
     * own controls. For example, switching from 0 to 1 hides the map and shows the read-only field
     * with its pick hint and the spinner.
     */
    private void onLocationTypeSelected(String str, int index) {
        if (mLocationSelectedIndex == index) {
            return;
        }
        mLocationSelectedIndex = index;
        DebugLog.info(TAG, "locationType click  data=" + str + "    index=" + index);
        locationTypeTV.setText(str);
        checkLocationTV.setText("");
        checkLocationTV.setVisibility(View.INVISIBLE);
        checkLocationEt.setText("");
        checkLocationEt.setVisibility(View.INVISIBLE);
        currentLocationIB.setVisibility(View.GONE);
        mSelectedOverlayItem = null;
        if (index == 0) {
            currentLocationIB.setVisibility(View.VISIBLE);
            view_map.setVisibility(View.GONE);
            spinnerIV.setVisibility(View.GONE);
            checkLocationTV.setVisibility(View.VISIBLE);
            checkLocationTV.setHint(getResources().getString(R.string.location_ing));
        } else if (index == 1) {
            checkLocationTV.setVisibility(View.VISIBLE);
            checkLocationTV.setHint(getResources().getString(R.string.click_to_select_collect_sta));
            view_map.setVisibility(View.GONE);
            spinnerIV.setVisibility(View.VISIBLE);
        } else if (index == 2) {
            checkLocationEt.setVisibility(View.VISIBLE);
            checkLocationEt.setFocusableInTouchMode(true);
            // Non-modal, so the station popup leaves touches and typing to the input while results
            // are listed.
            mStationListPopup.setModal(false);
            view_map.setVisibility(View.VISIBLE);
            spinnerIV.setVisibility(View.VISIBLE);
            clearStationOverlay();
        }
        // presenterBase forgets its selection before it is told the new mode.
        presenterBase.clearSelection();
        presenterBase.selectIndex(index);
        if (index == 2) {
            // Entering map mode asks for stations around the current map centre, once the
            // presenter is in map mode (it ignores map points in the other modes).
            presenterBase.centerOn(mapView.getCenter());
        }
    }

    /**
     * Favourites are not shown on this screen; the method is empty.
     */
    @Override
    public void showFavorites(List<StaSearchData> searchDataList) {
    }

    /**
     * textId is a string resource id supplied by the presenter.
     */
    @Override
    public void showLocationHint(int textId) {
        checkLocationTV.setText(getResources().getString(textId));
    }

    /**
     * Despite the name, this fills the collected-routes list, not the station popup.
     */
    @Override
    public void showStations(List<RouteCollectDynamicData> searchDataList) {
        adapter.setItems(searchDataList);
    }

    /**
     * Fills the station popup and opens it if it is closed. showCollected does the same, so both
     * kinds of result share one popup and one adapter.
     */
    @Override
    public void showNearby(List<StaSearchData> searchDataList) {
        if (mStationAdapter != null) {
            mStationAdapter.setItems(searchDataList);
        }
        if (!mStationListPopup.isShowing()) {
            mStationListPopup.show();
        }
    }

    @Override
    public void showCollected(List<StaSearchData> searchDataList) {
        if (mStationAdapter != null) {
            mStationAdapter.setItems(searchDataList);
        }
        if (!mStationListPopup.isShowing()) {
            mStationListPopup.show();
        }
    }

    @Override
    public void showStation(StaSearchData searchData, boolean animate) {
        // Ignored outside mode 0 or for null data, so a late location result cannot overwrite a
        // station chosen in another mode.
        if (mLocationSelectedIndex != 0 || searchData == null) {
            return;
        }
        // animate only shows the spinner; chooseStation then writes the station into the read-only
        // field, since the mode is 0.
        if (animate) {
            spinnerIV.setVisibility(View.VISIBLE);
        }
        chooseStation(searchData);
    }

    @Override
    public void showRoutes(List<StaOverlayItem> overlayItems) {
        // The overlay is attached on first use, as in loadMetroStationDetail.
        if (!mapView.getOverlays().contains(mStationOverlay)) {
            mapView.getOverlays().add(mStationOverlay);
        }
        // The callout is hidden along with the old markers, since its marker is gone.
        if (mStationOverlay.size() > 0) {
            mStationOverlay.clear();
            markerWindow.hide();
        }
        for (StaOverlayItem item : overlayItems) {
            mStationOverlay.addItem(item);
        }
        // The selected station is added again after the new markers and its callout is redrawn,
        // even if the list already holds the same station.
        OverlayItem selected = mSelectedOverlayItem;
        if (selected != null) {
            mStationOverlay.addItem(selected);
            showMarkerInfo(selected);
        }
        mapView.invalidate();

    }

    /**
     * A tap that focuses a station marker selects it, shows its callout and writes it into the
     * editable field; focus on other item types is ignored.
     */
    private class OverlayClickListener implements ItemizedOverlay.OnFocusChangeListener {

        @Override
        public void onFocusChanged(ItemizedOverlay pItemizedOverlay, OverlayItem pItem) {
            if (pItem instanceof StaOverlayItem) {
                mSelectedOverlayItem = pItem;
                showMarkerInfo(pItem);
                showSelectedStation(((StaOverlayItem) pItem).getSearchData());

            }
        }

    }

    /**
     * Keeps the callout on its point while the map moves and hides it on a long press. When a pan
     * or zoom ends, it sends the new centre to moveToStation.
     */
    private class MyMapViewEventListener implements MapView.MapViewEventListener {
        @Override
        public void touch(MapView pMapView) {
        }

        @Override
        public void longTouch(MapView pMapView) {
            clearMarkerWindow();
        }

        @Override
        public void move(MapView pMapView) {
            rePositionMarkWindow();
        }

        @Override
        public void moveStart(MapView pMapView) {
            rePositionMarkWindow();
        }

        @Override
        public void moveEnd(MapView pMapView) {
            rePositionMarkWindow();
            moveToStation(pMapView.getCenter());
        }

        @Override
        public void zoomStart(MapView pMapView) {
        }

        @Override
        public void zoomEnd(MapView pMapView) {
            rePositionMarkWindow();
            moveToStation(pMapView.getCenter());
        }

        @Override
        public void mapLoaded(MapView pMapView) {

        }
    }

    @Override
    public void showCompanies(List<CompanyInfo> companies) {
        // Null or empty input keeps the previous companies and tabs.
        if (companies == null || companies.isEmpty()) {
            return;
        }
        mCompanyInfoList.clear();
        mCompanyInfoList.addAll(companies);
        // All three tabs are hidden first, then one is shown per company in order. Companies
        // beyond the third get no tab but stay in mCompanyInfoList. With two companies, the first
        // two tabs show and the third stays hidden.
        newEraLL.setVisibility(View.GONE);
        temLL.setVisibility(View.GONE);
        transmacLL.setVisibility(View.GONE);
        for (int i = 0; i < companies.size(); i++) {
            if (i == 0) {
                transmacLL.setVisibility(View.VISIBLE);
                setCompanyIcon(transMacIV, companies.get(i).getRoutetype());
                firstCompanyTV.setText(companies.get(i).getCompanyName());
            } else if (i == 1) {
                newEraLL.setVisibility(View.VISIBLE);
                setCompanyIcon(newEraIV, companies.get(i).getRoutetype());
                secondCompanyTV.setText(companies.get(i).getCompanyName());
            } else if (i == 2) {
                temLL.setVisibility(View.VISIBLE);
                setCompanyIcon(temIV, companies.get(i).getRoutetype());
                thirdCompanyTV.setText(companies.get(i).getCompanyName());

            }
        }
    }

    @Override
    public void showRouteList(List<MacauRouteInfo> routeInfoList) {
        // A new adapter is made for each list and the click handler reads from it, so taps always
        // refer to the list currently shown.
        allRouteAdapter = new AllRouteAdapter(context, routeInfoList);
        routesGV.setAdapter(allRouteAdapter);
        routesGV.setFocusable(false);
        routesGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MacauRouteInfo info = (MacauRouteInfo) allRouteAdapter.getRoutes().get(position);
                presenter.onRouteSelected(info);
                DebugLog.verbose(TAG, "onItemClick");
            }
        });
        // The empty view is inflated and added to the grid's parent only once; later calls reuse
        // it.
        if (routesGV.getEmptyView() == null) {
            View emptyListView = View.inflate(context, R.layout.empty_list_view, null);
            ((ViewGroup) (routesGV.getParent())).addView(emptyListView);
            routesGV.setEmptyView(emptyListView);
        }
    }

    /**
     * Ends both loading indicators and shows the empty text when the loaded route list has no
     * entries.
     */
    @Override
    public void onRoutesLoaded() {
        allRouteAdapter.notifyDataSetChanged();
        dialogProgressbar.dismiss();
        refreshLayout.setRefreshing(false);
        if (allRouteAdapter != null && allRouteAdapter.getRoutes().isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadTimeout() {
        dialogProgressbar.dismiss();
        refreshLayout.setRefreshing(false);
        // The toast is skipped when the fragment is no longer attached, since its resources are
        // not available then.
        if (isAdded())
            Toast.makeText(context, getResources().getString(R.string.out_time), Toast.LENGTH_SHORT).show();
        // As in onRoutesLoaded, the empty text follows the last list shown, which stays in place
        // after a timeout.
        if (allRouteAdapter != null && allRouteAdapter.getRoutes().isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideBanner() {
        simpleRouteBannerView.setVisibility(View.GONE);
    }

    @Override
    public void showBanner() {
        // The banner page loads only while the banner is hidden. After hideBanner hides it, the
        // next call reloads it in the current app language.
        if (simpleRouteBannerView.getVisibility() != View.VISIBLE) {
            simpleRouteBannerView.loadUrl("https://banner.example/macauweb/headerSwiper.html?language=" + GuideApplication.locale);
            simpleRouteBannerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLanguageIndex() {
        return LocaleManagerUtil.getLanguageIndex(getActivity());
    }

    @Override
    public void onClick(View view) {
        // The company tabs pass positions 0, 1 and 2, which index mCompanyInfoList as set by
        // showCompanies.
        switch (view.getId()) {
            case R.id.transmac_ll:
                setSelectedTab(transmacLL, 0);
                break;
            case R.id.btn_add_collection:
                Intent intent = new Intent(getActivity(), RouteSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.new_era_ll:
                setSelectedTab(newEraLL, 1);
                break;
            case R.id.tem_ll:
                setSelectedTab(temLL, 2);
                break;
            case R.id.ll_route_share:
                Globaldata.shareContent = "巴士报站-线路分享";
                Globaldata.shareType = "1";
                ShareUtil.showSharePopup(getActivity(), currentLocationIB, rootView, "", "", "", 12, 132);
                break;
            // Acts as a toggle between the collection view and all routes.
            case R.id.ll_route_collection:
                if (routeCollectLL.isSelected()) {
                    setAllRouteView();
                } else {
                    setRouteCollectView();
                }
                break;

            // Opens the mode list anchored to its label; a pick arrives in onLocationTypeSelected.
            case R.id.tv_location_type:
                if (mLocationTypePopupWindow != null) {
                    mLocationTypePopupWindow.showPopupWindow(locationTypeTV);
                }
                break;
            // The locate button acts only in mode 0: it clears the station, reloads stations and
            // refreshes the collected routes.
            case R.id.btn_location:
                if (mLocationSelectedIndex == 0) {
                    resetLocationAction();
                    presenterBase.refreshRoutes();
                }
                break;
            // Asks presenterBase for station choices; this read-only field is shown in modes 0 and
            // 1.
            case R.id.tv_location_station:
                selectCurrentStation();
                break;
            default:
                break;
        }
    }

}
