package com.nordatec.dsat.busroad;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nordatec.dsat.R;
import com.nordatec.dsat.mvp.dropdown.DropDownActivity;
import com.nordatec.dsat.mvp.traffic.TrafficInfoFragment;
import com.nordatec.dsat.mvp.traffic.TrafficInfoPresenter;
import com.torrerio.imobilelite.maps.MapView;
import com.torrerio.imobilelite.maps.Overlay;
import com.torrerio.imobilelite.maps.Point2D;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrafficJobTest {
    @Before
    public void server() {
        server.LocalServer.start();
    }

    static void idleUntil(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.nordatec.dsat.framework.DebugLog.enabled = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DropDownActivity.class);
        intent.putExtra("DropDownType", 5);
        intent.putExtra("startByPush", true);
        DropDownActivity activity = Robolectric.buildActivity(DropDownActivity.class, intent).setup().get();
        FragmentPageRoadArea page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentPageRoadArea) page = (FragmentPageRoadArea) f;
        }
        assertNotNull(page);
        FragmentPageRoadArea p = page;
        idleUntil(() -> p.getChildFragmentManager().getFragments().size() > 0);
        TrafficInfoFragment info = (TrafficInfoFragment) page.getChildFragmentManager().getFragments().get(0);
        MapView map = info.getView().findViewById(R.id.super_map);
        idleUntil(() -> { for (Overlay o : map.getOverlays()) if (o instanceof TrafficInfoPresenter.AreaPolygonOverlay) return true; return false; });
        System.out.println("overlays=" + map.getOverlays());
        for (Overlay o : new java.util.ArrayList<>(map.getOverlays())) {
            if (o instanceof TrafficInfoPresenter.AreaPolygonOverlay) {
                boolean hit = o.onTap(new Point2D(113.545, 22.19), map);
                System.out.println("tap " + hit);
                if (hit) break;
            }
        }
        Thread.sleep(2000);
        idleUntil(() -> false);
        System.out.println("overlays2=" + map.getOverlays());
        View level = info.getView().findViewById(R.id.traffic_level_view);
        System.out.println("level=" + level + " vis=" + level.getVisibility());
    }
}
