package com.zalnedex.bollywood.stickers.wastickerapps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * Asks WhatsApp, through its sticker whitelist-check provider, whether a pack is already added.
 */
public class StickerFileLoader {
    static final String WHATSAPP = "com.whatsapp";
    static final String WHATSAPP_BUSINESS = "com.whatsapp.w4b";

    /**
     * True when WhatsApp or WhatsApp Business reports the pack as added; false where neither is
     * installed.
     */
    public static boolean isPackAdded(Context context, String identifier) {
        return isAdded(context, WHATSAPP, identifier) || isAdded(context, WHATSAPP_BUSINESS, identifier);
    }

    private static boolean isAdded(Context context, String whatsAppPackage, String identifier) {
        try {
            context.getPackageManager().getPackageInfo(whatsAppPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        Uri uri = new Uri.Builder().scheme("content").authority(whatsAppPackage + ".provider.sticker_whitelist_check")
                .appendPath("is_whitelisted").appendQueryParameter("authority", StickerPackUris.AUTHORITY)
                .appendQueryParameter("identifier", identifier).build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            return cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        }
    }
}
