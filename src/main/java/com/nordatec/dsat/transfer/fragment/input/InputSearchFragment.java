/*
 * Shows a list of query results together with a "no result" hint and a result hint, and reads the
 * current language index when created. Tapping a result stores it as the first or second selection
 * according to target. It then hides both hints, detaches the list's adapter and posts a
 * PoiSettingEvent with type 1, the chosen item and target, so other components receiving it can
 * set that point.
 */
package com.nordatec.dsat.transfer.fragment.input;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nordatec.dsat.R;
import com.nordatec.dsat.adapter.InputQueryAdapter;
import com.nordatec.dsat.entity.events.PoiSettingEvent;
import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;
import com.nordatec.dsat.util.LocaleManagerUtil;

import de.greenrobot.event.EventBus;

@Deprecated
public class InputSearchFragment extends Fragment implements InputSearchConstract.InputSearchBaseView{

    private InputQueryAdapter queryAdapter;

    private TextView noResultHint;
    private TextView queryResultHint;
    private ListView resultList;


    private View queryLayout;
    private TransferCollectionInfo firstSelection, secondSelection;
    /**
     * Picks the selection slot: 0 fills firstSelection and any other value fills secondSelection,
     * and it is also sent in the posted event.
     */
    private int target;

    //当前语言
    private int localeType;


    /**
     *初始化视图
     * @param view
     */
    private void initView(View view){

        noResultHint=(TextView)view.findViewById(R.id.tv_nofind_hint);
        queryResultHint=(TextView)view.findViewById(R.id.tv_query_result_hint);
        resultList=(ListView)view.findViewById(R.id.lv_query_info);
        queryLayout=view.findViewById(R.id.layout_query);
        // The clicked row's item is read from queryAdapter by position, so that adapter must be
        // set before a click arrives.
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TransferCollectionInfo info = (TransferCollectionInfo) queryAdapter.getItem(position);
                onItemSelected(info);
            }
        });
    }

    /**
     * 点击监听
     * @param info
     */
    private void onItemSelected(TransferCollectionInfo info) {
        // For example, target 1 stores the item in secondSelection and posts PoiSettingEvent(1,
        // info, 1).
        if (target == 0) {
            firstSelection = info;
        } else {
            secondSelection = info;
        }
        noResultHint.setVisibility(View.GONE);
        queryResultHint.setVisibility(View.GONE);
        // Clearing the adapter empties the visible list once a choice is made, together with
        // hiding both hints.
        resultList.setAdapter(null);
        EventBus.getDefault().post(new PoiSettingEvent(1, info, target));

    }

    /**
     * 设置语言
     *
     */
    private void initLocale() {
        // The language index from LocaleManagerUtil is kept in localeType for language-dependent
        // display.
        localeType=LocaleManagerUtil.getLanguageIndex(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v=inflater.inflate(R.layout.layout_query_select_content,container,false);

        initView(v);
        initLocale();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


    }

}
