/*
 * Checks app rules through Robolectric, starting screens as the launcher or an Intent would and
 * running the main looper with settle. Covered are ad pacing on back press, the replacement of a
 * failed interstitial, closing after the ad, the launcher clearing the stored page, grid columns,
 * WhatsApp's added-pack answer and the provider's file rule. placeholderFill turns ad fill on
 * within a test.
 */
package com.zalnedex.bollywood.stickers.wastickerapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AudienceNetworkAds;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileNotFoundException;

import prefs.AdClickCounter;

/** The rules that the jobs rest on. */
public class RulesTest extends AppFlow {

    @Test
    public void backPressWaitsForAnAdOnlyAtAnEvenCount() {
        // The count is 1 before the press, so the press makes it 2, which is even; the screen
        // waits for an ad and finishes only once settle runs the delayed close.
        Intent sticker = new Intent(app, CatWscDetailsActivity.class).putExtra("pageno", "1").putExtra("imagename", "01.webp");
        AdClickCounter.setClickCount(app, 1);
        CatWscDetailsActivity screen = open(CatWscDetailsActivity.class, sticker);
        screen.onBackPressed();
        assertEquals(2, AdClickCounter.getClickCount(app));
        assertFalse(screen.isFinishing());
        settle();
        assertTrue(screen.isFinishing());

        // The count is now 2, so the press makes it 3, which is odd, and the screen finishes at
        // once.
        screen = open(CatWscDetailsActivity.class, sticker);
        screen.onBackPressed();
        assertEquals(3, AdClickCounter.getClickCount(app));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failedInterstitialIsReplaced() {
        // With placeholderFill still false this load fails, and onError clears
        // preloadedInterstitialAd, which lets the next loadPreloadedAd start a new load.
        app.loadPreloadedAd();
        settle();
        assertFalse(app.isPreloadedAdReady());
        AudienceNetworkAds.placeholderFill = true;
        app.loadPreloadedAd();
        settle();
        assertTrue(app.isPreloadedAdReady());
    }

    @Test
    public void backPressWithTheInterstitialReadyClosesTheScreenWhenItIsDismissed() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AudienceNetworkAds.placeholderFill = true;
        Intent[] screens = {
                new Intent(app, CatWscDetailsActivity.class).putExtra("pageno", "1").putExtra("imagename", "01.webp"),
                new Intent(app, StickerDetailsActivity.class).putExtra("pageno", "1"),
                new Intent(app, StickerNewwscPackDetailsActivity.class).putExtra("sticker_pack", StickerPackParser.findPack(app, "1"))};
        for (Intent intent : screens) {
            Activity screen = open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            // Setting 1 each round makes the press bring the count to 2, an ad turn, whatever
            // earlier rounds left.
            AdClickCounter.setClickCount(app, 1);
            assertTrue(app.isPreloadedAdReady());
            screen.onBackPressed();
            settle();
            // Once shown, the ad no longer counts as ready, and the screen must be finishing after
            // settle has run the ad callbacks.
            assertFalse(app.isPreloadedAdReady());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void launcherClearsTheStoredPage() throws Exception {
        Activity home = launch();
        tap(home, R.id.sticker_recycler, 0, R.id.userIconImageView);
        follow(home, StickerDetailsActivity.class);
        assertEquals("Filmy Dialogues", AdClickCounter.getPageName(app));
        // A second launch must clear both stored values.
        launch();
        assertNull(AdClickCounter.getPageNo(app));
        assertNull(AdClickCounter.getPageName(app));
    }

    @Test
    @Config(qualifiers = "w100dp-h320dp")
    public void columnsFitTheListWidthAndDividerShowsOnceScrolled() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        StickerNewwscPackDetailsActivity details = StickerPackTest.openPackDetails("1");
        RecyclerView list = details.findViewById(R.id.sticker_list);
        int cell = details.getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size);
        assertEquals(list.getWidth() / cell, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        View divider = details.findViewById(R.id.divider);
        assertEquals(View.INVISIBLE, divider.getVisibility());
        list.scrollBy(0, 40);
        settle();
        assertEquals(View.VISIBLE, divider.getVisibility());
    }

    @Test
    public void whatsAppAnswersWhetherThePackIsAdded() {
        assertFalse(StickerFileLoader.isPackAdded(app, "1"));
        // An installed WhatsApp that has not marked the pack still answers false; only the mark
        // made by the business app turns the answer true, and only for pack 1.
        StickerPackTest.installWhatsApp("com.whatsapp");
        assertFalse(StickerFileLoader.isPackAdded(app, "1"));
        StickerPackTest.installWhatsApp("com.whatsapp.w4b").markAdded(StickerPackUris.AUTHORITY, "1");
        assertTrue(StickerFileLoader.isPackAdded(app, "1"));
        assertFalse(StickerFileLoader.isPackAdded(app, "2"));
    }

    @Test
    public void providerServesOnlyThePacksFiles() throws Exception {
        // contents.json is neither pack 1's tray image nor one of its stickers, so openAssetFile
        // refuses it before touching the assets.
        Uri contents = Uri.parse("content://" + StickerPackUris.AUTHORITY + "/stickers_asset/1/contents.json");
        try {
            app.getContentResolver().openAssetFileDescriptor(contents, "r");
            throw new AssertionError("served a file outside the pack");
        } catch (FileNotFoundException expected) {
        }
        Uri unknownPack = Uri.parse("content://" + StickerPackUris.AUTHORITY + "/metadata/9");
        assertEquals(0, app.getContentResolver().query(unknownPack, null, null, null, null).getCount());
    }
}
