/*
 * Lets the user pick one station of a route and returns the choice to the calling screen as an
 * activity result. The caller's intent supplies the route code and direction, which go to
 * StaSelectPresenter before it fetches stations. Each edit of the search field filters again
 * through the presenter, and the presenter pushes lists back through showStations into the list
 * the adapter displays. Picking a row returns that station with type 1, while the no-station
 * option returns an empty RouteStationInfo with type 0.
 */
package com.nordatec.dsat.fedback.staselect;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.BaseActivity;
import com.nordatec.dsat.adapter.StaSelectAdapter;
import com.nordatec.dsat.entity.RouteStationInfo;

import java.util.ArrayList;
import java.util.List;

public class StaSelectActivity extends BaseActivity implements StaSelectContract.StaSelectBaseView, View.OnClickListener {
    private ImageButton backButton;
    private TextView noSelectView;
    private ListView stationList;
    private EditText searchEdit;
    /**
     * Backing list shared with the adapter. It is refilled in place and never replaced, so the
     * adapter keeps seeing it.
     */
    private List stations = new ArrayList<>();

    private StaSelectAdapter adapter;
    private StaSelectContract.StaSelectBasePresenter presenter;

    /**
     * findViews must have run first, because this attaches listeners and the adapter to the views
     * it looked up.
     */
    private void setupViews() {
        presenter = new StaSelectPresenter();
        //绑定view
        presenter.attachView(this);
        Intent intent = getIntent();
        if (intent != null) {
            String routeCode = intent.getStringExtra("routeCode");
            String direction = intent.getStringExtra("dir");
            // Missing extras are allowed, because the presenter turns null values into empty
            // strings.
            presenter.setRouteInfo(routeCode, direction);
            presenter.requestStations();
        }
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke filters the stations again.
                presenter.filterByKeyword(s.toString());
            }
        });
        backButton.setOnClickListener(this);
        noSelectView.setOnClickListener(this);
        adapter = new StaSelectAdapter(stations, this);
        stationList.setAdapter(adapter);
        stationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = adapter.getItem(position);
                // A row that is not a RouteStationInfo is ignored, and the screen stays open.
                if (object instanceof RouteStationInfo) {
                    Intent intent = new Intent();
                    intent.putExtra("routeStationInfo", (RouteStationInfo) object);
                    intent.putExtra("type", 1);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    @Override
    public void showStations(List stations) {
        // A null list is ignored, and the current rows stay on screen.
        if (stations == null) {
            return;
        }
        // The rows are copied in rather than kept as a reference, so later changes to the
        // presenter's list reach the adapter only through another showStations call.
        this.stations.clear();
        this.stations.addAll(stations);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_route_search_back:
                finish();
                break;
            case R.id.tv_no_select_station:
                Intent intent = new Intent();
                intent.putExtra("routeStationInfo", new RouteStationInfo());
                intent.putExtra("type", 0);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sta_select);
        findViews();
        setupViews();
    }

    /**
     * Detaching makes the presenter cancel the requests that carry its tag.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解绑view
        presenter.detachView();
    }

    public void findViews() {
        searchEdit = (EditText) findViewById(R.id.edit_content);
        backButton = (ImageButton) findViewById(R.id.btn_route_search_back);
        stationList = (ListView) findViewById(R.id.recycler_station);
        noSelectView = (TextView) findViewById(R.id.tv_no_select_station);
    }
}
