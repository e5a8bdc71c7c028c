/*
 * Adapts a list of GalleryRow objects to view holders, picking the holder by each row's view type
 * and using the row's item id as a stable id. Events from created holders are forwarded into
 * adapter-level PublishSubjects that outside code subscribes to. A map of like state keyed by item
 * id is filled by bindLikeStream and cleared per item by onViewRecycled. setItems reads that map
 * and copies the cached liked flag and like count onto incoming image rows before handing the list
 * to BaseListAdapter.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.ViewGroup;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.gallery.SortOption;
import com.cyvotor.pablo.model.GifFrameLoader;
import com.cyvotor.pablo.presentation.BaseListAdapter;
import com.cyvotor.pablo.presentation.gallery.row.GalleryItemRow;
import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;

import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.subjects.PublishSubject;

class GalleryPopularAdapter extends BaseListAdapter<GalleryRow, BaseGalleryViewHolder> {

    /**
     * Like state kept per item id, which is the same getItemId key returned as the row id below.
     * A later cacheLike for the same id replaces the earlier entry.
     */
    Map<Long, GalleryItemRow> cachedLikes = new ConcurrentHashMap<>();
    /**
     * Passed to every holder's bind call and to the curators area holder when it is created.
     */
    private com.bumptech.glide.RequestManager glideRequestManager;
    private GifFrameLoader gifFrameLoader;
    private GalleryOverallViewModel overallViewModel;

    /**
     * Every adapter in this file, GalleryPopularAdapter included, starts with setHasStableIds(true) before its
     * fields are assigned.
     */
    public GalleryPopularAdapter(com.bumptech.glide.RequestManager glideRequestManager, GifFrameLoader gifFrameLoader, GalleryOverallViewModel overallViewModel) {
        // With stable ids on, RecyclerView matches views to rows by getItemId across list changes,
        // so each row's id must be unique within the list and stay the same for the same item.
        setHasStableIds(true);
        this.glideRequestManager = glideRequestManager;
        this.gifFrameLoader = gifFrameLoader;
        this.overallViewModel = overallViewModel;
    }

    /**
     * Field initializers run before the constructor body, so every subject exists before any
     * holder is created, and all holders share them.
     */
    private PublishSubject<RecyclerView.ViewHolder> curatorsAreaClicks = PublishSubject.create();
    public PublishSubject<RecyclerView.ViewHolder> getCuratorsAreaClicks() { return curatorsAreaClicks; }
    private PublishSubject<RecyclerView.ViewHolder> curatorsTitleClicks = PublishSubject.create();
    public PublishSubject<RecyclerView.ViewHolder> getCuratorsTitleClicks() { return curatorsTitleClicks; }
    private PublishSubject<RecyclerView.ViewHolder> topItemsClicks = PublishSubject.create();
    public PublishSubject<RecyclerView.ViewHolder> getTopItemsClicks() { return topItemsClicks; }
    private PublishSubject<RecyclerView.ViewHolder> popularImageClicks = PublishSubject.create();
    public PublishSubject<RecyclerView.ViewHolder> getPopularImageClicks() { return popularImageClicks; }

    /**
     * areaSelections re-emits integers from curators area holders' position subjects, and
     * sortSelections receives sort options from top items title holders.
     */
    private PublishSubject<Integer> areaSelections = PublishSubject.create();
    public PublishSubject<Integer> getAreaSelections() { return areaSelections; }
    private PublishSubject<SortOption> sortSelections = PublishSubject.create();
    public PublishSubject<SortOption> getSortSelections() { return sortSelections; }


    @Override
    public BaseGalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types are 0 curators title, 1 curators area, 2 top items title and 3 image item,
        // and any other type gets the loading holder.
        if (viewType == 0) {
            return CuratorsTitleViewHolder.create(parent, R.layout.rv_item_curatorstitle);
        } else if (viewType == 1) {
            CuratorsAreaViewHolder holder = CuratorsAreaViewHolder.create(parent, R.layout.rv_item_curatorsarea, glideRequestManager);
            // The adapter's subject subscribes as an observer, so each position the holder emits
            // is re-emitted by areaSelections. A completion or error from the holder's subject
            // would also end areaSelections for every holder.
            holder.getPositionSubject().subscribe(areaSelections);
            return holder;
        } else if (viewType == 2) {
            TopItemsTitleViewHolder holder = TopItemsTitleViewHolder.create(parent, R.layout.rv_item_topitemstitle);
            holder.getSelectionSubject().subscribe(this::onSortOptionSelected);
            return holder;
        } else if (viewType == 3) {
            PopularImageItemViewHolder holder = PopularImageItemViewHolder.create(parent, R.layout.rv_image_item, gifFrameLoader, overallViewModel);
            // Image holder events map in this order: item clicks to curatorsAreaClicks, setting
            // clicks to curatorsTitleClicks, heart clicks to topItemsClicks and nickname clicks to
            // popularImageClicks. Each new holder adds one more source to the same four subjects.
            holder.getItemClicks().subscribe(curatorsAreaClicks);
            holder.getSettingClicks().subscribe(curatorsTitleClicks);
            holder.getHeartClicks().subscribe(topItemsClicks);
            holder.getNickNameClicks().subscribe(popularImageClicks);
            return holder;
        } else {
            return GalleryLoadingViewHolder.create(parent, R.layout.rv_item_loading);
        }
    }

    /**
     * Used as a consumer for title holder selections, so sort options are pushed with onNext only
     * and a completion of a holder's stream does not reach sortSelections.
     */
    private void onSortOptionSelected(SortOption key) {
        sortSelections.onNext(key);
    }

    @Override
    public void onBindViewHolder(BaseGalleryViewHolder holder, int position) { holder.bind(glideRequestManager, getItem(position)); }

    @Override public int getItemViewType(int position) { return getItem(position).getViewType(); }
    @Override public long getItemId(int position) { return getItem(position).getItemId(); }

    @Override
    public void setItems(List<GalleryRow> galleryRows) {
        // Like state is applied before the list is handed on. If iterating throws
        // ConcurrentModificationException, the untouched list is set instead, its rows keep their
        // own like state, and the current thread name is logged.
        try {
            super.setItems(applyItemTransforms(galleryRows));
        } catch (ConcurrentModificationException e){
            super.setItems(galleryRows);
            Log.d("threadnameis", "thread name - "+Thread.currentThread().getName());
        }

    }

    @Override
    public void onViewRecycled(BaseGalleryViewHolder holder) {
        // Recycling a holder whose row is a GalleryItemRow drops that item's cached like. For
        // example, once the image with id 42 is recycled, a later setItems no longer overrides row
        // 42's like state.
        com.annimon.stream.Optional.ofNullable(holder)
                .map((com.annimon.stream.function.Function<BaseGalleryViewHolder, Integer>) BaseGalleryViewHolder::getAdapterPosition)
                .map((com.annimon.stream.function.Function<Integer, GalleryRow>) this::getItem)
                .filter((com.annimon.stream.function.Predicate<GalleryRow>) GalleryItemRow.class::isInstance)
                .map((com.annimon.stream.function.Function<GalleryRow, Long>) GalleryRow::getItemId)
                .ifPresent((com.annimon.stream.function.Consumer<Long>) this::removeCachedLike);
        super.onViewRecycled(holder);
    }


    /**
     * Synchronized on the adapter, so setItems calls from different threads transform one list at
     * a time. The returned list holds the same row objects in the same order, some with their
     * gallery item changed in place.
     */
    private synchronized List<GalleryRow> applyItemTransforms(List<GalleryRow> galleryRows) {
        return com.annimon.stream.Stream.of(galleryRows)
                .map((com.annimon.stream.function.Function<GalleryRow, GalleryRow>) this::updateLikeState)
                .toList();
    }


    /**
     * A row passes through unchanged unless it is view type 3 with a cached entry, and a null row
     * comes back as null. The cast assumes type 3 rows are GalleryItemRow instances.
     */
    private GalleryRow updateLikeState(GalleryRow galleryRow) {
     com.annimon.stream.Optional.ofNullable(galleryRow)
            .filter((com.annimon.stream.function.Predicate<GalleryRow>) GalleryPopularAdapter::isPopularImage)
            .filter((com.annimon.stream.function.Predicate<GalleryRow>) this::hasCachedLike)
            .map((com.annimon.stream.function.Function<GalleryRow, GalleryItemRow>) GalleryItemRow.class::cast)
            .map((com.annimon.stream.function.Function<GalleryItemRow, Pair>) this::pairWithCachedLike)
            .ifPresent((com.annimon.stream.function.Consumer<Pair>) GalleryPopularAdapter::applyLikeState);
        return galleryRow;
    }

    private static boolean isPopularImage(GalleryRow galleryRow) {
        return galleryRow.getViewType() == 3;
    }

    private boolean hasCachedLike(GalleryRow galleryRow) {
        return cachedLikes.get(galleryRow.getItemId()) != null;
    }

    /**
     * The pair's first element is the incoming row and its second is the cached row stored under
     * the same item id.
     */
    private Pair pairWithCachedLike(GalleryItemRow galleryItemRow) {
        return Pair.create(galleryItemRow, cachedLikes.get(galleryItemRow.getItemId()));
    }

    /**
     * Example: if the cached row for id 42 reports isLiked true and a like count of 10, an
     * incoming type 3 row with id 42 gets myLiked true and likeCount 10 on its gallery item,
     * whatever values it arrived with.
     */
    private static void applyLikeState(Pair<GalleryItemRow, GalleryItemRow> galleryItemRowPair) {
        galleryItemRowPair.first.getGalleryItem().setMyLiked(galleryItemRowPair.second.isLiked());
        galleryItemRowPair.first.getGalleryItem().setLikeCount(galleryItemRowPair.second.getGalleryItem().getLikeCount());
    }


    /**
     * Caches the row at the holder's current adapter position and replaces any earlier entry for
     * that id, so its like state survives the next setItems. Rows that are not GalleryItemRow are
     * ignored.
     */
    public void bindLikeStream(BaseGalleryViewHolder holder) {
        com.annimon.stream.Optional.ofNullable(holder)
                .map((com.annimon.stream.function.Function<BaseGalleryViewHolder, Integer>) BaseGalleryViewHolder::getAdapterPosition)
                .map((com.annimon.stream.function.Function<Integer, GalleryRow>) this::getItem)
                .filter((com.annimon.stream.function.Predicate<GalleryRow>) GalleryItemRow.class::isInstance)
                .map((com.annimon.stream.function.Function<GalleryRow, GalleryItemRow>) GalleryItemRow.class::cast)
                .ifPresent((com.annimon.stream.function.Consumer<GalleryItemRow>) this::cacheLike);
    }


    private void cacheLike(GalleryItemRow galleryRow) {
        cachedLikes.put(galleryRow.getItemId(), galleryRow);
    }

    /**
     * Removing an id that has no entry leaves the map unchanged. The method is public, so callers
     * can drop an entry without a holder.
     */
    public void removeCachedLike(long itemId) {
        if (cachedLikes.get(itemId) != null) {
            cachedLikes.remove(itemId);
        }
    }

}
