package prefs;

import android.content.Context;

/**
 * An interstitial is due on every second counted click, that is when the stored count is even.
 */
public class AdGate {
    public static boolean shouldShowAd(Context context) {
        return AdClickCounter.getClickCount(context) % 2 == 0;
    }
}
