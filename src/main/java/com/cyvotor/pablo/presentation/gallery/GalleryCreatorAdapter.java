/*
 * Feeds a RecyclerView of gallery rows with three kinds of cells: a title (view type 2), an image
 * item (view type 3), and a loading cell for any other type. It also keeps like state across list
 * updates. The click streams of each created holder are subscribed into one of four shared
 * PublishSubjects, which callers read through the getters. unsubscribeHolder stores the image row
 * at a holder's position in cachedLikes, and onViewAttachedToWindow drops that entry again.
 * setItems copies the liked flag and like count of any still-cached row onto the row with the same
 * id in the incoming list.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.ViewGroup;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.model.GifFrameLoader;
import com.cyvotor.pablo.presentation.BaseListAdapter;
import com.cyvotor.pablo.presentation.gallery.row.GalleryItemRow;
import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;

import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.subjects.PublishSubject;

class GalleryCreatorAdapter extends BaseListAdapter<GalleryRow, BaseGalleryViewHolder> {

    // Like state of image rows by item id, copied onto the rows of each new list
    Map<Long, GalleryItemRow> cachedLikes = new ConcurrentHashMap<>();

    /**
     * Each subject gathers one kind of click from every holder created so far, and the value it
     * emits is the holder itself.
     */
    private PublishSubject<RecyclerView.ViewHolder> firstClicks = PublishSubject.create();
    private PublishSubject<RecyclerView.ViewHolder> secondClicks = PublishSubject.create();
    private PublishSubject<RecyclerView.ViewHolder> thirdClicks = PublishSubject.create();
    private PublishSubject<RecyclerView.ViewHolder> titleClicks = PublishSubject.create();

    private com.bumptech.glide.RequestManager glideManager;
    private GifFrameLoader gifFrameLoader;


    public GalleryCreatorAdapter(com.bumptech.glide.RequestManager glideManager, GifFrameLoader gifFrameLoader) {
        // Stable ids come from getItemId, so an id must be unique in the list and stay the same
        // for a row across setItems calls.
        setHasStableIds(true);
        this.glideManager = glideManager;
        this.gifFrameLoader = gifFrameLoader;
    }

    public PublishSubject<RecyclerView.ViewHolder> getFirstClicks() {
        return firstClicks;
    }

    public PublishSubject<RecyclerView.ViewHolder> getSecondClicks() {
        return secondClicks;
    }

    public PublishSubject<RecyclerView.ViewHolder> getThirdClicks() {
        return thirdClicks;
    }

    public PublishSubject<RecyclerView.ViewHolder> getTitleClicks() {
        return titleClicks;
    }

    @Override
    public BaseGalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 is the title header and type 3 an image item; every other type falls through to
        // the loading cell.
        if (viewType == 2) {
            CreatorItemsTitleViewHolder holder = CreatorItemsTitleViewHolder.create(parent, R.layout.rv_item_creatoritemstitle);
            // The subject is subscribed as an observer of the holder's click stream, so clicks
            // from all title holders arrive on the one titleClicks subject.
            holder.getClicks().subscribe(titleClicks);
            return holder;
        } else if (viewType == 3) {
            CreatorImageItemViewHolder holder = CreatorImageItemViewHolder.create(parent,
                    R.layout.rv_image_item,
                    gifFrameLoader);
            // View, setting and heart clicks go to firstClicks, secondClicks and thirdClicks in
            // that order, and subscribers rely on this mapping.
            holder.getViewClicks().subscribe(firstClicks);
            holder.getSettingClicks().subscribe(secondClicks);
            holder.getHeartClicks().subscribe(thirdClicks);

            return holder;
        }
        return GalleryLoadingViewHolder.create(parent, R.layout.rv_item_loading);
    }

    @Override
    public void onBindViewHolder(BaseGalleryViewHolder holder, int position) {
        holder.bind(glideManager, getItem(position));
    }

    @Override
    public long getItemId(int position) {
        // Rows of every type supply this id, so title and loading rows need ids that don't clash
        // with image item ids.
        return getItem(position).getItemId();
    }

    @Override
    public int getItemViewType(int position) {
        // This is the viewType that onCreateViewHolder switches on and that
        // GalleryItemSpacingDecoration compares with 3.
        return getItem(position).getViewType();
    }

    @Override
    public void setItems(List<GalleryRow> items) {
        // If merging throws ConcurrentModificationException, the list is shown as given, without
        // cached like state, and the current thread name is logged at debug level.
        try {
            super.setItems(applyCachedLikes(items));
        } catch (ConcurrentModificationException e) {
            super.setItems(items);
            Log.d("threadnameis", "thread name - " + Thread.currentThread().getName());
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseGalleryViewHolder holder) {
        // The chain goes from holder to adapter position to row, keeps only a GalleryItemRow, and
        // drops the cache entry for its id. A later setItems then uses the like state that the new
        // list carries for that id.
        com.annimon.stream.Optional.ofNullable(holder)
                .map((com.annimon.stream.function.Function<BaseGalleryViewHolder, Integer>) RecyclerView.ViewHolder::getAdapterPosition)
                .map((com.annimon.stream.function.Function<Integer, GalleryRow>) this::getItem)
                .filter((com.annimon.stream.function.Predicate<GalleryRow>) GalleryItemRow.class::isInstance)
                .map((com.annimon.stream.function.Function<GalleryRow, Long>) GalleryRow::getItemId)
                .ifPresent((com.annimon.stream.function.Consumer<Long>) this::removeCachedItem);


        super.onViewAttachedToWindow(holder);
    }

    // Copies the cached like state onto the matching image rows of the new list
    private synchronized List<GalleryRow> applyCachedLikes(List<GalleryRow> list) {

        // The result is a new list holding the same row objects; matching rows are changed in
        // place rather than replaced.
        return com.annimon.stream.Stream.of(list).map((com.annimon.stream.function.Function<GalleryRow, GalleryRow>) row -> mergeCachedLike(row)).toList();

    }

    /**
     * Acts only when the row is non-null, has view type 3 and has a cache entry; otherwise the row
     * passes through unchanged. Example: an incoming row 42 with likeCount 10 and a cached row 42
     * with likeCount 11 and liked true leaves row 42 with likeCount 11 and myLiked true.
     */
    private GalleryRow mergeCachedLike(GalleryRow cachedItem) {
        com.annimon.stream.Optional.ofNullable(cachedItem)
                .filter((com.annimon.stream.function.Predicate<GalleryRow>) row -> isImageItem(row))
                .filter((com.annimon.stream.function.Predicate<GalleryRow>) row -> hasCachedLike(row))
                .map((com.annimon.stream.function.Function<GalleryRow, GalleryItemRow>) GalleryItemRow.class::cast)
                .map((com.annimon.stream.function.Function<GalleryItemRow, Pair>) itemRow -> pairWithCached(itemRow))
                .ifPresent((com.annimon.stream.function.Consumer<Pair>) pair -> copyLikeState(pair));

        return cachedItem;
    }


    private static boolean isImageItem(GalleryRow row) {
        // Type 3 is the image item type, the same value that onCreateViewHolder uses.
        return row.getViewType() == 3 ? true : false;
    }


    private boolean hasCachedLike(GalleryRow row) {
        return cachedLikes.get(row.getItemId()) != null;
    }

    private Pair pairWithCached(GalleryItemRow itemRow) {
        // first is the incoming row and second the cached row; copyLikeState depends on this
        // order.
        return Pair.create(itemRow, cachedLikes.get(itemRow.getItemId()));
    }

    /**
     * Overwrites only the liked flag and like count of the incoming row's gallery item, and every
     * other field of the new row keeps its value. The raw Pair is why the casts are needed.
     */
    private static void copyLikeState(Pair pair) {
        ((GalleryItemRow) pair.first).getGalleryItem().setMyLiked(((GalleryItemRow) pair.second).isLiked());
        ((GalleryItemRow) pair.first).getGalleryItem().setLikeCount(((GalleryItemRow) pair.second).getGalleryItem().getLikeCount());


    }

    /**
     * Reads the row at the holder's current adapter position, so what gets cached depends on that
     * position still pointing at the holder's row when this is called. Rows that aren't
     * GalleryItemRow are ignored.
     */
    public void unsubscribeHolder(BaseGalleryViewHolder holder) {
        com.annimon.stream.Optional.ofNullable(holder).map((com.annimon.stream.function.Function<BaseGalleryViewHolder, Integer>) RecyclerView.ViewHolder::getAdapterPosition)
                .map((com.annimon.stream.function.Function<Integer, GalleryRow>) this::getItem)
                .filter((com.annimon.stream.function.Predicate<GalleryRow>) GalleryItemRow.class::isInstance)
                .map((com.annimon.stream.function.Function<GalleryRow, GalleryItemRow>) GalleryItemRow.class::cast)
                .ifPresent((com.annimon.stream.function.Consumer<GalleryItemRow>) this::cacheItem);

    }

    private void cacheItem(GalleryItemRow itemRow) {
        // put keeps the latest row for each id, and it stores the row object itself, so later
        // changes to that object also show in the cache.
        GalleryItemRow previous = cachedLikes.put(itemRow.getItemId(), itemRow);
    }


    /**
     * An id with no entry is left alone.
     */
    public void removeCachedItem(long itemId) {
        if (cachedLikes.get(itemId) != null) {
            cachedLikes.remove(itemId);
        }

    }

}
