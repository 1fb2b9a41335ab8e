/*
 * Shows a transfer map for picking a start point and a destination, backed by a downloaded MBTiles
 * file when one is complete and by an online tile layer otherwise. A tap on the map is stored by
 * TouchOverlay, then handled by MyMapViewEventListener.touch, which drops a marker and asks the
 * presenter on a background thread for nearby points. The presenter calls back into showPoiList or
 * showHedgePois, which fill the bottom-sheet list and numbered map markers, or auto-select the
 * first point when it is close enough. Picking a point stores startInfo or endInfo, posts a
 * PoiSettingEvent and sets touchState to 0 until setPoiType resets it. Compass readings pass
 * through a PublishSubject that rotates the location arrow bitmap.
 */
package com.nordatec.dsat.transfer.fragment.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.adapter.TransferPoiInfoAdapter;
import com.nordatec.dsat.dao.helper.MbtilesMapInfoHelper;
import com.nordatec.dsat.entity.MbtilesMapInfo;
import com.nordatec.dsat.entity.events.PoiMapClickEvent;
import com.nordatec.dsat.entity.events.PoiSettingEvent;
import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.framework.GpsHelper;
import com.nordatec.dsat.sensor.MySensorManager;
import com.nordatec.dsat.supermap.LocationOverlay;
import com.nordatec.dsat.util.DensityUtil;
import com.nordatec.dsat.util.FileDownLoadUtil;
import com.nordatec.dsat.util.GetLocationListUtil;
import com.nordatec.dsat.util.LocaleManagerUtil;
import com.nordatec.dsat.util.PermissionUtil;
import com.nordatec.dsat.util.PointUtil;
import com.nordatec.dsat.util.TransferPointComparator;
import com.torrerio.imobilelite.maps.BoundingBox;
import com.torrerio.imobilelite.maps.CoordinateReferenceSystem;
import com.torrerio.imobilelite.maps.DefaultItemizedOverlay;
import com.torrerio.imobilelite.maps.LayerView;
import com.torrerio.imobilelite.maps.LineOverlay;
import com.torrerio.imobilelite.maps.MBTilesLayerView;
import com.torrerio.imobilelite.maps.MapView;
import com.torrerio.imobilelite.maps.Overlay;
import com.torrerio.imobilelite.maps.OverlayItem;
import com.torrerio.imobilelite.maps.Point2D;

import de.greenrobot.event.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.osmdroid.util.GeoPoint;

public class SuperMapFragment extends Fragment implements SuperMapConstract.SuperMapBaseView, SensorEventListener {

    private static final String logTag = "SuperMapFragment";
    private MapView mapView;
    private TextView dataSourceView;
    private ImageView locationButton;
    private View bottomSheetView;
    private BottomSheetBehavior bottomSheetBehavior;
    private ListView poiListView;
    private TransferPoiInfoAdapter poiAdapter;
    private TextView updateTimeView;
    /**
     * The chosen start and destination records; zoomToFitRoute needs both non-null and
     * refreshMarkers swaps them.
     */
    private TransferCollectionInfo  startInfo, endInfo;
    private SuperMapConstract.SuperMapBasePresenter presenter;
    private String mapUrl = "";
    /**
     * Single-marker overlays for the start and the single destination, created in initView and
     * cleared rather than recreated.
     */
    private DefaultItemizedOverlay startOverlay, endOverlay;
    /**
     * Numbered destination overlays built by showHedgePois, one per list entry, each keyed by its
     * label (the entry's index as text).
     */
    private List<HedgeOverlay> hedgeOverlays = new ArrayList<>();
    /**
     * The hedge overlay currently drawn with the highlighted marker; other hedge markers use the
     * plain marker.
     */
    private HedgeOverlay selectedHedgeOverlay;
    /**
     * Language index from LocaleManagerUtil, used both to look up the offline map record and to
     * build the list adapter.
     */
    private int mapType;
    private LayerView layerView;
    private TransferPointComparator pointComparator;
    /**
     * Raw list of exactly five DefaultItemizedOverlay objects (icons a to e), cast back on each
     * use; updateNonHedgeList fills at most indexes 0 to 4.
     */
    private List iconOverlays;

    /**
     * 0 means the user is picking the start, any other value the destination; the default 1 starts
     * in destination mode.
     */
    private int selectMode = 1;
    private int touchState = 1; //0, 禁止操作地图    1,允许操作
    /**
     * True when the MBTiles layer was added; the online layerView is then never added or reloaded.
     */
    private boolean offlineMapLoaded = false;
    /**
     * When true and selectMode is 1, results are shown as numbered hedge markers and are not
     * re-sorted by distance.
     */
    private boolean hedgeEnabled = false;

    /**
     * Map coordinates of the last touch, written by TouchOverlay and read by
     * showCurrentLocationPoi and buildCurrentLocationList.
     */
    private Point2D touchedPoint;
    /**
     * Copy of the tapped point made on the worker thread; showPoiList measures every result's
     * distance from it.
     */
    private Point2D currentLocation;
    private LocationOverlay locationOverlay;
    private Bitmap directionBitmap;
    /**
     * Last heading that passed ANGLE_THRESHOLD, not the last one received, so slow turns
     * accumulate until they exceed it.
     */
    private float lastHeading = 0.0f;
    private Disposable rotationDisposable;
    /**
     * Carries compass angles into the rotation pipeline built by startRotationUpdates.
     */
    private PublishSubject<Float> rotationSubject = PublishSubject.create();

    private LineOverlay lineOverlay;
    /**
     * Icon overlays handed over by drawRoute, kept so clearOverlay can remove them in one call.
     */
    private List lineOverlays;
    /**
     * Last device location from showLocation; moveToLocation does nothing useful until it is set.
     */
    private TransferCollectionInfo locationInfo;

