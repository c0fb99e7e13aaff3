/*
 * Binds sticker items to cards that show each sticker image twice: wrapped in a
 * BitmapImageDrawable in the icon view and as a bare bitmap in the back view, decoded from the
 * app's assets with the launcher icon as fallback. The constructor starts the application's ad
 * loading before any row is bound. Taps on the icon and on the text view follow one rule: a click
 * count kept through AdClickCounter is raised, and when AdGate.shouldShowAd allows and the count
 * is even, a preloaded interstitial or a StartApp ad is shown after 100 ms before
 * CatWscDetailsActivity opens. Otherwise the count is reset and the screen opens at once with the
 * same extras.
 */
package sticker.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.zalnedex.bollywood.stickers.wastickerapps.CatWscDetailsActivity;
import com.zalnedex.bollywood.stickers.wastickerapps.R;
import com.zalnedex.bollywood.stickers.wastickerapps.WscApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

import models.BitmapImageDrawable;
import models.StickerItem;
import prefs.AdClickCounter;
import prefs.AdGate;

/**
 * Keeps the caller's list by reference and reads it on each count and bind, so changes to that
 * list reach the screen only after the adapter is told to refresh.
 */
public class StickerCardAdapter extends RecyclerView.Adapter<StickerCardAdapter.StickerCardHolder> {

    /**
     * Reassigned on every bind, so after several binds it refers only to the last row's drawable,
     * not to any one holder.
     */
    private BitmapImageDrawable lastDrawable;
    private Context context;
    private Activity activity;
    private List<StickerItem> items;
    /**
     * Constant returned for every position; the bind test compares against this same field and so
     * always passes.
     */
    private int viewType = 1;
    /**
     * Public reference to the application, which loads the preloaded interstitial, reports whether
     * it is ready and shows it.
     */
    public WscApplication app;
    /**
     * One StartApp ad object per adapter, shared by every row and by both listeners as the
     * fallback ad.
     */
    private StartAppAd startAppAd;

