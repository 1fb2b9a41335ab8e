/*
 * Shows the saved places held by RealmManager in a list, with a text shown instead when there are
 * none. onCreateView finds the views, builds the rename and delete dialogs and the adapter, and
 * then registers the row clicks and the EventBus subscriber. The steps run in that order because
 * the adapter and the empty state need the views first. Renames and deletes write through the
 * manager, then reloadCollections refreshes the shared list and posts UpdateCollectEvent. Tapping
 * a row posts ShowRecordPoiEvent, and an UpdateRecordEvent of type 1 triggers a reload.
 */
package com.nordatec.dsat.transfer.fragment.record;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nordatec.dsat.R;
import com.nordatec.dsat.adapter.TransferCollectAdapter;
import com.nordatec.dsat.dialog.CollectChangeDialog;
import com.nordatec.dsat.entity.events.ShowRecordPoiEvent;
import com.nordatec.dsat.entity.events.UpdateCollectEvent;
import com.nordatec.dsat.entity.events.UpdateRecordEvent;
import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;
import com.nordatec.dsat.other.NormalMsgDialog;
import com.nordatec.dsat.util.GetLocationListUtil;
import com.nordatec.dsat.util.LocaleManagerUtil;
import com.nordatec.dsat.util.RealmManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息记录的收藏界面
 */
public class PoiRecordFragment extends Fragment {
    private ListView                                listView;                   //收藏列表
    private TextView                                emptyView;                  //列表为空时显示
    private TransferCollectAdapter                  adapter;                    //列表适配器
    private RealmManager                            realmManager;               //数据库管理器
    /**
     * setupDialogsAndAdapter replaces this with the list from getCollections and passes it to the
     * adapter. reloadCollections then clears and refills that same instance in place.
     */
    private List<TransferCollectionInfo>            collectionList = new ArrayList<>();           //收藏的地点信息列表
    private int                                     language;                   //语言标识
    private CollectChangeDialog                     collectChangeDialog;        //更改收藏名称的Dialog
    private NormalMsgDialog<TransferCollectionInfo> normalMsgDialog;            //删除收藏的Dialog
    /**
     * Set in the adapter's onUpdate before the rename dialog opens, and read when the rename is
     * confirmed, so it refers to the last row whose rename was requested.
     */
    private TransferCollectionInfo selectedInfo;    //被选中的地点

    public PoiRecordFragment() {
    }

    private void initView(View view){
        listView = (ListView)view.findViewById(R.id.lv_collect_info);
        emptyView = (TextView)view.findViewById(R.id.tv_no_info);
    }

