/*
 * Shows the sticker list for a page chosen by the "pageno" and "pagename" intent extras, together
 * with banner, native and interstitial ads and a row of share buttons. In onCreate, the Audience
 * Network banner is loaded, and the StartApp banner is revealed if it fails; a native ad is loaded
 * and filled into its layout by populateNativeAd once NativeAdLoadListener sees it arrive. Back
 * presses go through a shared click counter: on even counts, when AdGate allows,
 * InterstitialOnBackRunnable shows an interstitial and finishes the activity once that ad closes
 * or fails. Every share listener builds the same plain-text message with this app's store link.
 */
package com.zalnedex.bollywood.stickers.wastickerapps;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import fragments.StickerListFragment;
import prefs.AdClickCounter;
import prefs.AdGate;

import java.util.ArrayList;
import java.util.List;

public class StickerDetailsActivity extends AppCompatActivity {
    /**
     * Container for the native ad; shown when the ad loads and hidden on a load error.
     */
    private RelativeLayout fbAdGroup;
    /**
     * Kept so the load callback can confirm that the ad it receives is this exact instance before
     * filling the layout.
     */
    private NativeAd fbNativeAd;
    /**
     * Inflated afresh on each populateNativeAd call.
     */
    private LinearLayout adUnitView;
    NativeAdLayout nativeAdLayout;
    /**
     * Fallback interstitial, used when the application has no preloaded ad ready.
     */
    private StartAppAd startAppAd;
    /**
     * Set in onCreate; InterstitialOnBackRunnable dereferences it, so it must be assigned before
     * any back press.
     */
    private WscApplication wscApplication;

