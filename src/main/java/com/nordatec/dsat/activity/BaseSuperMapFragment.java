/*
 * Hosts an interactive map screen that shows the user's position, station markers with a
 * selectable popup, and key points of interest drawn as icons and shaded cover areas, whose
 * visibility follows a three-tier zoom bucket. Data arrives from the IMapPresenter through the
 * IMapUI callbacks (showMapStops through UIHandler, showMarkers, showPaths) and from EventBus
 * events, while map gestures flow back to the presenter through onMapCenterChanged, the touch
 * callback and the zoom listener. Station markers and key POI overlays are kept in HashMaps keyed
 * by station code or POI id, so they can be removed or re-iconed as a group. onCreateView must run
 * initViews before initListeners, because the listeners and the presenter use the views and the
 * two Location objects that initViews creates. EventBus registration ends in onDestroyView, and
 * the presenter is destroyed in onDestroy.
 */
package com.nordatec.dsat.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.impl.IMapUI;
import com.nordatec.dsat.dao.helper.LocationPreferencesHelper;
import com.nordatec.dsat.dao.helper.MbtilesMapInfoHelper;
import com.nordatec.dsat.dialog.PoiEventDialog;
import com.nordatec.dsat.dialog.PoiImageDialog;
import com.nordatec.dsat.entity.KeyPoiInfo;
import com.nordatec.dsat.entity.Location;
import com.nordatec.dsat.entity.MapIconInfo;
import com.nordatec.dsat.entity.MbtilesMapInfo;
import com.nordatec.dsat.entity.PoiMapInfo;
import com.nordatec.dsat.entity.ShowStationEvent;
import com.nordatec.dsat.entity.events.ChangeMapStatusEvent;
import com.nordatec.dsat.entity.events.KeyPoiEvent;
import com.nordatec.dsat.entity.events.RefreshMapUpdateEvent;
import com.nordatec.dsat.entity.events.SearchStaEvent;
import com.nordatec.dsat.entity.events.SelectStaMarkerEvent;
import com.nordatec.dsat.entity.events.StaWaitingChangeEvent;
import com.nordatec.dsat.entity.events.StationRecordEvent;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.framework.LatLng;
import com.nordatec.dsat.presenter.MapPresenter;
import com.nordatec.dsat.presenter.events.LocationEvent;
import com.nordatec.dsat.presenter.events.SelectStaEvent;
import com.nordatec.dsat.presenter.impl.IMapPresenter;
import com.nordatec.dsat.util.FileDownLoadUtil;
import com.nordatec.dsat.util.KeyPoiEventUtils;
import com.nordatec.dsat.util.LocaleManagerUtil;
import com.nordatec.dsat.util.PointUtil;
import com.nordatec.dsat.util.StringParseUtil;
import com.nordatec.dsat.view.KeyPoiMarkerWindow;
import com.nordatec.dsat.view.SuperMapMarkerWindow;
import com.torrerio.imobilelite.maps.BoundingBox;
import com.torrerio.imobilelite.maps.CoordinateReferenceSystem;
import com.torrerio.imobilelite.maps.DefaultItemizedOverlay;
import com.torrerio.imobilelite.maps.LayerView;
import com.torrerio.imobilelite.maps.MBTilesLayerView;
import com.torrerio.imobilelite.maps.MapView;
import com.torrerio.imobilelite.maps.Overlay;
import com.torrerio.imobilelite.maps.OverlayItem;
import com.torrerio.imobilelite.maps.Point2D;
import com.torrerio.imobilelite.maps.PointOverlay;
import com.torrerio.imobilelite.maps.PolygonOverlay;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BaseSuperMapFragment extends Fragment implements IMapUI {

    private static final String TAG = "BaseSuperMapFragment";

    private TextView updateTimeText;
    private ImageButton locateButton;
    private ImageButton poiCategoryButton;
    private MapView mapView;
    private DefaultItemizedOverlay markerOverlay;

    private UIHandler uiHandler;

    private SuperMapMarkerWindow stationWindow;
    private KeyPoiMarkerWindow keyPoiWindow;

    private LayerView baseLayerView;
    private String tileUrl = "";
    private BoundingBox mapBounds;

    private IMapPresenter presenter;

    /**
     * Static, so it is shared by every instance of this fragment and by the static UIHandler;
     * initViews replaces it with a fresh "0","0" Location each time a view is created, and it
     * holds the last map centre that is persisted through LocationPreferencesHelper.
     */
    private static Location cachedLocation;
    /**
     * Latest location fix from LocationEvent; starts as "0","0", so the first
     * presenter.showLocation call in initListeners receives 0.0, 0.0 unless a fix has already
     * arrived.
     */
    private Location currentLocation;

    /**
     * Station data keyed by getStaionCode, filled together with stationMarkers in
     * showStationMarkers so the same key finds both the data and its PointOverlay.
     */
    private final HashMap stationInfoMap = new HashMap();
    private final HashMap stationMarkers = new HashMap();
    /**
     * Key POI data keyed by POI id; KeyPoiMarkerTapListener looks up the tapped overlay's key
     * here, so an entry must exist for every key POI marker on the map.
     */
    private final HashMap poiInfoMap = new HashMap();
    private final HashMap keyPoiMarkers = new HashMap();
    private final HashMap extraOverlays = new HashMap();
    /**
     * Cover-area PolygonOverlays keyed by POI id, kept apart from keyPoiMarkers so
     * clearAllOverlays can remove each kind from the map's overlay list.
     */
    private final HashMap keyPoiCoverOverlays = new HashMap();

    private Bitmap normalStationIcon;
    private Bitmap selectedStationIcon;
    /**
     * -1 until showKeyPois runs for the first time; zoomEnd redraws key POIs only once a real
     * bucket has been recorded and the bucket changes.
     */
    private int previousZoomBucket = -1;
    private String lastLat = "0";
    private String lastLon = "0";
    /**
     * Station code to reselect whenever a new station list is drawn; it takes priority over
     * selectedStation in showStationMarkers.
     */
    private String selectedStaCode = "";

    /**
     * True until the first valid location fix is handled or a station jump arrives in the fragment
     * arguments; while true, the locate button only shows a "locating" toast.
     */
    private boolean locationPending = true;
    private boolean offlineMapLoaded = false;
    /**
     * One-shot flag set by SelectStaEvent and consumed by the next onMapCenterChanged call.
     */
    private boolean selectingStation = false;

    /**
     * Last touch position in screen pixels, written by TouchOverlay and read by the touch
     * callback; -1 means no touch has been seen yet.
     */
    private int touchX = -1;
    private int touchY = -1;
    private MapIconInfo selectedStation;
    /**
     * Vertical offset handed to the station popup; it is measured after layout, so it is 0 until
     * the posted measurement runs.
     */
    private int markerOffsetY;
    /**
     * Set when a type 0 KeyPoiEvent arrives and cleared in showMarkers; while set, onResume and
     * ShowStationEvent reload all key POIs.
     */
    private boolean poiDataDirty = false;

    /**
     * EventBus calls a plain onEvent method on the posting thread, so this handler only flips the
     * flag and leaves the reload to onResume or ShowStationEvent.
     */
    public void onEvent(KeyPoiEvent event) {
        if (event.getType() == 0) {
            poiDataDirty = true;
        }
    }

    public void onEventMainThread(RefreshMapUpdateEvent eventType) {
        refreshMapUpdateTime();
    }

    /**
     * Ignores fixes with a missing or empty coordinate. Only the first usable fix
     * (locationPending) recentres the map: a fix inside mapBounds centres on the fix, while a fix
     * outside it shows a toast and centres on the default point 113.549327, 22.214907. Every
     * usable fix then updates currentLocation and redraws the position marker, including fixes
     * outside the bounds.
     */
    public void onEventMainThread(LocationEvent event) {
        String lat = event.getLatitude();
        String lng = event.getLongitude();
        if (lat == null || lng == null || lat.equals("") || lng.equals("")) {
            return;
        }

        if (locationPending) {
            locationPending = false;
            double latValue = Double.valueOf(lat);
            double lngValue = Double.valueOf(lng);
            Point2D center;
            if (isInMacau(latValue, lngValue)) {
                center = PointUtil.createPoint(lngValue, latValue);
                showLocationOverlay(new OverlayItem(PointUtil.createPoint(lngValue, latValue), "", ""));
                mapView.getController().setCenter(center);
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.out_of_macau_info), Toast.LENGTH_SHORT).show();
                center = PointUtil.createPoint(Double.valueOf("113.5493270000"), Double.valueOf("22.2149070000"));
                mapView.getController().setCenter(center);
            }
            // Persists the new centre and asks the presenter for data around it; this happens
            // once, at the first fix, and not on later fixes.
            onMapCenterChanged(center);
            lastLat = lat;
            lastLon = lng;
        }

        currentLocation.setLat(lat);
        currentLocation.setLon(lng);
        showLocationOverlay(new OverlayItem(PointUtil.createPoint(Double.valueOf(lng), Double.valueOf(lat)), "", ""));
    }

    public void onEvent(ShowStationEvent event) {
        if (poiDataDirty) {
            presenter.loadAllKeyPois();
        }
    }

    /**
     * Centres on the search result at zoom 6, saves that centre, and highlights the station if its
     * marker is already drawn. requestStations then fetches stations around the point; when they
     * arrive, showStationMarkers reselects selectedStaCode, so the highlight also appears when the
     * marker was not loaded yet.
     */
    public void onEventMainThread(SearchStaEvent event) {
        String lat = event.getStaSearchResult().getLat();
        String lng = event.getStaSearchResult().getLog();
        if (lat == null || lng == null || lat.equals("") || lng.equals("")) {
            return;
        }
        selectedStaCode = event.getStaSearchResult().getStacode();
        Point2D target = PointUtil.createPoint(Double.valueOf(lng), Double.valueOf(lat));
        mapView.getController().setCenter(target);
        mapView.getController().setZoom(6);
        cachedLocation.setLat(lat);
        cachedLocation.setLon(lng);
        new LocationPreferencesHelper(getActivity()).saveLocation(cachedLocation);
        selectStationByCode(selectedStaCode);
        DebugLog.verbose(TAG, "moveCenterLocationByTouch onEventMainThread " + target.getY() + "lon: " + target.getX());
        presenter.requestStations(target.getY(), target.getX(), event.getStaSearchResult().getStacode());
    }

    /**
     * Follows the same centre, persist, select and request sequence as the search handler, with
     * the latitude read through readNameEn and the longitude through readNameSc.
     */
    public void onEventMainThread(StationRecordEvent event) {
        String lat = event.getStationInfo().readNameEn();
        String lng = event.getStationInfo().readNameSc();
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            return;
        }
        selectedStaCode = event.getStationInfo().getStaCode();
        Point2D target = PointUtil.createPoint(Double.valueOf(lng), Double.valueOf(lat));
        mapView.getController().setCenter(target);
        mapView.getController().setZoom(6);
        cachedLocation.setLat(lat);
        cachedLocation.setLon(lng);
        new LocationPreferencesHelper(getActivity()).saveLocation(cachedLocation);
        selectStationByCode(selectedStaCode);
        DebugLog.verbose(TAG, "moveCenterLocationByTouch onEventMainThread " + target.getY() + "lon: " + target.getX());
        presenter.requestStations(target.getY(), target.getX(), event.getStationInfo().getStaCode());
    }

    public void onEventMainThread(StaWaitingChangeEvent event) {
        moveToStation(event.getLat(), event.getLon(), event.getStaCode());
    }

    /**
     * The popup offset depends on the title bar height, so it is measured again in a Runnable
     * posted to mapView, which runs after pending layout. Both popups are then laid out again;
     * with no station selected, the selection is cleared instead.
     */
    public void onEventMainThread(ChangeMapStatusEvent event) {
        LogUtils.dTag("重点Poi", "更新PopWindow的高度");
        if (selectedStation != null) {
            mapView.post(new Runnable() {
                @Override
                public void run() {
                    markerOffsetY = measureTitleBarOffset();
                    stationWindow.setYOffset(markerOffsetY);
                    stationWindow.relayout(mapView);
                    keyPoiWindow.updatePosition(mapView);
                }
            });
        } else {
            clearSelection();
        }
    }

    /**
     * refreshMapLayer runs before the coordinate checks, so even an event with empty coordinates
     * can re-add the online base layer. A deselect event clears the highlight; a select event
     * centres on the station and sets selectingStation, so the next centre change reports a
     * reference point instead of a location.
     */
    public void onEventMainThread(SelectStaEvent event) {
        refreshMapLayer();
        if (event.getLat() == null || event.getLon() == null || event.getLon().equals("") || event.getLat().equals("")) {
            return;
        }
        if (!event.isSelected()) {
            clearSelection();
            return;
        }
        selectingStation = true;
        DebugLog.verbose(TAG, "SelectStaEvent");

        Point2D target = PointUtil.createPoint(Double.valueOf(event.getLon()), Double.valueOf(event.getLat()));
        mapView.getController().setCenter(target);
        cachedLocation.setLon(event.getLon());
        cachedLocation.setLat(event.getLat());
        selectStationByCode(event.getStaCode());
    }

    /**
     * Keeps at most one position marker: markerOverlay is emptied, attached to the map if it is
     * not already, and then given the single new item.
     */
    private void showLocationOverlay(OverlayItem item) {
        if (markerOverlay.size() != 0) {
            markerOverlay.clear();
        }
        if (!mapView.getOverlays().contains(markerOverlay)) {
            mapView.getOverlays().add(markerOverlay);
        }
        if (markerOverlay.size() > 0) {
            markerOverlay.clear();
        }
        markerOverlay.addItem(item);
    }

    // region Offline map
    private boolean loadOfflineMap() {
        int languageIndex = LocaleManagerUtil.getLanguageIndex(getActivity());
        MbtilesMapInfoHelper mapInfoHelper = new MbtilesMapInfoHelper(getActivity());
        MbtilesMapInfo mapInfo = mapInfoHelper.getMapInfo(languageIndex);
        if (mapInfo == null) {
            return false;
        }
        updateTimeText.setText(getString(R.string.map_update_time) + mapInfo.getLastUpdate());
        if (!FileDownLoadUtil.isMapFileComplete(mapInfo) || !mapInfoHelper.isDownloaded(languageIndex)) {
            return false;
        }
        String mapPath = GuideApplication.getExternalFilesPath() + "/supermap/";
        MBTilesLayerView layerView = new MBTilesLayerView(getActivity(), mapPath + mapInfo.getFileName());
        layerView.setBackgroundColor(getResources().getColor(R.color.color_map));
        mapView.addLayer(layerView);
        return true;
    }
    // endregion

    // region Key POI rendering
    private void drawCoverArea(KeyPoiInfo poi) {
        if (TextUtils.isEmpty(poi.getCoverArea())) {
            return;
        }
        double[][][] coordinates = new Gson().fromJson(poi.getCoverArea(), double[][][].class);
        if (coordinates == null) {
            return;
        }
        List<Point2D> points = new ArrayList<>();
        for (double[][] segment : coordinates) {
            for (double[] coords : segment) {
                points.add(new Point2D(coords[0], coords[1]));
            }
        }
        Paint linePaint = new Paint();
        linePaint.setColor(Color.parseColor(poi.getMap().getFillColor()));
        linePaint.setAlpha(128);
        PolygonOverlay overlay = new PolygonOverlay();
        overlay.setData(points);
        overlay.setLinePaint(linePaint);
        mapView.getOverlays().add(overlay);
        // Stored by POI id so clearCoverMap can later remove this polygon from the map.
        keyPoiCoverOverlays.put(poi.getId(), overlay);
    }

    /**
     * Glide loads the icon asynchronously at 72 by 72 pixels, so the marker is created and
     * registered in keyPoiMarkers only when the bitmap is ready, after showKeyPois has returned.
     */
    private void addKeyPoiIcon(final KeyPoiInfo poi) {
        PoiMapInfo mapInfo = poi.getMap();
        Glide.with(requireContext())
                .asBitmap()
                .load(mapInfo.getDefaultIcon())
                .into(new CustomTarget<Bitmap>(72, 72) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition transition) {
                        Point2D point = new Point2D(poi.getLng(), poi.getLat());
                        PointOverlay marker = new PointOverlay();
                        marker.setKey(poi.getId());
                        marker.setBitmap(bitmap);
                        marker.setData(point);
                        // Tapping the marker resolves its key, the POI id, through poiInfoMap.
                        marker.setTapListener(new KeyPoiMarkerTapListener());
                        mapView.getOverlays().add(marker);
                        keyPoiMarkers.put(poi.getId(), marker);
                        mapView.invalidate();
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {
                    }
                });
    }
    // endregion

    private MapIconInfo findStationInfo(String lookupKey) {
        if (TextUtils.isEmpty(lookupKey)) {
            return null;
        }
        MapIconInfo station = (MapIconInfo) stationInfoMap.get(lookupKey);
        if (station != null) {
            return station;
        }
        Collection<MapIconInfo> stations = stationInfoMap.values();
        for (MapIconInfo item : stations) {
            if (lookupKey.equals(item.getStaCode()) || lookupKey.equals(item.getStaionCode())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Decoded once and shared by every station marker; onDestroyView recycles it and sets it to
     * null, so the next call decodes it again.
     */
    private Bitmap getNormalIcon() {
        if (normalStationIcon == null) {
            normalStationIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_station_nor);
        }
        return normalStationIcon;
    }

    // Groups zoom levels into three display tiers: 0-5, 6-9 and above.
    private int getZoomBucket() {
        int zoom = mapView.getZoomLevel();
        if (zoom >= 0 && zoom <= 5) return 0;
        if (zoom >= 6 && zoom <= 9) return 1;
        // Zoom levels above 9, and any negative level, fall into bucket 2.
        return 2;
    }

    private Bitmap getSelectedIcon() {
        if (selectedStationIcon == null) {
            selectedStationIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_station_sel);
        }
        return selectedStationIcon;
    }

    /**
     * Chooses the display by getModeSet: mode 1 with a description opens the inline popup at the
     * POI; mode 3 opens an image dialog and hides the popup; every other case, including mode 1
     * with an empty description, goes to KeyPoiEventUtils. A null POI or a null mode does nothing.
     */
    private void onKeyPoiClicked(KeyPoiInfo poi) {
        if (poi == null || poi.getMode() == null) {
            return;
        }
        LogUtils.dTag("重点Poi", "当前点击的重点Poi: " + poi);
        if (poi.getMode().getModeSet() == 1 && !TextUtils.isEmpty(poi.getMode().getOneDescription())) {
            Point2D point = new Point2D(poi.getLng(), poi.getLat());
            keyPoiWindow.show(mapView, point, poi.getName(), poi.getMode().getOneDescription());
        } else if (poi.getMode().getModeSet() == 3) {
            PoiImageDialog dialog = PoiImageDialog.newInstance(poi.getMode(), 200);
            dialog.show(getChildFragmentManager(), "PoiImageDialog");
            if (keyPoiWindow != null) {
                keyPoiWindow.hide();
            }
        } else {
            KeyPoiEventUtils.showKeyPoiEvent(requireContext(), getChildFragmentManager(), poi);
            if (keyPoiWindow != null) {
                keyPoiWindow.hide();
            }
        }
    }

    /**
     * Hides the station popup and gives every station marker the normal icon; the markers
     * themselves stay on the map.
     */
    private void clearSelection() {
        selectedStation = null;
        if (stationWindow != null) {
            stationWindow.hide();
        }
        setMarkersBitmap(stationMarkers, getNormalIcon());
        mapView.invalidate();
    }

    /**
     * frame.top is read while frame is still a new Rect, so statusBarHeight is 0 and the result
     * equals the top of the content view. A NullPointerException, for example when getActivity()
     * returns null, yields 0.
     */
    private int measureTitleBarOffset() {
        Rect frame = new Rect();
        int statusBarHeight = frame.top;
        try {
            Window window = getActivity().getWindow();
            mapView.getWindowVisibleDisplayFrame(frame);
            int viewTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
            int titleBarHeight = viewTop - statusBarHeight;
            return titleBarHeight;
        } catch (NullPointerException e) {
            return 0;
        }
    }

    /**
     * Shows the presenter's list in a PoiEventDialog; picking an entry centres the map on that POI
     * and handles it as if its marker had been tapped.
     */
    @Override
    public void showPaths(List paths) {
        PoiEventDialog dialog = PoiEventDialog.newInstance(paths);
        dialog.setListener(info -> onPoiEventChosen(dialog, info));
        dialog.show(getChildFragmentManager(), "PoiEventDialog");
    }

    /**
     * Hands the station list to uiHandler as message 0, so showStationMarkers runs on the thread
     * the handler was created on whatever thread the presenter calls from.
     */
    @Override
    public void showMapStops(List list) {
        Message message = new Message();
        message.what = 0;
        message.obj = list;
        uiHandler.sendMessage(message);
    }

    /**
     * uiHandler and the presenter must exist before moveToStation, which calls
     * presenter.requestStations. When the arguments carry a staCode, the map jumps to that
     * station, locationPending is cleared so the first location fix does not recentre the map, and
     * the initial showLocation request is skipped.
     */
    private void initListeners() {
        // Created here during onCreateView, on the main thread, so the Handler is bound to the
        // main looper.
        uiHandler = new UIHandler(this);
        if (presenter == null) {
            presenter = new MapPresenter(getActivity(), this);
        }

        boolean jumpTarget = false;
        Bundle args = getArguments();
        if (args != null && !TextUtils.isEmpty(args.getString("staCode", ""))) {
            moveToStation(args.getString("lat", ""), args.getString("lon", ""), args.getString("staCode", ""));
            locationPending = false;
            jumpTarget = true;
        }

        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The locate button does nothing useful without the fine-location permission or
                // before the first fix; otherwise it restores the online layer if needed and
                // recentres on currentLocation at zoom 4.
                if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), R.string.location_feater_error_remind, Toast.LENGTH_SHORT).show();
                } else if (locationPending) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.location_ing), Toast.LENGTH_SHORT).show();
                } else {
                    refreshMapLayer();
                    moveToLocation(currentLocation.getLon(), currentLocation.getLat());
                }
            }
        });

        poiCategoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(requireContext(), PoiCategoryActivity.class);
                startActivity(intent);
            }
        });

        DebugLog.verbose(TAG, "moveCenterLocationByTouch init " + currentLocation.getLat() + " lon: " + currentLocation.getLon() + "   select=" + jumpTarget);
        EventBus.getDefault().register(this);
        if (!jumpTarget) {
            // Without a jump target, the presenter is asked for data around currentLocation, which
            // is still 0.0, 0.0 unless a fix arrived earlier.
            presenter.showLocation(Double.valueOf(currentLocation.getLat()), Double.valueOf(currentLocation.getLon()));
        }
    }

    private void initViews(View rootView) {
        // These corners bound isInMacau: longitude 113.527222 to 113.598632 and latitude 22.108544
        // to 22.21792, with x as longitude.
        Point2D topLeft = PointUtil.createPoint(113.527222, 22.21792);
        Point2D bottomRight = PointUtil.createPoint(113.598632, 22.108544);
        mapBounds = new BoundingBox(topLeft, bottomRight);

        // Resetting the static cachedLocation here means every new view starts from "0","0" until
        // a centre is saved.
        cachedLocation = new Location("0", "0");
        currentLocation = new Location("0", "0");

        tileUrl = PointUtil.getMapServiceUrl(getActivity());

        updateTimeText = rootView.findViewById(R.id.tv_update_map_time);
        locateButton = rootView.findViewById(R.id.return_cur_lat_btn);
        poiCategoryButton = rootView.findViewById(R.id.super_map_poi_category_btn);
        mapView = rootView.findViewById(R.id.super_map_view);

        Drawable drawable = getResources().getDrawable(R.drawable.icon_general_station_default);
        markerOverlay = new DefaultItemizedOverlay(drawable);
        baseLayerView = new LayerView(getActivity());
        baseLayerView.setURL(tileUrl);
        baseLayerView.setBackgroundColor(getActivity().getResources().getColor(R.color.color_map));
        CoordinateReferenceSystem crs = new CoordinateReferenceSystem();
        // The tile layer uses the 4326 code for plain longitude and latitude degrees, which
        // matches the way PointUtil.createPoint is given (longitude, latitude) everywhere in this
        // class.
        crs.wkid = 4326;
        baseLayerView.setCRS(crs);

        // The offline map, when available, replaces the online tile layer; the online layer is
        // added only when it is not.
        offlineMapLoaded = loadOfflineMap();

        TouchOverlay touchOverlay = new TouchOverlay();
        mapView.getOverlays().add(touchOverlay);
        mapView.getController().setZoom(4);
        mapView.getController().setCenter(PointUtil.createPoint(Double.parseDouble("113.5493270000"), Double.parseDouble("22.2149070000")));
        mapView.setClickable(true);
        mapView.setBuiltInZoomControls(false);
        // The earlier zoom 4 is overridden here, so the map opens centred on the default point at
        // zoom 6.
        mapView.getController().setZoom(6);
        if (!offlineMapLoaded) {
            mapView.addLayer(baseLayerView);
        }
        mapView.post(new Runnable() {
            @Override
            public void run() {
                markerOffsetY = measureTitleBarOffset();
            }
        });
        mapView.clearTilesInMemory();

        // markerOffsetY is still 0 at this point because the posted measurement runs later;
        // ChangeMapStatusEvent passes the measured value to the window through setYOffset.
        stationWindow = new SuperMapMarkerWindow(rootView, markerOffsetY);
        keyPoiWindow = new KeyPoiMarkerWindow(rootView);
        mapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mapView.addMapViewEventListener(new MyMapViewEventListener());
    }

    // region MapView listeners
    private class TouchOverlay extends Overlay {
        @Override
        public boolean onTouchEvent(MotionEvent event, MapView mapView) {
            touchX = Math.round(event.getX());
            touchY = Math.round(event.getY());
            return false;
        }
    }

    private class MyMapViewEventListener implements MapView.MapViewEventListener {
        @Override
        public void longTouch(MapView view) {
            clearSelection();
        }

        /**
         * Key POIs are first requested once the map reports it has loaded.
         */
        @Override
        public void mapLoaded(MapView view) {
            presenter.loadAllKeyPois();
        }

        @Override
        public void move(MapView view) {
            refreshOverlayWindows();
        }

        /**
         * Only the end of a move reports the new centre, which saves it and triggers a presenter
         * request; move and moveStart just keep the popups attached to their points.
         */
        @Override
        public void moveEnd(MapView view) {
            refreshOverlayWindows();
            onMapCenterChanged(view.getViewBounds().getCenter());
        }

        @Override
        public void moveStart(MapView view) {
            refreshOverlayWindows();
        }

        /**
         * Converts the last recorded touch pixel into map coordinates and asks the presenter for
         * key POIs near it; no request is made before the first touch has been recorded.
         */
        @Override
        public void touch(MapView view) {
            new StringBuilder().append("touch...............==").append(view.getCenter().x).append("   y==").append(view.getCenter().y);
            if (touchY != -1 && touchX != -1) {
                Point2D point = view.getProjection().fromPixels(touchX, touchY);
                LatLng latLng = new LatLng(point.getY(), point.getX());
                presenter.loadNearbyKeyPois(latLng);
            }
            refreshMapLayer();
            if (keyPoiWindow != null) {
                keyPoiWindow.hide();
            }
        }

        /**
         * Redraws key POIs from the presenter's cached list only when the zoom crosses a bucket
         * edge. For example, zooming from 5 to 6 moves from bucket 0 to 1 and redraws, while
         * zooming from 6 to 9 stays in bucket 1 and does nothing.
         */
        @Override
        public void zoomEnd(MapView view) {
            refreshOverlayWindows();
            int currentBucket = getZoomBucket();
            Object[] values = new Object[1];
            values[0] = "当前缩放=" + currentBucket + "，原来的缩放=" + previousZoomBucket + "，等级=" + view.getZoomLevel();
            LogUtils.i(values);
            if (previousZoomBucket != -1 && previousZoomBucket != currentBucket) {
                List markers = presenter.getMarkers();
                if (markers != null && !markers.isEmpty()) {
                    clearAllOverlays();
                    showKeyPois(markers);
                }
            }
        }

        @Override
        public void zoomStart(MapView view) {
        }
    }

    /**
     * The overlay key is the station's getStaionCode, set in showStationMarkers; the tap is
     * broadcast as a SelectStaMarkerEvent and the marker is highlighted here as well.
     */
    private class StationMarkerTapListener implements Overlay.OverlayTapListener {
        @Override
        public void onTap(Point2D point, Overlay overlay, MapView mapView) {
            LogUtils.dTag("重点Poi", "当前点击的站台: " + overlay.getKey());
            SelectStaMarkerEvent event = new SelectStaMarkerEvent();
            event.setStaCode(overlay.getKey());
            EventBus.getDefault().post(event);
            selectStationMarker(overlay.getKey());
        }

        @Override
        public void onTap(Point2D point, MapView mapView) {
        }
    }

    private class KeyPoiMarkerTapListener implements Overlay.OverlayTapListener {
        @Override
        public void onTap(Point2D point, Overlay overlay, MapView mapView) {
            KeyPoiInfo poi = (KeyPoiInfo) poiInfoMap.get(overlay.getKey());
            onKeyPoiClicked(poi);
        }

        @Override
        public void onTap(Point2D point, MapView mapView) {
        }
    }
    // endregion

    private boolean isInMacau(double latitude, double longitude) {
        Point2D point = PointUtil.createPoint(longitude, latitude);
        return mapBounds != null && mapBounds.contains(point);
    }

    private void onPoiEventChosen(PoiEventDialog dialog, KeyPoiInfo poi) {
        dialog.dismissAllowingStateLoss();
        mapView.getController().setCenter(new Point2D(poi.getLng(), poi.getLat()));
        onKeyPoiClicked(poi);
    }

    /**
     * Empty codes are ignored so a blank search result does not change the current highlight.
     */
    public void selectStationByCode(String staCode) {
        if (!TextUtils.isEmpty(staCode)) {
            selectStationMarker(staCode);
        }
    }

    /**
     * Clears all key POI overlays even when the new list is empty, so an empty result removes the
     * POIs already on the map.
     */
    @Override
    public void showMarkers(List markers) {
        poiDataDirty = false;
        clearAllOverlays();
        if (markers == null || markers.isEmpty()) {
            return;
        }
        showKeyPois(markers);
    }

    /**
     * Every caller lands at zoom 4, unlike the station jumps, which use zoom 6.
     */
    public void centerOnPoint(Point2D center) {
        mapView.getController().setCenter(center);
        mapView.getController().setZoom(4);
    }

    public void refreshOverlayWindows() {
        stationWindow.relayout(mapView);
        keyPoiWindow.updatePosition(mapView);
    }

    /**
     * Static with a WeakReference, so queued messages do not keep a destroyed fragment alive.
     * Message 0 draws a station list, message 1 selects a station code and broadcasts it, and
     * message 2 recentres at zoom 4 on a Location.
     */
    private static class UIHandler extends Handler {
        private final WeakReference fragmentRef;

        public UIHandler(BaseSuperMapFragment fragment) {
            fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            BaseSuperMapFragment fragment = (BaseSuperMapFragment) fragmentRef.get();
            int type = message.what;
            if (type == 0) {
                DebugLog.verbose(TAG, "SHOW_MAP_ICON");
                fragment.showStationMarkers((List) message.obj);
            } else if (type == 1) {
                String data = (String) message.obj;
                SelectStaMarkerEvent event = new SelectStaMarkerEvent();
                event.setStaCode(data);
                EventBus.getDefault().post(event);
                fragment.selectStationByCode(data);
            } else if (type == 2) {
                Location location = (Location) message.obj;
                Point2D center = PointUtil.createPoint(Double.valueOf(location.getLon()), Double.valueOf(location.getLat()));
                fragment.centerOnPoint(center);
                cachedLocation.setLat(location.getLat());
                cachedLocation.setLon(location.getLon());
                new LocationPreferencesHelper(fragment.getActivity()).saveLocation(fragment.currentLocation);
            }
        }
    }

    private void refreshMapUpdateTime() {
        int languageIndex = LocaleManagerUtil.getLanguageIndex(getActivity());
        MbtilesMapInfoHelper mapInfoHelper = new MbtilesMapInfoHelper(getActivity());
        MbtilesMapInfo mapInfo = mapInfoHelper.getMapInfo(languageIndex);
        if (mapInfo == null) {
            return;
        }
        updateTimeText.setText(getString(R.string.map_update_time) + mapInfo.getLastUpdate());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.super_map_layout, container, false);
        initViews(rootView);
        initListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (uiHandler != null) {
            // Only message 0 is dropped before the view goes away.
            uiHandler.removeMessages(0);
        }
        // The shared bitmaps are recycled and set to null so that getNormalIcon and
        // getSelectedIcon decode fresh copies if the view is created again.
        if (normalStationIcon != null) {
            normalStationIcon.recycle();
            normalStationIcon = null;
        }
        if (selectedStationIcon != null) {
            selectedStationIcon.recycle();
            selectedStationIcon = null;
        }
        markerOverlay.destroy();
        try {
            if (mapView != null) {
                mapView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter outlives the view and registered itself, so it leaves the bus and ends its
        // requests and retries with the fragment.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads key POIs changed while the fragment was not resumed.
        if (poiDataDirty) {
            presenter.loadAllKeyPois();
        }
    }

    /**
     * Removes every overlay stored in the map from the MapView and then empties it; an empty or
     * null map returns before invalidate, so nothing is redrawn.
     */
    private void clearOverlayMap(HashMap map) {
        if (map == null || map.size() <= 0) {
            return;
        }
        Set<HashMap.Entry> entries = map.entrySet();
        for (HashMap.Entry entry : entries) {
            mapView.getOverlays().remove(entry.getValue());
        }
        map.clear();
        mapView.invalidate();
    }

    /**
     * Removes key POI icons, extra overlays and cover areas, hides the POI popup and forgets the
     * POI data; station markers are left in place.
     */
    private void clearAllOverlays() {
        clearMarkerMap(keyPoiMarkers);
        clearOverlayMap(extraOverlays);
        clearCoverMap(keyPoiCoverOverlays);
        keyPoiWindow.hide();
        poiInfoMap.clear();
    }

    private void clearMarkerMap(HashMap map) {
        if (map == null || map.size() <= 0) {
            return;
        }
        Set<HashMap.Entry> entries = map.entrySet();
        for (HashMap.Entry entry : entries) {
            mapView.getOverlays().remove(entry.getValue());
        }
        map.clear();
        mapView.invalidate();
    }

    private void clearCoverMap(HashMap map) {
        if (map == null || map.size() <= 0) {
            return;
        }
        Set<HashMap.Entry> entries = map.entrySet();
        for (HashMap.Entry entry : entries) {
            mapView.getOverlays().remove(entry.getValue());
        }
        map.clear();
        mapView.invalidate();
    }

    /**
     * Has an effect only when no offline map is loaded and the online layer is not initialized, in
     * which case the layer is removed and added again.
     */
    private void refreshMapLayer() {
        new StringBuilder().append("updateMapView==").append(offlineMapLoaded).append("   initlized=").append(baseLayerView.isInitialized());
        if (offlineMapLoaded || baseLayerView.isInitialized()) {
            return;
        }
        mapView.removeLayer(baseLayerView);
        mapView.addLayer(baseLayerView);
        mapView.invalidate();
    }

    /**
     * Old markers and data are cleared before the isAdded check, so a list that arrives after the
     * fragment is detached still empties the map. Each station gets a marker keyed by
     * getStaionCode and placed at its parsed lon and lat. Reselection then prefers
     * selectedStaCode, then the previous selection if it is still present, and otherwise drops the
     * selection.
     */
    private void showStationMarkers(List stations) {
        clearMarkerMap(stationMarkers);
        stationInfoMap.clear();
        stationWindow.hide();
        if (!isAdded()) {
            return;
        }
        Iterator iterator = stations.iterator();
        while (iterator.hasNext()) {
            MapIconInfo station = (MapIconInfo) iterator.next();
            Point2D point = new Point2D(Double.parseDouble(station.getLon()), Double.parseDouble(station.getLat()));
            PointOverlay marker = new PointOverlay();
            marker.setKey(station.getStaionCode());
            marker.setBitmap(getNormalIcon());
            marker.setData(point);
            marker.setTapListener(new StationMarkerTapListener());
            mapView.getOverlays().add(marker);
            stationInfoMap.put(station.getStaionCode(), station);
            stationMarkers.put(station.getStaionCode(), marker);
        }
        mapView.invalidate();
        if (!TextUtils.isEmpty(selectedStaCode)) {
            selectStationMarker(selectedStaCode);
        } else if (selectedStation != null && findStationInfo(selectedStation.getStaionCode()) != null) {
            selectStationMarker(selectedStation.getStaionCode());
        } else {
            selectedStation = null;
        }
    }

    /**
     * Swaps the bitmap on every PointOverlay in the map and redraws once.
     */
    private void setMarkersBitmap(HashMap markerMap, Bitmap bitmap) {
        if (markerMap == null || markerMap.size() <= 0) {
            return;
        }
        Set<HashMap.Entry> entries = markerMap.entrySet();
        for (HashMap.Entry entry : entries) {
            ((PointOverlay) entry.getValue()).setBitmap(bitmap);
        }
        mapView.invalidate();
    }

    /**
     * Resolves the code through findStationInfo, so either station code works, then walks every
     * marker: the match gets the selected icon and the popup, and all others get the normal icon.
     * Nothing happens when no markers are drawn, the code is unknown, or its marker is missing.
     */
    private void selectStationMarker(String staCode) {
        DebugLog.info(TAG, "updateStationSelectedMarker lookupKey=" + staCode + " markerKeys=" + stationMarkers.keySet() + " dataKeys=" + stationInfoMap.keySet());
        if (stationMarkers.isEmpty()) {
            return;
        }

        MapIconInfo info = findStationInfo(staCode);
        if (info == null) {
            DebugLog.info(TAG, "updateStationSelectedMarker not found lookupKey=" + staCode);
            return;
        }
        String markerKey = info.getStaionCode();
        PointOverlay marker = (PointOverlay) stationMarkers.get(markerKey);
        if (marker == null) {
            DebugLog.info(TAG, "updateStationSelectedMarker overlay missing markerKey=" + markerKey);
            return;
        }

        Set<HashMap.Entry> entries = stationMarkers.entrySet();
        for (HashMap.Entry entry : entries) {
            if (((String) entry.getKey()).equals(markerKey)) {
                selectedStation = info;
                DebugLog.info(TAG, "showStationPopup stationCode=" + info.getStaionCode()
                        + " staCode=" + info.getStaCode()
                        + " metro=" + info.getMetro()
                        + " isMetroStation=" + info.isMetroStation());
                stationWindow.show(mapView,
                        ((PointOverlay) entry.getValue()).getData(),
                        info.getStaionCode(),
                        StringParseUtil.appendBracketedSuffix(info.getStaName(), info.getLaneName()),
                        info.isMetroStation());
                ((PointOverlay) entry.getValue()).setBitmap(getSelectedIcon());
            } else {
                ((PointOverlay) entry.getValue()).setBitmap(getNormalIcon());
            }
        }
        stationWindow.relayout(mapView);
        mapView.invalidate();
    }

    /**
     * Records the current bucket and stores every POI in poiInfoMap, including those without map
     * info, which are then skipped. The bucket chooses the min, middle or max flags; a cover area
     * needs getCoverSet 1 and a non-zero scope flag, while an icon needs a non-zero icon flag. For
     * example, in bucket 1 with coverSet 1, middleShowScope 1 and middleShowIcon 0, only the area
     * is drawn.
     */
    private void showKeyPois(List markers) {
        previousZoomBucket = getZoomBucket();
        Iterator iterator = markers.iterator();
        while (iterator.hasNext()) {
            KeyPoiInfo poi = (KeyPoiInfo) iterator.next();
            poiInfoMap.put(poi.getId(), poi);
            PoiMapInfo mapInfo = poi.getMap();
            if (mapInfo == null) {
                continue;
            }
            if (previousZoomBucket == 0) {
                if (poi.getCoverSet() == 1 && mapInfo.getMinShowScope() != 0) {
                    drawCoverArea(poi);
                }
                if (mapInfo.getMinShowIcon() != 0) {
                    addKeyPoiIcon(poi);
                }
            } else if (previousZoomBucket == 1) {
                if (poi.getCoverSet() == 1 && mapInfo.getMiddleShowScope() != 0) {
                    drawCoverArea(poi);
                }
                if (mapInfo.getMiddleShowIcon() != 0) {
                    addKeyPoiIcon(poi);
                }
            } else {
                if (poi.getCoverSet() == 1 && mapInfo.getMaxShowScope() != 0) {
                    drawCoverArea(poi);
                }
                if (mapInfo.getMaxShowIcon() != 0) {
                    addKeyPoiIcon(poi);
                }
            }
        }
    }

    /**
     * Persists the new centre on every call. selectingStation is one-shot: after a SelectStaEvent,
     * the next centre change calls setReferencePoint instead of showLocation, and later changes go
     * back to showLocation.
     */
    private void onMapCenterChanged(Point2D center) {
        // A null centre is ignored and nothing is saved or requested.
        if (center != null) {
            cachedLocation.setLat(String.valueOf(center.getY()));
            cachedLocation.setLon(String.valueOf(center.getX()));
            new LocationPreferencesHelper(getActivity()).saveLocation(cachedLocation);
            if (selectingStation) {
                selectingStation = false;
                presenter.setReferencePoint(center.getY(), center.getX());
            } else {
                presenter.showLocation(center.getY(), center.getX());
            }
        }
    }

    /**
     * Takes longitude first, unlike moveToStation; coordinates that cannot be parsed are caught
     * and leave the map unchanged.
     */
    private void moveToLocation(String lon, String lat) {
        if (lon == null || lat == null || "".equals(lon) || "".equals(lat)) {
            return;
        }
        try {
            Point2D point = PointUtil.createPoint(Double.parseDouble(lon), Double.parseDouble(lat));
            centerOnPoint(point);
            showLocationOverlay(new OverlayItem(point, "", ""));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes latitude first. It needs all three values to be non-empty, then centres at zoom 6,
     * saves the centre, highlights the station if its marker is present, and asks the presenter
     * for stations around the point so the highlight is applied again when the list arrives.
     */
    private void moveToStation(String lat, String lng, String staCode) {
        DebugLog.verbose(TAG, "moveCenterLocationByJump onEventMainThread " + lat + "lon: " + lng + "   staCode=" + staCode);
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng) || TextUtils.isEmpty(staCode)) {
            return;
        }
        selectedStaCode = staCode;
        Point2D point = PointUtil.createPoint(Double.parseDouble(lng), Double.parseDouble(lat));
        mapView.getController().setCenter(point);
        mapView.getController().setZoom(6);
        cachedLocation.setLat(lat);
        cachedLocation.setLon(lng);
        new LocationPreferencesHelper(getActivity()).saveLocation(cachedLocation);
        selectStationByCode(selectedStaCode);
        presenter.requestStations(point.getY(), point.getX(), staCode);
    }
}
