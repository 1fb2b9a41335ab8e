/*
 * Presenter for the station waiting screen. It builds a StaWaitingModelTest bound to itself,
 * registers on the default EventBus in its constructor, and forwards search, collect, focus and
 * selection actions to that model. Model results reach the IStaWaitingUI view through the show,
 * notify and refresh methods. Each RefreshStaDymanicEvent restarts waiting in the model, and
 * destroy stops waiting and unregisters; until destroy runs, the bus keeps a reference to this
 * presenter. Focusing a route can also subscribe or unsubscribe a bus reminder, and tapping a
 * route opens the route screen with the route handed over as a sticky event.
 */
package com.nordatec.dsat.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.activity.SimpleRouteInfoActivity;
import com.nordatec.dsat.activity.impl.IStaWaitingUI;
import com.nordatec.dsat.entity.FocusRouteInfo;
import com.nordatec.dsat.entity.RouteInfo;
import com.nordatec.dsat.entity.StaInfo;
import com.nordatec.dsat.entity.StaInfoState;
import com.nordatec.dsat.entity.StaSearchResult;
import com.nordatec.dsat.entity.events.RefreshStaDymanicEvent;
import com.nordatec.dsat.entity.events.ShowSimpleRouteInfoEvent;
import com.nordatec.dsat.firebase.BusRemindManager;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.model.StaWaitingModelTest;
import com.nordatec.dsat.model.impl.IStaWaitingModelTest;
import com.nordatec.dsat.presenter.events.SelectStaEvent;
import com.nordatec.dsat.presenter.impl.IStaWaitPresenterTest;
import com.nordatec.dsat.util.RemindUtil;

import de.greenrobot.event.EventBus;

public class StaWaitPresenterTest implements IStaWaitPresenterTest {

    private IStaWaitingUI view;
    private IStaWaitingModelTest model;
    private Context context;

    public StaWaitPresenterTest(
            Context context,
            IStaWaitingUI view
    ) {
        this.context = context;
        this.view = view;
        model = new StaWaitingModelTest(context, this);
        // Registration comes after the model is assigned, because onEvent calls the model and
        // events may arrive as soon as this presenter is registered.
        registerBus();
    }

    private void registerBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Subscribes or unsubscribes the reminder for one route at one station. Both branches take the
     * station code, the route code, the stop number from getStopXh and the direction. The
     * unsubscribe also passes "1" and the platform, while the subscribe passes device build
     * strings and the application context.
     */
    private void updateRemind(FocusRouteInfo info, boolean isOn) {
        if (isOn) {
            BusRemindManager.subscribeWaitBus(
                    info.getStationCode(),
                    info.getRouteInfo().getRouteCode(),
                    info.getRouteInfo().getStopXh(),
                    info.getDir(),
                    GuideApplication.platform, Build.MODEL, Build.BRAND, Build.DISPLAY,
                    GuideApplication.getInstance().getApplicationContext()
            );
        } else {
            BusRemindManager.unSubscribeWaitBus(
                    info.getStationCode(),
                    info.getRouteInfo().getRouteCode(),
                    info.getRouteInfo().getStopXh(),
                    info.getDir(),
                    "1", GuideApplication.platform);
        }
    }

    private void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void destroy() {
        // Needed because the constructor registered this presenter. Without destroy, the bus keeps
        // delivering events to it.
        model.stopWaiting();
        // Unregistering means onEvent no longer receives refresh events from then on.
        unregisterBus();
    }

    @Override
    public void onSearchResult(StaSearchResult result) {
        model.saveToHistory(result);
    }

    @Override
    public void handleCollectCancel(StaInfo staInfo, int staPosition) {
        // Both collect handlers pass the station and its list position to the model unchanged.
        model.uncollectStation(staInfo, staPosition);
    }

    @Override
    public void handleCollectConfirm(StaInfo staInfo, int staPosition) {
        model.collectStation(staInfo, staPosition);
    }

