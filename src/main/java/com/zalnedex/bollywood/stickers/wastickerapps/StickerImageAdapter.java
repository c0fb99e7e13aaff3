/*
 * Turns a StickerPack into grid cells: the item count is the sticker count, and position n binds
 * the n-th sticker's stickers_asset URI. The image therefore comes through
 * StickerContentProvider.openAssetFile rather than straight from assets. Cell height and padding
 * come from the caller.
 */
package com.zalnedex.bollywood.stickers.wastickerapps;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The pack details grid: one square cell a sticker, its image read through the sticker content
 * provider, errorResource where it can't be shown.
 */
public class StickerImageAdapter extends RecyclerView.Adapter<StickerImageAdapter.StickerViewHolder> {
    private final LayoutInflater inflater;
    private final int errorResource;
    private final int cellSize;
    private final int cellPadding;
    private final StickerPack pack;

    public StickerImageAdapter(LayoutInflater inflater, int errorResource, int cellSize, int cellPadding, StickerPack pack) {
        this.inflater = inflater;
        this.errorResource = errorResource;
        this.cellSize = cellSize;
        this.cellPadding = cellPadding;
        this.pack = pack;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = (ImageView) inflater.inflate(R.layout.sticker_image_item, parent, false);
        // Only the height is forced; the width comes from the item layout and the grid's column
        // share.
        image.getLayoutParams().height = cellSize;
        image.setPadding(cellPadding, cellPadding, cellPadding, cellPadding);
        return new StickerViewHolder(image);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        // setImageURI decodes at once on the calling thread; when the provider or the decoder
        // fails, the drawable is left null, which the check below catches.
        holder.image.setImageURI(StickerPackUris.getStickerAssetUri(pack.identifier,
                pack.stickers.get(position).imageFileName));
        if (holder.image.getDrawable() == null) {
            holder.image.setImageResource(errorResource);
        }
    }

    @Override
    public int getItemCount() {
        return pack.stickers.size();
    }

    /**
     * Keeps the inflated ImageView so binding needs no findViewById.
     */
    static class StickerViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        StickerViewHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
