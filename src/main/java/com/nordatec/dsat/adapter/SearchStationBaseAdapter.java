/*
 * Shows a list of stations as single text rows, inflating the caller's layout resource, which must
 * contain a text_stationname view.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordatec.dsat.R;

import java.util.HashMap;
import java.util.List;

public class SearchStationBaseAdapter extends BaseAdapter {
	/**
	 * Each element is a HashMap whose "stationname" value is shown; a missing key makes getView
	 * throw when toString is called.
	 */
	private List staInfo;
	private LayoutInflater inflater;
	// 列表项布局
	private int layoutResId;

	public SearchStationBaseAdapter(Context context, List staInfo, int layoutResId) {
		this.staInfo = staInfo;
		this.inflater = LayoutInflater.from(context);
		this.layoutResId = layoutResId;
	}

	@Override
	public int getCount() {
		// Reads the caller's list live, so changes to it appear only after the caller triggers a
		// redraw.
		return this.staInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return this.staInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			// Inflated once per new row; recycled rows reuse the holder stored in the tag.
			view = inflater.inflate(layoutResId, null);
			holder = new ViewHolder();
			holder.stationNameText = (TextView) view
					.findViewById(R.id.text_stationname);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		HashMap stationHashMap = (HashMap) this.staInfo.get(position);
		String stationName = stationHashMap.get("stationname").toString();
		holder.stationNameText.setText(stationName);
		return view;
	}

	public final class ViewHolder {
		public TextView stationNameText;
	}

}
