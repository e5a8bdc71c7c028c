/*
 * Looks up the banner ImageView by id in the inflated row, checks its type and stores it on the
 * holder; unbind clears it again.
 */
package com.cyvotor.pablo.MainVH;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class OneBannerVH_ViewBinding implements Unbinder {
  private OneBannerVH target;

  public OneBannerVH_ViewBinding(OneBannerVH target, View source) {
    this.target = target;

    // Fails at once if the id is missing or the view is not an ImageView.
    target.bannerIv = Utils.findRequiredViewAsType(source, R.id.bannerIv, "field 'bannerIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    OneBannerVH target = this.target;
    // A second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerIv = null;
  }
}
