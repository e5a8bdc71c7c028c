/*
 * A settings row with a main text and a sub text, inflated into itself on construction from the
 * layout named by getLayoutResId, with both texts optionally taken from XML attributes.
 * setClickListener targets the inner touch area with id btnTouchArea, the same id the button row
 * uses.
 */
package com.cyvotor.pablo.presentation.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvotor.pablo.R;

public class SettingItemWithSubTextView extends LinearLayoutCompat {

  private View rootView;
  private int layoutResId;

  private TextView mainTextView, subTextView;
  private FrameLayout touchArea;

  public SettingItemWithSubTextView(Context context) {
    this(context, null);
  }

  public SettingItemWithSubTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SettingItemWithSubTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    applyAttributes(context, attrs, defStyleAttr);
  }

  public void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {

    inflateViews();

    // Without attrs, as when built from code, both texts keep the layout's values.
    if (attrs == null) return;
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemWithSubTextView, defStyleAttr, 0);

    // Index 0 of the styleable is the main text and index 1 is the sub text.
    CharSequence mainText = a.getText(0);
    CharSequence subText = a.getText(1);
    a.recycle();

    // Unlike the other rows, this checks only for null, so only a missing attribute is skipped;
    // any other value, including an empty one, replaces the layout's text.
    if (mainText != null) {
      setMainTextView(mainText.toString());
    }

    if (subText != null) {
      setSubTextView(subText.toString());
    }
  }

  private void inflateViews() {
    layoutResId = getLayoutResId();
    rootView = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
    addView(rootView);

    mainTextView = (TextView) findViewById(R.id.mainText);
    subTextView = (TextView) findViewById(R.id.subText);
    touchArea = (FrameLayout) findViewById(R.id.btnTouchArea);
  }

  public void setMainTextView(String mainText) {
    mainTextView.setText(mainText);
  }

  public void setSubTextView(String subText) {
    subTextView.setText(subText);
  }

  public void setClickListener(View.OnClickListener onClickListener) {
    touchArea.setOnClickListener(onClickListener);
  }

  protected int getLayoutResId() {
    return R.layout.settings_item_withsubtext_view;
  }
}
