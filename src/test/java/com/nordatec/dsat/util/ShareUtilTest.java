/*
 * Robolectric test that opens ShareUtil's share popup over a MoreActivity and taps its WhatsApp
 * button. Without WhatsApp installed, the tap must only show the install reminder toast. Once
 * com.whatsapp is registered with the shadow package manager, a second tap must start an activity
 * for result with request code 800, aimed at that package. Its EXTRA_STREAM must be a URI of the
 * app's own ".fileprovider" authority pointing at a non-empty file in the cache directory. Each
 * test first starts the local server and calls FedBackActivityTest.forgetFileProviderFolders.
 */
package com.nordatec.dsat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.MoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The share popup of the web pages and the route list: screenshot through the screenshot library, FileProvider, report. */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {
    @Before
    public void server() {
        server.LocalServer.start();
        com.nordatec.dsat.fedback.FedBackActivityTest.forgetFileProviderFolders();
    }

    /**
     * The same view is passed as both view arguments. The popup is looked up as the latest one the
     * shadow application recorded, so this helper must run right after showSharePopup and before
     * any other popup opens.
     */
    static void tap(MoreActivity page, View capture, String url, int button) {
        ShareUtil.showSharePopup(page, capture, capture, url, "title", "description", 8, 120);
        PopupWindow popup = shadowOf(page.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(button).performClick();
    }

    /**
     * Registers a PackageInfo holding only the package name with the shadow package manager; the
     * second tap then finds com.whatsapp installed.
     */
    static void install(MoreActivity page, String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(page.getPackageManager()).installPackage(app);
    }

    @Test
    public void missingAppIsToldAndAScreenshotGoesToWhatsApp() throws Exception {
        MoreActivity page = Robolectric.buildActivity(MoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class)).setup().get();
        View capture = page.findViewById(R.id.titile_tv);

        tap(page, capture, "https://transit.example/share", R.id.whatAppBtn);
        assertEquals(page.getString(R.string.check_install_app_remind), ShadowToast.getTextOfLatestToast());

        install(page, "com.whatsapp");
        tap(page, capture, "https://transit.example/share", R.id.whatAppBtn);
        ShadowActivity.IntentForResult sent = null;
        // The started intent is not expected right after the click, so the loop polls up to 200
        // times, 25 ms apart (about 5 seconds). It idles the main looper each round so work posted
        // back to it can run. If nothing starts in that time, sent stays null and assertNotNull
        // fails.
        for (int i = 0; i < 200 && sent == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            sent = shadowOf(page).getNextStartedActivityForResult();
        }
        assertNotNull(sent);
        assertEquals(800, sent.requestCode);
        assertEquals("com.whatsapp", sent.intent.getPackage());
        Uri picture = sent.intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(page.getPackageName() + ".fileprovider", picture.getAuthority());
        // The URI path is taken to start with "/cache/", and the rest is read relative to
        // getCacheDir(), so a path /cache/a/b.png maps to cacheDir/a/b.png.
        File shot = new File(page.getCacheDir(), picture.getPath().substring("/cache/".length()));
        assertTrue(shot.length() > 0);
    }
}
