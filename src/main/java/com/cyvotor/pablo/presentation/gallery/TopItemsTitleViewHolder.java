/*
 * Header row with a title and a strip of sort option labels that is rebuilt on every bind. The
 * selected label is drawn at full opacity and the others at 0.2. Tapping a label pushes its option
 * onto selectionSubject and updates the dimming locally.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.gallery.SortOption;
import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.TypefaceCache;
import com.cyvotor.pablo.view.FontTextView;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

import static com.cyvotor.pablo.util.DisplayUtils.dipToPx;

public class TopItemsTitleViewHolder extends BaseGalleryViewHolder {

  @BindView(R.id.topBarTitle)
  TextView title;

  @BindView(R.id.dynamicArea)
  LinearLayout dynamicArea;

  /**
   * Emits the tapped SortOption on every click, including a tap on the label that is already
   * highlighted.
   */
  private PublishSubject<SortOption> selectionSubject = PublishSubject.create();

  public PublishSubject<SortOption> getSelectionSubject() {
    return selectionSubject;
  }

  public TopItemsTitleViewHolder(View v) {
    super(v);
    ButterKnife.bind(this, v);
  }

  public static TopItemsTitleViewHolder create(ViewGroup parent, int layoutId) {
    View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    return new TopItemsTitleViewHolder(view);
  }

  @Override
  public void bind(RequestManager glideManager, GalleryRow t) {
    GalleryHeaderItem item = (GalleryHeaderItem) t;
    title.setText(item.getTitle());

    List<SortOption> options = item.getStructure().getGallerySortOptionList();
    // Clearing first stops a recycled holder from stacking labels from earlier binds.
    this.dynamicArea.removeAllViews();

    // index is the child slot shared by labels and separators. For three options the children are
    // label, separator, label, separator, label, which is five in total: n options give 2n - 1
    // children.
    int index = 0;
    for(int i = 0; i < options.size(); i++) {
      SortOption option = options.get(i);
      final FontTextView textView = new FontTextView(itemView.getContext());
      LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
      textViewLayoutParams.setMargins((int)dipToPx(12f), 0, 0, 0 );
      textViewLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

      textView.setText(option.getTitle());
      // Korean devices get the bundled CJK font from TypefaceCache, and all others get the system
      // bold sans-serif.
      if(DeviceInfo.isKorean()) {
        textView.setTypeface(TypefaceCache.getInstance().getTypeface("font/NotoSansCJKkr-Bold-Hestia.otf"));
      } else {
        textView.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
      }
      // Every label starts dimmed and is raised to full opacity below only if it is the selected
      // one.
      textView.setAlpha(0.2f);
      textView.setTextColor(Color.parseColor("#222222"));
      textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
      textView.setGravity(Gravity.CENTER);

      // Each label gets its own click subscription; it captures this option and label.
      com.jakewharton.rxbinding2.view.RxView.clicks(textView).subscribe(o -> onSortOptionSelected(option, textView, o));   // Click

      // With no current option the first label is highlighted. Otherwise the label whose code
      // equals the current option's code is highlighted, and if none matches, all stay dimmed.
      if(item.getSortOption() == null) {
        if(i == 0)
          textView.setAlpha(1f);
      } else {
        if(item.getSortOption().getSortOptionCode() == option.getSortOptionCode()) {
          textView.setAlpha(1f);
        }
      }

      dynamicArea.addView(textView, index++, textViewLayoutParams);

      // A 1x14dip grey separator follows every label except the last.
      if (i != options.size() - 1) {
        View separator = new View(itemView.getContext());
        LinearLayout.LayoutParams separatorLayoutParams = new LinearLayout.LayoutParams((int)dipToPx(1f), (int)dipToPx(14f));
        separatorLayoutParams.setMargins((int)dipToPx(12f), 0, 0, 0 );
        separatorLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        separator.setBackgroundColor(Color.parseColor("#d8d8d8"));
        dynamicArea.addView(separator, index++, separatorLayoutParams);
      }
    }
  }

  /**
   * Emits before touching the views. It then dims every FontTextView child and brightens the
   * tapped one; separators are skipped by the type check, so their alpha is unchanged. The row
   * item's sort option is not updated here, so the next bind highlights according to
   * item.getSortOption().
   */
  private void onSortOptionSelected(SortOption option, FontTextView textView, Object o) {
    selectionSubject.onNext(option);

    for (int i = 0; i < dynamicArea.getChildCount(); i++) {
      View view = dynamicArea.getChildAt(i);

      if(view instanceof FontTextView) {
        view.setAlpha(0.2f);
      }
    }
    textView.setAlpha(1f);
  }
}
