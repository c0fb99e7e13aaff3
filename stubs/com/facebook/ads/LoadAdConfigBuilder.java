// Part of the Audience Network stand-in (com.facebook.ads): the load config's builder. The callers
// never build the config, so the listener takes effect at once.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdConfigBuilder<L extends AdListener> {
    private final Ad ad;
    L listener;
    boolean loaded;

    LoadAdConfigBuilder(Ad ad) {
        this.ad = ad;
    }

    public LoadAdConfigBuilder<L> withAdListener(L listener) {
        this.listener = listener;
        return this;
    }

    /** Answers the listener on the main looper: a placeholder ad, or "No fill" when there is none. */
    void load() {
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