    /**
     * Unregisters the ad's earlier view binding, inflates a unit into the container, copies the
     * ad's text fields into it, and registers it for clicks. Each call adds one more unit view,
     * because the container is not cleared here.
     */
    private void populateNativeAd(NativeAd nativeAd) {
        nativeAd.unregisterView();
        this.nativeAdLayout = findViewById(R.id.native_ad_container);
        // attachToRoot is false so the root's layout params apply without adding the view twice;
        // it is added explicitly on the next line.
        this.adUnitView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_ad_unit, this.nativeAdLayout, false);
        this.nativeAdLayout.addView(this.adUnitView);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, this.nativeAdLayout);
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        // Clearing first keeps just one options view in the ad choices container across repeated
        // calls.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        MediaView nativeAdIcon = this.adUnitView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = this.adUnitView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = this.adUnitView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = this.adUnitView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = this.adUnitView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = this.adUnitView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = this.adUnitView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE, so a missing call to action keeps the button's space in the
        // layout.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // The media view is hidden but still passed to registerViewForInteraction below.
        nativeAdMedia.setVisibility(View.GONE);
        // Only the title and the call-to-action button are registered as clickable; the body,
        // social context and sponsored label are not.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(this.adUnitView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    // Every second back press shows an interstitial before closing, when ads are allowed
    @Override
    public void onBackPressed() {
        // The count is incremented before the check. Example: a stored count of 0 becomes 1, which
        // is odd, so the activity finishes. The next press makes 2, so the interstitial runs if
        // AdGate allows. The counter grows even when the gate says no.
        AdClickCounter.setClickCount(getApplicationContext(), AdClickCounter.getClickCount(getApplicationContext()) + 1);
        if (AdGate.shouldShowAd(getApplicationContext()) && AdClickCounter.getClickCount(getApplicationContext()) % 2 == 0) {
            // The no-argument Handler posts to the current thread's looper, here the main thread.
            // The activity is not finished on this path; the ad callbacks in the runnable do that.
            new Handler().postDelayed(new InterstitialOnBackRunnable(), 100);
        } else finish();
    }

    /**
     * Sends the share text to the package set on the intent. If that package is not installed,
     * startActivity throws ActivityNotFoundException, which is caught and shown as a toast.
     */
    class WhatsAppShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, StickerDetailsActivity.this.getResources().getString(R.string.app_name));
            // Message is the app name, a fixed line and a store link built from this app's own
            // package name.
            intent.putExtra(Intent.EXTRA_TEXT, StickerDetailsActivity.this.getResources().getString(R.string.app_name) + " App... \n\n More.Download free app \ud83d\udc49\ud83c\udffd https://play.google.com/store/apps/details?id=" + StickerDetailsActivity.this.getPackageName());
            intent.setPackage("com.whatsapp");
            try {
                StickerDetailsActivity.this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(StickerDetailsActivity.this.getApplicationContext(), "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same message and error handling as the listener above, aimed at a different target package.
     */
    class FacebookShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, StickerDetailsActivity.this.getResources().getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, StickerDetailsActivity.this.getResources().getString(R.string.app_name) + " App... \n\n More.Download free app \ud83d\udc49\ud83c\udffd https://play.google.com/store/apps/details?id=" + StickerDetailsActivity.this.getPackageName());
            intent.setPackage("com.facebook.katana");
            try {
                StickerDetailsActivity.this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(StickerDetailsActivity.this.getApplicationContext(), "Facebook have not been installed.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same message and error handling as the listener above, aimed at a different target package.
     */
    class MessengerShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, StickerDetailsActivity.this.getResources().getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, StickerDetailsActivity.this.getResources().getString(R.string.app_name) + " App... \n\n More.Download free app \ud83d\udc49\ud83c\udffd https://play.google.com/store/apps/details?id=" + StickerDetailsActivity.this.getPackageName());
            intent.setPackage("com.facebook.orca");
            try {
                StickerDetailsActivity.this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(StickerDetailsActivity.this.getApplicationContext(), "Messanger have not been installed.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same message and error handling as the listener above, aimed at a different target package.
     */
    class InstagramShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, StickerDetailsActivity.this.getResources().getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, StickerDetailsActivity.this.getResources().getString(R.string.app_name) + " App... \n\n More.Download free app \ud83d\udc49\ud83c\udffd https://play.google.com/store/apps/details?id=" + StickerDetailsActivity.this.getPackageName());
            intent.setPackage("com.instagram.android");
            try {
                StickerDetailsActivity.this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(StickerDetailsActivity.this.getApplicationContext(), "instagram have not been installed.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * No package is set, so any app that accepts plain text can receive it. createChooser makes
     * the system picker appear even when a default handler exists.
     */
    class MoreShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, StickerDetailsActivity.this.getResources().getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, StickerDetailsActivity.this.getResources().getString(R.string.app_name) + " App... \n\n More.Download free app \ud83d\udc49\ud83c\udffd https://play.google.com/store/apps/details?id=" + StickerDetailsActivity.this.getPackageName());
            try {
                StickerDetailsActivity.this.startActivity(Intent.createChooser(intent, "Share Jokes"));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(StickerDetailsActivity.this.getApplicationContext(), "app have not been installed.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Callbacks for the native ad load started in onCreate; only load success and error have an
     * effect.
     */
    class NativeAdLoadListener implements NativeAdListener {

        @Override
        public void onAdLoaded(Ad ad) {
            // The ad group is made visible before the identity check, so it shows even if the
            // layout is not filled.
            StickerDetailsActivity.this.fbAdGroup.setVisibility(View.VISIBLE);
            Log.d("nativefbad", "ok");
            // The double negative reads as "fbNativeAd is non-null and is the same object as ad";
            // only then is the layout populated.
            if (!(StickerDetailsActivity.this.fbNativeAd == null || StickerDetailsActivity.this.fbNativeAd != ad)) {
                StickerDetailsActivity.this.populateNativeAd(StickerDetailsActivity.this.fbNativeAd);
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Log.d("nativefbad", "ok23=" + adError.getErrorMessage());
            // A failed load hides the whole group, so no empty ad frame is left.
            StickerDetailsActivity.this.fbAdGroup.setVisibility(View.GONE);
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }

        @Override
        public void onMediaDownloaded(Ad ad) {
        }
    }

    /**
     * Runs the delayed back-press interstitial. Every path ends in finish(), so the back press
     * still closes the activity once the ad is over.
     */
    class InterstitialOnBackRunnable implements Runnable {

        @Override
        public void run() {
            // Prefers the application's preloaded Audience Network ad and uses StartApp only when
            // none is ready.
            if (StickerDetailsActivity.this.wscApplication.isPreloadedAdReady()) {
                StickerDetailsActivity.this.wscApplication.showPreloadedAd(new InterstitialAdListener() {
                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Finishing on dismissal is what completes the back navigation after the
                        // ad.
                        StickerDetailsActivity.this.finish();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // On a display error the activity still closes, so back is not swallowed.
                        StickerDetailsActivity.this.finish();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }
                });
            } else {
                StickerDetailsActivity.this.startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(com.startapp.sdk.adsbase.Ad ad) {
                        // StartApp path: closing the ad completes the back navigation.
                        StickerDetailsActivity.this.finish();
                    }

                    @Override
                    public void adDisplayed(com.startapp.sdk.adsbase.Ad ad) {
                    }

                    @Override
                    public void adClicked(com.startapp.sdk.adsbase.Ad ad) {
                    }

                    @Override
                    public void adNotDisplayed(com.startapp.sdk.adsbase.Ad ad) {
                        // If StartApp cannot show an ad, the activity still closes.
                        StickerDetailsActivity.this.finish();
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wscstickercatdetail);
        Intent intent = getIntent();
        final String pageNo = intent.getStringExtra("pageno");
        final String pageName = intent.getStringExtra("pagename");
        // Audience Network is initialised, and the preloaded interstitial requested, before any ad
        // in this activity is created or loaded.
        this.wscApplication = (WscApplication) getApplication();
        this.wscApplication.initAudienceNetwork();
        this.startAppAd = new StartAppAd(getApplicationContext());
        this.wscApplication.loadPreloadedAd();
        ((RelativeLayout) findViewById(R.id.adgrp)).setVisibility(View.VISIBLE);
        this.fbAdGroup = (RelativeLayout) findViewById(R.id.fbadgrp);
        // The banner is built with the application context and put into the fbad1 slot.
        final AdView adView = new AdView(getApplicationContext(), getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.fbad1);
        linearLayout.setVisibility(View.VISIBLE);
        linearLayout.addView(adView);
        final Banner banner = (Banner) findViewById(R.id.startAppBanner1);
        // StartApp banner stays hidden unless the banner load reports an error.
        banner.hideBanner();
        // Fall back to the StartApp banner when the Facebook banner fails
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                linearLayout.setVisibility(View.GONE);
                banner.showBanner();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
        ((RelativeLayout) findViewById(R.id.adgrp2)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.fbad2)).setVisibility(View.GONE);
        ((Banner) findViewById(R.id.startAppBanner2)).showBanner();
        // The title comes from the "pagename" extra.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(pageName);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        setSupportActionBar(toolbar);
        // Up navigation is set only if setSupportActionBar produced an action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        }
        // The native ad is built with the activity context; its listener handles success and
        // failure.
        this.fbNativeAd = new NativeAd(this, getResources().getString(R.string.fb_native));
        this.fbNativeAd.loadAd(this.fbNativeAd.buildLoadAdConfig().withAdListener(new NativeAdLoadListener()).build());
        // Each share icon gets its own listener, one for each target package plus the general
        // chooser.
        ImageView btnShareMore = findViewById(R.id.imgShareMoreBootom);
        ImageView btnShareWhatsApp = findViewById(R.id.imgShareWhatsAppBootom);
        ImageView btnShareFacebook = findViewById(R.id.imgShareFacebookBootom);
        ImageView btnShareMessenger = findViewById(R.id.imgShareMessangerBootom);
        ImageView btnShareInstagram = findViewById(R.id.imgShareInstagramBootom);
        btnShareWhatsApp.setOnClickListener(new WhatsAppShareClickListener());
        btnShareFacebook.setOnClickListener(new FacebookShareClickListener());
        btnShareMessenger.setOnClickListener(new MessengerShareClickListener());
        btnShareInstagram.setOnClickListener(new InstagramShareClickListener());
        btnShareMore.setOnClickListener(new MoreShareClickListener());
        final LottieAnimationView animationView = findViewById(R.id.animation_view);
        animationView.setVisibility(View.VISIBLE);
        // The page number and name are saved before the fragment is added. The fragment is created
        // with no arguments, so this is the only page data this code hands on.
        AdClickCounter.setPageNo(getApplicationContext(), pageNo);
        AdClickCounter.setPageName(getApplicationContext(), pageName);
        // The fragment is added only on first creation; on recreation the fragment manager
        // restores the existing one, so no second copy is stacked in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new StickerListFragment()).commit();
        }
        animationView.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar up arrow goes through onBackPressed, so it also advances the click counter
        // and can show the interstitial.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            onBackPressed();
            return true;
        }
    }
}
