/*
 * Shows one category as a titled row holding a horizontal list of at most 30 items, laid out as a
 * single line or as a grid when the category asks for more than one row. Scroll position and the
 * last row count are saved in ScrollStateStore, keyed by the category's sequence number, so a
 * recycled holder can restore a row where the user left it. Paging snap helpers are kept per
 * sequence number in ComponentRegistry and reattached on every bind. The adapter and the layout
 * manager are replaced only when the row count changes or no longer matches what is installed.
 */
package com.cyvotor.pablo.MainVH;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.bumptech.glide.RequestManager;
import com.tencent.mm.opensdk.utils.Log;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.component.adapter.ComponentRegistry;
import com.cyvotor.pablo.component.adapter.PixelRowAdapter;
import com.cyvotor.pablo.component.adapter.ScrollStateStore;
import com.cyvotor.pablo.component.adapter.SortedGridAdapter;
import com.cyvotor.pablo.model.Category;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.HorizontalCategorySectionViewData;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.model.ScrollInterceptListeners;
import com.cyvotor.pablo.util.FontAsset;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.NumberHighlighter;
import com.cyvotor.pablo.view.component.EdgeSpacingItemDecoration;
import com.cyvotor.pablo.view.component.PagingClipEndSnapHelper;

import java.util.List;

