/*
 * Binds key POI categories into rows with an icon, a name and a checkbox, through the app's
 * BaseAdapter, which uses getLayoutId and bindItem. Toggling the checkbox stores the selected flag
 * in the database on the io scheduler. After the write completes, it reloads the categories in the
 * application object and posts a KeyPoiEvent so that listeners can refresh.
 */
package com.nordatec.dsat.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.base.BaseAdapter;
import com.nordatec.dsat.data.source.local.DatabaseManager;
import com.nordatec.dsat.data.source.local.entity.PoiCategoryEntity;
import com.nordatec.dsat.entity.events.KeyPoiEvent;

import de.greenrobot.event.EventBus;

import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 重点Poi adapter
 */
public class PoiCategoryAdapter extends BaseAdapter<PoiCategoryEntity> {
    @Override
    public int getLayoutId() {
        return R.layout.item_poi_category;
    }

    @Override
    public void bindItem(View view, final PoiCategoryEntity data, int position) {

        ImageView imageView = view.findViewById(R.id.item_poi_category_img);
        Glide.with(imageView).load(data.getShowIcon()).into(imageView);

        TextView nameText = view.findViewById(R.id.item_poi_category_name_text);
        nameText.setText(data.getName());

        CheckBox checkBox = view.findViewById(R.id.item_poi_category_check);
        // The old listener is removed before setChecked. Otherwise, restoring a recycled row's
        // state would fire a database update for this entity.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(data.isSelected());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The entity is changed in memory before the write so that the update stores the new
            // flag. If the write fails, the failure is only logged and the in-memory flag stays
            // changed.
            data.setSelected(isChecked);
            // 保存勾选状态后重新加载重点Poi并发送事件
            DatabaseManager.getInstance().poiCategoryDao()
                    .update(data)
                    .subscribeOn(Schedulers.io())
                    .subscribe(() -> {
                        // Runs on the io thread after the update completes, because no observeOn
                        // is applied.
                        GuideApplication.getInstance().loadPoiCategories();
                        EventBus.getDefault().post(new KeyPoiEvent(0));
                    }, throwable ->
                            LogUtils.dTag("重点Poi","更新过滤的重点Poi时发生异常: " + throwable)
                    );
        });
    }
}
