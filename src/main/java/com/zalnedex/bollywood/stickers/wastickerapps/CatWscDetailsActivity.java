/*
 * Shows one sticker image taken from the app's assets, using the folder and file names passed in
 * the launching intent, with a toolbar titled from that intent, banner ads and a row of share
 * buttons. Each share button snapshots the image group layout into a bitmap and writes it as a PNG
 * under the app's external pictures directory. It then sends it through a FileProvider content URI
 * in an ACTION_SEND intent, either locked to one app package or through a chooser. Leaving by back
 * or by the toolbar up arrow goes through onBackPressed, which raises a stored click counter and,
 * when AdGate allows, shows an interstitial after a short delay and finishes from the ad
 * callbacks. onCreate must run first, because it sets wscApplication and startAppAd, which the
 * back handler uses.
 */
package com.zalnedex.bollywood.stickers.wastickerapps;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import prefs.AdClickCounter;
import prefs.AdGate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CatWscDetailsActivity extends AppCompatActivity {


    /**
     * Built in onCreate; onBackPressed shows it only when the application has no preloaded
     * interstitial ready.
     */
    private StartAppAd startAppAd;
    /**
     * Set in onCreate from getApplication(); holds the preloaded interstitial that onBackPressed
     * tries first.
     */
    private WscApplication wscApplication;

    /**
     * Turns on the view's drawing cache, copies it into a new Bitmap and turns the cache off
     * again. The copy matters because turning the cache off may destroy the cached bitmap, and the
     * returned one must outlive it. The view needs a laid-out, non-zero size, otherwise the
     * drawing cache is null and createBitmap throws.
     */
    public static Bitmap captureViewBitmap(View v) {


        v.setDrawingCacheEnabled(true);

        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());

        v.setDrawingCacheEnabled(false);

        return bitmap;
    }

    // Saves the bitmap as a PNG and returns a content URI for sharing, or null on failure.
    public static Uri createShareUri(Bitmap image, Context context) {
        File file = null;
        Uri contentUri = null;
        try {
            // The name carries the current millisecond clock, so each share writes a new file
            // rather than overwriting the previous one.
            file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the encoder ignores the quality argument of 90.
            image.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            fileOutputStream.close();
            contentUri = FileProvider.getUriForFile(context, "ibabollywoodstickersforwhatsapp.provider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return contentUri;
    }

    @Override
    public void onBackPressed() {

        // Count back presses; show an interstitial first when one is due.
        Integer clickCounter=AdClickCounter.getClickCount(getApplicationContext());
        AdClickCounter.setClickCount(getApplicationContext(),clickCounter+1);
        if (AdGate.shouldShowAd(getApplicationContext()))
        {
            // The Handler uses the main thread's looper, so the ad check runs on the UI thread 100
            // ms later. The activity is not finished on this path, so it stays open until one of
            // the ad callbacks below calls finish.
            Handler watchForAd = new Handler();
            watchForAd.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The preloaded interstitial from the application object is tried first; the
                    // StartAppAd created in onCreate is used only when it is not ready.
                    boolean isPreloadedAdShow = wscApplication.isPreloadedAdReady();
                    if (isPreloadedAdShow) {
                        InterstitialAdListener interstitialAdListener=new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Dismissal and a display error both close the screen; the
                                // displayed, loaded, click and impression callbacks do nothing.
                                finish();
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                finish();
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
                        };
                        wscApplication.showPreloadedAd(interstitialAdListener);
                    } else {
                        AdDisplayListener adDisplayListener=new AdDisplayListener() {
                            @Override
                            public void adHidden(com.startapp.sdk.adsbase.Ad ad) {
                                // Once the fallback ad closes, the activity finishes, as it does
                                // below when the ad could not be shown.
                                finish();
                            }

                            @Override
                            public void adDisplayed(com.startapp.sdk.adsbase.Ad ad) {

                            }

                            @Override
                            public void adClicked(com.startapp.sdk.adsbase.Ad ad) {

                            }

                            @Override
                            public void adNotDisplayed(com.startapp.sdk.adsbase.Ad ad) {
                                finish();
                            }
                        };

                        startAppAd.showAd(adDisplayListener);
                    }
                }
            },100);

        }
        else {
            // No ad is due, so the screen closes at once.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wsccatdetail);

        Intent intent = getIntent();

        // Set to 1 only when the asset stream opens; it chooses between decoding that stream and
        // the launcher icon below.
        int state = 0;
        // pageno is the asset folder and imagename the file inside it; for example, pageno "3" and
        // imagename "a.png" open the asset path 3/a.png.
        final String pageno = intent.getStringExtra("pageno");
        final String imagename = intent.getStringExtra("imagename");
        String pagename = intent.getStringExtra("pagename");

        final ImageView imageView = (ImageView) findViewById(R.id.stickerimage);

        // Created before any back press can reach onBackPressed, which dereferences it.
        startAppAd=new StartAppAd(getApplicationContext());

        {
            Log.d("stickerlog=", "imagename=" + imagename);
            Log.d("stickerlog=", "pageno=" + pageno);

            wscApplication = (WscApplication) getApplication();
            // Starts loading the interstitial now, so it has the time spent on this screen to
            // become ready before the user goes back.
            wscApplication.initAudienceNetwork();
            wscApplication.loadPreloadedAd();

            InputStream ims = null;
            AssetManager assetManager = getApplicationContext().getAssets();
            try {
                // A missing extra turns into the text null in this path.
                ims = assetManager.open(pageno + "/" + imagename);
                state = 1;
            } catch (IOException e) {
                e.printStackTrace();
            }

            // fall back to the launcher icon when the asset is missing
            if (state == 1)
                imageView.setImageBitmap(BitmapFactory.decodeStream(ims));
            else
                imageView.setImageBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                        R.mipmap.ic_launcher));
            // Runs after either branch; the null check covers the case where open threw and no
            // stream exists.
            try {
                if (ims != null) ims.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        RelativeLayout adgrp = (RelativeLayout) findViewById(R.id.adgrp);
        adgrp.setVisibility(View.VISIBLE);


        // Banner ad with the placement id from the fb_banner string resource and the 50 dp height
        // size.
        AdView adView=new AdView(getApplicationContext(),getString(R.string.fb_banner),AdSize.BANNER_HEIGHT_50);
        final LinearLayout fbad1 = (LinearLayout) findViewById(R.id.fbad1);
        fbad1.setVisibility(View.VISIBLE);
        fbad1.addView(adView);

        final Banner startAppBanner1 = (Banner) findViewById(R.id.startAppBanner1);
        // The second banner network starts hidden in the first slot and is shown only if the first
        // banner reports an error.
        startAppBanner1.hideBanner();



        AdListener adListener=new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // On a load error the empty first banner container is removed and the other
                // network's banner is shown in its place.
                fbad1.setVisibility(View.GONE);
                startAppBanner1.showBanner();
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
        };

        // The listener is attached through the load config, so it must be set here before build()
        // for the error swap above to happen.
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());

        RelativeLayout adgrp2 = (RelativeLayout) findViewById(R.id.adgrp2);
        // In the second slot only the second network's banner is used: its container group and the
        // first network's layout are hidden.
        adgrp2.setVisibility(View.GONE);

        LinearLayout fbad2=(LinearLayout) findViewById(R.id.fbad2);
        fbad2.setVisibility(View.GONE);
        Banner startAppBanner2 = (Banner) findViewById(R.id.startAppBanner2);
        startAppBanner2.showBanner();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(pagename);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        setSupportActionBar(toolbar);
        // getSupportActionBar is read only after setSupportActionBar, so it returns this toolbar's
        // action bar.
        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);

        }

        final ImageView btnShareMore=(ImageView)findViewById(R.id.imgShareMoreBootom);
        final ImageView btnShareWhatsApp=(ImageView)findViewById(R.id.imgShareWhatsAppBootom);
        final ImageView btnShareFacebook=(ImageView)findViewById(R.id.imgShareFacebookBootom);
        final ImageView btnShareMessenger=(ImageView)findViewById(R.id.imgShareMessangerBootom);
        final ImageView btnShareInstagram=(ImageView)findViewById(R.id.imgShareInstagramBootom);

        // This layout is what every share button captures, so the shared picture is the layout as
        // drawn at tap time, not the raw asset file.
        final LinearLayout imggrp=(LinearLayout) findViewById(R.id.imggrp);
        btnShareWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap captures a fresh bitmap and writes a new file through createShareUri.
                Bitmap bitmap=captureViewBitmap(imggrp);

                Intent SharingIntent = new Intent(android.content.Intent.ACTION_SEND);

                Uri screenshotUri=createShareUri(bitmap,CatWscDetailsActivity.this);

                SharingIntent.setType("image/*");

                String shareBody="Share Via.Download free app \ud83d\udc49\ud83c\udffd https://play.google.com/store/apps/details?id=" + getPackageName();

                SharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                SharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // Lets the receiving app read the content URI without holding any storage
                // permission of its own.
                SharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                SharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, screenshotUri);

                // setPackage sends the intent only to this one package. If that package is not
                // installed, startActivity throws ActivityNotFoundException, which is caught below
                // and shown as a toast.
                SharingIntent.setPackage("com.whatsapp");

                try {
                    startActivity(SharingIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "No App Available", Toast.LENGTH_SHORT).show();
                }
            }

        });

        btnShareFacebook.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same capture, file and intent steps as the first share button; only the target
                // package and the toast text differ.
                Bitmap bitmap=captureViewBitmap(imggrp);

                Intent intent = new Intent(Intent.ACTION_SEND);

                Uri screenshotUri=createShareUri(bitmap,CatWscDetailsActivity.this);

                intent.setType("image/*");

                String shareBody="Share Via.Download free app \ud83d\udc49\ud83c\udffd https://play.google.com/store/apps/details?id=" + getPackageName();

                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(android.content.Intent.EXTRA_STREAM, screenshotUri);

                // Locks delivery to a single package; a missing app is handled by the catch below.
                intent.setPackage("com.facebook.katana");

                try {
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "Facebook have not been installed.", Toast.LENGTH_LONG).show();
                }
            }
        });


        btnShareMessenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same steps again, locked to another package below.
                Bitmap bitmap=captureViewBitmap(imggrp);
                Intent intent = new Intent(Intent.ACTION_SEND);

                Uri screenshotUri=createShareUri(bitmap,CatWscDetailsActivity.this);

                intent.setType("image/*");

                String shareBody="Share Via.Download free app \ud83d\udc49\ud83c\udffd https://play.google.com/store/apps/details?id=" + getPackageName();

                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(android.content.Intent.EXTRA_STREAM, screenshotUri);

                // If this package is absent, the catch shows the matching toast instead of
                // crashing.
                intent.setPackage("com.facebook.orca");

                try {
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "Messanger have not been installed.", Toast.LENGTH_LONG).show();
                }
            }
        });

        btnShareInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bitmap=captureViewBitmap(imggrp);

                Intent share = new Intent(Intent.ACTION_SEND);
                // Here the type is set before the URI is built; the order does not matter, because
                // the intent is only sent at startActivity.
                share.setType("image/*");

                Uri screenshotUri=createShareUri(bitmap,CatWscDetailsActivity.this);

                String shareBody="Share Via.Download free app \ud83d\udc49\ud83c\udffd https://play.google.com/store/apps/details?id=" + getPackageName();

                share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(android.content.Intent.EXTRA_STREAM, screenshotUri);

                // Locked to one package like the other buttons, with its own not-installed toast.
                share.setPackage("com.instagram.android");

                    try {
                        startActivity(share);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(), "instagram have not been installed.", Toast.LENGTH_LONG).show();
                    }
            }});

        btnShareMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same capture and file steps as the other buttons, but the intent is not bound to
                // any package.
                Bitmap bitmap=captureViewBitmap(imggrp);

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");

                Uri screenshotUri=createShareUri(bitmap,CatWscDetailsActivity.this);

                String shareBody="Share Via.Download free app \ud83d\udc49\ud83c\udffd https://play.google.com/store/apps/details?id=" + getPackageName();

                share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(android.content.Intent.EXTRA_STREAM, screenshotUri);

                try {
                    startActivity(Intent.createChooser(share, "Share StickerwscModel"));

                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "app have not been installed.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow goes through onBackPressed, so it gets the same click counting and
        // ad gate as the hardware back key.
        if (id == android.R.id.home) {
            onBackPressed();
            // Returning true marks the item as handled, so the framework does no default up
            // navigation.
            return true;
        }

        // Every other menu item is left to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
