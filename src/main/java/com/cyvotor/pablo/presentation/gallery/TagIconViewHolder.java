/*
 * Turns a tag row into a tappable chip. bind loads the tag's cover bitmap from the image domain
 * into tagImageView, sets the selection flag on gradationView and shows the tag name. A click
 * sends the tag's sequence number to tagSeqSubject and plays a scale animation, and the
 * ItemClickCallback passed to create is called when that animation ends. The click handler and the
 * animation listener both read the tag field, which each bind replaces. coverTarget keeps the
 * running Glide target so that a rebind can cancel the earlier load.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.gallery.Tag;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;
import com.cyvotor.pablo.util.CharSequenceUtils;

/**
 * Tag chip in the gallery: cover image, selection highlight and "#name" label.
 */
public class TagIconViewHolder extends BaseGalleryViewHolder {
    @BindView(R.id.tagImageView)
    RoundedCornerImageView tagImageView;

    @BindView(R.id.gradationView)
    RoundedCornerImageView gradationView;

    @BindView(R.id.tagNameView)
    TextView tagNameView;

    private ItemClickCallback clickListener;

    /**
     * Because this is a PublishSubject, only subscribers that are present at click time get the
     * sequence number, and nothing is replayed to later ones.
     */
    private io.reactivex.subjects.PublishSubject<Integer> tagSeqSubject;

    private Tag tag;

    private Animation scaleAnimation;

    /**
     * Holds the Glide target of the cover load started by the latest bind, or null when that tag
     * had no cover path.
     */
    private com.bumptech.glide.request.target.SimpleTarget<Bitmap> coverTarget;

    public io.reactivex.subjects.PublishSubject<Integer> getTagSeqSubject() {
        return tagSeqSubject;
    }

    public TagIconViewHolder(View itemView) {
        super(itemView);
        this.tagSeqSubject = io.reactivex.subjects.PublishSubject.create();
        ButterKnife.bind(this, itemView);
        // One Animation instance is shared by all clicks on this holder, and its listener is
        // attached only once, here.
        scaleAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.btn_scale_up);
        // clickListener is told only when scaleAnimation ends, and gets whatever tag is bound at
        // that moment.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Holders built with the constructor instead of create have no callback, so only
                // the animation runs for them.
                if (TagIconViewHolder.this.clickListener != null) {
                    TagIconViewHolder.this.clickListener.onItemClick(tag);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Clicks emit the tag sequence straight away; bind() must have run first, since tag is
        // read here.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tagSeqSubject.onNext(tag.getTagSeq());
                view.startAnimation(scaleAnimation);
            }
        });

    }

    public static TagIconViewHolder create(ViewGroup parentView, ItemClickCallback clickCallback) {
        LayoutInflater layoutInflater = LayoutInflater.from(parentView.getContext());
        TagIconViewHolder holder = new TagIconViewHolder(layoutInflater.inflate(R.layout.rv_item_tag_icon, parentView, false));
        holder.clickListener = clickCallback;
        return holder;
    }

    /**
     * Row must be a TagItem. The selection flag is set before invalidate so the stroke is redrawn
     * for this row.
     */
    @Override
    public void bind(com.bumptech.glide.RequestManager requestManager, GalleryRow row) {
        TagItem tagItem = (TagItem) row;
        tag = tagItem.getTag();

        if(tagItem.isSelected()) {
            // RoundedCornerImageView reads this flag in makeRoundedBitmap to decide whether to
            // draw the blue rounded stroke over the image.
            gradationView.setSelectedTagView(true);
        } else {
            gradationView.setSelectedTagView(false);
        }

        String tagImagePath = tag.getCoverPath();
        // Any earlier cover request is cleared; an empty cover path leaves tagImageView blank.
        if (coverTarget != null) {
            requestManager.clear(coverTarget);
            coverTarget = null;
        }
        // The old bitmap is cleared first, so a recycled holder does not show the previous tag's
        // cover while the new one loads.
        tagImageView.setImageBitmap(null);
        if (CharSequenceUtils.isNotEmpty(tagImagePath)) {
            coverTarget = requestManager.asBitmap().load(CommonPrefs.getPrefs().getImageDomain() + tagImagePath)
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> animation) {
                            // The bitmap is set as given, and RoundedCornerImageView center-crops
                            // and rounds it when it draws.
                            tagImageView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // If the load fails, the view stays blank, because its bitmap was
                            // already cleared earlier in bind.
                            super.onLoadFailed(errorDrawable);

                        }
                    });
        }
        Log.d("invalidateblue",tag.getTagName());
        // The name is trimmed and shown with a leading "#".
        String tagTitle = tag.getTagName().trim();
        this.tagNameView.setText("#" + tagTitle);
        gradationView.invalidate();
    }
}
