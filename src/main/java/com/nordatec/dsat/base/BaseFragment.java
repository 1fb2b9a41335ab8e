/*
 * Fragment base that fixes the lifecycle hook order for subclasses. onCreateView inflates
 * getLayoutId and calls initView, then onViewCreated calls afterViewCreated. onDestroyView calls
 * releaseViews after the framework's own teardown.
 */
package com.nordatec.dsat.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    public abstract void releaseViews();

    public abstract void initView(View view);

    public abstract void afterViewCreated();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // attachToRoot is false because the fragment manager adds the returned view to the
         // container itself.
         View view = inflater.inflate(getLayoutId(),container,false);
         initView(view);
         return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseViews();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterViewCreated();
    }

}
