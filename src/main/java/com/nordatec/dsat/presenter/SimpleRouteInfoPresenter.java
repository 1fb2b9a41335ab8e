/*
 * Presenter for a single route screen. It builds a SimpleRouteInfoModel bound to itself and passes
 * user actions straight to that model: switching direction, setting a favorite, refreshing,
 * resuming and stopping. Its show, clear and error methods hand data on to the ISimpleRouteInfoUI
 * view. A waiting stop is chosen through setStopIndex, which keeps the chosen RouteDetailInfo,
 * posts it on the EventBus and subscribes to bus reminders when the subscribe-remind setting is
 * on. selectStop drops that choice and unsubscribes, and getRouteDetail exposes whatever choice is
 * currently kept.
 */
package com.nordatec.dsat.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.TicketPriceActivity;
import com.nordatec.dsat.activity.impl.ISimpleRouteInfoUI;
import com.nordatec.dsat.entity.AdditionalInstructionInfo;
import com.nordatec.dsat.entity.RouteDetailInfo;
import com.nordatec.dsat.entity.StaticRouteInfo;
import com.nordatec.dsat.entity.events.PushStaWaitEvent;
import com.nordatec.dsat.firebase.BusRemindManager;
import com.nordatec.dsat.model.SimpleRouteInfoModel;
import com.nordatec.dsat.model.impl.ISimpleRouteInfoModel;
import com.nordatec.dsat.presenter.events.SelectWaitingStaEvent;
import com.nordatec.dsat.presenter.impl.ISimpleRouteInfoPresenter;
import com.nordatec.dsat.util.RemindUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SimpleRouteInfoPresenter implements ISimpleRouteInfoPresenter {
    private ISimpleRouteInfoUI view;
    private ISimpleRouteInfoModel model;
    private Context context;

    public SimpleRouteInfoPresenter(Context context, ISimpleRouteInfoUI view) {
        this.context = context;
        this.view = view;
        // Built here rather than passed in, so each presenter owns exactly one model, and that
        // model receives this presenter as its first argument.
        model = new SimpleRouteInfoModel(this, context);
    }

    @Override
    public void stop() {
        model.stop();
    }

    @Override
    public void switchDirection() {
        model.switchDirection();
    }

    @Override
    public void loadStopInfo(String routeCode, String dir) {
        // A null or empty route code or direction returns without loading. For example, routeCode
        // "A" with dir "" leaves the model untouched.
        if (routeCode == null || dir == null || routeCode.equals("") || dir.equals(""))
            return;
        model.loadRoute(routeCode, dir);
    }

    @Override
    public void setFavorite(boolean isFavorite) {
        model.setFavorite(isFavorite);
    }

    @Override
    public void refreshRouteInfo() {
        model.refreshInfo();
    }

    @Override
    public void selectStop(int position) {
        // Reads the stop through getDetailAt, not the getDetail call used in setStopIndex.
        // stopInfo is used without a null check, so position must be one the model holds a detail
        // for.
        RouteDetailInfo stopInfo = model.getDetailAt(position);

        // Clears the kept detail before posting, so getRouteDetail returns null from here on. The
        // event carries an empty name and code, unlike the filled one that setStopIndex posts.
        selectedRouteDetail = null;
        EventBus.getDefault().post(new SelectWaitingStaEvent("", ""));

        // Unsubscribes only while the subscribe-remind setting is on, mirroring the subscribe in
        // setStopIndex. Route code and direction come from the model's static info; station code
        // and stop number come from the stop at position.
        if (RemindUtil.isSubscribeRemindOn(context) ) {
            BusRemindManager.unSubscribeWaitBus(
                    stopInfo.getStationCode(),
                    model.getStaticInfo().getRouteCode(),
                    stopInfo.getStanum(),
                    model.getStaticInfo().getDir(),
                    "1",GuideApplication.platform);
        }
    }

    @Override
    public void showStopName(String stopName) {
        view.showRouteName(stopName);
    }

    @Override
    public void showStaticInfo(StaticRouteInfo model) {
        // Here model is the parameter, which shadows the field of the same name. A null argument
        // leaves the view unchanged.
        if (model == null)
            return;
        view.showRouteDetail(model);
    }

    @Override
    public void openRouteTake() {
        model.openRouteTake();
    }

    @Override
    public void showFavorite(boolean isFavorite) {
        view.setFavorite(isFavorite);
    }

    @Override
    public void openTicketPrice() {
        String str = model.getRouteUrl();
        // An empty string from getRouteUrl shows a no-data toast. Any other value opens
        // TicketPriceActivity, with the value passed as the "url" extra.
        if (str.equals("")) {
            Toast.makeText(context,
                    context.getResources().getString(R.string.no_data),
                    Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            // Android requires NEW_TASK to start an activity from a context that is not an
            // Activity, and the stored context may be of that kind.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", str);
            intent.setClass(context, TicketPriceActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void showInstruction(AdditionalInstructionInfo info) {
        view.showInstruction(info);
    }

    @Override
    public void setStopIndex(int position) {
        // Stored first because every later step reads its station name and codes, and
        // getRouteDetail returns it afterwards.
        selectedRouteDetail = model.getDetail(position);
        String lastCityCode = GuideApplication.getInstance().cityCode;
        StringBuilder sb = new StringBuilder();
        sb.append("last==").append(lastCityCode)
                .append(", currentCode==").append(selectedRouteDetail.getStaCode());
        // Posted whether or not reminders are on, carrying the chosen stop's name and code.
        EventBus.getDefault().post(new SelectWaitingStaEvent(
                selectedRouteDetail.getStaName(),
                selectedRouteDetail.getStaCode()
        ));

        if (RemindUtil.isSubscribeRemindOn(context)) {
            // With reminders on, this event carries the "subscribe" action with the stop code,
            // route code, direction and route name. The following call then subscribes using the
            // station code, stop number, platform and the device model, brand and display build
            // strings.
            EventBus.getDefault().post(new PushStaWaitEvent(
                    selectedRouteDetail.getStaCode(),
                    model.getStaticInfo().getRouteCode(),
                    model.getStaticInfo().getDir(),
                    "subscribe",
                    model.getStaticInfo().getRouteName()
            ));
            BusRemindManager.subscribeWaitBusByRoute(
                    selectedRouteDetail.getStationCode(),
                    model.getStaticInfo().getRouteCode(),
                    selectedRouteDetail.getStanum(),
                    model.getStaticInfo().getDir(),
                    GuideApplication.platform,
                    Build.MODEL,
                    Build.BRAND,
                    Build.DISPLAY,
                    GuideApplication.getInstance().getApplicationContext());
        }
    }

    /**
     * The waiting stop chosen by setStopIndex. It is null at the start and becomes null again
     * after selectStop.
     */
    private RouteDetailInfo selectedRouteDetail = null;

    @Override
    public RouteDetailInfo getRouteDetail() {
        return selectedRouteDetail;
    }

    @Override
    public void showError() {
        view.showLoadTimeout();
    }

    @Override
    public void onResume() {
        model.onResume();
    }

    @Override
    public void openFeedback(String busPlate, String direction, String operate) {
        model.openFeedback(busPlate, direction, operate);
    }

    @Override
    public void onRouteInfoChanged() {
        view.onRouteInfoChanged();
    }

    @Override
    public void showEta(String info) {
        view.showStatus(info);
    }

    /**
     * The raw list is passed to the view unchanged; no copy or type check happens here.
     */
    @Override
    public void showStops(List stopList) {
        view.showSimpleStops(stopList);
    }

    @Override
    public void clearStops() {
        view.showNoStops();
    }
}
