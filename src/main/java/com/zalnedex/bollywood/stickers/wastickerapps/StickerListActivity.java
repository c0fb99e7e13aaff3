/*
 * Shows a sticker list fragment under a toolbar, with two ads: a 50dp banner from the
 * com.facebook.ads SDK that gives way to a StartApp banner if it fails, and a native ad that is
 * inflated only after it loads. onCreate reads the "pageno" and "pagename" extras, stores them
 * through prefs.AdClickCounter, and adds StickerListFragment only on a fresh start. Leaving the
 * screen, by the back key or the toolbar up arrow, adds one to the stored click count and then
 * finishes.
 */
package com.zalnedex.bollywood.stickers.wastickerapps;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;

import fragments.StickerListFragment;

import java.util.ArrayList;
import java.util.List;

public class StickerListActivity extends androidx.appcompat.app.AppCompatActivity {

  /**
   * The ad requested in onCreate. onAdLoaded compares the callback's ad with this field and
   * ignores callbacks for any other instance.
   */
  private NativeAd nativeAd;
  /**
   * Wrapper around the native ad, made visible when the ad loads and hidden when it reports an
   * error.
   */
  private RelativeLayout fbAdGroup;
  NativeAdLayout adLayout;
  private LinearLayout nativeAdView;
  /**
   * Binds a loaded native ad to views. It inflates native_ad_unit into native_ad_container and
   * puts a fresh AdOptionsView in ad_choices_container. It then fills the text views from the ad's
   * metadata and registers the inflated layout, with only the title and button as click targets.
   */
  private void populateNativeAd(NativeAd nativeAd) {
    // Drops any earlier view bindings before the ad is tied to the newly inflated layout.
    nativeAd.unregisterView();

    adLayout = findViewById(R.id.native_ad_container);
    LayoutInflater inflater = LayoutInflater.from(this);
    nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_unit, adLayout, false);
    adLayout.addView(nativeAdView);

    LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
    AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, adLayout);
    // Clearing the container first leaves a single options view at index 0, even if this method
    // runs again.
    adChoicesContainer.removeAllViews();
    adChoicesContainer.addView(adOptionsView, 0);

    // Create native UI using the ad metadata.
    MediaView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
    TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
    MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
    TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
    TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
    TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
    Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

    // Set the Text.
    nativeAdTitle.setText(nativeAd.getAdvertiserName());
    nativeAdBody.setText(nativeAd.getAdBodyText());
    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
    // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when an ad
    // has no call to action.
    nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
    sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

    // The media view is hidden but still passed to registerViewForInteraction below, which takes
    // it as an argument.
    nativeAdMedia.setVisibility(View.GONE);

    // Only the title and the call to action are clickable.
    List<View> clickableViews = new ArrayList<>();
    clickableViews.add(nativeAdTitle);
    clickableViews.add(nativeAdCallToAction);
    nativeAd.registerViewForInteraction(
        nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);

  }


  /**
   * Does not call super; it counts the exit and finishes itself. The toolbar up arrow also comes
   * here through onOptionsItemSelected.
   */
  @Override
  public void onBackPressed()
  {
    Context context=getApplicationContext();
    // The stored count is unboxed, incremented and written back, so a stored 3 becomes 4.
    Integer clickCount=prefs.AdClickCounter.getClickCount(context);
    clickCount++;
    prefs.AdClickCounter.setClickCount(context,clickCount);
    finish();//finishing activity
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wscstickercatlist);
    Intent i=getIntent();
    String pageNo=i.getStringExtra("pageno");
    String pageName=i.getStringExtra("pagename");
    // A StartAppAd is built with the application context, and the instance is not kept.
    new StartAppAd(getApplicationContext());
    fbAdGroup = findViewById(R.id.fbadgrp);
    RelativeLayout adgrp=findViewById(R.id.adgrp);
    adgrp.setVisibility(View.VISIBLE);

    // The banner ID comes from the fb_banner string resource, and the height is fixed at 50dp.
    AdView adView = new AdView(StickerListActivity.this.getApplicationContext(), getString(R.string.fb_banner),
      AdSize.BANNER_HEIGHT_50);
    LinearLayout adContainer = findViewById(R.id.fbad1);
    adContainer.setVisibility(View.VISIBLE);
    adContainer.addView(adView);

    Banner startAppView = findViewById(R.id.startAppBanner1);
    // The StartApp banner stays hidden unless the banner above reports an error. In that case
    // onError removes the failed container and shows this one instead.
    startAppView.hideBanner();

    adView.loadAd(adView.buildLoadAdConfig().withAdListener(new AdListener() {
      @Override
      public void onError(Ad ad, AdError adError) {
        // Ad error callback
        adContainer.setVisibility(View.GONE);
        startAppView.showBanner();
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
    }).build());

    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle("Sticker Images");
    toolbar.setTitleTextColor(getResources().getColor(R.color.white));
    toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
    }


    // Instantiate a NativeAd object.
    nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native));
    // Request an ad
    nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
      @Override
      public void onMediaDownloaded(Ad ad) {
        // Native ad finished downloading all assets
      }

      @Override
      public void onError(Ad ad, AdError adError) {
        // Native ad failed to load
        Log.d("nativefbad","ok23="+adError.getErrorMessage());
        fbAdGroup.setVisibility(View.GONE);
      }

      @Override
      public void onAdLoaded(Ad ad) {
        // Native ad is loaded and ready to be displayed
        fbAdGroup.setVisibility(View.VISIBLE);
        Log.d("nativefbad","ok");
        // A null field or a different ad instance means the callback is not for the current
        // request, so nothing is inflated.
        if (nativeAd == null || nativeAd != ad) {
          return;
        }
        // Inflate Native Ad into Container
        populateNativeAd(nativeAd);
      }

      @Override
      public void onAdClicked(Ad ad) {
        // Native ad clicked
      }

      @Override
      public void onLoggingImpression(Ad ad) {
        // Native ad impression
      }
    }).build());


    LottieAnimationView animationView = findViewById(R.id.animation_view);
    animationView.setVisibility(View.VISIBLE);

    Context context=getApplicationContext();

    // The extras are stored as received, so a missing extra is passed on as null.
    prefs.AdClickCounter.setPageNo(context,pageNo);
    prefs.AdClickCounter.setPageName(context,pageName);

    // After recreation the fragment manager restores the existing fragment. Adding another one
    // then would stack two lists in the container.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().add(R.id.container, new StickerListFragment()).commit();
    }
    // The animation is set back to GONE before onCreate returns, in the same call that made it
    // visible.
    animationView.setVisibility(View.GONE);

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The up arrow goes through onBackPressed, so it updates the click count just like the back
      // key.
      case android.R.id.home:
        onBackPressed();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }


}
