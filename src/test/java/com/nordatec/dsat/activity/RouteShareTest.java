/*
 * Shares a route page through each button of its share popup and counts the reports the page sends
 * to the local server afterwards. tap opens the popup from share_ll and clicks a button in it, and
 * reports reads the server's request count for the share report, so each share is checked as a
 * before-and-after difference. Setup starts the local server and file-provider helpers from other
 * test classes, and each test closes the route pages it opened.
 */
package com.nordatec.dsat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.fedback.FedBackActivityTest;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Sharing a route from its page: a picture of the page to WhatsApp or as a tweet, its link to Facebook or WeChat, then reported. */
@RunWith(RobolectricTestRunner.class)
public class RouteShareTest {
    @Before
    public void server() {
        server.LocalServer.start();
        com.nordatec.dsat.fedback.FedBackActivityTest.forgetFileProviderFolders();
        com.nordatec.dsat.ManifestProviders.start();
    }

    @After
    public void closeRoutePages() {
        new FedBackActivityTest().closeRoutePages();
    }

    static int reports() {
        // getOrDefault makes a report that has not been sent yet read as 0 rather than null.
        return server.LocalServer.counts().getOrDefault("/app/share/add null", 0);
    }

    static void tap(Activity page, int button) {
        page.findViewById(R.id.share_ll).performClick();
        // The popup is not in the activity's view tree, so its buttons are reached through the
        // latest popup that the application shadow recorded.
        PopupWindow popup = shadowOf(page.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(button).performClick();
    }

    @Test
    public void routePictureGoesToWhatsAppAndIsReported() throws Exception {
        SimpleRouteInfoActivity page = FedBackActivityTest.routePage("00003", "3");
        // the stops have arrived, as the user sees them before sharing the page
        FedBackActivityTest.await(() -> ((ListView) page.findViewById(R.id.bus_running_lv)).getCount() > 0);
        tap(page, R.id.whatAppBtn);
        assertEquals(page.getString(R.string.check_install_app_remind), ShadowToast.getTextOfLatestToast());
        // With no WhatsApp package installed, the page only shows a toast and starts nothing.
        assertNull(shadowOf(page).getNextStartedActivityForResult());

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(page.getPackageManager()).installPackage(whatsApp);
        tap(page, R.id.whatAppBtn);
        ShadowActivity.IntentForResult sent = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(800, sent.requestCode);
        assertEquals("com.whatsapp", sent.intent.getPackage());
        // The picture of the page travels as a content URI from the app's own file provider, whose
        // authority is the package name plus .fileprovider.
        Uri picture = sent.intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", picture.getScheme());
        assertEquals(page.getPackageName() + ".fileprovider", picture.getAuthority());

        int before = reports();
        // Feeding RESULT_OK back for request 800 triggers the report, which arrives later. The
        // loop polls up to 200 times at 25 ms, about 5 s in all, and idles the main looper each
        // round.
        shadowOf(page).receiveResult(sent.intent, Activity.RESULT_OK, null);
        for (int i = 0; i < 200 && reports() == before; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(before + 1, reports());

        tap(page, R.id.twitterBtn);
        ShadowActivity.IntentForResult tweet = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(900, tweet.requestCode);
        // With no Twitter package installed, the page starts an intent for request 900 whose data
        // points at a play.google.com address.
        assertTrue(tweet.intent.getData().toString().contains("play.google.com"));

        // Facebook's share dialog comes back to the page, which reports it once on RESULT_OK.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(page.getPackageManager()).installPackage(facebook);
        shadowOf(page.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        int beforeFacebook = reports();
        tap(page, R.id.facebookBtn);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Waits for a second report beyond the expected one, so a duplicate has time to show up
        // before the count is checked to be exactly one more.
        MainScreenRule.idleUntil(() -> reports() > beforeFacebook + 1, 25);
        assertEquals(beforeFacebook + 1, reports());

        // WeChat (not here: its API is swapped for one that keeps the request) gets the route's page
        // link and gives no result back, so the share is reported at once.
        ShadowToast.reset();
        tap(page, R.id.wechatBtn);
        assertEquals(page.getString(R.string.check_install_app_remind), ShadowToast.getTextOfLatestToast());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(page.getPackageManager()).installPackage(weChat);
        List<SendMessageToWX.Req> toWeChat = new ArrayList<>();
        Field api = GuideApplication.class.getDeclaredField("api");
        api.setAccessible(true);
        // The WeChat API on the application object is replaced through reflection by a proxy.
        // sendReq calls are stored in toWeChat and answer true, and every other method answers
        // false.
        api.set(GuideApplication.getInstance(), Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") && toWeChat.add((SendMessageToWX.Req) args[0])));
        int beforeWeChat = reports();
        tap(page, R.id.wechatBtn);
        // WXSceneSession sends to a chat, and the shared object is a web page whose URL names
        // route 00003.
        assertEquals(SendMessageToWX.Req.WXSceneSession, toWeChat.get(0).scene);
        assertTrue(((WXWebpageObject) toWeChat.get(0).message.mediaObject).webpageUrl.contains("?routeCode=00003&dir="));
        for (int i = 0; i < 200 && reports() == beforeWeChat; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(beforeWeChat + 1, reports());
    }
}
