/*
 * Builds the detail page in code as a vertical stack: a tappable title row, a map container and a
 * step list. It then waits on the event bus for the solution to show. Registration spans onCreate
 * to onDestroy, so an event can arrive before onCreateView has made the views, and the handler
 * drops it until the list exists. The first solution shown creates the adapter and the map child
 * fragment; later ones only refresh the adapter's data. Tapping a bus step hands that route to
 * SimpleRouteInfoActivity.
 */
package com.nordatec.dsat.transfer.fragment.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nordatec.dsat.activity.SimpleRouteInfoActivity;
import com.nordatec.dsat.adapter.TransferDetailAdapter;
import com.nordatec.dsat.entity.RouteInfo;
import com.nordatec.dsat.entity.events.ShowSimpleRouteInfoEvent;
import com.nordatec.dsat.entity.events.ShowTransferDetailEvent;
import com.nordatec.dsat.entity.transfer.TransferBusStepInfo;
import com.nordatec.dsat.entity.transfer.TransferRouteStep;
import com.nordatec.dsat.mvp.menusettings.data.MenuInfo;
import com.nordatec.dsat.transfer.fragment.routeplan.RoutePlanMapFragment;
import com.nordatec.dsat.util.MenuUtil;

import de.greenrobot.event.EventBus;

/**
 * Detail of one point-to-point solution (分乘详情): its name, the route-plan map and the list of
 * its steps (start, walks, buses, end). It is filled by the ShowTransferDetailEvent the result
 * list posts; the back row posts ShowTransferDetailEvent type 0, which brings the query page
 * back (in the main screen's tab or in DropDownActivity).
 */
public class TransferDetailFragment extends Fragment {

    /**
     * One container id, taken once when the class loads and shared by every instance, so the child
     * fragment manager can find the map by it later.
     */
    private static final int MAP_CONTAINER_ID = View.generateViewId();

    private TextView solutionNameView;
    private ListView stepListView;
    private TransferDetailAdapter adapter;
    /**
     * True once this instance has queued the map fragment.
     */
    private boolean mapAdded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        solutionNameView = new TextView(requireContext());
        solutionNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        solutionNameView.setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp converted to pixels for this screen's density, e.g. 36 px at density 3.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        solutionNameView.setPadding(padding, padding, padding, padding);
        // Only the back arrow until a solution arrives; the handler then appends the solution name
        // after it.
        solutionNameView.setText("< ");
        // The whole title row acts as the back button.
        solutionNameView.setOnClickListener(v -> backToQuery());
        root.addView(solutionNameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout mapContainer = new FrameLayout(requireContext());
        mapContainer.setId(MAP_CONTAINER_ID);
        // Height 0 with weight 1 for both the map and the list splits the space below the title
        // evenly between them.
        root.addView(mapContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        stepListView = new ListView(requireContext());
        root.addView(stepListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than in onCreateView keeps the fragment subscribed while its
        // view is rebuilt; the handler guards against views that do not exist yet.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Must mirror the register call in onCreate, or the bus keeps a reference to this
        // destroyed fragment and goes on delivering to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Type 1 carries the chosen solution; it is shown here. */
    public void onEventMainThread(ShowTransferDetailEvent event) {
        // Type 0 is the back request this page posts itself, so it is ignored here. Any other
        // non-1 type, an event without a solution, and an event arriving before onCreateView are
        // ignored too.
        if (event.getType() != 1 || event.getItem() == null || stepListView == null) {
            return;
        }
        solutionNameView.setText("< " + event.getSolutionName());
        if (adapter == null) {
            // Built once with the first solution and kept; both the step row and its detail button
            // open the route info screen for that step.
            adapter = new TransferDetailAdapter(event.getStartPoint(), event.getEndPoint(), event.getItem().getTransits(), requireContext());
            adapter.setRouteItemClickListener(new TransferDetailAdapter.OnRouteItemClickListener() {
                @Override
                public void onRouteStepClicked(TransferRouteStep transferRouteStep, int position) {
                    openRouteInfo(transferRouteStep);
                }

                @Override
                public void onRouteStepDetailClicked(TransferRouteStep transferRouteStep, int position) {
                    openRouteInfo(transferRouteStep);
                }

                @Override
                public void onStopClicked(TransferBusStepInfo transferBusStepInfo, String busName) {
                }
            });
            stepListView.setAdapter(adapter);
        } else {
            // Later solutions reuse the adapter; updateData takes the transits first and then the
            // start and end points, unlike the constructor's order.
            adapter.updateData(event.getItem().getTransits(), event.getStartPoint(), event.getEndPoint());
        }
        // The map is added with the first solution shown, so the main screen does not build it
        // while this page stays hidden.
        if (!mapAdded && getChildFragmentManager().findFragmentById(MAP_CONTAINER_ID) == null) {
            // Set before the commit because the commit runs later; without the flag, a second
            // event arriving first would also find no fragment by id and add a second map.
            mapAdded = true;
            getChildFragmentManager().beginTransaction().add(MAP_CONTAINER_ID, new RoutePlanMapFragment()).commit();
        }
    }

    private void backToQuery() {
        // The second argument is whether the point-to-point menu is pinned, read at tap time.
        EventBus.getDefault().post(new ShowTransferDetailEvent(0, MenuUtil.isPinnedMenu(MenuInfo.POINT_TO_POINT)));
    }

    private void openRouteInfo(TransferRouteStep routeStep) {
        // Only the direction, name and code are copied from the step; the other RouteInfo fields
        // keep their defaults.
        RouteInfo simpleRouteInfo = new RouteInfo();
        simpleRouteInfo.setDir(routeStep.getDir());
        simpleRouteInfo.setRouteName(routeStep.getRoutename());
        simpleRouteInfo.setRouteCode(routeStep.getRoutecode());
        // A sticky post lets SimpleRouteInfoActivity read the route after it starts.
        EventBus.getDefault().postSticky(new ShowSimpleRouteInfoEvent(simpleRouteInfo));
        // Launched from the fragment's own activity, so no NEW_TASK flag is needed here.
        startActivity(new Intent(requireActivity(), SimpleRouteInfoActivity.class));
    }
}