    /**
     * 查询结果为空时显示一个没有结果的界面
     */
    private void updateEmptyState(){
        // A null list or a list of size zero shows only the empty text; otherwise only the list is
        // visible.
        if (null == collectionList || collectionList.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置Dialog和适配器
     */
    private void setupDialogsAndAdapter() {
        //更改收藏名称的窗口
        collectChangeDialog = new CollectChangeDialog(getActivity());
        collectChangeDialog.setListener(new CollectChangeDialog.DialogClickListener() {
            @Override
            public void onCancel() {}

            @Override
            public void onConfirm(String content) {
                // Null or empty input writes nothing and skips the reload. Otherwise the text goes
                // to updateCollection in two forms built by GetLocationListUtil.
                if (null != content && !"".equals(content)){
                    realmManager.updateCollection(selectedInfo,
                            GetLocationListUtil.repeatNameWithCommas(content),
                            GetLocationListUtil.repeatName(content));
                    reloadCollections();
                }
            }
        });
        //删除收藏的窗口
        normalMsgDialog = new NormalMsgDialog<TransferCollectionInfo>(getActivity());
        normalMsgDialog.setClickListener(new NormalMsgDialog.DialogClickListener<TransferCollectionInfo>() {
            @Override
            public void onCancel() {}

            @Override
            public void onConfirm(TransferCollectionInfo selection) {
                // A null selection is ignored, with no delete and no reload.
                if (selection == null){
                    return;
                }
                realmManager.deleteCollection(selection);
                reloadCollections();
            }
        });

        //当前语言
        language = LocaleManagerUtil.getLanguageIndex(getActivity());

        // Assigned here, after the dialog listeners above are built; those listeners use it only
        // when a dialog is confirmed, which can happen only after this method returns.
        realmManager = RealmManager.getInstance();
        collectionList = realmManager.getCollections();
        // The empty text is set before updateEmptyState decides whether it is shown.
        emptyView.setText(getString(R.string.transfer_poi_no_collect));
        updateEmptyState();
        //列表适配器
        adapter = new TransferCollectAdapter(collectionList, getActivity(), language);
        adapter.setListener(new TransferCollectAdapter.OnBtnClickListener() {
            @Override
            public void onDelete(TransferCollectionInfo selectedBtnInfo, int pos) {
                showNormalMsgDialog(selectedBtnInfo);    //删除收藏的窗口
            }

            @Override
            public void onUpdate(TransferCollectionInfo changeInfo, int pos, String info) {
                selectedInfo = changeInfo;
                if (collectChangeDialog != null ){
                    showCollectChangeDialog(info);       //更改收藏名称的窗口
                }
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * 设置列表和反向传值的监听器
     */
    private void setupListeners(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Gets the tapped row from the adapter and posts it with type 1; this fragment has
                // no handler for ShowRecordPoiEvent itself.
                TransferCollectionInfo info = (TransferCollectionInfo) adapter.getItem(position);
                EventBus.getDefault().post(new ShowRecordPoiEvent(info,1));
            }
        });

        // Lets onEventMainThread receive UpdateRecordEvent on the main thread; it is paired with
        // unregister in onDestroyView, so each created view registers once.
        EventBus.getDefault().register(this);
    }

    /**
     * 显示删除收藏的窗口
     * @param collectionInfo 要删除的地点
     */
    private void showNormalMsgDialog(TransferCollectionInfo collectionInfo) {
        // The payload is set before show, so the delete confirm has a row to act on.
        normalMsgDialog.setPayload(collectionInfo);
        normalMsgDialog.show();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The width is set after show. For example, a 1080 px screen gives 1080*4/5 = 864 px, and
        // the height wraps the content.
        normalMsgDialog.getWindow().setLayout(dm.widthPixels * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 显示更改收藏名称的窗口
     * @param info 地点信息
     */
    private void showCollectChangeDialog(String info) {
        collectChangeDialog.setHint(info);
        collectChangeDialog.show();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog work with the soft keyboard, so the new
        // name can be typed.
        collectChangeDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // For example, a 1080 px screen gives 1080*2/3 = 720 px.
        collectChangeDialog.getWindow().setLayout(
                dm.widthPixels * 2 / 3,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 重加载收藏数据
     */
    private void reloadCollections(){
        // The list is refilled in place rather than reassigned, so the list instance passed to the
        // adapter stays the same.
        collectionList.clear();
        collectionList.addAll(realmManager.getCollections());
        updateEmptyState();
        if (adapter != null) {
            adapter.setItems(collectionList);
        }
        // Posted after every rename, delete or type-1 reload, so other subscribers learn that the
        // saved places changed.
        EventBus.getDefault().post(new UpdateCollectEvent());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.poi_record_fragment, container, false);
        initView(view);
        // Must run after initView, because it uses emptyView and listView.
        setupDialogsAndAdapter();
        // Must run after the adapter exists, because the row click reads items from it.
        setupListeners();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration from setupListeners; the manager is then closed if it was ever
        // obtained.
        EventBus.getDefault().unregister(this);
        if (realmManager != null) {
            realmManager.close();
        }
    }

    /**
     * 接受重加载事件的方法
     */
    public void onEventMainThread(UpdateRecordEvent event){
        // Only type 1 reloads the list; other types are ignored here.
        if (event.getType() == 1){
            reloadCollections();
        }
    }
}
