/*
 * Lists the palette colors of a PixelImage as numbered swatches and tracks one selected row and a
 * checked flag per row. setPixelData builds the entries and a color-to-position map. The
 * SelectionListener methods look up positions through that map, change the selection or checked
 * state, and ask RecyclerView to rebind only those rows, where bindHolder turns the state into
 * icons. entries stays null until setPixelData runs, so it must be called before the adapter is
 * attached.
 */
package com.cyvotor.pablo.component.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.component.view.ColorViewHolder;
import com.cyvotor.pablo.model.IntValueHolder;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class BaseColorAdapter extends RecyclerView.Adapter implements SelectionListener {

    protected ArrayList<ColorEntry> entries;
    protected PixelImage pixelData;
    protected ItemClickCallback<IntValueHolder> listener;
    /**
     * Maps a color value to its row; if two palette slots share a color, the later slot's row
     * wins.
     */
    protected HashMap<Integer, Integer> indexByColor = new HashMap<>();
    /**
     * Row that shows the select icon, with -1 meaning none; starting at 0 marks the first row as
     * selected before any updateSelection call.
     */
    protected int selectedPosition = 0;
    protected int previousPosition = 0;
    /**
     * Checked flag per row position; a missing key is drawn as unchecked.
     */
    protected HashMap<Integer, Boolean> checkedStates = new HashMap<>();

    protected ArrayList<ColorViewHolder> holders = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ColorViewHolder) holder, position);
    }

    public BaseColorAdapter(ItemClickCallback<IntValueHolder> listener) {
        this.listener = listener;
    }

    public void setPixelData(PixelImage pixelData) {
        this.pixelData = pixelData;
        this.entries = new ArrayList<>();
        indexByColor.clear();
        checkedStates.clear();
        // Palette index 0 is never listed, so row count = i - 1 and the label is i; with 5 colors,
        // rows 0 to 3 show labels 1 to 4.
        for (int i = 1, count = 0; i < pixelData.getColorCount(); i++, count++) {
            entries.add(new ColorEntry("" + i, new IntValueHolder(pixelData.getColorAt(i))));
            indexByColor.put(pixelData.getColorAt(i), count);
        }
    }

    public ColorViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(), parent, false);
        return createHolder(view, listener);
    }

    protected ColorViewHolder createHolder(View view, ItemClickCallback listener) {
        return new ColorViewHolder(view, listener);
    }

    public void bindHolder(ColorViewHolder holder, int position) {
        holder.getNumberView().setText(entries.get(position).getName());
        holder.bind(entries.get(position).color);

        // The else-if condition is always true when reached, so every bind sets the select icon
        // one way or the other and a recycled holder never keeps a stale one.
        if (selectedPosition != position) {
            holder.hideSelectIcon();
        } else if (selectedPosition == position) {
            holder.showSelectIcon();
        }

        if (checkedStates.get(position) != null && checkedStates.get(position)) {
            holder.showDoneState();
        } else {
            holder.hideDoneIcon();
        }
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public int findPosition(IntValueHolder value) {
        // Returns -1 for a color that is not in the current palette.
        return indexByColor.get(value.getValue()) == null ? -1 : indexByColor.get(value.getValue());
    }

    @Override
    public void updateSelection(IntValueHolder selectedItem, IntValueHolder deselectedItem) {
        // An unknown selected color clears the selection without refreshing any row for it.
        if (indexByColor.get(selectedItem.getValue()) != null) {
            selectedPosition = indexByColor.get(selectedItem.getValue());
            notifyItemChanged(selectedPosition);
        } else {
            selectedPosition = -1;
        }

        // When deselectedItem is null or unknown, previousPosition keeps its last value and that
        // row is refreshed again.
        if (deselectedItem != null && indexByColor.get(deselectedItem.getValue()) != null) {
            previousPosition = indexByColor.get(deselectedItem.getValue());
        }
        notifyItemChanged(previousPosition);
    }

    @Override
    public void markChecked(IntValueHolder item) {
        if (indexByColor.get(item.getValue()) == null) {
            return;
        }

        int position = indexByColor.get(item.getValue());
        checkedStates.put(position, true);
        notifyItemChanged(position);
    }

    @Override
    public void markUnchecked(IntValueHolder item) {
        if (indexByColor.get(item.getValue()) == null) {
            return;
        }

        int position = indexByColor.get(item.getValue());
        checkedStates.put(position, false);
        notifyItemChanged(position);
    }

    @Override
    public void clearChecked() {
        // Only rows currently true are reset and refreshed; put on an existing key leaves the key
        // set unchanged, so writing during the iteration is allowed.
        Set<Integer> keySet = checkedStates.keySet();
        for (int position : keySet) {
            if (checkedStates.get(position)) {
                checkedStates.put(position, false);
                notifyItemChanged(position);
            }
        }
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    protected int getLayoutRes() {
        return R.layout.pixel_recyclerview_color_item;
    }

    class ColorEntry {
        private IntValueHolder color;
        private String name;

        public ColorEntry(String name, IntValueHolder color) {
            this.name = name;
            this.color = color;
        }

        public String getName() {
            return name;
        }

    }
}
