package com.nordatec.dsat.fedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.fedback.staselect.StaSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Feedback on a route, as the route page opens it: plate, ratings, station, sent and confirmed. */
@RunWith(RobolectricTestRunner.class)
public class FedBackActivityTest {
    @Before
    public void server() {
        server.LocalServer.start();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The extras SimpleRouteInfoModel.saveRoute puts: no plate yet, the direction and operating time shown. */
    static Intent fromRoutePage(String routeCode, String routeName) {
        return new Intent(RuntimeEnvironment.getApplication(), FedBackActivity.class)
                .putExtra("direction", "To the terminus").putExtra("routeCode", routeCode).putExtra("dir", "0")
                .putExtra("routeName", routeName).putExtra("routeType", "0").putExtra("busPlate", "")
                .putExtra("operate", "06:00-23:30");
    }

    /** The text of the hint dialog showing, if any. */
    static String hint() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView text = d.findViewById(R.id.dialog_hint_tv);
            if (d.isShowing() && text != null) {
                return text.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void feedbackWithPlateRatingsAndStationIsSent() throws Exception {
        FedBackActivity form = Robolectric.buildActivity(FedBackActivity.class, fromRoutePage("00001", "1")).setup().get();
        TextView company = form.findViewById(R.id.tv_company_info);
        await(() -> company.getText().length() > 0);
        assertFalse(form.findViewById(R.id.btn_commit).isEnabled());

        form.findViewById(R.id.btn_choose_number_plate).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview) != null);
        ListView plates = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
        assertTrue(plates.getCount() > 1);
        shadowOf(plates).performItemClick(1);
        String plate = ((EditText) form.findViewById(R.id.et_number_plate)).getText().toString();
        assertTrue(plate.contains("/"));

        RatingBar stable = form.findViewById(R.id.rating_bar_first);
        stable.setRating(4);
        stable.getOnRatingBarChangeListener().onRatingChanged(stable, 4, true);
        ((CheckBox) form.findViewById(R.id.ck_no_suggest_second)).setChecked(true);
        assertFalse(form.findViewById(R.id.btn_commit).isEnabled());
        ((CheckBox) form.findViewById(R.id.ck_no_suggest_third)).setChecked(true);
        assertTrue(form.findViewById(R.id.btn_commit).isEnabled());

        form.findViewById(R.id.btn_choose_station).performClick();
        Intent select = shadowOf(form).getNextStartedActivityForResult().intent;
        StaSelectActivity picker = Robolectric.buildActivity(StaSelectActivity.class, select).setup().get();
        ListView stations = picker.findViewById(R.id.recycler_station);
        await(() -> stations.getCount() > 1);
        shadowOf(stations).performItemClick(1);
        shadowOf(form).receiveResult(select, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(((TextView) form.findViewById(R.id.tv_station_name)).getText().length() > 0);

        form.findViewById(R.id.btn_commit).performClick();
        await(() -> form.getString(R.string.thanks_for_fed_back).equals(hint()));
    }
}
