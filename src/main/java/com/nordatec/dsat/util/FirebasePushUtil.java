/*
 * Subscribes and unsubscribes this app instance to Firebase Cloud Messaging topics, logging the
 * platform and topic before each request and the task's outcome when it finishes. Each operation
 * comes in two forms: one whose completion listener stays registered until the task ends, and one
 * that takes an Activity so the listener is removed when that activity stops. Every method returns
 * at once; success or failure is only logged, never reported back to the caller.
 */
package com.nordatec.dsat.util;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.framework.DebugLog;

public class FirebasePushUtil {

    public static void subscribeTopic(String topic) {
        DebugLog.log("PushMessage", "PushMessage_subscribe=" + GuideApplication.platform + "   topic=" + topic);
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        DebugLog.log("PushMessage", "PushMessage_onComplete="
                                + task.isComplete() + "   isSuccessful=" + task.isSuccessful()
                                + "  isCancel" + task.isCanceled());
                    }
                });
    }

    public static void subscribeTopicWithActivity(String topic, Activity activity) {
        DebugLog.log("PushMessage", "PushMessage_subscribe=" + GuideApplication.platform + "   topic=" + topic);
        // Binding the listener to the activity keeps it from calling back after the activity
        // stops; if the activity stops first, the outcome simply is not logged.
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        DebugLog.log("PushMessage", "PushMessage_onComplete="
                                + task.isComplete() + "   isSuccessful=" + task.isSuccessful()
                                + "  isCancel" + task.isCanceled());
                    }
                });
    }

    public static void unsubscribeTopic(String topic) {
        DebugLog.log("PushMessage", "PushMessage_unSubscribe=" + GuideApplication.platform + "   topic=" + topic);
        // Same flow as subscribeTopic, with only the logged label telling the two requests apart.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        DebugLog.log("PushMessage", "PushMessage_onComplete="
                                + task.isComplete() + "   isSuccessful=" + task.isSuccessful()
                                + "  isCancel" + task.isCanceled());

                    }
                });
    }

    public static void unsubscribeTopicWithActivity(String topic, Activity activity) {
        DebugLog.log("PushMessage", "PushMessage_unSubscribe=" + GuideApplication.platform + "   topic=" + topic);
        // Scoped to the activity in the same way as subscribeTopicWithActivity.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        DebugLog.log("PushMessage", "PushMessage_unSubscribe complete="
                                + task.isComplete() + "   isSuccessful=" + task.isSuccessful()
                                + "  isCancel" + task.isCanceled());
                    }
                });
    }
}
