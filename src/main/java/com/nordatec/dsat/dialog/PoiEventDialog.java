/*
 * Lists several points of interest in a horizontally scrolling bottom sheet. newInstance puts the
 * list under "poiModel". onViewCreated drops entries whose mode set is 4 and hands the rest to the
 * inner adapter, which picks one of four item layouts from each entry's mode set and numbers items
 * from 1. Tapping an item forwards its KeyPoiInfo to the OnKeyPoiEventListener set on the dialog,
 * and the close button dismisses.
 */
package com.nordatec.dsat.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nordatec.dsat.R;
import com.nordatec.dsat.base.BaseViewHolder;
import com.nordatec.dsat.entity.KeyPoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiEventDialog extends DialogFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_poi_event, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Same window setup as the description dialog: transparent, nearly undimmed,
        // bottom-aligned and full width.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.dimAmount = 0.01F;
            params.gravity = Gravity.BOTTOM;

            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setAttributes(params);
        }
        if (getArguments() != null) {
            List<KeyPoiInfo>poiList = getArguments().getParcelableArrayList("poiModel");
            // A null or empty list leaves the recycler without a layout manager or adapter, so
            // nothing is drawn.
            if (poiList != null && poiList.size() > 0){
                RecyclerView rv = view.findViewById(R.id.poi_event_recycler);
                List<KeyPoiInfo> newList = new ArrayList<>();
                // Entries with mode set 4 are left out, so modes [1, 4, 3] become two items
                // numbered 1 and 2. Each entry needs a non-null mode, since getModeSet is called
                // on every one.
                for (KeyPoiInfo model : poiList) {
                    if (model.getMode().getModeSet() != 4){
                        newList.add(model);
                    }
                }
                // Horizontal and not reversed, so the first kept entry sits at the start edge.
                LinearLayoutManager manager = new LinearLayoutManager(requireContext(),RecyclerView.HORIZONTAL,false);
                PoiEventAdapter adapter = new PoiEventAdapter(newList);
                rv.setLayoutManager(manager);
                rv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
        view.findViewById(R.id.poi_event_close_img).setOnClickListener(this::closeDialog);
    }

    private void closeDialog(View v) {
        dismissAllowingStateLoss();
    }


    public static PoiEventDialog newInstance(List<KeyPoiInfo> poiList) {
        PoiEventDialog dialog = new PoiEventDialog();
        Bundle bundle = new Bundle();
        // Copied into a new ArrayList because Bundle.putParcelableArrayList takes an ArrayList, so
        // callers may pass any List implementation.
        bundle.putParcelableArrayList("poiModel", new ArrayList<>(poiList));
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Non-static so it can read the dialog's listener field at click time. It holds the filtered
     * list itself, not a copy.
     */
    private class PoiEventAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        private final List<KeyPoiInfo> dataList;

        public PoiEventAdapter(List<KeyPoiInfo> poiList) {
            this.dataList = poiList;
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view type is the raw mode set from getItemViewType. Types 1, 2 and 3 have their
            // own layouts and anything else gets the plain item layout. Every layout must contain
            // poi_event_position_text, because binding sets it for all types.
            View view;
            switch (viewType) {
                case 1:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poi_event_one, parent, false);
                    break;
                case 2:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poi_event_two, parent, false);
                    break;
                case 3:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poi_event_three, parent, false);
                    break;
                default:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poi_event, parent, false);
                    break;
            }
            return new BaseViewHolder(view);
        }

        /**
         * The listener is read at tap time, so one set after the dialog is shown still receives
         * clicks. With none set, the tap does nothing.
         */
        private void onItemClick(KeyPoiInfo model, View v) {
            if (listener != null){
                listener.onPoiClick(model);
            }
        }

        /**
         * Every item first shows its 1-based position in the filtered list. Type 1 then binds the
         * entry's name and getOneDescription; type 2 binds the mode's getTwoTitle,
         * getTwoDescription and getTwoPic; type 3 binds only getThreePic; other types show just
         * the number.
         */
        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.poi_event_position_text)).setText(String.valueOf(position + 1));
            KeyPoiInfo model = dataList.get(position);
            int modeType = getItemViewType(position);
            switch (modeType) {
                case 1:
                    TextView titleOneTv = holder.itemView.findViewById(R.id.poi_event_content_title);
                    TextView descOneTv = holder.itemView.findViewById(R.id.poi_event_content_text);
                    titleOneTv.setText(model.getName());
                    // Only a non-empty description is parsed as HTML and set.
                    if (!TextUtils.isEmpty(model.getMode().getOneDescription())) {
                        descOneTv.setText(Html.fromHtml(model.getMode().getOneDescription()));
                    }
                    break;
                case 2:
                    TextView titleTwoTv = holder.itemView.findViewById(R.id.poi_event_content_title);
                    TextView descTwoTv = holder.itemView.findViewById(R.id.poi_event_content_text);
                    ImageView imgTwoIv = holder.itemView.findViewById(R.id.poi_event_content_img);
                    titleTwoTv.setText(model.getMode().getTwoTitle());
                    if (!TextUtils.isEmpty(model.getMode().getTwoDescription())) {
                        descTwoTv.setText(Html.fromHtml(model.getMode().getTwoDescription()));
                    }
                    Glide.with(imgTwoIv).load(model.getMode().getTwoPic()).into(imgTwoIv);
                    break;
                case 3:
                    ImageView imgThreeIv = holder.itemView.findViewById(R.id.poi_event_content_img);
                    Glide.with(imgThreeIv).load(model.getMode().getThreePic()).into(imgThreeIv);
                    break;
            }
            // A fresh listener is set on each bind, so a recycled view reports the entry now at
            // its position.
            holder.itemView.setOnClickListener(v -> onItemClick(model,v));
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }


        /**
         * Returns the mode set unchanged, so any int can become a view type. onCreateViewHolder
         * maps unknown values to the default layout.
         */
        @Override
        public int getItemViewType(int position) {
            KeyPoiInfo model = dataList.get(position);
            int modeType = model.getMode().getModeSet();
            return modeType;
        }
    }

    /**
     * Held only on this instance, not in the arguments, so it is lost if the system recreates the
     * dialog and must be set again.
     */
    private OnKeyPoiEventListener listener;

    public void setListener(OnKeyPoiEventListener listener) {
        this.listener = listener;
    }

    public  interface OnKeyPoiEventListener{
        void onPoiClick(KeyPoiInfo model);
    }
}
