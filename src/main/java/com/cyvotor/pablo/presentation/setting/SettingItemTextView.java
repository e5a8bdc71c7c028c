/*
 * A display row with a title and a second text line, both optionally set from XML attributes when
 * the view inflates its layout into itself on construction. It is the base of
 * SettingItemSummaryView, which only replaces the layout through getLayoutResId.
 */
package com.cyvotor.pablo.presentation.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvotor.pablo.R;

public class SettingItemTextView extends LinearLayoutCompat {

  private View rootView;
  private int layoutResId;

  private TextView titleView, contextView;

  public SettingItemTextView(Context context) {
    this(context, null);
  }

  public SettingItemTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SettingItemTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    applyAttributes(context, attrs, defStyleAttr);
  }

  public void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {

    inflateViews();

    if (attrs == null) return;
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemTextView, defStyleAttr, 0);

    // The title is read from styleable index 1 and the second line from index 0. An empty or
    // missing value leaves the layout's text unchanged.
    CharSequence title = a.getText(1);
    CharSequence contextText = a.getText(0);
    a.recycle();

    if (!TextUtils.isEmpty(title)) {
      setText(title.toString());
    }

    if (!TextUtils.isEmpty(contextText)) {
      setContextText(contextText.toString());
    }
  }

  /**
   * The ids txt_title and txt_context must exist in whichever layout getLayoutResId returns. A
   * missing one stays null, and its setter then throws.
   */
  private void inflateViews() {
    layoutResId = getLayoutResId();
    rootView = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
    addView(rootView);

    titleView = (TextView) findViewById(R.id.txt_title);
    contextView = (TextView) findViewById(R.id.txt_context);
  }

  public void setText(String text) {
    titleView.setText(text);
  }

  public void setContextText(String text) {
    contextView.setText(text);
  }

  protected int getLayoutResId() {
    return R.layout.settings_item_text_view;
  }
}
