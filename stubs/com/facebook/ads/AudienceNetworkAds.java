// Stand-in for Audience Network's AudienceNetworkAds (com.facebook.ads): an ad service, not served
// here. There is no ad network: loads answer "No fill" unless a test's own call sets placeholderFill.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /** Set only by tests: loads then succeed with a placeholder ad. */
    public static boolean placeholderFill;
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
