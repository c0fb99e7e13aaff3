/*
 * Builds the stickers_asset URIs that StickerContentProvider.openAssetFile accepts; AUTHORITY is
 * also the value the enable-pack intent and the whitelist check send.
 */
package com.zalnedex.bollywood.stickers.wastickerapps;

import android.net.Uri;

/**
 * Content URIs of StickerContentProvider, the app's sticker provider that WhatsApp reads.
 */
public class StickerPackUris {
    public static final String AUTHORITY = "com.zalnedex.bollywood.stickers.wastickerapps.stickercontentprovider";

    /**
     * The tray icon is served through the same stickers_asset path as a sticker.
     */
    public static Uri getTrayIconUri(String identifier, String trayImageFile) {
        return getStickerAssetUri(identifier, trayImageFile);
    }

    public static Uri getStickerAssetUri(String identifier, String fileName) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY)
                .appendPath(StickerContentProvider.STICKERS_ASSET).appendPath(identifier).appendPath(fileName).build();
    }
}
