/*
 * Feeds palette items into a RecyclerView, inflating each row from pixel3d_palette_item through
 * data binding with the click listener attached. setItems inserts the first list outright; later
 * lists are diffed against the current copy so only changed rows rebind. On binding, each row gets
 * a stroke darkened from its color, plus black or white number text and a check icon chosen for
 * contrast.
 */
package com.cyvotor.pablo.pixel3d;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.binding.ItemBinding;

import java.util.ArrayList;
import java.util.List;

public class PaletteAdapter extends RecyclerView.Adapter {

    private final OnPaletteClickListener listener;
    /**
     * An adapter-owned copy; it stays null until the first setItems, and getItemCount treats null
     * as empty.
     */
    private List<Pixel3dPaletteItem> items;

    private final static String TAG = "PaletteAdapter";

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPaletteViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only PaletteViewHolder instances.
        bindPaletteItem((PaletteViewHolder) holder, position);
    }

    public PaletteAdapter(OnPaletteClickListener listener) {
        this.listener = listener;
        // Stable ids come from each item's index, which lets RecyclerView keep views matched to
        // items across updates.
        setHasStableIds(true);
    }

    public void setItems(final List<Pixel3dPaletteItem> newItems) {
        Log.d(TAG, "setItems itemSize " + (newItems == null ? 0 : newItems.size()));
        // First call: copies the list and announces all rows as inserted at once.
        if (items == null) {
            items = new ArrayList<>();
            items.addAll(newItems);
            notifyItemRangeInserted(0, newItems.size());
        } else {
            final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return items.size();
                }

                @Override
                public int getNewListSize() {
                    return newItems.size();
                }

                @Override
                public boolean areItemsTheSame(int oldPos, int newPos) {
                    // Rows count as the same item when their indexes match; contents compare
                    // color, both counts, and the finished and selected flags.
                    return items.get(oldPos).getIndex() == newItems.get(newPos).getIndex();
                }

                @Override
                public boolean areContentsTheSame(int oldPos, int newPos) {
                    return items.get(oldPos).getColor() == newItems.get(newPos).getColor() &&
                            items.get(oldPos).getTotalCount() == newItems.get(newPos).getTotalCount() &&
                            items.get(oldPos).getRemainCount() == newItems.get(newPos).getRemainCount() &&
                            items.get(oldPos).isFinished() == newItems.get(newPos).isFinished() &&
                            items.get(oldPos).isSelected() == newItems.get(newPos).isSelected();
                }
            });
            // calculateDiff has already run against the old contents, so the copy is replaced only
            // afterward, and updates are dispatched once getItemCount reports the new size.
            items.clear();
            items.addAll(newItems);
            diffResult.dispatchUpdatesTo(this);
        }

    }

    public PaletteViewHolder createPaletteViewHolder(ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder");
        ItemBinding itemBinding = (ItemBinding) android.databinding.DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.pixel3d_palette_item, parent, false);
        // Every row shares the adapter's single listener, which is set once at inflation rather
        // than on each bind.
        itemBinding.setListener(listener);
        return new PaletteViewHolder(itemBinding);
    }

    public void bindPaletteItem(PaletteViewHolder viewHolder, int position) {
        Log.d(TAG, "onBindViewHolder " + position + " item exist " + (items.get(position) != null));
        viewHolder.binding.setItem(items.get(position));
        // Applies the new item immediately, so a recycled row shows the right data before the next
        // frame.
        viewHolder.binding.executePendingBindings();
        if (viewHolder.binding.getItem() != null) {
            viewHolder.updateSelectionState();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The item index doubles as the stable id, so indexes must be unique within a list.
        return items == null ? -1L : items.get(position).getIndex();
    }

    static class PaletteViewHolder extends RecyclerView.ViewHolder {
        final ItemBinding binding;

        public PaletteViewHolder(ItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            Log.d(TAG, "viewHolder, item index " + (binding.getItem() == null ? "null" : binding.getItem().getIndex()));
        }

        public void updateSelectionState() {
            int color = binding.getItem().getColor();
            GradientDrawable d = (GradientDrawable) binding.checkView.getBackground();
            // The stroke blends the color toward black: a channel of 255 becomes 239, and channels
            // of 131 or less become 0.
            d.setStroke(1, ColorUtils.blendColor(color, 25, 0, 0, 0));
            int contrastColor = ColorUtils.getContrastColor(color);
            binding.numberView.setTextColor(contrastColor);
            // The check icon follows the text contrast so it stays visible on both light and dark
            // swatches.
            if (contrastColor == Color.WHITE) {
                binding.thumbnailView.setImageResource(R.drawable.icon_color_done_white);
            } else {
                binding.thumbnailView.setImageResource(R.drawable.icon_color_done_black);
            }
        }

    }
}
