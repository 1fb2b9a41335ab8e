/*
 * Lets the user pick a start and an end hotspot from server-supplied lists and look up the route
 * between them. Tapping the start or end row shows a cached list or asks HotFixPresenter for one.
 * The presenter answers through showPoints, which caches the list with a timestamp and opens the
 * one popup shared by both rows, passing type 0 for start or 1 for end. handlePointClick reads the
 * popup's position with the same 0 and 1 values. A new start clears the end choice and its cache,
 * since destinations depend on the origin. The query button sends both hotspot ids, and showResult
 * opens the detail screen.
 */
package com.nordatec.dsat.hotfix;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.HotFixPointInfo;
import com.nordatec.dsat.entity.HotFixResult;
import com.nordatec.dsat.hotspotdetail.HotSpotDetailActivity;
import com.nordatec.dsat.mvp.menusettings.data.MenuInfo;
import com.nordatec.dsat.other.HotFixPointPopWindow;
import com.nordatec.dsat.other.MenuPopWindow;
import com.nordatec.dsat.util.MenuUtil;
import com.nordatec.dsat.util.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class HotFixFragment extends Fragment implements HotFixConstract.HotFixBaseView, View.OnClickListener {
    private Button queryButton;
    private RelativeLayout startLayout;
    private TextView startText;
    private RelativeLayout endLayout;
    private TextView endText;
    private ImageView startArrow;
    private ImageView endArrow;
    /**
     * One popup serves both rows; showPoints refills it with the start or end list before each
     * show.
     */
    private HotFixPointPopWindow startPopup;
    private HotFixConstract.HotFixBasePresenter presenter;
    private List<HotFixPointInfo> startPoint = new ArrayList<>();
    private List<HotFixPointInfo> endPoint = new ArrayList<>();
    private HotFixPointInfo startPointInfo;
    private HotFixPointInfo endPointInfo;
    /**
     * Times of the last loaded start and end lists in epoch milliseconds; the initial 0 makes the
     * first click always count as expired.
     */
    private long startTime = 0l;
    private long endTime = 0l;
    private MenuPopWindow menuPopup;
    private AlertDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_hot_fix, container, false);
        initView(v);
        setupToolbar(v);
        setupPopups();
        return v;
    }

    private void initView(View v) {
        startLayout = v.findViewById(R.id.rl_start_point_select);
        startText = v.findViewById(R.id.tv_hot_fix_start);
        startArrow = v.findViewById(R.id.iv_start_select);
        endLayout = v.findViewById(R.id.rl_end_point_select);
        endText = v.findViewById(R.id.tv_hot_fix_end);
        endArrow = v.findViewById(R.id.iv_end_select);
        queryButton = v.findViewById(R.id.btn_hot_fix_query);
    }

    private void setupToolbar(View v) {
        final Activity activity = getActivity();
        // With the menu pinned, the back button is hidden but keeps its space (INVISIBLE) and the
        // menu button opens menuPopup; otherwise back finishes the host activity.
        boolean menuPinned = MenuUtil.isPinnedMenu(MenuInfo.HOT_STOP);
        TextView title = v.findViewById(R.id.tv_toolbar_title);
        title.setText(getResources().getString(R.string.hot_fix_query));
        ImageButton back = v.findViewById(R.id.iv_toolbar_back);
        final ImageButton menu = v.findViewById(R.id.iv_menu_legend);
        if (menuPinned) {
            if (activity != null) {
                // menuPopup stays null when the fragment has no activity, which is why the click
                // handler checks it.
                menuPopup = new MenuPopWindow(activity);
            }
            back.setVisibility(View.INVISIBLE);
            menu.setVisibility(View.VISIBLE);
            menu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (menuPopup != null) {
                        menuPopup.showMenu(menu, false);
                    }
                }
            });
        } else {
            back.setVisibility(View.VISIBLE);
            menu.setVisibility(View.INVISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }
    }

    private void setupPopups() {
        loadingDialog = ProgressUtil.createProgressDialog(getActivity());
        // The user cannot dismiss the progress dialog, so it closes only through hideLoading.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        startPopup = new HotFixPointPopWindow(getActivity(), new ArrayList<HotFixPointInfo>());
        startPopup.setOnPointItemClickListener(new HotFixPointPopWindow.OnPointItemClickListener() {
            @Override
            public void onPointClick(HotFixPointInfo point, int position) {
                new StringBuilder().append("position=").append(position).append("  name=").append(point.getName());
                handlePointClick(point, position);
            }
        });
        startPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The shared popup cannot tell which row opened it, so both arrows are reset on
                // dismiss.
                endArrow.setSelected(false);
                startArrow.setSelected(false);
            }
        });

        queryButton.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);

        presenter = new HotFixPresenter(this, getActivity());
    }

    private void onStartSelectClick() {
        // Example: a list loaded at time t is reused at t + 14 minutes and cleared at t + 15
        // minutes, so loadPoints fetches it again.
        long now = System.currentTimeMillis();
        // the cached list expires after 15 minutes
        if (now - startTime - (15 * 60 * 1000) >= 0) {
            startPoint.clear();
        }
        loadPoints(0, startPoint);
    }

    private void onEndSelectClick() {
        String start = startText.getText().toString();
        // The destination request needs the start hotspot id, so this check keeps loadPoints from
        // reading a null startPointInfo.
        if (start.equals("") || startPointInfo == null) {
            showToast(getString(R.string.please_choose_hot_fix_start));
        } else {
            long now = System.currentTimeMillis();
            // the cached list expires after 15 minutes
            if (now - endTime - (15 * 60 * 1000) >= 0) {
                endPoint.clear();
            }
            loadPoints(1, endPoint);
        }
    }

    private void submitQuery() {
        // Start is checked first, so with neither point chosen only the start prompt appears.
        if (startPointInfo == null) {
            showToast(getString(R.string.please_choose_hot_fix_start));
        } else if (endPointInfo == null) {
            showToast(getString(R.string.please_choose_hot_fix_destination));
        } else {
            presenter.searchRoute(startPointInfo.getHotspotId(), endPointInfo.getHotspotId());
        }
    }

    private void handlePointClick(HotFixPointInfo point, int position) {
        // Position 0 is the start list and 1 the end list, the same values showPoints passes to
        // updatePoints.
        if (position == 0) {
            setStartPoint(point);
        } else if (position == 1) {
            endText.setText(point.getName());
            endPointInfo = point;
        }
    }

    private void setStartPoint(HotFixPointInfo point) {
        // Re-picking the same hotspot id keeps the end choice; a different start drops it along
        // with the cached destinations, which belonged to the old origin.
        if (startPointInfo != null && !startPointInfo.getHotspotId().equals(point.getHotspotId())) {
            endPointInfo = null;
            endText.setText("");
            endPoint.clear();
        }
        startText.setText(point.getName());
        startPointInfo = point;
    }

    private void clearPoints() {
        startPoint.clear();
        endPoint.clear();
    }

    private void clearSelection() {
        startPointInfo = null;
        startText.setText("");
        endPointInfo = null;
        endText.setText("");
    }

    private void loadPoints(int position, List<HotFixPointInfo> points) {
        // An empty list means nothing is cached or the cache has expired; position 1 relies on
        // onEndSelectClick having checked startPointInfo.
        if (points == null || points.size() == 0) {
            if (position == 0) {
                presenter.requestOrigins();
            } else if (position == 1) {
                presenter.requestDestinations(startPointInfo.getHotspotId());
            }
        } else {
            showPoints(position, points);
        }
    }

    private void showPopup(TextView anchor, ImageView arrow) {
        arrow.setSelected(true);
        startPopup.showPopupWindow(anchor);
    }

    private void showToast(String hint) {
        Toast.makeText(getActivity(), hint, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(int type, String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    public void showResult(HotFixResult result) {
        // The names shown in the two rows travel with the result under keys start and end, inside
        // a bundle stored as the pointInfo extra; putSerializable needs HotFixResult to be
        // Serializable.
        String start = startText.getText().toString();
        String end = endText.getText().toString();
        Intent intent = new Intent(getActivity(), HotSpotDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("start", start);
        bundle.putString("end", end);
        bundle.putSerializable("result", result);
        intent.putExtra("pointInfo", bundle);
        getActivity().startActivity(intent);
    }

    @Override
    public void showEmptyError() {
        // Shown when the server answered with an empty list; confirming wipes both caches and both
        // selections, so the next start tap fetches origins again.
        new android.app.AlertDialog.Builder(getActivity(), android.app.AlertDialog.THEME_HOLO_LIGHT).setTitle("").setMessage(getResources().getString(R.string.get_hot_fix_error_please_try_again)).
                setNegativeButton(getResources().getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearPoints();
                        clearSelection();
                    }
                }).show();
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // isShowing is checked so a hide without a matching show does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showPoints(int position, List points) {
        new StringBuilder().append("type=").append(position).append("  size=").append(points.size());
        if (position == 0) {
            // The current selection for that list is passed along with the points; the list object
            // itself becomes the cache, and its timestamp restarts the 15-minute window.
            startPopup.updatePoints(points, position, startPointInfo);
            startPoint = points;
            startTime = System.currentTimeMillis();
            showPopup(startText, startArrow);
        } else if (position == 1) {
            startPopup.updatePoints(points, position, endPointInfo);
            endPoint = points;
            endTime = System.currentTimeMillis();
            showPopup(endText, endArrow);
        }
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the three clickable views registered in setupPopups by their ids.
        int id = v.getId();
        if (id == R.id.btn_hot_fix_query) {
            submitQuery();
        } else if (id == R.id.rl_end_point_select) {
            onEndSelectClick();
        } else if (id == R.id.rl_start_point_select) {
            onStartSelectClick();
        }
    }

    @Override
    public void onDestroyView() {
        // Has the presenter cancel its tagged requests before the views are torn down.
        presenter.destroy();
        super.onDestroyView();
    }
}
