/*
 * Shows one recommended collection as a card: a coloured background, a cover image laid out by the
 * collection's image type, an item count, a title and a horizontal row of at most three pixel
 * items. create inflates the card and hands it two click callbacks and the gif loader; the
 * constructor binds the views, fixes the row width and wires the clicks; bind fills everything
 * from a given Collection. Tapping the card sends the whole collection to the view callback.
 * Tapping a pixel item sends a SelectedItemHolder, pairing that item with the collection, to the
 * pixel callback.
 */
package com.cyvotor.pablo.presentation.recommend;

import android.graphics.Color;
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

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.analytics.SelectedItemHolder;
import com.cyvotor.pablo.api.collection.Collection;
import com.cyvotor.pablo.api.product.ProductImageType;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.presentation.collectiongroup.PixelItemAdapter;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.ListUtils;
import com.cyvotor.pablo.view.component.EdgeSpacingItemDecoration;

import java.util.Collections;
import java.util.List;

public class CollectionViewHolder extends ItemViewHolder<Collection> {

    private ItemClickCallback pixelClickListener;
    private ItemClickCallback viewClickListener;

    private GifBitmapLoader repository;

    /**
     * The callbacks and loader are set only after the constructor has run. The constructor's click
     * listener therefore reads viewClickListener when a tap happens rather than capturing it. The
     * nested adapter receives repository on the first bind, which comes after create.
     */
    static CollectionViewHolder create(ViewGroup parent, ItemClickCallback pixelClickListener, ItemClickCallback viewClickListener, GifBitmapLoader repository) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        CollectionViewHolder viewHolder = new CollectionViewHolder(inflater.inflate(R.layout.rv_item_recommend_collection, parent, false));
        viewHolder.pixelClickListener = pixelClickListener;
        viewHolder.viewClickListener = viewClickListener;
        viewHolder.repository = repository;
        return viewHolder;
    }
    
    @BindView(R.id.collection_layout)
    View collectionView;

    @BindView(R.id.iv_background)
    ImageView mIvBackground;

    @BindView(R.id.tv_itemCount)
    TextView mTvItemCount;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.rv_items)
    RecyclerView mRvItems;

    @BindView(R.id.tv_dev_info)
    TextView mTvDevInfo;

    @BindView(R.id.layout_background)
    ViewGroup mLayoutBackground;

    @BindView(R.id.iv_new)
    ImageView mIvNew;

    private PixelItemAdapter adapter;


    private ItemClickCallback clickHandler;

    /**
     * computeItemWidth must run here so itemWidth is ready for the first bind, which uses it to
     * size the row. clickHandler becomes the nested adapter's item callback.
     */
    public CollectionViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        computeItemWidth();
        clickHandler = item -> dispatchClick(item);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewClickListener != null) {
                    // data holds the Collection most recently passed to bind.
                    viewClickListener.onItemClick(data);
                }
            }
        });
    }

    /**
     * Null items are ignored. Otherwise the tapped pixel item is wrapped together with the current
     * collection, so the receiver gets both the item and the collection it came from.
     */
    private void dispatchClick(Object object) {
        if(object == null) return;
        SelectedItemHolder holder = new SelectedItemHolder();
        holder.setPixelItem((PixelItem) object);
        holder.setCollection(data);
        pixelClickListener.onItemClick(holder);
    }

    @Override
    public void bind(RequestManager imageLoader, Collection data) {

        this.data = data;

        // The stored colour has no leading '#', so one is prepended; for example "FF8800" becomes
        // "#FF8800". Color.parseColor throws IllegalArgumentException for text it cannot parse.
        mLayoutBackground.setBackgroundColor(Color.parseColor("#" + this.data.getBgColor()));
        ProductImageType productImageType = ProductImageType.fromCode(this.data.getCollectionImageType());

        // BACKGROUND stretches the image over the whole card and centre-crops it. ICON keeps the
        // full width but lets the height follow the image, without cropping. A type that matches
        // neither case leaves the layout params and the previous image as they were.
        switch (productImageType) {
            case BACKGROUND: {
                ((ConstraintLayout.LayoutParams) mIvBackground.getLayoutParams()).width = ViewGroup.LayoutParams.MATCH_PARENT;
                ((ConstraintLayout.LayoutParams) mIvBackground.getLayoutParams()).height = ViewGroup.LayoutParams.MATCH_PARENT;
                // The URL is the configured image domain joined directly to the collection's
                // relative image path.
                imageLoader.asBitmap().load(CommonPrefs.getPrefs().getImageDomain() + this.data.getCollectionImagePath())
                        .apply(new com.bumptech.glide.request.RequestOptions().centerCrop())
                        .into(mIvBackground);

                break;
            }
            case ICON: {
                ((ConstraintLayout.LayoutParams) mIvBackground.getLayoutParams()).width = ViewGroup.LayoutParams.MATCH_PARENT;
                ((ConstraintLayout.LayoutParams) mIvBackground.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;

                imageLoader.asBitmap().load(CommonPrefs.getPrefs().getImageDomain() + this.data.getCollectionImagePath())
                        .into(mIvBackground);

                break;
            }
        }



        // The count uses the full list size, although the row below shows at most three items.
        mTvItemCount.setText(String.format("%d items", this.data.getPixelItemList().size()));
        mTvTitle.setText(this.data.getCollectionName());

        // Adapter creation, the ratio and the item decoration run only once per holder. A recycled
        // holder keeps its adapter, and adding the decoration on every bind would stack the
        // spacing.
        if (adapter == null) {
            mRvItems.setHasFixedSize(true);
            adapter = new PixelItemAdapter(imageLoader, clickHandler, repository);
            mRvItems.setAdapter(adapter);

            int width = itemWidth;
            int spacingInPx = (int) DisplayUtils.dipToPx(16);
            int marginSpacingInPx = (int) DisplayUtils.dipToPx(9);
            int itemSurroundedMargins = (int) DisplayUtils.dipToPx(10);
            int itemMargin = (int) DisplayUtils.dipToPx(0);

            // If the screen is narrower than 38dp, itemWidth is zero or negative and no ratio is
            // set here.
            if (width > 0) {
                // The ratio is one third of the row's inner width, divided by the full width. The
                // inner width is the width minus the RecyclerView padding, two 9dp gaps and two
                // 16dp edges. At 1px per dp on a 360px screen with no padding: width 322, (322 -
                // 18 - 32) / 3 = 90.67, and 90.67 / 322 ≈ 0.2816. The "H," prefix makes
                // ConstraintLayout derive the row's height from its width.
                float h = ((width - mRvItems.getPaddingStart() - mRvItems.getPaddingEnd()
                        - (marginSpacingInPx * 2) - (spacingInPx * 2)) / (float) 3 + itemMargin) / (float) width;
                ((ConstraintLayout.LayoutParams) mRvItems.getLayoutParams()).dimensionRatio = "H," + h;
            }

            // Middle items get marginSpace / 2 on both sides, so neighbours sit about 9dp apart;
            // integer halving can drop a pixel when the value is odd. The first and last items
            // replace their outer half with 16dp of edge padding.
            int startPadding = (int) DisplayUtils.dipToPx(16);
            int marginSpace = (int) DisplayUtils.dipToPx(9);

            // Spacing for middle, first and last items
            mRvItems.addItemDecoration(new EdgeSpacingItemDecoration(
                    new Rect(marginSpace / 2, 0, marginSpace / 2, 0),
                    new Rect(startPadding, 0, marginSpace / 2, 0),
                    new Rect(marginSpace / 2, 0, startPadding, 0))
            );
        }

        // A null or empty list clears the adapter's items. Longer lists show only
        // their first three, as a subList view of the collection's list.
        List<PixelItem> pixelItemList = this.data.getPixelItemList();

        if(ListUtils.isNotEmpty(pixelItemList)){
            if (pixelItemList.size() > 3) {
                List<PixelItem> subItems = this.data.getPixelItemList().subList(0, 3);
                adapter.setItems(subItems);
            } else {
                adapter.setItems(pixelItemList);
            }
        } else {
            adapter.setItems(Collections.emptyList());
        }

        // The dev info label gets the id and sequence text on every bind but always stays hidden.
        mTvDevInfo.setVisibility(View.GONE);
        mTvDevInfo.setText(this.data.getCollectionId() + " : " + this.data.getCollectionSeq());
    }

    private int itemWidth;
    /**
     * The row width is the screen width minus 19dp on each side. For example, if dipToPx(19)
     * returns 57 on a 1080px screen, itemWidth is 1080 - 114 = 966.
     */
    private void computeItemWidth(){
        itemWidth = (int)(DisplayUtils.getScreenSize().x - DisplayUtils.dipToPx(19) * 2);
    }
}
