/*
 * Implements the boarding-code view contract as a fragment whose layout id is 0 and whose
 * lifecycle hooks contain no statements.
 */
package com.nordatec.dsat.mvp.boardingcode;

import android.view.View;

import com.nordatec.dsat.base.BaseFragment;

public class BoardingCodeFragment extends BaseFragment implements BoardingCodeContract.BoardingCodeBaseView {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void afterViewCreated() {

    }

    @Override
    public void releaseViews() {

    }
}
