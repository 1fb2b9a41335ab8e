/*
 * Walks the boarding-code setting from end to end against the local server. The settings page
 * shows the app-type row only after the switch is ticked, and tapping that row starts the chooser.
 * Saving with no app picked keeps the chooser open, and picking the second app saves pay type 2
 * with the switch on. A route page's boarding-code button then starts a VIEW intent for the chosen
 * app. A second test checks that the route page's setup dialog, opened with the switch on and no
 * app chosen, shows the switch ticked and leaves it on.
 */
package com.nordatec.dsat.mvp.boardingcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.SettingActivity;
import com.nordatec.dsat.activity.SimpleRouteInfoActivity;
import com.nordatec.dsat.boarding.BoardingCodeSp;
import com.nordatec.dsat.fedback.FedBackActivityTest;
import com.nordatec.dsat.util.Injection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Choosing the boarding-code app in the settings; the route page's boarding-code button then opens it. */
@RunWith(RobolectricTestRunner.class)
public class BoardingCodeActivityTest {
    /**
     * Each test needs the local server for the boarding-code list and the route page.
     */
    @Before
    public void server() {
        server.LocalServer.start();
        com.nordatec.dsat.ManifestProviders.start();
    }

    /**
     * Hands cleanup of the route pages opened by routePage to the helper FedBackActivityTest also
     * uses.
     */
    @After
    public void closeRoutePages() {
        new FedBackActivityTest().closeRoutePages();
    }

    @Test
    public void chosenBoardingCodeIsStoredAndOpenedFromTheRoutePage() throws Exception {
        // The main screen's presenter keeps the server's list in the application (HomePresenter.loadBoardingCodes).
        GuideApplication.getInstance().setPoiList(
                Injection.provideRepository(RuntimeEnvironment.getApplication()).getBoardingCodeInfo().blockingFirst().getData());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View typeRow = settings.findViewById(R.id.tv_boarding_code_type);
        assertEquals(View.GONE, typeRow.getVisibility());
        settings.findViewById(R.id.cb_boarding_code).performClick();
        assertEquals(View.VISIBLE, typeRow.getVisibility());
        typeRow.performClick();
        // Reusing the intent the settings started for a result gives the chooser the same extras
        // it gets on a device.
        Intent choose = shadowOf(settings).getNextStartedActivityForResult().intent;

        BoardingCodeActivity screen = Robolectric.buildActivity(BoardingCodeActivity.class, choose).setup().get();
        screen.findViewById(R.id.tv_save).performClick();
        // With no app picked, save keeps the screen open and leaves the stored pay type at -1.
        assertFalse(screen.isFinishing());
        BoardingCodeSp stored = new BoardingCodeSp(screen);
        assertEquals(-1, stored.getPayType());

        RecyclerView apps = screen.findViewById(R.id.boarding_code_pay_list);
        // RecyclerView creates no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition below would return null without these two calls.
        apps.measure(0, 0);
        apps.layout(0, 0, 480, 800);
        assertEquals(2, apps.getAdapter().getItemCount());
        // The second of the two apps; after save the stored pay type is 2.
        apps.findViewHolderForAdapterPosition(1).itemView.performClick();
        screen.findViewById(R.id.tv_save).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(2, stored.getPayType());
        assertTrue(stored.isSwitchOn());

        SimpleRouteInfoActivity route = FedBackActivityTest.routePage("00001", "1");
        route.findViewById(R.id.btn_boarding_code_layout).performClick();
        // The button starts a plain VIEW intent whose data is the chosen app's URI, not an
        // activity inside this app.
        Intent opened = shadowOf(route).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("citywallet://code", opened.getDataString());
    }

    @Test
    public void setupDialogKeepsTheSwitchTurnedOnInTheSettings() throws Exception {
        // Sets the same server list as the first test, so the route page has apps to offer.
        GuideApplication.getInstance().setPoiList(
                Injection.provideRepository(RuntimeEnvironment.getApplication()).getBoardingCodeInfo().blockingFirst().getData());
        // Switched on in the settings, no app chosen yet: the route page's button asks for one.
        BoardingCodeSp stored = new BoardingCodeSp(RuntimeEnvironment.getApplication());
        // The switch is on but no pay type is stored, which is the case in which the route page
        // shows the setup dialog.
        stored.setSwitchOn(true);
        SimpleRouteInfoActivity route = FedBackActivityTest.routePage("00001", "1");
        route.findViewById(R.id.btn_boarding_code_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((CheckBox) dialog.findViewById(R.id.cb_boarding_code_switch)).isChecked());
        // Confirming the dialog with its box still ticked must leave the stored switch on.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(stored.isSwitchOn());
    }
}
