/*
 * Shows a product's header: background colour and image, item count, title, and either price,
 * discounted price or a free date range. Data comes by observing the product LiveData of the
 * activity-shared ProductViewModel. Views are bound in onCreateView, observation starts in
 * onActivityCreated once they exist, and onDestroyView releases them. Each product update redraws
 * every field, so showProduct can run any number of times.
 */
package com.cyvotor.pablo.presentation.product;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.product.Product;
import com.cyvotor.pablo.api.product.ProductImageType;
import com.cyvotor.pablo.api.product.ProductWithPixels;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.cyvotor.pablo.presentation.DateFormats;
import com.cyvotor.pablo.util.DisplayUtils;

import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

public class ProductInfoFragment extends UnbindableFragment {

    @BindView(R.id.iv_background)
    ImageView ivBackground;

    @BindView(R.id.tv_itemCount)
    TextView tvItemCount;

    @BindView(R.id.view_underline_itemCount)
    View viewUnderlineItemCount;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_price)
    TextView tvPrice;

    @BindView(R.id.tv_discount)
    TextView tvDiscount;

    @BindView(R.id.tv_date)
    TextView tvDate;

    @BindView(R.id.layout_content)
    ConstraintLayout layoutContent;


    @Inject
    RequestManager requestManager;

    @Inject
    ProductViewModel viewModel;


    /**
     * The arguments bundle is empty; the product comes from the shared view model, not from
     * arguments.
     */
    public static ProductInfoFragment newInstance() {

        Bundle args = new Bundle();

        ProductInfoFragment fragment = new ProductInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the bound view fields are already set when the observer is
        // attached.
        super.onActivityCreated(savedInstanceState);
        setupViews();
        observeProduct();
    }

    private void setupViews() {
    }

    private void observeProduct() {
        // The fragment itself, not its view, is the lifecycle owner, so an earlier observer would
        // outlive a recreated view. Removing it first keeps a single observer.
        viewModel.getProductLiveData().removeObservers(this);
        viewModel.getProductLiveData().observe(this, this::showProduct);
    }

    private void showProduct(ProductWithPixels productWithPixels) {
        Product product = productWithPixels.getProduct();
        // bgColor is stored without the hash, e.g. "FF8800" becomes "#FF8800". Color.parseColor
        // throws IllegalArgumentException on text it cannot parse.
        layoutContent.setBackgroundColor(Color.parseColor("#" + product.getBgColor()));



        // BACKGROUND images sit flush with the top, while ICON images are pushed down by 50dp
        // converted to pixels.
        switch (ProductImageType.fromCode(product.getProductImageType())) {
            case BACKGROUND:
                ((ViewGroup.MarginLayoutParams)ivBackground.getLayoutParams()).topMargin = 0;
                break;
            case ICON:
                ((ViewGroup.MarginLayoutParams)ivBackground.getLayoutParams()).topMargin = (int)DisplayUtils.dipToPx(50);
                break;
        }


        // The image URL is the configured image domain followed by the product's image path,
        // joined as-is.
        requestManager.load(CommonPrefs.getPrefs().getImageDomain() + product.getProductImagePath())
                .into(ivBackground);

        tvItemCount.setText(String.format("%d items", productWithPixels.getPixelItems().size()));
        tvTitle.setText(product.getProductName());

        // There are three price states. Free shows "Free" plus the date range. A zero discount
        // shows only the price. Otherwise the reduced price shows, with the original struck
        // through.
        if (product.isFree()) {
            tvPrice.setText("Free");
            tvDate.setText(formatDateRange(product.getStartAt(), product.getEndAt()));

            tvDiscount.setVisibility(View.GONE);
            tvDate.setVisibility(View.VISIBLE);
        } else if (product.getDiscount() == 0) {
            tvPrice.setText(String.format("US $%.2f", product.getPrice()));
            tvDiscount.setText(String.format("US $%.2f", product.getPrice()));

            tvDiscount.setVisibility(View.GONE);
            tvDate.setVisibility(View.GONE);
        } else {
            // Worked example: price 4.99 with discount 20 gives 4.99 * 80 / 100 = 3.992, shown as
            // "US $3.99".
            tvPrice.setText(String.format("US $%.2f", product.getPrice() * (100 - product.getDiscount()) / 100));
            tvDiscount.setText(String.format("US $%.2f", product.getPrice()));

            tvDiscount.setVisibility(View.VISIBLE);
            tvDate.setVisibility(View.GONE);
        }
        // OR-ing keeps the other paint flags and changes nothing when the flag is already set on a
        // later update.
        tvDiscount.setPaintFlags(tvDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Builds "start~end". The end uses formatMonthDay when both instants fall in the same calendar
     * year in the default time zone, and formatDate otherwise.
     */
    private String formatDateRange(long start, long end) {
        Calendar startC = Calendar.getInstance();
        startC.setTime(new Date(start));
        Calendar endC = Calendar.getInstance();
        endC.setTime(new Date(end));

        boolean sameYear = startC.get(Calendar.YEAR) == endC.get(Calendar.YEAR);

        return DateFormats.formatDate(start) + "~" + (sameYear ? DateFormats.formatMonthDay(end) : DateFormats.formatDate(end));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field. Calling unbind a second time on the same binding throws.
        unbinder.unbind();
    }

}
