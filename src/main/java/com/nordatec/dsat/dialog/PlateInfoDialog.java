/*
 * Lists vehicles on a route in an AlertDialog, one row per PassengerFlowData entry. Each row shows
 * the plate, speed, passenger-flow icon, barrier-free icon, vehicle-type icon and a feedback area.
 * updateData builds the adapter and onCreate attaches it, so updateData must run before the dialog
 * is first shown, or the list has no adapter. A tap on a row's feedback area passes that row's
 * plate from the adapter's FeedBackClickListener to the anonymous listener made in updateData.
 * From there it goes on to the FeedBackCallBack set with setCallBack. The dialog reuses the
 * dialog_number_plate layout and makes its title visible.
 */
package com.nordatec.dsat.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.PassengerFlowData;

import java.util.List;

public class PlateInfoDialog extends AlertDialog {
    private ListView listView;
    private DialogAdapter adapter;
    private Context context;
    private FeedBackCallBack callBack;
    private TextView titleText;

    public PlateInfoDialog(Context context) {
        super(context,3);
        this.context = context;
    }

    /**
     * The list is handed to the adapter by reference, so its elements must be PassengerFlowData.
     * hideBusYypeIcon becomes the adapter's hideDetails flag, which suppresses the speed text and
     * the passenger-flow icon.
     */
    public void updateData(List plates,String routeName,String selectedPlate,String busTyoe,boolean hideBusYypeIcon) {
        adapter = new DialogAdapter(plates,routeName,selectedPlate,busTyoe,hideBusYypeIcon,context, new FeedBackClickListener() {
            @Override
            public void onFeedbackClick(String plate) {
                // If no callback has been set, feedback taps are dropped.
                if (callBack != null){
                    callBack.onFeedbackSubmit(plate);
                }
            }
        });
    }

    public void setCallBack(FeedBackCallBack callBack){
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_number_plate);

        titleText = findViewById(R.id.tv_title);
        titleText.setVisibility(View.VISIBLE);

