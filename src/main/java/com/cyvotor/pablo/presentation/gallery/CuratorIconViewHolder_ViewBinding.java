/*
 * Finds the five views of a CuratorIconViewHolder by id and assigns them to its fields, then nulls
 * all five on unbind. Each lookup fails with an exception naming the field if its view is absent,
 * and a second unbind throws.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.BitmapCircleImageView;

public class CuratorIconViewHolder_ViewBinding implements Unbinder {
  private CuratorIconViewHolder target;

  @UiThread
  public CuratorIconViewHolder_ViewBinding(CuratorIconViewHolder target, View source) {
    this.target = target;

    // imageLayout is fetched as a plain View with no type check, while the other four fields are
    // checked against their declared classes.
    target.imageLayout = Utils.findRequiredView(source, R.id.image_layout, "field 'imageLayout'");
    target.bgImageView = Utils.findRequiredViewAsType(source, R.id.bg_image, "field 'bgImageView'", BitmapCircleImageView.class);
    target.newBadge = Utils.findRequiredViewAsType(source, R.id.newBadge, "field 'newBadge'", ImageView.class);
    target.nickNameView = Utils.findRequiredViewAsType(source, R.id.short_text, "field 'nickNameView'", TextView.class);
    target.meImageArea = Utils.findRequiredViewAsType(source, R.id.me_imageArea, "field 'meImageArea'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CuratorIconViewHolder target = this.target;
    // The first unbind sets target to null, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageLayout = null;
    target.bgImageView = null;
    target.newBadge = null;
    target.nickNameView = null;
    target.meImageArea = null;
  }
}
