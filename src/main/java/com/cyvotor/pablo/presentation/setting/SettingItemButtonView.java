/*
 * A settings row that inflates its own layout into itself on construction, fills its title from an
 * XML attribute, and shows on its right either text or an icon, never both. Subclasses can swap
 * the layout by overriding getLayoutResId, which the constructor calls, so a replacement layout
 * needs views with the same ids. Clicks set through setClickListener go to the inner touch area,
 * not to this view.
 */
package com.cyvotor.pablo.presentation.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotor.pablo.R;

public class SettingItemButtonView extends LinearLayoutCompat {

  private View rootView;
  private int layoutResId;

  private TextView titleView, rightTextView;
  private ImageView iconView;
  private FrameLayout touchArea;

  public SettingItemButtonView(Context context) {
    this(context, null);
  }

  public SettingItemButtonView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SettingItemButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    applyAttributes(context, attrs, defStyleAttr);
  }

  /**
   * The constructor calls this, and each call inflates and adds another copy of the layout. With
   * no attrs, as when built from code, the title keeps the layout's own text, and an empty title
   * attribute is likewise ignored.
   */
  public void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {

    inflateViews();

    if (attrs == null) return;
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemButtonView, defStyleAttr, 0);

    CharSequence title = a.getText(0);
    a.recycle();

    if (!TextUtils.isEmpty(title)) {
      setText(title.toString());
    }
  }

  private void inflateViews() {
    layoutResId = getLayoutResId();
    // The layout is inflated with attachToRoot false and then added, which keeps the layout root's
    // params resolved against this parent.
    rootView = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
    addView(rootView);

    titleView = (TextView) findViewById(R.id.txt_title);
    rightTextView = (TextView) findViewById(R.id.rightText);
    iconView = (ImageView) findViewById(R.id.button);
    touchArea = (FrameLayout) findViewById(R.id.btnTouchArea);
  }

  public void setText(String text) {
    titleView.setText(text);
  }

  /**
   * This hides the right text so the icon takes its place; setRightText does the reverse.
   */
  public void setRightImageResource(int res) {
    rightTextView.setVisibility(GONE);
    iconView.setVisibility(VISIBLE);
    iconView.setImageResource(res);
  }

  public void setRightText(String text) {
    rightTextView.setVisibility(VISIBLE);
    iconView.setVisibility(GONE);
    rightTextView.setText(text);
  }

  public void setClickListener(View.OnClickListener onClickListener) {
    touchArea.setOnClickListener(onClickListener);
  }

  protected int getLayoutResId() {
    return R.layout.settings_item_button_view;
  }
}
