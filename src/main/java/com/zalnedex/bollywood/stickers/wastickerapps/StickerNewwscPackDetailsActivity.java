/*
 * Shows one sticker pack, received as the "sticker_pack" parcelable: its name, publisher, tray
 * icon, total size, and a grid of stickers whose column count follows the list's width. Each
 * onResume starts a PackLoadTask, which checks off the main thread whether the pack is already
 * added and then shows either the add button or the already-added text. onPause cancels that task.
 * onCreate also asks WscApplication to set up and preload interstitials, and adds a banner that
 * falls back to StartApp. Back press consults prefs.AdGate and may show an interstitial before
 * finishing.
 */
package com.zalnedex.bollywood.stickers.wastickerapps;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import java.lang.ref.WeakReference;

public class StickerNewwscPackDetailsActivity extends BaseActivity {

    private RecyclerView stickerList;
    private GridLayoutManager layoutManager;
    private StickerImageAdapter adapter;
    private View addToWhatsAppButton;
    private View alreadyAddedText;
    private View divider;
    private StickerPack pack;

    /**
     * Starts at 0, so the first layout that yields a positive count always updates the span. If
     * the list is narrower than one image, the division gives 0, which matches this value, so the
     * span stays at the 1 set in onCreate.
     */
    private int columnCount;
    /**
     * The task started by the latest onResume, kept so that onPause can cancel it.
     */
    private PackLoadTask packLoadTask;

    private WscApplication app;
    /**
     * Fallback interstitial for back press, used when the application's preloaded ad is not ready.
     */
    private StartAppAd startAppAd;

