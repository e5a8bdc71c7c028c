/*
 * Connects ProfileSettingActivity to its inflated layout. The constructor looks up each required
 * view, stores it in the activity's fields, and attaches debounced click listeners that call the
 * activity's handler methods. unbind() reverses this and marks the binding as used up.
 */
package com.cyvotor.pablo.presentation.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.BitmapCircleImageView;

public class ProfileSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind() sets it to null, which makes a second unbind detectable.
   */
  private ProfileSettingActivity target;

  /**
   * Clicked views are kept here only so unbind() can detach their listeners.
   */
  private View viewBackBtn;

  private View viewDoneBtn;

  private View viewCameraIcon;

  private View viewXBtn;

  private View viewCloseBtn;

  public ProfileSettingActivity_ViewBinding(final ProfileSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The description text, naming the field and
    // method, goes into that exception message.
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'exitViaBackBtn'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
    viewBackBtn = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the previous one has been
    // handled, so a double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exitViaBackBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.doneBtn, "field 'doneBtn' and method 'done'");
    target.doneBtn = Utils.castView(view, R.id.doneBtn, "field 'doneBtn'", ImageView.class);
    viewDoneBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.done();
      }
    });
    // imageLayout and cautionLine are stored as plain View, so they need no cast.
    target.imageLayout = Utils.findRequiredView(source, R.id.image_layout, "field 'imageLayout'");
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", BitmapCircleImageView.class);
    target.exampleText = Utils.findRequiredViewAsType(source, R.id.exampleText, "field 'exampleText'", TextView.class);
    target.nickNameInput = Utils.findRequiredViewAsType(source, R.id.nickNameInput, "field 'nickNameInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cameraIcon, "field 'cameraIcon' and method 'cameraIconClicked'");
    target.cameraIcon = Utils.castView(view, R.id.cameraIcon, "field 'cameraIcon'", ImageView.class);
    viewCameraIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cameraIconClicked();
      }
    });
    target.letterCount = Utils.findRequiredViewAsType(source, R.id.letterCount, "field 'letterCount'", TextView.class);
    target.caution = Utils.findRequiredViewAsType(source, R.id.caution, "field 'caution'", TextView.class);
    target.cautionLine = Utils.findRequiredView(source, R.id.cautionLine, "field 'cautionLine'");
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.closeBtn, "field 'closeBtn' and method 'exitViaCloseBtn'");
    target.closeBtn = Utils.castView(view, R.id.closeBtn, "field 'closeBtn'", ImageView.class);
    viewCloseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exitViaCloseBtn();
      }
    });
    // xBtn gets only a click handler and no activity field, so unbind() clears its listener but
    // has no field to null.
    view = Utils.findRequiredView(source, R.id.xBtn, "method 'xBtnClicked'");
    viewXBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.xBtnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.doneBtn = null;
    target.imageLayout = null;
    target.profileImage = null;
    target.exampleText = null;
    target.nickNameInput = null;
    target.cameraIcon = null;
    target.letterCount = null;
    target.caution = null;
    target.cautionLine = null;
    target.titleView = null;
    target.closeBtn = null;

    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewDoneBtn.setOnClickListener(null);
    viewDoneBtn = null;
    viewCameraIcon.setOnClickListener(null);
    viewCameraIcon = null;
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
    viewXBtn.setOnClickListener(null);
    viewXBtn = null;
  }
}
