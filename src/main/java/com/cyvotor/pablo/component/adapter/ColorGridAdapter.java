/*
 * Shows the color groups of a PixelImage as two-color gradient swatches, one row per unique group
 * key, with the same selection and checked-state handling as the single-color adapter.
 * setPixelData derives each row's label, base color and accent color from the image and fills a
 * base-color-to-position map. findPosition, updateSelection, markChecked, markUnchecked and
 * clearChecked go through that map and call notifyItemChanged, and bindHolder reads the stored
 * state when the row is redrawn. entries is null until setPixelData runs, so that call must come
 * before the adapter is attached.
 */
package com.cyvotor.pablo.component.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.component.view.GradientViewHolder;
import com.cyvotor.pablo.model.IntValueHolder;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class ColorGridAdapter extends RecyclerView.Adapter implements SelectionListener {

    private ArrayList<ColorPairEntry> entries;
    private PixelImage pixelData;
    private ItemClickCallback<IntValueHolder> listener;
    /**
     * Keyed by each group's base color only; accent colors cannot be looked up here.
     */
    private HashMap<Integer, Integer> indexByColor = new HashMap<>();
    /**
     * 0 marks the first row as selected from the start; -1 means no row is selected.
     */
    private int selectedPosition = 0;
    private int previousPosition = 0;
    private HashMap<Integer, Boolean> checkedStates = new HashMap<>();

    private ArrayList<GradientViewHolder> holders = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GradientViewHolder) holder, position);
    }

    public ColorGridAdapter(ItemClickCallback<IntValueHolder> listener) {
        this.listener = listener;
    }

    protected GradientViewHolder createHolder(View view, ItemClickCallback listener) {
        return new GradientViewHolder(view, listener);
    }

    public void setPixelData(PixelImage pixelData) {
        this.pixelData = pixelData;
        this.entries = new ArrayList<>();
        indexByColor.clear();
        checkedStates.clear();
        // Each group key is a palette index. The base color is the color at that index, the accent
        // is the color at the index groupToIndex maps it to, and the label is the shifted group
        // index.
        for (Integer index : pixelData.getUniqueGroupKeys()) {
            int count = this.pixelData.getShiftedGroupIndexOf(index);

            entries.add(new ColorPairEntry("" + count, new IntValueHolder(pixelData.getColorAt(index)),
                    new IntValueHolder(pixelData.getColorAt(pixelData.getGroupToIndex().get(index)))));
            // Positions are stored as label minus one, while entries are appended in key iteration
            // order, so the two agree only when keys arrive in increasing shifted index starting
            // at 1. For example, labels 1, 2 and 3 must be the first, second and third entries
            // added.
            indexByColor.put(pixelData.getColorAt(index), count - 1);
        }
    }

    public GradientViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(), parent, false);
        return createHolder(view, listener);
    }

    public void bindHolder(GradientViewHolder holder, int position) {
        holder.getNumberView().setText(entries.get(position).getName());
        holder.bindGradient(entries.get(position).baseColor, entries.get(position).accentColor);

        // Both branches set the select icon, so a recycled holder never keeps one from another
        // row.
        if (selectedPosition != position) {
            holder.hideSelectIcon();
        } else if (selectedPosition == position) {
            holder.showSelectIcon();
        }

        // A position with no entry in checkedStates is drawn as not done.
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
        return indexByColor.get(value.getValue()) == null ? -1 : indexByColor.get(value.getValue());
    }

    @Override
    public void updateSelection(IntValueHolder selectedItem, IntValueHolder deselectedItem) {
        // An unknown selected color sets selectedPosition to -1 and refreshes nothing for it.
        if (indexByColor.get(selectedItem.getValue()) != null) {
            selectedPosition = indexByColor.get(selectedItem.getValue());
            notifyItemChanged(selectedPosition);
        } else {
            selectedPosition = -1;
        }

        // Without a known deselected color, the previously remembered previousPosition is
        // refreshed again.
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
        Set<Integer> keySet = checkedStates.keySet();
        for (int position : keySet) {
            // Only true flags are flipped and refreshed; overwriting existing keys during the loop
            // does not change the key set.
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
        return R.layout.pixel_easy_recyclerview_color_item;
    }

    class ColorPairEntry {
        private IntValueHolder baseColor;
        private IntValueHolder accentColor;
        private String name;

        public ColorPairEntry(String name, IntValueHolder baseColor, IntValueHolder accentColor) {
            this.name = name;
            this.baseColor = baseColor;
            this.accentColor = accentColor;
        }

        public String getName() {
            return name;
        }
    }
}
