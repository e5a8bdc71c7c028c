/*
 * RecyclerView adapter for a weekly-best row. It shows one pixel item holder per position and a
 * "more" button at the last position, and it diffs list updates through PixelItemDiffCallback. A
 * tap on the button sends whatever section data was last given to setSectionData to the item click
 * listener, so that data should be set before the row is shown.
 */
package com.cyvotor.pablo.model;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.presentation.DiffListAdapter;
import com.cyvotor.pablo.presentation.category.WeeklyBestPixelItemViewHolder;
import com.cyvotor.pablo.presentation.collectiongroup.MoreButtonViewHolder;

import java.util.List;

public class PixelItemListAdapter extends DiffListAdapter<PixelItem, RecyclerView.ViewHolder> {

    /**
     * Maps each view kind to the int that getItemViewType returns and onCreateViewHolder checks.
     */
    private enum ViewType {
        PixelItem(0),
        MoreBtn(1);

        int value;

        public int getValue(){
            return value;
        }

        ViewType(int value){
            this.value = value;
        }
    }

    private ItemClickCallback pixelItemListener;
    ItemClickCallback<WeeklyBestItemsSectionViewData> itemClickListener;
    private com.bumptech.glide.RequestManager imageLoader;
    private GifBitmapLoader gifBitmapLoader;

    private WeeklyBestItemsSectionViewData sectionData;

    /**
     * Read only when the more button is tapped, so a later call changes what earlier-created
     * buttons report.
     */
    public void setSectionData(WeeklyBestItemsSectionViewData sectionData) {
        this.sectionData = sectionData;
    }

    public PixelItemListAdapter(ItemClickCallback pixelItemListener,
                                ItemClickCallback<WeeklyBestItemsSectionViewData> itemClickListener,
                                com.bumptech.glide.RequestManager imageLoader, GifBitmapLoader gifBitmapLoader) {
        this.pixelItemListener = pixelItemListener;
        this.imageLoader = imageLoader;
        this.gifBitmapLoader = gifBitmapLoader;
        this.itemClickListener = itemClickListener;
        // Stable ids make RecyclerView rely on getItemId, which is derived from each item's id
        // below.
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        if(viewType == ViewType.PixelItem.getValue()) {
            return WeeklyBestPixelItemViewHolder.create(parent, pixelItemListener, gifBitmapLoader);
        } else {
            MoreButtonViewHolder moreButtonViewHolder = MoreButtonViewHolder.create(parent);
            // The listener is attached once, when the holder is created, and reads sectionData at
            // click time rather than capturing its value now.
            moreButtonViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(sectionData);
                }
            });
            return moreButtonViewHolder;
        }

    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        // Only pixel item holders are bound, because the more button shows no per-item data.
        if(holder instanceof WeeklyBestPixelItemViewHolder)
            ((WeeklyBestPixelItemViewHolder) holder).bind(imageLoader, getItem(position), position);

    }

    @Override
    public int getItemViewType(int position) {
        // the last position holds the "more" button
        if(position == getItemCount()-1){
            // With a count of 5, positions 0 to 3 are pixel items and position 4 is the button.
            // With a count of 1, the only position is the button.
            return ViewType.MoreBtn.getValue();
        }

        return ViewType.PixelItem.getValue();
    }

    @Override
    public long getItemId(int position) {
        PixelItem pixelItem = getItem(position);
        if (pixelItem.getItemId() != null) {
            return pixelItem.getItemId().hashCode();
        }
        return RecyclerView.NO_ID;
    }

    @Override
    protected DiffUtil.Callback calculateDiff(List<PixelItem> oldList, List<PixelItem> newList) {
        return new PixelItemDiffCallback(oldList, newList);
    }

}
