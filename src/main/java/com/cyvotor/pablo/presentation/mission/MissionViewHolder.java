/*
 * Displays one mission cell in a grid list: a title, a row of filled and gray stars for reached
 * versus remaining levels, a thumbnail, and a badge showing the level minus the notification
 * count. create inflates the row layout and the constructor binds the views; bind must then run
 * before any helper, since each helper reads missionItem. The cell width is computed once and
 * cached in the static ViewDimens.scrollOffset, so all holders share it. Images load through the
 * caller's Glide RequestManager with an alpha transformation and a short cross-fade.
 */
package com.cyvotor.pablo.presentation.mission;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.mission.MissionProgress;
import com.cyvotor.pablo.component.view.ViewDimens;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.view.transform.AlphaBitmapTransformation;

import java.io.File;

public class MissionViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.missionImgview) ImageView missionImgView;
  @BindView(R.id.missionTitleView) TextView missionTitleView;
  @BindView(R.id.startContainer) LinearLayout startContainer;
  @BindView(R.id.notiContainer) FrameLayout notiContainer;
  @BindView(R.id.notiTextView) TextView notiTextView;
  @BindView(R.id.baseLayout) RelativeLayout basLayout;

  MissionProgress missionItem;
  View itemView;

  /**
   * Star sizes are converted to pixels once per holder; the floats are truncated to int when
   * passed to createStarView.
   */
  private float starSize = DisplayUtils.dipToPx(17f);
  private float starHeight = DisplayUtils.dipToPx(16f);
  private float starMargin = DisplayUtils.dipToPx(2.5f);
  private int starCount;
  private int levelCount;


  public MissionViewHolder(View itemView) {
    super(itemView);
    this.itemView = itemView;
    ButterKnife.bind(this, itemView);
  }

  static MissionViewHolder create(ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    return new MissionViewHolder(inflater.inflate(R.layout.rv_item_mission, parent, false));
  }

  /**
   * Each step overwrites what the previous item left in this recycled holder: stars are removed,
   * the badge visibility is set on every path, and the image load replaces the old target.
   */
  public void bind(final MissionProgress item, RequestManager requestManager) {
    this.missionItem = item;
    bindLayoutSize();
    bindTitle();
    bindStars(requestManager);
    bindThumbnail(requestManager);
    bindNotification();
  }

  private void bindTitle() {
    missionTitleView.setText(missionItem.getMission().getTitle());
  }

  private void bindLayoutSize() {

    GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) basLayout.getLayoutParams();

    // 0 means no width is cached yet; the first bind picks a width from the density bucket and
    // stores it in the static field, so later binds in any holder skip the lookup. For example, on
    // XXXHDPI 165 dp in pixels is stored and reused.
    if (ViewDimens.scrollOffset == 0) {
      if (DisplayUtils.getDensityBucket() == "XXXHDPI") {
        params.width = (int) DisplayUtils.dipToPx(165f);

      } else if (DisplayUtils.getDensityBucket() == "XXHDPI") {
        params.width = (int) DisplayUtils.dipToPx(155f);

      } else if (DisplayUtils.getDensityBucket() == "XHDPI") {
        params.width = (int) DisplayUtils.dipToPx(155f);

      } else if (DisplayUtils.getDensityBucket() == "HDPI") {
        params.width = (int) DisplayUtils.dipToPx(155f);
      }

      // When the bucket matches none of the four branches, the width already in the layout params
      // is what gets cached.
      ViewDimens.scrollOffset = params.width;

    } else {
      params.width = ViewDimens.scrollOffset;
    }

    // The height comes from the shared ViewDimens.indicatorSize, not from the density bucket.
    params.height = ViewDimens.indicatorSize;

    basLayout.setLayoutParams(params);
  }

  /**
   * maxStars is the number of levels and progress is the level reached; for example, level 2 of 5
   * adds 2 filled stars and then 3 gray ones. The container is emptied first because the holder is
   * reused across items. If progress exceeds maxStars, the gray loop adds nothing.
   */
  private void bindStars(RequestManager requestManager) {
    int maxStars = missionItem.getMission().getLevelList().size();
    int progress = missionItem.getLevel();
    starCount = progress;
    levelCount = maxStars;
    startContainer.removeAllViews();
    for (int i = 0; i < progress; i++) {
      ImageView star = createStarView((int) starSize, (int) starHeight, R.drawable.img_mission_list_star, (int) starMargin, requestManager);
      startContainer.addView(star);
    }

    for (int i = 0; i < maxStars - progress; i++) {
      ImageView star = createStarView((int) starSize, (int) starHeight, R.drawable.img_mission_list_star_gray, (int) starMargin, requestManager);
      startContainer.addView(star);
    }
  }

  private void bindNotification() {
    // For example, level 3 with a notification count of 1 shows 2; level 0, or a count at or above
    // the level, hides the badge. INVISIBLE keeps the badge's space in the layout.
    int unconfirmedCount = missionItem.getLevel() - missionItem.getNotificationCount();

    if (missionItem.getLevel() == 0) {
      this.notiContainer.setVisibility(View.INVISIBLE);
    } else if (unconfirmedCount > 0) {
      this.notiContainer.setVisibility(View.VISIBLE);
      this.notiTextView.setText(unconfirmedCount + "");
    } else {
      this.notiContainer.setVisibility(View.INVISIBLE);
    }

  }

  /**
   * Uses the grayscale image unless every level is reached and the thumbnail file exists, so a
   * missing thumbnail falls back to grayscale. The file's lastModified time is the cache
   * signature, so a rewritten image at the same path loads fresh instead of from Glide's cache; a
   * missing file gives 0.
   */
  private void bindThumbnail(RequestManager requestManager) {
    String path = FileUtil.getItemFilePath(missionItem.getMission().getMissionId(), "grayscale", ".png");
    if (missionItem.getLevel() >= missionItem.getMission().getLevelList().size()) {
      String thumbnailPath = FileUtil.getItemFilePath(missionItem.getMission().getMissionId() + "/0", "thumbnail", ".png");
      if (new File(thumbnailPath).exists()) {
        path = thumbnailPath;
      }
    }

    File thumbnail = new File(path);

    requestManager.load(new File(path))
      .apply(new com.bumptech.glide.request.RequestOptions().transforms(new com.bumptech.glide.load.Transformation[]{new AlphaBitmapTransformation(itemView.getContext(), 1.0f)})
      .signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(thumbnail.lastModified()))))
      .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100))
      .into(missionImgView);
  }

  private ImageView createStarView(int width, int height, int drawableRes, int margin, RequestManager requestManager) {
    ImageView star = new ImageView(itemView.getContext());
    // A freshly constructed ImageView has no layout params yet, so new ones are created; the
    // assignments below also cover the case where params already exist.
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) star.getLayoutParams();
    if (params == null) {
      params = new LinearLayout.LayoutParams(width, height);
    }

    params.width = width;
    params.height = height;
    params.setMargins(margin, 0, margin, 0);
    star.setLayoutParams(params);

    // The drawable id is boxed to Integer so Glide loads it as a resource id.
    requestManager.load(Integer.valueOf(drawableRes))
      .apply(new com.bumptech.glide.request.RequestOptions().transforms(new com.bumptech.glide.load.Transformation[]{new AlphaBitmapTransformation(itemView.getContext(), 1.0f)}))
      .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100))
      .into(star);
    return star;
  }

}