    /**
     * Wires the bottom sheet, POI list, location button and data-source label; it must run before
     * initView and initPresenter because later calls use bottomSheetBehavior without checks.
     */
    private void bindViews(View root) {
        mapType = LocaleManagerUtil.getLanguageIndex(getContext());
        bottomSheetView = root.findViewById(R.id.bottom_sheet_layout);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        poiListView = root.findViewById(R.id.lv_transfer_poi);
        // The sheet starts hidden; expandBottomSheet shows it once results arrive.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Any drag snaps the sheet straight to expanded, so the user cannot leave it half
                // open or drag it shut.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

        poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        locationButton = root.findViewById(R.id.iv_location);
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLocationClicked();
            }
        });
        dataSourceView = root.findViewById(R.id.tv_data_source);
        dataSourceView.setText(getString(R.string.traffic_source_label));
    }

    /**
     * The presenter is created after the views exist because start() may call back into this view
     * right away.
     */
    private void initPresenter() {
        pointComparator = new TransferPointComparator();
        presenter = new SuperMapPresenter(this);
        presenter.start();
    }

    /**
     * Builds the five lettered marker overlays in a fixed order; list position i shows the i-th
     * nearest result in updateNonHedgeList.
     */
    private void createIconOverlays() {
        iconOverlays = new ArrayList<>();
        Drawable marker1 = getResources().getDrawable(R.drawable.ptp_location_icon_a);
        Drawable marker2 = getResources().getDrawable(R.drawable.ptp_location_icon_b);
        Drawable marker3 = getResources().getDrawable(R.drawable.ptp_location_icon_c);
        Drawable marker4 = getResources().getDrawable(R.drawable.ptp_location_icon_d);
        Drawable marker5 = getResources().getDrawable(R.drawable.ptp_location_icon_e);

        DefaultItemizedOverlay overlay1 = new DefaultItemizedOverlay(marker1);
        DefaultItemizedOverlay overlay2 = new DefaultItemizedOverlay(marker2);
        DefaultItemizedOverlay overlay3 = new DefaultItemizedOverlay(marker3);
        DefaultItemizedOverlay overlay4 = new DefaultItemizedOverlay(marker4);
        DefaultItemizedOverlay overlay5 = new DefaultItemizedOverlay(marker5);

        iconOverlays.add(overlay1);
        iconOverlays.add(overlay2);
        iconOverlays.add(overlay3);
        iconOverlays.add(overlay4);
        iconOverlays.add(overlay5);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: bindViews sets up the sheet, initView builds map and overlays, and only
        // then does the presenter start.
        View root = layoutInflater.inflate(R.layout.fragment_super_map, container, false);
        bindViews(root);
        initView(root);
        initPresenter();
        return root;
    }

    /**
     * Releases the arrow bitmap, the rotation subscription, the presenter and each overlay;
     * startOverlay, endOverlay and iconOverlays are used without null checks, so onCreateView must
     * have run.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (directionBitmap != null) directionBitmap.recycle();
        if (rotationDisposable != null && !rotationDisposable.isDisposed()) {
            rotationDisposable.dispose();
        }
        presenter.destroy();
        if (locationOverlay != null) {
            locationOverlay.destroy();
        }
        endOverlay.destroy();
        if (selectedHedgeOverlay != null) selectedHedgeOverlay.destroy();
        startOverlay.destroy();
        iconOverlays.clear();
        hedgeOverlays.clear();
        // A failure inside mapView.destroy is logged and swallowed so the rest of the teardown is
        // not cut short.
        try {
            if (mapView != null) {
                mapView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.info(logTag, "map destroy error=" + e.getMessage());
        }
    }

    /**
     * Reports ready only while in destination mode (selectMode 1).
     */
    @Override
    public boolean isMapReady() {
        return selectMode == 1;
    }

    /**
     * Registers for compass readings while visible; onSensorChanged then drives the arrow
     * rotation.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 注册传感器监听
        MySensorManager sensorManage = MySensorManager.getInstance(getHostActivity().getApplicationContext());
        sensorManage.registerListener(this);
    }

    /**
     * Stops compass updates when the fragment is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        DebugLog.info(logTag, "onStop...");
        // 解绑传感器
        MySensorManager sensorManage = MySensorManager.getInstance(getHostActivity().getApplicationContext());
        sensorManage.unregisterListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        DebugLog.info(logTag, "init==" + layerView.isInitialized());
    }

    /**
     * Looks up the stored offline map for the current language, shows its update time and adds it
     * as a layer; returns true only when the file is complete and marked downloaded.
     */
    private boolean loadMbtilesLayer() {
        DebugLog.info(logTag, "updateTimeInfo==1");
        MbtilesMapInfoHelper fileHelper = new MbtilesMapInfoHelper(getActivity());
        MbtilesMapInfo mapInfo = fileHelper.getMapInfo(mapType);
        // No record for this language means no offline map, so the caller falls back to the online
        // layer.
        if (mapInfo == null) return false;
        DebugLog.info(logTag, "updateTimeInfo==1===" + mapInfo.getLastUpdate());
        updateTimeView.setText(getString(R.string.map_update_time) + mapInfo.getLastUpdate());
        // The update time above is shown even when this check fails and the online layer is used.
        if (FileDownLoadUtil.isMapFileComplete(mapInfo) && fileHelper.isDownloaded(mapType)) {
            String filePath = GuideApplication.getExternalFilesPath() + "/supermap/";
            MBTilesLayerView mbTilesLayerView = new MBTilesLayerView(getActivity(), filePath + mapInfo.getFileName());
            mbTilesLayerView.setBackgroundColor(getResources().getColor(R.color.color_map));
            mapView.addLayer(mbTilesLayerView);
            return true;
        }
        return false;
    }

    /**
     * Builds every overlay and layer before the map is shown; createIconOverlays must come first
     * because clearPoiMarkers and updateNonHedgeList index into iconOverlays.
     */
    private void initView(View view) {
        mapUrl = PointUtil.getMapServiceUrl(getActivity());
        updateTimeView = view.findViewById(R.id.tv_update_map_time);
        mapView = view.findViewById(R.id.super_map);
        createIconOverlays();
        Drawable marker2 = getResources().getDrawable(R.drawable.ptp_location_icon_2);
        Drawable marker3 = getResources().getDrawable(R.drawable.ptp_location_icon_3);
        startOverlay = new DefaultItemizedOverlay(marker2);
        endOverlay = new DefaultItemizedOverlay(marker3);
        directionBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_map_direction_location);
        locationOverlay = new LocationOverlay();
        locationOverlay.setZIndex(20);
        // The pipeline reads directionBitmap and locationOverlay lazily, both created just above.
        startRotationUpdates();

        layerView = new LayerView(getActivity().getBaseContext());
        layerView.setURL(mapUrl);
        layerView.setBackgroundColor(getContext().getResources().getColor(R.color.color_map));
        CoordinateReferenceSystem coordinateReferenceSystem = new CoordinateReferenceSystem();
        coordinateReferenceSystem.wkid = 4326;
        layerView.setCRS(coordinateReferenceSystem);
        // The online layerView is built either way so reloadWebView can query it, but it is only
        // added when this returns false.
        offlineMapLoaded = loadMbtilesLayer();
        // Added first so it sees touches and records touchedPoint before the map's touch callback
        // reads it.
        TouchOverlay touchOverlay = new TouchOverlay();
        mapView.getOverlays().add(touchOverlay);
        mapView.getController().setZoom(4);
        Point2D centerPoint = PointUtil.createPoint(113.55740148973, 22.164390354512);
        mapView.getController().setCenter(centerPoint);
        mapView.setClickable(true);
        mapView.setBuiltInZoomControls(false);
        // The offline layer was already added inside loadMbtilesLayer, so only one base layer ends
        // up on the map.
        if (!offlineMapLoaded) {
            mapView.addLayer(layerView);
        }
        mapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mapView.addMapViewEventListener(new MyMapViewEventListener());
        DebugLog.info(logTag, "MinZoom==" + mapView.getMaxZoomLevel());
    }

    /**
     * Rebuilds the numbered destination markers from infoList and restores the highlight on
     * whichever new marker sits at the same coordinates as the old highlighted one.
     */
    @Override
    public void showHedgePois(List<TransferCollectionInfo> infoList) {
        // The selection is remembered as an "x,y" text key because the overlay objects are
        // replaced below; an empty key means nothing was selected.
        String chooseMarker = "";
        if (selectedHedgeOverlay != null && selectedHedgeOverlay.size() != 0) {
            Point2D tempPoint2d = selectedHedgeOverlay.getItem(0).getPoint();
            chooseMarker = tempPoint2d.x + "," + tempPoint2d.y;
            DebugLog.info("TransferMapUpdate", "select  title=" + chooseMarker);
        }
        // Old overlays lose their label and items, so their draw method stops painting numbers
        // before new overlays are added.
        clearHedgeOverlays();
        hedgeOverlays.clear();
        Drawable shadow = getResources().getDrawable(R.mipmap.index_location_icon_6);
        int markerHeight = shadow.getIntrinsicHeight();
        boolean isMatch = false;
        // Each entry gets its own HedgeOverlay labelled with the entry's index, and
        // setOverlayMarker adds it to the map with one item.
        for (int i = 0; i < infoList.size(); i++) {
            Point2D point = PointUtil.createPointFromCoords(infoList.get(i).getX(), infoList.get(i).getY());
            HedgeOverlay overlay = new HedgeOverlay(shadow, String.valueOf(infoList.get(i).getIndex()), point);
            overlay.setMarkerHeight(markerHeight);
            hedgeOverlays.add(overlay);
            setOverlayMarker(overlay, infoList.get(i));
            String markerText = point.x + "," + point.y;
            // isMatch stops at the first overlay whose coordinates equal the saved key, so
            // duplicate coordinates highlight only one marker.
            if (isMatch == false && !"".equals(chooseMarker) && chooseMarker.equals(markerText)) {
                isMatch = true;
                selectedHedgeOverlay = overlay;
                if (selectedHedgeOverlay.size() > 0) {
                    Drawable chooseDrawable = getResources().getDrawable(R.mipmap.index_location_icon_5);
                    selectedHedgeOverlay.getItem(0).setMarker(chooseDrawable);
                }
            }
        }
        mapView.invalidate();
    }

    /**
     * Removes the route drawn by drawRoute: the polyline is removed and destroyed, and the icon
     * overlays are removed and forgotten.
     */
    @Override
    public void clearOverlay() {
        if (lineOverlay != null) {
            mapView.getOverlays().remove(lineOverlay);
            lineOverlay.destroy();
        }
        if (lineOverlays != null) {
            mapView.getOverlays().removeAll(lineOverlays);
            lineOverlays = null;
        }
    }


    /**
     * Hides the result sheet and, when using the online layer, removes and re-adds it if it has
     * not initialised, so the map tries loading tiles again.
     */
    @Override
    public void reloadWebView() {
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        DebugLog.info(logTag, "updateMapView==" + offlineMapLoaded + "   initlized=" + layerView.isInitialized());
        if (!offlineMapLoaded) {
            if (!layerView.isInitialized()) {
                mapView.removeLayer(layerView);
                mapView.addLayer(layerView);
                mapView.invalidate();
            }
        }
    }

    /**
     * Switching between start and destination mode unlocks map touches and clears the lettered
     * markers and the open sheet.
     */
    @Override
    public void setPoiType(int poiType) {
        selectMode = poiType;
        touchState = 1;
        clearPoiMarkers(true);
    }

    /**
     * Non-location path: may recenter or fit the view around both points.
     */
    public void showStartItem(OverlayItem overlayItem) {
        showStartOverlayItem(overlayItem, false);
    }

    public void showEndItem(OverlayItem overlayItem) {
        showEndOverlayItem(overlayItem, false);
    }

    /**
     * Turning hedge mode off clears all numbered markers and the highlight; in both directions the
     * start and destination markers and records are cleared.
     */
    @Override
    public void setHedgeStatus(boolean hedgeStatus) {
        DebugLog.info(logTag, "hedgeStatus......" + hedgeStatus);
        hedgeEnabled = hedgeStatus;
        if (hedgeStatus == false) {
            clearHedgeOverlays();
            if (selectedHedgeOverlay != null) {
                selectedHedgeOverlay.clear();
            }
            mapView.invalidate();
        }
        endOverlay.clear();
        endInfo = null;
        startOverlay.clear();
        startInfo = null;
    }

    @Override
    public Context getHostActivity() {
        return getActivity();
    }

    /**
     * type 0 clears the start, 1 clears the destination and restores the plain marker on the
     * highlighted hedge marker; any other value does nothing.
     */
    @Override
    public void clearSelectMarker(int type) {
        if (type == 0) {
            startInfo = null;
            if (startOverlay != null) startOverlay.clear();
        } else if (type == 1) {
            endInfo = null;
            if (endOverlay != null) endOverlay.clear();
            if (selectedHedgeOverlay != null && selectedHedgeOverlay.size() > 0) {
                Drawable chooseDrawable = getResources().getDrawable(R.mipmap.index_location_icon_6);
                selectedHedgeOverlay.getItem(0).setMarker(chooseDrawable);
            }
        }
    }

    /**
     * Unlike clearSelectMarker, any type other than 0 is treated as the destination, and the
     * overlay is also taken off the map.
     */
    @Override
    public void updateMarkerType(int type) {
        if (type == 0) {
            removeItemizedOverlay(startOverlay);
            startInfo = null;
        } else {
            removeItemizedOverlay(endOverlay);
            endInfo = null;
        }
    }


    /**
     * Routes map gestures: a tap starts a point search unless touches are locked, and a long press
     * closes an expanded sheet.
     */
    private class MyMapViewEventListener implements MapView.MapViewEventListener {

        @Override
        public void mapLoaded(MapView mapView) {

        }

        /**
         * touchState 0 is set after a point is chosen, so further taps are ignored until
         * setPoiType resets it.
         */
        @Override
        public void touch(MapView mapView) {
            if (touchState != 0) {
                showCurrentLocationPoi();
            }
        }

        @Override
        public void longTouch(MapView mapView) {
            if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }

        @Override
        public void move(MapView mapView) {
        }

        @Override
        public void moveStart(MapView mapView) {
        }

        @Override
        public void moveEnd(MapView mapView) {
        }

        @Override
        public void zoomEnd(MapView mapView) {
            DebugLog.info(logTag,  "zoomLevel==" + mapView.getZoomLevel());
        }

        @Override
        public void zoomStart(MapView mapView) {
        }

    }


    /**
     * An itemized overlay that also paints its label text next to its marker, used for numbered
     * destinations.
     */
    private class HedgeOverlay extends DefaultItemizedOverlay {
        private String label;
        private Point2D point;
        /**
         * Pixel height of the marker drawable, used to place the text over the marker's upper
         * part; 0 until setMarkerHeight is called.
         */
        private int markerHeight = 0;
        public HedgeOverlay(Drawable defaultMarker) {
            super(defaultMarker);
        }

        public HedgeOverlay(Drawable defaultMarker, String label, Point2D point) {
            this(defaultMarker);
            this.label = label;
            this.point = point;
        }


        private void setMarkerHeight(int markerHeight) {
            this.markerHeight = markerHeight;
        }

        /**
         * Draws the marker first, then the label in white at a pixel offset from the projected
         * point.
         */
        @Override
        public void draw(Canvas canvas, MapView mapView, boolean shadow) {
            super.draw(canvas, mapView, shadow);
            // clearHedgeOverlays sets label to null, so cleared overlays draw nothing further.
            if (label == null) return;
            Paint paint = new Paint();
            Point point = mapView.getProjection().toPixels(this.point, null);
            paint.setTextSize(DensityUtil.dp2px(getHostActivity(), 12.0f));
            DebugLog.debug("DensityUtil", "  textSize=" + paint.getTextSize());
            // Single-character labels are shifted further right (4.6dp) than longer ones (1.3dp)
            // so digits sit roughly centred.
            float extraSpacing = (label.length() > 1) ? 1.3f : 4.6f;
            int spacing = DensityUtil.dp2px(getHostActivity(), extraSpacing);
            int extraHeight = DensityUtil.dp2px(getHostActivity(), 1.3f);
            paint.setStrokeWidth(0.8f);
            paint.setColor(Color.WHITE);
            int textX = point.x + spacing;
            // Integer maths: with markerHeight 60 the baseline is 40px above the point plus 1.3dp;
            // with 61 it is 122/3 = 40 as well.
            int textY = point.y - (markerHeight * 2 / 3) + extraHeight;
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawText(label, textX, textY, paint);
        }

    }

    /**
     * Records where the map was touched, in map coordinates, unless touches are locked.
     */
    private class TouchOverlay extends Overlay {
        @Override
        public boolean onTouchEvent(MotionEvent event, MapView mapView) {
            DebugLog.info("map_click", "TouchOverlay...............==");
            if (SuperMapFragment.this.touchState == 0) return false;
            float x = event.getX();
            float y = event.getY();
            SuperMapFragment.this.touchedPoint = mapView.getProjection().fromPixels(Math.round(x), Math.round(y));
            // Returning false leaves the event for the map so panning, zooming and the touch
            // callback still run.
            return false;
        }
    }

    /**
     * Marks the tapped point as start or destination depending on selectMode, then asks the
     * presenter for nearby points off the main thread.
     */
    private void showCurrentLocationPoi() {
        EventBus.getDefault().post(new PoiMapClickEvent());
        OverlayItem overlayItem = new OverlayItem(touchedPoint, "", "");
        // Uses touchedPoint as stored by TouchOverlay; startInfo and endInfo are not updated here,
        // only the marker.
        if (selectMode == 0) { //出发点
            showStartItem(overlayItem);
        } else { //目的地
            showEndItem(overlayItem);
        }
        // currentLocation is assigned on this worker thread and later read by showPoiList for
        // distance calculation.
        new Thread(new Runnable(){
            @Override
            public void run() {
                currentLocation = PointUtil.createPointFromCoords(touchedPoint.x, touchedPoint.y);
                presenter.updateLocation(currentLocation, hedgeEnabled);
            }

        }).start();
    }

    /**
     * Each compass angle is turned into a rotated copy of the arrow bitmap, and observeOn moves
     * applyDirectionBitmap to the main thread because it touches the view.
     */
    private void startRotationUpdates() {
        final Matrix rotateMatrix = new Matrix();
        rotationDisposable = rotationSubject
                .map(angle -> rotateDirectionBitmap(rotateMatrix, angle))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyDirectionBitmap);
    }

    /**
     * The one Matrix is reused for every emission and reset by setRotate each time.
     */
    private Bitmap rotateDirectionBitmap(Matrix rotateMatrix, Float angle) {
        // Adds 180 degrees and wraps values above 360: 200 becomes 380 then 20, 90 becomes 270,
        // and 180 stays 360.
        float newAngle = angle + 180;
        if (newAngle > 360) {
            newAngle = newAngle - 360;
        }
        rotateMatrix.setRotate(0);
        rotateMatrix.setRotate(newAngle);
        // Builds a new bitmap at full source size with filtering enabled; directionBitmap itself
        // is never altered.
        return Bitmap.createBitmap(directionBitmap, 0, 0, directionBitmap.getWidth(), directionBitmap.getHeight(), rotateMatrix, true);
    }

    /**
     * Swaps the arrow image on the location overlay and redraws.
     */
    private void applyDirectionBitmap(Bitmap newBitmap) {
        locationOverlay.setBitmap(newBitmap);
        mapView.invalidate();
    }


    /**
     * With location permission granted but GPS off, only the settings dialog is shown; otherwise
     * it recenters on the last known location if there is one.
     */
    private void onLocationClicked() {
        if (PermissionUtil.checkLocationGranted(getActivity())) {
            if (!GpsHelper.isGpsEnabled(getActivity())) {
                showGpsDialog();
                return;
            }
        }
        // Without permission the GPS check is skipped and the code falls through to this check.
        if (locationInfo == null) return;
        moveToLocation();
    }

    /**
     * Always uses zoom level 4, the same level as the initial view.
     */
    private void moveToLocation() {
        mapView.getController().setZoom(4);
        Point2D center = PointUtil.createPoint(locationInfo.getX(), locationInfo.getY());
        mapView.getController().setCenter(center);
        mapView.invalidate();
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Minimum heading change in degrees needed to redraw the arrow.
     */
    private static final float ANGLE_THRESHOLD = 3.5f;

    /**
     * Uses only values[0] as the heading; empty or null readings are ignored.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event != null && !ArrayUtils.isEmpty(event.values)) {
            float newAngle = event.values[0];
            // Example: with lastHeading 10, a reading of 12 (diff 2) is ignored and 15 (diff 5) is
            // accepted; 359 against 1 gives a diff of 358 and is accepted.
            if (Math.abs(lastHeading - newAngle) > ANGLE_THRESHOLD) {
                lastHeading = newAngle;
                onHeadingChanged(newAngle);
            }
        }
    }

    /**
     * Queues the angle only once a location point exists, adding the location overlay back to the
     * map if it was removed.
     */
    private void onHeadingChanged(float angle) {
        if (locationOverlay.getData() == null) return;
        if (!mapView.getOverlays().contains(locationOverlay)) {
            mapView.getOverlays().add(locationOverlay);
        }
        rotationSubject.onNext(angle);
    }

    /**
     * Asks the user to turn on GPS; confirm opens system settings, cancel just closes.
     */
    private void showGpsDialog() {
        new AlertDialog.Builder(getActivity(), 3).setTitle("")
                .setMessage(getResources().getString(R.string.please_open_gps))
                .setPositiveButton(getResources().getString(R.string.dialog_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                GpsHelper.openGpsSettings(getActivity());
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.dialog_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
    }


    /**
     * Clears and removes the overlay only when it holds items, but always redraws the map.
     */
    private void removeItemizedOverlay(DefaultItemizedOverlay itemizedOverlay) {
        if (itemizedOverlay.size() != 0) {
            itemizedOverlay.clear();
            mapView.getOverlays().remove(itemizedOverlay);
        }
        mapView.invalidate();
    }


    /**
     * 缩放地图，使范围显示出来
     */
    private void zoomToFitRoute() {
        // Fits the view to the start and destination points and then zooms out one more level;
        // returns at once unless both are set.
        DebugLog.info(logTag, "zoomLevel==" + (startInfo == null) + "  endPoint=" + (endInfo == null));
        if (startInfo == null || endInfo == null) return;
        Point2D point = PointUtil.createPoint(startInfo.getX(), startInfo.getY());
        Point2D point2 = PointUtil.createPoint(endInfo.getX(), endInfo.getY());
        java.util.List<Point2D> geoPoints = new ArrayList<>();
        geoPoints.add(point);
        geoPoints.add(point2);
        // The box spans exactly the two points, so without the extra zoom-out they would sit on
        // the screen edge.
        BoundingBox viewBondingBox = BoundingBox.calculateBoundingBoxGeoPoint(geoPoints);
        DebugLog.info(logTag, "viewBondingBox==" + viewBondingBox.getLeft() + "    top=" + viewBondingBox.getTop() + "  right==" + viewBondingBox.getRight() + "  bottom==" + viewBondingBox.getBottom() + " zoom==" + mapView.getZoomLevel());
        mapView.setViewBounds(viewBondingBox);
        DebugLog.info(logTag, "zoomLevel==" + mapView.getZoomLevel());
        int zoomLevel = mapView.getZoomLevel();
        // Example: if setViewBounds lands on level 7 the final level is 6.
        mapView.getController().setZoom(zoomLevel - 1);
        mapView.invalidate();
        DebugLog.info(logTag, "zoomLevel2==" + mapView.getZoomLevel() + "      maxZoom==" + mapView.getMaxZoomLevel());
    }

    /**
     * Shared by the start-marker paths: adds startOverlay to the map if needed and replaces its
     * single item.
     */
    private void showStartOverlayItem(OverlayItem firstOverlayItem, boolean isLocation) {
        if (!mapView.getOverlays().contains(startOverlay)) {
            mapView.getOverlays().add(startOverlay);
        }
        if (startOverlay.size() != 0) {
            startOverlay.clear();
        }
        // A null item leaves the overlay empty, so the start marker is cleared without moving the
        // view.
        if (firstOverlayItem == null) return;
        startOverlay.addItem(firstOverlayItem);
        // Location-driven markers only redraw and never move the camera.
        if (isLocation) {
            mapView.invalidate();
            return;
        }
        // With no destination yet the view centres on the new start; with both set, zoomToFitRoute
        // then frames both.
        if (endInfo == null) {
            mapView.getController().setZoom(4);
            mapView.getController().setCenter(firstOverlayItem.getPoint());
        }
        mapView.invalidate();
        zoomToFitRoute();
    }

    private void showEndOverlayItem(OverlayItem endOverlayItem, boolean isLocation) {
        if (!mapView.getOverlays().contains(endOverlay)) {
            mapView.getOverlays().add(endOverlay);
        }
        if (endOverlay.size() != 0) {
            endOverlay.clear();
        }
        if (endOverlayItem == null) return;
        endOverlay.addItem(endOverlayItem);
        if (isLocation) {
            mapView.invalidate();
            return;
        }
        if (startInfo == null) {
            mapView.getController().setZoom(4);
            mapView.getController().setCenter(endOverlayItem.getPoint());
        }
        mapView.invalidate();
        zoomToFitRoute();
    }

    /**
     * Puts exactly one marker at data's coordinates into overlay, adding the overlay to the map
     * first if missing.
     */
    private void setOverlayMarker(DefaultItemizedOverlay overlay, TransferCollectionInfo data) {
        OverlayItem overlayItem = new OverlayItem(PointUtil.createPointFromCoords(data.getX(), data.getY()), "", "");
        if (!mapView.getOverlays().contains(overlay)) {
            mapView.getOverlays().add(overlay);
        }
        if (overlay.size() != 0) {
            overlay.clear();
        }
        overlay.addItem(overlayItem);
    }

    /**
     * Restores the plain marker on the old highlight, highlights the hedge overlay whose label
     * equals the record's index, and removes the single destination marker.
     */
    private void selectHedgeMarker(TransferCollectionInfo doubleTransferInfo) {
        if (selectedHedgeOverlay != null && selectedHedgeOverlay.size() > 0) {
            Drawable chooseDrawable = getResources().getDrawable(R.mipmap.index_location_icon_6);
            selectedHedgeOverlay.getItem(0).setMarker(chooseDrawable);
        }
        DebugLog.info("TransferMapUpdate", "select  index=" + doubleTransferInfo.getIndex());
        // Labels are compared as text, so index 3 matches only label "3"; no match leaves nothing
        // highlighted.
        for (HedgeOverlay overlay : hedgeOverlays) {
            if (!String.valueOf(doubleTransferInfo.getIndex()).equals(overlay.label)) continue;
            if (overlay.size() > 0) {
                Drawable chooseDrawable = getResources().getDrawable(R.mipmap.index_location_icon_5);
                overlay.getItem(0).setMarker(chooseDrawable);
            }
            selectedHedgeOverlay = overlay;
            // In hedge mode the destination is shown by the highlighted numbered marker, so the
            // separate end marker is taken off.
            removeItemizedOverlay(endOverlay);
            break;
        }
    }

    /**
     * Only the first entry is checked: when its selectDistance is 15 or less it is auto-selected
     * and the sheet hidden; otherwise the sheet opens.
     */
    private void updateHedgeSelection(List<TransferCollectionInfo> infoList, boolean isLocation) {
        if (isLocation) {
            expandBottomSheet();
            return;
        }
        // At i == 1 the i > 0 test ends the loop, and an empty list ends it at i == 0, both by
        // expanding the sheet.
        for (int i = 0; ; i++) {
            if (i >= infoList.size() || i > 0) {
                expandBottomSheet();
                break;
            }
            TransferCollectionInfo data = infoList.get(i);
            DebugLog.info(logTag, i + "--distance==" + data.getDistance());
            if (data.getSelectDistance() <= 15) {
                selectTransferInfo(data, true);
                hideBottomSheet();
                break;
            }
        }
        mapView.invalidate();
    }

    /**
     * Marks up to five results with the lettered overlays and opens the sheet, unless the nearest
     * result is within 15 and is auto-selected.
     */
    private void updateNonHedgeList(List<TransferCollectionInfo> infoList, boolean isLocation) {
        if (isLocation) {
            expandBottomSheet();
            return;
        }
        // i > 4 caps the loop at the five entries held by iconOverlays; a list of 3 fills overlays
        // 0 to 2 and then expands.
        for (int i = 0; ; i++) {
            if (i >= infoList.size() || i > 4) {
                expandBottomSheet();
                break;
            }
            TransferCollectionInfo data = infoList.get(i);
            DebugLog.info(logTag, i + "--distance==" + data.getDistance());
            // Only index 0 can auto-select; the distance was set in metres from currentLocation by
            // showPoiList and the list sorted, so this is the nearest result.
            if (i == 0 && data.getDistance() <= 15) {
                selectTransferInfo(data, true);
                hideBottomSheet();
                break;
            }
            // Reached for index 0 only when it is further than 15, so that entry still gets marker
            // a.
            setOverlayMarker((DefaultItemizedOverlay)iconOverlays.get(i), data);
        }
        mapView.invalidate();
    }

    /**
     * Commits a chosen record as start or destination, locks map touches and announces the choice
     * on the event bus.
     */
    private void selectTransferInfo(TransferCollectionInfo data, boolean isAutoSet) {
        // Blocks further taps from replacing the choice until setPoiType sets touchState back to
        // 1.
        touchState = 0;
        hideBottomSheet();
        OverlayItem overlayItem = new OverlayItem(PointUtil.createPoint(data.getX(), data.getY()), "", "");
        if (selectMode == 0) {//出发点
            startInfo = data;
            showStartItem(overlayItem);
        } else {//目的地
            endInfo = data;
            if (hedgeEnabled) {
                selectHedgeMarker(data);
            } else {//单个目的地
                showEndItem(overlayItem);
            }

        }
        // isAutoSet is true for automatic picks from the distance checks and false when the user
        // taps a list button.
        PoiSettingEvent checkEvent = new PoiSettingEvent(data, selectMode, isAutoSet);
        EventBus.getDefault().post(checkEvent);
    }

    /**
     * Stores the device location for the locate button and moves the arrow overlay to it; this
     * also lets onHeadingChanged start rotating the arrow.
     */
    @Override
    public void showLocation(TransferCollectionInfo locationInfo) {
        this.locationInfo = locationInfo;
        if (!mapView.getOverlays().contains(locationOverlay)) {
            mapView.getOverlays().add(locationOverlay);
        }
        Point2D item = PointUtil.createPoint(locationInfo.getX(), locationInfo.getY());
        locationOverlay.setData(item);
        mapView.invalidate();
    }

    /**
     * Builds a one-entry list for the tapped point, named from GetLocationListUtil, used when a
     * search returns nothing.
     */
    private List buildCurrentLocationList() {
        List<TransferCollectionInfo> infoList = new ArrayList<>();
        Point2D point2D = PointUtil.createPointFromCoords((touchedPoint).x, (touchedPoint).y);
        TransferCollectionInfo collectionInfo = new TransferCollectionInfo();
        RealmList nameList = GetLocationListUtil.getSelectedLocationNames();
        collectionInfo.setNameList(nameList);
        collectionInfo.setName(GetLocationListUtil.joinNames(nameList));
        collectionInfo.setX(point2D.getX());
        collectionInfo.setY(point2D.getY());
        infoList.add(collectionInfo);
        return infoList;
    }

    /**
     * Fills the sheet list and map markers with search results, falling back to the tapped point
     * itself when the list is null or empty.
     */
    @Override
    public void showPoiList(List<TransferCollectionInfo> datas) {
        DebugLog.info(logTag, "datas==" + (datas == null));
        clearPoiMarkers(false);
        boolean isLocation = false;
        // isLocation makes the update methods just open the sheet without auto-selecting or
        // placing lettered markers.
        if (datas == null || datas.isEmpty()) {
            datas = buildCurrentLocationList();
            isLocation = true;
        }
        // Distances and sorting are skipped in hedge destination mode, so numbered results keep
        // the presenter's order.
        if (!(hedgeEnabled && selectMode == 1)) {
            // GeoPoint takes latitude first, so Y is passed before X here and below;
            // distanceToAsDouble gives metres, truncated to int.
            GeoPoint gp1 = new GeoPoint(currentLocation.getY(), currentLocation.getX());
            for (TransferCollectionInfo info : datas) {
                GeoPoint gp2 = new GeoPoint(info.getY(), info.getX());
                double distance = gp1.distanceToAsDouble(gp2);
                info.setDistance((int) distance);
            }
            Collections.sort(datas, pointComparator);
        }

        // The adapter and its click listener are created on the first result set only; later calls
        // just swap the data and index display.
        if (poiAdapter == null) {
            poiAdapter = new TransferPoiInfoAdapter(datas, getActivity(), mapType, selectMode);
            poiAdapter.setShowIndex(hedgeEnabled);
            poiAdapter.setListener(new TransferPoiInfoAdapter.OnBtnClickListener() {
                @Override
                public void onButtonClick(TransferCollectionInfo info, int position, int type) {
                    TransferCollectionInfo data = info;
                    DebugLog.info(logTag, "addMarker  itemClick==");
                    clearPoiMarkers(false);
                    selectTransferInfo(data, false);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            });
            poiListView.setAdapter(poiAdapter);
        } else {
            poiAdapter.setShowIndex(hedgeEnabled);
            poiAdapter.updateData(datas, selectMode);
        }
        // Hedge destination mode uses the numbered path; start mode and single-destination mode
        // use the lettered path.
        if (hedgeEnabled && selectMode == 1) {
            updateHedgeSelection(datas, isLocation);
        } else {
            updateNonHedgeList(datas, isLocation);
        }
    }


    // 地图标记联动
    @Override
    public void addMarker(TransferCollectionInfo data, int hedgeStatus, boolean isLocation) {
        DebugLog.info(logTag, "hedgeStatus......" + hedgeStatus + "  isLocation=" + isLocation);
        // hedgeStatus selects start (0) or destination (any other value), not hedge mode. The
        // location path draws the marker only, without clearing markers, locking touches or moving
        // the view.
        if (isLocation) {
            OverlayItem overlayItem = new OverlayItem(PointUtil.createPoint(data.getX(), data.getY()), "", "");
            if (hedgeStatus == 0) {//出发点
                startInfo = data;
                showStartOverlayItem(overlayItem, isLocation);
            } else {//目的地
                endInfo = data;
                showEndOverlayItem(overlayItem, isLocation);
            }
        } else {
            // A non-location marker clears the lettered markers and sheet, locks touches and may
            // move the view to frame the route.
            clearPoiMarkers(true);
            DebugLog.info(logTag, "addMarker==" + hedgeStatus);
            OverlayItem overlayItem = new OverlayItem(PointUtil.createPoint(data.getX(), data.getY()), "", "");
            touchState = 0;
            if (hedgeStatus == 0) {//出发点
                startInfo = data;
                showStartOverlayItem(overlayItem, isLocation);
            } else {//目的地
                endInfo = data;
                // In hedge mode the destination is shown by highlighting the matching numbered
                // marker instead of the end marker.
                if (hedgeEnabled) {
                    selectHedgeMarker(data);
                } else {//单个目的地
                    showEndOverlayItem(overlayItem, isLocation);
                }

            }
        }

    }

    /**
     * Swaps the start and destination records and redraws each marker, removing the overlay of
     * whichever side is now empty.
     */
    @Override
    public void refreshMarkers() {
        TransferCollectionInfo temp = new TransferCollectionInfo();
        // The three assignments swap startInfo and endInfo.
        temp = startInfo;
        startInfo = endInfo;
        endInfo = temp;
        if (startInfo == null) {
            removeItemizedOverlay(startOverlay);
        } else {
            OverlayItem overlayItem = new OverlayItem(PointUtil.createPoint(startInfo.getX(), startInfo.getY()), "", "");
            showStartItem(overlayItem);
        }
        if (endInfo == null) {
            removeItemizedOverlay(endOverlay);
        } else {
            OverlayItem overlayItem = new OverlayItem(PointUtil.createPoint(endInfo.getX(), endInfo.getY()), "", "");
            showEndItem(overlayItem);
        }
    }

    /**
     * Re-reads the offline map record and shows its update time; the map layer itself is not
     * reloaded here.
     */
    @Override
    public void refreshMap() {
        DebugLog.info(logTag, "updateTimeInfo==2");
        MbtilesMapInfoHelper fileHelper = new MbtilesMapInfoHelper(getActivity());
        MbtilesMapInfo mapInfo = fileHelper.getMapInfo(mapType);
        if (mapInfo == null) return;
        updateTimeView.setText(getString(R.string.map_update_time) + mapInfo.getLastUpdate());
    }

    /**
     * needTransfer true shows the telecom label; otherwise debug builds also show it and other
     * builds show the traffic source label.
     */
    @Override
    public void setWalkOnly(boolean needTransfer) {
        if (needTransfer) {
            dataSourceView.setText(getString(R.string.telecom_support_transfer));
        } else {
            String source = !GuideApplication.debugEnabled ? getString(R.string.traffic_source_label) : getString(R.string.telecom_support_transfer);
            dataSourceView.setText(source);
        }
    }

    /**
     * Adds a route line and its icons and fits the view to start and destination; both arguments
     * must be non-null or nothing is drawn.
     */
    @Override
    public void drawRoute(LineOverlay polylineOverlay, List<Overlay> iconOverlays) {
        // References are kept so clearOverlay can take this route off the map later.
        if (polylineOverlay == null || iconOverlays == null) return;
        lineOverlay = polylineOverlay;
        lineOverlays = iconOverlays;
        mapView.getOverlays().add(lineOverlay);
        mapView.getOverlays().addAll(iconOverlays);
        mapView.invalidate();
        zoomToFitRoute();
    }

    /**
     * Null-checked so it is harmless before bindViews has run.
     */
    private void hideBottomSheet() {
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * Opens the result sheet fully; no-op if already expanded.
     */
    private void expandBottomSheet() {
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Empties every numbered overlay and clears its label so draw stops painting its number.
     */
    public void clearHedgeOverlays() {
        for (HedgeOverlay overlay : hedgeOverlays) {
            overlay.label = null;
            overlay.clear();
        }
    }

    /**
     * clearSelect also closes an expanded sheet; either way the five lettered markers are emptied
     * and the map redrawn.
     */
    @Override
    public void clearPoiMarkers(boolean clearSelect) {
        if (clearSelect && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        // Items are only cleared; the overlays stay attached so setOverlayMarker can refill them.
        for (Object object : iconOverlays) {
            DefaultItemizedOverlay overlay = (DefaultItemizedOverlay)object;
            if (overlay.size() != 0) {
                overlay.clear();
            }
        }
        mapView.invalidate();
    }
}
