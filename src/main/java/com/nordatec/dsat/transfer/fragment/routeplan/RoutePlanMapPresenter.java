/*
 * Turns a route plan into map overlays and reacts to map-related bus events. A DrawLineEvent
 * places the start and end markers, then pushes the plan's steps into a PublishSubject. The
 * subscription made in the constructor maps each step list to a TransferPlanOverlays holding
 * direction arrows, bus and walking lines, and stop and transfer markers. It hands that result to
 * the main thread, where the view draws it. Handlers only receive events between start(), which
 * registers with EventBus, and destroy(), which unregisters and disposes the subscription; the
 * pipeline is built once per instance and is not rebuilt after destroy.
 */
package com.nordatec.dsat.transfer.fragment.routeplan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.events.DrawLineEvent;
import com.nordatec.dsat.entity.events.RealTimeTransferChangeEvent;
import com.nordatec.dsat.entity.events.RefreshMapUpdateEvent;
import com.nordatec.dsat.entity.events.ShowTransferDetailEvent;
import com.nordatec.dsat.entity.transfer.TransferBusStepInfo;
import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;
import com.nordatec.dsat.entity.transfer.TransferRouteStep;
import com.nordatec.dsat.entity.transfer.TransferWalkAngleInfo;
import com.nordatec.dsat.entity.transfer.TransferWalkStepInfo;
import com.nordatec.dsat.presenter.events.LocationEvent;
import com.nordatec.dsat.supermap.LocationOverlay;
import com.nordatec.dsat.transfer.fragment.model.TransferPlanOverlays;
import com.nordatec.dsat.util.PointUtil;
import com.nordatec.dsat.util.StringParseUtil;
import com.torrerio.imobilelite.maps.LineOverlay;
import com.torrerio.imobilelite.maps.OverlayItem;

import de.greenrobot.event.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * Map presenter for the route-plan screen.
 *
 * <p>Builds the route overlays in the background from the steps of a
 * {@link DrawLineEvent} through a {@link PublishSubject}; the finished
 * overlay objects are delivered on the main thread and applied via the
 * view's seam.
 */
public class RoutePlanMapPresenter implements RoutePlanMapContract.RoutePlanBasePresenter {

    private String tag = RoutePlanMapPresenter.class.getSimpleName();

    /**
     * Every drawing call goes through this view, and its resources also supply the arrow bitmap
     * and the bus and walk colours.
     */
    private RoutePlanMapContract.RoutePlanBaseView view;

    /**
     * A PublishSubject delivers only to subscribers it already has, so it is subscribed in the
     * constructor before any DrawLineEvent can emit into it.
     */
    private PublishSubject<List<TransferRouteStep>> overlaySubject
            = PublishSubject.create();

    /**
     * Kept so destroy() can dispose the pipeline; it is assigned once and never replaced.
     */
    private Disposable subscription;

    public RoutePlanMapPresenter(RoutePlanMapContract.RoutePlanBaseView view) {
        this.view = view;
        // Must run before start(), so that the subject already has its subscriber when the first
        // DrawLineEvent arrives.
        setupOverlayPipeline();
    }

    // ------------------------------------------------------------------
    // RoutePlanBasePresenter interface seams
    // ------------------------------------------------------------------

