package com.cyvotor.pablo.model;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.MainVH.BaseItemVH;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.dimension.Dimensions;
import com.cyvotor.pablo.view.PixelGifAnimationImageView;

/**
 * Base holder of one pixel item cell: a still image view and a frame animation view of the same
 * size, with edit, new, pay, type and progress badges. A click reports the item bound last.
 */
public abstract class AbsPixelItemVH extends BaseItemVH<PixelItem> {

    protected ImageView itemImageView;
    protected PixelGifAnimationImageView itemImageViewGif;
    protected ImageView editBadgeView;
    protected ImageView newBadgeView;
    protected ImageView payBadgeView;
    protected ImageView gifBadgeView;
    protected TextView percentageBadge;

    protected PixelItem item;
    protected RequestManager glideManager;
    protected GifBitmapLoader gifBitmapLoader;
    protected ItemClickCallback<PixelItem> clickCallback;

    @SuppressWarnings("unchecked")
    public AbsPixelItemVH(ViewGroup parent, ItemClickCallback listener, RequestManager glideManager, GifBitmapLoader gifBitmapLoader, int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        this.clickCallback = listener;
        this.glideManager = glideManager;
        this.gifBitmapLoader = gifBitmapLoader;

        itemImageView = itemView.findViewById(R.id.itemImageView);
        itemImageViewGif = itemView.findViewById(R.id.itemImageViewGif);
        editBadgeView = itemView.findViewById(R.id.editBadge);
        newBadgeView = itemView.findViewById(R.id.newBadge);
        payBadgeView = itemView.findViewById(R.id.payBadge);
        gifBadgeView = itemView.findViewById(R.id.gifBadge);
        percentageBadge = itemView.findViewById(R.id.percentageBadge);

        itemView.setOnClickListener(view -> {
            if (clickCallback != null && item != null) {
                clickCallback.onItemClick(item);
            }
        });

        setupViews();
    }

    protected abstract void setupViews();

    /**
     * Sizes the scaled image views inside the cell, centred.
     */
    protected abstract void setScale(float scale);

    /**
     * Fixes the size of the whole cell in pixels.
     */
    protected void setSize(int width, int height) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = width;
        params.height = height;
        itemView.setLayoutParams(params);
    }

    protected int readLayoutWidth() {
        return itemView.getLayoutParams().width;
    }

    protected int readLayoutHeight() {
        return itemView.getLayoutParams().height;
    }

    /**
     * New badge for new items, gem for subscription items the user has not unlocked, a type badge
     * for animated and 3D items and the progress of a started picture.
     */
    protected void updateBadges() {
        editBadgeView.setVisibility(View.GONE);
        newBadgeView.setVisibility(item.isNewItem() ? View.VISIBLE : View.GONE);

        if (!item.isSubscribeUserState() && item.isSubscription()) {
            payBadgeView.setImageResource(R.drawable.icon_thumbnail_gem);
            payBadgeView.setVisibility(View.VISIBLE);
        } else {
            payBadgeView.setVisibility(View.GONE);
        }

        if (item.isGif() || item.getContentsType() == Dimensions.DimensionType.TYPE_3D.getValue()) {
            Drawable drawable = itemView.getResources().getDrawable(item.isGif() ? R.drawable.icon_thumbnail_gif : R.drawable.icon_thumbnail_3_d);
            gifBadgeView.setImageDrawable(drawable);
            gifBadgeView.setVisibility(View.VISIBLE);
        } else {
            gifBadgeView.setVisibility(View.GONE);
        }

        if (item.getPercentage() >= 100 || item.getPercentage() < 0) {
            percentageBadge.setVisibility(View.GONE);
        } else {
            percentageBadge.setVisibility(View.VISIBLE);
            percentageBadge.setText((int) item.getPercentage() + "%");
        }
    }
}
