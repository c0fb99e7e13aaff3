/*
 * Turns assets/contents.json into StickerPack objects on the first readPacks call and keeps that
 * list in a static field for the life of the process; findPack and StickerContentProvider both
 * read from it. Parsing also reads every sticker file once to record its byte size, so one missing
 * image fails the whole parse rather than a single pack.
 */
package com.zalnedex.bollywood.stickers.wastickerapps;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the sticker packs of assets/contents.json, in WhatsApp's sticker-pack format.
 */
public class StickerPackParser {
    /**
     * Null until the first readPacks; the synchronized lock on readPacks keeps two threads from
     * both parsing.
     */
    private static List<StickerPack> cachedPacks;

    /** The packs, parsed once: the assets do not change while the app runs. */
    public static synchronized List<StickerPack> readPacks(Context context) {
        if (cachedPacks == null) {
            cachedPacks = parse(context);
        }
        return cachedPacks;
    }

    private static List<StickerPack> parse(Context context) {
        try {
            // Any IO or JSON error, including a missing required key, becomes an
            // IllegalStateException below, so callers get either the full list or an exception.
            JSONObject contents = new JSONObject(new String(readAsset(context, "contents.json"), "UTF-8"));
            JSONArray packs = contents.getJSONArray("sticker_packs");
            List<StickerPack> result = new ArrayList<>();
            for (int i = 0; i < packs.length(); i++) {
                JSONObject pack = packs.getJSONObject(i);
                String identifier = pack.getString("identifier");
                JSONArray stickers = pack.getJSONArray("stickers");
                List<StickerPack.Sticker> stickerList = new ArrayList<>();
                for (int j = 0; j < stickers.length(); j++) {
                    JSONObject sticker = stickers.getJSONObject(j);
                    String file = sticker.getString("image_file");
                    JSONArray emojis = sticker.getJSONArray("emojis");
                    List<String> emojiList = new ArrayList<>();
                    for (int k = 0; k < emojis.length(); k++) {
                        emojiList.add(emojis.getString(k));
                    }
                    stickerList.add(new StickerPack.Sticker(file, emojiList,
                            readAsset(context, identifier + "/" + file).length));
                }
                // The getString keys (name, publisher, tray_image_file) are required. The opt keys
                // default to empty strings, image_data_version to "1" and the flags to false. The
                // two store links are read from the top level, so every pack gets the same ones.
                result.add(new StickerPack(identifier, pack.getString("name"), pack.getString("publisher"),
                        pack.getString("tray_image_file"), pack.optString("publisher_email"),
                        pack.optString("publisher_website"), pack.optString("privacy_policy_website"),
                        pack.optString("license_agreement_website"), pack.optString("image_data_version", "1"),
                        contents.optString("android_play_store_link"), contents.optString("ios_app_store_link"),
                        pack.optBoolean("avoid_cache"), pack.optBoolean("animated_sticker_pack"), stickerList));
            }
            return result;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("assets/contents.json cannot be read", e);
        }
    }

    /**
     * Exact, case-sensitive match on the identifier over the cached list; returns null when
     * nothing matches, including for a null identifier.
     */
    public static StickerPack findPack(Context context, String identifier) {
        for (StickerPack pack : readPacks(context)) {
            if (pack.identifier.equals(identifier)) {
                return pack;
            }
        }
        return null;
    }

    private static byte[] readAsset(Context context, String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 only at end of stream, and n may be less than the buffer size, so
            // only n bytes are copied each time.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
