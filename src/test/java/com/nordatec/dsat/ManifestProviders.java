/*
 * Static helper with one entry point that registers the two SDKs' init providers by class and
 * authority.
 */
package com.nordatec.dsat;

import org.robolectric.Robolectric;

/**
 * Robolectric starts no content providers from the manifest: this starts the ones a device starts
 * before the app runs, the Facebook and Firebase SDKs' start-up providers.
 */
public final class ManifestProviders {
    private ManifestProviders() {
    }

    public static void start() {
        // Each authority string is the one the provider is registered under, so a lookup by any
        // other authority will not find it.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "com.nordatec.dsat.FacebookInitProvider");
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class, "com.nordatec.dsat.firebaseinitprovider");
    }
}
