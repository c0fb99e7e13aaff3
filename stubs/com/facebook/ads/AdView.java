// Stand-in for Audience Network's banner AdView (com.facebook.ads): an ad service, not served here.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdView extends LinearLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public LoadAdConfigBuilder<AdListener> buildLoadAdConfig() {
        return new LoadAdConfigBuilder<>();
    }

    public void loadAd(LoadAdConfig<AdListener> config) {
        config.load(this);
    }
}
