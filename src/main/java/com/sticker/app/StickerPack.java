/*
 * Holds one pack's identifier, display name, preview asset paths and added flag, and lets it pass
 * between screens as a Parcelable. writeToParcel and the private Parcel constructor must handle
 * the four fields in the same order, and CREATOR relies on that order to rebuild the pack.
 */
package com.sticker.app;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A sticker pack: identifier is its store link, previews are the asset paths of the stickers that
 * its row shows.
 */
public class StickerPack implements Parcelable {
    public final String identifier;
    public final String name;
    public final List<String> previews;
    /**
     * Not set by the constructor, so it starts false; it is set later from the messaging app's
     * answer and crosses a parcel as one byte.
     */
    public boolean isWhitelisted;

    public StickerPack(String identifier, String name, List<String> previews) {
        this.identifier = identifier;
        this.name = name;
        this.previews = previews;
    }

    private StickerPack(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        previews = in.createStringArrayList();
        // Any nonzero byte reads back as true, while writeToParcel writes only 0 or 1.
        isWhitelisted = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeStringList(previews);
        dest.writeByte((byte) (isWhitelisted ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };
}
