/*
 * Looks up the pager and the indicator of a SubscriptionMainBannersVH by id and stores them in its
 * fields, then clears them on unbind().
 */
package com.cyvotor.pablo.MainVH;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.AnimationIndicator;
import com.cyvotor.pablo.view.ClickableViewPager;

public class SubscriptionMainBannersVH_ViewBinding implements Unbinder {
  private SubscriptionMainBannersVH target;

  public SubscriptionMainBannersVH_ViewBinding(SubscriptionMainBannersVH target, View source) {
    this.target = target;

    // The pager must be a ClickableViewPager, since the holder sets its item click listener.
    target.subscriptionMainBannerViewPager = Utils.findRequiredViewAsType(source, R.id.subscriptionMainBannerViewPager, "field 'subscriptionMainBannerViewPager'", ClickableViewPager.class);
    target.subscriptionMainBannerTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'subscriptionMainBannerTab'", AnimationIndicator.class);
  }

  @Override
  public void unbind() {
    SubscriptionMainBannersVH target = this.target;
    // A second unbind() throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, BannerPageChangeListener finds a null pager and skips the setCurrentItem branch.
    target.subscriptionMainBannerViewPager = null;
    target.subscriptionMainBannerTab = null;
  }
}
