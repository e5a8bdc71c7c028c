/*
 * Wires the color image view of a ColorViewHolder from its inflated item view and later releases
 * it. ButterKnife.bind finds this class by the holder's binary class name with "_ViewBinding"
 * appended.
 */
package com.cyvotor.pablo.presentation.easydebug;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class EasyColorDebugFragment$ColorViewHolder_ViewBinding implements Unbinder {
  private EasyColorDebugFragment.ColorViewHolder target;

  public EasyColorDebugFragment$ColorViewHolder_ViewBinding(EasyColorDebugFragment.ColorViewHolder target,
      View source) {
    this.target = target;

    target.colorIv = Utils.findRequiredViewAsType(source, R.id.color_iv, "field 'colorIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    EasyColorDebugFragment.ColorViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each instance can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorIv = null;
  }
}
