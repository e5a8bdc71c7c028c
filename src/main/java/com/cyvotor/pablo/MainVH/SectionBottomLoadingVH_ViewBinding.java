/*
 * Looks up the progress image of a SectionBottomLoadingVH by id and stores it in the holder's
 * field, then clears it on unbind().
 */
package com.cyvotor.pablo.MainVH;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.PixelAnimationImageView;

public class SectionBottomLoadingVH_ViewBinding implements Unbinder {
  private SectionBottomLoadingVH target;

  public SectionBottomLoadingVH_ViewBinding(SectionBottomLoadingVH target, View source) {
    this.target = target;

    // Fails when the inflated layout lacks progressImage or it is not a PixelAnimationImageView.
    target.progressImage = Utils.findRequiredViewAsType(source, R.id.progressImage, "field 'progressImage'", PixelAnimationImageView.class);
  }

  @Override
  public void unbind() {
    SectionBottomLoadingVH target = this.target;
    // Guards against a second unbind() after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressImage = null;
  }
}
