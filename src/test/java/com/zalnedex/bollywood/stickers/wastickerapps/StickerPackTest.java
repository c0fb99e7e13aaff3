/*
 * Tests for the pack screens: the pack details page, adding a pack to WhatsApp, and the pack info
 * page. Before each test, AsyncTask work is set to run inline so the pack checks finish while a
 * screen opens. installWhatsApp registers a WhatsApp package and the whitelist-check provider,
 * which lets a test mark a pack as already added. openPackDetails walks home, category and the
 * add-pack button. The add test then plays WhatsApp's part by reading the pack back from the app's
 * own sticker provider.
 */
package com.zalnedex.bollywood.stickers.wastickerapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.whatsapp.WhitelistCheckProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8-10: pack details, adding a pack to WhatsApp, pack info. */
public class StickerPackTest extends AppFlow {

    @Before
    public void runPackChecksInline() {
        // Runnable::run executes each submitted task immediately on the submitting thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** WhatsApp installed, with its whitelist-check provider stand-in. */
    static WhitelistCheckProvider installWhatsApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // The authority is the package name plus ".provider.sticker_whitelist_check", for example
        // "com.whatsapp.provider.sticker_whitelist_check". The returned instance is the one that
        // answers queries, so markAdded on it changes what the app sees.
        return Robolectric.setupContentProvider(WhitelistCheckProvider.class,
                packageName + ".provider.sticker_whitelist_check");
    }

    static StickerNewwscPackDetailsActivity openPackDetails(String identifier) throws Exception {
        Activity home = launch();
        // Identifiers are 1-based and rows are 0-based: "1" taps row 0 and "2" taps row 1. A
        // non-numeric identifier throws NumberFormatException.
        tap(home, R.id.sticker_recycler, Integer.parseInt(identifier) - 1, R.id.userIconImageView);
        StickerDetailsActivity category = follow(home, StickerDetailsActivity.class);
        category.findViewById(R.id.add_pack_button).performClick();
        return follow(category, StickerNewwscPackDetailsActivity.class);
    }

    private static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    @Test
    public void categoryControlOpensPackDetails() throws Exception {
        StickerNewwscPackDetailsActivity details = openPackDetails("1");
        assertEquals("Filmy Dialogues", text(details, R.id.pack_name));
        assertEquals("Sticker Images", text(details, R.id.author));
        // The expected size is the three file sizes added together, 4208 bytes. It is formatted by
        // the same Formatter call, so units and locale match.
        assertEquals(Formatter.formatShortFileSize(app, 2626 + 68 + 1514), text(details, R.id.pack_size));
        assertEquals("Sticker pack details", String.valueOf(details.getSupportActionBar().getTitle()));
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.sticker_list)).getChildCount());
        assertEquals(View.VISIBLE, details.findViewById(R.id.add_to_whatsapp_button).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.already_added_text).getVisibility());

        // Marks the key "<authority>/1" as added, so the whitelist query answers 1 and the
        // reopened screen swaps the button for the already-added text.
        installWhatsApp("com.whatsapp").markAdded(StickerPackUris.AUTHORITY, "1");
        details = openPackDetails("1");
        assertEquals(View.GONE, details.findViewById(R.id.add_to_whatsapp_button).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.already_added_text).getVisibility());
    }

    @Test
    public void addButtonHandsThePackToWhatsAppWhichReadsItFromTheProvider() throws Exception {
        StickerNewwscPackDetailsActivity details = openPackDetails("2");
        details.findViewById(R.id.add_to_whatsapp_button).performClick();
        // The pack is sent with startActivityForResult, so it is read from the for-result queue,
        // not the plain started-activity queue.
        Intent sent = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", sent.getAction());
        assertEquals("2", sent.getStringExtra("sticker_pack_id"));
        assertEquals("Dance Moves", sent.getStringExtra("sticker_pack_name"));
        // This test resolves the authority the way WhatsApp would, building content URIs from the
        // extra instead of a fixed constant.
        String authority = sent.getStringExtra("sticker_pack_authority");

        ContentResolver whatsApp = app.getContentResolver();
        Uri base = new Uri.Builder().scheme("content").authority(authority).build();
        try (Cursor pack = whatsApp.query(Uri.withAppendedPath(base, "metadata/2"), null, null, null, null)) {
            assertTrue(pack.moveToFirst());
            assertEquals("Dance Moves", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_name")));
            assertEquals("tray.png", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_icon")));
            assertEquals("stickers@example.com", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_publisher_email")));
        }
        try (Cursor stickers = whatsApp.query(Uri.withAppendedPath(base, "stickers/2"), null, null, null, null)) {
            assertEquals(3, stickers.getCount());
            assertTrue(stickers.moveToFirst());
            assertEquals("01.webp", stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
            assertEquals("💃", stickers.getString(stickers.getColumnIndexOrThrow("sticker_emoji")));
        }
        try (AssetFileDescriptor file = whatsApp.openAssetFileDescriptor(
                Uri.withAppendedPath(base, "stickers_asset/2/03.webp"), "r")) {
            assertEquals(1514, file.getLength());
        }

        // Activity checking is now on and no installed activity handles the enable-pack action, so
        // the button is expected to toast instead of starting it.
        shadowOf(app).checkActivities(true);
        details.findViewById(R.id.add_to_whatsapp_button).performClick();
        assertEquals("WhatsApp is not installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoItemOpensPackInfoWithWebsiteAndHidesEmptyRows() throws Exception {
        StickerNewwscPackDetailsActivity details = openPackDetails("1");
        shadowOf(details).clickMenuItem(R.id.action_info);
        StickerwscNewPackInfoActivity info = follow(details, StickerwscNewPackInfoActivity.class);
        // Index 0 of getCompoundDrawables is the left drawable, where the tray icon is expected.
        assertNotNull(((TextView) info.findViewById(R.id.tray_icon)).getCompoundDrawables()[0]);
        // The email row is expected to be hidden for pack 1, while the website row stays and opens
        // a view intent.
        assertEquals(View.GONE, info.findViewById(R.id.send_email).getVisibility());
        info.findViewById(R.id.view_webpage).performClick();
        Intent browser = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/stickers", browser.getDataString());
    }
}
