/*
 * Builds the header row that sits above a creator's items. It shows a count title made from a
 * string resource and the title of the selected sort option. bind reads a GallerySortOptionsItem
 * and also connects clicks on the dynamic area to a subject. Outside code subscribes to that
 * subject through getClicks and receives this holder on each click.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.gallery.SortOption;
import com.cyvotor.pablo.presentation.ViewHolderUtils;
import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;
import com.cyvotor.pablo.util.DeviceInfo;

import io.reactivex.subjects.PublishSubject;

public class CreatorItemsTitleViewHolder extends BaseGalleryViewHolder {

  @BindView(R.id.topBarTitle)
  TextView title;

  @BindView(R.id.dynamicArea)
  LinearLayout dynamicArea;
  @BindView(R.id.sortOptionView)
  TextView sortOptionView;

  /**
   * Created once per holder and kept across rebinds, so a subscriber taken from getClicks keeps
   * receiving clicks after later binds.
   */
  private PublishSubject<RecyclerView.ViewHolder> clicks = PublishSubject.create();
  public PublishSubject<RecyclerView.ViewHolder> getClicks() {
    return clicks;
  }


  public CreatorItemsTitleViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public static CreatorItemsTitleViewHolder create(ViewGroup parent, @LayoutRes int layoutRes) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(layoutRes, parent, false);
    return new CreatorItemsTitleViewHolder(view);
  }

  @Override
  public void bind(com.bumptech.glide.RequestManager glide, GalleryRow rowItem) {
    GallerySortOptionsItem item = (GallerySortOptionsItem) rowItem;
    int itemNum = item.getPosition();
    // String.replace swaps every literal "%d" in the resource for the formatted value of
    // getPosition and leaves any other token untouched, then surrounding whitespace is trimmed.
    String titleStr = PicassoApplication.getInstance().getApplicationContext().getResources().getString(R.string.tag_gallery_title).replace("%d", DeviceInfo.formatWithCommas(itemNum)).trim();
    title.setText(titleStr);

    SortOption selectedSortOption = item.getSelectedSortOption();
    item.getSortOptions();
    sortOptionView.setText(selectedSortOption.getTitle());
    // Each click on the dynamic area is turned into this holder and sent to clicks only when
    // ViewHolderUtils.isValidViewHolder accepts it.
    RxView.clicks(dynamicArea)
      .map(this::asSelf)
      .filter(ViewHolderUtils::isValidViewHolder)
      .subscribe(clicks);
  }

  /**
   * Drops the click event and returns the holder itself, so subscribers get the holder rather than
   * the event.
   */
  private CreatorItemsTitleViewHolder asSelf(Object object) {
    return this;
  }
}
