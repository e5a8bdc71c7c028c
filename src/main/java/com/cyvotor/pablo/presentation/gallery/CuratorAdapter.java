/*
 * Shows curator rows in a RecyclerView and reports taps as curator sequence numbers. Each holder's
 * click stream is subscribed when the holder is created. A tap looks up the row at the holder's
 * current adapter position and pushes that curator's seq into selectedCuratorSubject, which
 * callers reach through getSelectedCuratorSubject. Binding first gives the holder the current
 * user's nickname, read once at construction, then binds the row. Stable ids and view types come
 * straight from the rows.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.api.user.UserPreferences;
import com.cyvotor.pablo.presentation.BaseListAdapter;
import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;

public class CuratorAdapter extends BaseListAdapter<GalleryRow, RecyclerView.ViewHolder> {
    private final com.bumptech.glide.RequestManager glideManager;
    private String currentUserId;

    /**
     * A PublishSubject is hot, so taps made before anyone subscribes are not replayed to later
     * subscribers.
     */
    private io.reactivex.subjects.PublishSubject<Integer> selectedCuratorSubject = io.reactivex.subjects.PublishSubject.create();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createCuratorViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindCuratorViewHolder((BaseGalleryViewHolder) viewHolder, position);
    }

    public io.reactivex.subjects.PublishSubject<Integer> getSelectedCuratorSubject() {
        return selectedCuratorSubject;
    }

    CuratorAdapter(com.bumptech.glide.RequestManager glideManager) {
        setHasStableIds(true);
        this.glideManager = glideManager;
        // blockingFirst blocks the calling thread until the preference stream emits its first
        // nickname; later nickname changes do not reach this adapter.
        currentUserId = new UserPreferences(PicassoApplication.getAppContext()).observeNickName().blockingFirst();
    }


    public CuratorIconViewHolder createCuratorViewHolder(
            final ViewGroup viewGroup,
            int viewType) {

        final CuratorIconViewHolder viewHolder = CuratorIconViewHolder.create(viewGroup);
        viewHolder.getClicks().subscribe(cuVh -> {
            onCuratorClicked(cuVh);
        });

        return viewHolder;
    }

    private void onCuratorClicked(RecyclerView.ViewHolder cuVh) {

        // The cast assumes every row here is a PopularCuratorItem; the position is read at tap
        // time, so a row that has since moved still resolves to what is shown.
        PopularCuratorItem curatorItem = (PopularCuratorItem) this.getItem(cuVh.getAdapterPosition());
        selectedCuratorSubject.onNext(curatorItem.getCurator().getSeq());
    }

    public void bindCuratorViewHolder(final BaseGalleryViewHolder viewHolder, int position) {

        ((CuratorIconViewHolder) viewHolder).setMyNickName(currentUserId);
        viewHolder.bind(glideManager, getItem(position));
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getItemId();
    }

    @Override
    public int getItemViewType(int i) {
        return getItem(i).getViewType();
    }
}
