package com.zalnedex.bollywood.stickers.wastickerapps;

import android.app.Application;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Holds the app's one Audience Network interstitial, loaded ahead of the click that shows it.
 * The screens attach their own listener to preloadedInterstitialAd when they show it.
 */
public class WscApplication extends Application {

    public InterstitialAd preloadedInterstitialAd;
    private boolean preloadedAdShown;

    public void initAudienceNetwork() {
        if (!AudienceNetworkAds.isInitialized(this)) {
            AudienceNetworkAds.initialize(this);
        }
    }

    public void loadInterstitialAd() {
        loadPreloadedAd();
    }

    /**
     * Starts a load unless one is loading or loaded; a failed or shown ad is replaced.
     */
    public void loadPreloadedAd() {
        if (preloadedInterstitialAd != null && !preloadedAdShown) {
            return;
        }
        InterstitialAd ad = new InterstitialAd(this, getString(R.string.fb_interstitial));
        preloadedInterstitialAd = ad;
        preloadedAdShown = false;
        ad.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad failed, AdError adError) {
                if (preloadedInterstitialAd == failed) {
                    preloadedInterstitialAd = null;
                }
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        ad.loadAd();
    }

    public boolean isPreloadedAdReady() {
        return preloadedInterstitialAd != null && !preloadedAdShown && preloadedInterstitialAd.isAdLoaded();
    }

    public void showPreloadedAd() {
        preloadedAdShown = true;
        preloadedInterstitialAd.show();
    }
}
