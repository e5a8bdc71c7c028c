/*
 * Looks up the three row views of an RvViewHolder and assigns them to the holder's package-private
 * fields: the nested color list, the group index text and the group color image. unbind nulls the
 * same three fields and refuses to run twice.
 */
package com.cyvotor.pablo.presentation.easydebug;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class EasyColorDebugFragment$RvViewHolder_ViewBinding implements Unbinder {
  private EasyColorDebugFragment.RvViewHolder target;

  public EasyColorDebugFragment$RvViewHolder_ViewBinding(EasyColorDebugFragment.RvViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails as soon as binding runs if the item layout lacks one of these
    // ids or holds a different view type there, so the layout and the holder fields must change
    // together.
    target.colorListRv = Utils.findRequiredViewAsType(source, R.id.color_list_rv, "field 'colorListRv'", RecyclerView.class);
    target.groupIndexTv = Utils.findRequiredViewAsType(source, R.id.group_index, "field 'groupIndexTv'", TextView.class);
    target.groupColorIv = Utils.findRequiredViewAsType(source, R.id.group_color_iv, "field 'groupColorIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    EasyColorDebugFragment.RvViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorListRv = null;
    target.groupIndexTv = null;
    target.groupColorIv = null;
  }
}