public class HorizontalCategoryVH extends BaseItemVH<HorizontalCategorySectionViewData> {
    private static final String TAG = "HorizontalCategoryVH";

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.itemsInCategoryOrCollectionRecyclerView)
    RecyclerView recyclerView;

    private RequestManager imageLoader;
    private PixelRowAdapter adapter;
    private GifBitmapLoader gifBitmapLoader;
    ItemClickCallback<Category> categoryClickListener;
    private ItemClickCallback itemClickListener;
    /**
     * Set on each bind that carries a category; the scroll listener and the row click both read
     * it, so they act on whichever category is bound now.
     */
    protected Category currentCategory;

    public HorizontalCategoryVH(ViewGroup parent,
                                ItemClickCallback itemClickCallback,
                                ItemClickCallback<Category> categoryClickListener,
                                RequestManager imageLoader,
                                GifBitmapLoader gifBitmapLoader) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_category, parent, false));
        ButterKnife.bind(this, itemView);

        this.itemClickListener = itemClickCallback;
        this.categoryClickListener = categoryClickListener;
        this.imageLoader = imageLoader;
        this.gifBitmapLoader = gifBitmapLoader;
        adapter = new PixelRowAdapter(itemClickCallback, imageLoader, gifBitmapLoader);

        recyclerView.addItemDecoration(createItemDecoration(itemView.getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnItemTouchListener(ScrollInterceptListeners.createVerticalScrollListener());

        // Saves the first visible position on every scroll, so a later bind of the same category
        // can scroll back to it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Optional.of(recyclerView.getLayoutManager()).ifPresent(iLayoutManager -> {
                    saveScrollPosition(iLayoutManager);
                });
            }

            private void saveScrollPosition(RecyclerView.LayoutManager iLayoutManager) {
                // GridLayoutManager extends LinearLayoutManager, so both list and grid modes pass
                // this check, and nothing is saved before a category is bound.
                if (iLayoutManager instanceof LinearLayoutManager && currentCategory != null) {
                    int pos = ((LinearLayoutManager) iLayoutManager).findFirstVisibleItemPosition();
                    ScrollStateStore.getInstance().putPosition(currentCategory.getCategorySeq(), pos);
                }
            }
        });

        // A tap on the row outside the inner list reports the bound category, which is null if no
        // bind has carried one yet.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryClickListener.onItemClick(currentCategory);
            }
        });


    }

    @Override
    public void bind(HorizontalCategorySectionViewData viewData, int position) {
        // Data without a category leaves the row as it was.
        if (viewData.getCategory() != null) {
            currentCategory = viewData.getCategory();
            Log.d("categoryVHequality", "categoryName : " + currentCategory.getCategoryName() + " VH Id : " + this.hashCode() + "section Id : " + viewData.getSectionId());
            // Falls back to the detail name when the category name is null or empty.
            String titleStr = "";
            if (!TextUtils.isEmpty(currentCategory.getCategoryName()))
                titleStr = currentCategory.getCategoryName();
            else
                titleStr = currentCategory.getCategoryDetailName();

            NumberHighlighter.highlightNumbers(title, titleStr, FontAsset.Roboto_Bold.getFontPath(), FontAsset.Noto_Bold.getFontPath());
            // The offset slot holds the row count seen on the last bind of this category; it is
            // read before being overwritten so a change can be detected. For example, a stored 1
            // and a new 2 set categoryIdChanged, which forces a new adapter, layout manager and
            // snap helper, and a scroll back to 0.
            int oldItemRows = ScrollStateStore.getInstance().getOffset(currentCategory.getCategorySeq());
            int newItemRows = currentCategory.getItemRows();
            ScrollStateStore.getInstance().putOffset(currentCategory.getCategorySeq(), currentCategory.getItemRows());
            boolean categoryIdChanged = oldItemRows != newItemRows;

            currentCategory.getCategorySeq();
            // More than one row means a grid whose span count is the row count.
            boolean needGridAdapter = currentCategory.getItemRows() > 1;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            boolean currentlyGridLayoutManager = layoutManager != null && layoutManager instanceof GridLayoutManager;
            // GridLayoutManager is a subclass of LinearLayoutManager, so the linear check has to
            // exclude it explicitly.
            boolean currentlyLinearLayoutManager = layoutManager != null && layoutManager instanceof LinearLayoutManager && !(layoutManager instanceof GridLayoutManager);

            RecyclerView.Adapter currentAdapter = recyclerView.getAdapter();
            boolean currentlyUsingGridAdapter = currentAdapter != null && currentAdapter instanceof SortedGridAdapter;
            // SortedGridAdapter is a PixelRowAdapter subtype (the adapter field holds either one),
            // hence the same exclusion here.
            boolean currentlyUsingListAdapter = currentAdapter != null && (currentAdapter instanceof PixelRowAdapter && !(currentAdapter instanceof SortedGridAdapter));

            // recreate the adapter when the row count changed or the current one no longer fits
            if (currentAdapter == null || (currentAdapter != null && categoryIdChanged)
                    || needGridAdapter != currentlyUsingGridAdapter
                    || (needGridAdapter == currentlyUsingGridAdapter && currentAdapter instanceof SortedGridAdapter && ((SortedGridAdapter) currentAdapter).getColumns() != newItemRows)) {

                // The fourth condition also catches a grid adapter whose column count differs from
                // the new row count, e.g. 2 columns when the category now has 3 rows.
                if (needGridAdapter) {
                    adapter = new SortedGridAdapter(itemClickListener, imageLoader, currentCategory.getItemRows(), gifBitmapLoader);
                } else {
                    adapter = new PixelRowAdapter(itemClickListener, imageLoader, gifBitmapLoader);
                }

                // Matches the 30-item cap applied to the list below.
                adapter.setLimit(30);
                recyclerView.setAdapter(adapter);
            }

            // Uses the same rule as the adapter: a new manager when none exists, when the row
            // count changed, when the grid or line mode is wrong, or when the grid's span count
            // differs from the row count.
            if (layoutManager == null || (layoutManager != null && categoryIdChanged) || needGridAdapter != currentlyGridLayoutManager
                    || (needGridAdapter == currentlyGridLayoutManager && layoutManager instanceof GridLayoutManager && ((GridLayoutManager) layoutManager).getSpanCount() != newItemRows)) {
                // In a HORIZONTAL grid the span count is how many items stack top to bottom, so 2
                // rows gives two stacked items per column.
                LinearLayoutManager manager = needGridAdapter ? new GridLayoutManager(itemView.getContext(), newItemRows, LinearLayoutManager.HORIZONTAL, false) : new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(manager);
            }

            // subList gives a view of the first 30 items of the category's own list; shorter lists
            // are used as they are.
            final List<PixelItem> pixelItemList = currentCategory.getPixelItemList().size() > 30 ? currentCategory.getPixelItemList().subList(0, 30) : currentCategory.getPixelItemList();

            // Runs after the layout manager is set, so the snap helper attaches to a list that is
            // already laid out as a line or a grid.
            attachSnapHelper(categoryIdChanged);

            // A value of -1 or lower leaves the scroll position alone.
            int offset = ScrollStateStore.getInstance().getPosition(currentCategory.getCategorySeq());

            // restore the saved scroll position, starting over when the row count changed
            if (offset > -1) {
                // A row count change starts over at 0, because saved positions refer to the old
                // layout.
                int pos = categoryIdChanged ? 0 : offset;
                // Past the first item the target is inset by 18.5dp, the same padding given to the
                // snap helper, so the restored item sits where a snap would put it; position 0
                // uses no inset. The cast works for both managers because a grid is also a
                // LinearLayoutManager.
                int firstItemOffset = pos > 0 ? (int) DisplayUtils.dipToPxWithContext(itemView.getContext(), 18.5f) : 0;
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(pos, firstItemOffset);
            }

            // Items are pushed last, after the adapter, layout manager, snap helper and scroll
            // target are all in place.
            adapter.setItems(pixelItemList);
        }
    }


    /**
     * Reuses the snap helper stored for this category unless createNew is set or none is stored
     * yet; a new one replaces the stored entry.
     */
    private void attachSnapHelper(boolean createNew) {
        PagingClipEndSnapHelper snapHelper = ComponentRegistry.getInstance().findView(currentCategory.getCategorySeq());
        if (snapHelper == null || createNew) {
            int padding = (int) DisplayUtils.dipToPxWithContext(itemView.getContext(), 18.5f);
            snapHelper = new PagingClipEndSnapHelper(3, padding);
            ComponentRegistry.getInstance().register(currentCategory.getCategorySeq(), snapHelper);
        }

        // SnapHelper.attachToRecyclerView throws if the list already has a fling listener, and the
        // helper attached on the previous bind left one, so it is cleared first.
        recyclerView.setOnFlingListener(null);
        // Detaching first makes the helper drop any list it was on, which may belong to another
        // holder. Reattaching to the same list would otherwise return early and not reinstall the
        // fling listener cleared above.
        snapHelper.attachToRecyclerView((RecyclerView) null);
        snapHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Every item gets 3dp at the top; the first item gets 11dp on the left and the last 11dp on
     * the right, so only the row's outer edges are padded.
     */
    private RecyclerView.ItemDecoration createItemDecoration(Context context) {
        Rect firstItem = new Rect((int) DisplayUtils.dipToPxWithContext(context, 11), (int) DisplayUtils.dipToPxWithContext(context, 3), 0, 0);
        Rect middleItem = new Rect(0, (int) DisplayUtils.dipToPxWithContext(context, 3), 0, 0);
        Rect lastItem = new Rect(0, (int) DisplayUtils.dipToPxWithContext(context, 3), (int) DisplayUtils.dipToPxWithContext(context, 11), 0);
        return new EdgeSpacingItemDecoration(middleItem, firstItem, lastItem);
    }


}
