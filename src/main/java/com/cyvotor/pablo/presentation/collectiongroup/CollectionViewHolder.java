/*
 * Row view for one collection: a coloured rounded card with a background or icon image, a title,
 * an item count and a horizontal strip of up to three item thumbnails. create inflates the row and
 * stores the callbacks and Glide manager, and the constructor fixes the card's size from the
 * screen width. bind fills the views and builds the thumbnail adapter once per holder, reusing it
 * when the holder is recycled. Thumbnail taps go through onPixelItemClicked, which pairs the item
 * with its collection, and taps on the card go to collectionClickListener.
 */
package com.cyvotor.pablo.presentation.collectiongroup;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.MainVH.BaseItemVH;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.analytics.SelectedItemHolder;
import com.cyvotor.pablo.api.collection.Collection;
import com.cyvotor.pablo.api.product.ProductImageType;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.ListUtils;
import com.cyvotor.pablo.view.RoundedConstraintLayout;
import com.cyvotor.pablo.view.component.EdgeSpacingItemDecoration;

import java.util.Collections;
import java.util.List;

class CollectionViewHolder extends BaseItemVH<Collection> {

    @BindView(R.id.root)
    View rootView;
    @BindView(R.id.iv_background)
    ImageView mIvBackground;
    @BindView(R.id.tv_itemCount)
    TextView mTvItemCount;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_items)
    RecyclerView pixelItemRecyclerView;
    @BindView(R.id.tv_dev_info)
    TextView mTvDevInfo;
    @BindView(R.id.layout_background)
    RoundedConstraintLayout mLayoutBackground;
    @BindView(R.id.iv_new)
    ImageView mIvNew;

    ItemClickCallback<Collection> collectionClickListener;
    private ItemClickCallback<PixelItem> pixelItemClickListener;
    private ItemClickCallback<SelectedItemHolder> itemSelectionListener;
    private Collection collection;

    private com.bumptech.glide.RequestManager imageLoader;

    private PixelItemAdapter pixelAdapter;
    private int containerWidth;
    private GifBitmapLoader gifBitmapLoader;

    private CollectionViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        adjustRootHeight();
        // The lambda reads the listener fields only when a thumbnail is tapped, so create can
        // assign them after this constructor returns.
        internalItemListener = this::onPixelItemClicked;
    }

    private void onPixelItemClicked(PixelItem pixelItem) {

        if (pixelItem == null) {
            return;
        }

        // Taps before the first bind are dropped; itemSelectionListener takes precedence when both
        // listeners are set, and the plain item listener serves only as a fallback.
        if (collection != null) {
            SelectedItemHolder selectedItemHolder = new SelectedItemHolder();
            selectedItemHolder.setPixelItem(pixelItem);
            selectedItemHolder.setCollection(collection);

            if (itemSelectionListener != null) {
                itemSelectionListener.onItemClick(selectedItemHolder);
            } else if (pixelItemClickListener != null) {
                pixelItemClickListener.onItemClick(pixelItem);
            }
        }
    }

    static CollectionViewHolder create(ViewGroup parent, ItemClickCallback<PixelItem> itemClickListener, ItemClickCallback<SelectedItemHolder> itemSelectionListener, ItemClickCallback<Collection> collectionClickListener, com.bumptech.glide.RequestManager imageLoader, GifBitmapLoader gifBitmapLoader) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.rv_item_collection_home, parent, false);

        CollectionViewHolder holder = new CollectionViewHolder(view);
        holder.pixelItemClickListener = itemClickListener;
        holder.itemSelectionListener = itemSelectionListener;
        holder.collectionClickListener = collectionClickListener;
        holder.imageLoader = imageLoader;
        holder.gifBitmapLoader = gifBitmapLoader;
        return holder;
    }

    private ItemClickCallback<PixelItem> internalItemListener;

    @OnClick(R.id.layout_background)
    public void onClick() {

        collectionClickListener.onItemClick(collection);
    }

    @Override
    public void bind(Collection data, int position) {
        this.collection = data;

        // The stored colour has no '#', and Color.parseColor throws IllegalArgumentException if
        // the combined string is not a valid colour.
        mLayoutBackground.setClippedBackgroundColor(Color.parseColor("#" + collection.getBgColor()));

        ProductImageType imageType = ProductImageType.fromCode(collection.getCollectionImageType());
        // BACKGROUND fills the card and centre-crops the image, while ICON keeps the full width
        // with its natural height. Both load from the configured image domain followed by the
        // collection's path. Other types leave the image view untouched.
        switch (imageType) {
            case BACKGROUND: {
                ((ConstraintLayout.LayoutParams) mIvBackground.getLayoutParams()).width = ViewGroup.LayoutParams.MATCH_PARENT;
                ((ConstraintLayout.LayoutParams) mIvBackground.getLayoutParams()).height = ViewGroup.LayoutParams.MATCH_PARENT;


                imageLoader
                        .asBitmap().load(CommonPrefs.getPrefs().getImageDomain() + collection.getCollectionImagePath())
                        .apply(new com.bumptech.glide.request.RequestOptions().centerCrop())
                        .into(mIvBackground);
                break;
            }
            case ICON: {
                ((ConstraintLayout.LayoutParams) mIvBackground.getLayoutParams()).width = ViewGroup.LayoutParams.MATCH_PARENT;
                ((ConstraintLayout.LayoutParams) mIvBackground.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
                imageLoader
                    .asBitmap().load(CommonPrefs.getPrefs().getImageDomain() + collection.getCollectionImagePath())
                    .into(mIvBackground);
                break;
            }
        }


        // The count uses the full item list, so a collection of 7 items shows 7 while only 3
        // thumbnails appear.
        mTvItemCount.setText(String.format(itemView.getResources().getString(R.string.number_of_pictures), collection.getPixelItemList().size()));
        mTvTitle.setText(collection.getCollectionName());

        // Built once per holder so recycling does not add extra adapters or stacked item
        // decorations to the inner RecyclerView.
        if (pixelAdapter == null) {
            pixelItemRecyclerView.setHasFixedSize(true);
            pixelAdapter = new PixelItemAdapter(imageLoader, internalItemListener, gifBitmapLoader);

            pixelItemRecyclerView.setAdapter(pixelAdapter);


            int rvWidth = containerWidth;
            int sidePadding = (int) DisplayUtils.dipToPx(16f);
            int gap = (int) DisplayUtils.dipToPx(9f);

            // containerWidth is set by adjustRootHeight in the constructor; if it is zero the
            // layout keeps its own ratio.
            if (rvWidth > 0) {
                // Gives one of three thumbnails' width as a fraction of the container: at density
                // 3 with a 984 px container and no padding, (984 - 54 - 96) / 3 / 984 is about
                // 0.2825, written as "H," plus that float.
                float ratio = ((float)rvWidth - pixelItemRecyclerView.getPaddingStart() - pixelItemRecyclerView.getPaddingEnd() - 2 * gap - 2 * sidePadding) / 3f / (float)rvWidth;

                ((ConstraintLayout.LayoutParams) pixelItemRecyclerView.getLayoutParams()).dimensionRatio = "H," + ratio;
            }

            // Outer thumbnails get 16dp on their outer edge and every inner edge gets half of 9dp,
            // so neighbours sit one gap apart; at density 3, 27 px / 2 gives 13 px per side and 26
            // px between.
            Rect leftRect = new Rect((int) DisplayUtils.dipToPx(16f), 0, (int) DisplayUtils.dipToPx(9f) / 2, 0);
            Rect middleRect = new Rect((int) DisplayUtils.dipToPx(9f) / 2, 0, (int) DisplayUtils.dipToPx(9f) / 2, 0);
            Rect rightRect = new Rect((int) DisplayUtils.dipToPx(9f) / 2, 0, (int) DisplayUtils.dipToPx(16f), 0);

            EdgeSpacingItemDecoration spacingItemDecoration = new EdgeSpacingItemDecoration(middleRect, leftRect, rightRect);

            pixelItemRecyclerView.addItemDecoration(spacingItemDecoration);
        }


        List<PixelItem> items = collection.getPixelItemList();
        // An empty list clears the adapter's items.
        if (ListUtils.isNotEmpty(items)) {

            // Only the first three items are shown; subList is a view backed by the collection's
            // own list, not a copy.
            if (collection.getPixelItemList().size() > 3) {
                List<PixelItem> subItems = collection.getPixelItemList().subList(0, 3);
                pixelAdapter.setItems(subItems);
            } else {
                pixelAdapter.setItems(items);
            }
        } else {
            pixelAdapter.setItems(Collections.emptyList());
        }

        // The id and sequence text is filled on every bind, but the view stays hidden.
        mTvDevInfo.setVisibility(View.GONE);
        mTvDevInfo.setText(collection.getCollectionId() + " : " + collection.getCollectionSeq());
    }

    private void adjustRootHeight() {

        Point screenSize = DisplayUtils.getScreenSize();
        // Card width is the screen width minus 16dp on each side, and its height is a fixed
        // 0.7080745 of that: at 1080 px and density 3 this gives 984 px wide and 696 px high.
        // containerWidth keeps the width for the thumbnail ratio in bind.
        int targetWidth = (int) (screenSize.x - 2 * DisplayUtils.dipToPx(16f));
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.width = targetWidth;
        float ratio = 0.7080745f;
        layoutParams.height = (int) (targetWidth * ratio);

        rootView.setLayoutParams(layoutParams);
        containerWidth = targetWidth;
    }
}