    /**
     * Always adds one to the stored click count first. If prefs.AdGate says no ad is due, the
     * screen finishes at once. Otherwise, after a 100 ms delay, it shows the preloaded
     * interstitial if ready, or else the StartApp ad. In that case the activity finishes only when
     * the ad is dismissed, hidden, not displayed or fails.
     */
    @Override
    public void onBackPressed()
    {

        Context context=getApplicationContext();
        Integer clickCount=prefs.AdClickCounter.getClickCount(context);
        clickCount++;
        prefs.AdClickCounter.setClickCount(context,clickCount);
        Boolean showAd=prefs.AdGate.shouldShowAd(context);
        if(showAd){
            // A Handler built with no arguments binds to the calling thread's Looper. Here that is
            // the main thread, since back presses are delivered on it.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The readiness check happens when the delayed runnable fires, not when back
                    // was pressed, so an ad that finishes loading during the 100 ms is still used.
                    if (app.isPreloadedAdReady()) {
                        app.showPreloadedAd(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Finishing only on dismissal keeps this screen underneath while
                                // the interstitial is on top.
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
                        });
                    } else{
                        //Show Startapp
                        startAppAd.showAd(new AdDisplayListener() {

                            @Override
                            public void adHidden(com.startapp.sdk.adsbase.Ad ad) {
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
                                // Finishing here means a StartApp ad that cannot be shown still
                                // closes the screen.
                                finish();
                            }
                        });
                    }

                }
            }, 100);

        }
        else{
            finish();
        }
    }

    /**
     * Called on every layout pass. The list width is divided by the sticker image size using
     * integer division, so 1080px over 300px gives 3 columns and the 180px remainder is dropped.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            setColumnCount(stickerList.getWidth() / stickerList.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size));
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_wscnew_pack_details);

        // This flag controls both the up arrow and which title is set at the end of onCreate.
        boolean showUpButton = getIntent().getBooleanExtra("show_up_button", false);
        // The rest of onCreate, the menu handler and onResume all read fields of pack, so this
        // extra must be present.
        pack = getIntent().getParcelableExtra("sticker_pack");
        TextView packNameTextView = findViewById(R.id.pack_name);
        TextView packAuthorTextView = findViewById(R.id.author);
        ImageView packTrayIcon = findViewById(R.id.tray_image);
        TextView packSizeTextView = findViewById(R.id.pack_size);
        app = (WscApplication) getApplication();
        // Each new instance of this screen asks the application to set up and start loading ads.
        // This gives the back-press handler a chance to find a preloaded ad ready.
        app.initAudienceNetwork();
        app.loadInterstitialAd();
        app.loadPreloadedAd();
        startAppAd = new StartAppAd(getApplicationContext());
        addToWhatsAppButton=findViewById(R.id.add_to_whatsapp_button);
        alreadyAddedText=findViewById(R.id.already_added_text);
        // The grid starts with one column until the layout listener reports the real width.
        layoutManager = new GridLayoutManager(this, 1);
        stickerList = findViewById(R.id.sticker_list);
        stickerList.setLayoutManager(layoutManager);
        stickerList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        stickerList.addOnScrollListener(scrollListener);
        divider = findViewById(R.id.divider);
        if (adapter == null) {
            // The adapter receives a fallback drawable for stickers that fail to load, plus the
            // image size and padding used for each cell.
            adapter = new StickerImageAdapter(getLayoutInflater(), R.drawable.sticker_error, getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size), getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding), pack);
            stickerList.setAdapter(adapter);
        }

        RelativeLayout adgrp=findViewById(R.id.adgrp);
        adgrp.setVisibility(View.VISIBLE);

        AdView adView = new AdView(StickerNewwscPackDetailsActivity.this.getApplicationContext(), getString(R.string.fb_banner),
                AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.fbad1);
        adContainer.setVisibility(View.VISIBLE);
        adContainer.addView(adView);

        Banner startAppView = findViewById(R.id.startAppBanner1);
        // Hidden until the banner above reports an error; onError then swaps the two.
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

        packNameTextView.setText(pack.name);
        packAuthorTextView.setText(pack.publisher);
        // The tray icon URI is built from the pack identifier and tray file name by
        // StickerPackUris. The same URI is built again for the info screen.
        packTrayIcon.setImageURI(StickerPackUris.getTrayIconUri(pack.identifier, pack.trayImageFile));
        // The total byte count is shown in short form, such as "1.2 MB".
        packSizeTextView.setText(Formatter.formatShortFileSize(this, pack.getTotalSize()));
        addToWhatsAppButton.setOnClickListener(view -> onAddToWhatsAppClicked(view));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(showUpButton);
            getSupportActionBar().setTitle(showUpButton ? R.string.title_activity_sticker_fun_pack_details_multiple_pack : R.string.title_activity_sticker_fun_pack_details_single_pack);
        }
    }

    /**
     * Acts only when the count changes, so repeated layout passes with the same width cause no
     * work. A change resets the span and rebinds every item, so the cells are laid out again with
     * the new column count.
     */
    private void setColumnCount(int columnCount) {
        if (this.columnCount != columnCount) {
            layoutManager.setSpanCount(columnCount);
            this.columnCount = columnCount;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the divider only once the grid is scrolled away from the top. An offset of 0 sets it
     * INVISIBLE, which keeps its space in the layout.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            updateDividerVisibility(recyclerView);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            updateDividerVisibility(recyclerView);
        }

        private void updateDividerVisibility(RecyclerView recyclerView) {
            boolean isScrolledDown = recyclerView.computeVerticalScrollOffset() > 0;
            if (divider != null) {
                divider.setVisibility(isScrolledDown ? View.VISIBLE : View.INVISIBLE);
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The info screen opens only when a pack is loaded. It receives the publisher website,
        // email, privacy policy link and tray icon URI.
        if (item.getItemId() == R.id.action_info&&this.pack!=null) {
            openPackInfo(this.pack.publisherWebsite,this.pack.publisherEmail,this.pack.privacyPolicyWebsite,StickerPackUris.getTrayIconUri(this.pack.identifier,this.pack.trayImageFile).toString());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openPackInfo(String publisherWebsite, String publisherEmail, String privacyPolicyWebsite, String trayIcon) {
        // The website, email, privacy policy and tray icon keys below match the ones
        // StickerwscNewPackInfoActivity.onCreate reads.
        Intent intent=new Intent(this,StickerwscNewPackInfoActivity.class);
        intent.putExtra("sticker_pack_id",this.pack.identifier);
        intent.putExtra("sticker_pack_website",publisherWebsite);
        intent.putExtra("sticker_pack_email",publisherEmail);
        intent.putExtra("sticker_pack_privacy_policy",privacyPolicyWebsite);
        intent.putExtra("sticker_pack_tray_icon",trayIcon);
        startActivity(intent);

    }

    private void onAddToWhatsAppClicked(View view) {
        addPackToWhatsApp(pack.identifier,pack.name);

    }
    @Override
    protected void onPause() {
        super.onPause();
        // With cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so a result
        // that arrives after pausing does not touch the views.
        if (packLoadTask != null && !packLoadTask.isCancelled()) {
            packLoadTask.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // An AsyncTask instance can run only once, so each resume builds a new one. This rechecks
        // the pack state every time the screen returns, for example after the add flow.
        packLoadTask = new PackLoadTask(this);

        packLoadTask.execute(pack);
    }

    /**
     * Receives the result of StickerFileLoader.isPackAdded. True shows the "already added" text;
     * false shows the add button.
     */
    private void updateAddButton(Boolean isPackAdded) {
        // True hides the add button and shows the already-added text; false does the reverse.
        if(isPackAdded){
            addToWhatsAppButton.setVisibility(View.GONE);
            alreadyAddedText.setVisibility(View.VISIBLE);
        }
        else{addToWhatsAppButton.setVisibility(View.VISIBLE);
            alreadyAddedText.setVisibility(View.GONE);}
    }

    /**
     * A static nested class that holds only a weak reference, so a running task does not keep a
     * finished activity in memory.
     */
    static class PackLoadTask extends AsyncTask<StickerPack, Void, Boolean> {
        private final WeakReference<StickerNewwscPackDetailsActivity> activityWeakReference;

        PackLoadTask(StickerNewwscPackDetailsActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        protected final Boolean doInBackground(StickerPack... params) {
            StickerPack stickerPack = params[0];
            StickerNewwscPackDetailsActivity activity = activityWeakReference.get();
            // If the activity has already been collected, the task returns false without checking.
            // onPostExecute then finds the reference empty as well and does nothing.
            if (activity == null) {
                return false;
            }

            // Runs on the background thread, so the lookup does not block the UI.
            return StickerFileLoader.isPackAdded(activity, stickerPack.identifier);
        }

        @Override
        protected void onPostExecute(Boolean isPackAdded) {

            // The activity may be gone by the time the result reaches the main thread, so the
            // reference is read again here.
            StickerNewwscPackDetailsActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.updateAddButton(isPackAdded);
            }
        }
    }

}
