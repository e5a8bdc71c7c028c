/*
 * Shows the heading of the popular curators section. bind casts the row to GalleryStructureItem
 * and sets its title on the bound TextView.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;

public class CuratorsTitleViewHolder extends BaseGalleryViewHolder {

    @BindView(R.id.popularCuratorsTitle)
    TextView title;

    public CuratorsTitleViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static CuratorsTitleViewHolder create(ViewGroup parent, @LayoutRes int layoutRes) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(layoutRes, parent, false);
        return new CuratorsTitleViewHolder(view);
    }

    @Override
    public void bind(com.bumptech.glide.RequestManager glide, GalleryRow rowItem) {
        // A row of any other type makes this cast throw ClassCastException.
        GalleryStructureItem item = (GalleryStructureItem) rowItem;
        title.setText(item.getTitle());
    }
}
