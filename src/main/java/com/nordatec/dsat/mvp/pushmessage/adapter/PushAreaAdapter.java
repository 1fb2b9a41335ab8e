/*
 * Feeds a list of PushAreaInfo entries into an Android list widget, one row per area with a name
 * label and a checkbox. Rows are inflated once and then reused through a holder stored as the view
 * tag. Checkbox changes go to an optional listener by row position. The adapter does not update
 * the PushAreaInfo itself, so the caller must change the data and pass it back through setAreas to
 * refresh the rows.
 */
package com.nordatec.dsat.mvp.pushmessage.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.mvp.pushmessage.data.PushAreaInfo;

import java.util.List;

public class PushAreaAdapter extends BaseAdapter
{
    private Context context;

    /**
     * Raw list: getView casts each element to PushAreaInfo, so any other element type fails there
     * with ClassCastException.
     */
    private List areas;

    private PushAreaAdapter.OnAreaSelectListener listener;

    public PushAreaAdapter(List areas, Context context)
    {
        this.areas = areas;
        this.context = context;
    }

    public void setAreas(List areas)
    {
        this.areas = areas;
        notifyDataSetChanged();
    }

    public void setListener(PushAreaAdapter.OnAreaSelectListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int getCount()
    {
        // A null list yields zero rows, so the widget never calls getView or getItem on it.
        return areas == null ? 0 : areas.size();
    }

    @Override
    public Object getItem(int position)
    {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        PushAreaAdapter.ViewHolder viewHolder = null;
        if (convertView == null)
        {
            viewHolder = new PushAreaAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.push_message_area_layout_item, parent, false);
            viewHolder.setNameView((TextView) convertView.findViewById(R.id.tv_push_area_name));
            viewHolder.setSwitchView((CheckBox) convertView.findViewById(R.id.ck_push_area_switch));
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (PushAreaAdapter.ViewHolder) convertView.getTag();
        }
        final PushAreaInfo areaInfo = (PushAreaInfo) areas.get(position);
        // Only the first row, position 0, is bold. Every other row resets to the default face,
        // because a recycled view may still be bold from an earlier position.
        if (0 == position)
        {
            viewHolder.getNameView().setTypeface(Typeface.DEFAULT_BOLD);
        }
        else
        {
            viewHolder.getNameView().setTypeface(Typeface.DEFAULT);
        }

        // The old listener must be detached before setChecked. Otherwise restoring the state of a
        // recycled checkbox would fire the previous row's listener with the previous position.
        viewHolder.getSwitchView().setOnCheckedChangeListener(null);
        viewHolder.getNameView().setText(areaInfo.getName());
        viewHolder.getSwitchView().setChecked(areaInfo.getSelected());
        // The listener captures this call's position, so a reused view reports the row it now
        // shows, not the one it showed before.
        viewHolder.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (listener != null)
                {
                    listener.onAreaSelected(position, isChecked);
                }
            }
        });
        return convertView;
    }

    public interface OnAreaSelectListener
    {
        /**
         * added is the new checked state: true when the box was ticked, false when it was cleared.
         */
        void onAreaSelected(int position, boolean added);
    }

    private static class ViewHolder
    {
        private TextView nameView;

        private CheckBox switchView;

        public CheckBox getSwitchView()
        {
            return switchView;
        }

        public TextView getNameView()
        {
            return nameView;
        }

        public void setSwitchView(CheckBox switchView)
        {
            this.switchView = switchView;
        }

        public void setNameView(TextView nameView)
        {
            this.nameView = nameView;
        }
    }
}
