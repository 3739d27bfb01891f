package com.sticker.app;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evratra.sahi60pro.R;

/**
 * One pack row: its name, whether it is added, and the row of sticker previews.
 */
public class StickerPackListItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView addedView;
    public final LinearLayout imageRowView;

    public StickerPackListItemViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.sticker_pack_title);
        addedView = itemView.findViewById(R.id.sticker_pack_added);
        imageRowView = itemView.findViewById(R.id.sticker_pack_previews);
    }
}
