/*
 * Runs the route-planning map screen. It picks a base map for the current language: a downloaded
 * MBTiles file when one is complete, otherwise a network layer. It then creates a presenter that
 * drives the screen through the view methods: start and end markers, bus and transfer markers,
 * route and arrow overlays, and the camera. Compass headings from the sensor manager are filtered
 * and fed into a subject. The subject rotates the location icon and applies it on the main thread.
 * Focusing a bus or transfer marker opens a popup window, and map movement or zoom repositions it.
 */
package com.nordatec.dsat.transfer.fragment.routeplan;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.dao.helper.MbtilesMapInfoHelper;
import com.nordatec.dsat.entity.MbtilesMapInfo;
import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.sensor.MySensorManager;
import com.nordatec.dsat.supermap.LocationOverlay;
import com.nordatec.dsat.util.FileDownLoadUtil;
import com.nordatec.dsat.util.LocaleManagerUtil;
import com.nordatec.dsat.util.PointUtil;
import com.nordatec.dsat.view.SuperMapMarkerWindow;
import com.torrerio.imobilelite.maps.BoundingBox;
import com.torrerio.imobilelite.maps.CoordinateReferenceSystem;
import com.torrerio.imobilelite.maps.DefaultItemizedOverlay;
import com.torrerio.imobilelite.maps.ItemizedOverlay;
import com.torrerio.imobilelite.maps.LayerView;
import com.torrerio.imobilelite.maps.MBTilesLayerView;
import com.torrerio.imobilelite.maps.MapView;
import com.torrerio.imobilelite.maps.Overlay;
import com.torrerio.imobilelite.maps.OverlayItem;
import com.torrerio.imobilelite.maps.Point2D;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

/**
 * Serves both as the presenter's view and as the sensor listener that startHeadingUpdates
 * registers with MySensorManager.
 */
public class RoutePlanMapFragment extends Fragment implements RoutePlanMapContract.RoutePlanBaseView, SensorEventListener {
    private static final String TAG = "RoutePlanMapFragment";

    /**
     * Created last in initViews, after every view and overlay exists, so presenter.start can call
     * back into any view method.
     */
    private RoutePlanMapContract.RoutePlanBasePresenter presenter;
    private MapView mapView;
    /**
     * Service address for the network layerView; it stays empty until initViews reads it.
     */
    private String mapUrl = "";

    private DefaultItemizedOverlay startOverlay;
    private DefaultItemizedOverlay endOverlay;
    private DefaultItemizedOverlay busOverlay;
    private DefaultItemizedOverlay changeOverlay;
    private LayerView layerView;
    private TextView viewById;
    private SuperMapMarkerWindow markerWindow;

    /**
     * Vertical offset given to the marker window; it is zero until the runnable posted in
     * initViews computes it after layout.
     */
    private int windowOffset;

    private LocationOverlay locationOverlay;


    /**
     * Unrotated source image for the location marker. Every rotation derives a new bitmap from it,
     * and onDestroyView recycles it.
     */
    private Bitmap directionBitmap;


    private Disposable rotationDisposable;
    private TextView tvDataSource;
    private TextView tvCopyright;
    /**
     * True when showOfflineMap added an offline tile layer; then layerView is never added and
     * reloadLayerIfUninitialised does nothing.
     */
    private boolean networkMap = false;
    //之前添加的覆盖物
    private List routeItems = new ArrayList();
    //之前添加的覆盖物
    private List trafficItems = new ArrayList();
    /**
     * 上一次的方向值
     */
    private float lastHeading = 0f;

    /**
     * Carries headings from pushHeading to the rotation chain subscribed in startRotation.
     */
    private PublishSubject<Float> rotationSubject = PublishSubject.create();

