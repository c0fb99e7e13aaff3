// Part of the Audience Network stand-in (com.facebook.ads): the load config's builder. As with the
// real one, its listener reaches the ad only through build() and loadAd(config).
package com.facebook.ads;

public class LoadAdConfigBuilder<L extends AdListener> {
    private L listener;

    LoadAdConfigBuilder() {
    }

    public LoadAdConfigBuilder<L> withAdListener(L listener) {
        this.listener = listener;
        return this;
    }

    public LoadAdConfig<L> build() {
        return new LoadAdConfig<>(listener);
    }
}
