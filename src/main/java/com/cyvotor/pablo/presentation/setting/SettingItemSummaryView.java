/*
 * A text row identical to SettingItemTextView except for its layout. The parent inflates that
 * layout through the overridden getLayoutResId and looks up txt_title and txt_context in it.
 */
package com.cyvotor.pablo.presentation.setting;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvotor.pablo.R;

public class SettingItemSummaryView extends SettingItemTextView {

  public SettingItemSummaryView(Context context) {
    super(context);
  }

  public SettingItemSummaryView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SettingItemSummaryView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected int getLayoutResId() {
    return R.layout.settings_item_summary_view;
  }
}
