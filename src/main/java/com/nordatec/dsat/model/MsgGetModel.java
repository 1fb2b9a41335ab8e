/*
 * Fetches dynamic notice messages from a remote endpoint every five minutes from a background
 * HandlerThread, and shows the ones currently inside their validity window through IMainUI. Volley
 * responses are parsed and passed to MainHandler as message 1, which copies them into the single
 * msgEntity. The first batch after initModel or stop is shown at once; after that, a minute-tick
 * broadcast sends message 0, which rebuilds the text from msgEntity. MainHandler reaches the model
 * only through a weak reference, and stop cancels the requests, the poll loop and the tick
 * receiver.
 */
package com.nordatec.dsat.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.blankj.utilcode.util.LogUtils;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.activity.impl.IMainUI;
import com.nordatec.dsat.entity.DymanicMsg;
import com.nordatec.dsat.entity.DymanicMsgEntity;
import com.nordatec.dsat.entity.ResponseEntity;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.model.impl.IMsgGetModel;
import com.nordatec.dsat.other.Globaldata;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgGetModel implements IMsgGetModel {

    //消息对象
    private DymanicMsgEntity msgEntity;

    // indicate whether the first update
    private boolean shouldShow = true;

    //上下文对象
    private Context context;

    //IMainUI对象
    private IMainUI mainUI;

    //消息返回的handler
    private Handler mainHandler;

    // 消息检查的handler
    private Handler workerHandler;
    private HandlerThread workerThread;
    private BroadcastReceiver timeTickReceiver;
    private Runnable pollRunnable;

    public MsgGetModel(Context context, IMainUI mainUI) {
        // A null context or UI makes the constructor throw a NullPointerException, since throw
        // null throws one.
        if (context != null && mainUI != null) {
            this.context = context;
            this.mainUI = mainUI;
            initModel();
        } else {
            throw null;
        }
    }

    private void cancelRequests() {
        DebugLog.verbose("MsgGetModel", "cancelAllRequest");
        GuideApplication.getInstance().cancelRequests("MsgGetModel");
    }

    /**
     * Runs on MainHandler's thread; the entity's list is copied before iterating, and messages are
     * kept only when the current time is strictly after start and strictly before expire.
     */
    private void showMessages() {

        List<DymanicMsg> dymanicMsgs_activity = new ArrayList<>();
        dymanicMsgs_activity.addAll(msgEntity.getMsgList());


        // show the message
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String msgtoTV = "";

        for (int i = 0; i < dymanicMsgs_activity.size(); i++) {
            DymanicMsg msg = dymanicMsgs_activity.get(i);
            try {
                // Dates must match "yyyy-MM-dd HH:mm:ss"; a message whose dates fail to parse is
                // logged and skipped while the loop continues.
                Date start = ft.parse(msg.getStart());
                Date expire = ft.parse(msg.getExpire());
                if (start.before(new Date()) && expire.after(new Date())) {
                    if (i == 0) {
                        msgtoTV = msg.getMessage();
                    } else {
                        // Active messages are joined with a tab and a newline in list order.
                        msgtoTV = msgtoTV + "\t\n" + msg.getMessage();
                    }
                }
                LogUtils.i("当前动态消息数量: " + dymanicMsgs_activity.size() + "--" + msg.getMessage());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        DebugLog.verbose("MsgGetModel", "show msg: " + msgtoTV);
        // When no message is active, an empty string is passed to the UI.
        mainUI.showMessage(msgtoTV);
    }


    /**
     * Created with the no-argument Handler constructor, so it handles messages on the looper of
     * the thread that constructs MsgGetModel, which therefore must have one.
     */
    private static class MainHandler extends Handler {

        /**
         * A weak reference lets the model be collected while messages are still queued; those
         * messages are then dropped by the null check below.
         */
        private WeakReference modelRef;

        public MainHandler(MsgGetModel model) {
            this.modelRef = new WeakReference(model);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MsgGetModel model = (MsgGetModel) modelRef.get();
            if (model == null) {
                return;
            }
            switch (msg.what) {
                case 0: // show message
                    model.showMessages();
                    break;
                case 1: //feedback
                    // The entity arrives from parseRemoteResponse, which has already rejected null
                    // entities and empty message lists.
                    DymanicMsgEntity msgEntity = (DymanicMsgEntity) msg.obj;
                    model.applyEntity(msgEntity);
                    // Only the first entity after initModel or stop is shown at once.
                    // Later ones appear at the next minute tick.
                    if (model.shouldShow) {
                        model.showMessages();
                        model.shouldShow = false;
                    }
                    break;
            }
        }
    }


    private void parseRemoteResponse(String response) {
        /*if not suit the format, short-circuit here*/
        if (response == null || response.length() < 3) {
            return;
        }
        // strip the first and last character
        String json = response.substring(1, response.length() - 1);
        // Worked example: a body of "[{...}]" becomes "{...}" once the first and last characters
        // are cut.
        ResponseEntity responseEntity = JSON.parseObject(json, ResponseEntity.class);
        // The data string must be at least three characters long, because its own first and last
        // characters are also cut before it is parsed as a single message entity.
        if (responseEntity == null || responseEntity.getData() == null ||
                responseEntity.getData().length() < 3 || !responseEntity.getHeader().getStatus().equals("000")) {
            return;
        }
        String dataJson = responseEntity.getData();
        DymanicMsgEntity dymanicMsgEntity = JSON.parseObject(dataJson.substring(1, dataJson.length() - 1), DymanicMsgEntity.class);

        // An empty message list keeps the previous batch in msgEntity and on screen.
        if (dymanicMsgEntity == null || dymanicMsgEntity.getMsgList().size() == 0) {
            DebugLog.verbose("MsgGetModel", "dymanicMsgEntity is null");
            return;
        }
        // msgEntity is not updated here; the entity is handed to mainHandler so that the copy and
        // the display happen on that handler's thread.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = dymanicMsgEntity;
        mainHandler.sendMessage(msg);

    }

    private void requestRemoteMessages() {
        String url = "https://bus-info.example:37013/ddbus/macau/message";
        DebugLog.verbose("MsgGetModel","getMsgFromRemote"+url);
        StringRequest request = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DebugLog.verbose("MsgGetModel","getMsgFromRemote onSuccess"+response);
                        parseRemoteResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DebugLog.verbose("MsgGetModel","getMsgFromRemote onERROResponse"+error);

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "dyMessage");
                params.put("version", "0");
                params.put("lang", GuideApplication.locale);
                params.put("HUID", GuideApplication.getInstance().getHuid());
                params.put("BypassToken", Globaldata.bypassToken);
                return params;
            }
        };
        request.setTag("MsgGetModel");
        // A 5000 ms timeout with one retry gives at most two attempts for each poll.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        GuideApplication.getInstance().getRequestQueue().add(request);
    }

    private void initModel() {
        shouldShow = true;
        msgEntity = new DymanicMsgEntity();
        // The handler is created before the poll loop and the receiver start, because both post to
        // it.
        mainHandler = new MainHandler(this);

        // worker thread
        workerThread = new HandlerThread("MsgGetModel");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                requestRemoteMessages();
                // The next poll is scheduled 300000 ms (five minutes) after the request is queued,
                // not after its response arrives, so a slow response does not delay the cycle.
                workerHandler.postDelayed(this, 300000L);
            }
        };
        workerHandler.post(pollRunnable);

        // start the timer update
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
         // ACTION_TIME_TICK is a system broadcast sent once a minute that can only be received by
         // a receiver registered at runtime, which drives the redisplay of messages whose windows
         // have opened or closed.
         timeTickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_TIME_TICK)) {
                    DebugLog.verbose("MsgGetModel", "TIME TICKER");
                    mainHandler.sendEmptyMessage(0);
                }
            }
        };
        // From TIRAMISU on, the export flag is passed explicitly as RECEIVER_EXPORTED; earlier
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(timeTickReceiver,filter, Context.RECEIVER_EXPORTED);
        }else {
            context.registerReceiver(timeTickReceiver, filter);
        }
    }

    /**
     * Replaces the contents of the existing msgEntity in place rather than swapping the object; a
     * null or empty batch is ignored so the last good batch stays.
     */
    private void applyEntity(DymanicMsgEntity dymanicMsgEntity) {
        if (dymanicMsgEntity == null || dymanicMsgEntity.getMsgList().size() == 0) {
            return;
        }
        msgEntity.setVersion(dymanicMsgEntity.getVersion());
        msgEntity.getMsgList().clear();
        msgEntity.getMsgList().addAll(dymanicMsgEntity.getMsgList());
    }

    @Override
    public void stop() {
        // Cancelling by tag drops requests already queued, which removeCallbacks below cannot
        // reach.
        cancelRequests();
        workerHandler.removeCallbacks(pollRunnable);
        context.unregisterReceiver(timeTickReceiver);
        // Resetting the flag makes the next batch that arrives show at once instead of waiting for
        // a minute tick.
        shouldShow = true;
    }


}
