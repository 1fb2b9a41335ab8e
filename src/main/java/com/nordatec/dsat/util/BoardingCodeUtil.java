/*
 * Both entry points end in openByAction. It builds one intent from an action and a URI string and
 * starts it. It returns false instead of throwing when the string is empty or no installed app
 * handles the intent.
 */
package com.nordatec.dsat.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens a boarding-code provider: its app through a URI scheme, or its page through an intent
 * action. Each returns whether something was started.
 */
public class BoardingCodeUtil {

    public static boolean openByScheme(Context context, String scheme) {
        return openByAction(context, Intent.ACTION_VIEW, scheme);
    }

    public static boolean openByAction(Context context, String action, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(action, Uri.parse(url));
        // NEW_TASK lets a non-activity context, such as the application, start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
