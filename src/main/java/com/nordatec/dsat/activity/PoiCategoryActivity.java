/*
 * Lists POI categories loaded by PoiCategoryPresenter, or shows a reminder layout when the
 * presenter reports none. The view is attached before the views are built and the network load
 * starts, and it is detached in onDestroy. Both presenter callbacks switch to the UI thread before
 * they touch views.
 */
package com.nordatec.dsat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.adapter.PoiCategoryAdapter;
import com.nordatec.dsat.mvp.poicategory.PoiCategoryContract;
import com.nordatec.dsat.mvp.poicategory.PoiCategoryPresenter;

import java.util.List;

public class PoiCategoryActivity extends BaseActivity implements PoiCategoryContract.PoiCategoryView {
    /**
     * Created with the activity, so it exists before attachView runs in onCreate.
     */
    private final PoiCategoryContract.PoiCategoryPresenter presenter = new PoiCategoryPresenter();
    private RelativeLayout remindLayout;
    private RecyclerView recyclerView;
    private PoiCategoryAdapter adapter;

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Hides the list rather than clearing it, so any rows the adapter already holds stay there.
     */
    private void showRemindLayout() {
        recyclerView.setVisibility(View.GONE);
        remindLayout.setVisibility(View.VISIBLE);
    }

    private void replaceCategories(final List categories) {
        adapter.replaceItems(categories);
    }

    private void initViews() {
        remindLayout = findViewById(R.id.poi_category_remind_layout);
        recyclerView = findViewById(R.id.poi_category_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        adapter=new PoiCategoryAdapter();
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.image_btn_setting_back).setOnClickListener(this::onBackClicked);
    }

    @Override
    public void showEmpty() {
        // runOnUiThread runs at once when called on the UI thread and posts otherwise, so the
        // presenter may call from any thread.
        runOnUiThread(this::showRemindLayout);
    }

    @Override
    public void showCategories(final List categories) {
        runOnUiThread(() -> replaceCategories(categories));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_category);
        initStatusBar(false);
        presenter.attachView(this);
        // initViews must come before loadFromNetwork so the adapter exists when categories arrive.
        initViews();
        presenter.loadFromNetwork();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
