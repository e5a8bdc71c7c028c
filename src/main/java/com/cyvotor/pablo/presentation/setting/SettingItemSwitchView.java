/*
 * A settings row with a title and a SwitchCompat, inflated into itself on construction from the
 * layout named by getLayoutResId. The title comes from the first attribute of its XML styleable.
 * The switch state is set through setSwitchOn, and clicks set through setClickListener go to the
 * inner touch area rather than to this view.
 */
package com.cyvotor.pablo.presentation.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvotor.pablo.R;

public class SettingItemSwitchView extends LinearLayoutCompat {

  private View rootView;
  private int layoutResId;

  private TextView titleView;
  private SwitchCompat switchButton;
  private FrameLayout touchArea;

  public SettingItemSwitchView(Context context) {
    this(context, null);
  }

  public SettingItemSwitchView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SettingItemSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    applyAttributes(context, attrs, defStyleAttr);
  }

  /**
   * Each call inflates and adds another copy of the layout. A missing or empty title attribute
   * leaves the layout's own text.
   */
  public void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {

    inflateViews();

    if (attrs == null) return;
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemSwitchView, defStyleAttr, 0);

    CharSequence title = a.getText(0);
    a.recycle();

    if (!TextUtils.isEmpty(title)) {
      setText(title.toString());
    }
  }

  private void inflateViews() {
    layoutResId = getLayoutResId();
    rootView = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
    addView(rootView);

    titleView = (TextView) findViewById(R.id.txt_title);
    switchButton = (SwitchCompat) findViewById(R.id.switchButton);
    touchArea = (FrameLayout) findViewById(R.id.touchArea);
  }

  public void setText(String text) {
    titleView.setText(text);
  }

  /**
   * Only the value 1 checks the switch; 0 and every other int, such as 2 or -1, unchecks it.
   */
  public void setSwitchOn(int isNaviOn) {
    if(isNaviOn == 1) {
      switchButton.setChecked(true);
    }else {
      switchButton.setChecked(false);
    }
  }

  public void setClickListener(View.OnClickListener onClickListener) {
    touchArea.setOnClickListener(onClickListener);
  }

  /**
   * An overriding layout needs the ids txt_title, switchButton and touchArea; if one is missing,
   * its field stays null and the matching setter throws NullPointerException.
   */
  protected int getLayoutResId() {
    return R.layout.settings_item_switch_view;
  }
}
