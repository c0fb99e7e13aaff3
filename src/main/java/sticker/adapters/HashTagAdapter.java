/*
 * Binds a list of sticker items to cards that show each item's name and an icon decoded from the
 * app's assets, with the launcher icon used when the asset cannot be opened. The constructor
 * starts the application's ad loading before any row is bound. Each icon tap raises a click count
 * kept through AdClickCounter. When AdGate.shouldShowAd allows and the raised count is even, the
 * tap waits 100 ms and shows the application's preloaded interstitial, or a StartApp ad if that
 * one is not ready, and opens StickerDetailsActivity once the ad closes or fails. Any other tap
 * resets the count and opens the screen at once.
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
import com.zalnedex.bollywood.stickers.wastickerapps.R;
import com.zalnedex.bollywood.stickers.wastickerapps.StickerDetailsActivity;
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
 * Keeps the caller's list by reference, so later changes to that list reach the screen only after
 * the adapter is told to refresh.
 */
public class HashTagAdapter extends RecyclerView.Adapter<HashTagAdapter.HashTagHolder> {

    /**
     * Reassigned on every bind with the drawable just built, so it refers only to the most
     * recently bound row, not to any particular holder.
     */
    private BitmapImageDrawable lastDrawable;
    private Context context;
    private Activity activity;
    private List<StickerItem> items;
    /**
     * The single view type this adapter reports; getItemViewType returns it for every position, so
     * one card layout serves the whole list.
     */
    private int viewType = 1;
    /**
     * Public handle to the application object, which loads and shows the preloaded interstitial
     * that a tap tries first.
     */
    public WscApplication app;
    /**
     * StartApp ad used as the fallback when the preloaded interstitial is not ready; it is created
     * once per adapter and shared by every row.
     */
    private StartAppAd startAppAd;

