/*
 * Binds a preview banner row: two texts with number highlighting and a background image that
 * PreviewImageView scrolls. Each bind() sets the texts, builds the image URL from the configured
 * image domain, and loads it as a bitmap with Glide. The URL of the latest bind is stored in
 * boundImagePath. A load that finishes after a newer bind compares its own URL with that field and
 * is dropped, so a recycled row never shows an older banner's image.
 */
package com.cyvotor.pablo.MainVH;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.model.PreviewBannerSectionViewData;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.FontAsset;
import com.cyvotor.pablo.util.NumberHighlighter;
import com.cyvotor.pablo.view.FontTextView;

public class PreviewBannerVH extends BaseItemVH<PreviewBannerSectionViewData> {
    @BindView(R.id.previewIv)
    PreviewImageView previewIv;

    @BindView(R.id.subTitle)
    FontTextView subTitle;

    @BindView(R.id.title)
    FontTextView title;

    ItemClickCallback<View> clickListener;
    private RequestManager glideManager;
    private FragmentManager fragmentManager;
    /**
     * URL of the most recent bind, read by the load callbacks to reject results for an earlier
     * bind.
     */
    private String boundImagePath;

    public PreviewBannerVH(ViewGroup parent, ItemClickCallback<View> clickListener, RequestManager glideManager, FragmentManager fragmentManager) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_preview_banner, parent, false));

        ButterKnife.bind(this, itemView);

        this.clickListener = clickListener;
        this.glideManager = glideManager;
        this.fragmentManager = fragmentManager;


        // A tap anywhere on the row passes the row's view to the callback.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v);
            }
        });
    }

    @Override
    public void bind(PreviewBannerSectionViewData previewBanner, int position) {
        // Korean devices get a negative extra line spacing (the helper's result for -5) on the
        // title. Other locales skip this call, so the title keeps whatever spacing it already has.
        if (DeviceInfo.isKorean()){
            title.setLineSpacing((int)DisplayUtils.dipToPx(-5), 1);
        }

        String titleText = previewBanner.getTitle();
        String subTitleText = previewBanner.getSubTitle();

        // Title and subtitle are each rendered through NumberHighlighter with the same pair of
        // font paths.
        NumberHighlighter.highlightNumbers(title, titleText, FontAsset.Roboto_Regular.getFontPath(), FontAsset.Noto_Regular.getFontPath());
        NumberHighlighter.highlightNumbers(subTitle, subTitleText, FontAsset.Roboto_Regular.getFontPath(), FontAsset.Noto_Regular.getFontPath());

        // The full URL is the configured image domain followed by the banner's relative background
        // path.
        final String imagePath = CommonPrefs.getPrefs().getImageDomain() + previewBanner.getBgPath();
        // Recorded before the request starts, so the callback of this very load sees its own path
        // as the latest.
        boundImagePath = imagePath;

        // Loads through the row's context as a Bitmap without a transition, into a SimpleTarget
        // rather than the view, so the bitmap can be handed to previewIv by hand.
        Glide.with(itemView.getContext())
                .asBitmap().load(imagePath)
                .apply(new com.bumptech.glide.request.RequestOptions().dontAnimate())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Example: bind A starts, the row is rebound to B, then A's bitmap
                        // arrives; boundImagePath is now B's URL, so A's result is ignored.
                        if (!imagePath.equals(boundImagePath)) {
                            return;
                        }
                        // Each finished load hands the bitmap to previewIv, which starts a redraw
                        // thread unless one is running.
                        previewIv.setSourceBitmap(resource);
                    }
                });
    }
}
