/*
 * RecyclerView cell for one store product. bind() colors the rounded background and loads the
 * product image either as a cropped full background or as an icon. It then fills in the item
 * count, title, price, discount and date, and feeds the product's pixel items into a nested
 * RecyclerView backed by PixelItemAdapter. The nested adapter, decoration and size ratio are set
 * up once per holder; later binds only swap the items.
 */
package com.cyvotor.pablo.presentation.store;

import android.graphics.Color;
import android.graphics.Paint;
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
import com.bumptech.glide.request.RequestOptions;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.product.Product;
import com.cyvotor.pablo.api.product.ProductImageType;
import com.cyvotor.pablo.api.product.ProductWithPixels;
import com.cyvotor.pablo.component.decoration.DividerDecoration;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.presentation.DateFormats;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.view.RoundedConstraintLayout;

import java.util.Calendar;
import java.util.Date;

class ProductViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_background)
    ImageView mIvBackground;
    @BindView(R.id.tv_itemCount)
    TextView mTvItemCount;
    @BindView(R.id.view_underline_itemCount)
    View mViewUnderlineItemCount;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_discount)
    TextView mTvDiscount;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.rv_items)
    RecyclerView mRvItems;
    @BindView(R.id.tv_dev_info)
    TextView mTvDevInfo;
    @BindView(R.id.layout_background)
    RoundedConstraintLayout mLayoutBackground;
    @BindView(R.id.iv_new)
    ImageView mIvNew;

    /**
     * Created on the first bind and kept across rebinds.
     */
    private PixelItemAdapter itemAdapter;

    /**
     * Passed to the PixelItemAdapter so it can load GIFs.
     */
    private GifBitmapLoader imageLoader;

    private ProductViewHolder(View view, GifBitmapLoader imageLoader) {
        super(view);
        this.imageLoader = imageLoader;
        ButterKnife.bind(this, view);
    }

    static ProductViewHolder create(ViewGroup parent, GifBitmapLoader imageLoader) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.rv_item_product, parent, false);
        return new ProductViewHolder(view, imageLoader);
    }

    public void bind(RequestManager glideRequestManager, ProductWithPixels productWithPixels) {
        Product product = productWithPixels.getProduct();

        // The stored color comes without '#', so for example FF8800 becomes #FF8800;
        // Color.parseColor throws IllegalArgumentException on a value it cannot parse.
        mLayoutBackground.setClippedBackgroundColor(Color.parseColor("#" + product.getBgColor()));

        mIvNew.setVisibility(product.isNewItem() ? View.VISIBLE : View.GONE);

        // Only BACKGROUND and ICON change the image; any other type keeps whatever an earlier
        // binding of this recycled holder loaded.
        switch (ProductImageType.fromCode(product.getProductImageType())) {
            case BACKGROUND:
                ((ConstraintLayout.LayoutParams) mIvBackground.getLayoutParams()).width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                ((ConstraintLayout.LayoutParams) mIvBackground.getLayoutParams()).height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                // The image URL is the configured image domain followed by the product's image
                // path.
                glideRequestManager
                        .asBitmap()
                        .load(CommonPrefs.getPrefs().getImageDomain() + product.getProductImagePath())
                        .apply(new RequestOptions().centerCrop())
                        .into(mIvBackground);
                break;

            // ICON keeps the image's own width at full height and skips centerCrop.
            case ICON:
                ((ConstraintLayout.LayoutParams) mIvBackground.getLayoutParams()).width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                ((ConstraintLayout.LayoutParams) mIvBackground.getLayoutParams()).height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                glideRequestManager
                        .asBitmap()
                        .load(CommonPrefs.getPrefs().getImageDomain() + product.getProductImagePath())
                        .into(mIvBackground);
                break;
        }

        mTvItemCount.setText(String.format("%d items", productWithPixels.getPixelItems().size()));
        mTvTitle.setText(product.getProductName());

        // A free product shows its availability dates in place of a discount, so the
        // struck-through price is hidden.
        if (product.isFree()) {
            mTvPrice.setText("Free");
            mTvDate.setText(formatDateRange(product.getStartAt(), product.getEndAt()));
            mTvDiscount.setVisibility(View.GONE);
            mTvDate.setVisibility(View.VISIBLE);
        } else if (product.getDiscount() == 0) {
            mTvPrice.setText(String.format("US $ %.2f", product.getPrice()));
            mTvDiscount.setText(String.format("US $ %.2f", product.getPrice()));
            mTvDiscount.setVisibility(View.GONE);
            mTvDate.setVisibility(View.GONE);
        } else {
            // Discount is a percentage: price 10.00 with discount 20 gives 10.00 × 80 / 100 =
            // 8.00, shown beside a struck-through US $ 10.00.
            mTvPrice.setText(String.format("US $ %.2f", product.getPrice() * (100.0 - product.getDiscount()) / 100.0));
            mTvDiscount.setText(String.format("US $ %.2f", product.getPrice()));
            mTvDiscount.setVisibility(View.VISIBLE);
            mTvDate.setVisibility(View.GONE);
        }
        // OR-ing the flag leaves it unchanged when it is already set, so repeated binds are
        // harmless.
        mTvDiscount.setPaintFlags(mTvDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Skipped on rebind, so the decoration is added once and the ratio keeps the value from
        // the first bind.
        if (itemAdapter == null) {
            mRvItems.setHasFixedSize(true);

            itemAdapter = new PixelItemAdapter(glideRequestManager, imageLoader);
            mRvItems.setAdapter(itemAdapter);

            DividerDecoration decoration = new DividerDecoration<>(itemView.getContext());
            decoration.setSize(0, 0, -1);
            mRvItems.addItemDecoration(decoration);

            int screenWidth = DisplayUtils.getScreenSize().x;
            // A zero screen width leaves the layout's own ratio in place.
            if (screenWidth > 0) {
                int spanCount = 3;
                float itemSpace = DisplayUtils.dipToPx(3);

                // With a 1080 px screen, no padding and dipToPx(3) returning 9: rvWidth = 1080 −
                // 18 = 1062, rvHeight = 354, and the ratio below is 354 × 1.005 / 1080 ≈ 0.329.
                int rvWidth = (int) (screenWidth - mRvItems.getPaddingStart() - mRvItems.getPaddingEnd() - itemSpace * (spanCount - 1));
                float rvHeight = rvWidth / (float) spanCount;

                float w = 1.005f;
                // height of one item row relative to the screen width
                float ratio = rvHeight * w / screenWidth;
                ((ConstraintLayout.LayoutParams) mRvItems.getLayoutParams()).dimensionRatio = "H," + ratio;
            }
        }
        // Runs on every bind, so a recycled holder shows the new product's items in the existing
        // adapter.
        itemAdapter.setItems(productWithPixels.getPixelItems());

        // The view stays hidden but still holds the product id.
        mTvDevInfo.setVisibility(View.GONE);
        mTvDevInfo.setText(product.getProductId());
    }

    /**
     * Within one year the end date drops its year, giving formatDate(start)~formatMonthDay(end);
     * across years both dates are shown in full.
     */
    private String formatDateRange(long start, long end) {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(new Date(start));
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(new Date(end));
        boolean sameYear = startCalendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR);
        String endDate = sameYear ? DateFormats.formatMonthDay(end) : DateFormats.formatDate(end);
        return DateFormats.formatDate(start) + "~" + endDate;
    }
}
