/*
 * Shows a list of sticker packs that arrives in the launching intent, with a navigation drawer, a
 * banner ad and a share menu around it. Tapping a pack, a drawer item or the promo image goes
 * through openStoreLink or showDownloadDialog, which asks for confirmation before opening a link
 * in a viewer activity. Each onResume starts a PackLoaderTask that marks every pack's whitelist
 * flag off the main thread and then hands the list back to the shared adapter, and onPause cancels
 * that task. The adapter's images per row and spacing are resized from the measured width of the
 * first fully visible row after each layout pass.
 */
package com.evratra.sahi60pro;

import androidx.recyclerview.widget.DividerItemDecoration;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sticker.app.BaseActivity;
import com.sticker.app.StickerPack;
import com.sticker.app.StickerPackListAdapter;
import com.sticker.app.StickerPackListItemViewHolder;
import com.sticker.app.WhitelistCheck;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 初始化读取sticker包列表
 */
public class StickerPackListActivity extends BaseActivity {
    /**
     * Passes the pack's identifier as the dialog's link and its name as the message, so the
     * identifier is what gets parsed as a URI if the user confirms.
     */
    public final StickerPackListAdapter.OnPackClickListener packClickListener = stickerPack->{
        showDownloadDialog(stickerPack.identifier ,stickerPack.name);
    };

