/*
 * Renders one card for either a category or a collection. The card shows a background colour, an
 * optional Glide-loaded image, an item count, a title and a nested row of at most three pixel
 * items. Holders come from create, which inflates the layout and stores the listeners,
 * RequestManager and GifBitmapLoader; the constructor alone leaves those null. bind hands off to
 * bindCategory or bindCollection, and each of these sets its own field and clears the other, so
 * taps act on the item bound last. A card tap goes to the category or collection listener. A
 * pixel-item tap goes to the pixel listener for a category, or to the collection listener, wrapped
 * in a SelectedItemHolder, for a collection.
 */
package com.cyvotor.pablo.MainVH;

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
import butterknife.OnClick;

import com.bumptech.glide.RequestManager;
import com.tencent.mm.opensdk.utils.Log;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.collection.Collection;
import com.cyvotor.pablo.api.product.ProductImageType;
import com.cyvotor.pablo.analytics.SelectedItemHolder;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.model.Category;
import com.cyvotor.pablo.model.GeneralCateogoryOrCollectionSectionViewData;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.presentation.collectiongroup.PixelItemAdapter;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.ListUtils;
import com.cyvotor.pablo.view.RoundedConstraintLayout;
import com.cyvotor.pablo.view.component.EdgeSpacingItemDecoration;

import java.util.List;

public class GeneralCategoryOrCollectionVH extends BaseItemVH<GeneralCateogoryOrCollectionSectionViewData> {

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

    /**
     * Receives pixel-item taps while a category is bound.
     */
    private ItemClickCallback<PixelItem> pixelItemClickListener;

    /**
     * Receives pixel-item taps while a collection is bound, each paired with that collection.
     */
    private ItemClickCallback<SelectedItemHolder> collectionItemClickListener;

    /**
     * Package-visible and set by create; receives card taps while a category is bound.
     */
    ItemClickCallback<Category> categoryClickListener;

    /**
     * Package-visible and set by create; receives card taps while a collection is bound.
     */
    ItemClickCallback<Collection> collectionClickListener;

    /**
     * At most one of category and collection is non-null: each bind method sets one and nulls the
     * other, and both are null before the first bind.
     */
    private Category category;
    /**
     * Created on the first bind and reused, together with its decoration, by every later bind of
     * this holder.
     */
    private PixelItemAdapter pixelItemAdapter;
    /**
     * Card width in px, computed once in the constructor; it feeds the nested row's dimension
     * ratio.
     */
    private int contentWidth;
    private Collection collection;
    private RequestManager requestManager;
    private GifBitmapLoader gifBitmapLoader;

    /**
     * Handed to the adapter, which is created only once, so the route must be chosen at tap time
     * from the current category or collection fields, not when the adapter is built.
     */
    private ItemClickCallback<PixelItem> pixelItemListener = (pixelItem) -> {
        onPixelItemClicked(pixelItem);
    };

    /**
     * Null taps are ignored. The collection is checked first here while onClick checks the
     * category first, but the bind methods never leave both set.
     */
    private void onPixelItemClicked(PixelItem pixelItem) {
        if (pixelItem == null) {
            return;
        }
        if(collection != null) {
            SelectedItemHolder holder = new SelectedItemHolder();
            holder.setPixelItem(pixelItem);
            holder.setCollection(collection);
            collectionItemClickListener.onItemClick(holder);
        } else if(category != null) {
            pixelItemClickListener.onItemClick(pixelItem);
        }
    }

    /**
     * Binds the views and sizes the card before any bind, so contentWidth is ready when bind
     * computes the row ratio.
     */
    public GeneralCategoryOrCollectionVH(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        adjustRootViewSize();
    }

