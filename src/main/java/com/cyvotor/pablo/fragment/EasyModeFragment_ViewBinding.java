/*
 * Binds the easy-mode views of EasyModeFragment after the parent binding has bound the views it
 * handles, and wires the easy button to onClickEasyMode. Unbind sets each field it assigned to
 * null, removes the click listener, then lets the parent clear its own, and fails if called twice.
 */
package com.cyvotor.pablo.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.component.view.PixelRecyclerView;

public class EasyModeFragment_ViewBinding extends PixelFragment_ViewBinding {
  private EasyModeFragment target;

  /**
   * Kept so unbind can detach the listener after the fragment field is already null.
   */
  private View easyBtnView;

  public EasyModeFragment_ViewBinding(final EasyModeFragment target, View source) {
    // The parent binding runs first and fills the inherited fields before these lookups.
    super(target, source);

    this.target = target;

    View view;
    target.collectedRecyclerView = Utils.findRequiredViewAsType(source, R.id.collectedColorRecyclerView, "field 'collectedRecyclerView'", PixelRecyclerView.class);
    target.collectedColorController = Utils.findRequiredView(source, R.id.collectedColorController, "field 'collectedColorController'");
    // Each findRequired call throws when the id is missing from the layout, so the layout must
    // contain every view bound here.
    view = Utils.findRequiredView(source, R.id.easyBtn, "field 'easyBtn' and method 'onClickEasyMode'");
    target.easyBtn = view;
    easyBtnView = view;
    // ButterKnife's debouncing listener drops clicks that follow another too closely, so rapid
    // taps call onClickEasyMode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEasyMode();
      }
    });
    target.iv_easy = Utils.findRequiredViewAsType(source, R.id.iv_easy, "field 'iv_easy'", ImageView.class);
    target.iv_easy_on = Utils.findRequiredViewAsType(source, R.id.iv_easy_on, "field 'iv_easy_on'", ImageView.class);
    target.layout_try_toast = Utils.findRequiredView(source, R.id.layout_try_mode, "field 'layout_try_toast'");
    target.layout_mode_notice = Utils.findRequiredView(source, R.id.layout_mode_notice, "field 'layout_mode_notice'");
    target.tv_mode_notice = Utils.findRequiredViewAsType(source, R.id.tv_mode_notice, "field 'tv_mode_notice'", TextView.class);
    target.easyDebugBtn = Utils.findRequiredViewAsType(source, R.id.easy_debug_btn, "field 'easyDebugBtn'", Button.class);
    target.blockView = Utils.findRequiredView(source, R.id.blockView, "field 'blockView'");
  }

  @Override
  public void unbind() {
    EasyModeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collectedRecyclerView = null;
    target.collectedColorController = null;
    target.easyBtn = null;
    target.iv_easy = null;
    target.iv_easy_on = null;
    target.layout_try_toast = null;
    target.layout_mode_notice = null;
    target.tv_mode_notice = null;
    target.easyDebugBtn = null;
    target.blockView = null;

    easyBtnView.setOnClickListener(null);
    easyBtnView = null;

    // Runs last so the parent's fields are cleared after this class's.
    super.unbind();
  }
}
