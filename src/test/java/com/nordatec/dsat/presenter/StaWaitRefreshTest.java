/*
 * Robolectric test of StaWaitPresenterTest against a fake IStaWaitingUI whose only working
 * callback, showStopState, stores the state it receives in shown. The test posts a
 * RefreshStaDymanicEvent and then a LoadStaInfoEvent for station S01 on the default EventBus, and
 * expects the UI to have been given one station. After presenter.destroy() it posts a load for S02
 * and expects shown to still be the one-station S01 state, so a destroyed presenter must not pass
 * later loads to the UI. A local server is started before each test.
 */
package com.nordatec.dsat.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nordatec.dsat.activity.impl.IStaWaitingUI;
import com.nordatec.dsat.entity.StaInfo;
import com.nordatec.dsat.entity.StaInfoState;
import com.nordatec.dsat.entity.events.RefreshStaDymanicEvent;
import com.nordatec.dsat.presenter.events.LoadStaInfoEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The header's refresh keeps the board's model running; leaving the board stops it. */
@RunWith(RobolectricTestRunner.class)
public class StaWaitRefreshTest {
    /**
     * Null until the presenter first calls showStopState; if it never does, the first assertion
     * fails with a NullPointerException instead of an assertion error.
     */
    private StaInfoState shown;

    @Before
    public void server() {
        server.LocalServer.start();
    }

    /**
     * Both station codes get the same value, and the list always holds exactly one station, which
     * is why the assertions expect size 1.
     */
    private static void load(String staCode) {
        StaInfo sta = new StaInfo();
        sta.setStaCode(staCode);
        sta.setStationCode(staCode);
        List<StaInfo> list = new ArrayList<>();
        list.add(sta);
        LoadStaInfoEvent event = new LoadStaInfoEvent();
        event.setStaList(list);
        EventBus.getDefault().post(event);
        // Runs whatever the post left queued on the main looper, so any UI update it causes has
        // happened before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refreshKeepsTheBoardLoadingAndDestroyStopsIt() {
        StaWaitPresenterTest presenter = new StaWaitPresenterTest(RuntimeEnvironment.getApplication(), new IStaWaitingUI() {
            public void showBusArrival(String routeName, int groupPosition, int childPosition) {
            }

            public void showStopState(StaInfoState state) {
                shown = state;
            }

            public void refreshStationList() {
            }

            public void notifyListChanged() {
            }
        });
        // Posted before the first load, so the presenter has seen the refresh before any station
        // list arrives.
        EventBus.getDefault().post(new RefreshStaDymanicEvent());
        load("S01");
        assertEquals(1, shown.getStaInfoList().size());

        presenter.destroy();
        // With the presenter destroyed, this S02 load must leave shown as it was: still one
        // station, coded S01.
        load("S02");
        assertEquals("S01", shown.getStaInfoList().get(0).getStaCode());
        assertEquals(1, shown.getStaInfoList().size());
    }
}
