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

/**
 * The adapter is designed with two features: like entity retention and wrapped clicks.
 * Retention: The list retains liked items and applies their liked state to every new dataset.
 * Clicks: The click streams of each image item holder are forwarded to the adapter's subjects.
 */

class GalleryLikeAdapter extends BaseListAdapter<GalleryRow, RecyclerView.ViewHolder> {

    /**
     * The like, more, comment and share clicks all deliver the clicked view holder.
     */
    private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> likeClicks = io.reactivex.subjects.PublishSubject.create();
    private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> moreClicks = io.reactivex.subjects.PublishSubject.create();
    private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> commentClicks = io.reactivex.subjects.PublishSubject.create();
    private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> shareClicks = io.reactivex.subjects.PublishSubject.create();
    /**
     * Retained rows keyed by getItemId. setItems copies their liked flag and like count into
     * matching rows of each new list, so an entry lasts until removeLikedItem drops it.
     */
    Map<Long, GalleryItemRow> likedItems = new ConcurrentHashMap<>();
    private com.bumptech.glide.RequestManager glide;

    private GifFrameLoader gifFrameLoader;
    private GalleryOverallViewModel viewModel;

    public GalleryLikeAdapter(com.bumptech.glide.RequestManager glide, GifFrameLoader gifFrameLoader, GalleryOverallViewModel viewModel) {
        // Stable ids come from getItemId, which returns each row's getItemId, so two rows in one
        // list must never share that id.
        setHasStableIds(true);
        this.glide = glide;
        this.gifFrameLoader = gifFrameLoader;
        this.viewModel = viewModel;
    }

    public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getLikeClicks() {
        return likeClicks;
    }

    public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getMoreClicks() {
        return moreClicks;
    }

    public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getCommentClicks() {
        return commentClicks;
    }

    public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getShareClicks() {
        return shareClicks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is declared to return a BaseGalleryViewHolder for
        // every view type.
        bindHolder((BaseGalleryViewHolder) holder, position);
    }

    @Override
    public long getItemId(int position) {
        // Every item in the list must be a GalleryRow, or this cast throws ClassCastException.
        return getItem(position).getItemId();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Every holder reaching here must be a BaseGalleryViewHolder; this adapter only creates
        // those.
        subscribeLikeClicks((BaseGalleryViewHolder) holder);
    }

    public BaseGalleryViewHolder createHolder(ViewGroup parent, int viewType) {
        // view type 3 is an image item, everything else shows the loading row
        if (viewType == 3) {
            // The four holder subjects are wired here and not in bindHolder, so this runs once per
            // holder object rather than once per bind.
            LikedImageItemViewHolder holder = LikedImageItemViewHolder.create(parent,
                R.layout.rv_image_item,
                this.gifFrameLoader,
                viewModel);
            holder.getItemClickSubject().subscribe(likeClicks);
            holder.getSettingClickSubject().subscribe(moreClicks);
            holder.getHeartClickSubject().subscribe(commentClicks);
            holder.getNicknameClickSubject().subscribe(shareClicks);
            return holder;
        }
        return GalleryLoadingViewHolder.create(parent, R.layout.rv_item_loading);
    }

    public void bindHolder(BaseGalleryViewHolder holder, int position) {
        holder.bind(glide, getItem(position));
    }

    /**
     * Removes the retained liked entry of the holder's item.
     *
     * @param holder
     */
    public void subscribeLikeClicks(BaseGalleryViewHolder holder) {
        // Rows that are not GalleryItemRow, such as loading rows, are filtered out before their id
        // is read, so only image rows lose a retained entry.
        com.annimon.stream.Optional.ofNullable(holder)
            .map((com.annimon.stream.function.Function<BaseGalleryViewHolder, Integer>) RecyclerView.ViewHolder::getAdapterPosition)
            .map((com.annimon.stream.function.Function<Integer, GalleryRow>) position -> getItem(position))
            .filter((com.annimon.stream.function.Predicate<GalleryRow>) GalleryItemRow.class::isInstance)
            .map((com.annimon.stream.function.Function<GalleryRow, Long>) GalleryRow::getItemId)
            .ifPresent((com.annimon.stream.function.Consumer<Long>) this::removeLikedItem);
        super.onViewRecycled(holder);
    }

