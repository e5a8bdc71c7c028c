/*
 * Renders one category as a rounded, coloured card with a title, a picture-count line and an
 * image, and passes taps straight to the listener with the bound category. The listener and
 * RequestManager are set by create after construction, so both must be in place before bind or a
 * click. bind reads the category and its style from the pair and colours the card. It then builds
 * a description whose count and surrounding text get separate typefaces, adjusts the title on
 * Korean devices, and finally replaces any earlier Glide load with a new bitmap load.
 */
package com.cyvotor.pablo.presentation.categorygroup;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.cyvotor.pablo.model.CategoryIconWithBg;
import com.cyvotor.pablo.model.PairedInfoOfCategoryIconWighBg;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.TypefaceCache;
import com.cyvotor.pablo.view.FontTextView;
import com.cyvotor.pablo.view.RoundedConstraintLayout;
import com.cyvotor.pablo.view.component.CustomTypefaceSpan;

public class CategoryIconWithBgViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.categoryBox)
    RoundedConstraintLayout categoryBox;
    @BindView(R.id.title)
    FontTextView title;
    @BindView(R.id.desc)
    FontTextView desc;
    @BindView(R.id.categoryImage)
    ImageView categoryImageView;

    private CategoryIconWithBg style;
    private Category item;
    private RequestManager requestManager;
    private SimpleTarget<Bitmap> imageTarget;
    private int titleBaseTopMargin;
    ItemClickCallback<Category> listener;

    public CategoryIconWithBgViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The layout's original top margin is captured once, so the Korean adjustment in bind
        // starts from it rather than from an already shifted value, and the shift does not grow on
        // each rebind.
        titleBaseTopMargin = ((ConstraintLayout.LayoutParams) title.getLayoutParams()).topMargin;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(item);
            }
        });
    }

    public static CategoryIconWithBgViewHolder create(ViewGroup parent, ItemClickCallback<Category> listener, RequestManager requestManager) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        CategoryIconWithBgViewHolder holder =
                new CategoryIconWithBgViewHolder(inflater.inflate(R.layout.rv_item_category_icon_withbg, parent, false));
        holder.requestManager = requestManager;
        holder.listener = listener;
        return holder;
    }

    public void bind(final PairedInfoOfCategoryIconWighBg pairedData) {

        this.item = pairedData.getCategory();
        this.style = pairedData.getCategoryIconWithBg();

        String bgColor = style.getBackgroundColor();
        // Without a stored colour, the card keeps whatever colour an earlier bind set on this
        // recycled view.
        if (bgColor != null) {
            categoryBox.setClippedBackgroundColor(Color.parseColor("#" + bgColor));
        }

        title.setText(item.getCategoryDetailName());

        // The count is formatted into the string, and its digits are then located in the result so
        // that typefaces can be applied by range. For example, if the text were "12 pictures",
        // numStartIdx would be 0 and the inclusive numEndIdx would be 1.
        final String bindStr = String.format(itemView.getResources().getString(R.string.number_of_pictures), item.getPixelItemList().size());
        final String spanTxt = Integer.toString(item.getPixelItemList().size());
        final int numStartIdx = bindStr.indexOf(spanTxt);
        // numEndIdx is inclusive, hence the +1 wherever it bounds a span.
        final int numEndIdx = numStartIdx + spanTxt.length() - 1;
        Log.d("SpannableTest", "numStartIdx : " + numStartIdx + " numEndIdx : " + numEndIdx + " overallEndIdx : " + bindStr.length());
        try {
            // If the digits are not found, numStartIdx is -1, setSpan throws, and the catch below
            // shows bindStr without spans.
            SpannableStringBuilder spannableString = new SpannableStringBuilder(bindStr);

            spannableString.setSpan(
                    new CustomTypefaceSpan("",
                            TypefaceCache.getInstance().getTypeface("font/Roboto-Regular.ttf")),
                    numStartIdx, numEndIdx + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            // The count always uses Roboto; only the text before and after it switches to the
            // Korean font on Korean devices.
            if (DeviceInfo.isKorean()) {
                spannableString.setSpan(
                        new CustomTypefaceSpan("",
                                TypefaceCache.getInstance().getTypeface("font/NotoSansCJKkr-Regular-Hestia.otf")),
                        0, numStartIdx,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                spannableString.setSpan(
                        new CustomTypefaceSpan("",
                                TypefaceCache.getInstance().getTypeface("font/NotoSansCJKkr-Regular-Hestia.otf")),
                        numEndIdx + 1, bindStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            } else {
                spannableString.setSpan(
                        new CustomTypefaceSpan("",
                                TypefaceCache.getInstance().getTypeface("font/Roboto-Regular.ttf")),
                        0, numStartIdx,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                spannableString.setSpan(
                        new CustomTypefaceSpan("",
                                TypefaceCache.getInstance().getTypeface("font/Roboto-Regular.ttf")),
                        numEndIdx + 1, bindStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            desc.setText(spannableString, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            // Any failure while building the spans still leaves the plain formatted string, so the
            // count is always shown.
            desc.setText(bindStr);
        }

        // Korean titles get line spacing reduced by 3dp, 14sp text, and a top margin 1dp smaller
        // than the layout's base.
        if (DeviceInfo.isKorean()) {
            title.setLineSpacing((int) DisplayUtils.dipToPx(-3f), 1.0f);
            title.setTextSize(14f);

            ((ConstraintLayout.LayoutParams) title.getLayoutParams()).topMargin =
                    titleBaseTopMargin + (int) DisplayUtils.dipToPx(-1f);
            // Editing the LayoutParams object alone does not move the view; requestLayout makes
            // the new margin take effect.
            title.requestLayout();
        }

        String categoryImagePath = style.getImagePath();
        String imageUrl = CommonPrefs.getPrefs().getImageDomain() + categoryImagePath;
        // load the image as a bitmap
        if (imageTarget != null) {
            // Clearing the previous target cancels its load, so an image for an earlier category
            // cannot land on this recycled row.
            requestManager.clear(imageTarget);
        }
        // The old picture is removed at once so that it is not shown while the new one loads.
        categoryImageView.setImageDrawable(null);
        imageTarget = requestManager
                .asBitmap().load(imageUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        categoryImageView.setImageBitmap(bitmap);
                    }
                });

    }
}