        listView = (ListView)findViewById(R.id.dialog_listview);
        listView.setAdapter(adapter);
    }

    public interface FeedBackCallBack{
        void onFeedbackSubmit(String plate);
    }

    /**
     * Binds each PassengerFlowData to a recycled row view. Every visible property is reset on each
     * bind, so values from the row's previous item cannot carry over.
     */
    static class DialogAdapter extends BaseAdapter {

        List items;
        private Context context;
        private FeedBackClickListener clickListener;
        private String routeName;
        private String selectedPlate;
        private String emptyText = "";
        /**
         * When true, every row's speed text and passenger-flow icon are left blank.
         */
        private boolean hideDetails;

        public DialogAdapter(List plates, String routeName,String selectedPlate,String emptyText,boolean hideDetails,Context context, FeedBackClickListener clickListener){
            this.items = plates;
            this.routeName = routeName;
            this.selectedPlate = selectedPlate;
            this.context = context;
            this.clickListener = clickListener;
            this.hideDetails = hideDetails;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) { return items.get(position); }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PlateInfoDialog.DialogAdapter.ViewHolder viewHolder;
            View view;
            if (convertView == null) {
                viewHolder = new PlateInfoDialog.DialogAdapter.ViewHolder();
                view = View.inflate(context, R.layout.bus_plate_dialog, null);
                viewHolder.busInfoLayout = (ConstraintLayout)view.findViewById(R.id.dialog_bus_info_layout);
                viewHolder.plateText = (TextView)view.findViewById(R.id.tv_dialog_number_plate);
                viewHolder.flowIcon = (ImageView)view.findViewById(R.id.iv_dialog_passenger_flow);
                viewHolder.feedbackLayout = (RelativeLayout)view.findViewById(R.id.fed_back_rl);
                viewHolder.busIcon = (ImageView)view.findViewById(R.id.iv_bus_running);
                viewHolder.barrierIcon = (ImageView)view.findViewById(R.id.iv_barrier_free);
                viewHolder.badCarText = (TextView)view.findViewById(R.id.tv_bus_speed);
                viewHolder.speedText = (TextView)view.findViewById(R.id.tv_bus_coming);
                // The speed view's initial layout text is captured once per inflated row, so it
                // can be restored after a bad-car row has overwritten it with the report string.
                viewHolder.comingText = viewHolder.speedText.getText();
                viewHolder.badStateIcon = (ImageView)view.findViewById(R.id.iv_bus_bad_state);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (PlateInfoDialog.DialogAdapter.ViewHolder) view.getTag();
            }

            String plate = ((PassengerFlowData)items.get(position)).getPlate();
            viewHolder.plateText.setText(plate);

            String percent = ((PassengerFlowData)items.get(position)).getFlow();
            final boolean barrierFree = ((PassengerFlowData)items.get(position)).isBarrier();
            final String speed = ((PassengerFlowData)items.get(position)).getSpeed();

            // Default state: badCarText visible and empty, speedText hidden. The branches below
            // switch these as needed.
            viewHolder.badCarText.setVisibility(View.VISIBLE);
            viewHolder.badCarText.setText("");
            viewHolder.speedText.setVisibility(View.GONE);

            // This is a substring match: with selectedPlate "A1/B2", a row whose plate is "A1"
            // shows speedText instead of badCarText. An empty or null selectedPlate highlights no
            // row.
            if (!TextUtils.isEmpty(selectedPlate) && selectedPlate.contains(plate)){
                viewHolder.speedText.setVisibility(View.VISIBLE);
                viewHolder.badCarText.setVisibility(View.GONE);
            }

            // The text is written even when the branch above hid badCarText, so it appears only if
            // that view stays visible. For example, speed "42" becomes "42 km/h".
            if (!hideDetails && !TextUtils.isEmpty(speed)){
                viewHolder.badCarText.setText(speed+" km/h");
            }

            // INVISIBLE rather than GONE keeps the icon's space in the row.
            viewHolder.barrierIcon.setVisibility(View.INVISIBLE);
            if (barrierFree)
                viewHolder.barrierIcon.setVisibility(View.VISIBLE);

            // A bad-car entry overrides the selected-plate state. The report string goes into
            // speedText, which is shown, and badCarText is hidden. The bad-car background, text
            // colour, barrier icon and vehicle icon are applied.
            if (((PassengerFlowData)items.get(position)).isBadCar()){
                viewHolder.busInfoLayout.setBackgroundResource(R.drawable.shape_bus_info_bg);
                viewHolder.plateText.setTextColor(ContextCompat.getColor(context,R.color.bad_car_color));
                viewHolder.barrierIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.bad_legend_barrierfree));
                viewHolder.busIcon.setBackgroundResource(getBadCarDrawable(((PassengerFlowData)items.get(position)).getBusType()));
                viewHolder.badStateIcon.setVisibility(View.VISIBLE);
                viewHolder.speedText.setText(parent.getContext().getString(R.string.report_type_bad_car));
                viewHolder.speedText.setVisibility(View.VISIBLE);
                viewHolder.badCarText.setVisibility(View.GONE);
            }else{
                // Normal rows clear the background and restore every style a recycled bad-car row
                // may have set, including the captured original speed text.
                viewHolder.busInfoLayout.setBackground(null);
                viewHolder.plateText.setTextColor(ContextCompat.getColor(context,R.color.grey_content));
                viewHolder.barrierIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.bus_icon_barrier_free));
                viewHolder.busIcon.setBackgroundResource(getBusMipmap(routeName,((PassengerFlowData)items.get(position)).getBusType()));
                viewHolder.badStateIcon.setVisibility(View.INVISIBLE);
                viewHolder.speedText.setText(viewHolder.comingText);
            }

            // Flow codes "0" to "5" map to passenger_flow1 to passenger_flow6. Any other value, or
            // hideDetails being set, leaves the icon invisible.
            viewHolder.flowIcon.setVisibility(View.INVISIBLE);
            if (!hideDetails && !TextUtils.isEmpty(percent)){
                switch (percent){
                    case "0":
                        viewHolder.flowIcon.setVisibility(View.VISIBLE);
                        viewHolder.flowIcon.setBackgroundResource(R.drawable.passenger_flow1);
                        break;
                    case "1":
                        viewHolder.flowIcon.setVisibility(View.VISIBLE);
                        viewHolder.flowIcon.setBackgroundResource(R.drawable.passenger_flow2);
                        break;
                    case "2":
                        viewHolder.flowIcon.setVisibility(View.VISIBLE);
                        viewHolder.flowIcon.setBackgroundResource(R.drawable.passenger_flow3);
                        break;
                    case "3":
                        viewHolder.flowIcon.setVisibility(View.VISIBLE);
                        viewHolder.flowIcon.setBackgroundResource(R.drawable.passenger_flow4);
                        break;
                    case "4":
                        viewHolder.flowIcon.setVisibility(View.VISIBLE);
                        viewHolder.flowIcon.setBackgroundResource(R.drawable.passenger_flow5);
                        break;
                    case "5":
                        viewHolder.flowIcon.setVisibility(View.VISIBLE);
                        viewHolder.flowIcon.setBackgroundResource(R.drawable.passenger_flow6);
                        break;
                }
            }

            viewHolder.feedbackLayout.setVisibility(View.VISIBLE);
            // A new listener is set on every bind, so a recycled row reports its current plate
            // rather than the one it was first built for.
            viewHolder.feedbackLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null){
                        clickListener.onFeedbackClick(plate);
                    }
                }
            });
            return view;
        }

        /**
         * Checks run in order on substrings. Empty, or containing "1", gives the large bad icon;
         * else containing "2" gives the medium one; otherwise the small one. So "12" maps to
         * large.
         */
        private int getBadCarDrawable(String busTyoe){
            if (TextUtils.isEmpty(busTyoe))
                return R.drawable.busicon_l_bad;
            if(busTyoe.contains("1")){
                return R.drawable.busicon_l_bad;
            }else if(busTyoe.contains("2")){
                return R.drawable.busicon_m_bad;
            }else{
                return R.drawable.busicon_s_bad;
            }
        }

        /**
         * Picks the normal icons with the same ordered substring rules as getBadCarDrawable.
         */
        private int getBusMipmap(String routeName,String busTyoe){
            if (TextUtils.isEmpty(busTyoe))
                return R.mipmap.bus_icon_big;
            if(busTyoe.contains("1")){
                return R.mipmap.bus_icon_big;
            }else if(busTyoe.contains("2")){
                return R.mipmap.bus_icon_medium;
            }else{
                return R.mipmap.bus_icon_small;
            }
        }

        /**
         * Holds the row's child views, found once at inflation, plus the speed view's original
         * text.
         */
        static class ViewHolder {
            private ConstraintLayout busInfoLayout;
            private TextView plateText;
            private ImageView flowIcon;
            private RelativeLayout feedbackLayout;
            private ImageView busIcon;
            private ImageView barrierIcon;
            private TextView badCarText;
            private TextView speedText;
            private CharSequence comingText;
            private ImageView badStateIcon;
        }
    }

    /**
     * Implemented in updateData, which forwards to the dialog's FeedBackCallBack.
     */
    public interface FeedBackClickListener{
        void onFeedbackClick(String plate);
    }
}