    /**
     * The activity's application must be a WscApplication, or the cast throws. Loading runs in
     * this order: Audience Network setup, the interstitial load, the StartApp object, then the
     * preloaded ad, all before the first bind, so that a later tap can find the preloaded ad
     * ready.
     */
    public StickerCardAdapter(Context context, List<StickerItem> items,Activity activity) {
        this.context = context;
        this.activity = activity;
        this.items = items;
        app = (WscApplication) activity.getApplication();
        app.initAudienceNetwork();
        app.loadInterstitialAd();
        startAppAd = new StartAppAd(context);
        app.loadPreloadedAd();
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so an empty list shows no cards and
        // onBindViewHolder is never called.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public void onBindViewHolder(StickerCardAdapter.StickerCardHolder holder, int position) {

        if (getItemViewType(position) == viewType) {
            final StickerItem item = items.get(position);
            boolean fileExists = false;
            Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");

            Bitmap bitmap;
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = null;

            try {
                // The asset path is the page number, a slash and the sticker name: page 2 with
                // name "s1.webp" opens "2/s1.webp". If open throws, the exception is only logged
                // and fileExists stays false.
                inputStream = assetManager.open(item.getPageNo() + "/" + item.getName());
                fileExists = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fileExists) {
                // Decoding reads the stream before it is closed; a failure to close is only
                // logged, and the decoded bitmap is still shown.
                bitmap = BitmapFactory.decodeStream(inputStream);
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The icon view gets the bitmap wrapped in a BitmapImageDrawable, while the back
                // view below is given the bare bitmap.
                lastDrawable = new BitmapImageDrawable(bitmap);
                holder.userIconImage.setImageDrawable(lastDrawable);
                holder.backImage.setImageBitmap(bitmap);

            } else {
                // When the asset is missing, both images fall back to the launcher icon, so a
                // recycled holder keeps none of its earlier sticker.
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                lastDrawable = new BitmapImageDrawable(bitmap);
                holder.userIconImage.setImageDrawable(lastDrawable);
                holder.backImage.setImageBitmap(bitmap);
            }
            // Drawn once per bind as nextInt(6) + 1, giving 1 to 6; both listeners capture this
            // same value, so icon and text taps on one card send the same bg.
            final int bgIndex = new Random().nextInt(6) + 1;

            // Setting the listener on each bind replaces the one left from the card's previous
            // item, so the captured item matches what the card now shows.
            holder.userIconImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The counter is raised before the parity test. At a count of 1 the tap opens
                    // directly, and at 2 it takes the ad path if AdGate.shouldShowAd agrees.
                    AdClickCounter.setClickCount(context, AdClickCounter.getClickCount(context) + 1);
                    // every second click shows an ad before opening the details, when ads are allowed
                    if (AdGate.shouldShowAd(context) && AdClickCounter.getClickCount(context) % 2 == 0) {
                        // The Runnable is posted with a 100 ms delay through a Handler on the
                        // clicking thread's looper, so the ad is shown from the UI thread after
                        // the tap has returned.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The application's preloaded interstitial comes first; the
                                // StartApp ad is used only when that one is not ready.
                                if (app.isPreloadedAdReady())
                                {
                                    app.showPreloadedAd(new InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {

                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            // The screen opens only after the interstitial is
                                            // dismissed, so the ad is seen before the details.
                                            Intent intent = new Intent(context, CatWscDetailsActivity.class);
                                            intent.putExtra("pageno", String.valueOf(item.getPageNo()));
                                            // Both stickerno and pageno are filled from getPageNo,
                                            // so the two extras carry the same string.
                                            intent.putExtra("stickerno", String.valueOf(item.getPageNo()));
                                            intent.putExtra("imagename", String.valueOf(item.getName()));
                                            // Here pagename comes from getPageName, while
                                            // imagename carries getName, the file name used inside
                                            // the page's asset folder.
                                            intent.putExtra("pagename", item.getPageName());
                                            intent.putExtra("bg", bgIndex);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            activity.startActivity(intent);
                                        }

                                        // An ad error leads to the same navigation, so a failed
                                        // interstitial does not swallow the tap.
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            Intent intent = new Intent(context, CatWscDetailsActivity.class);
                                            intent.putExtra("pageno", String.valueOf(item.getPageNo()));
                                            intent.putExtra("stickerno", String.valueOf(item.getPageNo()));
                                            intent.putExtra("imagename", String.valueOf(item.getName()));
                                            intent.putExtra("pagename", item.getPageName());
                                            intent.putExtra("bg", bgIndex);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            activity.startActivity(intent);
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
                                }
                                else
                                {
                                    // The StartApp listener opens the screen from both adHidden
                                    // and adNotDisplayed, so the tap reaches the details whether
                                    // or not this ad appears.
                                    startAppAd.showAd(new AdDisplayListener() {
                                        @Override
                                        public void adHidden(com.startapp.sdk.adsbase.Ad ad) {
                                            Intent intent = new Intent(context, CatWscDetailsActivity.class);
                                            intent.putExtra("pageno", String.valueOf(item.getPageNo()));
                                            intent.putExtra("stickerno", String.valueOf(item.getPageNo()));
                                            intent.putExtra("imagename", String.valueOf(item.getName()));
                                            intent.putExtra("pagename", item.getPageName());
                                            intent.putExtra("bg", bgIndex);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            activity.startActivity(intent);
                                        }

                                        @Override
                                        public void adDisplayed(com.startapp.sdk.adsbase.Ad ad) {

                                        }

                                        @Override
                                        public void adClicked(com.startapp.sdk.adsbase.Ad ad) {

                                        }

                                        @Override
                                        public void adNotDisplayed(com.startapp.sdk.adsbase.Ad ad) {
                                            Intent intent = new Intent(context, CatWscDetailsActivity.class);
                                            intent.putExtra("pageno", String.valueOf(item.getPageNo()));
                                            intent.putExtra("stickerno", String.valueOf(item.getPageNo()));
                                            intent.putExtra("imagename", String.valueOf(item.getName()));
                                            intent.putExtra("pagename", item.getPageName());
                                            intent.putExtra("bg", bgIndex);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            activity.startActivity(intent);
                                        }
                                    });
                                }
                            }
                        },100);



                    }
                    else {
                        // The direct path resets the click count to 0
                        // before navigating.
                        AdClickCounter.setClickCount(context,0);
                        // The direct open sends the same five extras as every ad path: pageno,
                        // stickerno, imagename, pagename and bg.
                        Intent intent = new Intent(context, CatWscDetailsActivity.class);
                        intent.putExtra("pageno", String.valueOf(item.getPageNo()));
                        intent.putExtra("stickerno", String.valueOf(item.getPageNo()));
                        intent.putExtra("imagename", String.valueOf(item.getName()));
                        intent.putExtra("pagename", item.getPageName());
                        intent.putExtra("bg", bgIndex);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }

                }
            });

            // Text taps follow the same ad rule and send the same extras.
            holder.messageTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The count is read and written through the same AdClickCounter calls as the
                    // icon listener, so icon and text taps feed one count.
                    AdClickCounter.setClickCount(context, AdClickCounter.getClickCount(context) + 1);
                    // The gate is checked first and && stops there when it refuses; a refusal or
                    // an odd count sends the tap down the direct path, which resets the count.
                    if (AdGate.shouldShowAd(context) && AdClickCounter.getClickCount(context) % 2 == 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // Same order as the icon tap: the preloaded interstitial first,
                                // the StartApp ad only when it is not ready.
                                if (app.isPreloadedAdReady())
                                {
                                    app.showPreloadedAd(new InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {

                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            // Navigation waits for the interstitial to be
                                            // dismissed, as on the icon path.
                                            Intent intent = new Intent(context, CatWscDetailsActivity.class);
                                            intent.putExtra("pageno", String.valueOf(item.getPageNo()));
                                            intent.putExtra("stickerno", String.valueOf(item.getPageNo()));
                                            intent.putExtra("imagename", String.valueOf(item.getName()));
                                            intent.putExtra("pagename", item.getPageName());
                                            intent.putExtra("bg", bgIndex);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            activity.startActivity(intent);
                                        }

                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            // An interstitial error still opens the screen, so the
                                            // text tap is never lost to a failed ad.
                                            Intent intent = new Intent(context, CatWscDetailsActivity.class);
                                            intent.putExtra("pageno", String.valueOf(item.getPageNo()));
                                            intent.putExtra("stickerno", String.valueOf(item.getPageNo()));
                                            intent.putExtra("imagename", String.valueOf(item.getName()));
                                            intent.putExtra("pagename", item.getPageName());
                                            intent.putExtra("bg", bgIndex);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            activity.startActivity(intent);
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
                                }
                                else
                                {
                                    // Both StartApp outcomes that end the ad, hidden or not
                                    // displayed, open the details screen.
                                    startAppAd.showAd(new AdDisplayListener() {
                                        @Override
                                        public void adHidden(com.startapp.sdk.adsbase.Ad ad) {
                                            Intent intent = new Intent(context, CatWscDetailsActivity.class);
                                            intent.putExtra("pageno", String.valueOf(item.getPageNo()));
                                            intent.putExtra("stickerno", String.valueOf(item.getPageNo()));
                                            intent.putExtra("imagename", String.valueOf(item.getName()));
                                            intent.putExtra("pagename", item.getPageName());
                                            intent.putExtra("bg", bgIndex);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            activity.startActivity(intent);
                                        }

                                        @Override
                                        public void adDisplayed(com.startapp.sdk.adsbase.Ad ad) {

                                        }

                                        @Override
                                        public void adClicked(com.startapp.sdk.adsbase.Ad ad) {

                                        }

                                        @Override
                                        public void adNotDisplayed(com.startapp.sdk.adsbase.Ad ad) {
                                            Intent intent = new Intent(context, CatWscDetailsActivity.class);
                                            intent.putExtra("pageno", String.valueOf(item.getPageNo()));
                                            intent.putExtra("stickerno", String.valueOf(item.getPageNo()));
                                            intent.putExtra("imagename", String.valueOf(item.getName()));
                                            intent.putExtra("pagename", item.getPageName());
                                            intent.putExtra("bg", bgIndex);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            activity.startActivity(intent);
                                        }
                                    });
                                }
                            }
                        },100);


                    }
                    else {
                        // The reset to 0 happens before the intent is built, on both a gate
                        // refusal and an odd count.
                        AdClickCounter.setClickCount(context,0);
                        Intent intent = new Intent(context, CatWscDetailsActivity.class);
                        intent.putExtra("pageno", String.valueOf(item.getPageNo()));
                        intent.putExtra("stickerno", String.valueOf(item.getPageNo()));
                        intent.putExtra("imagename", String.valueOf(item.getName()));
                        intent.putExtra("pagename", item.getPageName());
                        intent.putExtra("bg", bgIndex);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }

                }
            });

        }
    }

    @Override
    public StickerCardAdapter.StickerCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView;
        // The layout is inflated without attaching it to the parent, because RecyclerView attaches
        // the returned holder's view itself.
        layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_wsccard_layout, parent, false);
        return new StickerCardAdapter.StickerCardHolder(layoutView);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever it moves in the list.
        return position;
    }

    /**
     * Resolves the three views once when a card is inflated, so each bind reuses them instead of
     * searching the layout again.
     */
    public class StickerCardHolder extends RecyclerView.ViewHolder {

        TextView messageTextView;
        ImageView userIconImage;
        ImageView backImage;

        StickerCardHolder(View itemView) {
            super(itemView);
            messageTextView = (TextView) itemView.findViewById(R.id.messageTextView);
            userIconImage = (ImageView) itemView.findViewById(R.id.userIconImageView);
            // backImageView2 is the view that onBindViewHolder fills with the bare bitmap, next to
            // the drawable in userIconImageView.
            backImage = (ImageView) itemView.findViewById(R.id.backImageView2);

        }
    }
}
