/*
 * Looks up the holder's six views by id in the inflated row and stores them in its fields; a
 * missing id makes the lookup throw. unbind nulls all six fields and clears target, so a second
 * unbind throws IllegalStateException. No click listeners are bound, so there is nothing else to
 * detach.
 */
package com.cyvotor.pablo.presentation.mission;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class MissionViewHolder_ViewBinding implements Unbinder {
  private MissionViewHolder target;

  public MissionViewHolder_ViewBinding(MissionViewHolder target, View source) {
    this.target = target;

    target.missionImgView = Utils.findRequiredViewAsType(source, R.id.missionImgview, "field 'missionImgView'", ImageView.class);
    target.missionTitleView = Utils.findRequiredViewAsType(source, R.id.missionTitleView, "field 'missionTitleView'", TextView.class);
    target.startContainer = Utils.findRequiredViewAsType(source, R.id.startContainer, "field 'startContainer'", LinearLayout.class);
    target.notiContainer = Utils.findRequiredViewAsType(source, R.id.notiContainer, "field 'notiContainer'", FrameLayout.class);
    target.notiTextView = Utils.findRequiredViewAsType(source, R.id.notiTextView, "field 'notiTextView'", TextView.class);
    // The baseLayout id fills the basLayout field, whose layout params MissionViewHolder later
    // casts to grid layout params.
    target.basLayout = Utils.findRequiredViewAsType(source, R.id.baseLayout, "field 'basLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MissionViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before nulling the fields makes any later unbind call fail fast at the check
    // above.
    this.target = null;

    target.missionImgView = null;
    target.missionTitleView = null;
    target.startContainer = null;
    target.notiContainer = null;
    target.notiTextView = null;
    target.basLayout = null;
  }
}
