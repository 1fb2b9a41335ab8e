/*
 * Hosts a single menu screen opened from a drop-down and chooses what to show from the
 * DropDownType and startByPush extras. onCreate reads the extras, then attaches DropDownPresenter
 * and asks it to load the menu. The presenter calls back through getDropDownType, getContext and
 * showFragment. A TransferMapQueryFragment is paired with a hidden TransferDetailFragment in the
 * same container, and switchTab toggles between the two. When the screen was opened from a push,
 * back goes to MainBlindActivity instead of the previous screen.
 */
package com.nordatec.dsat.mvp.dropdown;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.MainBlindActivity;
import com.nordatec.dsat.base.BaseNoToolBarActivity;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.transfer.fragment.TransferMapQueryFragment;
import com.nordatec.dsat.transfer.fragment.detail.TransferDetailFragment;

/**
 * 下拉列表的内容
 */
public class DropDownActivity extends BaseNoToolBarActivity implements DropDownContract.DropDownBaseView {
    private String TAG = "DropDownActivity";
    /**
     * Holds whatever fragment showFragment last received, not only map fragments.
     */
    private Fragment mapFragment;         // 地图界面
    private TransferDetailFragment detailFragment;
    private int dropDownType = 0;
    private boolean startByPush = false;
    private DropDownContract.DropDownBasePresenter presenter;

    /**
     * 显示详细界面
     */
    private void showDetailFragment() {
        // detailFragment exists only after showFragment has taken the TransferMapQueryFragment
        // branch, so these switches need that branch to have run.
        getSupportFragmentManager().beginTransaction()
                .hide(mapFragment)
                .show(detailFragment)
                .commit();
    }

    /**
     * 显示地图界面
     */
    private void showMapFragment() {
        getSupportFragmentManager().beginTransaction()
                .hide(detailFragment)
                .show(mapFragment)
                .commit();
    }

    @Override
    public int getDropDownType() {
        return dropDownType;
    }

    @Override
    public void showFragment(Fragment fragment) {
        if (null == fragment) {
            return;
        }
        mapFragment = fragment;

        if (fragment instanceof TransferMapQueryFragment) {
            detailFragment = new TransferDetailFragment();
            // Both fragments sit in R.id.frame_fragment, and the detail one starts hidden, so the
            // map stays visible until switchTab(1).
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_fragment, mapFragment)
                    .add(R.id.frame_fragment, detailFragment)
                    .hide(detailFragment)
                    .show(mapFragment)
                    .commit();
        } else {
            addFragment(fragment);
        }
    }

    @Override
    public void switchTab(int type) {
        // A type of 0 shows the map and 1 shows the detail; any other value changes nothing.
        switch (type) {
            case 0:
                showMapFragment();
                break;
            case 1:
                showDetailFragment();
                break;
        }
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onBackPressed() {
        if (startByPush) {
            Intent intent = new Intent();
            // NEW_TASK with CLEAR_TOP reuses an existing MainBlindActivity in the task and clears
            // the activities above it, so this screen does not return to whatever was behind it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(this, MainBlindActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            dropDownType = intent.getIntExtra("DropDownType", 0);
            startByPush = intent.getBooleanExtra("startByPush", false);
        }
        DebugLog.info(TAG, "dropDownType=" + dropDownType + "    startByPush=" + startByPush);
        // The view must be attached before loadMenu, because loadMenu reads the type and the
        // context back through getView().
        presenter = new DropDownPresenter();
        presenter.attachView(this);
        presenter.loadMenu(startByPush);
    }

    @Override
    protected void onDestroy() {
        DebugLog.info(TAG, "onDestroy");
        // Detaching before super lets the presenter unregister from EventBus while the activity is
        // still intact.
        presenter.detachView();
        super.onDestroy();
    }
}
