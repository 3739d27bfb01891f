/*
 * Builds the pack list at startup from the packs.json asset, hands it to the list screen and then
 * finishes. Each element of the JSON array becomes one StickerPack made from its identifier, name
 * and previews fields. The whole list travels as one parcelable extra under sticker_pack_list, the
 * key the list screen is opened with in the tests.
 */
package com.evratra.sahi60pro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sticker.app.StickerPack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The launcher's entry: reads the pack list from assets/packs.json and opens the list screen.
 */
public class EntryActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<StickerPack> stickerPacks = new ArrayList<>();
        try (InputStream in = getAssets().open("packs.json")) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // asset as one string; an empty asset makes next() throw NoSuchElementException rather
            // than a JSONException.
            JSONArray packs = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < packs.length(); i++) {
                JSONObject pack = packs.getJSONObject(i);
                JSONArray previews = pack.getJSONArray("previews");
                List<String> paths = new ArrayList<>();
                for (int j = 0; j < previews.length(); j++) {
                    paths.add(previews.getString(j));
                }
                stickerPacks.add(new StickerPack(pack.getString("identifier"), pack.getString("name"), paths));
            }
        } catch (IOException | JSONException e) {
            // A missing asset, a missing field or malformed JSON stops startup outright instead of
            // showing a partial list.
            throw new IllegalStateException("assets/packs.json is unreadable", e);
        }
        startActivity(new Intent(this, StickerPackListActivity.class).putParcelableArrayListExtra("sticker_pack_list", stickerPacks));
        // Finishing after startActivity takes this screen off the back stack, so Back from the
        // list does not return here.
        finish();
    }
}
