/*
 * Connects BannerDialogFragment to its inflated layout. The constructor looks up five views by id,
 * stores them in the fragment's fields and attaches click handlers to four of them, and unbind
 * reverses all of it. The constructor runs from ButterKnife.bind in onCreateView and unbind from
 * onDestroyView. The binding keeps its own references to the clickable views so it can detach
 * their listeners after the fragment's fields are cleared.
 */
package com.cyvotor.pablo.presentation.banner;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class BannerDialogFragment_ViewBinding implements Unbinder {
  private BannerDialogFragment target;

  private View viewBaseLayout;

  private View viewIvImage;

  private View viewTvDontShowAgain;

  private View viewTvClose;

  public BannerDialogFragment_ViewBinding(final BannerDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, with this description in the message, when
    // the layout lacks the id, so a layout mismatch fails at bind time.
    view = Utils.findRequiredView(source, R.id.baseLayout, "field 'baseLayout' and method 'onClickDimmLayout'");
    target.baseLayout = view;
    viewBaseLayout = view;
    // DebouncingOnClickListener ignores clicks until a re-enable runnable posted to the main
    // thread has run. That flag is shared by all such listeners, so two quick taps, even on
    // different buttons, run only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDimmLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onIvImageClick'");
    // castView throws IllegalStateException if the found view is not an ImageView.
    target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    viewIvImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dont_show_again, "field 'mTvDontShowAgain' and method 'onTvDontShowAgainClick'");
    // The field is typed LinearLayout, so the layout element for this id must be a LinearLayout or
    // a subclass of it.
    target.mTvDontShowAgain = Utils.castView(view, R.id.tv_dont_show_again, "field 'mTvDontShowAgain'", LinearLayout.class);
    viewTvDontShowAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvDontShowAgainClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'mTvClose' and method 'onTvCloseClick'");
    target.mTvClose = Utils.castView(view, R.id.tv_close, "field 'mTvClose'", ImageView.class);
    viewTvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvCloseClick();
      }
    });
    // Bound without a listener. Its selected state is toggled by the tv_dont_show_again handler
    // and read at close.
    target.iv_showSelector = Utils.findRequiredViewAsType(source, R.id.iv_showSelector, "field 'iv_showSelector'", ImageView.class);
  }

  @Override
  public void unbind() {
    BannerDialogFragment target = this.target;
    // A second unbind call fails here, before it reaches views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseLayout = null;
    target.mIvImage = null;
    target.mTvDontShowAgain = null;
    target.mTvClose = null;
    target.iv_showSelector = null;

    // Removing the listeners releases the anonymous classes that capture target, so the views no
    // longer keep the fragment reachable.
    viewBaseLayout.setOnClickListener(null);
    viewBaseLayout = null;
    viewIvImage.setOnClickListener(null);
    viewIvImage = null;
    viewTvDontShowAgain.setOnClickListener(null);
    viewTvDontShowAgain = null;
    viewTvClose.setOnClickListener(null);
    viewTvClose = null;
  }
}
