/*
 * Stand-in for the Twitter SDK's TweetComposer (com.twitter.sdk.android; not served; a share
 * service). Its Builder makes the share intent from the text, link and image it is given: a send
 * intent to the Twitter app when that is installed, else the web "tweet" page with text and link.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.net.URL;

public class TweetComposer {

    private static final String TWITTER_PACKAGE = "com.twitter.android";

    public static class Builder {
        private final Context context;
        private String text;
        private URL url;
        private Uri imageUri;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context;
        }

        public Builder text(String text) {
            // A null text is kept here, and a second call replaces the first; the SDK's Builder
            // throws on both, as it does for url and image.
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Builder image(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Intent createIntent() {
            String message = text == null ? "" : text;
            if (url != null) {
                message = message.isEmpty() ? url.toString() : message + " " + url;
            }
            Intent send = new Intent(Intent.ACTION_SEND);
            send.putExtra(Intent.EXTRA_TEXT, message);
            if (imageUri != null) {
                send.putExtra(Intent.EXTRA_STREAM, imageUri);
                send.setType("image/jpeg");
            } else {
                send.setType("text/plain");
            }
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(send, 0)) {
                if (TWITTER_PACKAGE.equals(info.activityInfo.packageName)) {
                    send.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    return send;
                }
            }
            Uri.Builder web = Uri.parse("https://twitter.com/intent/tweet").buildUpon()
                    .appendQueryParameter("text", text == null ? "" : text);
            if (url != null) {
                web.appendQueryParameter("url", url.toString());
            }
            return new Intent(Intent.ACTION_VIEW, web.build());
        }
    }
}
