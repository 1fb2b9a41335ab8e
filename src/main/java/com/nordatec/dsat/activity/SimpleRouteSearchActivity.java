/*
 * Runs a route search: the user types a keyword and taps the search text, and the presenter
 * searches and answers through the IRouteSearchUI callbacks showResults or showNoResult. Tapping
 * the first or last station of a result passes that route to the presenter and closes this screen.
 * The presenter is created in init, after the views are bound, and stopped in onDestroy.
 */
package com.nordatec.dsat.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.impl.IRouteSearchUI;
import com.nordatec.dsat.adapter.RouteSearchAdapter;
import com.nordatec.dsat.entity.RouteSearchResultInfo;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.presenter.RouteSearchPresenterTest;
import com.nordatec.dsat.presenter.impl.IRouteSearchPresenterTest;

import java.util.List;

public class SimpleRouteSearchActivity extends BaseActivity implements IRouteSearchUI
{
	private Context mContext;
	private ImageButton backButton;
	private EditText searchEdit;
	private TextView searchText;
	private ListView resultList;
	private RouteSearchAdapter routeAdapter;
	private IRouteSearchPresenterTest presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DebugLog.verbose("SimpleRouteSearchUI", "onCreate");
		mContext = this;
		initViews();
		// Must follow initViews, because init attaches listeners to the views it binds.
		init();
	}

	private void init()
	{
		backButton.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View arg0)
			{
				SimpleRouteSearchActivity.this.finish();
			}
		});
		searchText.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
			    doSearch();
			}
		});
		presenter = new RouteSearchPresenterTest(mContext, this);
	}	

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops the presenter when the screen is destroyed.
		presenter.stop();
		DebugLog.verbose("SimpleRouteSearchUI", "finish");
	}	

	@Override
	protected void onPause()
	{
		super.onPause();
	}

    @Override
	protected void onResume()
	{
		super.onResume();
	}

	private void initViews() {
		setContentView(R.layout.route_search_page);

		initStatusBar(false);

		backButton = (ImageButton)findViewById(R.id.back_ibtn);
		searchEdit = (EditText)findViewById(R.id.search_et);
		searchText = (TextView)findViewById(R.id.search_tv);
		resultList = (ListView)findViewById(R.id.route_search_result_lv);
	}

	private void doSearch()
	{
		// Surrounding spaces are trimmed, and an empty keyword ends the method without a search.
		String key = searchEdit.getText().toString().trim();
		if (key == null || key.equals(""))
		{
			return;
		}
		presenter.search(key);
	}
    
    /**
     * Each call builds a new adapter and replaces the whole list. Both station callbacks hand the
     * route to the presenter and then close the activity.
     */
    @Override
	public void showResults(List lstInfos)
	{
		routeAdapter = new RouteSearchAdapter(mContext, lstInfos,new RouteSearchAdapter.CallBack() {
			@Override
			public void onFirstStationClick(RouteSearchResultInfo lineInfo) {
				presenter.openRouteFromFirstStop(lineInfo);
				finish();
			}

			@Override
			public void onLastStationClick(RouteSearchResultInfo lineInfo) {
				presenter.openRouteFromLastStop(lineInfo);
				finish();
			}
		});
		resultList.setAdapter(routeAdapter);
	}
	
	/**
	 * Refreshes the current adapter and shows the toast only when it holds no rows; if earlier
	 * results are still there, they stay on screen and no toast appears.
	 */
	@Override
	public void showNoResult()
	{
		routeAdapter.notifyDataSetChanged();
		if (routeAdapter.getCount() == 0)
		{
			showNoDataToast();
		}
	}

	private void showNoDataToast()
	{
		Toast.makeText(mContext, mContext.getResources().getString(R.string.search_no_data), Toast.LENGTH_SHORT).show();
	}
}
