// Part of the Audience Network stand-in (com.facebook.ads): a built load config, which loadAd takes.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdConfig<L extends AdListener> {
    final L listener;
    boolean loaded;

    LoadAdConfig(L listener) {
        this.listener = listener;
    }

    /** Answers the listener on the main looper: a placeholder ad, or "No fill" when there is none. */
    void load(Ad ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = AudienceNetworkAds.placeholderFill;
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded(ad);
            } else {
                listener.onError(ad, new AdError("No fill"));
            }
        });
    }
}
