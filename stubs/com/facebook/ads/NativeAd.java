// Stand-in for Audience Network's NativeAd (com.facebook.ads): an ad service, not served here.
// A loaded ad is a plain placeholder whose texts say so.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {
    private LoadAdConfig<NativeAdListener> config;
    private final List<View> clickableViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
    }

    public LoadAdConfigBuilder<NativeAdListener> buildLoadAdConfig() {
        return new LoadAdConfigBuilder<>();
    }

    public void loadAd(LoadAdConfig<NativeAdListener> config) {
        this.config = config;
        config.load(this);
    }

    /**
     * In this stub, the advertiser name and the other texts are fixed whether or not a load
     * succeeded. Audience Network's getters instead give the loaded ad's data.
     */
    public String getAdvertiserName() {
        return "Placeholder advertiser";
    }

    public String getAdBodyText() {
        return "Placeholder ad";
    }

    public String getAdSocialContext() {
        return "";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public void registerViewForInteraction(View adView, MediaView mediaView, MediaView iconView, List<View> clickable) {
        unregisterView();
        for (View view : clickable) {
            view.setOnClickListener(v -> config.listener.onAdClicked(this));
            clickableViews.add(view);
        }
    }

    public void unregisterView() {
        for (View view : clickableViews) {
            view.setOnClickListener(null);
        }
        clickableViews.clear();
    }
}