    /**
     * The way to build a usable holder: the listeners, request manager and loader are stored after
     * construction, and bind and taps rely on them.
     */
    public static GeneralCategoryOrCollectionVH create(ViewGroup parent, ItemClickCallback<PixelItem> pixelItemListener
            , ItemClickCallback<SelectedItemHolder> collectionItemListener
            , ItemClickCallback<Category> categoryListener
            , ItemClickCallback<Collection> collectionListener
            , RequestManager requestManager, GifBitmapLoader gifBitmapLoader) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.rv_item_collection_home, parent, false);
        GeneralCategoryOrCollectionVH holder = new GeneralCategoryOrCollectionVH(v);

        holder.pixelItemClickListener = pixelItemListener;
        holder.collectionItemClickListener = collectionItemListener;
        holder.categoryClickListener = categoryListener;
        holder.collectionClickListener = collectionListener;
        holder.requestManager = requestManager;
        holder.gifBitmapLoader = gifBitmapLoader;

        return holder;
    }

    /**
     * Tied to the card background by the generated binding. Before the first bind both fields are
     * null and the tap does nothing.
     */
    @OnClick(R.id.layout_background)
    public void onClick(){
        if(category != null) {
            categoryClickListener.onItemClick(category);
        } else if(collection != null) {
            collectionClickListener.onItemClick(collection);
        }
    }

    /**
     * A category wins when both are present. When neither is present nothing changes, and the
     * holder keeps showing its previous content.
     */
    @Override
    public void bind(GeneralCateogoryOrCollectionSectionViewData item, int position) {
        Log.d("sectionbinding","GeneralCategoryOrCollection");
        if (item.getCategory() != null) {
            bindCategory(item.getCategory());
        } else if (item.getCollection() != null) {
            bindCollection(item.getCollection());
        }
    }

    /**
     * Fills the card from a category and caps the nested row at three items; bindCollection
     * follows the same steps for a collection.
     */
    private void bindCategory(Category category) {
        this.category = category;
        this.collection = null;
        // Prefixes "#" to the stored hex value, so "FFAA00" becomes "#FFAA00"; Color.parseColor
        // throws IllegalArgumentException for text it cannot parse.
        mLayoutBackground.setClippedBackgroundColor(Color.parseColor("#" + category.getCategoryImageBgColor()));

        ProductImageType productImageType = ProductImageType.fromCode(category.getCategoryImageType());

        // ICON keeps the image at full width with its natural height; BACKGROUND stretches it over
        // the card with a centre crop; any other type loads nothing, and the recycled view keeps
        // its previous image and sizing.
        switch (productImageType) {
            case ICON:
                ((ConstraintLayout.LayoutParams) mIvBackground.getLayoutParams()).width = ViewGroup.LayoutParams.MATCH_PARENT;
                ((ConstraintLayout.LayoutParams) mIvBackground.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;

                // The URL is the configured image domain concatenated with the category's image
                // path, with no separator added.
                requestManager.load(CommonPrefs.getPrefs().getImageDomain() + category.getCategoryImagePath())
                        .apply(new com.bumptech.glide.request.RequestOptions().dontAnimate())
                        .into(mIvBackground);

                break;
            case BACKGROUND:
                ((ConstraintLayout.LayoutParams) mIvBackground.getLayoutParams()).width = ViewGroup.LayoutParams.MATCH_PARENT;
                ((ConstraintLayout.LayoutParams) mIvBackground.getLayoutParams()).height = ViewGroup.LayoutParams.MATCH_PARENT;

                requestManager.load(CommonPrefs.getPrefs().getImageDomain() + category.getCategoryImagePath())
                        .apply(new com.bumptech.glide.request.RequestOptions().dontAnimate()
                        .centerCrop())
                        .into(mIvBackground);


                break;
            default:
                break;
        }

        // Counts the whole list even though at most three items are shown, so a list of 5 reads "5
        // items". String.format uses the default locale.
        mTvItemCount.setText(String.format("%d items", category.getPixelItemList().size()));
        mTvTitle.setText(category.getCategoryName());


        // Adapter and decoration are set up only on the first bind; doing this on every bind would
        // add another decoration each time.
        if (pixelItemAdapter == null) {
            pixelItemRecyclerView.setHasFixedSize(true);
            pixelItemAdapter = new PixelItemAdapter(requestManager, pixelItemListener, gifBitmapLoader);
            pixelItemRecyclerView.setAdapter(pixelItemAdapter);

            // The ratio is one third of the width left after the row's paddings, two 9dp gaps and
            // two 16dp margins, divided by the card width. At density 1 with width 1000 and no
            // padding: (1000 − 18 − 32) / 3 / 1000 ≈ 0.3167, giving "H,0.31666666". It is skipped
            // when contentWidth is 0 or less.
            final int width = contentWidth;
            int paddingEnd = (int) DisplayUtils.dipToPx(16);
            int pixelItemSpace = (int) DisplayUtils.dipToPx(9);

            if (width > 0) {
                final float ratio = ((float) width - (float) pixelItemRecyclerView.getPaddingStart() - (float) pixelItemRecyclerView.getPaddingEnd()
                        - (pixelItemSpace * 2f) - (paddingEnd * 2f)) / 3f / (float)width;

                ((ConstraintLayout.LayoutParams) pixelItemRecyclerView.getLayoutParams()).dimensionRatio = "H," + ratio;
            }

            // For RecyclerView end space
            int startSpace = (int) DisplayUtils.dipToPx(16);
            // The spacing is negative, −9dp. Its half is cast toward zero, so at density 3 it is
            // −27 px, and −27 / 2f = −13.5 becomes −13; the integer division in rect3 also gives
            // −13. rect1 holds 16dp at the start, rect3 holds 16dp at the end, and the halves sit
            // on the inner sides.
            int endSpace = (int) -DisplayUtils.dipToPx(9);

            Rect rect1 = new Rect(startSpace, 0, (int)(endSpace / 2f ), 0);
            Rect rect2 = new Rect((int)(endSpace / 2f ), 0, (int)(endSpace / 2f ), 0);
            Rect rect3 = new Rect(endSpace / 2, 0, startSpace, 0);
            EdgeSpacingItemDecoration edgeSpacingItemDecoration = new EdgeSpacingItemDecoration(rect2, rect1, rect3);
            pixelItemRecyclerView.addItemDecoration(edgeSpacingItemDecoration);
        }

        // The row shows the first three items through subList, which is a view of the category's
        // own list rather than a copy.
        List<PixelItem> pixelItemList = category.getPixelItemList();

        // An empty list clears the adapter's items.
        if(ListUtils.isNotEmpty(pixelItemList)){
            if(pixelItemList.size() > 3){
                List<PixelItem> sub = category.getPixelItemList().subList(0, 3);
                pixelItemAdapter.setItems(sub);
            } else {
                pixelItemAdapter.setItems(pixelItemList);
            }
        } else {
            pixelItemAdapter.setItems(pixelItemList);
        }
    }

    /**
     * Same steps as bindCategory, using the collection's colour, image, name and items; it also
     * fills the hidden info text.
     */
    private void bindCollection(Collection collection) {
        this.collection = collection;
        this.category = null;

        // Same "#"-prefixed hex parsing as for categories, with the same exception on bad input.
        mLayoutBackground.setClippedBackgroundColor(Color.parseColor("#"+collection.getBgColor()));

        ProductImageType collectionImageType = ProductImageType.fromCode(collection.getCollectionImageType());
        switch (collectionImageType) {
            case ICON:
                ((ConstraintLayout.LayoutParams) mIvBackground.getLayoutParams()).width = ViewGroup.LayoutParams.MATCH_PARENT;
                ((ConstraintLayout.LayoutParams) mIvBackground.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
                requestManager.load(CommonPrefs.getPrefs().getImageDomain() + collection.getCollectionImagePath())
                        .apply(new com.bumptech.glide.request.RequestOptions().dontAnimate())
                        .into(mIvBackground);

                break;
            case BACKGROUND:
                ((ConstraintLayout.LayoutParams) mIvBackground.getLayoutParams()).width = ViewGroup.LayoutParams.MATCH_PARENT;
                ((ConstraintLayout.LayoutParams) mIvBackground.getLayoutParams()).height = ViewGroup.LayoutParams.MATCH_PARENT;

                requestManager.load(CommonPrefs.getPrefs().getImageDomain() + collection.getCollectionImagePath())
                        .apply(new com.bumptech.glide.request.RequestOptions().dontAnimate()
                        .centerCrop())
                        .into(mIvBackground);
                break;
            default:
                break;
        }

        mTvItemCount.setText(String.format("%d items", collection.getPixelItemList().size()));
        mTvTitle.setText(collection.getCollectionName());


        if (pixelItemAdapter == null) {
            pixelItemRecyclerView.setHasFixedSize(true);

            pixelItemAdapter = new PixelItemAdapter(requestManager, pixelItemListener, gifBitmapLoader);
            pixelItemRecyclerView.setAdapter(pixelItemAdapter);

            final int width = contentWidth;
            int paddingEnd = (int) DisplayUtils.dipToPx(16);
            int pixelItemSpace = (int) DisplayUtils.dipToPx(9);
            if (width > 0) {
                // Same one-third ratio as in bindCategory; see the worked value there.
                float ratio = ((float) width - (float) pixelItemRecyclerView.getPaddingStart()
                        - (float) pixelItemRecyclerView.getPaddingEnd()- (pixelItemSpace * 2f) - (paddingEnd * 2f)) / 3f / width;

                ((ConstraintLayout.LayoutParams) pixelItemRecyclerView.getLayoutParams()).dimensionRatio = "H," + ratio;
            }

            // For RecyclerView end space
            int startSpace = (int) DisplayUtils.dipToPx(16);
            // Same negative half-gaps as in bindCategory; here all three halves use the float
            // division and cast.
            int endSpace = (int) - DisplayUtils.dipToPx(9);

            Rect rect1 = new Rect(startSpace, 0, (int)(endSpace / 2f), 0);
            Rect rect2 = new Rect((int)(endSpace / 2f), 0, (int)(endSpace / 2f), 0);
            Rect rect3 = new Rect((int)(endSpace / 2f), 0, startSpace, 0);
            EdgeSpacingItemDecoration edgeSpacingItemDecoration = new EdgeSpacingItemDecoration(rect2, rect1, rect3);
            pixelItemRecyclerView.addItemDecoration(edgeSpacingItemDecoration);
        }

        List<PixelItem> pixelItemList = collection.getPixelItemList();

        if(ListUtils.isNotEmpty(pixelItemList)){
            if(pixelItemList.size() > 3){
                // Caps the row at three items, as for categories; a list of 5 shows items 0 to 2.
                List<PixelItem> sub = collection.getPixelItemList().subList(0, 3);
                pixelItemAdapter.setItems(sub);
            } else {
                pixelItemAdapter.setItems(pixelItemList);
            }
        } else {
            pixelItemAdapter.setItems(pixelItemList);
        }

        // The info text is hidden on every collection bind but still filled with the collection
        // id, " : ", and the seq.
        mTvDevInfo.setVisibility(View.GONE);
        mTvDevInfo.setText(collection.getCollectionId() + " : " + collection.getCollectionSeq());

    }

    /**
     * Card width is the screen width minus 16dp on each side, and the height is that width times
     * 0.7080745. At 1080 px and density 3: 1080 − 96 = 984 wide and 984 × 0.7080745 ≈ 696.7, which
     * truncates to 696 high. The width is also stored for the row ratio.
     */
    private void adjustRootViewSize() {
        int contentWidth = (int)(DisplayUtils.getScreenSize().x - DisplayUtils.dipToPx(16) * 2.0f);

        ViewGroup.LayoutParams rootLayoutParams = rootView.getLayoutParams();
        rootLayoutParams.width = contentWidth;
        rootLayoutParams.height = (int) (contentWidth * 0.7080745f);
        rootView.setLayoutParams(rootLayoutParams);
        this.contentWidth = contentWidth;
    }

}
