package com.zalnedex.bollywood.stickers.wastickerapps;

import android.app.Application;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Holds the app's one Audience Network interstitial, loaded ahead of the click that shows it.
 * Audience Network takes a listener only with the load, so the screen that shows the ad hands its
 * own listener to showPreloadedAd, and the load's listener passes the shown ad's callbacks on to it.
 */
public class WscApplication extends Application {

    public InterstitialAd preloadedInterstitialAd;
    private boolean preloadedAdShown;
    private InterstitialAd shownAd;
    private InterstitialAdListener shownAdListener;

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
        ad.loadAd(ad.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad failed, AdError adError) {
                if (preloadedInterstitialAd == failed) {
                    preloadedInterstitialAd = null;
                }
                if (shownAd == ad) {
                    shownAdListener.onError(failed, adError);
                }
            }

            @Override
            public void onInterstitialDisplayed(Ad displayed) {
                if (shownAd == ad) {
                    shownAdListener.onInterstitialDisplayed(displayed);
                }
            }

            @Override
            public void onInterstitialDismissed(Ad dismissed) {
                if (shownAd == ad) {
                    shownAdListener.onInterstitialDismissed(dismissed);
                }
            }

            @Override
            public void onAdLoaded(Ad loaded) {
            }

            @Override
            public void onAdClicked(Ad clicked) {
                if (shownAd == ad) {
                    shownAdListener.onAdClicked(clicked);
                }
            }

            @Override
            public void onLoggingImpression(Ad logged) {
                if (shownAd == ad) {
                    shownAdListener.onLoggingImpression(logged);
                }
            }
        }).build());
    }

    public boolean isPreloadedAdReady() {
        return preloadedInterstitialAd != null && !preloadedAdShown && preloadedInterstitialAd.isAdLoaded();
    }

    public void showPreloadedAd(InterstitialAdListener listener) {
        preloadedAdShown = true;
        shownAd = preloadedInterstitialAd;
        shownAdListener = listener;
        preloadedInterstitialAd.show();
    }
}
