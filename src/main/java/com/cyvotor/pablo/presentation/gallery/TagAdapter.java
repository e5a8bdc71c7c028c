/*
 * Shows tag rows and tracks which tag is selected. Each created holder reports taps as tag seqs.
 * On a tap the adapter marks the matching TagItem selected and all others unselected, then redraws
 * the whole list. It then emits the seq together with the tapped holder through
 * selectedTagSubject. Binding hands each holder the Glide manager and its row, and ids and view
 * types come from the rows.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.presentation.BaseListAdapter;
import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;

public class TagAdapter extends BaseListAdapter<GalleryRow, RecyclerView.ViewHolder> {
    /**
     * Handed to each TagIconViewHolder when it is created; the adapter itself does not call it.
     */
    private final ItemClickCallback tagDataSource;
    private final com.bumptech.glide.RequestManager glideManager;

    private io.reactivex.subjects.PublishSubject<SelectedTagInfo> selectedTagSubject = io.reactivex.subjects.PublishSubject.create();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createTagViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindTagViewHolder((BaseGalleryViewHolder) viewHolder, position);
    }

    public io.reactivex.subjects.PublishSubject<SelectedTagInfo> getSelectedTagSubject() {
        return selectedTagSubject;
    }

    TagAdapter(com.bumptech.glide.RequestManager glideManager, ItemClickCallback callback) {
        setHasStableIds(true);
        this.tagDataSource = callback;
        this.glideManager = glideManager;
    }


    public TagIconViewHolder createTagViewHolder(
            final ViewGroup viewGroup,
            int viewType) {

        final TagIconViewHolder viewHolder = TagIconViewHolder.create(viewGroup,tagDataSource);
        viewHolder.getTagSeqSubject().subscribe(seq -> {
            onTagClicked(viewHolder, seq);
        });

        return viewHolder;
    }

    private void onTagClicked(TagIconViewHolder viewHolder, Integer seq) {


        // Every row must be a TagItem or the cast throws. Example: tapping seq 7 among tags 3, 7
        // and 9 selects only 7, even if it was already selected.
        for (GalleryRow item : getItems()) {

            TagItem tagItem = (TagItem) item;
            if (tagItem.getTag().getTagSeq() == seq.intValue()) {
                tagItem.setSelected(true);
            } else {
                tagItem.setSelected(false);
            }
        }
        // A full refresh rebinds every visible holder so each one shows its new selected flag; it
        // runs before the event is emitted.
        notifyDataSetChanged();

        selectedTagSubject.onNext(new SelectedTagInfo(seq, viewHolder));

    }

    public void bindTagViewHolder(final BaseGalleryViewHolder viewHolder, int position) {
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
