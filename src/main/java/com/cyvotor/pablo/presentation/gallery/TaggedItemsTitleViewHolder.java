/*
 * Header row for a tagged-items list. bind writes a count title and the current sort option's
 * label, and a click on the dynamic area opens GalleryRecentSortOptionDialogFragment with the
 * row's option list. The dialog is shown through the activity's support fragment manager.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.v7.app.AppCompatActivity;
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
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.util.DeviceInfo;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class TaggedItemsTitleViewHolder extends BaseGalleryViewHolder {

  @BindView(R.id.sortOptionView)
  TextView sortOptionView;

  @BindView(R.id.dynamicArea)
  LinearLayout dynamicArea;

  @BindView(R.id.topBarTitle)
  TextView title;

  private PublishSubject<SortOption> sortOptionSubject = PublishSubject.create();

  public PublishSubject<SortOption> getSortOptionSubject() {
    return sortOptionSubject;
  }

  public TaggedItemsTitleViewHolder(View v) {
    super(v);
    ButterKnife.bind(this, v);
  }

  public static TaggedItemsTitleViewHolder create(ViewGroup parent, int layoutId) {
    View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    return new TaggedItemsTitleViewHolder(view);
  }

  @Override
  public void bind(RequestManager glideManager, GalleryRow t) {
    TaggedItemsTitleViewItem item = (TaggedItemsTitleViewItem) t;
    int count = item.getItemCount();

    // The resource text has its literal "%d" token replaced with the formatted count and is then
    // trimmed; String.format is not used. A count of 12345 is inserted as whatever
    // DeviceInfo.formatWithCommas returns for it.
    String titleString = CharSequenceUtils.getString2(R.string.tag_gallery_title).replace("%d", DeviceInfo.formatWithCommas(count)).trim();
    title.setText(titleString);

    List<SortOption> sortOptionList = item.getSortOptionList();
    SortOption sortOption = item.getCurrentSortOption();
    // Without a current option, the first entry is shown, so the list must not be empty or get(0)
    // throws.
    if(item.getCurrentSortOption() == null) {
      sortOptionView.setText(sortOptionList.get(0).getTitle());
    } else {
      sortOptionView.setText(sortOption.getTitle());
    }

    // The dialog receives the list captured by this bind.
    com.jakewharton.rxbinding2.view.RxView.clicks(this.dynamicArea).subscribe(o -> showSortOptionDialog(sortOptionList, o));   // Click
  }

  private void showSortOptionDialog(List<SortOption> sortOptionList, Object o) {
    // Casts the item view's context, so the holder must live in an AppCompatActivity or this
    // throws ClassCastException.
    GalleryRecentSortOptionDialogFragment.newInstance(sortOptionList).show((((AppCompatActivity)this.itemView.getContext()).getSupportFragmentManager()), "sortoption");
  }
}
