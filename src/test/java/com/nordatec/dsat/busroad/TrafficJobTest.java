/*
 * Drives the traffic page as a push notification opens it inside DropDownActivity and checks the
 * map overlays against the local server. The first test waits for two coloured area polygons and
 * checks their colours and taps. A tap inside an area replaces the areas with that area's road
 * lines and level text, and back restores them. Private Paint and text fields are read by
 * reflection, since the overlays and gauge expose them no other way. The other tests call
 * showBusRoad with hand-built responses to check the web-page branch, its title flag and hiding of
 * the error view.
 */
package com.nordatec.dsat.busroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.BusRoadResponse;
import com.nordatec.dsat.mvp.dropdown.DropDownActivity;
import com.nordatec.dsat.mvp.traffic.TrafficInfoFragment;
import com.nordatec.dsat.mvp.traffic.TrafficInfoPresenter.AreaPolygonOverlay;
import com.torrerio.imobilelite.maps.LineOverlay;
import com.torrerio.imobilelite.maps.MapView;
import com.torrerio.imobilelite.maps.Overlay;
import com.torrerio.imobilelite.maps.PolygonOverlay;
import com.torrerio.imobilelite.maps.Point2D;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Traffic conditions: the page the push opens, coloured areas, a tapped area's roads and level, the web form. */
@RunWith(RobolectricTestRunner.class)
public class TrafficJobTest {
    @Before
    public void server() {
        server.LocalServer.start();
    }

