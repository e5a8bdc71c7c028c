/*
 * Shows the daily freebies card: a title, a description and a horizontal list of two pixel items.
 * The constructor sizes the card from the screen width and records that width. The first bind()
 * builds the nested list's layout manager, adapter, height ratio and spacing. Every bind() updates
 * the texts and hands the adapter the first two items of the section.
 */
package com.cyvotor.pablo.MainVH;

import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.model.TodayFreeImageItemsSectionViewData;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.FontAsset;
import com.cyvotor.pablo.util.NumberHighlighter;
import com.cyvotor.pablo.presentation.collectiongroup.PixelItemAdapter;
import com.cyvotor.pablo.view.FontTextView;
import com.cyvotor.pablo.view.component.EdgeSpacingItemDecoration;

import java.util.ArrayList;

public class TodayFreeImageItemsVH extends BaseItemVH<TodayFreeImageItemsSectionViewData>  {
    @BindView(R.id.today_free_title)
    FontTextView todayFreeTitle;

    @BindView(R.id.today_free_desc)
    FontTextView todayFreeDesc;

    @BindView(R.id.recyclerView)
    RecyclerView pixelItemRecyclerView;

    private PixelItemAdapter pixelItemAdapter;

    private RequestManager glideManager;
    ItemClickCallback clickListener;
    private GifBitmapLoader imageLoader;

    /**
     * Card width in pixels, set in the constructor before any bind; the ratio step reads it.
     */
    private int containerWidth;


    public TodayFreeImageItemsVH(ViewGroup parent, ItemClickCallback clickListener, RequestManager glideManager, GifBitmapLoader imageLoader) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_today_free_items, parent, false));

        ButterKnife.bind(this, itemView);

        // Runs before any bind, so containerWidth is already set when the first bind computes the
        // ratio.
        resizeToScreenWidth();

        this.glideManager = glideManager;

        this.clickListener = clickListener;

        this.imageLoader = imageLoader;
    }

    @Override
    public void bind(TodayFreeImageItemsSectionViewData todayFreeImageItems, int position) {
        // The title text is a fixed string in the code, not a resource or part of the bound data.
        NumberHighlighter.highlightNumbers(todayFreeTitle, "DAILY\nFREEBIES", FontAsset.Roboto_Black.getFontPath(), FontAsset.Noto_Bold.getFontPath());

        String desc = itemView.getResources().getString(R.string.free_today_only);
        NumberHighlighter.highlightNumbers(todayFreeDesc, desc, FontAsset.Roboto_Regular.getFontPath(), FontAsset.Noto_Regular.getFontPath());

        // The adapter's absence marks the first bind; all setup in this block runs once per
        // holder, so the decoration is never added twice.
        if (pixelItemAdapter == null) {
            pixelItemRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            pixelItemRecyclerView.setHasFixedSize(true);

            pixelItemAdapter = new PixelItemAdapter(glideManager, clickListener, imageLoader);
            pixelItemRecyclerView.setAdapter(pixelItemAdapter);

            int padding = (int) DisplayUtils.dipToPx(16);
            int margin = (int) DisplayUtils.dipToPx(12);
            if (containerWidth > 0) {
                // Width of one of two items across: the card width minus the list's own padding,
                // one gap and two outer paddings, halved. If the helper returns 48 and 36 for 16
                // and 12, a 984 card with no padding gives (984 - 36 - 96) / 2 = 426.
                float itemWidth = (containerWidth - pixelItemRecyclerView.getPaddingStart() - pixelItemRecyclerView.getPaddingEnd() - margin * 1 - padding * 2) / 2.0F;

                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) pixelItemRecyclerView.getLayoutParams();
                // The ratio string is "H," followed by itemWidth / containerWidth, e.g. 426 / 984
                // ≈ 0.433.
                params.dimensionRatio = "H," + (itemWidth / containerWidth);
            }

            int startMargin = (int) DisplayUtils.dipToPx(16);
            int innerMargin = (int) DisplayUtils.dipToPx(12);

            // The outer edges get startMargin, and each inner side gets half of innerMargin, so
            // two neighbouring items sit exactly innerMargin apart (e.g. 18 + 18 = 36).
            Rect startSpacing = new Rect(startMargin, 0, innerMargin / 2, 0);
            Rect middleSpacing = new Rect(innerMargin / 2, 0, innerMargin / 2, 0);
            Rect endSpacing = new Rect(innerMargin / 2, 0, startMargin, 0);

            EdgeSpacingItemDecoration edgeSpacingItemDecoration = new EdgeSpacingItemDecoration(middleSpacing, startSpacing, endSpacing);
            pixelItemRecyclerView.addItemDecoration(edgeSpacingItemDecoration);
        }

        ArrayList<PixelItem> recommendedPixelItemList = new ArrayList<>();

        // With fewer than two items the adapter gets an empty list; with more than two, only the
        // first two are shown.
        if (todayFreeImageItems.getPixelItemList().size() >= 2) {
            recommendedPixelItemList.addAll(todayFreeImageItems.getPixelItemList().subList(0, 2));
        }

        pixelItemAdapter.setItems(recommendedPixelItemList);
    }

    private void resizeToScreenWidth() {
        // Card width is the screen width minus twice the helper's result for 16; a 1080 screen
        // with 48 gives 984.
        int width = (int) (DisplayUtils.getScreenSize().x - DisplayUtils.dipToPx(16) * 2.0f);    // 양 옆 16dp margin
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = width;
        // The height is the width times this fixed factor, so a 984 card is 828 high.
        layoutParams.height = (int) (width * 0.84146341463414634146341463414634f);
        itemView.setLayoutParams(layoutParams);

        containerWidth = width;
    }
}
