package com.cyvotor.pablo.presentation.pixelation;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvotor.pablo.presentation.ViewHolderUtils;
import com.cyvotor.pablo.presentation.pixelation.item.ListItem;

/**
 * Holder for the import tile. It exposes its own clicks as a stream of this holder.
 */
class ImportItemViewHolder extends PixelationItemViewHolder {

    public io.reactivex.j.b_2<RecyclerView.ViewHolder> getClickStream() {
        return clickSubject;
    }

    /**
     * Field initializers run before the constructor body, so clickSubject is already set when the
     * click stream is wired below.
     */
    private io.reactivex.j.b_2<RecyclerView.ViewHolder> clickSubject = io.reactivex.j.b_2.b();

    public ImportItemViewHolder(View itemView) {
        super(itemView);

        // Every click maps to this holder. Only holders that ViewHolderUtils.isValidViewHolder
        // accepts reach clickSubject.
        com.e.a.c.a_2.a(itemView)
                .d((Object view) -> ImportItemViewHolder.this)
                .a((io.reactivex.c.l<ImportItemViewHolder>) ViewHolderUtils::isValidViewHolder)
                .c(clickSubject);
    }

    public static ImportItemViewHolder create(ViewGroup parent, int layoutId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ImportItemViewHolder(view);
    }


    @Override
    public void bind(com.bumptech.glide.l glide, ListItem item) {

    }
}
