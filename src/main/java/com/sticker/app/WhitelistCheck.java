package com.sticker.app;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Asks the messaging app whether a sticker pack is already added to it.
 */
public class WhitelistCheck {
    /**
     * True when the messaging app's sticker whitelist provider reports the pack with this
     * identifier as added; false when it says no or gives no answer.
     */
    public static boolean isWhitelisted(Context context, String identifier) {
        Uri uri = new Uri.Builder().scheme("content").authority("com.whatsapp.provider.sticker_whitelist_check")
                .appendPath("is_whitelisted").appendQueryParameter("identifier", identifier).build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            return cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        }
    }
}