    /*
     * This method applies liked state / data to a new dataset.
     * This method is synchonized to avoid concurrent modifications in the items.
     */
    private synchronized List<GalleryRow> applyLikeStates(List<GalleryRow> list) {
        return com.annimon.stream.Stream.of(list)
            .map((com.annimon.stream.function.Function<GalleryRow, GalleryRow>) row -> updateLikeState(row))
            .toList();
    }

    /**
     * Only a view type 3 row that has a retained entry with the same id is touched. The same
     * instance is always returned.
     */
    private GalleryRow updateLikeState(GalleryRow row) {
        com.annimon.stream.Optional.ofNullable(row)
            .filter((com.annimon.stream.function.Predicate<GalleryRow>) GalleryLikeAdapter::isLikedImage)
            .filter((com.annimon.stream.function.Predicate<GalleryRow>) this::hasLikedEntry)
            .map((com.annimon.stream.function.Function<GalleryRow, GalleryItemRow>) GalleryItemRow.class::cast)
            .map((com.annimon.stream.function.Function<GalleryItemRow, Pair>) this::pairWithLiked)
            .ifPresent(GalleryLikeAdapter::copyLikeState);
        return row;
    }

    private static boolean isLikedImage(GalleryRow row) {
        return row.getViewType() == 3;
    }

    private boolean hasLikedEntry(GalleryRow row) {
        return likedItems.get(row.getItemId()) != null;
    }

    private Pair pairWithLiked(GalleryItemRow row) {
        return Pair.create(row, likedItems.get(row.getItemId()));
    }

    /**
     * first is the incoming row and second is the retained one. Both the liked flag and the like
     * count come from the retained row.
     */
    private static void copyLikeState(Pair pair) {
        ((GalleryItemRow) pair.first).getGalleryItem()
            .setMyLiked(((GalleryItemRow) pair.second).isLiked());
        ((GalleryItemRow) pair.first).getGalleryItem()
            .setLikeCount(((GalleryItemRow) pair.second).getGalleryItem().getLikeCount());
    }

    /**
     * Retains the holder's current row under its id. Rows that are not GalleryItemRow are skipped.
     */
    public void trackLikedItems(BaseGalleryViewHolder holder) {
        com.annimon.stream.Optional.ofNullable(holder)
            .map((com.annimon.stream.function.Function<BaseGalleryViewHolder, Integer>) RecyclerView.ViewHolder::getAdapterPosition)
            .map((com.annimon.stream.function.Function<Integer, GalleryRow>) position -> getItem(position))
            .filter((com.annimon.stream.function.Predicate<GalleryRow>) GalleryItemRow.class::isInstance)
            .map((com.annimon.stream.function.Function<GalleryRow, GalleryItemRow>) GalleryItemRow.class::cast)
            .ifPresent(this::cacheLikedItem);
    }

    private void cacheLikedItem(GalleryItemRow row) {
        // A later call for the same id replaces the earlier row, so the most recently tracked row
        // is the one applied.
        GalleryItemRow previous = likedItems.put(row.getItemId(), row);
    }

    public void removeLikedItem(long id) {
        // Removing an id with no entry leaves the map unchanged.
        if (likedItems.get(id) != null) {
            likedItems.remove(id);
        }
    }

    /**
     * This function sets the items of a RecyclerView as well as applies newly available liked data to a new dataset.
     * This is our wrapper to BaseListAdapter#setItems(list) to proxy it.
     *
     * @param list List of models that the RecyclerView will display.
     */
    @Override
    public void setItems(List list) {
        try {
            // If copying throws ConcurrentModificationException, the list is shown as given. Rows
            // already updated before the exception keep the copied state, since updates are in
            // place.
            super.setItems(applyLikeStates(list));
        } catch (ConcurrentModificationException e) {
            super.setItems(list);
            Log.d("threadnameis", "thread name - " + Thread.currentThread().getName());
        }
    }
}
