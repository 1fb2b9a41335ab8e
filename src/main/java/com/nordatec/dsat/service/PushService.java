/*
 * A deprecated started service that, while it exists, listens on the default EventBus for
 * station-wait and bus-taking events. It turns each one into a form POST that subscribes to or
 * cancels push messages, and only logs the result. Both request builders pick the URL and action
 * in the same way, fall back to a literal token when the platform is null, and share the tag and
 * retry policy. They differ in the type code and in the bus fields they send.
 */
package com.nordatec.dsat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.entity.events.PushBusTakingEvent;
import com.nordatec.dsat.entity.events.PushStaWaitEvent;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.other.Globaldata;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class PushService extends Service{
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		DebugLog.log("PushSerice", "onCreate");
		// Paired with the unregister in onDestroy, so the bus does not keep delivering to a
		// destroyed service.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DebugLog.log("PushSerice", "onDestroy");
		EventBus.getDefault().unregister(this);
	}

	
	/**
	 * EventBus routes each post to onEvent by parameter type, on the posting thread.
	 */
	public void onEvent(PushStaWaitEvent event) {
		sendStaWaitRequest(event);
	}
	
	public void onEvent(PushBusTakingEvent event) {
		sendBusTakingRequest(event);
	}

	private void sendBusTakingRequest(final PushBusTakingEvent eve) {
		final String url;
		final String subscribeOrNot;
		if (eve.getAction().equals("subscribe")) {
			url = "https://push-server.example:37013/ddbus/busmess/push";
			subscribeOrNot = "pushbusmessage";
		} else if (eve.getAction().equals("unsubscribe")) {
			url = "https://push-server.example:37013/ddbus/busmess/cancel";
			subscribeOrNot = "cancelbusmessage";
		} else {
			// Any action other than subscribe or unsubscribe sends nothing.
			return;
		}
		
		String platform = GuideApplication.platform;
		final String token = platform == null ? "unknonw" : platform;
		
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						DebugLog.log("PushSerice", "response succ22: " + response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						DebugLog.log("PushSerice", "response error22:" + error.getMessage());
					}
				}) {
					
					
			@Override
			protected java.util.Map<String, String> getParams() throws com.android.volley.AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("action", subscribeOrNot);
				map.put("lang", GuideApplication.locale);
				map.put("device", "android");
				map.put("routeName", eve.getRouteName());
				map.put("stacode", eve.getStaCode());
				map.put("plate", eve.getBusPlate());
				map.put("routecode", eve.getRouteCode());
				map.put("dir", eve.getDir());
				// Type 2 marks bus-taking requests; station-wait requests send 1 and leave out
				// plate and routecode.
				map.put("type", "2");
				map.put("token", token);
				map.put("HUID", GuideApplication.getInstance().getHuid());
				map.put("BypassToken",Globaldata.bypassToken);
				return map;
			};
		};
		// The shared tag lets the queue cancel all of this service's requests together.
		request.setTag("PushSerice");
		// Volley adds timeout × 1.0 after each failure, so the attempts time out at 12.5, 25, 50
		// and 100 s, making four tries at most.
		request.setRetryPolicy(new DefaultRetryPolicy(12500,3, 1.0f));
		GuideApplication.getInstance().getRequestQueue().add(request);
	}
	
	private void sendStaWaitRequest(final PushStaWaitEvent eve) {
		final String url;
		final String subscribeOrNot;
		if (eve.getAction().equals("subscribe")) {
			url = "https://push-server.example:37013/ddbus/busmess/push";
			subscribeOrNot = "pushbusmessage";
		} else if (eve.getAction().equals("unsubscribe")) {
			url = "https://push-server.example:37013/ddbus/busmess/cancel";
			subscribeOrNot = "cancelbusmessage";
		} else {
			return;
		}
		
		String platform = GuideApplication.platform;
		final String token = platform == null ? "unknonw" : platform;
		
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						DebugLog.log("PushSerice", "response succ: " + response);

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						DebugLog.log("PushSerice", "response error:" + error.getMessage());
					}
				}) {
			@Override
			protected java.util.Map<String, String> getParams() throws com.android.volley.AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("action", subscribeOrNot);
				map.put("lang", GuideApplication.locale);
				map.put("device", "android");
				map.put("routeName", eve.getRouteName());
				map.put("stacode", eve.getStaCode());
				map.put("dir", eve.getDir());
				map.put("type", "1");
				map.put("token", token);
				map.put("HUID", GuideApplication.getInstance().getHuid());
				map.put("BypassToken",Globaldata.bypassToken);
				DebugLog.log("PushSerice", "token: " + token + "    action=" 
						+ subscribeOrNot + " routecode==" + eve.getRouteName() + "     dir=" 
						+ eve.getDir() + "      stacode==" + eve.getStaCode());
				return map;
			};
		};
		request.setTag("PushSerice");
		request.setRetryPolicy(new DefaultRetryPolicy(12500,3, 1.0f));
		GuideApplication.getInstance().getRequestQueue().add(request);
	}
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service only works through start.
		return null;
	}

}
