/*
 * Wires the views of GalleryCreatorActivity's layout to its fields and routes three buttons to its
 * handlers. The constructor looks up each id in the given source view, casting the view where a
 * specific type is needed. It installs debounced click listeners that call onClickRetry,
 * onClickBackBtn and onClickUnlockBtn on the target. The three button views are kept in this
 * object so that unbind can later detach their listeners and null every field the constructor set,
 * after which the binding cannot be used again.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.BitmapCircleImageView;
import com.cyvotor.pablo.view.FontTextView;

public class GalleryCreatorActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It becomes null once unbind has run, and that is how a second unbind
   * is detected.
   */
  private GalleryCreatorActivity target;

  /**
   * This field and the next two hold the button views that get click listeners but have no
   * activity field, so unbind can still reach them to remove those listeners.
   */
  private View retryView;

  private View backBtnView;

  private View unlockBtnView;

  /**
   * source must already contain the inflated layout with every listed id. Each findRequired call
   * fails with an exception naming the field or method when an id is missing, and the typed
   * lookups also fail when the view has another class. So a layout change that drops or retypes a
   * view breaks here rather than at a later use.
   */
  public GalleryCreatorActivity_ViewBinding(final GalleryCreatorActivity target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredView(source, R.id.topBar, "field 'topBar'");
    target.infoAreaCollapsable = Utils.findRequiredViewAsType(source, R.id.infoArea, "field 'infoAreaCollapsable'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsableToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.networkBlankView = Utils.findRequiredView(source, R.id.networkBlank, "field 'networkBlankView'");
    target.shareBlankView = Utils.findRequiredView(source, R.id.shareBlank, "field 'shareBlankView'");
    target.nickNameInInfoArea = Utils.findRequiredViewAsType(source, R.id.nickNameInInfoArea, "field 'nickNameInInfoArea'", FontTextView.class);
    target.nickNameInTopBar = Utils.findRequiredViewAsType(source, R.id.nickNameInTopBar, "field 'nickNameInTopBar'", FontTextView.class);
    target.profileEdit = Utils.findRequiredViewAsType(source, R.id.profileEdit, "field 'profileEdit'", ImageView.class);
    target.settingBtn = Utils.findRequiredViewAsType(source, R.id.settingBtn, "field 'settingBtn'", ImageView.class);
    target.settingBtnArea = Utils.findRequiredView(source, R.id.settingBtnArea, "field 'settingBtnArea'");
    target.myItemCountView = Utils.findRequiredViewAsType(source, R.id.myItemCountView, "field 'myItemCountView'", FontTextView.class);
    target.myShareCountView = Utils.findRequiredViewAsType(source, R.id.myShareCountView, "field 'myShareCountView'", FontTextView.class);
    target.myItemDescView = Utils.findRequiredViewAsType(source, R.id.myItemDescView, "field 'myItemDescView'", FontTextView.class);
    target.myShareDescView = Utils.findRequiredViewAsType(source, R.id.myShareDescView, "field 'myShareDescView'", FontTextView.class);
    target.myLikeCountView = Utils.findRequiredViewAsType(source, R.id.myLikeCountView, "field 'myLikeCountView'", FontTextView.class);
    target.myLikeDescView = Utils.findRequiredViewAsType(source, R.id.myLikeDescView, "field 'myLikeDescView'", FontTextView.class);
    target.paddingView = Utils.findRequiredView(source, R.id.paddingView, "field 'paddingView'");
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", BitmapCircleImageView.class);
    target.myShareLayout = Utils.findRequiredViewAsType(source, R.id.myShareLayout, "field 'myShareLayout'", LinearLayout.class);
    target.myLikeLayout = Utils.findRequiredViewAsType(source, R.id.myLikeLayout, "field 'myLikeLayout'", LinearLayout.class);
    target.blockLayout = Utils.findRequiredView(source, R.id.blockLayout, "field 'blockLayout'");
    // The local view variable is reused for each button: it is found, stored for unbind, then
    // given a listener. The debouncing listener ignores further taps until a message it posts to
    // the main thread runs, so a quick double tap calls onClickRetry once.
    view = Utils.findRequiredView(source, R.id.blank_button_retry, "method 'onClickRetry'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onClickBackBtn'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.unlockBtn, "method 'onClickUnlockBtn'");
    unlockBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUnlockBtn();
      }
    });
  }

  @Override
  public void unbind() {
    GalleryCreatorActivity target = this.target;
    // The field is read into a local and cleared before any other work, so a repeated call fails
    // fast with this exception instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields stops the activity from keeping views of a layout that is being
    // torn down. Activity code that touches these fields after unbind sees null.
    target.topBar = null;
    target.infoAreaCollapsable = null;
    target.collapsingToolbarLayout = null;
    target.recyclerView = null;
    target.networkBlankView = null;
    target.shareBlankView = null;
    target.nickNameInInfoArea = null;
    target.nickNameInTopBar = null;
    target.profileEdit = null;
    target.settingBtn = null;
    target.settingBtnArea = null;
    target.myItemCountView = null;
    target.myShareCountView = null;
    target.myItemDescView = null;
    target.myShareDescView = null;
    target.myLikeCountView = null;
    target.myLikeDescView = null;
    target.paddingView = null;
    target.profileImage = null;
    target.myShareLayout = null;
    target.myLikeLayout = null;
    target.blockLayout = null;

    // Removing each listener drops the view's reference to the anonymous listener, which holds the
    // activity through the captured target.
    retryView.setOnClickListener(null);
    retryView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    unlockBtnView.setOnClickListener(null);
    unlockBtnView = null;
  }
}