    public RoutePlanMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_route_plan, container, false);
        initViews(rootView);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        // Assumes initViews ran, since presenter, endOverlay and startOverlay are used without
        // null checks. Headings are unregistered first so no new sensor events arrive during
        // teardown. Exceptions from destroying the map are printed instead of escaping the
        // lifecycle callback.
        super.onDestroyView();
        stopHeadingUpdates();
        if (locationOverlay != null) {
            locationOverlay.destroy();
        }
        presenter.destroy();
        endOverlay.destroy();
        startOverlay.destroy();
        routeItems.clear();
        if (rotationDisposable != null && !rotationDisposable.isDisposed()) {
            rotationDisposable.dispose();
        }
        if (directionBitmap != null) {
            directionBitmap.recycle();
        }
        try {
            if (mapView != null) {
                mapView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }


    private void initViews(View rootView) {
        mapUrl = PointUtil.getMapServiceUrl(getActivity());
        viewById = rootView.findViewById(R.id.tv_update_map_time);
        //地图版权
        tvCopyright = rootView.findViewById(R.id.tv_copyright);
        mapView = rootView.findViewById(R.id.super_map);
        initOverlays();
        //显示离线地图
        networkMap = showOfflineMap();
        layerView = new LayerView(getActivity().getBaseContext());
        layerView.setURL(mapUrl);
        layerView.setBackgroundColor(getContext().getResources().getColor(R.color.color_map));
        CoordinateReferenceSystem coordinateReferenceSystem = new CoordinateReferenceSystem();
        // EPSG 4326 is WGS 84 longitude and latitude, the system used for the points built with
        // PointUtil.createPoint.
        coordinateReferenceSystem.wkid = 4326;
        layerView.setCRS(coordinateReferenceSystem);
        // TouchOverlay returns false from onTouchEvent, so touches are never consumed here and
        // reach the map and the other overlays.
        TouchOverlay touchOverlay = new TouchOverlay();
        mapView.getOverlays().add(touchOverlay);

        mapView.getController().setZoom(4);
        // Initial camera at zoom 4, centred on x 113.549327 and y 22.214907.
        mapView.getController().setCenter(PointUtil.createPoint(113.549327, 22.214907));
        mapView.setClickable(true);
        //不展示官方地图放大按钮
        mapView.setBuiltInZoomControls(false);
        if (!networkMap) {
            mapView.addLayer(layerView);
        }
        // The runnable executes after layout, when the window frame can be measured. markerWindow
        // is assigned synchronously below, so it is already set when run executes.
        mapView.post(new Runnable() {
            @Override
            public void run() {
                windowOffset = computeStatusBarOffset();
                markerWindow.setYOffset(windowOffset);
            }
        });
        // Built with windowOffset still 0; the posted runnable corrects the offset later.
        markerWindow = new SuperMapMarkerWindow(rootView, windowOffset);
        mapView.addMapViewEventListener(new MyMapViewEventListener());
        tvDataSource = rootView.findViewById(R.id.tv_data_source);
        tvDataSource.setText(getString(R.string.traffic_source_label));
        // Subscribes to the subject before the presenter starts. A PublishSubject drops values
        // that are pushed before anyone subscribes.
        startRotation();
        presenter = new RoutePlanMapPresenter(this);
        presenter.start();
    }

    private void initOverlays() {
        locationOverlay = new LocationOverlay();
        // Placed above the bus and transfer overlays, which use z-index 20.
        locationOverlay.setZIndex(30);

        directionBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_direction_location);
        locationOverlay.setBitmap(directionBitmap);
        Drawable startDrawable = getResources().getDrawable(R.drawable.ptp_location_icon_2);
        Drawable endDrawable = getResources().getDrawable(R.drawable.ptp_location_icon_3);

        startOverlay = new DefaultItemizedOverlay(startDrawable);
        endOverlay = new DefaultItemizedOverlay(endDrawable);

        Drawable busDrawable = getResources().getDrawable(R.drawable.ptp_location_icon_bus);
        Drawable changeDrawable = getResources().getDrawable(R.drawable.ptp_location_icon_change);

        busOverlay = new DefaultItemizedOverlay(busDrawable);
        changeOverlay = new DefaultItemizedOverlay(changeDrawable);
        busOverlay.setZIndex(20);
        changeOverlay.setZIndex(20);
        // Both marker overlays share one behaviour: focusing an item opens the popup window for
        // it.
        changeOverlay.setOnFocusChangeListener(new SelectedOverlay());
        busOverlay.setOnFocusChangeListener(new SelectedOverlay());
    }


    private void startRotation() {
        // A single Matrix is reused for every emission. rotateBitmap resets it each time, so no
        // earlier rotation carries over. Rotated bitmaps reach applyRotatedBitmap on the main
        // thread.
        final Matrix matrix = new Matrix();
        rotationDisposable = rotationSubject.map(heading -> rotateBitmap(matrix, heading))
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(bitmap -> applyRotatedBitmap(bitmap));
    }

    /**
     * rotateBitmap
     *
     * @param matrix:加工图片的操作矩阵
     * @param heading:和正北之间的夹角
     * @return :加工好的bitmap
     */
    private Bitmap rotateBitmap(Matrix matrix, Float heading) {
        // Turns the icon by the heading plus 180 and wraps values above 360. For example, 200
        // becomes 380, then 20; 90 becomes 270; a result of exactly 360 stays 360, which is the
        // same turn as 0. The matrix is reset before the new rotation, and filtering smooths the
        // rotated image.
        heading = heading + 180;
        if (heading > 360) {
            heading -= 360;
        }
        matrix.setRotate(0);
        matrix.setRotate(heading);
        return Bitmap.createBitmap(directionBitmap, 0, 0, directionBitmap.getWidth(), directionBitmap.getHeight(), matrix, true);
    }


    /**
     * applyRotatedBitmap
     *
     * @param bitmap：加工好的bitmap
     */
    private void applyRotatedBitmap(Bitmap bitmap) {
        DebugLog.info(TAG, "normalSensorData    print bitmap");
        // Swaps in the latest rotated icon; invalidate makes the map redraw with it.
        locationOverlay.setBitmap(bitmap);
        mapView.invalidate();

    }

    private boolean showOfflineMap() {
        // Returns true only when map info exists for the current language, the file checks as
        // complete, and the helper reports it downloaded. The tile file is then read from the
        // supermap folder under the external files path. The update-time label is set whenever
        // info exists, even if the file isn't usable.
        int languageIndex = LocaleManagerUtil.getLanguageIndex(getActivity());
        MbtilesMapInfoHelper mapInfoHelper = new MbtilesMapInfoHelper(getActivity());
        MbtilesMapInfo mapInfo = mapInfoHelper.getMapInfo(languageIndex);
        if (mapInfo == null) {
            return false;
        }
        viewById.setText(getString(R.string.map_update_time) + mapInfo.getLastUpdate());
        if (FileDownLoadUtil.isMapFileComplete(mapInfo) && mapInfoHelper.isDownloaded(languageIndex)) {
            String filePath = GuideApplication.getExternalFilesPath() + "/supermap/";
            MBTilesLayerView tilesLayerView = new MBTilesLayerView(getActivity(), filePath + mapInfo.getFileName());
            tilesLayerView.setBackgroundColor(getResources().getColor(R.color.color_map));
            mapView.addLayer(tilesLayerView);
            return true;
        } else {
            return false;
        }
    }

    private int computeStatusBarOffset() {
        // Takes the content view's top minus the top of the visible window frame. For example,
        // content top 0 and frame top 63 give -63. If the activity or a view is missing, the
        // NullPointerException is swallowed and 0 is returned.
        int windowOffsetY = 0;
        try {
            Window win = getActivity().getWindow();
            Rect visibleRect = new Rect();
            mapView.getWindowVisibleDisplayFrame(visibleRect);
            int visibleContentTop = visibleRect.top;
            int contentTop = win.findViewById(Window.ID_ANDROID_CONTENT).getTop();
            windowOffsetY = contentTop - visibleContentTop;
        } catch (NullPointerException e) {
        }

        return windowOffsetY;
    }

    @Override
    public void startHeadingUpdates() {
        // Registers this fragment with MySensorManager, so onSensorChanged starts getting
        // headings; stopHeadingUpdates undoes this.
        MySensorManager.getInstance(getActivity().getApplicationContext()).registerListener(this);
    }

    @Override
    public void stopHeadingUpdates() {
        // Also called from onDestroyView, so it relies on the fragment still being attached to an
        // activity there.
        MySensorManager.getInstance(getActivity().getApplicationContext()).unregisterListener(this);
    }

    @Override
    public void showEndPoint(OverlayItem item) {
        // Adds the end overlay to the map only once and keeps at most one item in it. Each call
        // replaces the marker and recentres the map on it at zoom 4.
        if (!mapView.getOverlays().contains(endOverlay)) {
            mapView.getOverlays().add(endOverlay);
        }
        if (endOverlay.size() != 0) {
            endOverlay.clear();
        }
        endOverlay.addItem(item);
        mapView.getController().setZoom(4);
        mapView.getController().setCenter(item.getPoint());
        mapView.invalidate();
    }

    @Override
    public void showStartPoint(OverlayItem item) {
        // Same single-marker handling as showEndPoint, applied to the start overlay.
        if (!mapView.getOverlays().contains(startOverlay)) {
            mapView.getOverlays().add(startOverlay);
        }
        if (startOverlay.size() != 0) {
            startOverlay.clear();
        }
        startOverlay.addItem(item);
        mapView.getController().setZoom(4);
        mapView.getController().setCenter(item.getPoint());
        mapView.invalidate();
    }

    @Override
    public void moveToPoint(Point2D point) {
        // Setting data on the location overlay also unblocks pushHeading, which ignores headings
        // while the overlay has no position.
        if (!mapView.getOverlays().contains(locationOverlay)) {
            mapView.getOverlays().add(locationOverlay);
        }
        locationOverlay.setData(point);
        mapView.invalidate();
    }

    @Override
    public void showPoiList(List overlays) {
        // Replaces the whole previous list. Passing null or an empty list just clears what was
        // shown.
        clearRouteItems();
        if (overlays != null && overlays.size() > 0) {
            routeItems.addAll(overlays);
            mapView.getOverlays().addAll(routeItems);
            mapView.invalidate();
        }
    }

    private void clearRouteItems() {
        // Removes the old items only if every one of them is still on the map; otherwise the list
        // is cleared and the items stay. With an empty list, containsAll is true and removeAll
        // does nothing.
        if (mapView.getOverlays().containsAll(routeItems)) {
            mapView.getOverlays().removeAll(routeItems);
        }
        routeItems.clear();
    }

    private void clearOverlay(DefaultItemizedOverlay overlay) {
        // An overlay that is already empty is not detached from the map; only a non-empty one is
        // cleared and removed.
        if (overlay.size() != 0) {
            overlay.clear();
            mapView.getOverlays().remove(overlay);
        }
    }

    @Override
    public void showMapUpdateTime() {
        // Repeats the lookup from showOfflineMap but only refreshes the label; it returns quietly
        // when there is no info for the language.
        int languageIndex = LocaleManagerUtil.getLanguageIndex(getActivity());
        MbtilesMapInfoHelper mapInfoDownHelper = new MbtilesMapInfoHelper(getActivity());
        MbtilesMapInfo mapInfo = mapInfoDownHelper.getMapInfo(languageIndex);
        if (mapInfo == null) {
            return;
        }
        viewById.setText(getString(R.string.map_update_time) + mapInfo.getLastUpdate());
    }


    @Override
    public void reloadLayerIfUninitialised() {
        // Only the network layer is handled. If it has not finished initialising, it is removed
        // and added back to the map, then the map is redrawn.
        if (!networkMap) {
            //图层未初始化时移除后重新添加
            if (!layerView.isInitialized()) {
                mapView.removeLayer(layerView);
                mapView.addLayer(layerView);
                mapView.invalidate();
            }
        }
    }

    @Override
    public Resources getViewResources() {
        return getResources();
    }

    @Override
    public void setPlanButtonEnabled(boolean enabled) {
        // Enabled shows the telecom label. Disabled shows the telecom label in debug builds and
        // the traffic source label otherwise.
        if (enabled) {
            tvDataSource.setText(getString(R.string.telecom_support_transfer));
        } else {
            String showText;
            if (GuideApplication.debugEnabled) {
                showText = getString(R.string.telecom_support_transfer);
            } else {
                showText = getString(R.string.traffic_source_label);
            }
            tvDataSource.setText(showText);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Ignores events that are null or carry no values.
        if (sensorEvent == null || ArrayUtils.isEmpty(sensorEvent.values)) {
            return;
        }
        float sensorValue = sensorEvent.values[0];
        //方向角度
        if (Math.abs(lastHeading - sensorValue) > 3.5f) {
            lastHeading = sensorValue;
            pushHeading(sensorValue);
            DebugLog.info(TAG, "normalSensorData    方位=" + sensorValue + "\n倾斜角=" + sensorEvent.values[1] + "\n滚动角=" + sensorEvent.values[2]);
        }
    }

    private void pushHeading(float aFloat) {
        // Drops headings until moveToPoint has given the location overlay a position. It also
        // re-adds the overlay if something removed it from the map.
        if (locationOverlay.getData() == null) {
            return;
        }
        if (!mapView.getOverlays().contains(locationOverlay)) {
            mapView.getOverlays().add(locationOverlay);
        }
        rotationSubject.onNext(aFloat);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void drawRouteLines(List routeLists, List routeLists2) {
        // Closes the popup, empties both marker overlays, then refills bus markers from the first
        // list and transfer markers from the second.
        hideMarkerWindow();
        clearOverlay(changeOverlay);
        clearOverlay(busOverlay);
        if (routeLists != null && routeLists.size() > 0) {
            addOverlayItems(routeLists, busOverlay);
        }
        if (routeLists2 != null && routeLists2.size() > 0) {
            addOverlayItems(routeLists2, changeOverlay);
        }

    }

    @Override
    public void showFromToInfo(TransferCollectionInfo fromPoint, TransferCollectionInfo endPoint) {
        // Does nothing unless both endpoints are given. Otherwise it fits the view to the box
        // around the two points, then zooms out one step; a fitted level of 7 becomes 6.
        if (fromPoint != null && endPoint != null) {
            Point2D fromP = PointUtil.createPoint(fromPoint.getX(), fromPoint.getY());
            Point2D endP = PointUtil.createPoint(endPoint.getX(), endPoint.getY());
            List points = new ArrayList();
            points.add(fromP);
            points.add(endP);
            BoundingBox viewBondingBox = BoundingBox.calculateBoundingBoxGeoPoint(points);
            mapView.setViewBounds(viewBondingBox);
            int zoomLevel = mapView.getZoomLevel();
            mapView.getController().setZoom(zoomLevel - 1);
            mapView.invalidate();
        }
    }

    @Override
    public void showArrowOverlays(List arrowOverlays) {
        //清除之前添加的覆盖物
        if (mapView.getOverlays().containsAll(trafficItems)) {
            mapView.getOverlays().removeAll(trafficItems);
        }
        trafficItems.clear();
        if (arrowOverlays != null && arrowOverlays.size() > 0) {
            trafficItems.addAll(arrowOverlays);
            mapView.getOverlays().addAll(trafficItems);
        }
        mapView.invalidate();
    }

    private void addOverlayItems(List routeLists, DefaultItemizedOverlay overlay) {
        // An empty or null list closes the popup and adds nothing.
        if (routeLists == null || routeLists.size() == 0) {
            hideMarkerWindow();
            return;
        }
        // Attaches the overlay only once; items are appended to it, not replaced.
        if (!mapView.getOverlays().contains(overlay)) {
            mapView.getOverlays().add(overlay);
        }
        for (Object routeList : routeLists) {
            // Each element is cast to OverlayItem; an element of any other type throws
            // ClassCastException.
            overlay.addItem((OverlayItem) routeList);
        }

    }

    private void refreshMarkerWindow() {
        if (markerWindow != null) {
            markerWindow.updatePosition(mapView);
        }
    }

    private void hideMarkerWindow() {
        if (markerWindow != null) {
            markerWindow.hide();
        }
    }

    private void showMarkerWindow(OverlayItem item) {
        if (markerWindow != null) {
            markerWindow.showOverlayItem(mapView, item);
        }

    }

    /**
     * Moves, move starts and ends, and zoom ends all reposition the popup to follow its marker; a
     * long touch closes it.
     */
    private class MyMapViewEventListener implements MapView.MapViewEventListener {
        @Override
        public void move(MapView mapView) {
            refreshMarkerWindow();
        }

        @Override
        public void mapLoaded(MapView mapView) {
        }

        @Override
        public void longTouch(MapView mapview) {
            hideMarkerWindow();
        }

        @Override
        public void zoomStart(MapView view) {
        }

        @Override
        public void zoomEnd(MapView view) {
            refreshMarkerWindow();
        }

        @Override
        public void moveStart(MapView mapView) {
            refreshMarkerWindow();
        }

        @Override
        public void moveEnd(MapView mapView) {
            refreshMarkerWindow();
        }

        @Override
        public void touch(MapView mapview) {
        }
    }

    /**
     * 不拦截触摸事件的覆盖物
     */
    private class TouchOverlay extends Overlay {

        @Override
        public boolean onTouchEvent(MotionEvent e, MapView mapView) {
            return false;
        }
    }

    /**
     * Focus listener shared by the bus and transfer overlays; it opens the popup for the newly
     * focused item.
     */
    class SelectedOverlay implements ItemizedOverlay.OnFocusChangeListener {
        public SelectedOverlay() {
        }

        @Override
        public void onFocusChanged(ItemizedOverlay overlay, OverlayItem newFocus) {
            showMarkerWindow(newFocus);
        }
    }
}
