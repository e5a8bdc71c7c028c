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

import io.reactivex.j.b_2;

class GalleryPopularAdapter extends BaseListAdapter<GalleryItemViewHolder, GalleryRow> {

    /**
     * Like state kept per item id, which is the same getItemId2 key returned as the row id below.
     * A later cacheLike for the same id replaces the earlier entry.
     */
    Map<Long, GalleryItemRow> cachedLikes = new ConcurrentHashMap<>();
    private com.bumptech.glide.l glideRequestManager;
    private GifFrameLoader dataModel;
    private GalleryOverallViewModel overallViewModel;

    /**
     * Every adapter in this file, GalleryPopularAdapter included, starts with a(true) before its
     * fields are assigned.
     */
    public GalleryPopularAdapter(com.bumptech.glide.l glideRequestManager, GifFrameLoader dataModel, GalleryOverallViewModel overallViewModel) {
        a(true);
        this.glideRequestManager = glideRequestManager;
        this.dataModel = dataModel;
        this.overallViewModel = overallViewModel;
    }

    private b_2<RecyclerView.w> curatorsAreaClicks = b_2.b();
    public b_2<RecyclerView.w> getCuratorsAreaClicks() { return curatorsAreaClicks; }
    private b_2<RecyclerView.w> curatorsTitleClicks = b_2.b();
    public b_2<RecyclerView.w> getCuratorsTitleClicks() { return curatorsTitleClicks; }
    private b_2<RecyclerView.w> topItemsClicks = b_2.b();
    public b_2<RecyclerView.w> getTopItemsClicks() { return topItemsClicks; }
    private b_2<RecyclerView.w> popularImageClicks = b_2.b();
    public b_2<RecyclerView.w> getPopularImageClicks() { return popularImageClicks; }

    private b_2<Integer> areaSelections = b_2.b();
    public b_2<Integer> getAreaSelections() { return areaSelections; }
    private b_2<SortOption> sortSelections = b_2.b();
    public b_2<SortOption> getSortSelections() { return sortSelections; }


    @Override
    public GalleryItemViewHolder a(ViewGroup parent, int viewType) {
        // View types 0 to 3 come from GalleryRow.getViewType. Any other value, including loading
        // rows, gets the loading holder.
        if (viewType == 0) {
            return CuratorsTitleViewHolder.create(parent, R.layout.rv_item_curatorstitle);
        } else if (viewType == 1) {
            CuratorsAreaViewHolder holder = CuratorsAreaViewHolder.create(parent, R.layout.rv_item_curatorsarea, glideRequestManager);
            holder.getPositionSubject().c(areaSelections);
            return holder;
        } else if (viewType == 2) {
            TopItemsTitleViewHolder holder = TopItemsTitleViewHolder.create(parent, R.layout.rv_item_topitemstitle);
            // Sort choices pass through onSortOptionSelected before reaching sortSelections,
            // unlike area positions, which go straight to areaSelections.
            holder.getSelectionSubject().d(this::onSortOptionSelected);
            return holder;
        } else if (viewType == 3) {
            PopularImageItemViewHolder holder = PopularImageItemViewHolder.create(parent, R.layout.rv_image_item, dataModel, overallViewModel);
            // Image item, setting, heart and nickname events go to curatorsAreaClicks,
            // curatorsTitleClicks, topItemsClicks and popularImageClicks in that order.
            // Subscribers of those getters receive image-item events.
            holder.getClickSubject().c(curatorsAreaClicks);
            holder.getSettingClickSubject().c(curatorsTitleClicks);
            holder.getHeartClickSubject().c(topItemsClicks);
            holder.getNickNameClickSubject().c(popularImageClicks);
            return holder;
        } else {
            return GalleryLoadingViewHolder.create(parent, R.layout.rv_item_loading);
        }
    }

    private void onSortOptionSelected(SortOption key) {
        sortSelections.a_(key);
    }

    @Override
    public void a(GalleryItemViewHolder holder, int position) { holder.bind(glideRequestManager, getItem(position)); }

    @Override public int a(int position) { return getItem(position).getViewType(); }
    @Override public long b(int position) { return getItem(position).getItemId2(); }

