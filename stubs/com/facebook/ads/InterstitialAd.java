// Stand-in for Audience Network's InterstitialAd (com.facebook.ads): an ad service, not served here.
// show() of a loaded placeholder answers displayed, then dismissed, on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final LoadAdConfigBuilder<InterstitialAdListener> config = new LoadAdConfigBuilder<>(this);

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfigBuilder<InterstitialAdListener> buildLoadAdConfig() {
        return config;
    }

    @Override
    public void loadAd() {
        config.load();
    }

    public boolean isAdLoaded() {
        return config.loaded;
    }

    public boolean show() {
        if (!config.loaded) {
            return false;
        }
        config.loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config.listener != null) {
                config.listener.onInterstitialDisplayed(this);
                config.listener.onInterstitialDismissed(this);
            }
        });
        return true;
    }
}
