/*
 * Shows one purchased-product row: cover image, name, item count and purchase date. bind uses the
 * first pixel item as the cover. If its thumbnail file already exists, bindCover loads it at once.
 * Otherwise it shows a placeholder and asks PixelImageLoader for a grayscale thumbnail, which
 * loadCoverFile loads when the callback delivers it. Both paths end in loadFile, and the item's
 * display scale sets the cover's width and height percentages.
 */
package com.cyvotor.pablo.presentation.purchaselist;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.cyvotor.pablo.PixelImageLoader;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.product.ProductWithPixels;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.presentation.DateFormats;
import com.cyvotor.pablo.util.ListUtils;
import com.cyvotor.pablo.view.transform.AlphaBitmapTransformation;

import java.io.File;

class PurchaseProductViewHolder extends RecyclerView.ViewHolder {

    /**
     * Inflates with the parent for layout params but without attaching, because RecyclerView
     * attaches the row itself.
     */
    static PurchaseProductViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new PurchaseProductViewHolder(
                inflater.inflate(R.layout.rv_item_purchase_product, parent, false));
    }

    @BindView(R.id.iv_cover)
    ImageView mIvCover;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_itemCount)
    TextView mTvItemCount;
    @BindView(R.id.tv_purchase_date)
    TextView mTvPurchaseDate;

    private PurchaseProductViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(RequestManager requestManager, ProductWithPixels product) {
        // With no pixel items the cover is cleared, so a recycled row does not keep the previous
        // product's image.
        if (ListUtils.isNotEmpty(product.getPixelItems())) {
            bindCover(requestManager, product.getPixelItems().get(0));
        } else {
            clearImage();
        }

        String name = product.getProduct().getProductName();
        if (!TextUtils.isEmpty(name)) {
            // Line breaks in the name become spaces, so "Sea\nSide" shows as "Sea Side".
            name = name.replaceAll("\n", " ");
        }
        mTvName.setText(name);
        // For example, a product with 12 pixel items shows "12 items".
        mTvItemCount.setText(String.format("%s items", String.valueOf(product.getPixelItems().size())));

        // getRowId holds the purchase time that PurchaseListViewModel stored during filtering, so
        // this line shows when the product was bought.
        mTvPurchaseDate.setText(String.format("%s : %s",
                itemView.getContext().getString(R.string.product_purchase_date),
                DateFormats.formatDate(product.getRowId())
        ));
    }

    private void bindCover(RequestManager requestManager, PixelItem pixelItem) {
        boolean coverLoaded = false;
        String coverPath = pixelItem.getThumbnailPath();
        // The cover is loaded directly only when a path is set and the file exists on disk.
        if (!TextUtils.isEmpty(coverPath)) {
            File coverFile = new File(coverPath);
            if (coverFile.exists()) {
                coverLoaded = true;
                loadFile(coverFile, requestManager);
            }
        }

        if (!coverLoaded) {
            // The placeholder fills the row while the grayscale thumbnail is produced
            // asynchronously.
            requestManager.load(R.drawable.icon_placeholder).into(mIvCover);
            loadCoverAsync(pixelItem, requestManager);
        }

        ((ConstraintLayout.LayoutParams) mIvCover.getLayoutParams()).matchConstraintPercentWidth = pixelItem.getDisplayScale();
        ((ConstraintLayout.LayoutParams) mIvCover.getLayoutParams()).matchConstraintPercentHeight = pixelItem.getDisplayScale();
    }

    private void clearImage() {
        // Resource id 0 clears the ImageView's drawable.
        mIvCover.setImageResource(0);
    }

    private void loadFile(File coverFile, RequestManager requestManager) {
        // The signature uses lastModified, so a thumbnail rewritten at the same path is not served
        // from Glide's cached copy. AlphaBitmapTransformation is applied, and the image
        // cross-fades in over 100 ms.
        requestManager.load(coverFile)
                .apply(new RequestOptions().placeholder(R.drawable.icon_placeholder)
                .transforms(new Transformation[]{new AlphaBitmapTransformation(itemView.getContext())})
                .signature(new ObjectKey(String.valueOf(coverFile.lastModified()))))
                .transition(DrawableTransitionOptions.withCrossFade(100))
                .into(mIvCover);
    }

    private void loadCoverAsync(PixelItem pixelItem, RequestManager requestManager) {
        // The loader's callback re-enters through loadCoverFile with the processed item.
        PixelImageLoader.getInstance().toGrayscale(pixelItem, item -> loadCoverFile(requestManager, item));
    }

    private void loadCoverFile(RequestManager requestManager, PixelItem pixelItem) {
        // A null item, an empty path or a missing file leaves the placeholder in place.
        if (pixelItem != null && !TextUtils.isEmpty(pixelItem.getThumbnailPath())) {
            final File coverFile = new File(pixelItem.getThumbnailPath());
            if (coverFile.exists()) {
                loadFile(coverFile, requestManager);
            }
        }
    }
}
