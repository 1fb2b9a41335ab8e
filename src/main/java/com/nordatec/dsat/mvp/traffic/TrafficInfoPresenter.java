/*
 * Presents a traffic map in two modes: real-time zone polygons coloured by each zone's traffic
 * level, and prediction road lines coloured by each section's level. Geometry is fetched once per
 * mode and cached in areaList or roadList, and each fetch then chains into a level request for the
 * current cityCode. Every level request first cancels any request in flight and any pending
 * refresh. It then reposts refreshRunnable on both success and error, so a single two-minute
 * reload loop keeps running until detachView. Map clicks and EventBus location events are
 * forwarded to the view separately.
 */
package com.nordatec.dsat.mvp.traffic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;

import com.nordatec.dsat.R;
import com.nordatec.dsat.base.BasePresenter;
import com.nordatec.dsat.data.source.remote.retrofit.RetrofitClient;
import com.nordatec.dsat.entity.ResponseBody;
import com.nordatec.dsat.entity.TrafficAreaData;
import com.nordatec.dsat.entity.TrafficAreaInfo;
import com.nordatec.dsat.entity.TrafficAreaRoadInfo;
import com.nordatec.dsat.entity.TrafficPointInfo;
import com.nordatec.dsat.entity.TrafficRoadData;
import com.nordatec.dsat.entity.TrafficRoadDyInfo;
import com.nordatec.dsat.entity.TrafficRoadInfo;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.presenter.events.LocationEvent;
import com.nordatec.dsat.util.PointUtil;
import com.torrerio.imobilelite.maps.LineOverlay;
import com.torrerio.imobilelite.maps.MapView;
import com.torrerio.imobilelite.maps.Point2D;
import com.torrerio.imobilelite.maps.PolygonOverlay;

