/*
 * Shows a list of TransferCollectionInfo points as rows, at most five of them. Each row gets a
 * name (with the station code in front for station points), a description, a button whose text and
 * background depend on mode, and a marker icon. The marker is a position icon for a lone
 * current-selection point, a numbered marker when showIndex is on in mode 1, and otherwise one of
 * five icons chosen by row position. Button clicks pass the row's info, position and mode to the
 * listener from setListener. updateData swaps the list and mode and refreshes at once, while
 * setShowIndex waits for the next bind.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;

import java.util.List;

public class TransferPoiInfoAdapter extends BaseAdapter {
    /**
     * Raw list; getView casts each element to TransferCollectionInfo, so any other element type
     * throws ClassCastException when its row is bound.
     */
    private List pois;
    private Context context;
    /**
     * Mode 1 gives the "set as terminal" button and allows numbered markers; any other value gives
     * the "set as start" button.
     */
    private int mode = 1;
    private boolean showIndex = false;

    /**
     * Used as an index into each point's getNameList(), so it must be a valid index for every
     * point's name list.
     */
    private int languageType;

    public TransferPoiInfoAdapter(List pois, Context context, int languageType, int mode) {
        this.pois = pois;
        this.context = context;
        this.languageType = languageType;
        this.mode = mode;
    }

    /**
     * Replaces the list reference rather than copying it, then redraws every visible row with the
     * new mode.
     */
    public void updateData(List pois, int mode) {
        this.pois = pois;
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so rows already on screen keep their old marker until
     * they are bound again.
     */
    public void setShowIndex(boolean showIndex) {
        this.showIndex = showIndex;
    }

    @Override
    public int getCount() {
        // A null list gives no rows, and longer lists are cut to five; for example, 8 points show
        // rows 0 to 4 only.
        if (pois == null) {
            return 0;
        } else if (pois.size() <= 5) {
            return pois.size();
        } else {
            return 5;
        }
    }

    @Override
    public Object getItem(int i) {
        // No bounds or null check; the list view only asks for positions below getCount.
        return pois.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled row keeps its ViewHolder in the tag, so the findViewById lookups run once per
        // inflated view.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_poi_list_item, viewGroup, false);
            viewHolder.setName((TextView) view.findViewById(R.id.tv_poi_name));
            viewHolder.setDescription((TextView) view.findViewById(R.id.tv_poi_description));
            viewHolder.setButton((Button) view.findViewById(R.id.btn_set_point));
            viewHolder.setPosition((TextView) view.findViewById(R.id.tv_icon_position));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final TransferCollectionInfo info = (TransferCollectionInfo) pois.get(position);
        // Station points read as code, hyphen, then the name in the chosen language, for example
        // code "M1" gives "M1-" followed by the name.
        if (info.isStationPoi()) {
            viewHolder.getName().setText(info.getStaCode()
                    + "-"
                    + info.getNameList().get(languageType)
            );
        } else {
            viewHolder.getName().setText(info.getNameList().get(languageType));
        }
        viewHolder.getDescription().setText(info.getDescription());
        if (mode == 1) {
            viewHolder.getButton().setText(context.getResources().getString(R.string.setting_as_terminal));
            viewHolder.getButton().setBackgroundResource(R.drawable.poi_dialog_btn_bg1);
        } else {
            viewHolder.getButton().setText(context.getResources().getString(R.string.setting_as_start));
            viewHolder.getButton().setBackgroundResource(R.drawable.poi_dialog_btn_bg2);
        }
        // 初始化
        viewHolder.getPosition().setText("");
        // The lone-point check reads name index 1 whatever languageType is, and uses the full list
        // size, so it fires only when exactly one point exists and that name equals the
        // current-selection string.
        if (pois.size() == 1 && context.getResources().getString(R.string.current_select_point).equals(info.getNameList().get(1))) {
            viewHolder.getPosition().setBackgroundResource(R.drawable.ptp_icon_position);
        } else {
            if (showIndex && mode == 1) {
                viewHolder.getPosition().setText(String.valueOf(info.getIndex()));
                viewHolder.getPosition().setBackgroundResource(R.mipmap.icon_hedge_poi_marker);
            } else {
                // getCount caps rows at five, so positions 0 to 4 cover every row that can be
                // bound.
                switch (position) {
                    case 0:
                        viewHolder.getPosition().setBackgroundResource(R.drawable.ptp_location_icon_a);
                        break;
                    case 1:
                        viewHolder.getPosition().setBackgroundResource(R.drawable.ptp_location_icon_b);
                        break;
                    case 2:
                        viewHolder.getPosition().setBackgroundResource(R.drawable.ptp_location_icon_c);
                        break;
                    case 3:
                        viewHolder.getPosition().setBackgroundResource(R.drawable.ptp_location_icon_d);
                        break;
                    case 4:
                        viewHolder.getPosition().setBackgroundResource(R.drawable.ptp_location_icon_e);
                        break;
                    default:
                        break;
                }
            }
        }
        // A new listener is attached on every bind so the click captures this row's info and
        // position, not those of a row the view was recycled from.
        viewHolder.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after binding still receives
                // clicks; with none set the click does nothing.
                if (listener != null) {
                    listener.onButtonClick(info, position, mode);
                }
            }
        });
        return view;
    }

    private static class ViewHolder {
        private TextView name;
        private TextView description;
        private TextView position;
        private Button button;

        private TextView getName() {
            return name;
        }

        private void setName(TextView name) {
            this.name = name;
        }

        private TextView getDescription() {
            return description;
        }

        private void setDescription(TextView description) {
            this.description = description;
        }

        private Button getButton() {
            return button;
        }

        private void setButton(Button button) {
            this.button = button;
        }

        private TextView getPosition() {
            return position;
        }

        private void setPosition(TextView position) {
            this.position = position;
        }
    }

    /**
     * Set through setListener after construction; until then, button clicks are ignored.
     */
    private OnBtnClickListener listener;

    public void setListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    public interface OnBtnClickListener {
        void onButtonClick(TransferCollectionInfo info, int position, int mode);
    }
}
