/*
 * Shows one category row. bind sets the name, then picks a layout by image type: either a
 * full-size bitmap in the circular view or a small icon. When the path is non-empty, both paths
 * prefix it with the configured image domain and load it with Glide. The holder keeps its last
 * background request so a recycled holder can cancel it before starting a new one.
 */
package com.cyvotor.pablo.presentation.categorylist;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.product.ProductImageType;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.model.Category;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.view.BitmapCircleImageView;
import com.cyvotor.pablo.view.transform.AlphaBitmapTransformation;

class CategoryListViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_cover_small)
    ImageView smallImgView;
    @BindView(R.id.iv_cover_full)
    BitmapCircleImageView fullImgView;
    @BindView(R.id.iv_title)
    TextView mIvTitle;
    @BindView(R.id.dividerContainer)
    FrameLayout dividerContainer;

    /**
     * Holds the last background request target so the next loadBackground can clear it, which
     * stops a late bitmap from an earlier item landing in this row.
     */
    private com.bumptech.glide.request.target.SimpleTarget<Bitmap> backgroundTarget;

    static CategoryListViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View convertView = inflater.inflate(R.layout.rv_item_category_list, parent, false);
        return new CategoryListViewHolder(convertView);
    }

    private CategoryListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(RequestManager glide, Category category) {
        mIvTitle.setText(category.getCategoryName());

        // For types other than BACKGROUND and ICON nothing is loaded, so both image views keep
        // whatever the previous bind left.
        ProductImageType display = ProductImageType.fromCode(category.getCategoryImageType());
        switch (display) {
            case BACKGROUND:
                loadBackground(glide, category.getCategoryImagePath());
                break;
            case ICON:
                loadIcon(glide, category.getCategoryImagePath());
                break;
            default:
                break;
        }
    }

    /**
     * An empty path skips loading and leaves the full view cleared.
     */
    private void loadBackground(RequestManager glide, String imagePath) {
        smallImgView.setVisibility(View.INVISIBLE);
        fullImgView.setVisibility(View.VISIBLE);
        // The bitmap is cleared before any load so that a recycled row does not show the previous
        // category's image while the new one arrives.
        fullImgView.setImageBitmap(null);
        fullImgView.invalidate();
        if (backgroundTarget != null) {
            glide.clear(backgroundTarget);
        }
        if (CharSequenceUtils.isNotEmpty(imagePath)) {
            backgroundTarget = glide.asBitmap().load(CommonPrefs.getPrefs().getImageDomain() + imagePath)
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            // The scales are set before the bitmap so that the first draw already
                            // uses them.
                            fullImgView.setSrcScale(1.01f);
                            fullImgView.setDisplayScale(0.56f);
                            fullImgView.setImageBitmap(resource);
                        }
                    });
        }
    }

    private void loadIcon(RequestManager glide, String imagePath) {
        smallImgView.setVisibility(View.VISIBLE);
        fullImgView.setVisibility(View.INVISIBLE);
        // The hidden full view drops its bitmap so it does not hold an image from an earlier bind.
        fullImgView.setImageBitmap(null);
        if (CharSequenceUtils.isNotEmpty(imagePath)) {
            // Loading into the ImageView lets Glide cancel any earlier request on smallImgView.
            // The alpha transformation at 1.0f and a 100 ms cross-fade are applied.
            glide.load(CommonPrefs.getPrefs().getImageDomain() + imagePath)
                    .apply(new com.bumptech.glide.request.RequestOptions().transforms(new com.bumptech.glide.load.Transformation[]{new AlphaBitmapTransformation(smallImgView.getContext(), 1.0f)}))
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100))
                    .into(smallImgView);
        }
    }
}