import de.greenrobot.event.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TrafficInfoPresenter extends BasePresenter<TrafficInfoContract.TrafficInfoBaseView> implements TrafficInfoContract.TrafficInfoBasePresenter {

    /**
     * Holds the one-shot geometry requests; once disposeAllRequests has run, RxJava disposes
     * anything later added to it straight away, so those requests never deliver.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The single level request in flight, shared by real-time and prediction loads, so starting
     * either mode's load cancels the other mode's pending response.
     */
    private Disposable roadInfoDisposable;
    /**
     * Only the latest map-click lookup is kept, so an older answer cannot overwrite a newer one.
     */
    private Disposable clickInfoDisposable;

    /**
     * 2 * 60 * 1000 = 120000 ms, the delay given to postDelayed between level reloads.
     */
    private long refreshInterval = 2 * 60 * 1000;
    /**
     * Replaced on every loadRealTimeData or loadPredictionData call and reused by refreshRunnable
     * and refresh, so the loop always reloads the last city asked for.
     */
    private String cityCode = "00";
    /**
     * Cached TrafficAreaData for real-time mode; requestAllAreaInfo only replaces it with a
     * non-empty result.
     */
    private List areaList;
    /**
     * Cached TrafficRoadData for prediction mode, replaced by each successful requestRoadInfo.
     */
    private List roadList;
    private Handler handler = new Handler();
    // Periodically reloads the data of the mode currently shown
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // The mode is read when the runnable fires, not when it was posted, so switching modes
            // between ticks makes the next tick load the newly shown mode.
            if (getView().isRealTimeMode()) {
                loadRealTimeData(cityCode);
            } else {
                loadPredictionData(cityCode);
            }
        }
    };

    /**
     * The empty check is needed because showAreaPolygons walks areaList without a null check;
     * passing true sends the outlines through showPointList.
     */
    private void showCachedAreaPolygons() {
        if (areaList == null || areaList.size() == 0) {
            return;
        }
        showAreaPolygons(true);
    }

    /**
     * Recolours cached road lines from a list of section levels by matching roadSectionId in a
     * nested loop; roads with no match keep their previous paint.
     */
    private void updateRoadDynamicInfo(List roadDynamicInfoList) {
        DebugLog.info("TrafficInfoPresenter", "updateRoadDynamicInfo size=" + roadDynamicInfoList.size());

        if (roadList == null || roadList.size() == 0) {
            return;
        }

        for (Object aRoadList : roadList) {
            TrafficRoadData trafficRoadData = (TrafficRoadData) aRoadList;
            for (Object aRoadDyInfoList : roadDynamicInfoList) {
                TrafficRoadDyInfo roadDyINFO = (TrafficRoadDyInfo) aRoadDyInfoList;
                if (trafficRoadData.getRoadSectionId().equals(roadDyINFO.getRoadSectionId())) {
                    LineOverlay polygonOverlay = trafficRoadData.getLineOverlay();
                    if (polygonOverlay != null) {
                        polygonOverlay.setLinePaint(createRoadPaint(roadDyINFO.getNewTrafficLevel()));
                    }
                    trafficRoadData.setLineOverlay(polygonOverlay);

                    // The first matching entry wins, so a repeated section id later in the list is
                    // ignored.
                    break;
                }
            }
        }

        // All road overlays are resent to the view, not just the recoloured ones.
        showRoadOverlays();
    }

    /**
     * Same matching as for roads, but by zoneId; a matched zone's dashed border paint is replaced
     * by a filled level paint, so a zone with level "2" is filled with traffic_level_second.
     */
    private void updateAreaRoadInfo(List areaRoadInfoList) {
        DebugLog.info("TrafficInfoPresenter", "updateRoadInfo size=" + areaRoadInfoList.size());

        if (areaList == null || areaList.size() == 0) {
            return;
        }

        for (Object anAreaList : areaList) {
            TrafficAreaData trafficAreaData = (TrafficAreaData) anAreaList;
            for (Object anAreaRoadInfoList : areaRoadInfoList) {
                TrafficAreaRoadInfo areaRoadInfo = (TrafficAreaRoadInfo) anAreaRoadInfoList;
                if (trafficAreaData.getZoneId().equals(areaRoadInfo.getZoneId())) {
                    AreaPolygonOverlay polygonOverlay = trafficAreaData.getPolygonOverlay();
                    if (polygonOverlay != null) {
                        polygonOverlay.setLinePaint(createAreaPaint(areaRoadInfo.getNewTrafficLevel()));
                        // Filled zones drop from the z-index 20 given by buildAreaOverlay to 10.
                        polygonOverlay.setZIndex(10);
                    }
                    trafficAreaData.setPolygonOverlay(polygonOverlay);
                    break;
                }
            }
        }

        // False routes the overlays through showAreaOverlays rather than the showPointList used
        // for the first outline display.
        showAreaPolygons(false);
    }

    /**
     * Roads whose coordinates were empty carry a null overlay and are left out of the list sent to
     * the view.
     */
    private void showRoadOverlays() {
        if (roadList == null) {
            return;
        }

        List overlayList = new ArrayList();
        for (Object aRoadList : roadList) {
            TrafficRoadData trafficRoadData = (TrafficRoadData) aRoadList;
            if (trafficRoadData.getLineOverlay() != null)
                overlayList.add(trafficRoadData.getLineOverlay());
        }

        DebugLog.info("TrafficInfoPresenter", "updateRoadInfo overlayList size=" + overlayList.size());

        getView().showPointOverlays(overlayList);
    }

    private void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    private void disposeClickInfoRequest() {
        if (clickInfoDisposable != null && !clickInfoDisposable.isDisposed()) {
            clickInfoDisposable.dispose();
        }
    }

    /**
     * Both steps are needed: disposing alone would leave a posted runnable to fire, and removing
     * callbacks alone would let a stale response post a second refresh loop.
     */
    private void cancelRefresh() {
        if (roadInfoDisposable != null && !roadInfoDisposable.isDisposed()) {
            roadInfoDisposable.dispose();
        }
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * A disposed CompositeDisposable cannot be reused, so this is only called from detachView.
     */
    private void disposeAllRequests() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * Fill-and-stroke paint for real-time zones, with its colour picked from the level by
     * getTrafficLevelColor.
     */
    private Paint createAreaPaint(String trafficLevel) {
        Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        areaPaint.setColor(getView().getColor(getTrafficLevelColor(trafficLevel)));
        areaPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        areaPaint.setStrokeJoin(Paint.Join.ROUND);
        areaPaint.setStrokeCap(Paint.Cap.ROUND);
        areaPaint.setStrokeWidth(3);
        return areaPaint;
    }

    /**
     * White paint for polygon vertices, which buildAreaOverlay shows with setShowPoints(true).
     */
    private Paint createPointPaint() {
        Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(Color.WHITE);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setStrokeJoin(Paint.Join.ROUND);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setStrokeWidth(5);
        return pointPaint;
    }

    /**
     * Six-pixel stroke for prediction road lines coloured by level.
     */
    private Paint createRoadPaint(String trafficLevel) {
        Paint trafficPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trafficPaint.setColor(getView().getColor(getTrafficLevelColor(trafficLevel)));
        trafficPaint.setStyle(Paint.Style.STROKE);
        trafficPaint.setStrokeWidth(6);
        trafficPaint.setAntiAlias(true);
        return trafficPaint;
    }

    /**
     * Returns null for null or empty input; callers keep the null and skip it when collecting
     * overlays.
     */
    private LineOverlay createRoadLine(String roadCoordinates) {
        if (TextUtils.isEmpty(roadCoordinates)) {
            return null;
        }

        LineOverlay mOverlay = new LineOverlay();
        mOverlay.setShowPoints(false);
        List<Point2D> datas = parseRoadPoints(roadCoordinates);
        mOverlay.setData(datas);
        return mOverlay;
    }

    /**
     * Expects "x,y;x,y;..." text; segments that do not split into exactly two parts are dropped,
     * so "113.5,22.1;113.6" yields one point, while a non-numeric part throws
     * NumberFormatException out of the caller's mapper and fails the whole road request.
     */
    private List<Point2D> parseRoadPoints(String roadCoordinates) {
        List<Point2D> datas = new ArrayList<>();
        String[] coordinatesArray = roadCoordinates.split(";");
        for (int j = 0; j < coordinatesArray.length; j++) {
            String[] pointStr = coordinatesArray[j].split(",");
            if (pointStr.length == 2) {
                datas.add(PointUtil.createPoint(Double.valueOf(pointStr[0]), Double.valueOf(pointStr[1])));
            }
        }
        return datas;
    }

    /**
     * Unlike road parsing, each point is parsed inside its own try, so one malformed pair is
     * logged and skipped instead of failing the request.
     */
    private AreaPolygonOverlay buildAreaOverlay(String coordinates, String zoneName, Point2D areaCenter) {
        if (TextUtils.isEmpty(coordinates)) {
            return null;
        }

        String[] coordinatesArray = coordinates.split(";");
        List<Point2D> datas = new ArrayList<>();
        for (String aCoordinatesArray : coordinatesArray) {
            String[] pointStr = aCoordinatesArray.split(",");
            if (pointStr.length == 2) {
                try {
                    Point2D point2D = new Point2D(Double.valueOf(pointStr[0]), Double.valueOf(pointStr[1]));
                    datas.add(point2D);
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.info("TrafficInfoPresenter", "area point exception=" + e.getMessage());
                }
            }
        }

        // New zones start as dashed black outlines with visible vertices at z-index 20 until
        // updateAreaRoadInfo fills them.
        AreaPolygonOverlay overlay = new AreaPolygonOverlay();
        overlay.setZoneName(zoneName);
        overlay.setTextPaint(createAreaTextPaint());
        overlay.setAreaCenter(areaCenter);
        overlay.setData(datas);
        overlay.setLinePaint(createAreaBorderPaint());
        overlay.setPointPaint(createPointPaint());
        overlay.setShowPoints(true);
        overlay.setZIndex(20);
        return overlay;
    }

    /**
     * AreaPolygonOverlay.draw measures zone-name widths with this paint, so changing the text size
     * changes where labels wrap.
     */
    private TextPaint createAreaTextPaint() {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(20);
        return textPaint;
    }

    /**
     * Maps levels "1" to "3" to their colour resources and any other value to the default; a null
     * level throws NullPointerException, as a Java String switch does on null.
     */
    private int getTrafficLevelColor(String trafficLevel) {
        switch (trafficLevel) {
            case "1":
                return R.color.traffic_level_first;
            case "2":
                return R.color.traffic_level_second;
            case "3":
                return R.color.traffic_level_third;
            default:
                return R.color.traffic_level_default;
        }
    }

    /**
     * Dash pattern of 25 px drawn and 25 px gap.
     */
    private Paint createAreaBorderPaint() {
        Paint areaBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        areaBorderPaint.setColor(Color.BLACK);
        areaBorderPaint.setStyle(Paint.Style.STROKE);
        PathEffect pe = new DashPathEffect(new float[]{25, 25}, 0);
        areaBorderPaint.setPathEffect(pe);
        areaBorderPaint.setStrokeWidth(2);
        areaBorderPaint.setAntiAlias(true);
        return areaBorderPaint;
    }

    /**
     * Returns null for empty text, anything other than two comma-separated parts, or unparsable
     * numbers; a null centre makes AreaPolygonOverlay.draw skip the label.
     */
    private Point2D parsePointText(String pointText) {
        if (TextUtils.isEmpty(pointText)) {
            return null;
        }
        String[] pointStr = pointText.split(",");
        if (pointStr.length != 2) {
            return null;
        }
        try {
            Point2D point2D = new Point2D(Double.valueOf(pointStr[0]), Double.valueOf(pointStr[1]));
            return point2D;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Callers must ensure areaList is non-null, because it is iterated without a check.
     */
    private void showAreaPolygons(boolean showPoint) {
        List overlayList = new ArrayList();
        for (Object anAreaList : areaList) {
            TrafficAreaData trafficAreaData = (TrafficAreaData) anAreaList;
            if (trafficAreaData.getPolygonOverlay() != null) {
                overlayList.add(trafficAreaData.getPolygonOverlay());
            }
        }

        if (showPoint) {
            getView().showPointList(overlayList);
        } else {
            getView().showAreaOverlays(overlayList);
        }
    }

    @Override
    public void attachView(TrafficInfoContract.TrafficInfoBaseView view) {
        // The base class is attached first, so getView() is available to the request's callbacks.
        super.attachView(view);
        requestAllAreaInfo();
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        // Teardown stops event delivery, the refresh loop, the click lookup and the geometry
        // requests, in that order.
        super.detachView();
        EventBus.getDefault().unregister(this);
        cancelRefresh();
        disposeClickInfoRequest();
        disposeAllRequests();
    }

    /**
     * The map step runs on the computation scheduler, so overlay building happens off the main
     * thread and only the result is handled on it.
     */
    public void requestAllAreaInfo() {
        DebugLog.info("TrafficInfoPresenter", "requestAllAreaInfo");
        addDisposable(RetrofitClient.getInstance().getAllAreaInfo()
                .subscribeOn(Schedulers.computation())
                .map(new Function<ResponseBody<List<TrafficAreaInfo>>, List<TrafficAreaData>>() {
                    @Override
                    public List<TrafficAreaData> apply(ResponseBody<List<TrafficAreaInfo>> listResponseBody) throws Exception {
                        DebugLog.info("TrafficInfoPresenter", "size=" + listResponseBody.getData().size() + "  status=" + listResponseBody.getHeader().getStatus());
                        // "000" is the success status checked by every response in this class.
                        if ("000".equals(listResponseBody.getHeader().getStatus())) {
                            List areaList = new ArrayList();
                            for (TrafficAreaInfo trafficAreaInfo : listResponseBody.getData()) {
                                TrafficAreaData areaData = new TrafficAreaData(trafficAreaInfo.getZoneName(), parsePointText(trafficAreaInfo.getZoneCenterCoordinates()), trafficAreaInfo.getZoneId());
                                areaData.setPolygonOverlay(buildAreaOverlay(trafficAreaInfo.getCoordinates(), trafficAreaInfo.getZoneName(), areaData.getAreaCenter()));
                                areaList.add(areaData);
                            }
                            DebugLog.info("TrafficInfoPresenter", "areaList=" + areaList.size());
                            return areaList;
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<TrafficAreaData>>() {
                    @Override
                    public void accept(List<TrafficAreaData> trafficAreaDatas) throws Exception {
                        // An empty or missing result keeps the previous cache, and
                        // loadRealTimeData is still called afterwards, which starts the refresh
                        // loop.
                        if (trafficAreaDatas != null && trafficAreaDatas.size() > 0)
                            areaList = trafficAreaDatas;
                        showCachedAreaPolygons();
                        loadRealTimeData(cityCode);
                        DebugLog.info("TrafficInfoPresenter", "list=" + areaList.size());

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.info("TrafficInfoPresenter", "requestAllAreaInfo error=" + throwable.getMessage());
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * Loads road geometry for prediction mode and then chains into loadPredictionData, which
     * starts the refresh loop for roads.
     */
    public void requestRoadInfo() {
        DebugLog.info("TrafficInfoPresenter", "requestRoadInfo");
        addDisposable(RetrofitClient.getInstance().getTrafficRoadInfo()
                .subscribeOn(Schedulers.computation())
                .map(new Function<ResponseBody<List<TrafficRoadInfo>>, List<TrafficRoadData>>() {
                    @Override
                    public List<TrafficRoadData> apply(ResponseBody<List<TrafficRoadInfo>> listResponseBody) throws Exception {

                        if ("000".equals(listResponseBody.getHeader().getStatus())) {
                            List roadList = new ArrayList();
                            for (TrafficRoadInfo trafficRoadInfo : listResponseBody.getData()) {
                                TrafficRoadData roadData = new TrafficRoadData();
                                roadData.setRoadSectionId(trafficRoadInfo.getRoadSectionId());
                                roadData.setLineOverlay(createRoadLine(trafficRoadInfo.getRoadCoordinates()));
                                roadList.add(roadData);
                            }
                            DebugLog.info("TrafficInfoPresenter", "roadInfoList=" + roadList.size());
                            return roadList;
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<TrafficRoadData>>() {
                    @Override
                    public void accept(List<TrafficRoadData> trafficDynamicRoadData) throws Exception {
                        // Assigned unconditionally, unlike areaList, so the cache follows whatever
                        // this request delivered.
                        roadList = trafficDynamicRoadData;
                        showRoadOverlays();
                        loadPredictionData(cityCode);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        DebugLog.info("TrafficInfoPresenter", "roadInfoList  error=" + throwable.getMessage());
                    }
                }));
    }

    @Override
    public void moveToPoint(Point2D point2D) {
        disposeClickInfoRequest();
        String location = point2D.x + "," + point2D.y;
        clickInfoDisposable = RetrofitClient.getInstance().getClickPointInfo(cityCode, location)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseBody<TrafficPointInfo>>() {
                    @Override
                    public void accept(ResponseBody<TrafficPointInfo> trafficPointInfoResponseBody) throws Exception {
                        if ("000".equals(trafficPointInfoResponseBody.getHeader().getStatus())) {
                            if (trafficPointInfoResponseBody.getData() != null) {
                                getView().showTrafficLevel(trafficPointInfoResponseBody.getData());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        DebugLog.info("TrafficInfoPresenter", "requestClickInfo error=" + throwable.getMessage());
                    }
                });
    }

    @Override
    public void loadPredictionData(String code) {
        cityCode = code;
        cancelRefresh();
        roadInfoDisposable = RetrofitClient.getInstance().getTrafficRoadDyInfo(code)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseBody<List<TrafficRoadDyInfo>>>() {
                    @Override
                    public void accept(ResponseBody<List<TrafficRoadDyInfo>> trafficDynamicRoadDataListResponseBody) throws Exception {
                        DebugLog.info("TrafficInfoPresenter", "requestAreaRoadInfo success=" + trafficDynamicRoadDataListResponseBody.getHeader().getStatus());
                        // Rescheduled before the status check, so a non-"000" answer or an empty
                        // list still keeps the loop running.
                        handler.postDelayed(refreshRunnable, refreshInterval);
                        if ("000".equals(trafficDynamicRoadDataListResponseBody.getHeader().getStatus())) {
                            // An empty or missing list leaves the current road colours as they
                            // are.
                            if (trafficDynamicRoadDataListResponseBody.getData() != null && trafficDynamicRoadDataListResponseBody.getData().size() != 0) {
                                updateRoadDynamicInfo(trafficDynamicRoadDataListResponseBody.getData());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors also reschedule, so a failed request is retried after
                        // refreshInterval.
                        handler.postDelayed(refreshRunnable, refreshInterval);
                        throwable.printStackTrace();
                        DebugLog.info("TrafficInfoPresenter", "requestRoadDynamicInfo error=" + throwable.getMessage());
                    }
                });
    }

    @Override
    public void loadRealTimeData(String cityCode) {
        // The parameter shadows the field, so this.cityCode is needed to store it.
        this.cityCode = cityCode;
        cancelRefresh();
        roadInfoDisposable = RetrofitClient.getInstance().getAreaRoadInfo(cityCode)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseBody<List<TrafficAreaRoadInfo>>>() {
                    @Override
                    public void accept(ResponseBody<List<TrafficAreaRoadInfo>> trafficAreaRoadInfoListResponseBody) throws Exception {
                        DebugLog.info("TrafficInfoPresenter", "requestAreaRoadInfo success=" + trafficAreaRoadInfoListResponseBody.getHeader().getStatus());
                        //自动刷新
                        handler.postDelayed(refreshRunnable, refreshInterval);

                        // Only a "000" status with a non-empty list recolours zones; otherwise the
                        // previous colours stay on screen.
                        if ("000".equals(trafficAreaRoadInfoListResponseBody.getHeader().getStatus())) {
                            if (trafficAreaRoadInfoListResponseBody.getData() != null && trafficAreaRoadInfoListResponseBody.getData().size() != 0) {
                                updateAreaRoadInfo(trafficAreaRoadInfoListResponseBody.getData());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //自动刷新
                        handler.postDelayed(refreshRunnable, refreshInterval);

                        throwable.printStackTrace();
                        DebugLog.info("TrafficInfoPresenter", "requestAreaRoadInfo error=" + throwable.getMessage());
                    }
                });
    }

    @Override
    public void refresh() {
        if (getView().isRealTimeMode()) {
            if (areaList == null || areaList.size() == 0) {
                requestAllAreaInfo();
            } else {
                loadRealTimeData(cityCode);
            }
        } else {
            if (roadList == null || roadList.size() == 0) {
                requestRoadInfo();
            } else {
                loadPredictionData(cityCode);
            }
        }
    }

    @Override
    public void switchToRealTime() {
        if (areaList == null || areaList.size() == 0) {
            requestAllAreaInfo();
        } else {
            showAreaPolygons(false);
        }
    }

    @Override
    public void switchToPrediction() {
        // With cached roads this only redraws them; the next refresh tick loads prediction levels
        // because refreshRunnable checks the mode when it fires.
        if (roadList == null || roadList.size() == 0) {
            requestRoadInfo();
        } else {
            showRoadOverlays();
        }
    }


    /**
     * Polygon overlay that also writes its zone name at the zone centre; buildAreaOverlay always
     * sets the text paint that draw relies on.
     */
    public static class AreaPolygonOverlay extends PolygonOverlay {

        private Point2D areaCenter;
        private String zoneName;
        private TextPaint textPaint;

        public void setAreaCenter(Point2D areaCenter) {
            this.areaCenter = areaCenter;
        }

        public void setZoneName(String zoneName) {
            this.zoneName = zoneName;
        }

        public void setTextPaint(TextPaint textPaint) {
            this.textPaint = textPaint;
        }

        /**
         * 绘制覆盖区域, and the zone name at the area center, wrapped into lines of at most 180px
         *
         * @param mapView 当前地图
         */
        @Override
        public void draw(Canvas canvas, MapView mapView, boolean showPoints) {
            super.draw(canvas, mapView, showPoints);

            // Without a centre or a zone name only the polygon is drawn.
            if (areaCenter == null || TextUtils.isEmpty(zoneName)) {
                return;
            }

            // Converts the centre from map coordinates to screen pixels for the current
            // projection.
            Point outPoint = mapView.getProjection().toPixels(areaCenter, null);
            float length = textPaint.measureText(zoneName);
            // Line count is the width divided by 180, rounded up, so a width of 400 gives 2 and
            // the remainder 40 makes it 3.
            int lines = (int) (length / 180);
            if ((length % 180) != 0f) {
                lines = lines + 1;
            }

            // Characters are split evenly by count, not by width, so a 10-character name on 3
            // lines gives 3 per line and the last line takes characters 6 to 9.
            int charMaxLimit = zoneName.length() / lines;
            float firstLineX, firstLineY;
            // A label narrower than 180 px is centred on the point; wider labels start 90 px left,
            // which is half of the 180 px wrap width.
            if (length < 180) {
                firstLineX = outPoint.x - length / 2;
                firstLineY = outPoint.y;
            } else {
                firstLineX = outPoint.x - 90;
                firstLineY = outPoint.y;
            }

            for (int i = 1; i <= lines; i++) {
                // Each line's baseline is 25 px below the previous one, starting at the centre's
                // y.
                canvas.drawText(zoneName, (i - 1) * charMaxLimit, (i == lines ? zoneName.length() : i * charMaxLimit), firstLineX, firstLineY + (i - 1) * 25, textPaint);
            }
        }
    }


    /**
     * EventBus calls this on the main thread; blank coordinates are ignored, and non-numeric text
     * throws NumberFormatException.
     */
    public void onEventMainThread(LocationEvent eventData) {
        String latStr = eventData.getLatitude();
        String lngStr = eventData.getLongitude();
        if (latStr == null || lngStr == null || latStr.equals("") || lngStr.equals("")) {
            return;
        }

        double mobileLat = Double.valueOf(latStr);
        double mobileLng = Double.valueOf(lngStr);
        Point2D point = new Point2D();
        // Longitude goes to x and latitude to y, the same order used for map points elsewhere in
        // this class.
        point.x = mobileLng;
        point.y = mobileLat;
        getView().showLocation(point);
    }

}
