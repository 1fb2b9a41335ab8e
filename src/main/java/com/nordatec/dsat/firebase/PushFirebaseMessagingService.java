/*
 * Handles Firebase Cloud Messaging callbacks: a new token is stored on GuideApplication.platform,
 * and data messages become notifications. dispatchMessage reads the "type" field. For
 * "PushMessage", with the setting on, openPushTarget shows a notification only when the message
 * huid equals the one in preferences. That notification opens MainBlindActivity or
 * DropDownActivity, depending on whether the traffic-info menu is pinned. "WaitBus" and
 * "BusArrive" messages, each gated by its own reminder setting, open SimpleRouteInfoActivity for
 * the route and direction. Route reminders use notification ID 1 and follow the ring and vibrate
 * settings; push messages use ID 0 and always ring and vibrate.
 */
package com.nordatec.dsat.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.MainBlindActivity;
import com.nordatec.dsat.activity.SimpleRouteInfoActivity;
import com.nordatec.dsat.dao.helper.SettingPreferencesHelper;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.mvp.dropdown.DropDownActivity;
import com.nordatec.dsat.entity.MenuConfigInfo;
import com.nordatec.dsat.mvp.menusettings.data.MenuInfo;
import com.nordatec.dsat.mvp.menusettings.data.MenuSettingManager;
import com.nordatec.dsat.util.MenuUtil;
import com.nordatec.dsat.util.RemindUtil;

import java.util.List;

public class PushFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String s) {
        DebugLog.info("FireBaseMessagingService" , "token="+s);
        // Kept where MainBlindActivity stores the token it fetches; requests send it.
        GuideApplication.platform = s;
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        DebugLog.verbose("FireBaseMessagingService", "From: " + message.getFrom());
        // This size check only guards the log; the keys below are read either way, and a missing
        // key yields null.
        if (message.getData().size() > 0) {
            DebugLog.verbose("FireBaseMessagingService", "Message data payload: " + message.getData());
        }
        String routeCode = message.getData().get("routeCode");
        String dir = message.getData().get("dir");
        String info = message.getData().get("message");
        String hudid = message.getData().get("huid");
        //消息分类，其中BusArrive是到站提醒，WaitBus是等车提醒
        String from = message.getData().get("type");
        dispatchMessage(info ,routeCode , dir ,from, hudid);
        DebugLog.info("FireBaseMessagingService", "routeCode:"+routeCode+ "  dir="+dir+"  message="+info +"   huid="+hudid+"   from="+from);
    }

    private void dispatchMessage(String message , String routeCode , String dir , String from , String hudid)
    {
        // An empty body or type produces no notification at all.
        if(TextUtils.isEmpty(message))
            return;
        if(TextUtils.isEmpty(from))
            return;
        // Tests run in order with contains, so a PushMessage type with its setting off falls
        // through and is shown only if it also contains WaitBus or BusArrive.
        if(from.contains("PushMessage")&&RemindUtil.isSettingOn(this))
        {
            //后台app提示跳转
            openPushTarget(from ,hudid , message);
        }
        else if(from.contains("WaitBus"))
        {
            if(!RemindUtil.isGetOnRemindOn(this))
                return;
            openRouteInfo(routeCode , dir , message);
        }
        else if(from.contains("BusArrive"))
        {
            if(!RemindUtil.isGetOffRemindOn(this))
                return;
            openRouteInfo(routeCode ,dir , message);
        }
    }
    private void showNotificationWithSettings(String messageBody , PendingIntent pendingIntent)
    {
        // The app name string serves as channel ID, and the channel is created on every call
        // before notify; creating a channel whose ID already exists keeps the user's settings for
        // it.
        String channelId = getString(R.string.app_name);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.icon)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

        boolean ringOn = RemindUtil.isRingMethodOn(getApplicationContext());
        boolean vibrateOn = RemindUtil.isVibratingMethodOn(getApplicationContext());
        // Vibration pattern {500, 1000}: wait 500 ms, then vibrate for 1000 ms. With a setting
        // off, that effect is simply not set on the builder.
        if(vibrateOn)
            notificationBuilder.setVibrate(new long[]{500, 1000});
        if(ringOn)
            notificationBuilder.setSound(defaultSoundUri);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));
        NotificationChannel channel = new NotificationChannel(channelId , "BusReport" , NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(channel);
        // The fixed ID means each new route reminder replaces the previous one rather than
        // stacking.
        notificationManager.notify(1 /* ID of notification */, notificationBuilder.build());
    }
    private void showNotification(String messageBody , PendingIntent intent)
    {
        String channelId = getString(R.string.app_name);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.icon)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setVibrate(new long[]{500, 1000})
                        .setSound(defaultSoundUri)
                        .setContentIntent(intent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));
        NotificationChannel channel = new NotificationChannel(channelId , "BusReport" , NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(channel);
        // ID 0 keeps push-message notifications separate from route reminders, which use ID 1,
        // though each still replaces its own kind.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    private void openRouteInfo(String routeCode , String dir  , String message)
    {
        Intent mainIntent = new Intent(this , SimpleRouteInfoActivity.class);
        Bundle data = new Bundle();
        data.putString("routecode" , routeCode );
        data.putString("dir" , dir);
        mainIntent.putExtras(data);
        // CLEAR_TOP closes activities above an existing SimpleRouteInfoActivity in the task
        // instead of stacking another copy.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this target, so its
        // extras become the latest routecode and dir. FLAG_IMMUTABLE is required from Android 12.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0 /* Request code */, mainIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        showNotificationWithSettings(message , pendingIntent);
    }

    private void openPushTarget(String from , String hudid , String msg)
    {
        DebugLog.info("FireBaseMessagingService" , "from"+from +"    huid="+hudid+"   msg="+msg);
        SettingPreferencesHelper preferencesHelper = new SettingPreferencesHelper(this);
        String local_hudid = preferencesHelper.getUdid();
        // The local huid is the one BusRemindManager stores with setUdid. A missing or different
        // huid drops the message silently.
        if(!TextUtils.isEmpty(hudid) && hudid.equals(local_hudid))
        {
            List<MenuConfigInfo> menuInfoList = MenuSettingManager.getInstance(this).getMenuList();
            boolean isAppTrafficInfoPinned = MenuUtil.isPinnedMenuIn(MenuInfo.TRAFFIC_INFO , menuInfoList);
            // The traffic-info menu position is passed as DropDownType on both paths, so the
            // opened screen can select that item.
            int itemPosition = MenuUtil.getMenuPositionIn(MenuInfo.TRAFFIC_INFO , menuInfoList);
            if(isAppTrafficInfoPinned)
            {
                Intent mainIntent = new Intent(this , MainBlindActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putBoolean("byPushMessage" , true);
                bundle.putInt("DropDownType" , itemPosition);
                // MainBlindActivity receives its values nested in a Bundle under "PushMessage",
                // while DropDownActivity below gets them as flat extras.
                mainIntent.putExtra("PushMessage" , bundle);
                PendingIntent intent =
                        PendingIntent.getActivity(this, 0 /* Request code */, mainIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                showNotification(msg , intent);
            }
            else
            {
                Intent mainIntent = new Intent(this , DropDownActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.putExtra("DropDownType" , itemPosition);
                mainIntent.putExtra("startByPush" , true);
                PendingIntent intent =
                        PendingIntent.getActivity(this, 0 /* Request code */, mainIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                showNotification(msg , intent);
            }
        }
    }
}
