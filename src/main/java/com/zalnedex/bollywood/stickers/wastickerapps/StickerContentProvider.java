/*
 * Answers WhatsApp's queries for pack metadata and sticker lists, and opens sticker and tray image
 * files, all built from StickerPackParser's packs. onCreate registers four URI shapes with the
 * UriMatcher, and query, getType and openAssetFile each branch on the code it returns. Packs are
 * looked up by identifier through StickerPackParser.findPack, so every request reads the same
 * cached list. Nothing is writable: the three write methods throw.
 */
package com.zalnedex.bollywood.stickers.wastickerapps;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Serves the sticker packs of assets/contents.json to WhatsApp, as its sticker content provider
 * contract asks: metadata[/identifier], stickers/identifier and stickers_asset/identifier/file.
 */
public class StickerContentProvider extends ContentProvider {
    /**
     * Path roots shared with StickerPackUris, which builds the stickers_asset URIs that
     * openAssetFile serves.
     */
    static final String METADATA = "metadata";
    static final String STICKERS = "stickers";
    static final String STICKERS_ASSET = "stickers_asset";

    /**
     * Match codes returned by matcher; a URI that fits none gives UriMatcher.NO_MATCH and reaches
     * the default branches.
     */
    private static final int ALL_PACKS = 1;
    private static final int ONE_PACK = 2;
    private static final int PACK_STICKERS = 3;
    private static final int ASSET_FILE = 4;

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public boolean onCreate() {
        String authority = StickerPackUris.AUTHORITY;
        matcher.addURI(authority, METADATA, ALL_PACKS);
        // The * wildcard matches exactly one path segment, so metadata/1 is ONE_PACK while
        // metadata/1/x matches nothing.
        matcher.addURI(authority, METADATA + "/*", ONE_PACK);
        matcher.addURI(authority, STICKERS + "/*", PACK_STICKERS);
        // Two wildcards: the pack identifier, then a file name inside that pack's asset folder.
        matcher.addURI(authority, STICKERS_ASSET + "/*/*", ASSET_FILE);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (matcher.match(uri)) {
            case ALL_PACKS:
                return packCursor(StickerPackParser.readPacks(getContext()));
            case ONE_PACK:
                StickerPack pack = StickerPackParser.findPack(getContext(), uri.getLastPathSegment());
                // An unknown identifier gives an empty cursor with the full column set rather than
                // an error.
                return packCursor(pack == null ? Collections.<StickerPack>emptyList() : Collections.singletonList(pack));
            case PACK_STICKERS:
                MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
                StickerPack stickerPack = StickerPackParser.findPack(getContext(), uri.getLastPathSegment());
                if (stickerPack != null) {
                    for (StickerPack.Sticker sticker : stickerPack.stickers) {
                        // Emojis go out as one comma-joined string, for example [a, b] becomes
                        // "a,b"; a sticker with no emojis gives an empty string.
                        cursor.addRow(new Object[]{sticker.imageFileName, TextUtils.join(",", sticker.emojis)});
                    }
                }
                return cursor;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /**
     * MatrixCursor pairs columns and values by position, so this column order must match the value
     * order in addRow below; booleans are sent as 1 or 0.
     */
    private static Cursor packCursor(List<StickerPack> packs) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_pack_identifier", "sticker_pack_name",
                "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "ios_app_download_link",
                "sticker_pack_publisher_email", "sticker_pack_publisher_website",
                "sticker_pack_privacy_policy_website", "sticker_pack_license_agreement_website",
                "image_data_version", "whatsapp_will_not_cache_stickers", "animated_sticker_pack"});
        for (StickerPack pack : packs) {
            cursor.addRow(new Object[]{pack.identifier, pack.name, pack.publisher, pack.trayImageFile,
                    pack.androidPlayStoreLink, pack.iosAppStoreLink, pack.publisherEmail, pack.publisherWebsite,
                    pack.privacyPolicyWebsite, pack.licenseAgreementWebsite, pack.imageDataVersion,
                    pack.avoidCache ? 1 : 0, pack.animatedStickerPack ? 1 : 0});
        }
        return cursor;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // The segments of stickers_asset/1/01.webp are [stickers_asset, 1, 01.webp], so index 1 is
        // the pack and index 2 the file.
        List<String> segments = uri.getPathSegments();
        if (matcher.match(uri) == ASSET_FILE) {
            StickerPack pack = StickerPackParser.findPack(getContext(), segments.get(1));
            String file = segments.get(2);
            // Only the tray image or a file listed among the pack's stickers is opened; any other
            // name, such as contents.json, falls through to FileNotFoundException.
            if (pack != null && (file.equals(pack.trayImageFile) || hasSticker(pack, file))) {
                try {
                    // openFd works only on assets stored uncompressed in the APK; its IOException
                    // is rethrown as FileNotFoundException because that is all openAssetFile may
                    // throw.
                    return getContext().getAssets().openFd(pack.identifier + "/" + file);
                } catch (IOException e) {
                    throw new FileNotFoundException(e.getMessage());
                }
            }
        }
        throw new FileNotFoundException("No sticker asset: " + uri);
    }

    private static boolean hasSticker(StickerPack pack, String file) {
        for (StickerPack.Sticker sticker : pack.stickers) {
            if (sticker.imageFileName.equals(file)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getType(Uri uri) {
        switch (matcher.match(uri)) {
            case ALL_PACKS:
                // dir for the list of all packs, item for a single pack; a pack's stickers are a
                // list as well.
                return "vnd.android.cursor.dir/vnd." + StickerPackUris.AUTHORITY + "." + METADATA;
            case ONE_PACK:
                return "vnd.android.cursor.item/vnd." + StickerPackUris.AUTHORITY + "." + METADATA;
            case PACK_STICKERS:
                return "vnd.android.cursor.dir/vnd." + StickerPackUris.AUTHORITY + "." + STICKERS;
            case ASSET_FILE:
                // Only a .png suffix gives image/png; every other name, such as 01.webp or a name
                // without a suffix, is reported as image/webp.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