    /**
     * The activity's application must be a WscApplication, or the cast throws ClassCastException.
     * Ad loading starts here, before the first bind, so that a later tap can find
     * isPreloadedAdReady true; the StartApp object is created between the interstitial load and
     * the preloaded-ad load.
     */
    public HashTagAdapter(Context context, List<StickerItem> items,Activity activity) {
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
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public void onBindViewHolder(HashTagAdapter.HashTagHolder holder, int position) {

        // This test always passes, because getItemViewType returns the very field it is compared
        // with.
        if (getItemViewType(position) == viewType) {
            final StickerItem item = items.get(position);
            holder.hashTagText.setText(item.getName());
            boolean fileExists = false;
            Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");

            Bitmap bitmap;
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = null;

            try {
                // The asset path is the page number, a slash and the icon name: page 3 with icon
                // "a.png" opens "3/a.png". If open throws, the exception is only logged and
                // fileExists stays false.
                inputStream = assetManager.open(item.getPageNo() + "/" + item.getIconName());
                fileExists = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The stream is closed only after decodeStream has read it; a failure to close is
            // logged, and the decoded bitmap is still shown.
            if (fileExists) {
                bitmap = BitmapFactory.decodeStream(inputStream);
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                lastDrawable = new BitmapImageDrawable(bitmap);
                holder.userIconImage.setImageDrawable(lastDrawable);

            } else {
                // A missing asset falls back to the launcher icon, so a recycled card never keeps
                // the previous row's image.
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                lastDrawable = new BitmapImageDrawable(bitmap);
                holder.userIconImage.setImageDrawable(lastDrawable);
            }

            // nextInt(6) yields 0 to 5, so bgIndex runs from 1 to 6. It is drawn once per bind, so
            // every tap on this card sends the same value until the row is bound again.
            final int bgIndex = new Random().nextInt(6) + 1;



            // The listener is replaced on each bind and captures item and bgIndex from this bind,
            // so a recycled card opens the item it now shows.
            holder.userIconImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The counter is raised before the parity test. A count of 1 opens directly,
                    // and 2 goes through the ad path if AdGate.shouldShowAd allows.
                    AdClickCounter.setClickCount(context, AdClickCounter.getClickCount(context) + 1);
                    // every second click shows an ad before opening the details, when ads are allowed
                    if (AdGate.shouldShowAd(context) && AdClickCounter.getClickCount(context) % 2 == 0) {
                        // A Handler built without a looper argument posts to the current thread's
                        // looper, here the UI thread that handled the click, so the ad is shown
                        // there 100 ms after the tap returns.
                        new Handler().postDelayed(new Runnable() {
                                                      @Override
                                                      public void run() {

                                                          // The application's preloaded interstitial is
                                                          // preferred; the StartApp ad is shown only when that
                                                          // one is not ready.
                                                          if (app.isPreloadedAdReady())
                                                          {
                                                              app.showPreloadedAd(new InterstitialAdListener() {
                                                                  @Override
                                                                  public void onInterstitialDisplayed(Ad ad) {

                                                                  }

                                                                  @Override
                                                                  public void onInterstitialDismissed(Ad ad) {
                                                                      // Navigation waits for the interstitial to be
                                                                      // dismissed, so the details screen opens only after
                                                                      // the user leaves the ad.
                                                                      Intent intent = new Intent(context, StickerDetailsActivity.class);
                                                                      intent.putExtra("pageno", String.valueOf(item.getPageNo()));
                                                                      intent.putExtra("pagename", item.getName());
                                                                      intent.putExtra("bg", bgIndex);
                                                                      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                      activity.startActivity(intent);
                                                                  }

                                                                  @Override
                                                                  public void onError(Ad ad, AdError adError) {
                                                                      // An ad error leads to the same navigation, so a
                                                                      // failed interstitial does not swallow the tap.
                                                                      Intent intent = new Intent(context, StickerDetailsActivity.class);
                                                                      intent.putExtra("pageno", String.valueOf(item.getPageNo()));
                                                                      intent.putExtra("pagename", item.getName());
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
                                                              // Both adHidden and adNotDisplayed open the screen,
                                                              // so the tap reaches the details whether or not the
                                                              // StartApp ad appears.
                                                              startAppAd.showAd(new AdDisplayListener() {
                                                                  @Override
                                                                  public void adHidden(com.startapp.sdk.adsbase.Ad ad) {
                                                                      Intent intent = new Intent(context, StickerDetailsActivity.class);
                                                                      intent.putExtra("pageno", String.valueOf(item.getPageNo()));
                                                                      intent.putExtra("pagename", item.getName());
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
                                                                      Intent intent = new Intent(context, StickerDetailsActivity.class);
                                                                      intent.putExtra("pageno", String.valueOf(item.getPageNo()));
                                                                      intent.putExtra("pagename", item.getName());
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
                        // The direct path resets the click count to 0, then
                        // opens the screen.
                        AdClickCounter.setClickCount(context,0);
                        // The extras are pageno as the page number in string form, pagename as the
                        // item name, and bg as the int from 1 to 6; each ad path sends the same
                        // three.
                        Intent intent = new Intent(context, StickerDetailsActivity.class);
                        intent.putExtra("pageno", String.valueOf(item.getPageNo()));
                        intent.putExtra("pagename", item.getName());
                        intent.putExtra("bg", bgIndex);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }

                }
            });



        }
    }

    @Override
    public HashTagAdapter.HashTagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView;
        // The layout is inflated without attaching it to the parent, because RecyclerView attaches
        // the returned holder's view itself.
        layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_wsclayout, parent, false);
        return new HashTagAdapter.HashTagHolder(layoutView);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever it moves in the list.
        return position;
    }

    /**
     * Looks up the text and image views once per inflated card, so each bind reuses them instead
     * of searching the layout again.
     */
    public class HashTagHolder extends RecyclerView.ViewHolder {

        TextView hashTagText;
        ImageView userIconImage;

        HashTagHolder(View itemView) {
            super(itemView);
            hashTagText = (TextView) itemView.findViewById(R.id.hashTagTextView);
            userIconImage = (ImageView) itemView.findViewById(R.id.userIconImageView);

        }
    }
}
