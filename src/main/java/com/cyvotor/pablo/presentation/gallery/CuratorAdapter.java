package com.cyvotor.pablo.presentation.gallery;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.api.user.UserPreferences;
import com.cyvotor.pablo.presentation.BaseListAdapter;
import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;

public class CuratorAdapter extends BaseListAdapter {
    private final com.bumptech.glide.l glideManager;
    private String currentUserId;

    private io.reactivex.j.b_2<Integer> selectedCuratorSubject = io.reactivex.j.b_2.b();

    @Override
    public RecyclerView.w a(ViewGroup viewGroup, int viewType) {
        return createCuratorViewHolder(viewGroup, viewType);
    }

    @Override
    public void a(RecyclerView.w viewHolder, int position) {
        bindCuratorViewHolder((BaseGalleryViewHolder) viewHolder, position);
    }

    public io.reactivex.j.b_2<Integer> getSelectedCuratorSubject() {
        return selectedCuratorSubject;
    }

    CuratorAdapter(com.bumptech.glide.l glideManager) {
        a(true);
        this.glideManager = glideManager;
        // Assigned only here, so every bind uses the nickname value read when the adapter was
        // built.
        currentUserId = (String) new UserPreferences(PicassoApplication.getAppContext()).observeNickName().f();
    }


    public CuratorIconViewHolder createCuratorViewHolder(
            final ViewGroup viewGroup,
            int viewType) {

        final CuratorIconViewHolder viewHolder = CuratorIconViewHolder.create(viewGroup);
        viewHolder.getClicks().d(cuVh -> {
            onCuratorClicked(cuVh);
        });

        return viewHolder;
    }

    /**
     * Looks the item up when the click arrives, then emits that curator's seq. Every item must be
     * a PopularCuratorItem.
     */
    private void onCuratorClicked(RecyclerView.w cuVh) {

        PopularCuratorItem curatorItem = (PopularCuratorItem) this.getItem(cuVh.e());
        selectedCuratorSubject.a_(curatorItem.getCurator().getSeq());
    }

    /**
     * Holders are always CuratorIconViewHolder, since createCuratorViewHolder makes nothing else.
     */
    public void bindCuratorViewHolder(final BaseGalleryViewHolder viewHolder, int position) {

        ((CuratorIconViewHolder) viewHolder).setMyNickName(currentUserId);
        viewHolder.bind(glideManager, (GalleryRow) getItem(position));
    }

    @Override
    public long b(int position) {
        // Id and view type come from the row itself, so they are only as unique as each GalleryRow
        // subclass makes them.
        return ((GalleryRow) getItem(position)).getItemId();
    }

    @Override
    public int a(int i) {
        return ((GalleryRow) getItem(i)).getViewType();
    }
}
