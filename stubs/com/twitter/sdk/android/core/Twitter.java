/*
 * Stand-in for the Twitter SDK's Twitter entry point (com.twitter.sdk.android; not served; a
 * sign-in service). A plain stand-in: initialize keeps the configuration and, in debug mode,
 * logs that through the configured logger. Nothing signs in.
 */
package com.twitter.sdk.android.core;

public class Twitter {

    private static TwitterConfig config;

    public static synchronized void initialize(TwitterConfig config) {
        Twitter.config = config;
        if (config.debug && config.logger != null) {
            config.logger.d("Twitter", "initialized (stand-in, no sign-in)");
        }
    }
}
