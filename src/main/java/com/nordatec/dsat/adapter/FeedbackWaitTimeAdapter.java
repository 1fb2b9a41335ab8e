/*
 * Shows a fixed array of wait time option strings, one text row each, reusing rows through a
 * holder stored in the view's tag; a null array yields an empty list.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordatec.dsat.R;

public class FeedbackWaitTimeAdapter extends BaseAdapter {

    private Context context;
    private String[] options;

    public FeedbackWaitTimeAdapter(String[] options, Context context) {
        this.options = options;
        this.context = context;
    }

    @Override
    public int getCount() {
        return null == options ? 0 : options.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the option string itself, so the chosen label can be read from the selected
        // item.
        return options[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated against the parent without attaching, so the item layout's own layout
            // params apply.
            convertView = LayoutInflater.from(context).inflate(R.layout.feedback_wait_time_item, parent, false);
            holder.setLabelView(convertView.findViewById(R.id.tv_point_item_name));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is set on every bind, so a reused row never shows a stale option.
        holder.getLabelView().setText(options[position]);
        return convertView;
    }

    private class ViewHolder {

        private TextView labelView;

        public TextView getLabelView() {
            return labelView;
        }

        public void setLabelView(TextView labelView) {
            this.labelView = labelView;
        }
    }
}