    @Override
    public void clearRouteFocus(int staPos, int routePos, String routeName) {
        // A null or empty route name ends the call. Otherwise the focus is cleared only while the
        // subscribe-remind setting is on.
        if (routeName == null || "".equals(routeName))
            return;
        if (RemindUtil.isSubscribeRemindOn(context))
            model.unfocusRoute(staPos, routePos, routeName);
    }

    @Override
    public void selectStation(StaInfo info, boolean isFavorite) {
        // A null station is ignored. Otherwise the model gets the station code when the flag is
        // true, or "-1" when it is false.
        if (info == null)
            return;
        DebugLog.verbose("StaWaitPresenterTest", "selectSta: " + info.getStaCode() + " isSelected " + isFavorite);
        if (isFavorite) {
            model.selectStation(info.getStaCode());
        } else {
            model.selectStation("-1");
        }

        // Unlike setStaExpanded, this also posts a SelectStaEvent. The event uses getStationCode,
        // whereas the model call above uses getStaCode, and it carries the flag plus the station's
        // latitude and longitude.
        SelectStaEvent event = new SelectStaEvent(info.getStationCode(), isFavorite);
        event.setLat(info.getLat());
        event.setLon(info.getLon());
        EventBus.getDefault().post(event);
    }

    @Override
    public void notifyBusArrival(String routeName, int groupPosition, int childPosition) {
        view.showBusArrival(routeName, groupPosition, childPosition);
    }

    @Override
    public void showStaState(StaInfoState staInfoState) {
        view.showStopState(staInfoState);
    }

    @Override
    public void onRouteClick(String stationCode, RouteInfo info) {
        if (info == null)
            return;
        // The route travels as a sticky event posted before startActivity, so the new activity can
        // still read it after it registers. Only the station code goes in the intent.
        Intent intent = new Intent();
        intent.setClass(context, SimpleRouteInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("stationCode", stationCode);
        EventBus.getDefault().postSticky(new ShowSimpleRouteInfoEvent(info));
        context.startActivity(intent);
    }

    @Override
    public void refreshList() {
        view.notifyListChanged();
    }

    @Override
    public void onFocusRoute(FocusRouteInfo info, boolean isOn) {
        // Routes missing a route code, station code or route name are ignored silently.
        // getRouteInfo is dereferenced without a check, so info must carry one.
        if (info.getRouteInfo().getRouteCode() != null &&
                info.getStacode() != null &&
                info.getRouteInfo().getRouteName() != null) {
            // The model's focus state is updated before the setting check, so focus changes even
            // when reminders are off.
            model.setFocusRoute(info, isOn);

            // This gate uses the get-on remind setting, whereas clearRouteFocus checks the
            // subscribe-remind setting.
            if (!RemindUtil.isGetOnRemindOn(context)) {
                return;
            }

            updateRemind(info, isOn);
            DebugLog.verbose("StaWaitPresenterTest", "subscribeSta");
        }
    }

    @Override
    public void setStaExpanded(StaInfo staInfo, boolean isSelected) {
        // Same model update as selectStation, but no SelectStaEvent is posted.
        if (staInfo == null)
            return;
        DebugLog.verbose("StaWaitPresenterTest", "selectSta: " + staInfo.getStaCode() + " isSelected " + isSelected);
        if (isSelected) {
            model.selectStation(staInfo.getStaCode());
        } else {
            model.selectStation("-1");
        }

    }

    @Override
    public void onStationListChanged() {
        view.refreshStationList();
    }

    /**
     * EventBus calls this for a RefreshStaDymanicEvent only while this presenter is registered. It
     * asks the model for fresh arrivals and crowding.
     */
    public void onEvent(RefreshStaDymanicEvent event) {
        DebugLog.verbose("StaWaitPresenterTest", "RefreshStaDymanicEvent");
        model.startWaiting();
    }
}
