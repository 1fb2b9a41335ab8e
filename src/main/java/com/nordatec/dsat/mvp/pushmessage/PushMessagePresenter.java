/*
 * Edits push-notification settings (time ranges, weekdays, frequency and areas) and sends them to
 * a server on save. attachView must run first: it builds the PushMessageSP store, loads
 * PushMessageData and fills areaList, timeRangeList and dayFlags, which the setters then change.
 * Each edit is written back into messageData as a semicolon-joined string, but it is persisted
 * only after a save succeeds. A successful response carrying a HUID also updates the Firebase
 * topic subscription and finishes the host activity.
 */
package com.nordatec.dsat.mvp.pushmessage;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.base.BasePresenter;
import com.nordatec.dsat.dao.helper.SettingPreferencesHelper;
import com.nordatec.dsat.entity.HUDID;
import com.nordatec.dsat.entity.ResponseEntity;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.mvp.pushmessage.data.PushAreaInfo;
import com.nordatec.dsat.mvp.pushmessage.data.PushMessageData;
import com.nordatec.dsat.mvp.pushmessage.data.PushMessageSP;
import com.nordatec.dsat.util.FirebasePushUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushMessagePresenter extends BasePresenter<PushMessageContract.PushMessageBaseView>
		implements PushMessageContract.PushMessageBasePresenter {

	private PushMessageSP pushMessageStore;
	private PushMessageData messageData;
	/**
	 * Entry 0 is the "all areas" toggle; entry i from 1 up stands for the server key "b_" + i.
	 */
	private List<PushAreaInfo>  areaList = new ArrayList<>();
	/**
	 * Each element is a {start, end} pair, in the same order as the ranges in messageData's time
	 * string.
	 */
	private List<String[]>  timeRangeList = new ArrayList<>();
	/**
	 * Index 0 is serialized as day 7; indices 1 to 6 are serialized as themselves, as
	 * buildDayString and loadDays show.
	 */
	private boolean[] dayFlags = new boolean[]{false,false,false,false,false,false,false};

	@Override
	public void attachView(PushMessageContract.PushMessageBaseView view) {
		super.attachView(view);
		pushMessageStore = new PushMessageSP(view.getContext());
		messageData = pushMessageStore.load();
		DebugLog.info("PushMessagePresenter", "messageData=" + messageData.toString());
		// Needs the view already attached, because each loader reads resources from it and pushes
		// its result to it.
		loadMessageData();
	}

	@Override
	public void detachView() {
		super.detachView();
	}

	@Override
	public void setAreaEnabled(int position, boolean enabled) {
		// Positions past the end of the list are ignored.
		if(position >= areaList.size()){
			return;
		}

		// Position 0 is the "all" entry, so toggling it sets every entry, including itself, to the
		// same state.
		if(position == 0){
			for(PushAreaInfo areaInfo : areaList){
				areaInfo.setSelected(enabled);
			}
		}  else{
			areaList.get(position).setSelected(enabled);
			// After a single change, the "all" entry is recomputed. It becomes true only if
			// entries 1 to the end are all selected.
			boolean isAllSelected  = true;
			for(int i = 1 ; i < areaList.size() ; i++){
				if(areaList.get(i).getSelected() == false){
					isAllSelected = false;
					break;
				}
			}
			areaList.get(0).setSelected(isAllSelected);
		}

		getView().showAreas(areaList);

		String area = buildAreaString();
		DebugLog.info("PushMessagePresenter", "updateArea=" + area);
		// Only the in-memory data changes here; saveSettings sends it, and handleSaveResponse
		// stores it.
		messageData.setArea(area);
	}

	@Override
	public void setFrequency(int value) {
		messageData.setFrequency(value);
	}

	@Override
	public void setDayEnabled(int position, boolean enabled) {
		// Positions 7 and up are ignored, since dayFlags holds seven days.
		if(position < dayFlags.length){
			dayFlags[position] = enabled;
			String dateString = buildDayString();
			DebugLog.info("PushMessagePresenter", "updateDate   =" + dateString);
			messageData.setDate(dateString);
		}
	}

	@Override
	public void saveSettings() {
		getView().showLoading();
		final String frequency  = String.valueOf(this.messageData.getFrequency());
		// Colons are stripped before sending, so "08:00-09:30" is sent as "0800-0930".
		final String time =  this.messageData.getTime().replaceAll(":","");
		final String day = this.messageData.getDate();
		final String area = this.messageData.getArea();

		// Captured now and used after the response arrives: with no time or no area, the topic is
		// unsubscribed instead of subscribed.
		final  boolean validCopy = !TextUtils.isEmpty(time) && !TextUtils.isEmpty(area);

		Request<String> request = new StringRequest(Request.Method.POST, "https://bus.example:37013/ddbus/roadstate/",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						getView().hideLoading();
						handleSaveResponse(response, validCopy);

					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				getView().hideLoading();
				getView().showToast(getView().getContext().getResources().getString(R.string.menu_setting_save_error));
			}
		}) {
			// Volley calls this when it builds the POST body, so the values are the final copies
			// taken above.
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("device", "android");
				params.put("frequency",frequency);
				params.put("time", time);
				params.put("day", day);
				params.put("zoneId", area);
				params.put("lang", GuideApplication.locale);
                params.put("brand", Build.BRAND);
                params.put("model", Build.MODEL);
                params.put("modelRemark", Build.DISPLAY);
                params.put("HUID", GuideApplication.getInstance().getHuid());
                params.put("token", GuideApplication.platform);
				params.put("version", "2");
				return params;
			}
		};
		request.setTag("PushMessagePresenter");
		// 5000 ms timeout, one retry, and a backoff multiplier of 1.0.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		GuideApplication.getInstance().getRequestQueue().add(request);
	}

	@Override
	public void deletePushTime(String[] timeRange, int position) {
		if(position >= timeRangeList.size()){
			return;
		}
		String[] item = timeRangeList.get(position);
		try{
			// Removes the entry only if the given range still matches the one at that position, so
			// a stale position leaves the list unchanged.
			if(timeRange[0].equals(item[0]) && timeRange[1].equals(item[1])){
				timeRangeList.remove(position);
				getView().showPushTimes(timeRangeList);
				String timeString = buildTimeString();
				DebugLog.info("PushMessagePresenter", "deleteTime   =" + timeString);
				messageData.setTime(timeString);
			}
		}catch(IndexOutOfBoundsException ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void addPushTime(String[] timeRange) {
		if(timeRange.length != 2){
			return;
		}
		DebugLog.info("PushMessagePresenter", "addTime   start=" + timeRange[0] + "   end=" + timeRange[1]);
		// If either end is empty, the call does nothing and shows no message.
		if(!TextUtils.isEmpty(timeRange[0]) && (!TextUtils.isEmpty(timeRange[1]))){
			DebugLog.info("PushMessagePresenter", "addTime check=" + timeRange[0].compareTo(timeRange[1]));
			// Uses plain string comparison, which follows time order only when times share a fixed
			// zero-padded format such as "08:00". Equal start and end are rejected.
			if(timeRange[0].compareTo(timeRange[1]) >= 0){
				getView().showToast(getView().getContext().getResources().getString(R.string.please_select_validate_push_time));
				return;
			}
			// The list is capped at ten ranges.
			if(timeRangeList.size() >= 10){
				getView().showToast(getView().getContext().getResources().getString(R.string.push_time_count_ten));
			}else{
				for(String[] time : timeRangeList){
					if(time.length == 2 ){
						int startBefore = timeRange[0].compareTo(time[0]);
						int endBefore = timeRange[1].compareTo(time[0]);
						int startAfter = timeRange[0].compareTo(time[1]);
						int endAfter = timeRange[1].compareTo(time[1]);
						// A new range passes an existing one if it ends at or before that one's
						// start, or starts at or after its end, so touching ends are allowed. For
						// example, with 08:00-09:00 already set, 09:00-10:00 passes (startAfter 0,
						// endAfter positive), but 08:30-09:30 is rejected.
						if(((startBefore <= 0) && (endBefore <= 0)) || ((startAfter >= 0) && (endAfter >= 0))){
							continue;
						}else{
							getView().showToast(getView().getContext().getResources().getString(R.string.not_allow_same_push_time));
							return;
						}
					}else{
						continue;
					}
				}
				timeRangeList.add(timeRange);
				getView().showPushTimes(timeRangeList);
				String timeString = buildTimeString();
				DebugLog.info("PushMessagePresenter", "addTime   =" + timeString +"  size="+timeRangeList.size());
				messageData.setTime(timeString);
			}
		}
	}

	private String buildAreaString(){
		String area = "";
		// When "all" is selected, the four fixed keys are sent, whatever the list length.
		if(areaList.get(0).getSelected()){
			area = "b_1;b_2;b_3;b_4";
		} else{
			// Joins the keys of the selected entries. For example, entries 1 and 3 give "b_1;b_3",
			// and no selection gives "".
			StringBuilder builder = new StringBuilder("");
			for(int i = 1 ; i < areaList.size() ; i++){
				if(areaList.get(i).getSelected()){
					int areaIndex = i;
					String areaName = areaKeyOf(areaIndex);
					builder.append(areaName).append(";");
				}
			}
			area = builder.toString();
			if(!TextUtils.isEmpty(area)){
				area = area.substring(0, area.length() - 1);
			}
		}
		return area;
	}

	private String buildDayString(){
		String date = "";
		StringBuilder builder = new StringBuilder("");
		// Days are visited from index 0 up, so flags 0 and 2 give "7;2".
		for(int i = 0 ; i < dayFlags.length ; i++){
			if(dayFlags[i] == true){
				if(i == 0){
					int dayVal = 7;
					builder.append(dayVal).append(";");
				} else{
					builder.append(i).append(";");
				}
			}
		}
		date = builder.toString();
		if(!TextUtils.isEmpty(date)){
			date = date.substring(0, date.length() - 1);
		}
		return date;
	}

	private String buildTimeString(){
		StringBuilder builder = new StringBuilder("");
		// Produces "start-end" pairs joined by ";", such as "08:00-09:00;10:00-11:00". Pairs
		// without two elements are skipped.
		for(String[] time : timeRangeList){
			if(time.length == 2 ){
				builder.append(time[0]);
				builder.append("-");
				builder.append(time[1]).append(";");
			}else{
				continue;
			}
		}
		String timeString = builder.toString();
		if(!TextUtils.isEmpty(timeString)){
			timeString = timeString.substring(0, timeString.length() - 1);
		}
		return timeString;
	}

	private String areaKeyOf(int i){
		return "b_" + i;
	}

	private int parseAreaIndex(String area){
		// Reverses areaKeyOf for b_1 to b_4 only; any other key gives -1, which loadAreas skips.
		switch(area){
		case "b_1":
			return 1;
		case "b_2":
			return 2;
		case "b_3":
			return 3;
		case "b_4":
			return 4;
		default:
			break;
		}
		return -1;
	}

	private void loadMessageData(){
		if(messageData == null){
			return;
		}

		// loadTimeRanges clears its list before refilling, while loadAreas appends to areaList.
		loadTimeRanges();
		loadDays();
		loadFrequency();
		loadAreas();
	}

	private void loadAreas(){
		// The resource array sets how many entries there are; its first item is the "all" entry.
		String[] areas = getView().getContext().getResources().getStringArray(R.array.pushMessageArea);
		for(String area : areas){
			PushAreaInfo info = new PushAreaInfo(area, false);
			areaList.add(info);
		}

		String areaString = messageData.getArea();
		if(!TextUtils.isEmpty(areaString)){
			String[] areaStrings = areaString.split(";");
			// The check matches by count only: as many keys as non-"all" entries marks every
			// entry, "all" included.
			if(areaStrings.length == areaList.size() - 1){ //  四个区域全选的情况
				for(int i = 0 ; i < areaList.size() ; i++){
					areaList.get(i).setSelected(true);
				}
			} else {
				for(String area : areaStrings){
					int index = parseAreaIndex(area);
					// Unknown keys and indices past the list are skipped.
					if(index != -1 && index < areaList.size()){
						areaList.get(index).setSelected(true);
					}
				}
			}
		}
		getView().showAreas(areaList);
	}

	private void loadDays(){
		String daysString = messageData.getDate();
		if(!TextUtils.isEmpty(daysString)){
			String[] daysStrings = daysString.split(";");
			for(String dayS : daysStrings){
				try{
					int dayVal = Integer.valueOf(dayS);
					// A stored 7 maps back to index 0, the reverse of buildDayString; 1 to 6 map
					// directly.
					if(dayVal == 7){
						dayFlags[0] = true;
					}else if(dayVal < 7){
						dayFlags[dayVal] = true;
					}
				}catch(NumberFormatException ex){
					// Non-numeric parts are logged and skipped, and the rest still load.
					ex.printStackTrace();
				}
			}
		}
		getView().setDaysSelected(dayFlags);
	}

	private void loadFrequency(){
		int frequency = messageData.getFrequency();
		getView().setFrequencyProgress(frequency);
	}

	private void loadTimeRanges(){
		timeRangeList.clear();
		String timeString = messageData.getTime();
		if(!TextUtils.isEmpty(timeString)){
			String[] timeRanges = timeString.split(";");
			for(String timeRange : timeRanges){
				// Each stored "start-end" piece is split on "-". Pieces that don't give exactly
				// two parts are dropped.
				String[] times = timeRange.split("-");
				if(times.length == 2){
					timeRangeList.add(times);
				}
			}
		}
		getView().showPushTimes(timeRangeList);
	}

	private void handleSaveResponse(String response,boolean validCopy){
		// A null response or one shorter than three characters counts as a failure.
		if (response != null && response.length() >= 3) {
			try{
				final ResponseEntity responseEntity = JSON.parseObject(response, ResponseEntity.class);
				// Success requires header status "000" and a data field of at least three
				// characters, which is then parsed as a HUDID.
				if(responseEntity != null && responseEntity.getHeader()!= null && responseEntity.getData() != null && responseEntity.getData().length() >= 3 && "000".equals(responseEntity.getHeader().getStatus())){
					final HUDID hudid = JSON.parseObject(responseEntity.getData(), HUDID.class);
					if(hudid != null && !TextUtils.isEmpty(hudid.getHuid())){
						getView().showToast(getView().getContext().getResources().getString(R.string.push_message_save_success));
						// Settings are persisted only on this path; every failure leaves the
						// stored data as it was.
						pushMessageStore.save(messageData);
						updateTopic(hudid.getHuid(), validCopy);
						getView().getHostActivity().finish();
					}else{
						getView().showToast(getView().getContext().getResources().getString(R.string.menu_setting_save_error));
					}
				}else{
					getView().showToast(getView().getContext().getResources().getString(R.string.menu_setting_save_error));
				}
			}catch(JSONException ex){
				ex.printStackTrace();
				getView().showToast(getView().getContext().getResources().getString(R.string.menu_setting_save_error));
			}
		}else{
			getView().showToast(getView().getContext().getResources().getString(R.string.menu_setting_save_error));
		}
	}

	private void updateTopic(String HUID , boolean valid){
		DebugLog.info("PushMessagePresenter", "upload pushMessage topic HUID=" + HUID + "  old=" + GuideApplication.getInstance().getHuid());
		// If the server returns a different HUID, the old "PushMessage_" topic is unsubscribed
		// first. The new id is then stored in both the settings and the application.
		if(!GuideApplication.getInstance().getHuid().equals(HUID)){
			FirebasePushUtil.unsubscribeTopicWithActivity("PushMessage_" +GuideApplication.getInstance().getHuid(),getView().getHostActivity());
			SettingPreferencesHelper settingPreferencesHelper = new SettingPreferencesHelper(getView().getContext());
			settingPreferencesHelper.setUdid(HUID);
			GuideApplication.getInstance().setHuid(HUID);
		}
		String prefix =  "PushMessage_";
		// Built after any swap, so the topic always uses the current HUID.
		String topic = prefix + GuideApplication.getInstance().getHuid();

		// An empty time or area from saveSettings turns notifications off by unsubscribing.
		if(valid){
			FirebasePushUtil.subscribeTopicWithActivity(topic, getView().getHostActivity());
		}else{
			FirebasePushUtil.unsubscribeTopicWithActivity(topic, getView().getHostActivity());
		}
	}

}
