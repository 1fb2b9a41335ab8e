/*
 * Stand-in for the Twitter SDK's TwitterAuthConfig (com.twitter.sdk.android; not served): the
 * app's consumer key and secret. The stand-in signs nobody in, so they are only kept.
 */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    private final String consumerKey;
    private final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
