/*
 * Shows a list of start/end time pairs in an Android list widget, each row with two labels and a
 * delete button. Row views are reused through a holder kept in the view tag. Pressing delete hands
 * the pair and its position to an optional listener. The adapter removes nothing itself, so the
 * caller must update the list and pass it back through setTimes.
 */
package com.nordatec.dsat.mvp.pushmessage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.framework.DebugLog;

import java.util.List;

public class PushTimeAdapter extends BaseAdapter
{
    private Context context;

    /**
     * Raw list whose elements getView casts to String[]; index 0 is the start time and index 1 the
     * end time.
     */
    private List times;

    private PushTimeAdapter.OnTimeDeleteClickListener listener;

    public PushTimeAdapter(List times, Context context)
    {
        this.times = times;
        this.context = context;
    }

    public void setTimes(List times)
    {
        this.times = times;
        notifyDataSetChanged();
    }

    public void setListener(PushTimeAdapter.OnTimeDeleteClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int getCount()
    {
        // A null list yields zero rows, so getView and getItem are never reached with it.
        return times == null ? 0 : times.size();
    }

    @Override
    public Object getItem(int position)
    {
        return times.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        if (convertView == null)
        {
            viewHolder = new PushTimeAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.push_message_time_layout_item, parent, false);
            viewHolder.setStartView((TextView) convertView.findViewById(R.id.tv_start_time));
            viewHolder.setEndView((TextView) convertView.findViewById(R.id.tv_end_time));
            viewHolder.setDeleteButton((ImageButton) convertView.findViewById(R.id.iv_btn_delete));
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (PushTimeAdapter.ViewHolder) convertView.getTag();
        }
        // The array is captured as final so the delete listener below can hand this exact object
        // back to the caller.
        final String[] time = (String[]) times.get(position);
        // Only two-element arrays fill the labels. For any other length the labels keep whatever
        // text they had, which on a recycled row is the text of an earlier row.
        if (time.length == 2)
        {
            DebugLog.info("PushMessageAdapter", "start=" + time[0] + "end=" + time[1]);
            viewHolder.getStartView().setText(time[0]);
            viewHolder.getEndView().setText(time[1]);
        }
        // A new click listener is set on every bind, so the captured array and position always
        // match the row now shown.
        viewHolder.getDeleteButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onTimeDelete(time, position);
                }
            }
        });
        return convertView;
    }

    public interface OnTimeDeleteClickListener
    {
        /**
         * Receives the same array object held in the list, together with its row position.
         */
        void onTimeDelete(String[] time, int position);
    }

    private static class ViewHolder
    {
        private TextView startView;

        private TextView endView;

        private ImageButton deleteButton;

        public ImageButton getDeleteButton()
        {
            return deleteButton;
        }

        public TextView getEndView()
        {
            return endView;
        }

        public TextView getStartView()
        {
            return startView;
        }

        public void setDeleteButton(ImageButton deleteButton)
        {
            this.deleteButton = deleteButton;
        }

        public void setEndView(TextView endView)
        {
            this.endView = endView;
        }

        public void setStartView(TextView startView)
        {
            this.startView = startView;
        }
    }
}
