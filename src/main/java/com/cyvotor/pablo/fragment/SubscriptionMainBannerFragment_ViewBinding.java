/*
 * Looks up the static and GIF banner images and the title and description text views by id. It
 * checks each one's type and assigns it to the fragment's fields. Any missing id or wrong view
 * class makes the constructor throw, so the layout inflated in onCreateView must contain all four.
 * unbind nulls all four fields.
 */
package com.cyvotor.pablo.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.FontTextView;
import com.cyvotor.pablo.view.PixelGifAnimationImageView;

public class SubscriptionMainBannerFragment_ViewBinding implements Unbinder {
  private SubscriptionMainBannerFragment target;

  public SubscriptionMainBannerFragment_ViewBinding(SubscriptionMainBannerFragment target, View source) {
    this.target = target;

    target.imageBannerStatic = Utils.findRequiredViewAsType(source, R.id.imageBannerStatic, "field 'imageBannerStatic'", ImageView.class);
    target.imageBannerGif = Utils.findRequiredViewAsType(source, R.id.imageBannerGif, "field 'imageBannerGif'", PixelGifAnimationImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", FontTextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", FontTextView.class);
  }

  @Override
  public void unbind() {
    SubscriptionMainBannerFragment target = this.target;
    // The target is cleared on the first unbind, so a second call fails here instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBannerStatic = null;
    target.imageBannerGif = null;
    target.title = null;
    target.desc = null;
  }
}
