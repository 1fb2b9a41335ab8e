/*
 * Tests the all-routes presenter against a screen stub that stores each list it is shown and
 * counts finished loads and timeouts. Each load ends with one onRoutesLoaded, so the test waits
 * for the counter to reach the next value before it asserts. Loading all routes, filtering by a
 * company, refreshing and searching an unknown company follow in that order. Selecting a route
 * starts its detail page and posts a sticky event that holds the route and the company.
 */
package com.nordatec.dsat.presenter;

import static com.nordatec.dsat.activity.RouteTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nordatec.dsat.activity.RouteTestSupport;
import com.nordatec.dsat.activity.SimpleRouteInfoActivity;
import com.nordatec.dsat.activity.impl.IAllRouteUI;
import com.nordatec.dsat.entity.CompanyInfo;
import com.nordatec.dsat.entity.MacauRouteInfo;
import com.nordatec.dsat.entity.StaSearchData;
import com.nordatec.dsat.entity.events.ShowSimpleRouteInfoEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class AllRoutePresenterTest {
    private List<MacauRouteInfo> routes;
    private List<CompanyInfo> companies;
    /**
     * Goes up by one for each completed load; every wait below depends on this running count.
     */
    private int finished;
    /**
     * Counts onLoadTimeout calls; a refresh must leave it at 0.
     */
    private int timeouts;

    private final IAllRouteUI screen = new IAllRouteUI() {
        public void showRouteList(List<MacauRouteInfo> list) { routes = list; }
        public void showFavorites(List<StaSearchData> list) { }
        public void showCompanies(List<CompanyInfo> list) { companies = list; }
        public void onRoutesLoaded() { finished++; }
        public void onLoadTimeout() { timeouts++; }
    };

    @Before
    public void setUp() {
        RouteTestSupport.start();
    }

    @Test
    public void loadsAllRoutesThenACompanyRefreshKeepsItAndAnUnknownCompanyEmptiesTheList() throws Exception {
        // The constructor starts the first load, which ends with finished at 1.
        AllRoutePresenter presenter = new AllRoutePresenter(RuntimeEnvironment.getApplication(), screen);
        await(() -> finished == 1);
        assertEquals(6, routes.size());
        assertEquals(3, companies.size());
        // The second company's route type, used below as the filter key.
        String city = companies.get(1).getRoutetype();

        presenter.searchRoutes(city);
        await(() -> finished == 2);
        assertEquals(2, routes.size());
        // Pull-to-refresh reloads the company on show, not all routes, and is no timeout.
        presenter.refresh();
        await(() -> finished == 3);
        assertEquals(2, routes.size());
        assertEquals(city, routes.get(0).getRouteType());
        assertEquals(0, timeouts);

        presenter.searchRoutes("no-such-company");
        await(() -> finished == 4);
        assertTrue(routes.isEmpty());
        // An unknown company clears the company list as well as the routes.
        assertTrue(companies.isEmpty());

        // A tapped route opens its detail page, which picks the route up from the sticky event.
        presenter.onRouteSelected(routesOf(presenter, city).get(1));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SimpleRouteInfoActivity.class.getName(), next.getComponent().getClassName());
        // The sticky event stays posted after the call, so the detail page can read it after it
        // starts.
        ShowSimpleRouteInfoEvent event = EventBus.getDefault().getStickyEvent(ShowSimpleRouteInfoEvent.class);
        assertEquals("N2", event.getRouteInfo().getRouteName());
        assertEquals("0", event.getRouteInfo().getDir());
        assertEquals(city, event.getRouteType());
    }

    /**
     * Saves the counter before the search so that it waits for this load only and not an earlier
     * one.
     */
    private List<MacauRouteInfo> routesOf(AllRoutePresenter presenter, String company) throws Exception {
        int before = finished;
        presenter.searchRoutes(company);
        await(() -> finished > before);
        return routes;
    }
}
