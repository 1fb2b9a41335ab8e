/*
 * Implements the menu settings view. initView finds the RecyclerView, and afterViewCreated creates
 * and attaches a MenuSettingPresenter; attaching immediately loads the stored menus and calls back
 * into showMenus. showMenus builds the list with drag-to-reorder support, and releaseViews
 * detaches the presenter so it stops receiving save events.
 */
package com.nordatec.dsat.mvp.menusettings;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.adapter.MenuListAdapter;
import com.nordatec.dsat.base.BaseFragment;
import com.nordatec.dsat.dialog.MenuErrorRemindDialog;
import com.nordatec.dsat.widget.ItemDragHelperCallBack;
import com.nordatec.dsat.widget.LineSpaceItemDecoration;

import java.util.List;

public class MenuSettingFragment extends BaseFragment implements MenuSettingContract.MenuSettingBaseView{

    private MenuSettingContract.MenuSettingBasePresenter presenter;
    private RecyclerView recyclerView;

    @Override
    public void showMenus(List menus) {
        LineSpaceItemDecoration line = new LineSpaceItemDecoration(2);
        recyclerView.addItemDecoration(line);
        //禁止滑动到头是出现的阴影提示
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        MenuListAdapter adapter = new MenuListAdapter(menus,getHostContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        ItemTouchHelper.Callback callback = new ItemDragHelperCallBack(adapter,getActivity());
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter.setDragCallBack((ItemDragHelperCallBack)callback);
    }

    @Override
    public void showErrorDialog() {
        MenuErrorRemindDialog dialog = new MenuErrorRemindDialog(getHostContext());
        dialog.show();
    }

    @Override
    public Context getHostContext() {
        return getActivity();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_menu_setting;
    }

    @Override
    public void releaseViews() {
        // Guards the case where afterViewCreated never attached a presenter.
        if (presenter != null){
            presenter.detachView();
        }
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler_menu);
    }

    @Override
    public void afterViewCreated() {
        presenter = new MenuSettingPresenter();
        presenter.attachView(this);
    }
}
