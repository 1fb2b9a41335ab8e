/*
 * Shows a single road-area fragment inside an activity whose base context is first passed through
 * LocaleManagerUtil. After the layout is set, the fragment is added unless the fragment manager
 * already holds one under its tag.
 */
package com.nordatec.dsat.busroad;

import android.content.Context;
import android.os.Bundle;

import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.BaseActivity;
import com.nordatec.dsat.util.LocaleManagerUtil;
import com.nordatec.dsat.util.PageAccessRecordUtil;

public class BusRoadActivity extends BaseActivity {
    private FragmentPageRoadArea busRoadFragment;

    @Override
    protected void attachBaseContext(Context newBase) {
        Context wrappedContext =
                LocaleManagerUtil.updateLocaleContext(newBase);
        super.attachBaseContext(wrappedContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_road);
        initStatusBar(false);
        addBusRoadFragment();
    }

    /**
     * Looking up the tag first keeps a recreated activity from adding a second copy over the
     * restored fragment. The page access record is uploaded only when a new fragment is actually
     * added.
     */
    private void addBusRoadFragment() {
        busRoadFragment = (FragmentPageRoadArea) getSupportFragmentManager()
                .findFragmentByTag("BusRoadFragment");
        if (busRoadFragment != null) {
            return;
        }
        busRoadFragment = new FragmentPageRoadArea();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.bus_road_fragment_container, busRoadFragment, "BusRoadFragment")
                .show(busRoadFragment).commit();
        PageAccessRecordUtil.uploadPageAccess("3");
    }
}
