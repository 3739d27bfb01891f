/*
 * Tests StickerPackListActivity under Robolectric by opening it with a parcelled list of in-memory
 * packs and then reading its public adapter, recyclerView, loadTask and adView fields directly.
 * The added-pack check runs as a background task, so tests that read isWhitelisted first wait on
 * loadTask and then idle the main looper to deliver its result. The dialog tests share confirm,
 * which accepts the latest dialog and returns the link of the activity that it starts.
 */
package com.evratra.sahi60pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.navigation.NavigationView;
import com.sticker.app.StickerPack;
import com.sticker.app.StickerPackListItemViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import whitelist.StickerWhitelistProvider;

@RunWith(RobolectricTestRunner.class)
public class StickerPackListActivityTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.stickerdev.";
    /**
     * JUnit builds a new test instance for each test, so one test's changes to these packs'
     * isWhitelisted never carry into the next. Six previews is more than any tested row shows, so
     * this pack tests the per-row cap.
     */
    private final StickerPack love = new StickerPack(STORE + "love", "Love", Collections.nCopies(6, "stickers/red.png"));
    /**
     * Two previews, fewer than the three that fit the default row, so its row shows both.
     */
    private final StickerPack food = new StickerPack(STORE + "foodstickers", "Food", Arrays.asList("stickers/blue.png", "stickers/red.png"));
    private ActivityController<StickerPackListActivity> controller;
    private StickerPackListActivity activity;

    private void open(StickerPack... packs) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerPackListActivity.class)
                .putParcelableArrayListExtra("sticker_pack_list", new ArrayList<>(Arrays.asList(packs)));
        // setup() takes the activity through create, start and resume, which also starts the
        // added-pack check.
        controller = Robolectric.buildActivity(StickerPackListActivity.class, intent).setup();
        activity = controller.get();
        // Idling runs the posted layout work, so the rows exist before row() looks them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void finishCheck() throws Exception {
        // get() blocks until the background check ends, and the idle after it lets the task's
        // main-thread completion run before the rows are read.
        activity.loadTask.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private StickerPackListItemViewHolder row(int position) {
        // Returns null for a position that has no laid-out holder.
        return (StickerPackListItemViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(position);
    }

    /** Checks the dialog's title, icon and message, confirms it with Ok, and answers the link that it opened. */
    private String confirm(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Download Sticker Packs", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(android.R.id.icon).getVisibility());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button click is handled through a posted message, so the looper is idled before the
        // test looks for the started activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened.getDataString();
    }

    @Test
    public void rowsShowNamePreviewsAndAddedMark() throws Exception {
        open(love, food);
        finishCheck();
        // 320dp less the row's padding leaves 288px: three 88px previews, 12px apart.
        StickerPackListItemViewHolder first = row(0);
        assertEquals("Love", first.titleView.getText().toString());
        assertEquals(3, first.imageRowView.getChildCount());
        // The gap between the first two images equals imageSpacing, because each image after the
        // first gets it as its left margin.
        assertEquals(12, first.imageRowView.getChildAt(1).getLeft() - first.imageRowView.getChildAt(0).getRight());
        assertEquals(View.GONE, first.addedView.getVisibility());
        // Food has only two previews, below the three that fit.
        assertEquals(2, row(1).imageRowView.getChildCount());
    }

    @Test
    public void previewsPerRowFollowTheRowWidth() {
        open(love);
        // A one-element array lets the anonymous observer increment a count that the test can
        // read.
        int[] changes = {0};
        activity.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Row widths are the list's less 32px of padding; the row is redrawn only when the count
        // changes, and at least one preview shows however narrow the row is.
        int[][] rowWidthCountSpacingChanges = {{500, 5, 15, 1}, {510, 5, 17, 1}, {1000, 5, 140, 1}, {100, 1, 12, 2}};
        // Each entry holds the row width, the preview count, the spacing and the running change
        // count. For example, 500px holds five 88px previews (440px) and leaves 60px for four gaps
        // of 15px, while 510px leaves 70px, which integer division cuts to 17. At 1000px the count
        // stays five and the extra width widens the gaps to 140px.
        for (int[] expected : rowWidthCountSpacingChanges) {
            // Adding the 32px of padding back turns the table's row width into the list width.
            activity.recyclerView.getLayoutParams().width = expected[0] + 32;
            activity.recyclerView.requestLayout();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(expected[1], activity.adapter.imagesPerRow);
            assertEquals(expected[2], activity.adapter.imageSpacing);
            // The count is cumulative: the first change comes from going from three previews to
            // five, and it reaches 2 only when the 100px row drops the count to one.
            assertEquals(expected[3], changes[0]);
            assertEquals(expected[1], row(0).imageRowView.getChildCount());
        }
    }

    @Test
    public void anEmptyListKeepsNoPreviewCount() {
        open();
        // Calls the sizing routine directly; with no rows in the list the count must stay 0, not
        // the minimum of one.
        activity.updateSpanCount();
        assertEquals(0, activity.adapter.imagesPerRow);
    }

    @Test
    public void tappingARowConfirmsBeforeOpeningItsStoreLink() {
        open(love, food);
        row(1).itemView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel dismisses the dialog without starting anything, and the second tap shows that a
        // fresh dialog appears each time.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        row(1).itemView.performClick();
        // For a row, the dialog's message is the pack's name.
        assertEquals(STORE + "foodstickers", confirm("Food"));
    }

    @Test
    public void drawerItemsConfirmTheirOwnStoreLink() {
        open(love);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ArrayList<View> toggle = new ArrayList<>();
        activity.findViewById(R.id.toolbar).findViewsWithText(toggle, "Open navigation drawer", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        toggle.get(0).performClick();
        // The drawer slides in as frames are drawn: each frame idles the looper and scrolls it on.
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        NavigationView navigation = activity.findViewById(R.id.nav_view);
        assertTrue(navigation.getMenu().performIdentifierAction(R.id.nav_republicday, 0));
        assertEquals(STORE + "republicday", confirm("Redirect to Play Store"));
        // performIdentifierAction reports whether the item was handled: republicday reports true
        // and cutecouple false, yet both open the confirm dialog with their own link.
        assertFalse(navigation.getMenu().performIdentifierAction(R.id.nav_cutecouple, 0));
        assertEquals(STORE + "cutecouple", confirm("Redirect to Play Store"));
    }

    @Test
    public void promoConfirmsTheDeveloperPage() {
        open(love);
        activity.findViewById(R.id.promo).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=StickerDev", confirm("Redirect to Play Store"));
    }

    @Test
    public void shareItemOffersTheDeveloperPageAsText() {
        open(love);
        // clickMenuItem sends the share item to the activity's options menu handler.
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share App via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Stickers Download link", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is compared exactly, including the space before the blank lines and the
        // trailing blank line.
        assertEquals("Download these Whatsapp Sticker app. From Below Link -\n\nhttps://play.google.com/store/apps/developer?id=StickerDev \n\n",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aRatedAdIsLoadedOnCreateAndEachResume() {
        controller = Robolectric.buildActivity(StickerPackListActivity.class, new Intent()
                .putParcelableArrayListExtra("sticker_pack_list", new ArrayList<>(Arrays.asList(love)))).create();
        AdRequest created = controller.get().adView.request;
        // The content rating travels as network extras keyed by the adapter class.
        assertEquals("T", created.networkExtras.get(AdMobAdapter.class).getString("max_ad_content_rating"));
        AdRequest resumed = controller.start().resume().get().adView.request;
        AdRequest resumedAgain = controller.pause().resume().get().adView.request;
        // Different objects show that each resume builds a new request instead of reusing the one
        // from create.
        assertNotSame(created, resumed);
        assertNotSame(resumed, resumedAgain);
        assertEquals("T", resumedAgain.networkExtras.get(AdMobAdapter.class).getString("max_ad_content_rating"));
    }

    @Test
    public void eachResumeAsksTheMessagingAppWhichPacksAreAdded() throws Exception {
        // Registers a provider under the authority that the added check queries, with only food's
        // identifier marked as added.
        Robolectric.setupContentProvider(StickerWhitelistProvider.class, StickerWhitelistProvider.AUTHORITY).added.add(food.identifier);
        open(love, food);
        finishCheck();
        assertFalse(love.isWhitelisted);
        assertTrue(food.isWhitelisted);
        assertEquals(View.GONE, row(0).addedView.getVisibility());
        assertEquals(View.VISIBLE, row(1).addedView.getVisibility());
    }

    @Test
    public void withoutTheMessagingAppNoPackIsAdded() throws Exception {
        // Starting from true shows that the check clears an old mark when nothing answers for the
        // messaging app.
        love.isWhitelisted = true;
        open(love);
        finishCheck();
        assertFalse(love.isWhitelisted);
        assertEquals(View.GONE, row(0).addedView.getVisibility());
    }

    @Test
    public void pauseCancelsARunningCheck() {
        PausedExecutorService background = new PausedExecutorService();
        // Background tasks wait on a paused executor, so the check has not run when pause()
        // cancels it; runAll then runs the queued work and the task must still report cancelled.
        ShadowPausedAsyncTask.overrideExecutor(background);
        open(love);
        controller.pause();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.loadTask.isCancelled());
        // A cancelled check leaves the adapter on the activity's own list.
        assertSame(activity.stickerPacks, activity.adapter.stickerPacks);
    }
}
