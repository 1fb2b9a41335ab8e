/*
 * Exercises MainBlindActivity end to end against the local server: start-up work, the message
 * banner, tab switching, the web-link menu, the back-to-exit dialog, the refresh cooldown, grey
 * mode, and how intent extras and pushes choose a tab. setUp also binds the file-download service
 * by hand, so any bindService call the app makes gets a real binder. Tests that change the saved
 * menu order restore it in finally and clear GuideApplication.menuConfigs, so the next activity
 * reads the order afresh. Its idleUntil advances looper time and asserts at the end, unlike the
 * plain polling loops in the other job tests.
 */
package com.nordatec.dsat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.busroad.FragmentPageRoadArea;
import com.nordatec.dsat.dao.helper.SettingPreferencesHelper;
import com.nordatec.dsat.entity.MenuConfigInfo;
import com.nordatec.dsat.entity.events.RefreshStaDymanicEvent;
import com.nordatec.dsat.mvp.dropdown.DropDownActivity;
import com.nordatec.dsat.mvp.menusettings.data.MenuSettingManager;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import de.greenrobot.event.EventBus;

/** The main screen: start-up reports, service messages, weather, tabs, web-link menu, exit. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Application app;

    @Before
    public void setUp() {
        server.LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        // What a device does from the merged manifest before the app runs: the SDKs' start-up
        // providers and the download service FileDownloader binds to.
        com.nordatec.dsat.ManifestProviders.start();
        Class<? extends Service> downloads = com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class;
        Intent bind = new Intent(app, downloads);
        // Robolectric does not start services for bindService; mapping the intent to a created
        // service's onBind result lets the app's binding succeed.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, downloads),
                Robolectric.buildService(downloads, bind).create().get().onBind(bind));
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 50 ms for background work and then advances the main looper by 500 ms,
        // so delayed posts also run; after at most 200 rounds the condition must hold or the test
        // fails here.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(done.getAsBoolean());
    }

    private static void tab(MainBlindActivity a, int id) {
        // Calls the activity's tab handler directly with the tab view, then drains the looper so
        // the fragment switch and title change are finished before checks.
        a.onTabClicked(a.findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MainBlindActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean isUpdateOffer(Dialog d) {
        // ProgressDialog extends AlertDialog and is excluded here; the dialog counts as the update
        // offer only when it has a positive button whose text is the update string.
        return d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog)
                && ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE) != null
                && RuntimeEnvironment.getApplication().getString(R.string.update).equals(((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    /** The pages that take room on the laid-out screen. */
    private static List<Class<?>> pagesOnScreen(androidx.fragment.app.FragmentActivity a) {
        // Idling first lets pending layout passes run, since a view only has a height after it has
        // been laid out.
        shadowOf(Looper.getMainLooper()).idle();
        // A fragment counts when its view exists, is shown up the whole view tree, and has
        // positive height; hidden or zero-sized pages are dropped.
        return a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getView().isShown() && f.getView().getHeight() > 0)
                .map(Object::getClass).collect(Collectors.toList());
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void mainScreenShowsServerDataSwitchesTabsOpensLinksAndExits() throws Exception {
        // The user allowed the offline map over Wi-Fi, and Wi-Fi is on.
        app.getSharedPreferences("SetConfig", 0).edit().putBoolean("mbtiles_download", true).commit();
        ((WifiManager) app.getSystemService(WifiManager.class)).setWifiEnabled(true);
        // The connectivity shadow is given a connected Wi-Fi network so the app's network check
        // agrees with the enabled Wi-Fi and the offline map download may start.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        File map = new File(GuideApplication.getExternalFilesPath(), "supermap/macau_offline.mbtiles");

        // Touch mode must be set before the activity is built so focus behaves as on a phone,
        // which the marquee focus check relies on.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as on a phone
        MainBlindActivity a = Robolectric.buildActivity(MainBlindActivity.class).setup().get();
        // Start-up work finishes at different times, so the wait covers all of it at once: weather
        // and message texts, four home menu entries, a udid other than "0", the map file written,
        // and the update offer shown.
        idleUntil(() -> !text(a, R.id.weatherTxt).isEmpty() && !text(a, R.id.msg_tv).isEmpty()
                && GuideApplication.homeMenuEntities != null && GuideApplication.homeMenuEntities.size() == 4
                && !"0".equals(new SettingPreferencesHelper(app).getUdid()) && map.length() > 0
                && ShadowDialog.getShownDialogs().stream().anyMatch(MainScreenTest::isUpdateOffer));

        // Start-up: a device id from the server, the update offer, the map file, weather, message.
        assertEquals(new SettingPreferencesHelper(app).getUdid(), GuideApplication.getInstance().getHuid());
        // Several dialogs may be shown; the update offer is picked out by isUpdateOffer rather
        // than taken as the latest.
        AlertDialog update = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(MainScreenTest::isUpdateOffer).findFirst().get();
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the update starts a market link for the app's package.
        assertEquals("market://details?id=com.nordatec.dsat", shadowOf(a).getNextStartedActivity().getDataString());
        assertEquals("25", text(a, R.id.weatherTxt));
        assertEquals(View.VISIBLE, a.findViewById(R.id.weatherLl).getVisibility());
        assertEquals("Route 2 diverted for road works at Old Gate", text(a, R.id.msg_tv).trim());
        assertEquals(View.VISIBLE, a.findViewById(R.id.msg_rl).getVisibility());
        // It runs as a focused one-line marquee, and a longer one still leaves Close in the bar.
        TextView msg = a.findViewById(R.id.msg_tv);
        assertTrue(msg.isFocused());
        assertEquals(TextUtils.TruncateAt.MARQUEE, msg.getEllipsize());
        // Five copies of a long sentence force text far wider than the banner, to check it stays
        // on one line.
        a.showMessage("Route 2 diverted for road works at Old Gate until the end of the month. ".repeat(5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, msg.getLineCount());
        View close = a.findViewById(R.id.close_img_btn);
        // A positive width with the right edge inside the banner means the close button still fits
        // beside the long text.
        assertTrue(close.getWidth() > 0 && close.getRight() <= a.findViewById(R.id.msg_rl).getWidth());

        // Tapping the message shows it in full; Close hides the banner.
        a.findViewById(R.id.msg_tv).performClick();
        // The full-text dialog must show exactly what the banner holds.
        assertEquals(text(a, R.id.msg_tv), shadowOf(latestAlert()).getMessage().toString());
        a.findViewById(R.id.close_img_btn).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.msg_rl).getVisibility());

        // Tabs: station board (refresh and legend), point to point, hot spots, back home.
        tab(a, R.id.btn_record);
        assertEquals(a.getString(R.string.sta_title), text(a, R.id.titile_tv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.refresh_ll).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.legend_ll).getVisibility());
        // The station tab hides the weather block shown on the home tab.
        assertEquals(View.GONE, a.findViewById(R.id.weatherLl).getVisibility());
        tab(a, R.id.btn_info);
        assertEquals(a.getString(R.string.point_to_point), text(a, R.id.titile_tv));
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("MiddleFragment").isVisible());
        tab(a, R.id.btn_advice);
        // On the hot-spot tab the whole top bar is gone, not only its title.
        assertEquals(View.GONE, a.findViewById(R.id.top_bar).getVisibility());
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("FourthFragment").isVisible());
        tab(a, R.id.btn_home);
        assertEquals(a.getString(R.string.route_title), text(a, R.id.titile_tv));
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("AllRouteFragment").isVisible());
        assertFalse(a.findViewById(R.id.btn_record).isSelected());
        assertTrue(a.findViewById(R.id.btn_home).isSelected());

        // The web-link menu: the server's three links and "more".
        a.findViewById(R.id.btn_transfer).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        ViewGroup rows = menu.getContentView().findViewById(R.id.home_menu_pop_windows_layout);
        // Three server links plus the fixed "more" entry make four rows, with "more" last at index
        // 3.
        assertEquals(4, rows.getChildCount());
        assertEquals("Boarding code", ((TextView) rows.getChildAt(0).findViewById(R.id.item_home_menu_name)).getText().toString());
        rows.getChildAt(0).performClick();
        // Choosing a row dismisses the popup before the web page starts.
        assertFalse(menu.isShowing());
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://bus-info.example/macauweb/takeCard.html?language=en", page.getStringExtra("web_url"));
        assertEquals("Boarding code", page.getStringExtra("title"));
        // The page opens with no error text and no empty video frame taking its room.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getStringExtra("web_url"), shadowOf((WebView) web.findViewById(R.id.webWrapper)).getLastLoadedUrl());
        // Zero heights for the error view and the video container mean neither takes room while
        // the page loads.
        assertEquals(0, web.findViewById(R.id.ll_error_view).getHeight());
        assertEquals(0, web.findViewById(R.id.fragment_traffic_custom_view).getHeight());
        // The first popup was dismissed by the row tap, so the menu is opened again before using
        // "more".
        a.findViewById(R.id.btn_transfer).performClick();
        ViewGroup rows2 = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.home_menu_pop_windows_layout);
        assertEquals(a.getString(R.string.more), ((TextView) rows2.getChildAt(3).findViewById(R.id.item_home_menu_name)).getText().toString());
        rows2.getChildAt(3).performClick();
        // The more screen is started for a result, so it is read from the started-for-result
        // record.
        assertEquals(MoreActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Back asks first; confirming closes the app.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back alone does not finish the activity; it only shows the confirmation.
        assertFalse(a.isFinishing());
        AlertDialog exit = latestAlert();
        assertEquals(a.getString(R.string.exit_msg), shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    /** Subscriber for the station board's refresh event. */
    public static class RefreshCounter {
        /**
         * The old greenrobot EventBus finds subscriber methods by the name onEvent through
         * reflection, so the class and method must be public.
         */
        public int count;

        public void onEvent(RefreshStaDymanicEvent e) {
            count++;
        }
    }

    @Test
    public void refreshHasAFiveSecondCooldownAndGreyModeOnlyGreysHome() throws Exception {
        // Setting appGrayed before the activity is built turns grey mode on, which shows as a
        // hardware layer on the top and bottom bars.
        MMKV.defaultMMKV().putInt("appGrayed", 1);
        MainBlindActivity a = Robolectric.buildActivity(MainBlindActivity.class).setup().get();
        assertEquals(View.LAYER_TYPE_HARDWARE, a.findViewById(R.id.top_bar).getLayerType());
        assertEquals(View.LAYER_TYPE_HARDWARE, a.findViewById(R.id.guide_bottom_bar_ll).getLayerType());

        tab(a, R.id.btn_record);
        // Grey mode applies only to home, so the station tab drops the layer back to none.
        assertEquals(View.LAYER_TYPE_NONE, a.findViewById(R.id.top_bar).getLayerType());
        RefreshCounter counter = new RefreshCounter();
        EventBus.getDefault().register(counter);
        try {
            View refresh = a.findViewById(R.id.refresh_ll);
            // Timeline: the first tap refreshes at 0 s; the tap at 2 s is refused with a hint;
            // after 3 more seconds, 5 s in total, the counter text reads 5 and the next tap
            // refreshes again.
            refresh.performClick();
            assertEquals(1, counter.count);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            refresh.performClick(); // too soon: a hint, no refresh
            assertEquals(1, counter.count);
            assertEquals(a.getString(R.string.wait_for_a_moment_to_click), ShadowToast.getTextOfLatestToast());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals("5", text(a, R.id.refresh_num_tv));
            refresh.performClick();
            assertEquals(2, counter.count);
        } finally {
            // Unregistering in finally keeps the counter off the shared default bus even if an
            // assertion fails.
            EventBus.getDefault().unregister(counter);
        }
        tab(a, R.id.btn_home);
        assertEquals(View.LAYER_TYPE_HARDWARE, a.findViewById(R.id.top_bar).getLayerType());
    }

    @Test
    public void tabTwoIsTitledByTheMenuInItsSlot() {
        MenuSettingManager menus = MenuSettingManager.getInstance(app);
        List<MenuConfigInfo> before = menus.getMenuList();
        try {
            // Bridge Crossing Time (second in the default menu) moved to the fourth entry, tab 2.
            List<MenuConfigInfo> moved = new ArrayList<>(before);
            // Swapping entries 1 and 3 moves the second default entry into the fourth place, which
            // backs tab 2.
            Collections.swap(moved, 1, 3);
            menus.saveMenus(moved);
            MainBlindActivity a = Robolectric.buildActivity(MainBlindActivity.class).setup().get();
            tab(a, R.id.btn_info);
            // The tab's own label and the screen title both follow the menu entry now in that
            // slot.
            assertEquals(a.getString(R.string.pass_through_time), text(a, R.id.btn_info));
            assertEquals(text(a, R.id.btn_info), text(a, R.id.titile_tv));
        } finally {
            // Restores the saved menu and clears the cached configs so other tests see the default
            // order.
            menus.saveMenus(before);
            GuideApplication.menuConfigs = null;
        }
    }

    @Test
    public void extrasFromOtherScreensChooseTheTab() throws Exception {
        // (No staCode: the board's smooth scroll to a station never ends under Robolectric.)
        Intent station = new Intent(app, MainBlindActivity.class).putExtra("showStaWaitPage", true)
                .putExtra("lat", "22.201").putExtra("lon", "113.553");
        // showStaWaitPage with coordinates opens the station board directly, and pagesOnScreen
        // shows it is the only page laid out with room.
        MainBlindActivity a = Robolectric.buildActivity(MainBlindActivity.class, station).setup().get();
        assertEquals(a.getString(R.string.sta_title), text(a, R.id.titile_tv));
        assertTrue(a.findViewById(R.id.btn_record).isSelected());
        assertEquals(List.of(StaWatingFragment.class), pagesOnScreen(a));

        // A notification for a menu tab, arriving while the screen is open.
        Bundle push = new Bundle();
        push.putBoolean("byPushMessage", true);
        push.putInt("DropDownType", 3);
        // A push bundle marked byPushMessage with DropDownType 3 switches the open activity to the
        // advice tab.
        a.onNewIntent(new Intent(app, MainBlindActivity.class).putExtra("PushMessage", push));
        assertTrue(a.findViewById(R.id.btn_advice).isSelected());
        // The same bundle with byPushMessage false and type 0 leaves the selected tab alone.
        push.putBoolean("byPushMessage", false); // not from a notification: stays
        push.putInt("DropDownType", 0);
        a.onNewIntent(new Intent(app, MainBlindActivity.class).putExtra("PushMessage", push));
        assertTrue(a.findViewById(R.id.btn_advice).isSelected());

        // A tapped splash picture: a place opens point to point; an outside link opens the browser.
        Intent place = new Intent(app, MainBlindActivity.class).putExtra("guideLat", "22.201")
                .putExtra("guideLng", "113.553").putExtra("guideName", "North Bay")
                .putExtra("pendingExternalUrl", "https://survey.example/q");
        MainBlindActivity b = Robolectric.buildActivity(MainBlindActivity.class, place).setup().get();
        assertEquals(a.getString(R.string.point_to_point), text(b, R.id.titile_tv));
        assertTrue(b.getSupportFragmentManager().findFragmentByTag("MiddleFragment") instanceof MiddleWebFragment);
        assertTrue(b.getSupportFragmentManager().findFragmentByTag("MiddleFragment").isVisible());
        // The outside link is not started straight away; it opens only after 400 ms of looper
        // time, once the point-to-point page is showing.
        assertNull(shadowOf(b).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent browser = shadowOf(b).getNextStartedActivity();
        assertNotNull(browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://survey.example/q", browser.getDataString());
    }

    @Test
    public void trafficPushOpensTheTrafficPageWhereverTheMenuPutsIt() throws Exception {
        SettingPreferencesHelper prefs = new SettingPreferencesHelper(app);
        // A udid and the push reminder are set so the notification built below carries an intent
        // for this device.
        prefs.setUdid("U1");
        prefs.setPushMessageRemind(true);
        MenuSettingManager menus = MenuSettingManager.getInstance(app);
        List<MenuConfigInfo> before = menus.getMenuList();
        try {
            // Traffic sixth (no tab), first, where the default menu has it (fifth, tab 3), fourth (tab 2);
            // each tap is made while the earlier notification's intent still exists.
            for (int at : new int[]{5, 0, 4, 3}) {
                List<MenuConfigInfo> moved = new ArrayList<>(before);
                Collections.swap(moved, 4, at);
                menus.saveMenus(moved);
                // Clearing the cached configs makes the notification read the order just saved, as
                // a freshly started process would.
                GuideApplication.menuConfigs = null; // the process the tap starts
                // The notification's content intent is unwrapped to the saved Intent it will
                // start.
                Intent open = shadowOf(RouteTakeJobTest.push("PushMessage", "U1", "Road works").contentIntent).getSavedIntent();
                if (at < 3 || at == 5) {
                    assertEquals(at, open.getIntExtra("DropDownType", -1));
                    assertEquals(List.of(FragmentPageRoadArea.class),
                            pagesOnScreen(Robolectric.buildActivity(DropDownActivity.class, open).setup().get()));
                    continue;
                }
                MainBlindActivity a = Robolectric.buildActivity(MainBlindActivity.class, open).setup().get();
                // Slot 3 maps to the info tab and slot 4 to the advice tab; in either case only
                // the road-area page takes room on screen.
                assertTrue(a.findViewById(at == 3 ? R.id.btn_info : R.id.btn_advice).isSelected());
                assertEquals(List.of(FragmentPageRoadArea.class), pagesOnScreen(a));
            }
        } finally {
            menus.saveMenus(before);
            GuideApplication.menuConfigs = null;
        }
    }
}
