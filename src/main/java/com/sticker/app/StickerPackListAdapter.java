/*
 * Binds each StickerPack to a row holder by setting its title, the visibility of its added mark
 * and a click callback, and by rebuilding a strip of square preview images decoded from assets.
 * imagesPerRow and imageSpacing are public fields that the list screen writes after measuring a
 * row. Until then imagesPerRow is 0 and rows show no previews. stickerPacks is read on every bind
 * and count, so the rows show whatever list it points at.
 */
package com.sticker.app;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evratra.sahi60pro.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The pack rows. Each row shows its pack's first imagesPerRow previews, imageSpacing apart; both
 * are set by the list screen once a row has been measured.
 */
public class StickerPackListAdapter extends RecyclerView.Adapter<StickerPackListItemViewHolder> {
    public interface OnPackClickListener {
        void onPackClick(StickerPack stickerPack);
    }

    public List<StickerPack> stickerPacks;
    public int imagesPerRow;
    public int imageSpacing;
    private final OnPackClickListener onPackClickListener;

    public StickerPackListAdapter(List<StickerPack> stickerPacks, OnPackClickListener onPackClickListener) {
        this.stickerPacks = stickerPacks;
        this.onPackClickListener = onPackClickListener;
    }

    @Override
    public StickerPackListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerPackListItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sticker_pack_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(StickerPackListItemViewHolder holder, int position) {
        StickerPack pack = stickerPacks.get(position);
        holder.titleView.setText(pack.name);
        holder.addedView.setVisibility(pack.isWhitelisted ? View.VISIBLE : View.GONE);
        // The lambda captures this position's pack, so a recycled holder gets a new listener on
        // each bind and never reports the pack it showed before.
        holder.itemView.setOnClickListener(v -> onPackClickListener.onPackClick(pack));

        LinearLayout row = holder.imageRowView;
        // Holders are recycled, so without clearing first a reused row would keep the previous
        // pack's images and append more.
        row.removeAllViews();
        int size = row.getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
        // Shows at most imagesPerRow previews, and fewer if the pack has fewer: with imagesPerRow
        // 3 a six-preview pack gets three and a two-preview pack gets two.
        for (int i = 0; i < Math.min(imagesPerRow, pack.previews.size()); i++) {
            ImageView image = new ImageView(row.getContext());
            try (InputStream in = row.getContext().getAssets().open(pack.previews.get(i))) {
                image.setImageDrawable(Drawable.createFromStream(in, null));
            } catch (IOException e) {
                // A preview path that is not an asset fails the bind with an unchecked exception.
                throw new IllegalStateException(e);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Spacing goes only between images, so n images take n*size + (n-1)*imageSpacing
            // pixels; three 88px images 12px apart take 288px.
            params.leftMargin = i == 0 ? 0 : imageSpacing;
            row.addView(image, params);
        }
    }

    @Override
    public int getItemCount() {
        return stickerPacks.size();
    }
}