    private static void idleUntil(BooleanSupplier done) throws Exception {
        // Up to 200 rounds of a 50 ms sleep plus a looper drain, about ten seconds; it does not
        // assert, so the following assertions report a timeout.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The traffic page in DropDownActivity, where a push opens it when the menu does not pin it; 4 is its default slot. */
    private static FragmentPageRoadArea openFromPush() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DropDownActivity.class);
        // Slot 4 plus startByPush make the host open the traffic page as a push would.
        intent.putExtra("DropDownType", 4);
        intent.putExtra("startByPush", true);
        DropDownActivity host = Robolectric.buildActivity(DropDownActivity.class, intent).setup().get();
        // Returns the first top-level FragmentPageRoadArea the host has attached.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentPageRoadArea) {
                return (FragmentPageRoadArea) f;
            }
        }
        throw new AssertionError("no traffic page");
    }

    private static <T> List<T> overlays(MapView map, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Overlay o : map.getOverlays()) {
            if (type.isInstance(o)) {
                out.add(type.cast(o));
            }
        }
        return out;
    }

    /**
     * Reads a private field declared on the given class; owner must be the declaring class, since
     * getDeclaredField does not search superclasses.
     */
    private static Object field(Class<?> owner, Object target, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static int colour(int res) {
        // Resolves a colour resource to its ARGB value, for comparison with a Paint's colour.
        return RuntimeEnvironment.getApplication().getResources().getColor(res);
    }

    @Test
    public void areasByLevelThenATappedAreaShowsItsRoadsAndLevel() throws Exception {
        FragmentPageRoadArea page = openFromPush();
        idleUntil(() -> page.getChildFragmentManager().getFragments().size() > 0);
        TrafficInfoFragment info = (TrafficInfoFragment) page.getChildFragmentManager().getFragments().get(0);
        MapView map = info.requireView().findViewById(R.id.super_map);
        assertEquals(page.getString(R.string.traffic_situation),
                ((TextView) page.requireView().findViewById(R.id.titile_tv)).getText().toString());
        // The traffic map's page takes the page below its header, not a share of it with empty frames.
        assertTrue(info.requireView().getHeight() > page.requireView().getHeight() / 2);
        // Areas are drawn before their final style is set, so the wait also requires the second
        // area's line paint to be FILL_AND_STROKE.
        idleUntil(() -> overlays(map, AreaPolygonOverlay.class).size() == 2
                && ((Paint) fieldQuiet(overlays(map, AreaPolygonOverlay.class).get(1))).getStyle() == Paint.Style.FILL_AND_STROKE);

        // North zone is slow (level 2), south zone congested (level 3).
        List<AreaPolygonOverlay> areas = overlays(map, AreaPolygonOverlay.class);
        // linePaint is declared on PolygonOverlay's superclass, hence getSuperclass; the first
        // area uses the level-two colour and the second the level-three colour.
        assertEquals(colour(R.color.traffic_level_second), ((Paint) field(PolygonOverlay.class.getSuperclass(), areas.get(0), "linePaint")).getColor());
        assertEquals(colour(R.color.traffic_level_third), ((Paint) field(PolygonOverlay.class.getSuperclass(), areas.get(1), "linePaint")).getColor());

        // A tap outside every area changes nothing.
        for (AreaPolygonOverlay area : areas) {
            // A point north-east of both zones makes every area's onTap return false, and the
            // overlay count stays at 2.
            assertFalse(area.onTap(new Point2D(113.60, 22.30), map));
        }
        assertEquals(2, overlays(map, AreaPolygonOverlay.class).size());

        // A tap in the south zone: its roads replace the areas and the gauge names the zone.
        assertTrue(areas.get(1).onTap(new Point2D(113.545, 22.19), map));
        // The tap loads the zone's roads asynchronously; the wait ends when four line overlays
        // exist and the gauge's text names the zone.
        idleUntil(() -> overlays(map, LineOverlay.class).size() == 4
                && "South Zone".equals(fieldQuiet(info.requireView().findViewById(R.id.traffic_level_view))));
        assertEquals(0, overlays(map, AreaPolygonOverlay.class).size());
        assertEquals(4, overlays(map, LineOverlay.class).size());
        assertEquals("South Zone", field(com.nordatec.dsat.view.TrafficLevelView.class,
                info.requireView().findViewById(R.id.traffic_level_view), "levelText"));

        // Back, while a tapped area is shown, returns to the coloured areas.
        info.requireView().findViewById(R.id.iv_btn_back).performClick();
        // Draining the looper lets the back handler restore the area overlays before the counts
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, overlays(map, LineOverlay.class).size());
        assertEquals(2, overlays(map, AreaPolygonOverlay.class).size());
    }

    /**
     * Wraps reflection failures in AssertionError so the reads can sit inside BooleanSupplier
     * lambdas, which cannot throw checked exceptions; a PolygonOverlay yields its line paint and
     * anything else is read as the gauge's text.
     */
    private static Object fieldQuiet(Object target) {
        try {
            return target instanceof PolygonOverlay ? field(PolygonOverlay.class.getSuperclass(), target, "linePaint")
                    : field(com.nordatec.dsat.view.TrafficLevelView.class, target, "levelText");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void otherTypesLoadTheTrafficWebPage() throws Exception {
        FragmentPageRoadArea page = openFromPush();
        View view = page.requireView();
        BusRoadResponse web = new BusRoadResponse();
        // Type "1" with title flag "1" loads the given URL with "&type=android" appended, hides
        // the native traffic map and keeps the title visible.
        web.setType("1");
        web.setHasTitle("1");
        web.setTrafficUrl("https://traffic-map.example:37011/its/TrafficMap.html?lang=en");
        page.showBusRoad(web);
        assertEquals("https://traffic-map.example:37011/its/TrafficMap.html?lang=en&type=android",
                shadowOf((android.webkit.WebView) view.findViewById(R.id.web_route_detail)).getLastLoadedUrl());
        assertEquals(View.GONE, view.findViewById(R.id.fragment_traffic).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.titile_tv).getVisibility());

        // A title flag the code does not know keeps the page that is loaded.
        web.setHasTitle("2");
        web.setTrafficUrl("https://elsewhere.example/");
        page.showBusRoad(web);
        assertEquals("https://traffic-map.example:37011/its/TrafficMap.html?lang=en&type=android",
                shadowOf((android.webkit.WebView) view.findViewById(R.id.web_route_detail)).getLastLoadedUrl());
    }

    @Test
    public void aWorkingAnswerAfterAFailedOneHidesTheErrorView() throws Exception {
        FragmentPageRoadArea page = openFromPush();
        View error = page.requireView().findViewById(R.id.ll_error_view);
        // The error view is made visible first, so its going away can only come from the later
        // showBusRoad call.
        page.showError();
        assertEquals(View.VISIBLE, error.getVisibility());
        BusRoadResponse web = new BusRoadResponse();
        web.setType("1");
        web.setHasTitle("0");
        web.setTrafficUrl("https://traffic-map.example:37011/its/TrafficMap.html?lang=en");
        page.showBusRoad(web);
        assertEquals(View.GONE, error.getVisibility());
    }
}
