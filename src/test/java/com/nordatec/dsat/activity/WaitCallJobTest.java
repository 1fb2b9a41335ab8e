/*
 * Drives wait calls from the station board of MainBlindActivity against a local server whose clock
 * is moved into bus hours. Rows are built from the StaInfoExAdapter and clicked directly. Dialogs
 * are found in the child fragment manager of the StaWaitingFragment. Each route's waitCallState is
 * polled, 1 before a call and 2 after it. The WaitCallBusKits singleton holds the app's calls
 * across the board, the history screen and the main screen's checks. The steps run in order: three
 * calls, a refused fourth, a cancel, a delete from history, then the last call given up when the
 * location grows stale.
 */
package com.nordatec.dsat.activity;

import static com.nordatec.dsat.activity.MainScreenRule.board;
import static com.nordatec.dsat.activity.MainScreenRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.adapter.StaInfoExAdapter;
import com.nordatec.dsat.kits.WaitCallBusKits;

import java.time.LocalDateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Wait calls from the station board up to the limit, a cancel, and the call history. */
@RunWith(RobolectricTestRunner.class)
public class WaitCallJobTest {
    private final String serverTime = System.getProperty("localserver.time");

    /**
     * Calls end at server times the app compares with the device clock, so the server runs from the
     * real time, moved on to the next hour that buses run at.
     */
    @Before
    public void server() {
        LocalDateTime time = LocalDateTime.now();
        // Hours 8 to 21 pass unchanged; anything else moves on an hour at a time, so 23:10 becomes
        // 08:10 after nine steps.
        while (time.getHour() < 8 || time.getHour() > 21) {
            time = time.plusHours(1);
        }
        // LocalDateTime.toString gives ISO-8601 text, and the server is started only after the
        // property is set.
        System.setProperty("localserver.time", time.toString());
        server.LocalServer.start();
    }

    @After
    public void serverClock() {
        // The property is put back only when it had a value before the test.
        if (serverTime != null) {
            System.setProperty("localserver.time", serverTime);
        }
    }

    /**
     * Reads the state of one route row: group picks the station and child picks the route within
     * it.
     */
    private static int state(StaInfoExAdapter board, int group, int child) {
        return board.getStaInfoState().getStaInfoList().get(group).getRouteStaticinfo().get(child).getWaitCallState();
    }

    /** Taps the wait button of a route row and answers the dialog it opens, if any. */
    private static void tapWait(StaInfoExAdapter board, FragmentManager dialogs, int group, int child, String tag, int button) {
        // A null convertView makes the adapter inflate a fresh row with its click listener wired,
        // with no laid-out list needed.
        View row = board.getChildView(group, child, false, null, null);
        row.findViewById(R.id.iv_btn_bus_wait_state).performClick();
        // The condition never holds, so idleUntil only runs the looper for its shortest span. This
        // lets the dialog's fragment transaction commit before the lookup.
        idleUntil(() -> false, 1);
        DialogFragment dialog = (DialogFragment) dialogs.findFragmentByTag(tag);
        // A null dialog means the tap was refused outright; button 0 means the test only taps and
        // answers nothing.
        if (dialog != null && button != 0) {
            dialog.requireDialog().findViewById(button).performClick();
        }
    }

    @Test
    public void callsUpToTheLimitCancelOneAndSeeTheHistory() {
        MainBlindActivity main = MainScreenRule.openStationBoard(22.1934, 113.5452);
        StaInfoExAdapter board = board(main);
        FragmentManager dialogs = main.getSupportFragmentManager().findFragmentByTag("StaWaitingFragment").getChildFragmentManager();
        // Both stations must have loaded as callable (state 1) before any tap.
        idleUntil(() -> state(board, 0, 0) == 1 && state(board, 1, 0) == 1, 100);
        assertEquals(1, state(board, 0, 0));

        // Each pair is a group and child: two routes at the first station and one at the second.
        int[][] rows = {{0, 0}, {0, 1}, {1, 0}};
        for (int[] row : rows) {
            tapWait(board, dialogs, row[0], row[1], "WaitCallDialog", R.id.wait_call_confirm_btn);
            // The test also waits for the loading dialog to close, so the next tap does not meet
            // it still on screen.
            idleUntil(() -> state(board, row[0], row[1]) == 2 && dialogs.findFragmentByTag("LoadingDialog") == null, 20);
            assertEquals(2, state(board, row[0], row[1]));
        }
        assertEquals(3, WaitCallBusKits.getInstance().getWaitCalls().size());

        // A fourth call is refused on the spot: only a toast, no dialog.
        tapWait(board, dialogs, 1, 1, "WaitCallDialog", 0);
        // With the limit of three reached, no confirm dialog is added.
        assertNull(dialogs.findFragmentByTag("WaitCallDialog"));
        assertEquals(main.getString(R.string.arrive_maximum_wait_call_limit_remind), ShadowToast.getTextOfLatestToast());

        // The cancel dialog's cancel button gives the call up.
        tapWait(board, dialogs, 0, 1, "CancelWaitDialog", R.id.cancel_wait_cancel_btn);
        // Answering the cancel dialog sets the route back to callable.
        idleUntil(() -> state(board, 0, 1) == 1, 20);
        assertEquals(1, state(board, 0, 1));
        assertEquals(2, WaitCallBusKits.getInstance().getWaitCalls().size());

        // The history screen reads the server's list, which now holds the two remaining calls.
        WaitCallHistoryActivity history = Robolectric.buildActivity(WaitCallHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.wait_history_recycler);
        idleUntil(() -> list.getAdapter().getItemCount() == 2, 100);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Deleting the first history row also removes that call from WaitCallBusKits.
        list.getChildAt(0).findViewById(R.id.item_cancel_wait_btn).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 1, 100);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, WaitCallBusKits.getInstance().getWaitCalls().size());

        // No fix for longer than the limit config allows: the main screen gives the last call up.
        GuideApplication.getInstance().getLastLatLng().setUpdateTime(System.currentTimeMillis() - 11 * 60000);
        // 11 * 60000 ms puts the last location eleven minutes in the past. The main screen's
        // periodic check should then drop the remaining call.
        idleUntil(() -> WaitCallBusKits.getInstance().getWaitCalls().isEmpty(), 60);
        assertEquals(0, WaitCallBusKits.getInstance().getWaitCalls().size());
    }
}