    /**
     * Builds and shows a two-button confirmation dialog; nothing is opened until the positive
     * button is pressed, and the dialog is bound to this activity as its context.
     */
    public final void showDownloadDialog(final String downloadLink, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(StickerPackListActivity.this);
        builder.setTitle("Download Sticker Packs");
        builder.setIcon(R.drawable.ic_play_store);
        builder.setMessage(message);
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                    // ACTION_VIEW with the parsed URI lets the system choose the handler, for
                    // example a browser or store app for an https link.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(downloadLink));
                    startActivity(i);
                }

            };
            builder.setPositiveButton("Ok", dialogClickListener);

            DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            // The cancel button only dismisses; no state in the activity changes.
            builder.setNegativeButton("Cancel", cancel);

            builder.create().show();
    }

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public StickerPackListAdapter adapter;
    /**
     * Replaced on every onResume and cancelled in onPause, so it refers to the latest loader run.
     */
    public PackLoaderTask loadTask;
    /**
     * Comes from the launching intent and is never reassigned afterwards; the same pack objects
     * get their whitelist flags updated by each loader run.
     */
    public ArrayList<StickerPack> stickerPacks;

    /**
     * Looked up again and sent a new ad request in onResume as well as in onCreate.
     */
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's home button to the drawer and supplies the open and close
        // strings used for accessibility.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // sync the drawer indicator with the current drawer state
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // A null tint list makes the drawer draw each menu icon in its own colours instead of one
        // uniform tint.
        navigationView.setItemIconTintList(null);
        // Each drawer entry maps one menu id to a fixed store page and shows the same confirmation
        // dialog. The drawer is not closed here after a choice.
        navigationView.setNavigationItemSelectedListener (new NavigationView.OnNavigationItemSelectedListener () {
            @Override
            public boolean onNavigationItemSelected (MenuItem item) {
                switch (item.getItemId ()) {
                    // Only this case returns true directly; every other matched case breaks out of
                    // the switch and reaches the return false below.
                    case R.id.nav_republicday:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.republicday", "Redirect to Play Store");
                        return true;
                    case R.id.nav_allgod:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.allgodstickers", "Redirect to Play Store");
                        break;
                    case R.id.nav_food:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.foodstickers", "Redirect to Play Store");
                        break;
                    case R.id.nav_strangerthings:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.strangerthings", "Redirect to Play Store");
                        break;
                    case R.id.nav_animal:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.animalstickers", "Redirect to Play Store");
                        break;
                    case R.id.nav_babystickers:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.babystickers", "Redirect to Play Store");
                        break;
                    case R.id.nav_bearsstickers:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.bears", "Redirect to Play Store");
                        break;
                    case R.id.nav_birthday:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.birthdaystickers", "Redirect to Play Store");
                        break;
                    case R.id.nav_bollydialogue:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.bollydialogue", "Redirect to Play Store");
                        break;
                    case R.id.nav_bollywood:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.bollywood", "Redirect to Play Store");
                        break;
                    case R.id.nav_catstickers:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.brokencat", "Redirect to Play Store");
                        break;
                    case R.id.nav_cars:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.cars", "Redirect to Play Store");
                        break;
                    case R.id.nav_cartoon:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.cartoonstickers", "Redirect to Play Store");
                        break;
                    case R.id.nav_dccomics:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.dccomics", "Redirect to Play Store");
                        break;
                    case R.id.nav_dogstickers:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.dogstickers", "Redirect to Play Store");
                        break;
                    case R.id.nav_emoji:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.emojistickers", "Redirect to Play Store");
                        break;
                    case R.id.nav_escobar:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.escobar", "Redirect to Play Store");
                        break;
                    case R.id.nav_festival:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.festivalstickers", "Redirect to Play Store");
                        break;
                    case R.id.nav_ganeshchaturthi:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.ganeshchaturthi", "Redirect to Play Store");
                        break;
                    case R.id.nav_gujrati:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.gujrati", "Redirect to Play Store");
                        break;
                    case R.id.nav_hanumanjayanti:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.hanumanjayanti", "Redirect to Play Store");
                        break;
                    case R.id.nav_indiancricketers:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.indiancricketers", "Redirect to Play Store");
                        break;
                    case R.id.nav_jaishreeram:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.jaishreeram", "Redirect to Play Store");
                        break;
                    case R.id.nav_kannada:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.kannadastickers", "Redirect to Play Store");
                        break;
                    case R.id.nav_love:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.love", "Redirect to Play Store");
                        break;
                    case R.id.nav_lovecouple:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.lovecouple", "Redirect to Play Store");
                        break;
                    case R.id.nav_mahashivratri:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.mahashivratri", "Redirect to Play Store");
                        break;
                    case R.id.nav_makarsankranti:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.makarsankranti", "Redirect to Play Store");
                        break;
                    case R.id.nav_marathi:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.marathistickers", "Redirect to Play Store");
                        break;
                    case R.id.nav_marvel:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.marvel", "Redirect to Play Store");
                        break;
                    case R.id.nav_meme:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.memestickers", "Redirect to Play Store");
                        break;
                    case R.id.nav_newstickers:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.newstickers", "Redirect to Play Store");
                        break;
                    case R.id.nav_pepe:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.pepestickers", "Redirect to Play Store");
                        break;
                    case R.id.nav_politician:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.politician", "Redirect to Play Store");
                        break;
                    case R.id.nav_rakhi:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.rakhi", "Redirect to Play Store");
                        break;
                    case R.id.nav_ramnavmi:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.ramnavmi", "Redirect to Play Store");
                        break;
                    case R.id.nav_roses:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.rose", "Redirect to Play Store");
                        break;
                    case R.id.nav_sad:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.sadstickers", "Redirect to Play Store");
                        break;
                    case R.id.nav_shiva:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.shiva", "Redirect to Play Store");
                        break;
                    case R.id.nav_sports:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.sportsstickers", "Redirect to Play Store");
                        break;
                    case R.id.nav_tamil:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.tamilstickers", "Redirect to Play Store");
                        break;
                    case R.id.nav_teddyday:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.teddyday", "Redirect to Play Store");
                        break;
                    case R.id.nav_valentine:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.valentinestickers", "Redirect to Play Store");
                        break;
                    case R.id.nav_wishes:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.wishes", "Redirect to Play Store");
                        break;
                    case R.id.nav_cutecouple:
                        openStoreLink (StickerPackListActivity.this, "https://play.google.com/store/apps/details?id=com.stickerdev.cutecouple", "Redirect to Play Store");
                        break;
                }
                // Returned for any id the switch does not handle and for every case that breaks.
                return false;
            }
        });

        // The promo image opens the same kind of confirmation dialog, pointed at a developer page
        // instead of one app.
        ImageView promo = findViewById(R.id.promo);
        promo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(StickerPackListActivity.this,"https://play.google.com/store/apps/developer?id=StickerDev","Redirect to Play Store");
            }
        });

        // Starts the ads SDK; the completion callback is empty, and the ad request below is issued
        // without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {}
        });
        // Network extras passed to the AdMob adapter cap the content rating of served ads at the
        // value set here; onResume builds the same bundle again.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "T");

        adView = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder ();
        builder.addNetworkExtrasBundle(AdMobAdapter.class,extras);
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);

        recyclerView = findViewById(R.id.sticker_pack_list);
        // Precondition: the starting intent must carry a parcelable list under this key, because
        // size() below and toArray in onResume dereference it without a null check.
        stickerPacks = getIntent().getParcelableArrayListExtra("sticker_pack_list");
        // The adapter receives the same list reference, and the click listener routes row taps to
        // showDownloadDialog.
        adapter = new StickerPackListAdapter(this.stickerPacks, this.packClickListener);
        recyclerView.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The divider takes the layout manager's vertical orientation, so lines are drawn between
        // stacked rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);

        // Fires after every layout pass of the view tree, which lets the row width be measured
        // once rows are actually laid out.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this::updateSpanCount);


        if (getSupportActionBar() != null) {
            // Picks the plural form of the title from the pack count, so a single pack and several
            // packs get different wording.
            getSupportActionBar().setTitle(getResources().getQuantityString(R.plurals.title_activity_sticker_packs_list, this.stickerPacks.size()));
        }
    }

    // fit as many preview images per row as the row width allows, up to five
    public final void updateSpanCount() {
        // The fixed pixel size of one preview image, used both to count how many fit and to work
        // out the gaps.
        int max_preview_size_ = getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        StickerPackListItemViewHolder first_holder_ = (StickerPackListItemViewHolder) recyclerView.findViewHolderForAdapterPosition(first);
        // Before the first layout, or with an empty list, no row is fully visible, so the method
        // gives up and waits for the next layout callback.
        if (first_holder_ == null) {
            return;
        }
        final int width = first_holder_.imageRowView.getMeasuredWidth();
        // Example with a 96 px preview size: a 300 px row gives 300 / 96 = 3 images; any row
        // narrower than one image is still forced to 1.
        int image_row_count = Math.max(width / max_preview_size_, 1);
        int max_image_count = 5;
        image_row_count = Math.min(max_image_count, image_row_count);
        // The spare width is spread over the gaps between images: 300 px with 3 images gives (300
        // - 288) / 2 = 6 px. With one image the divisor is clamped to 1, so there is no division
        // by zero.
        int image_row_spacing = (width - image_row_count * max_preview_size_) / Math.max(image_row_count - 1, 1);
        this.adapter.imageSpacing = image_row_spacing;
        // Spacing is always written, but a full rebind happens only when the count changes;
        // rebinding on every call would trigger a fresh layout and so call this method again each
        // time.
        if (this.adapter.imagesPerRow != image_row_count) {
            this.adapter.imagesPerRow = image_row_count;
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets each pack's whitelist flag off the main thread, then swaps the resulting list into the
     * activity's adapter on the main thread.
     */
    public static class PackLoaderTask extends AsyncTask<StickerPack, Void, List<StickerPack>> {

        /**
         * Held weakly so a running task does not keep a finished activity in memory; each step
         * checks it for null before use.
         */
        public final WeakReference<StickerPackListActivity> activityRef;

        public PackLoaderTask(StickerPackListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public List<StickerPack> doInBackground(StickerPack... stickerPacks) {
            // If the activity is already gone, the packs are returned unchanged and keep whatever
            // flag values they had.
            StickerPackListActivity activity = this.activityRef.get();
            if (activity != null) {
                for (StickerPack stickerPack : stickerPacks) {
                    stickerPack.isWhitelisted = WhitelistCheck.isWhitelisted(activity, stickerPack.identifier);
                }
            }
            // Arrays.asList wraps the same array that was passed in, so the adapter ends up with a
            // fixed-size list over the very same pack objects.
            return Arrays.asList(stickerPacks);
        }

        @Override
        public void onPostExecute(List<StickerPack> result) {
            // AsyncTask skips this step after cancel, so a task cancelled in onPause never touches
            // the adapter.
            StickerPackListActivity activity = this.activityRef.get();
            if (activity != null) {
                // Replaces the adapter's list with the checked packs and redraws all rows so any
                // change in the whitelist flag shows up.
                StickerPackListActivity.getAdapter(activity).stickerPacks = result;
                StickerPackListActivity.getAdapter(activity).notifyDataSetChanged();
            }
        }
    }
    /**
     * Gives the static nested task a way to reach the activity's adapter through the weakly held
     * activity.
     */
    public static StickerPackListAdapter getAdapter(StickerPackListActivity activity) {
        return activity.adapter;
    }
    /**
     * Forwards straight to showDownloadDialog, so every store link first asks for confirmation.
     */
    public static void openStoreLink(StickerPackListActivity activity, String link, String message) {
        activity.showDownloadDialog(link,message);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the share action from the menu resource on top of whatever the base class
        // contributes.
        getMenuInflater().inflate(R.menu.share, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled here; every item, including share, is still passed on to
        // the superclass below.
        if (item.getItemId() == R.id.share) {
            //Handle the click on the item
            try {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String subject = "Stickers Download link";
                // Plain text with a developer store link, sent as the message body of the share
                // intent.
                String body = "Download these Whatsapp Sticker app. From Below Link -" + "\n\n" + "https://play.google.com/store/apps/developer?id=StickerDev " + "" + "\n\n";

                sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                sendIntent.putExtra(Intent.EXTRA_TEXT, body);

                // A chooser lists every app that accepts plain-text ACTION_SEND, and the title is
                // shown above that list.
                startActivity(Intent.createChooser(sendIntent, "Share App via"));
            } catch (Exception e) {
            }
        }
        // The superclass result is returned even after share is handled, rather than true.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Cancelling with interruption stops a pending or running check, so a paused activity
        // never gets its adapter updated by an older run.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new task is needed on each resume because an AsyncTask instance can be executed only
        // once; the weak reference keeps it from holding this activity.
        loadTask = new PackLoaderTask(this);
        // A fresh array of the same pack objects is passed, so whitelist status is checked again
        // every time the screen comes back to the foreground.
        loadTask.execute(stickerPacks.toArray(new StickerPack[0]));
        // Repeats the onCreate ad setup: the same rating extras and a new request, so the banner
        // loads again on every resume.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "T");
        adView = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder ();
        builder.addNetworkExtrasBundle(AdMobAdapter.class,extras);
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);
    }
}
