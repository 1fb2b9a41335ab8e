/*
 * Drives a bus ride screen that tracks where the rider is on a route and which station they are
 * heading for. loadRoute or a server-route event asks the model for route data, and setRouteTaken
 * parses the response text. The first response builds stationList, a list of per-station string
 * maps, and starts the refresh timer. Later responses merge live bus data and find the rider's
 * station from targetPlate. EventBus events and location callbacks move currentIndex and the aim
 * station, and each change is broadcast back over EventBus. onDestroy cancels the timers, releases
 * location and unregisters.
 */
package com.nordatec.dsat.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.activity.impl.IRouteTakeInfoView;
import com.nordatec.dsat.callback.NotifyLocationCallball;
import com.nordatec.dsat.entity.MacauDyRouteInfo;
import com.nordatec.dsat.entity.ResponseEntity;
import com.nordatec.dsat.entity.RouteTakeDynamicInfo;
import com.nordatec.dsat.entity.RouteTakeInfo;
import com.nordatec.dsat.entity.RouteTakeVersionInfo;
import com.nordatec.dsat.entity.SearchRouteBaseInfo;
import com.nordatec.dsat.entity.events.RefreshRouteCollectionEvent;
import com.nordatec.dsat.framework.LatLng;
import com.nordatec.dsat.framework.LocationMapLatLog;
import com.nordatec.dsat.model.RouteTakeActivityModel;
import com.nordatec.dsat.presenter.events.RouteTakeActivityBadCarEvents;
import com.nordatec.dsat.presenter.events.RouteTakeActivityBleEvents;
import com.nordatec.dsat.presenter.events.RouteTakeActivityGetServerRouteEvents;
import com.nordatec.dsat.presenter.events.RouteTakeActivityIntEvents;
import com.nordatec.dsat.presenter.events.RouteTakeActivityMlistEvents;
import com.nordatec.dsat.presenter.events.RouteTakeActivityStringEvents;
import com.nordatec.dsat.presenter.events.SetIntTypeEvent;
import com.nordatec.dsat.presenter.impl.IRouteTakeActivityPresenter;
import com.nordatec.dsat.realm.CollectRealmManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RouteTakeActivityPresenter implements IRouteTakeActivityPresenter {

	/**
	 * Plates gathered by collectBusPlates, nearest stations to currentIndex first, with
	 * targetPlate moved to the front; the list is posted for a Bluetooth scan under "plist".
	 */
	private List busPlates = new ArrayList();

	private String routeCode;
	private String routeDirection;
	private IRouteTakeInfoView view;
	private RouteTakeActivityModel model;
	private LocationMapLatLog locationMap;
	/**
	 * One HashMap<String,String> per station, built by buildStationList. Positions line up with
	 * the dynamic info list, currentIndex and lastIndex.
	 */
	private ArrayList stationList = new ArrayList();

	private Runnable delayRunnable = null;
	/**
	 * A no-argument Handler binds to the Looper of the constructing thread, so the presenter must
	 * be created on a thread that has one, such as the main thread.
	 */
	private Handler delayTimerHandler = new Handler();

	private Runnable refreshRunnable = null;
	private Handler refreshHandler = new Handler();

	private Runnable timeoutRunnable = null;
	private Handler timeoutHandler = new Handler();

	private String firstStationName = "";
	private String lastStationName = "";
	private String routeType;
	private String lastBusPlate;
	private String badCars;

	/**
	 * Station the rider is at. It is set by the location callback, by the "dataroutetake" int
	 * event, or by matching targetPlate in updateCurrentStation.
	 */
	private int currentIndex = 0;
	/**
	 * While true, scheduleRefresh also places the rider from the last known position. It is
	 * cleared once a station is picked by hand.
	 */
	private boolean firstLoad = true;

	/**
	 * Delay in milliseconds, as used by postDelayed. Zero turns the periodic refresh off.
	 */
	private int refreshInterval;

	/**
	 * Plate of the bus being ridden. Empty means no bus is being followed; it is cleared on
	 * arrival.
	 */
	private String targetPlate = "";
	private Context context;

	/** 延时倒计时（秒） */
	private int countdown = 5;
	/**
	 * Index of the aim station. It defaults to the last station when the list is built.
	 */
	private int lastIndex;
	private String currentStationCode="";
	private String aimStationCode="";
	
	/**
	 * Argument order differs from reportGetOn: here the station code comes last.
	 */
	public void reportGetOff(String routeName, String direction,
								   String plate, String staCode) {
		model.reportGetOff(routeName, direction, plate, staCode);

	}

	public void reportGetOn(String routeName, String staCode,
							String direction, String plate) {
		model.reportOnboard(routeName, staCode, direction, plate);
	}

	/**
	 * Dispatches on the event type string. Only the four types below do anything.
	 */
	public void onEvent(final RouteTakeActivityStringEvents event) {
		switch (event.getType()) {
		case "reproutedata":
			if (this.routeCode != null && this.routeDirection != null
					&& this.model != null) {
				this.model.fetchRouteInfo(false, this.routeCode,
						this.routeDirection);
			}

			break;

		// Restarts a five-second countdown. The initial 5 is posted, then each tick posts one
		// less: 4, 3, 2, 1, 0, -1. After -1 the ticks keep running but post nothing until
		// "delaytimestop".
		case "delaytimestart":
			countdown = 5;
			if (this.routeCode != null && this.routeDirection != null
					&& this.model != null) {
				this.model.fetchRouteInfo(false, this.routeCode,
						this.routeDirection);
			}
			EventBus.getDefault().post(
					new RouteTakeActivityStringEvents(String.valueOf(countdown),
							"delaytimerep"));
			// Removing the old runnable first keeps a restart from leaving two tick chains
			// running.
			delayTimerHandler.removeCallbacks(delayRunnable);
			delayRunnable = new Runnable() {
				@Override
				public void run() {
					// Schedule the next countdown tick in one second
					delayTimerHandler.postDelayed(this, 1000);
					Handler handler = new delayHandler();
					Message message = new Message();
					message.what = 0x182;
					handler.sendMessage(message);
				}
			};

			delayTimerHandler.postDelayed(delayRunnable, 1000);
			break;
		case "delaytimestop":
			delayTimerHandler.removeCallbacks(delayRunnable);
			break;
		case "dataroutetake":
			// The event value is the plate of the chosen bus. refresh=true also resets the aim
			// flags to lastIndex.
			targetPlate =  event.getValue();
			updateCurrentStation(true);
			break;
		}
	}

	/**
	 * getText selects the action and getType carries a station index.
	 */
	public void onEvent(SetIntTypeEvent event) {
		switch (event.getText()) {
		case "dataroutetake":
			// Picking a station by hand stops later scheduleRefresh calls from overriding it by
			// location.
			firstLoad = false;
			this.currentIndex = event.getType();
			if (routeCode != null && routeDirection != null) {
				model.fetchRouteInfo(false, routeCode, routeDirection);
			}
			updateNowStations();
			EventBus.getDefault().post(
					new RouteTakeActivityMlistEvents(stationList, "nlists",
							lastBusPlate));
			EventBus
					.getDefault()
					.post(new RouteTakeActivityIntEvents(this.currentIndex,
							true));
			break;
		case "aimroutetake":
			lastIndex=event.getType();
			setAimStation(lastIndex);
			break;
		// Marks the aim the same way setAimStation does, but keeps lastIndex and posts nothing.
		case "noptroutetake":
			for (int i = 0; i < stationList.size(); i++) {
				if (i == event.getType()) {
					aimStationCode = (String) ((HashMap) stationList.get(i))
							.get("stationcode");
					((HashMap) stationList.get(i)).put("aimstation", "aim");
				} else {
					((HashMap) stationList.get(i)).put("aimstation", "yesaim");
				}
			}
			break;
			
		case "optroutetake":
			// Stations after the given index are flagged "noaim". Nothing is posted here.
			for(int i=event.getType()+1;i<stationList.size();i++){
				((HashMap) stationList.get(i)).put("aimstation", "noaim");
			}
			break;
			
		case "arriveroutetake":
			// On arrival the plate is dropped and every station returns to the future, non-aim
			// state before the list is reposted.
			targetPlate = "";
			for (int i = 0; i < stationList.size(); i++) {
				((HashMap) stationList.get(i)).put("nowstation", "fusta");
				((HashMap) stationList.get(i)).put("aimstation", "yesaim");
			}
			EventBus.getDefault().post(
					new RouteTakeActivityMlistEvents(stationList, "nlists",
							lastBusPlate));
			
		}
	}

	/**
	 * Stores the route and fetches with the event's own firstLoad flag, so this event can either
	 * rebuild the station list or just refresh it.
	 */
	public void onEvent(RouteTakeActivityGetServerRouteEvents event) {
		this.routeCode = event.getRouteCode();
		this.routeDirection = event.getRouteDirection();
		if (this.routeCode != null && this.routeDirection != null
				&& this.model != null) {
			this.model
					.fetchRouteInfo(event.isFirstLoad(), routeCode, routeDirection);
		}

	}

	/**
	 * init registers with EventBus at once, so events can arrive before the constructor returns to
	 * its caller.
	 */
	public RouteTakeActivityPresenter(Context mContext,
									  IRouteTakeInfoView view) {
		context = mContext;
		this.view = view;
		init();
	}

	/**
	 * 启动刷新动态数据和定位服务
	 */
	private void scheduleRefresh() {
		// Runs only after a station list exists. It posts the full list once under "lists", unlike
		// the "nlists" updates.
		if (stationList != null && stationList.size() > 0) {
			if (refreshInterval != 0) {
				EventBus.getDefault().post(
						new RouteTakeActivityMlistEvents(stationList, "lists",
								lastBusPlate));
				refreshRunnable = new Runnable() {
					@Override
					public void run() {
						// The runnable repeats only for intervals of at least 10000 ms. For
						// example, 15000 fetches every 15 s, while 5000 fetches only once, after 5
						// s.
						if(refreshInterval>=10000) {
							refreshHandler.postDelayed(this, refreshInterval);
						}
						Handler handler = new mHandler();
						Message message = new Message();
						message.what = 0x129;
						handler.sendMessage(message);
					}
				};
				refreshHandler.postDelayed(refreshRunnable, refreshInterval);
			}
			// Feeds the last known position to updateStationsByLocation, which may trigger the
			// location callback with a nearby station index.
			if (firstLoad) {
				LatLng latLngStart = GuideApplication.getInstance()
						.getLastLatLng();
				updateStationsByLocation(latLngStart);
			}
			
		}
	}

	class mHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x129:
				// model is checked because onDestroy sets it to null and a queued message may
				// still arrive.
				if (routeCode != null && routeDirection != null && model != null) {
					model.fetchRouteInfo(false, routeCode, routeDirection);
				}
				break;
			}
		}
	}

	class delayHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x182:
				// Decrements only from 0 or above, so the lowest value posted is -1.
				if (countdown>=0) {
					countdown--;
					EventBus.getDefault().post(
							new RouteTakeActivityStringEvents(String.valueOf(countdown),
									"delaytimerep"));
				} 

				break;
			}
		}
	}

	/**
	 * 位置服务
	 */
	private void listenLocation() {
		// num is the station index that was passed to notifyIfNearby. currentIndex changes but the
		// station flags do not; the posted int event carries refresh=false.
		locationMap
				.setNotifyCallball(new NotifyLocationCallball() {

					@Override
					public void onLocationNotify(int num) {
						currentIndex = num;

						EventBus.getDefault().post(
								new RouteTakeActivityIntEvents(num,false));
					}
				});

	}



	/**
	 * Flags stations against currentIndex. With currentIndex 2: stations 0 and 1 become "oldsta",
	 * 2 becomes "nowsta1", and 3 onward become "fusta".
	 */
	private void updateNowStations() {
		if (stationList != null && stationList.size() > 0) {
			for (int i = 0; i < stationList.size(); i++) {
				if (i == currentIndex) {
					((HashMap) stationList.get(i)).put("nowstation",
							"nowsta1");
				} else if (i < currentIndex) {
					((HashMap) stationList.get(i)).put("nowstation", "oldsta");
				} else {
					((HashMap) stationList.get(i)).put("nowstation", "fusta");
				}
			}
		}
	}

	/**
	 * Visits currentIndex first, then alternates one step back and one forward. With 5 stations
	 * and currentIndex 1 the order is 1, 0, 2, 3, 4. Running the loop to size-1 reaches the
	 * furthest station on either side.
	 */
	private void collectBusPlates(ArrayList stationList) {
		busPlates.clear();
		if (stationList != null && !stationList.isEmpty()) {
			addBusPlates(stationList, currentIndex);

			for (int i = 1; i < stationList.size(); i++) {
				int prev = currentIndex - i;
				int next = currentIndex + i;
                if(prev >= 0){
                    addBusPlates(stationList, prev);
                }
                if(next < stationList.size()){
                    addBusPlates(stationList, next);
                }
			}
		}

			//设备列表大于0则告知蓝牙服务启动扫描
		if(busPlates!= null && busPlates.size()>0) {
			EventBus.getDefault().post(
					new RouteTakeActivityBleEvents(busPlates, "plist"));
		}
	}

	/**
	 * A latitude or longitude of exactly 0 counts as no fix. Stations whose coordinates read "" or
	 * "null" (String.valueOf of a missing value) are skipped.
	 */
	private void updateStationsByLocation(LatLng latlngBack) {
		if (stationList != null && stationList.size() > 0) {
			if (latlngBack.getLatitude() != 0 && latlngBack.getLongitude() != 0) {
				for (int i = 0; i < stationList.size(); i++) {
					String laStartt = String.valueOf(((HashMap) stationList
							.get(i)).get("lat"));
					String loStart = String.valueOf(((HashMap) stationList
							.get(i)).get("log"));
					if (!(laStartt.equals("") || laStartt.equals("null"))
							&& !(loStart.equals("") || loStart.equals("null"))) {
						double laStart = Double.parseDouble(laStartt);
						double loStart2 = Double.parseDouble(loStart);
						// Every station that qualifies is passed with its index and a 200.0f
						// radius. The location map decides which, if any, to report back through
						// the callback.
						locationMap.notifyIfNearby(laStart, loStart2, 200.0f, i);
					}
				}
			}
		}
	}

	/**
	 * The model is built after refreshInterval and locationMap are read, and listenLocation needs
	 * locationMap to be set first.
	 */
	private void init() {
		EventBus.getDefault().register(this);

		refreshInterval = GuideApplication.getInstance().getLocationInterval();
		locationMap = GuideApplication.getInstance().getLocationMap();
		model = new RouteTakeActivityModel(context, this);
		listenLocation();

	}

	private boolean isValidStation(HashMap stationInfo) {
		// String.valueOf turns a missing name into "null", so both a blank name and a missing one
		// fail.
		return !"".equals(String.valueOf(stationInfo.get("stopname")))
				&& !"null".equals(String.valueOf(stationInfo.get("stopname")));
	}

	/**
	 * Only the station at index gets "aim" and supplies aimStationCode. With an index outside the
	 * list, every station becomes "yesaim" and the code keeps its old value.
	 */
	private void setAimStation(int index) {
		for (int i = 0; i < stationList.size(); i++) {
			if (index == i) {
				aimStationCode=(String) ((HashMap) stationList.get(i)).get("stationcode");
				((HashMap) stationList.get(index))
						.put("aimstation", "aim");
			} else {
				((HashMap) stationList.get(i)).put("aimstation", "yesaim");
			}
		}
		EventBus.getDefault().post(
				new RouteTakeActivityMlistEvents(stationList, "nlists",
						lastBusPlate));
	}

	private void buildStationList(List<RouteTakeInfo> routeTakeInfos,
								  String routetype) {
		// An empty or null input leaves the previous list and lastIndex untouched.
		if (routeTakeInfos != null && routeTakeInfos.size() > 0) {
			if (stationList != null) {
				stationList.clear();
			}
			// lastIndex is counted on the input list, before stations without a name are dropped
			// at the end of the loop.
			lastIndex=routeTakeInfos.size() - 1;
			for (int i = 0; i < routeTakeInfos.size(); i++) {
				RouteTakeInfo info = routeTakeInfos.get(i);
				HashMap<String, String> stationMap = new HashMap<String, String>();
				stationMap.put("routetype", routetype);
				stationMap.put("stopname", info.getStaname());
				stationMap.put("labelcode", info.getStalabel());
				stationMap.put("stopnum", info.getStanum());
				stationMap.put("stacode", info.getStacode());
				stationMap.put("lat", info.getLat());
				stationMap.put("log", info.getLog());
				stationMap.put("stationcode", info.getStationcode());
				stationMap.put("laneName", info.getLaneName());
				stationMap.put("buslable", "");
				stationMap.put("speed", "");
				stationMap.put("busplate", "");
				stationMap.put("roadstate", "");
				stationMap.put("inbusplate", "");
				stationMap.put("outbusplate", "");
				stationMap.put("inBusType","");
				stationMap.put("outBusType","");
				// A fresh list puts the rider at the first station and aims at the last one, until
				// live data or events say otherwise.
				if (i == 0) {
					stationMap.put("nowstation", "nowsta1");
				} else {
					stationMap.put("nowstation", "fusta");
				}
				if (i == routeTakeInfos.size() - 1 ) {
					
					stationMap.put("aimstation", "aim");
				}  else {
					stationMap.put("aimstation", "yesaim");
				}
				
				
				if(isValidStation(stationMap)){
					stationList.add(stationMap);
				}
			}
		}
	}

	/**
	 * Matches by position: the i-th dynamic record updates the i-th station. The dynamic list must
	 * therefore be no longer than stationList. The same badCars string is stored on every station.
	 */
	private void updateDynamicInfo(List<RouteTakeDynamicInfo> routeTakeInfos) {
		for (int i = 0; i < routeTakeInfos.size(); i++) {
			RouteTakeDynamicInfo info = routeTakeInfos.get(i);
			((HashMap) stationList.get(i)).put("buslable", info.getBuslabel());
			((HashMap) stationList.get(i)).put("speed", info.getSpeed());
			((HashMap) stationList.get(i)).put("busplate", info.getBusplate());
			((HashMap) stationList.get(i)).put("roadstate", info.getRoadstate());
			((HashMap) stationList.get(i))
					.put("inbusplate", info.getInbusplate());
			((HashMap) stationList.get(i)).put("outbusplate",
					info.getOutbusplate());
			((HashMap) stationList.get(i)).put("facilities",info.getFacilities());
			((HashMap) stationList.get(i)).put("inflow",info.getInflow());
			((HashMap) stationList.get(i)).put("outflow",info.getOutflow());
			((HashMap) stationList.get(i)).put("inBusType", info.getInBusType());
			((HashMap) stationList.get(i)).put("outBusType", info.getOutBusType());
			((HashMap) stationList.get(i)).put("badCars", badCars);
		}
	}

	/**
	 * Splits a comma-separated plate field. For example, "A,B" with targetPlate "B" appends A and
	 * then inserts B at position 0, giving B, A.
	 */
	private void addBusPlates(ArrayList stationList, int index) {
		if (stationList != null && stationList.size() > 0) {
			if (index < 0 || index >= stationList.size()) {
				return;
			}
			String curPlate = String.valueOf(((HashMap) stationList.get(index))
					.get("busplate"));
			if (!curPlate.equals("")) {
				String[] busPlateSplit = curPlate.split(",");
				for (int j = 0; j < busPlateSplit.length; j++) {
					if (busPlateSplit[j].equals(targetPlate)) {
						busPlates.add(0, busPlateSplit[j]);
					} else {
						busPlates.add(busPlateSplit[j]);
					}
				}
			}
		}
	}

	/**
	 * Finds targetPlate among each station's inbound plates (flag "nowsta1") and outbound plates
	 * (flag "nowsta2"). The match becomes currentIndex and currentStationCode, and the old current
	 * station becomes "oldsta".
	 */
	private void updateCurrentStation(boolean refresh) {
		if (stationList == null || stationList.isEmpty()) {
			return;
		}
		if (targetPlate != null && !targetPlate.isEmpty()) {
			for (int i = 0; i < stationList.size(); i++) {
				boolean inFlag = false;
				boolean outFlag = false;
				String inBusPlate = String.valueOf(((HashMap) stationList.get(i))
						.get("inbusplate"));
				String outBusPlate = String.valueOf(((HashMap) stationList.get(i))
						.get("outbusplate"));
				if (!inBusPlate.isEmpty()) {
					String[] plates = inBusPlate.split(",");
					for (int j = 0; j < plates.length; j++) {
						if (targetPlate.equals(plates[j])) {
							((HashMap) stationList.get(i)).put("nowstation",
									"nowsta1");
							inFlag = true;
							if (currentIndex != i) {
								((HashMap) stationList.get(currentIndex))
										.put("nowstation", "oldsta");
							}
							currentIndex = i;
							
							currentStationCode = (String) ((HashMap) stationList.get(i))
									.get("stationcode");
							EventBus.getDefault().post(
									new RouteTakeActivityMlistEvents(stationList,
											"nlists", lastBusPlate));
							EventBus
									.getDefault()
									.post(new RouteTakeActivityIntEvents(
											this.currentIndex,refresh));

						}
					}
				}
				if (!outBusPlate.isEmpty()) {
					String[] plates = outBusPlate.split(",");
					for (int j = 0; j < plates.length; j++) {
						if (targetPlate.equals(plates[j])) {
							((HashMap) stationList.get(i)).put("nowstation",
									"nowsta2");
							outFlag = true;
							if (currentIndex != i) {
								((HashMap) stationList.get(currentIndex))
										.put("nowstation", "oldsta");
							}
							currentIndex = i;
							
							currentStationCode = (String) ((HashMap) stationList.get(i))
									.get("stationcode");
							EventBus.getDefault().post(
									new RouteTakeActivityMlistEvents(stationList,
											"nlists", lastBusPlate));
							EventBus
									.getDefault()
									.post(new RouteTakeActivityIntEvents(
											this.currentIndex,
											refresh));

						}
					}
				}
				// Stations with no match are flagged against currentIndex as it stands at that
				// point in the scan. Stations scanned before a later match keep those flags unless
				// refresh rewrites them below.
				if (!inFlag && !outFlag) {
					if (i < currentIndex) {
						((HashMap) stationList.get(i))
								.put("nowstation", "oldsta");
					} else {
						((HashMap) stationList.get(i)).put("nowstation",
								"fusta");
					}
				}
				// With refresh, stations up to currentIndex leave the aim, lastIndex becomes the
				// aim again, and every earlier station is marked passed.
				if ((inFlag || outFlag) && refresh) {
					for (int j = 0; j < stationList.size(); j++) {
						if (j <= currentIndex) {
							((HashMap) stationList.get(j)).put("aimstation",
									"yesaim");
						}
						if (j == lastIndex) {
							
							aimStationCode=(String) ((HashMap) stationList.get(j))
									.get("stationcode");
							((HashMap) stationList.get(j)).put("aimstation", "aim");
						}
						if (j < currentIndex) {
							((HashMap) stationList.get(j)).put("nowstation",
									"oldsta");
						}
					}
					EventBus.getDefault().post(
							new RouteTakeActivityMlistEvents(stationList, "nlists",
									lastBusPlate));
					EventBus
							.getDefault()
							.post(new RouteTakeActivityIntEvents(
									this.currentIndex,
									refresh));


				}
			}
		}
		// Runs even when no plate is being followed, so the Bluetooth plate list follows every
		// refresh.
		collectBusPlates(stationList);
	}

	@Override
	public void setRouteTaken(String routeInfo, boolean firstLoad) {
		// Parse failures are printed and swallowed. The steps after the try still run on whatever
		// state the lists already hold.
		try {
			if(firstLoad) {
				ResponseEntity responseEntity = JSON.parseObject(routeInfo,ResponseEntity.class);
				// Only status "000" is accepted. Only the first record of the data array is read,
				// for both the route header and the stations.
				if("000".equals(responseEntity.getHeader().getStatus())) {
					String responseData = responseEntity.getData();
					List<RouteTakeVersionInfo> routerInfo = JSON.parseArray(responseData, RouteTakeVersionInfo.class);
					routeType = routerInfo.get(0).getRouteType();
					firstStationName = routerInfo.get(0).getFirstStationName();
					lastStationName = routerInfo.get(0).getLastStationName();
					List<RouteTakeInfo> list = JSON.parseArray(routerInfo.get(0).getRouteinfo(), RouteTakeInfo.class);
					buildStationList(list, routeType);
				}
			} else {
				// Strips the outer brackets so that a one-element array can be parsed as a single
				// object.
				if(!TextUtils.isEmpty(routeInfo) && routeInfo.startsWith("[") && routeInfo.endsWith("]")) {
					routeInfo = routeInfo.substring(1, routeInfo.length()-1);
				}
				ResponseEntity responseEntity = JSON.parseObject(routeInfo, ResponseEntity.class);
				if(("000").equals(responseEntity.getHeader().getStatus())) {
					String responseData = responseEntity.getData();
					List<MacauDyRouteInfo> dyInfo = JSON.parseArray(responseData, MacauDyRouteInfo.class);
					List<RouteTakeDynamicInfo> list = dyInfo.get(0).getRouteinfo();
					lastBusPlate = dyInfo.get(0).getLastbusplate();
					badCars = dyInfo.get(0).getBadCar();
					updateDynamicInfo(list);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The first response starts the timers. Later ones recompute the current station and
		// repost the bad cars and the station list.
		if (firstLoad) {
			scheduleRefresh();
		} else {
			if (stationList != null && !stationList.isEmpty()) {
				updateCurrentStation(false);
				// A null badCars string yields an empty list rather than a one-element list.
				EventBus.getDefault().post(new RouteTakeActivityBadCarEvents(badCars == null
						? new ArrayList<String>() : Arrays.asList(badCars.split(","))));
				EventBus.getDefault().post(
						new RouteTakeActivityMlistEvents(stationList, "nlists",
								lastBusPlate));
			}
		}
	}

	public void saveCollectedRoute(String routeCode, String routeDirection,
								   String showName) {
		CollectRealmManager
				.getInstance()
				.saveRoute(
						new SearchRouteBaseInfo(showName,
								routeCode, routeDirection, routeType,
								firstStationName, lastStationName));
		// Save and remove post the same refresh event so that collection views reload.
		EventBus.getDefault().post(new RefreshRouteCollectionEvent(1));
	}

	public void removeCollectedRoute(String routeCode, String routeDirection) {
		CollectRealmManager.getInstance().deleteRouteByCode(routeCode,
				routeDirection);
		EventBus.getDefault().post(new RefreshRouteCollectionEvent(1));
	}

	public String getCurrentStationCode(){
		return currentStationCode;
	}
	
public String getAimStationCode(){
		return aimStationCode;
	}
	
	public void checkCollectedRoute(String routeCode,
			String routeDirection) {
		// Any stored match for the code and direction marks the route as collected.
		SearchRouteBaseInfo searchRouteBaseInfo = CollectRealmManager
				.getInstance().findRoute(routeCode, routeDirection);
		// 根据收藏情况加载图标
		view.setCollected(searchRouteBaseInfo != null);
	}

	public void onDestroy() {
		// The model is stopped before it is nulled. Nulling it makes any message still queued for
		// mHandler skip its fetch.
		model.stop();
		refreshHandler.removeCallbacks(refreshRunnable);
		timeoutHandler.removeCallbacks(timeoutRunnable);
		delayTimerHandler.removeCallbacks(delayRunnable);
		locationMap.release();
		model = null;
		// Unregistering last lets earlier steps finish before events stop arriving.
		EventBus.getDefault().unregister(this);
	}

	public void loadRoute(String routeCode, String routeDirection) {
	    // The route is stored even when model is null, so later refresh events can use it.
	    this.routeCode = routeCode;
	    this.routeDirection = routeDirection;
		if (routeCode != null && routeDirection != null && model != null) {
			// Passes firstLoad=true, so the response rebuilds the station list and schedules the
			// refresh.
			model.fetchRouteInfo(true,routeCode, routeDirection);
		}
	}

}
