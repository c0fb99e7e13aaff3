// Stand-in for Audience Network's InterstitialAd (com.facebook.ads): an ad service, not served here.
// show() of a loaded placeholder answers displayed, then dismissed, on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private LoadAdConfig<InterstitialAdListener> config;

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfigBuilder<InterstitialAdListener> buildLoadAdConfig() {
        return new LoadAdConfigBuilder<>();
    }

    public void loadAd(LoadAdConfig<InterstitialAdListener> config) {
        this.config = config;
        config.load(this);
    }

    public boolean isAdLoaded() {
        return config != null && config.loaded;
    }

    public boolean show() {
        if (!isAdLoaded()) {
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
