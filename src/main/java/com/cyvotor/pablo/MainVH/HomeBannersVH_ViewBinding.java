/*
 * Looks up the pager and the indicator in the inflated row by id, checks their types and stores
 * them on the holder; unbind clears both fields.
 */
package com.cyvotor.pablo.MainVH;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.AnimationIndicator;
import com.cyvotor.pablo.view.ClickableViewPager;

public class HomeBannersVH_ViewBinding implements Unbinder {
  private HomeBannersVH target;

  public HomeBannersVH_ViewBinding(HomeBannersVH target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another type, so a
    // layout mismatch fails as soon as the holder is built.
    target.homeBannerViewPager = Utils.findRequiredViewAsType(source, R.id.homeBannerViewPager, "field 'homeBannerViewPager'", ClickableViewPager.class);
    target.homeBannerTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'homeBannerTab'", AnimationIndicator.class);
  }

  @Override
  public void unbind() {
    HomeBannersVH target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeBannerViewPager = null;
    target.homeBannerTab = null;
  }
}
