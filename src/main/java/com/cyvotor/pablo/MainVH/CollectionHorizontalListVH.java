/*
 * Shows a section's collections as a horizontal row inside an outer list and remembers how far
 * each row was scrolled. The constructor inflates the row and builds one CollectionAdapter from
 * the given listeners, request manager and GIF loader. It then sets up spacing, a horizontal
 * LinearLayoutManager, the snap helper and a touch listener. bind stores the section in
 * currentItem, restores any saved position from the shared ScrollStateStore and gives the
 * collections to the adapter. On every scroll the listener writes the first visible position back
 * to the store under a key taken from the first collection, so a recycled holder that rebinds the
 * same section returns to the same place.
 */
package com.cyvotor.pablo.MainVH;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.collection.Collection;
import com.cyvotor.pablo.component.adapter.ScrollStateStore;
import com.cyvotor.pablo.model.CollectionHorizontalListSectionViewData;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.ScrollInterceptListeners;
import com.cyvotor.pablo.presentation.collectiongroup.CollectionAdapter;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.view.component.EdgeSpacingItemDecoration;
import com.cyvotor.pablo.view.component.PagingClipEndSnapHelper;

import java.util.List;

public class CollectionHorizontalListVH extends BaseItemVH<CollectionHorizontalListSectionViewData>{

    private static final String TAG = "CollectionHorizontalListVH";

    @BindView(R.id.recyclerView)
    RecyclerView collectionsRecyclerView;

    /**
     * One adapter per holder, reused across binds; bind only replaces its items.
     */
    private final CollectionAdapter adapter;

    /**
     * Set by bind; the scroll listener reads it to find the store key of the section currently
     * shown.
     */
    private CollectionHorizontalListSectionViewData currentItem;

    public CollectionHorizontalListVH(ViewGroup parent, ItemClickCallback pixelItemListener,
                                      ItemClickCallback<Collection> collectionItemListener,
                                      RequestManager requestManager,
                                      GifBitmapLoader gifBitmapLoader) {
        // Inflated with attachToRoot false, because the outer RecyclerView attaches the item view
        // itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_collection_group, parent, false));
        ButterKnife.bind(this, itemView);
        adapter = new CollectionAdapter(pixelItemListener, collectionItemListener, requestManager, gifBitmapLoader);
        // Added once in the constructor; holders are reused, and adding the decoration in bind
        // would stack its insets on every rebind.
        collectionsRecyclerView.addItemDecoration(createItemDecoration(itemView.getContext()));
        collectionsRecyclerView.setHasFixedSize(true);
        LinearLayoutManager lm = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        collectionsRecyclerView.setLayoutManager(lm);
        setUpSnapHelper();
        collectionsRecyclerView.addOnItemTouchListener(ScrollInterceptListeners.createVerticalScrollListener());
        collectionsRecyclerView.setAdapter(adapter);
        collectionsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                Optional.of(recyclerView.getLayoutManager())
                        .ifPresent(layoutManager -> {
                            saveScrollPosition(layoutManager);
                        });
            }

            // The key is the negated collectionSeq of the first collection, cast to int: a first
            // seq of 42 stores under -42. bind reads the same key, so the two must stay in step. A
            // null or empty list saves nothing.
            private void saveScrollPosition(RecyclerView.LayoutManager layoutManager) {
                List<Collection> datas = currentItem.getCollectionList();
                if (layoutManager instanceof LinearLayoutManager && datas != null && datas.size() > 0) {
                    // The value stored is the first visible adapter position, which bind later
                    // scrolls back to.
                    int lastVisiblePosition = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
                    ScrollStateStore.getInstance().putPosition(-(int)datas.get(0).getCollectionSeq(), lastVisiblePosition);
                }
            }
        });
    }

    @Override
    public void bind(CollectionHorizontalListSectionViewData item, int position) {
        currentItem = item;
        // -1 means no position; it stays -1 for an empty list, and any stored value below 0 is
        // treated the same way.
        int savedPosition = -1;
        if(currentItem.getCollectionList().size() > 0) {
            savedPosition = ScrollStateStore.getInstance().getPosition(-(int)currentItem.getCollectionList().get(0).getCollectionSeq());
        }

        // A position above 0 is placed 16dp from the start, the same inset the first item gets
        // from the decoration; position 0 uses offset 0 because its own 16dp inset already
        // applies. Saved 3 puts item 3 at 16dp.
        if(savedPosition > -1) {
            ((LinearLayoutManager) collectionsRecyclerView.getLayoutManager())
                    .scrollToPositionWithOffset(savedPosition, (savedPosition > 0 ? (int)DisplayUtils.dipToPxWithContext(itemView.getContext(), 16) : 0));
        }

        // scrollToPositionWithOffset only records a pending position that is applied at the next
        // layout, so setting the items afterwards still restores it against the new data.
        adapter.setItems(currentItem.getCollectionList());
    }

    /**
     * The helper gets 1 and the same 16dp start inset that the decoration gives the first item.
     * The RecyclerView's fling listener is cleared and the helper detached first, so attaching
     * starts from a RecyclerView with no fling listener set.
     */
    private void setUpSnapHelper() {
        int paddingStart = (int) DisplayUtils.dipToPxWithContext(itemView.getContext(), 16);
        PagingClipEndSnapHelper pagerSnapHelper = new PagingClipEndSnapHelper(1, paddingStart);
        collectionsRecyclerView.setOnFlingListener(null);
        pagerSnapHelper.attachToRecyclerView((RecyclerView) null);
        pagerSnapHelper.attachToRecyclerView(collectionsRecyclerView);
    }

    /**
     * Insets by name: the first item has 16dp start and 8dp end, middle items 0 start and 8dp end,
     * and the last item 0 start and 16dp end. Every item has 3.5dp top and 0 bottom. Gaps between
     * items are therefore 8dp, and both ends of the row get 16dp.
     */
    private RecyclerView.ItemDecoration createItemDecoration(Context context) {
        Rect firstItemRect = new Rect(
                (int) DisplayUtils.dipToPxWithContext(context, 16),
                (int)DisplayUtils.dipToPxWithContext(context, 3.5f),
                (int)DisplayUtils.dipToPxWithContext(context, 8),
                0);
        Rect middleItemRect = new Rect(
                (int) DisplayUtils.dipToPxWithContext(context, 0),
                (int)DisplayUtils.dipToPxWithContext(context, 3.5f),
                (int)DisplayUtils.dipToPxWithContext(context, 8),
                0);
        Rect endItemRect = new Rect(
                (int) DisplayUtils.dipToPxWithContext(context, 0),
                (int)DisplayUtils.dipToPxWithContext(context, 3.5f),
                (int)DisplayUtils.dipToPxWithContext(context, 16),
                (int)DisplayUtils.dipToPxWithContext(context, 0));
        return new EdgeSpacingItemDecoration(middleItemRect, firstItemRect, endItemRect);
    }
}