    @Override
    public void setItems(List<GalleryRow> galleryRows) {
        // If iterating the rows throws ConcurrentModificationException, the list is shown without
        // cached like state, and only a debug log marks it.
        try {
            super.setItems(applyItemTransforms(galleryRows));
        } catch (ConcurrentModificationException e){
            super.setItems(galleryRows);
            Log.d("threadnameis", "thread name - "+Thread.currentThread().getName());
        }

    }

    @Override
    public void a(GalleryItemViewHolder holder) {
        // Only GalleryItemRow rows have their cached like dropped. The removal happens before the
        // call to super.
        com.a.a.j.b(holder)
                .a((com.a.a.a.d<GalleryItemViewHolder, Integer>) GalleryItemViewHolder::e)
                .a((com.a.a.a.d<Integer, GalleryRow>) this::getItem)
                .a((com.a.a.a.h<GalleryRow>) GalleryItemRow.class::isInstance)
                .a((com.a.a.a.d<GalleryRow, Long>) GalleryRow::getItemId2)
                .a((com.a.a.a.c<Long>) this::removeCachedLike);
        super.a(holder);
    }


    /**
     * Synchronized so two concurrent setItems calls do not apply cached likes to the same rows at
     * once. updateLikeState returns its argument, so rows are changed in place, not replaced.
     */
    private synchronized List<GalleryRow> applyItemTransforms(List<GalleryRow> galleryRows) {
        return com.a.a.l.b(galleryRows)
                .a((com.a.a.a.d<GalleryRow, GalleryRow>) this::updateLikeState)
                .f();
    }


    private GalleryRow updateLikeState(GalleryRow galleryRow) {
     // Only view type 3 rows with a cached entry are touched. Such a row must be a GalleryItemRow,
     // or Class.cast throws ClassCastException.
     com.a.a.j.b(galleryRow)
            .a((com.a.a.a.h<GalleryRow>) GalleryPopularAdapter::isPopularImage)
            .a((com.a.a.a.h<GalleryRow>) this::hasCachedLike)
            .a((com.a.a.a.d<GalleryRow, GalleryItemRow>) GalleryItemRow.class::cast)
            .a((com.a.a.a.d<GalleryItemRow, Pair>) this::pairWithCachedLike)
            .a((com.a.a.a.c<Pair>) GalleryPopularAdapter::applyLikeState);
        return galleryRow;
    }

    private static boolean isPopularImage(GalleryRow galleryRow) {
        return galleryRow.getViewType() == 3;
    }

    private boolean hasCachedLike(GalleryRow galleryRow) {
        return cachedLikes.get(galleryRow.getItemId2()) != null;
    }

    private Pair pairWithCachedLike(GalleryItemRow galleryItemRow) {
        return Pair.create(galleryItemRow, cachedLikes.get(galleryItemRow.getItemId2()));
    }

    /**
     * Copies the liked flag and like count from the cached row onto the incoming row, so the
     * cached values win over what the new data carries.
     */
    private static void applyLikeState(Pair<GalleryItemRow, GalleryItemRow> galleryItemRowPair) {
        galleryItemRowPair.first.getGalleryItem().setMyLiked(galleryItemRowPair.second.isLiked());
        galleryItemRowPair.first.getGalleryItem().setLikeCount(galleryItemRowPair.second.getGalleryItem().getLikeCount());
    }


    /**
     * Caches the holder's current row under its item id. Holders whose row is not a GalleryItemRow
     * are ignored.
     */
    public void bindLikeStream(GalleryItemViewHolder holder) {
        com.a.a.j.b(holder)
                .a((com.a.a.a.d<GalleryItemViewHolder, Integer>) GalleryItemViewHolder::e)
                .a((com.a.a.a.d<Integer, GalleryRow>) this::getItem)
                .a((com.a.a.a.h<GalleryRow>) GalleryItemRow.class::isInstance)
                .a((com.a.a.a.d<GalleryRow, GalleryItemRow>) GalleryItemRow.class::cast)
                .a((com.a.a.a.c<GalleryItemRow>) this::cacheLike);
    }


    private void cacheLike(GalleryItemRow galleryRow) {
        cachedLikes.put(galleryRow.getItemId2(), galleryRow);
    }

    /**
     * Removing an id that has no entry leaves the map unchanged.
     */
    public void removeCachedLike(long itemId) {
        if (cachedLikes.get(itemId) != null) {
            cachedLikes.remove(itemId);
        }
    }

}
