package com.nordatec.dsat.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.components.ComponentDiscoveryService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

/** Set-up shared by the route tests: the local server and the SDKs a device starts from its merged manifest. */
public final class RouteTestSupport {
    private RouteTestSupport() {
    }

    public static void start() {
        server.LocalServer.start();
        EventBus.getDefault().removeAllStickyEvents();
        Context app = RuntimeEnvironment.getApplication();
        FacebookSdk.setApplicationId("0");
        FacebookSdk.setClientToken("0");
        FacebookSdk.sdkInitialize(app);
        for (ApplicationInfo ai : new ApplicationInfo[]{app.getApplicationInfo(),
                shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo}) {
            if (ai.metaData == null) {
                ai.metaData = new Bundle();
            }
            ai.metaData.putInt("com.google.android.gms.version", GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        }
        if (FirebaseApp.getApps(app).isEmpty()) {
            ServiceInfo discovery = new ServiceInfo();
            discovery.packageName = app.getPackageName();
            discovery.name = ComponentDiscoveryService.class.getName();
            discovery.metaData = new Bundle();
            for (String r : new String[]{"com.google.firebase.installations.FirebaseInstallationsRegistrar",
                    "com.google.firebase.messaging.FirebaseMessagingRegistrar", "com.google.firebase.datatransport.TransportRegistrar"}) {
                discovery.metaData.putString("com.google.firebase.components:" + r, "com.google.firebase.components.ComponentRegistrar");
            }
            shadowOf(app.getPackageManager()).addOrUpdateService(discovery);
            FirebaseApp.initializeApp(app, new FirebaseOptions.Builder().setApplicationId("1:0:android:0").setProjectId("local").setApiKey("0").build());
        }
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Sets the activity up and remembers it for closeAll. */
    public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(c);
        return c;
    }

    /** Closes the dialogs and destroys what open started, so no screen of a test keeps loading (and posting) into the next. */
    public static void closeAll() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
        for (ActivityController<?> c : OPENED) {
            c.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** Runs the main looper (network answers, posted tasks) until done, for at most about 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
