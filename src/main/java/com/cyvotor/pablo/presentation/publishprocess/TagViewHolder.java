/*
 * Row view for a single tag. ButterKnife binds three views, and RxBinding turns taps into holder
 * events: a tap on the row goes to selectClicks, and a tap on the delete icon goes to
 * deleteClicks. bind restyles the background, text colour and delete-icon alpha from the item's
 * selected flag.
 */
package com.cyvotor.pablo.presentation.publishprocess;

import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.jakewharton.rxbinding2.view.RxView;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.presentation.ViewHolderUtils;

import io.reactivex.subjects.PublishSubject;

class TagViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.baseLayout) ConstraintLayout baseLayout;
    @BindView(R.id.tv_tag) TextView tv_tag;
    @BindView(R.id.bt_tag_del) ImageView bt_tag_del;
    /**
     * Both colours are parsed once per holder rather than on each bind.
     */
    private final int selectedColor= Color.parseColor("#6343ed");
    private final int unselectedColor= Color.parseColor("#FFFFFF");
    private PublishSubject<RecyclerView.ViewHolder> selectClicks=PublishSubject.create();
    private PublishSubject<RecyclerView.ViewHolder> deleteClicks=PublishSubject.create();

    public PublishSubject<RecyclerView.ViewHolder> getSelectClicks() {
        return selectClicks;
    }

    public PublishSubject<RecyclerView.ViewHolder> getDeleteClicks() {
        return deleteClicks;
    }

    static TagViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.rv_tag, parent, false);
        return new TagViewHolder(view);

    }

    private TagViewHolder(View itemView) {
        super(itemView);
        // Binding must come first, because bt_tag_del is only set by ButterKnife and is used to
        // build the click stream below.
        ButterKnife.bind(this, itemView);
        TagViewHolder holder = this;
        // The click payload is discarded and replaced by this holder. Only holders that pass
        // ViewHolderUtils.isValidViewHolder reach onSelected.
        RxView.clicks(itemView).map(click -> { return holder.mapSelect(click); }).filter(ViewHolderUtils::isValidViewHolder).
                subscribe(selected->holder.onSelected(selected));
        // Delete taps are filtered the same way and pushed straight into deleteClicks, without a
        // separate callback.
        RxView.clicks(bt_tag_del).map(click -> { return holder.mapDelete(click); }).filter(ViewHolderUtils::isValidViewHolder).
                subscribe(deleteClicks);
    }

    /**
     * Re-emits the holder on selectClicks, which adapters subscribe to.
     */
    private void onSelected(TagViewHolder holder) {
        selectClicks.onNext(holder);
    }

    /**
     * The request parameter is not used here. The text is "#" plus the tag name, so a TagItem
     * named "soccer" shows "#soccer".
     */
    public void bind(RequestManager request, TagItem item) {
        tv_tag.setText("#"+item.name);
        // Both branches set all three properties, so a recycled holder never keeps styling from
        // its previous item. Selected rows fade the delete icon to 0.1 alpha, and unselected rows
        // show it fully opaque.
        if(item.selected){
            baseLayout.setBackground(baseLayout.getResources().
                    getDrawable(R.drawable.btn_tag_selected));
            tv_tag.setTextColor(selectedColor);
            bt_tag_del.setAlpha(0.1f);
        }
        else{
            baseLayout.setBackground(baseLayout.getResources().
                    getDrawable(R.drawable.btn_tag_unselected));
            tv_tag.setTextColor(unselectedColor);
            bt_tag_del.setAlpha(1f);

        }

    }

    /**
     * Both mappers ignore the click object and return this, so downstream code always gets the
     * tapped holder.
     */
    private TagViewHolder mapSelect(Object o) {
        return this;
    }
    private TagViewHolder mapDelete(Object o) {
        return this;
    }

}
