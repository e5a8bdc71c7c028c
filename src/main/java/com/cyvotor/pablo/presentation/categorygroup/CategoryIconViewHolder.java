/*
 * Displays one category as a circular image with a short name and reports a tap only after a
 * scale-up animation finishes. The constructor wires only the views and the animation, and create
 * then sets the RequestManager and listener, so both must be set before bind or a click. bind
 * cancels the previous Glide load, blanks the circle, and starts a bitmap load whose callback
 * applies the category's background colour and the image together. A click animates the image, and
 * the listener is called when the animation ends with whatever category is bound at that moment.
 */
package com.cyvotor.pablo.presentation.categorygroup;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.model.Category;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.view.BitmapCircleImageView;

public class CategoryIconViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.bg_image)
    BitmapCircleImageView bgImageView;
    @BindView(R.id.short_text)
    TextView shortNameView;

    private RequestManager requestManager;
    ItemClickCallback<Category> listener;
    private Category item;
    private Animation scaleUpAnimation;
    /**
     * Current Glide target, kept so that a recycled holder can cancel its earlier load before it
     * starts a new one.
     */
    private SimpleTarget<Bitmap> imageTarget;

    public CategoryIconViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        scaleUpAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.btn_scale_up);
        scaleUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The callback reads item at the end of the animation, so if the holder was
                // rebound while it ran, the newly bound category is reported.
                listener.onItemClick(item);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgImageView.startAnimation(scaleUpAnimation);
            }
        });
    }

    public static CategoryIconViewHolder create(ViewGroup parent, RequestManager requestManager, ItemClickCallback<Category> listener) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        CategoryIconViewHolder holder =
                new CategoryIconViewHolder(inflater.inflate(R.layout.rv_item_category_icon, parent, false));
        holder.requestManager = requestManager;
        holder.listener = listener;
        return holder;
    }

    public void bind(final Category category) {
        this.item = category;
        String categoryImagePath = category.getCategoryImagePath();
        // Clearing the old target stops a late result for an earlier category from painting onto
        // this recycled row.
        if (imageTarget != null) {
            requestManager.clear(imageTarget);
            imageTarget = null;
        }
        // Colour 0 (transparent) and a null bitmap leave the circle blank until the new image
        // arrives, and leave it blank for good when the category has no image path.
        bgImageView.setCircleBgColor(0);
        bgImageView.setImageBitmap(null);
        bgImageView.invalidate();
        if (CharSequenceUtils.isNotEmpty(categoryImagePath)) {
            // The relative image path is appended to the image domain from preferences to form the
            // full URL.
            String categoryImageUrl = CommonPrefs.getPrefs().getImageDomain() + categoryImagePath;
            // load the image as a bitmap
            imageTarget = requestManager.asBitmap().load(categoryImageUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            // Colour and bitmap are applied together, so the circle's background
                            // appears only once its image is ready.
                            bgImageView.setCircleBgColor(parseColorOrDefault(category.getCategoryImageBgColor()));
                            bgImageView.setImageBitmap(bitmap);
                        }
                    });
        }
        String categoryShortName = category.getCategoryShortName();
        if (CharSequenceUtils.isNotEmpty(categoryShortName)) {
            shortNameView.setText(categoryShortName);
        } else {
            shortNameView.setText(null);
        }
    }

    /**
     * When the check finds no '#', one is prefixed, so "FF0000" becomes "#FF0000" and parses to
     * opaque red. A string that cannot be parsed, such as "xyz", yields 0, the same blank value
     * that bind uses while no image is shown.
     */
    private int parseColorOrDefault(String colorStr) {
        if (!CharSequenceUtils.contains2(colorStr, "#")) {
            colorStr = "#" + colorStr;
        }
        int color = 0;
        try {
            color = Color.parseColor(colorStr);
        } catch (IllegalArgumentException iae) {
            // keep default value
        } catch (Throwable t) {
            // Only IllegalArgumentException is absorbed; any other failure propagates out to the
            // caller of bind.
            throw t;
        }
        return color;
    }
}
