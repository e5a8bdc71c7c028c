/*
 * View holder for the import cell of the pixelation list. Each click on its root view is
 * re-emitted as this holder on a subject that the adapter subscribes to, and binding leaves the
 * view as it was inflated.
 */
package com.cyvotor.pablo.presentation.pixelation;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvotor.pablo.presentation.ViewHolderUtils;
import com.cyvotor.pablo.presentation.pixelation.item.ListItem;

class ImportItemViewHolder extends PixelationItemViewHolder {

    public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getClickStream() {
        return clickSubject;
    }

    /**
     * Field initializers run right after super(itemView), so this subject already exists when the
     * constructor body subscribes it to the clicks.
     */
    private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> clickSubject = io.reactivex.subjects.PublishSubject.create();

    public ImportItemViewHolder(View itemView) {
        super(itemView);

        // Each click is mapped to this holder and kept only when ViewHolderUtils.isValidViewHolder
        // accepts it, then pushed into clickSubject.
        com.jakewharton.rxbinding2.view.RxView.clicks(itemView)
                .map((Object view) -> ImportItemViewHolder.this)
                .filter((io.reactivex.functions.Predicate<ImportItemViewHolder>) ViewHolderUtils::isValidViewHolder)
                .subscribe(clickSubject);
    }

    /**
     * The view is inflated with attachToRoot false because RecyclerView attaches item views
     * itself.
     */
    public static ImportItemViewHolder create(ViewGroup parent, int layoutId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ImportItemViewHolder(view);
    }


    @Override
    public void bind(com.bumptech.glide.RequestManager glide, ListItem item) {

    }
}
