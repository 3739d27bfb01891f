/*
 * Starts the app the way the launcher does and follows it to the pack list. It checks the packs
 * read from packs.json and the list screen's title, then renders the window to target/screen.png.
 * The launch intent comes from the package manager instead of a named class, so the test follows
 * whichever activity the manifest marks as the launcher.
 */
package com.evratra.sahi60pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import com.sticker.app.StickerPack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The README's start command: the app started as the launcher starts it, followed to the pack list;
 * it prints the toolbar's title and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void launcherOpensThePackListOfTheDataFile() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evratra.sahi60pro");
        // setup() runs create, start and resume, so by the time get() returns the entry activity
        // has read its asset and asked for the next screen.
        Activity entry = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        // The system hands the extras on in a parcel.
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Rebuilding the intent from the parcel makes the extra unparcel through
        // StickerPack.CREATOR, so the field order in StickerPack's parcel code is tested here.
        Intent handedOn = Intent.CREATOR.createFromParcel(parcel);
        ArrayList<StickerPack> packs = handedOn.getParcelableArrayListExtra("sticker_pack_list");
        // The asset holds three packs, and the second one is checked field by field.
        assertEquals(3, packs.size());
        assertEquals("Emoji", packs.get(1).name);
        assertEquals("https://play.google.com/store/apps/details?id=com.stickerdev.emojistickers", packs.get(1).identifier);
        assertEquals(3, packs.get(1).previews.size());

        StickerPackListActivity list = Robolectric.buildActivity(StickerPackListActivity.class, handedOn).setup().get();
        // Runs any work that the list screen posted during setup before its toolbar and window are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        CharSequence title = list.getSupportActionBar().getTitle();
        assertEquals("Sticker Packs", title.toString());
        System.out.println("Title: " + title);

        View screen = list.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and the class's NATIVE graphics mode
        // makes draw() render real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // The quality argument has no effect on the lossless PNG format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
