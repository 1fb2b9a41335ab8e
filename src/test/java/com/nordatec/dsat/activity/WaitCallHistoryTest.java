/*
 * Robolectric tests of the wait-call history screen against the local server, each run under a
 * fresh huid. The first test shows the reminder layout for an empty history. It then makes a call
 * through RetrofitClient and cancels it on the server while the screen still lists it, so the
 * screen's delete is refused: a service_exception toast shows and the row stays. The second test
 * deletes the only call, sees RESULT_OK, then leaves and destroys the screen. It then lets queued
 * main-looper work run against the gone activity.
 */
package com.nordatec.dsat.activity;

import static com.nordatec.dsat.activity.MainScreenRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.data.source.remote.retrofit.RetrofitClient;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The history screen: nothing yet, a delete the server refuses because the call is already gone, and back right after a delete. */
@RunWith(RobolectricTestRunner.class)
public class WaitCallHistoryTest {
    @Before
    public void server() {
        server.LocalServer.start();
        // A new huid on each run keeps calls made by earlier tests out of this history, and the
        // empty-history assertion relies on that.
        GuideApplication.getInstance().setHuid("history-" + System.nanoTime());
    }

    @Test
    public void emptyHistoryAndARefusedDelete() {
        WaitCallHistoryActivity empty = Robolectric.buildActivity(WaitCallHistoryActivity.class).setup().get();
        // The list loads asynchronously, so the reminder is polled rather than checked straight
        // after setup.
        idleUntil(() -> empty.findViewById(R.id.wait_history_remind_layout).getVisibility() == View.VISIBLE, 100);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.wait_history_remind_layout).getVisibility());

        // blockingFirst makes the call exist on the server before the second screen is built, so
        // that screen's first load returns one row.
        RetrofitClient.getInstance().requestWaitCall("00001", "0", "ST04", "S04", "1").blockingFirst();
        WaitCallHistoryActivity history = Robolectric.buildActivity(WaitCallHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.wait_history_recycler);
        idleUntil(() -> list.getAdapter().getItemCount() == 1, 100);
        // Without a measure and layout pass the RecyclerView has no child views, and getChildAt(0)
        // would give nothing to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);

        // Removed meanwhile (from the station board, say): the server no longer knows the call.
        RetrofitClient.getInstance().cancelWaitCall("00001", "0", "ST04", "S04", "4").blockingFirst();
        // The row's delete now targets a call that the server has already dropped.
        list.getChildAt(0).findViewById(R.id.item_cancel_wait_btn).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 100);
        assertEquals(history.getString(R.string.service_exception), ShadowToast.getTextOfLatestToast());
        // The refused delete leaves the adapter's single row in place.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void deleteTheLastCallAndGoBackAtOnce() {
        RetrofitClient.getInstance().requestWaitCall("00001", "0", "ST04", "S04", "1").blockingFirst();
        ActivityController<WaitCallHistoryActivity> screen = Robolectric.buildActivity(WaitCallHistoryActivity.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.wait_history_recycler);
        idleUntil(() -> list.getAdapter().getItemCount() == 1, 100);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).findViewById(R.id.item_cancel_wait_btn).performClick();
        // The result code turns RESULT_OK only after the delete has gone through.
        idleUntil(() -> shadowOf(screen.get()).getResultCode() == Activity.RESULT_OK, 100);
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());

        // Back before the loading dialog's late close: that close finds its screen gone.
        screen.get().findViewById(R.id.layout_title_back_btn).performClick();
        // The screen is torn down before the delayed work has run.
        screen.pause().stop().destroy();
        // Idling a full second runs the pending close on the destroyed screen; the test passes if
        // nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
