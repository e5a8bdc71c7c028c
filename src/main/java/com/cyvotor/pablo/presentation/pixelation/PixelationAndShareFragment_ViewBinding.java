/*
 * Connects a PixelationAndShareFragment to the views of its inflated layout. The constructor looks
 * up each required view by id, casts it to the field's type and stores it on the fragment.
 * Clickable views also get debouncing listeners that forward to the fragment's handler methods,
 * and they are kept in this object's own fields so unbind can detach them. unbind is meant to run
 * once after construction: it nulls the fragment's view fields and this object's references, and a
 * second call throws.
 */
package com.cyvotor.pablo.presentation.pixelation;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.BitmapCircleImageView;

public class PixelationAndShareFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared, which unbind
   * checks to refuse a second call.
   */
  private PixelationAndShareFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the fragment's own editView field
   * is nulled separately.
   */
  private View viewEdit;

  private View viewSelectAll;

  private View viewAdd;

  private View viewSubscribeGuide;

  /**
   * Like the two selector fields below, this holds a view that has no fragment field, so it is the
   * only handle unbind has to clear that view's listener.
   */
  private View viewImport;

  private View viewSelectorCancel;

  private View viewSelectorOk;

  /**
   * source is the root of the fragment's layout. Each required lookup fails when its id is absent,
   * and the quoted description names the field or method in that failure.
   */
  public PixelationAndShareFragment_ViewBinding(final PixelationAndShareFragment target,
      View source) {
    this.target = target;

    // Reused for each view that both fills a field and gets a listener, so the same instance is
    // cast, remembered and wired.
    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'viewPager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    // The lookup and the cast are split because the uncast View is still needed for the listener;
    // fields without a click handler use the single findRequiredViewAsType call instead.
    view = Utils.findRequiredView(source, R.id.edit, "field 'editView' and method 'editClick'");
    target.editView = Utils.castView(view, R.id.edit, "field 'editView'", TextView.class);
    viewEdit = view;
    // The debouncing listener forwards the tap to editClick but drops further clicks that arrive
    // in quick succession, so one tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editClick();
      }
    });
    target.topBarEditMode = Utils.findRequiredViewAsType(source, R.id.topBarEditMode, "field 'topBarEditMode'", ConstraintLayout.class);
    target.bottomSelectorLayout = Utils.findRequiredView(source, R.id.bottomSelectorLayout, "field 'bottomSelectorLayout'");
    target.selectorOkTextView = Utils.findRequiredViewAsType(source, R.id.selectorOkText, "field 'selectorOkTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.selectAllText, "field 'selectAllTextView' and method 'selectAllClick'");
    target.selectAllTextView = Utils.castView(view, R.id.selectAllText, "field 'selectAllTextView'", TextView.class);
    viewSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAllClick();
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.topBarNormal = Utils.findRequiredView(source, R.id.topBarNormal, "field 'topBarNormal'");
    target.tv_likes = Utils.findRequiredViewAsType(source, R.id.tv_likes, "field 'tv_likes'", TextView.class);
    target.tv_myItems = Utils.findRequiredViewAsType(source, R.id.tv_myItems, "field 'tv_myItems'", TextView.class);
    target.tv_shares = Utils.findRequiredViewAsType(source, R.id.tv_shares, "field 'tv_shares'", TextView.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", BitmapCircleImageView.class);
    target.tv_topTitle = Utils.findRequiredViewAsType(source, R.id.tv_topTitle, "field 'tv_topTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_add, "field 'bt_add' and method 'onClickAddItem'");
    // bt_add is typed as a plain View, so it is assigned without a cast.
    target.bt_add = view;
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddItem();
      }
    });
    target.profileEdit = Utils.findRequiredViewAsType(source, R.id.profileEdit, "field 'profileEdit'", ImageView.class);
    target.topAppBarLayout = Utils.findRequiredViewAsType(source, R.id.topAppBarLayout, "field 'topAppBarLayout'", AppBarLayout.class);
    target.ImportIntroLayout = Utils.findRequiredView(source, R.id.importIntroLayout, "field 'ImportIntroLayout'");
    view = Utils.findRequiredView(source, R.id.guide_subscribe_tv, "field 'guideSubscribeText' and method 'clickSubscribeGuide'");
    target.guideSubscribeText = Utils.castView(view, R.id.guide_subscribe_tv, "field 'guideSubscribeText'", TextView.class);
    viewSubscribeGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSubscribeGuide();
      }
    });
    target.networkErrorAlert = Utils.findRequiredView(source, R.id.networkErrorAlert, "field 'networkErrorAlert'");
    // importContainer is bound only for its click method; the fragment gets no field for it.
    view = Utils.findRequiredView(source, R.id.importContainer, "method 'onClickImport'");
    viewImport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickImport();
      }
    });
    view = Utils.findRequiredView(source, R.id.selectorCancel, "method 'selectorCancelClick'");
    viewSelectorCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectorCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.selectorOk, "method 'selectorOkClick'");
    viewSelectorOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectorOkClick();
      }
    });
  }

  @Override
  public void unbind() {
    PixelationAndShareFragment target = this.target;
    // A second unbind, or one after clearing, fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked spent before the fragment's fields are cleared.
    this.target = null;

    // Nulling the view fields lets the destroyed view hierarchy be released while the fragment
    // object stays alive.
    target.viewPager = null;
    target.tabs = null;
    target.editView = null;
    target.topBarEditMode = null;
    target.bottomSelectorLayout = null;
    target.selectorOkTextView = null;
    target.selectAllTextView = null;
    target.titleTextView = null;
    target.topBarNormal = null;
    target.tv_likes = null;
    target.tv_myItems = null;
    target.tv_shares = null;
    target.profileImage = null;
    target.tv_topTitle = null;
    target.bt_add = null;
    target.profileEdit = null;
    target.topAppBarLayout = null;
    target.ImportIntroLayout = null;
    target.guideSubscribeText = null;
    target.networkErrorAlert = null;

    // Removing each listener stops the views from holding anonymous listeners that capture target.
    viewEdit.setOnClickListener(null);
    viewEdit = null;
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewSubscribeGuide.setOnClickListener(null);
    viewSubscribeGuide = null;
    viewImport.setOnClickListener(null);
    viewImport = null;
    viewSelectorCancel.setOnClickListener(null);
    viewSelectorCancel = null;
    viewSelectorOk.setOnClickListener(null);
    viewSelectorOk = null;
  }
}
