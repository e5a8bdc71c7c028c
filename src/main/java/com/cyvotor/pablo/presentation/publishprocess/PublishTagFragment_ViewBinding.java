/*
 * Binds PublishTagFragment's view fields to the views with matching ids in the inflated layout. It
 * also routes et_tag focus changes and the send, OK, back and cancel clicks to the fragment's
 * handlers. unbind reverses all of this once.
 */
package com.cyvotor.pablo.presentation.publishprocess;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class PublishTagFragment_ViewBinding implements Unbinder {
  private PublishTagFragment target;

  /**
   * These views carry listeners, so unbind keeps them to detach those listeners.
   */
  private View etTagView;
  private View sendView;
  private View okView;
  private View backView;
  private View cancelEditModeView;

  /**
   * Each findRequired call throws if its id is missing, and the description string names the field
   * or method in that message.
   */
  public PublishTagFragment_ViewBinding(final PublishTagFragment target, View source) {
    this.target = target;

    target.tagPageParent = Utils.findRequiredViewAsType(source, R.id.tagPageParent, "field 'tagPageParent'", RelativeLayout.class);
    target.relativeLayoutInScrollView = Utils.findRequiredViewAsType(source, R.id.relativeLayoutInScrollView, "field 'relativeLayoutInScrollView'", RelativeLayout.class);
    target.dimmLayout = Utils.findRequiredViewAsType(source, R.id.dimmLayout, "field 'dimmLayout'", LinearLayout.class);
    target.topDimmLayout = Utils.findRequiredViewAsType(source, R.id.topDimmLayout, "field 'topDimmLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.recyclerViewForHighLighting = Utils.findRequiredViewAsType(source, R.id.recyclerViewForHighLighting, "field 'recyclerViewForHighLighting'", RecyclerView.class);
    View view;
    // et_tag is looked up once and used both for the field and for the focus listener. The
    // listener forwards focus gains and losses.
    view = Utils.findRequiredView(source, R.id.et_tag, "field 'et_tag' and method 'onFocusChanged'");
    target.et_tag = Utils.castView(view, R.id.et_tag, "field 'et_tag'", EditText.class);
    etTagView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send, "field 'iv_send' and method 'onClickSend'");
    target.iv_send = Utils.castView(view, R.id.iv_send, "field 'iv_send'", ImageView.class);
    sendView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap sends at most once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSend();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.itemImageView = Utils.findRequiredViewAsType(source, R.id.itemImageView, "field 'itemImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_ok, "field 'bt_ok' and method 'onClickOK'");
    target.bt_ok = Utils.castView(view, R.id.bt_ok, "field 'bt_ok'", ImageView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOK();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_back, "field 'bt_back' and method 'onClickBack'");
    target.bt_back = Utils.castView(view, R.id.bt_back, "field 'bt_back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.editModeBackground = Utils.findRequiredView(source, R.id.editModeBackground, "field 'editModeBackground'");
    target.bottomLayout = Utils.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'");
    target.letterCount = Utils.findRequiredViewAsType(source, R.id.letterCount, "field 'letterCount'", TextView.class);
    target.contentArea = Utils.findRequiredView(source, R.id.contentArea, "field 'contentArea'");
    // cancelEditMode has no field on the fragment; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.cancelEditMode, "method 'onClickEditModeCancel'");
    cancelEditModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditModeCancel();
      }
    });
  }

  @Override
  public void unbind() {
    PublishTagFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagPageParent = null;
    target.relativeLayoutInScrollView = null;
    target.dimmLayout = null;
    target.topDimmLayout = null;
    target.title = null;
    target.recyclerView = null;
    target.recyclerViewForHighLighting = null;
    target.et_tag = null;
    target.iv_send = null;
    target.scrollView = null;
    target.itemImageView = null;
    target.bt_ok = null;
    target.bt_back = null;
    target.editModeBackground = null;
    target.bottomLayout = null;
    target.letterCount = null;
    target.contentArea = null;

    // Detaching the listeners drops their references to the fragment, whose handlers they call.
    etTagView.setOnFocusChangeListener(null);
    etTagView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    okView.setOnClickListener(null);
    okView = null;
    backView.setOnClickListener(null);
    backView = null;
    cancelEditModeView.setOnClickListener(null);
    cancelEditModeView = null;
  }
}
