package com.cyvotor.pablo.presentation.gallery;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.presentation.BaseListAdapter;
import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;

public class TagAdapter extends BaseListAdapter {
    private final ItemClickCallback tagDataSource;
    private final com.bumptech.glide.l glideManager;

    private io.reactivex.j.b_2<SelectedTagInfo> selectedTagSubject = io.reactivex.j.b_2.b();

    @Override
    public RecyclerView.w a(ViewGroup viewGroup, int viewType) {
        return createTagViewHolder(viewGroup, viewType);
    }

    @Override
    public void a(RecyclerView.w viewHolder, int position) {
        bindTagViewHolder((BaseGalleryViewHolder) viewHolder, position);
    }

    public io.reactivex.j.b_2<SelectedTagInfo> getSelectedTagSubject() {
        return selectedTagSubject;
    }

    TagAdapter(com.bumptech.glide.l glideManager, ItemClickCallback callback) {
        a(true);
        this.tagDataSource = callback;
        this.glideManager = glideManager;
    }


    public TagIconViewHolder createTagViewHolder(
            final ViewGroup viewGroup,
            int viewType) {

        // The holder also receives the click callback. Its seq stream drives onTagClicked.
        final TagIconViewHolder viewHolder = TagIconViewHolder.create(viewGroup,tagDataSource);
        viewHolder.getTagSeqSubject().d(seq -> {
            onTagClicked(viewHolder, seq);
        });

        return viewHolder;
    }

    /**
     * Marks the tag with the matching seq as selected and clears all the others before emitting,
     * so subscribers see the new flags. Duplicate seqs leave several tags selected. Every item
     * must be a TagItem, and seq must be non-null.
     */
    private void onTagClicked(TagIconViewHolder viewHolder, Integer seq) {


        for (GalleryRow item : getItems()) {

            TagItem tagItem = (TagItem) item;
            if (tagItem.getTag().getTagSeq() == seq.intValue()) {
                tagItem.setSelected(true);
            } else {
                tagItem.setSelected(false);
            }
        }
        d();

        selectedTagSubject.a_(new SelectedTagInfo(seq, viewHolder));

    }

    public void bindTagViewHolder(final BaseGalleryViewHolder viewHolder, int position) {
        viewHolder.bind(glideManager, (GalleryRow) getItem(position));
    }

    @Override
    public long b(int position) {
        return ((GalleryRow) getItem(position)).getItemId();
    }

    @Override
    public int a(int i) {
        return ((GalleryRow) getItem(i)).getViewType();
    }
}
