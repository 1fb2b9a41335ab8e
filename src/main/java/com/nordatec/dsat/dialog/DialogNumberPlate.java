/*
 * Lists plate entries in an AlertDialog and reports the tapped one as a "busnumber/buscode"
 * string. setPlates copies the given entries into the dialog's own list and builds a new adapter
 * over that same list. onCreate attaches whatever adapter exists at that moment, so setPlates has
 * to run before the dialog is first shown. Otherwise the list view gets a null adapter and shows
 * no rows. A tap calls the listener, if one is set, with the row position and the formatted plate,
 * then dismisses the dialog.
 */
package com.nordatec.dsat.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.NumberPlateInfo;

import java.util.ArrayList;
import java.util.List;

public class DialogNumberPlate extends AlertDialog {
    private ListView listView;
    private DialogAdapter adapter;
    private Context context;
    private ItemClickListener itemClickListener;

    /**
     * Raw list: every element is cast to NumberPlateInfo when read, so any other element type
     * fails with a ClassCastException when displayed or clicked.
     */
    private List plates = new ArrayList();

    public DialogNumberPlate(Context context) {
        this(context, 3);
    }

    public DialogNumberPlate(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void setPlates(List plates){
        // Clearing and refilling keeps the same list instance, which the adapter holds by
        // reference.
        this.plates.clear();
        this.plates.addAll(plates);
        adapter = new DialogAdapter(this.plates,context);
    }

    public void setItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_number_plate);

        listView = (ListView)findViewById(R.id.dialog_listview);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null){
                    // For an entry with busnumber "33" and buscode "M1", the listener receives
                    // "33/M1".
                    itemClickListener.onPlateSelected(position,((NumberPlateInfo)plates.get(position)).getBusnumber()+"/"+((NumberPlateInfo)plates.get(position)).getBuscode());
                }
                dismiss();
            }
        });
    }

    private static class DialogAdapter extends BaseAdapter {

        List plates;
        private Context context;

        @Override
        public int getCount() {
            return plates.size();
        }

        @Override
        public Object getItem(int position) {
            return plates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public DialogAdapter(List plates,Context context){
            this.plates = plates;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view;
            // A recycled row keeps its ViewHolder in its tag, so findViewById runs only when a row
            // is first inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(context, R.layout.dialog_number_plate_item, null);
                viewHolder.textView = view.findViewById(R.id.number_plate_tv);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            String plate = ((NumberPlateInfo)plates.get(position)).getBusnumber()+"/"+((NumberPlateInfo)plates.get(position)).getBuscode();

            viewHolder.textView.setText(plate);
            return view;
        }

        private static class ViewHolder {
            private TextView textView;
        }
    }

    public interface ItemClickListener{
        void onPlateSelected(int position,String plate);
    }
}
