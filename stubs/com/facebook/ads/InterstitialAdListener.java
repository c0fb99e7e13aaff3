// Stand-in for Audience Network's InterstitialAdListener (com.facebook.ads): an ad service, not served here.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
