/*
 * Screen for searching routes by name and toggling collection of each direction of a result. The
 * search button sends the typed word to RouteSearchPresenter, which answers through showRoutes or
 * showError. Both callbacks dismiss the progress dialog that onSearch shows. A collect button in
 * the list opens a confirmation dialog, whose callbacks add or remove a SearchRouteBaseInfo
 * through the presenter and then flip the matching route's flag so the adapter redraws. onDestroy
 * lets the presenter cancel pending requests.
 */
package com.nordatec.dsat.routesearch;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.BaseActivity;
import com.nordatec.dsat.adapter.SearchRouteAdapter;
import com.nordatec.dsat.dialog.DialogProgressbar;
import com.nordatec.dsat.dialog.RouteCollectDialog;
import com.nordatec.dsat.entity.RouteCollectDynamicData;
import com.nordatec.dsat.entity.RouteSearchInfo;
import com.nordatec.dsat.entity.SearchRouteBaseInfo;
import com.nordatec.dsat.util.InputUtil;

import java.util.ArrayList;
import java.util.List;

public class RouteSearchActivity extends BaseActivity implements View.OnClickListener, RouteSearchContract.RouteSearchBaseView {
    private RouteSearchContract.RouteSearchBasePresenter presenter;
    private EditText searchInput;
    private ListView resultList;
    private SearchRouteAdapter adapter;
    /**
     * The adapter is built over this list. showRoutes refills it with the result objects, and
     * updateRouteStatus edits those same objects in place.
     */
    private List routes = new ArrayList();
    private ImageButton backButton;
    private Button searchButton;
    private DialogProgressbar progressDialog;
    private RouteCollectDialog collectDialog;

    /**
     * Builds the stored record from the route plus the chosen direction. The local flag is updated
     * right away rather than after reloading saved collections.
     */
    private void addCollection(RouteSearchInfo info, String dir) {
        SearchRouteBaseInfo searchInfo = new SearchRouteBaseInfo(info.getRouteName(), info.getRouteCode(), dir, info.getCompany(), info.getFirstStationName(), info.getLastStationName());
        this.presenter.addCollection(searchInfo);
        new StringBuilder().append("addCollection routeCode=").append(info.getRouteCode()).append("  dir=").append(dir);
        updateRouteStatus(info.getRouteCode(), dir, true);
    }

    /**
     * Mirrors addCollection, clearing the direction's flag after the presenter deletes the record.
     */
    private void removeCollection(RouteSearchInfo info, String dir) {
        SearchRouteBaseInfo searchInfo = new SearchRouteBaseInfo(info.getRouteName(), info.getRouteCode(), dir, info.getCompany(), info.getFirstStationName(), info.getLastStationName());
        this.presenter.removeCollection(searchInfo);
        updateRouteStatus(info.getRouteCode(), dir, false);
    }

    private void initViews() {
        this.backButton = (ImageButton) findViewById(R.id.btn_route_search_back);
        this.searchInput = (EditText) findViewById(R.id.edit_content);
        this.searchButton = (Button) findViewById(R.id.search_button);
        this.backButton.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);

        this.resultList = (ListView) findViewById(R.id.searchrouteview);
        this.progressDialog = new DialogProgressbar(this);
        this.collectDialog = new RouteCollectDialog(this);
        // The dialog reports which direction the user confirmed, and whether it is being added or
        // removed.
        this.collectDialog.setClickListener(new RouteCollectDialog.OnDialogClickListener() {
            @Override
            public void onRouteUncollected(RouteSearchInfo result, String direction) {
                removeCollection(result, direction);
            }

            @Override
            public void onRouteCollected(RouteSearchInfo result, String direction) {
                addCollection(result, direction);
            }

            @Override
            public void onDynamicRouteCollected(RouteCollectDynamicData result) {

            }
        });
        this.adapter = new SearchRouteAdapter(this.routes, this);
        // The adapter's add flag picks the dialog's title and action.
        this.adapter.setCollectBtnListener(new SearchRouteAdapter.OnCollectBtnListener() {
            @Override
            public void onCollect(RouteSearchInfo info, String dir, boolean add) {
                showCollectDialog(info, dir, add);
            }
        });
        this.resultList.setAdapter(this.adapter);
        // The list stays hidden until results arrive.
        this.resultList.setVisibility(View.GONE);
        // The keyboard is shown 200 ms after setup rather than immediately; showSoftKeyboard also
        // requests focus for the input.
        this.searchInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftKeyboard();
            }
        }, 200);
        this.presenter = new RouteSearchPresenter(this);
    }

    /**
     * Only an exactly empty string is rejected, so whitespace-only text is still sent. The
     * progress dialog shown here is dismissed by showRoutes or showError.
     */
    private void onSearch() {
        String word = this.searchInput.getText().toString();
        if ("".equals(word)) {
            showToast(getResources().getString(R.string.search_content_is_not_null));
            return;
        }
        this.progressDialog.show();
        InputUtil.hideKeyboard(this, this);
        this.presenter.search(word);
    }

    /**
     * The title depends on add: ensure_add_record for adding, ensure_cancel_record for removing.
     */
    private void showCollectDialog(RouteSearchInfo info, String dir, boolean add) {
        String title = getResources().getString(add ? R.string.ensure_add_record : R.string.ensure_cancel_record);
        this.collectDialog.bindSearch(title, info, dir, add);
        this.collectDialog.show();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The flag is cleared after show(), once the window exists.
        this.collectDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Width is two thirds of the screen, e.g. 1080 px gives 720 px.
        this.collectDialog.getWindow().setLayout((dm.widthPixels * 2) / 3, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void showSoftKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            this.searchInput.requestFocus();
            inputManager.showSoftInput(this.searchInput, 0);
        }
    }

    /**
     * Only the first route with a matching code is updated. Direction "0" sets collectStatus and
     * "1" sets secondStatus. Any other direction changes nothing but still triggers a redraw.
     */
    private void updateRouteStatus(String code, String dir, boolean collect) {
        for (RouteSearchInfo info : (List<RouteSearchInfo>) this.routes) {
            if (code.equals(info.getRouteCode())) {
                switch (dir) {
                    case "0":
                        info.setCollectStatus(collect);
                        break;
                    case "1":
                        info.setSecondStatus(collect);
                        break;
                }
                break;
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    private void showToast(String msg) {
        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * routes receives the same element objects given to the adapter, so updateRouteStatus edits
     * the entries being shown.
     */
    @Override
    public void showRoutes(List result) {
        this.progressDialog.dismiss();
        this.routes.clear();
        this.routes.addAll(result);
        this.resultList.setVisibility(View.VISIBLE);
        this.adapter.setRoutes(result);
    }

    /**
     * Hides the list so results from an earlier search are not left showing next to the error.
     */
    @Override
    public void showError(String msg) {
        this.progressDialog.dismiss();
        this.resultList.setVisibility(View.GONE);
        showToast(msg);
    }

    @Override
    public String getStringById(int id) {
        return getResources().getString(id);
    }

    /**
     * Clicks from any other view are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_button:
                onSearch();
                return;
            case R.id.btn_route_search_back:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_search);
        initStatusBar(false);
        initViews();
    }

    /**
     * The presenter is nulled after onDestroy so it is not called again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.onDestroy();
            this.presenter = null;
        }
    }
}