    /**
     * Registers this presenter with the shared {@link EventBus} so map
     * event handlers receive plan-data and location events.
     */
    @Override
    public void start() {
        // From here on, greenrobot EventBus calls the onEventMainThread methods below on the main
        // thread for each matching event that is posted.
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters from the {@link EventBus} and tears down the overlay
     * build pipeline subscription.
     */
    @Override
    public void destroy() {
        // Unregistering first stops new DrawLineEvents from emitting into a pipeline that is about
        // to be disposed.
        EventBus.getDefault().unregister(this);
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    // ------------------------------------------------------------------
    // RxJava pipeline
    // ------------------------------------------------------------------

    private void setupOverlayPipeline() {
        // Each emitted step list becomes its own Maybe, so an exception in buildOverlays is
        // printed and that list simply completes empty. One bad plan skips drawing without ending
        // the subject's subscription. observeOn then delivers each finished TransferPlanOverlays
        // to applyOverlays on the Android main thread.
        subscription = overlaySubject
                .flatMapMaybe(steps -> Maybe.fromCallable(() -> buildOverlays(steps))
                        .doOnError(Throwable::printStackTrace)
                        .onErrorComplete())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::applyOverlays,
                        Throwable::printStackTrace
                );
    }

    /**
     * Builds all map overlays off the main thread from the given route
     * step list. Returns an empty {@link TransferPlanOverlays} rather than
     * {@code null} when no steps are provided.
     */
    private TransferPlanOverlays buildOverlays(List<TransferRouteStep> planData) {
        TransferPlanOverlays overlays = new TransferPlanOverlays();

        // With no steps, the new overlays object is returned with none of its lists set.
        if (planData == null || planData.size() == 0) {
            return overlays;
        }

        // Collects one rotated arrow per usable angle point across all steps, in step order and
        // then angle order.
        List pointOverlays = new ArrayList<>();
        for (TransferRouteStep item : planData) {
            List<TransferWalkAngleInfo> angles = item.getAngleInfos();
            if (angles != null && angles.size() > 0) {
                // The paint and the decoded arrow bitmap are created once per step that has
                // angles, and that step's arrows share them.
                Paint paint = createRoundCapPaint();
                Bitmap bitmap = BitmapFactory.decodeResource(
                        view.getViewResources(), R.mipmap.icon_line_overlay_direction);
                // One Matrix is reused; setRotate replaces the previous rotation, so each arrow
                // gets only its own angle.
                Matrix matrix = new Matrix();
                for (TransferWalkAngleInfo aInfo : angles) {
                    String realLongitude = aInfo.getLongitude();
                    String realLatitude = aInfo.getLatitude();
                    if (!TextUtils.isEmpty(realLongitude) && !TextUtils.isEmpty(realLatitude)) {
                        try {
                            LocationOverlay arrowOverlay = new LocationOverlay();
                            arrowOverlay.setZIndex(25);
                            arrowOverlay.setPointPaint(paint);
                            matrix.setRotate(0);
                            // The arrow is turned by the angle minus 180 degrees. For example, an
                            // angle of 90 rotates it by -90, and an angle of 180 leaves it as
                            // decoded.
                            matrix.setRotate(((float) aInfo.getAngle()) - 180);
                            arrowOverlay.setData(PointUtil.createPoint(
                                    Double.valueOf(realLongitude),
                                    Double.valueOf(realLatitude)));
                            // createBitmap applies the matrix with filtering and leaves the shared
                            // source bitmap unmodified for the next angle.
                            arrowOverlay.setBitmap(Bitmap.createBitmap(bitmap, 0, 0,
                                    bitmap.getWidth(), bitmap.getHeight(), matrix, true));
                            pointOverlays.add(arrowOverlay);
                        } catch (NumberFormatException e) {
                            // A coordinate that is not a number drops only that one arrow.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        overlays.setArrowOverlays(pointOverlays);

        // Bus lines share one Paint and walking lines share another across all steps; each step
        // yields at most one LineOverlay.
        List<LineOverlay> lineOverlays = new ArrayList<>();
        Paint walkLinePaint = createWalkLinePaint();
        Paint busLinePaint = createBusLinePaint();
        for (TransferRouteStep stepInfo : planData) {
            LineOverlay lineOverlay = new LineOverlay();
            lineOverlay.setShowPoints(false);
            // A bus step's whole polyline string is drawn. A null polyline or a non-numeric part
            // throws, which ends this build through the pipeline's error completion.
            if ("bus".equals(stepInfo.getType())) {
                lineOverlay.setLinePaint(busLinePaint);
                lineOverlay.setData(parsePolyline(stepInfo.getPolyline()));
            } else if ("walking".equals(stepInfo.getType())) {
                // Only the first path of a walking step is drawn, cast to TransferWalkStepInfo. A
                // walking step with no paths or a null polyline is skipped and adds no line.
                if (stepInfo.getPaths() != null && stepInfo.getPaths().size() != 0) {
                    TransferWalkStepInfo subStepInfo = (TransferWalkStepInfo) stepInfo.getPaths().get(0);
                    lineOverlay.setLinePaint(walkLinePaint);
                    if (subStepInfo.getPolylines() != null) {
                        lineOverlay.setData(parsePolyline(subStepInfo.getPolylines()));
                    } else {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            // Steps of any type other than bus or walking also reach this line and add an overlay
            // with neither paint nor data set.
            lineOverlays.add(lineOverlay);
        }
        overlays.setLineOverlays(lineOverlays);

        // Markers come only from bus steps, kept in plan order. A plan without bus steps returns
        // with arrows and lines, but with no stop or transfer markers set.
        List<TransferRouteStep> busSteps = new ArrayList<>();
        for (TransferRouteStep transferRouteStep : planData) {
            if ("bus".equals(transferRouteStep.getType())) {
                busSteps.add(transferRouteStep);
            }
        }
        int busStepsSize = busSteps.size();
        if (busStepsSize == 0) {
            return overlays;
        }

        List<OverlayItem> markerPointList = new ArrayList<>();
        // With a single bus leg there are no transfers. Origin, via stops and destination all go
        // to the stop markers in riding order, and the transfer markers are left unset.
        if (busStepsSize == 1) {
            TransferRouteStep transferRouteStep = busSteps.get(0);
            OverlayItem startMarker = toOverlayItem(transferRouteStep.getOriginStop());
            OverlayItem endMarker = toOverlayItem(transferRouteStep.getDestinationStop());

            if (startMarker != null) {
                markerPointList.add(startMarker);
            }

            markerPointList.addAll(convertBusStops(transferRouteStep.getViaStops()));

            if (endMarker != null) {
                markerPointList.add(endMarker);
            }

            overlays.setStopMarkers(markerPointList);
            return overlays;
        }

        // With several bus legs, the stop markers are the ride's first origin, every via stop and
        // the last destination. Boarding and alighting points in between become transfer markers.
        // Example with legs A to B and C to D: stops are A, the vias and D. Transfers are B and C
        // when B's code differs from C's, or only C when the codes match, because a non-first
        // origin is always a transfer.
        List<OverlayItem> changeStationMarkers = new ArrayList<>();
        for (int i = 0; i < busStepsSize; i++) {
            TransferRouteStep transferRouteStep = busSteps.get(i);
            OverlayItem startMarker = toOverlayItem(transferRouteStep.getOriginStop());
            OverlayItem endMarker = toOverlayItem(transferRouteStep.getDestinationStop());
            List<OverlayItem> viaMarkers = convertBusStops(transferRouteStep.getViaStops());

            // First leg: its destination becomes a transfer marker only when the next leg starts
            // at a different station code.
            if (i == 0) {
                if (startMarker != null) {
                    markerPointList.add(startMarker);
                }
                markerPointList.addAll(viaMarkers);
                if (i + 1 < busStepsSize && isStationChanged(transferRouteStep, busSteps.get(i + 1))
                        && endMarker != null) {
                    changeStationMarkers.add(endMarker);
                }
            } else if (i == busStepsSize - 1) {
                // Last leg: its origin always marks where the rider boarded it, and its
                // destination ends the stop markers.
                if (startMarker != null) {
                    changeStationMarkers.add(startMarker);
                }
                markerPointList.addAll(viaMarkers);
                if (endMarker != null) {
                    markerPointList.add(endMarker);
                }
            } else {
                // Middle legs combine both rules: the origin is always a transfer, and the
                // destination is one only on a station change.
                if (startMarker != null) {
                    changeStationMarkers.add(startMarker);
                }
                markerPointList.addAll(viaMarkers);
                if (i + 1 < busStepsSize && isStationChanged(transferRouteStep, busSteps.get(i + 1))
                        && endMarker != null) {
                    changeStationMarkers.add(endMarker);
                }
            }
        }
        overlays.setStopMarkers(markerPointList);
        overlays.setTransferMarkers(changeStationMarkers);
        return overlays;
    }

    /**
     * Applies pre-built overlays to the map on the main thread via the
     * view's seam. Called from the main-thread observer.
     */
    private void applyOverlays(TransferPlanOverlays overlays) {
        // A null result leaves the map as it was.
        if (overlays == null) {
            return;
        }
        view.showPoiList(overlays.getLineOverlays());
        view.drawRouteLines(overlays.getStopMarkers(), overlays.getTransferMarkers());
        view.showArrowOverlays(overlays.getArrowOverlays());
    }

    // ------------------------------------------------------------------
    // Overlay item factory helpers
    // ------------------------------------------------------------------

    /**
     * Converts a {@link TransferBusStepInfo} to an {@link OverlayItem}.
     * Returns {@code null} when the info is missing or the location
     * string is malformed.
     */
    private OverlayItem toOverlayItem(TransferBusStepInfo stationInfo) {
        if (stationInfo == null) {
            return null;
        }
        // The location string is longitude then latitude, comma separated, so "113.54,22.19" gives
        // a point with x 113.54 and y 22.19. Any other number of parts returns null.
        String location = stationInfo.getLocation();
        String[] splitLatLng = location.split(",");
        if (splitLatLng.length == 2) {
            try {
                Double realLongitude = Double.valueOf(splitLatLng[0]);
                Double realLatitude = Double.valueOf(splitLatLng[1]);
                // The item carries the station code, plus the station name joined with the lane
                // name by StringParseUtil.
                return new OverlayItem(
                        PointUtil.createPoint(realLongitude, realLatitude),
                        stationInfo.getStationcode(),
                        StringParseUtil.appendBracketedSuffix(stationInfo.getStaname(), stationInfo.getLaneName())
                );
            } catch (NumberFormatException e) {
                // Unlike parsePolyline, a bad number here drops only this one marker.
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /** Maps a list, skipping entries that return {@code null} from {@link #toOverlayItem}. */
    private List<OverlayItem> convertBusStops(List<TransferBusStepInfo> stops) {
        List<OverlayItem> result = new ArrayList<>();
        // A null list yields an empty list, so callers can call addAll without a check.
        if (stops == null) {
            return result;
        }
        for (int i = 0; i < stops.size(); i++) {
            OverlayItem item = toOverlayItem(stops.get(i));
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Returns {@code true} when two adjacent bus steps involve a station
     * change (destination code is empty or differs from the origin code
     * of the next step).
     */
    private boolean isStationChanged(TransferRouteStep item, TransferRouteStep nextItem) {
        // Compares station codes only. "S12" followed by "S12" gives false; "S12" followed by
        // "S40" gives true, and so does an empty destination code.
        String destinationCode = item.getDestinationStop().getStationcode();
        String originCode = nextItem.getOriginStop().getStationcode();
        return "".equals(destinationCode) || !destinationCode.equals(originCode);
    }

    // ------------------------------------------------------------------
    // Paint helpers
    // ------------------------------------------------------------------

    private Paint createRoundCapPaint() {
        // Point paint for the arrow overlays: round caps, a 6 px stroke, and white with alpha CC.
        Paint polylinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        polylinePaint.setColor(Color.parseColor("#CCFFFFFF"));
        polylinePaint.setStyle(Paint.Style.STROKE);
        polylinePaint.setStrokeCap(Paint.Cap.ROUND);
        polylinePaint.setStrokeWidth(6.0f);
        polylinePaint.setAntiAlias(true);
        return polylinePaint;
    }

    /**
     * Solid 20 px stroke in the bus colour resource.
     */
    private Paint createBusLinePaint() {
        Paint busPolylinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        busPolylinePaint.setColor(view.getViewResources()
                .getColor(R.color.transfer_bus_type_color));
        busPolylinePaint.setStyle(Paint.Style.STROKE);
        busPolylinePaint.setStrokeWidth(20f);
        busPolylinePaint.setAntiAlias(true);
        return busPolylinePaint;
    }

    private Paint createWalkLinePaint() {
        Paint walkPolylinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        walkPolylinePaint.setColor(view.getViewResources().getColor(R.color.transfer_type_walk_color));
        walkPolylinePaint.setStyle(Paint.Style.STROKE);
        // Walking lines are dashed, with 25 units drawn and 4 units of gap, starting at phase 0.
        walkPolylinePaint.setPathEffect(new DashPathEffect(new float[]{25, 4}, 0));
        walkPolylinePaint.setStrokeWidth(20f);
        walkPolylinePaint.setAntiAlias(true);
        return walkPolylinePaint;
    }

    /**
     * Parses a semicolon-separated, comma-delimited polyline string into a
     * list of map points.
     *
     * @param polyline raw polyline from the plan response
     * @return point list; may be empty but never {@code null}
     */
    private List parsePolyline(String polyline) {
        List polylines = new ArrayList<>();
        // Points are separated by ";" and each one is "lon,lat", so "113.54,22.19;113.55,22.20"
        // gives two points. Segments without exactly two parts are skipped, but a non-numeric part
        // throws NumberFormatException to the caller, and a null polyline throws
        // NullPointerException.
        String[] array = polyline.split(";");
        for (int i = 0; i < array.length; i++) {
            String pointString = array[i];
            String[] parts = pointString.split(",");
            if (parts.length == 2) {
                Double lon = Double.valueOf(parts[0]);
                Double lat = Double.valueOf(parts[1]);
                polylines.add(PointUtil.createPoint(lon, lat));
            }
        }
        return polylines;
    }

    // ------------------------------------------------------------------
    // EventBus handlers
    // ------------------------------------------------------------------

    /**
     * Receives the draw event, starts the heading updates, marks the start
     * and end points, and emits the new route data to the
     * {@link #overlaySubject} pipeline.
     */
    public void onEventMainThread(DrawLineEvent drawLineEvent) {
        // The view is prepared before anything is drawn: heading updates start and
        // reloadLayerIfUninitialised runs first.
        view.startHeadingUpdates();
        view.reloadLayerIfUninitialised();
        TransferCollectionInfo startCollectionInfo = drawLineEvent.getStartPoint();
        TransferCollectionInfo endCollectionInfo = drawLineEvent.getEndPoint();

        // X is used as longitude and Y as latitude. Both text arguments are empty strings, so only
        // the marker position matters.
        OverlayItem startPointOverlay = new OverlayItem(
                PointUtil.createPoint(startCollectionInfo.getX(), startCollectionInfo.getY()), "", "");
        OverlayItem endPointOverlay = new OverlayItem(
                PointUtil.createPoint(endCollectionInfo.getX(), endCollectionInfo.getY()), "", "");

        view.showStartPoint(startPointOverlay);
        view.showEndPoint(endPointOverlay);
        view.showFromToInfo(startCollectionInfo, endCollectionInfo);
        // Emitted last, so route overlays follow the endpoints. RxJava 3 subjects reject null, so
        // getDatas() must not return null here; an empty list yields empty overlays.
        overlaySubject.onNext(drawLineEvent.getDatas());
    }

    public void onEventMainThread(ShowTransferDetailEvent event) {
        // Only type 0 stops the heading updates. Other types leave them as they are.
        if (event.getType() == 0) {
            view.stopHeadingUpdates();
        }
    }

    public void onEventMainThread(RefreshMapUpdateEvent event) {
        view.showMapUpdateTime();
    }

    /** Moves the map to the reported location. */
    public void onEventMainThread(LocationEvent event) {
        String latitude = event.getLatitude();
        String longitude = event.getLongitude();
        // Both strings must be non-null and non-empty. They are read latitude first, but
        // createPoint takes longitude first.
        if (latitude != null && longitude != null) {
            if (latitude.equals("") || longitude.equals("")) {
                return;
            }
            try {
                double latDouble = Double.valueOf(latitude);
                double lonDouble = Double.valueOf(longitude);

                view.moveToPoint(PointUtil.createPoint(lonDouble, latDouble));
            } catch (NumberFormatException e) {
                // An unparsable coordinate leaves the map where it is.
                e.printStackTrace();
            }
        }
    }

    /** Passes the walk-only flag of the event on to the view. */
    public void onEventMainThread(RealTimeTransferChangeEvent message) {
        // A true value from isWalkOnly enables the plan button, and false disables it.
        boolean leastWeatherData = message.isWalkOnly();
        view.setPlanButtonEnabled(leastWeatherData);
    }
}
