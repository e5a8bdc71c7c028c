/*
 * Looks up the three views of a PreviewBannerVH by id and stores them in its fields, then clears
 * them on unbind().
 */
package com.cyvotor.pablo.MainVH;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.FontTextView;

public class PreviewBannerVH_ViewBinding implements Unbinder {
  private PreviewBannerVH target;

  public PreviewBannerVH_ViewBinding(PreviewBannerVH target, View source) {
    this.target = target;

    // Throws when previewIv is absent or not a PreviewImageView, so the layout must use that class
    // for this id.
    target.previewIv = Utils.findRequiredViewAsType(source, R.id.previewIv, "field 'previewIv'", PreviewImageView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'subTitle'", FontTextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", FontTextView.class);
  }

  @Override
  public void unbind() {
    PreviewBannerVH target = this.target;
    // Calling unbind() twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all three view fields so the holder keeps no references to them.
    target.previewIv = null;
    target.subTitle = null;
    target.title = null;
  }
}
