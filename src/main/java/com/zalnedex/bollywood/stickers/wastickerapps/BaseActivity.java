package com.zalnedex.bollywood.stickers.wastickerapps;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

/**
 * A screen that can hand a sticker pack to WhatsApp.
 */
public class BaseActivity extends BaseBackActivity {
    static final int ADD_PACK = 200;

    /**
     * Sends WhatsApp's enable-sticker-pack intent; WhatsApp then reads the pack from
     * StickerContentProvider.
     */
    protected void addPackToWhatsApp(String identifier, String stickerPackName) {
        Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", identifier);
        intent.putExtra("sticker_pack_authority", StickerPackUris.AUTHORITY);
        intent.putExtra("sticker_pack_name", stickerPackName);
        try {
            startActivityForResult(intent, ADD_PACK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
        }
    }
}
