// Stand-in for Audience Network's banner AdView (com.facebook.ads): an ad service, not served here.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdView extends LinearLayout implements Ad {
    private final LoadAdConfigBuilder<AdListener> config = new LoadAdConfigBuilder<>(this);

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public LoadAdConfigBuilder<AdListener> buildLoadAdConfig() {
        return config;
    }

    @Override
    public void loadAd() {
        config.load();
    }
}
