package com.zalnedex.bollywood.stickers.wastickerapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AudienceNetworkAds;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

import prefs.AdClickCounter;

/** Jobs 1-7: browse categories and stickers, share, and the ad cadence and slots. */
public class StickerBrowseTest extends AppFlow {

    /**
     * String.valueOf turns a null title into the text "null", so a missing title fails the
     * equality check instead of throwing.
     */
    private static String title(Activity activity) {
        return String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    /**
     * The casts expect the image view to hold a BitmapDrawable. Any other drawable throws
     * ClassCastException, and an empty view throws NullPointerException rather than failing an
     * assert.
     */
    private static Bitmap shownImage(CatWscDetailsActivity screen) {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.stickerimage)).getDrawable()).getBitmap();
    }

    /**
     * Position is the row index in the home list: 0 is "Filmy Dialogues" and 1 is "Dance Moves",
     * as the first test checks.
     */
    private StickerDetailsActivity openCategory(int position) throws Exception {
        Activity home = launch();
        tap(home, R.id.sticker_recycler, position, R.id.userIconImageView);
        return follow(home, StickerDetailsActivity.class);
    }

    @Test
    public void launchListsBothCategories() throws Exception {
        Activity home = launch();
        assertTrue(home instanceof StickerListActivity);
        assertEquals("Sticker Images", title(home));
        RecyclerView list = home.findViewById(R.id.sticker_recycler);
        // getChildCount counts only the row views that are laid out, so this checks that both
        // category rows were bound on screen.
        assertEquals(2, list.getChildCount());
        assertEquals("Filmy Dialogues", ((TextView) list.getChildAt(0).findViewById(R.id.hashTagTextView)).getText());
        assertEquals("Dance Moves", ((TextView) list.getChildAt(1).findViewById(R.id.hashTagTextView)).getText());
        assertEquals(View.GONE, home.findViewById(R.id.add_pack_button).getVisibility());
    }

    @Test
    public void categoryTapOpensItsStickers() throws Exception {
        StickerDetailsActivity category = openCategory(1);
        assertEquals("Dance Moves", title(category));
        assertEquals(3, ((RecyclerView) category.findViewById(R.id.sticker_recycler)).getChildCount());
        // The stored page number is the row index plus one as a string: tapping row 1 gives "2".
        assertEquals("2", AdClickCounter.getPageNo(app));
    }

    @Test
    public void appShareSendsTextToItsAppOrToastsWhenMissing() throws Exception {
        StickerDetailsActivity category = openCategory(0);
        category.findViewById(R.id.imgShareWhatsAppBootom).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so the next read sees
        // only later starts.
        Intent sent = shadowOf(category).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Sticker Images App..."));

        // With activity checking on, starting an intent that no installed activity resolves throws
        // ActivityNotFoundException. The app is expected to report Instagram as missing with a
        // toast instead of starting it.
        shadowOf(app).checkActivities(true);
        category.findViewById(R.id.imgShareInstagramBootom).performClick();
        assertEquals("instagram have not been installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stickerTapShowsThatStickerAndMissingAssetTheLauncherIcon() throws Exception {
        StickerDetailsActivity category = openCategory(0);
        // In category 0, row 1 maps to page "1" and file "02.webp": the page comes from the
        // category and the file from the row index plus one.
        tap(category, R.id.sticker_recycler, 1, R.id.messageTextView);
        // peek leaves the intent queued, so follow can still take it afterwards.
        Intent opened = shadowOf(category).peekNextStartedActivity();
        assertEquals("1", opened.getStringExtra("pageno"));
        assertEquals("02.webp", opened.getStringExtra("imagename"));
        CatWscDetailsActivity sticker = follow(category, CatWscDetailsActivity.class);
        assertEquals("Filmy Dialogues", title(sticker));
        // A decoded asset bitmap has no resource id, so this proves the sticker did not fall back
        // to the launcher icon.
        assertNotEquals(R.mipmap.ic_launcher, shadowOf(shownImage(sticker)).getCreatedFromResId());

        // Same intent with the file name swapped for one the assets do not hold, which should make
        // the screen show the launcher icon.
        Intent missing = new Intent(opened).putExtra("imagename", "missing.webp");
        CatWscDetailsActivity fallback = open(CatWscDetailsActivity.class, missing);
        assertEquals(R.mipmap.ic_launcher, shadowOf(shownImage(fallback)).getCreatedFromResId());
    }

    @Test
    public void pictureShareSendsAFileProviderUriThatOpens() throws Exception {
        StickerDetailsActivity category = openCategory(0);
        tap(category, R.id.sticker_recycler, 0, R.id.userIconImageView);
        CatWscDetailsActivity sticker = follow(category, CatWscDetailsActivity.class);
        sticker.findViewById(R.id.imgShareFacebookBootom).performClick();
        Intent sent = shadowOf(sticker).getNextStartedActivity();
        assertEquals("com.facebook.katana", sent.getPackage());
        // Without the read-grant flag, the receiving app could not open the content URI.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri picture = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("ibabollywoodstickersforwhatsapp.provider", picture.getAuthority());
        // Opening the URI through the app's own resolver proves the provider serves it. A PNG file
        // starts with one non-ASCII byte followed by "PNG", so bytes 1 to 3 are compared.
        try (InputStream png = app.getContentResolver().openInputStream(picture)) {
            byte[] signature = new byte[4];
            assertEquals(4, png.read(signature));
            assertEquals("PNG", new String(signature, 1, 3, "US-ASCII"));
        }
    }

    @Test
    public void secondCountedTapGoesThroughTheInterstitialAndBackCounts() throws Exception {
        // From here on, interstitial and native loads succeed, so the preloaded ad can become
        // ready.
        AudienceNetworkAds.placeholderFill = true;
        Activity home = launch();
        tap(home, R.id.sticker_recycler, 0, R.id.userIconImageView);
        // The first tap shows no ad and leaves the count at 0. Going back then raises it to 1, so
        // the next tap is the counted second one.
        assertEquals(0, AdClickCounter.getClickCount(app));
        StickerDetailsActivity first = follow(home, StickerDetailsActivity.class);
        first.onBackPressed();
        assertTrue(first.isFinishing());
        assertEquals(1, AdClickCounter.getClickCount(app));

        // The second tap uses up the preloaded interstitial, so it is no longer ready, and the
        // count moves to 2.
        assertTrue(app.isPreloadedAdReady());
        tap(home, R.id.sticker_recycler, 0, R.id.userIconImageView);
        assertFalse(app.isPreloadedAdReady());
        assertEquals(2, AdClickCounter.getClickCount(app));
        StickerDetailsActivity category = follow(home, StickerDetailsActivity.class);

        for (int view : new int[] {R.id.userIconImageView, R.id.messageTextView}) {
            app.loadPreloadedAd();
            settle();
            // Setting the count back to 1 makes the next tap the counted one again. This checks
            // that both the image and the text view of a row go through the interstitial.
            AdClickCounter.setClickCount(app, 1);
            tap(category, R.id.sticker_recycler, 0, view);
            assertFalse(app.isPreloadedAdReady());
            follow(category, CatWscDetailsActivity.class);
        }
    }

    @Test
    public void failedBannerShowsStartAppAndFilledNativeAdIsShown() throws Exception {
        // Runs AsyncTask work on the calling thread, so the screens finish their background
        // loading before the asserts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent category = new Intent(app, StickerDetailsActivity.class).putExtra("pageno", "1");
        Intent sticker = new Intent(app, CatWscDetailsActivity.class).putExtra("pageno", "1").putExtra("imagename", "01.webp");
        Intent pack = new Intent(app, StickerNewwscPackDetailsActivity.class).putExtra("sticker_pack", StickerPackParser.findPack(app, "1"));
        // With no placeholder fill, each banner load answers "No fill". All four screens should
        // then hide the Audience Network banner and show the StartApp one.
        for (Activity screen : new Activity[] {launch(), open(StickerDetailsActivity.class, category),
                open(CatWscDetailsActivity.class, sticker), open(StickerNewwscPackDetailsActivity.class, pack)}) {
            assertEquals(View.GONE, screen.findViewById(R.id.fbad1).getVisibility());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.startAppBanner1).getVisibility());
        }

        // Only the home and category screens carry the native-ad group. Each screen is reopened
        // from its own intent with fill turned on, and fill is turned off again right after, so
        // later screens get no fill.
        for (Activity screen : new Activity[] {launch(), open(StickerDetailsActivity.class, category)}) {
            assertEquals(View.GONE, screen.findViewById(R.id.fbadgrp).getVisibility());
            AudienceNetworkAds.placeholderFill = true;
            screen = open(screen.getClass(), screen.getIntent());
            AudienceNetworkAds.placeholderFill = false;
            assertEquals(View.VISIBLE, screen.findViewById(R.id.fbad1).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.startAppBanner1).getVisibility());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.fbadgrp).getVisibility());
            TextView adTitle = screen.findViewById(R.id.native_ad_container).findViewById(R.id.native_ad_title);
            assertEquals("Placeholder advertiser", adTitle.getText());
            // The ad-choices container should hold the one options view added for the filled
            // native ad.
            assertEquals(1, ((android.view.ViewGroup) screen.findViewById(R.id.ad_choices_container)).getChildCount());
        }
    }
}
