/*
 * Gallery row that carries the available sort options and the currently selected one. It reports
 * view type 2 and uses its position as its stable item id.
 */
package com.cyvotor.pablo.presentation.gallery;

import com.cyvotor.pablo.api.gallery.SortOption;
import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;

import java.util.List;

public class GallerySortOptionsItem extends GalleryRow {
  private List<SortOption> sortOptions;
  private SortOption selectedSortOption;

  public List<SortOption> getSortOptions() {
    return sortOptions;
  }

  public SortOption getSelectedSortOption() {
    return selectedSortOption;
  }

  /**
   * Doubles as the item id. The default of 0 is always replaced by the constructor.
   */
  private int position = 0;

  public GallerySortOptionsItem(List<SortOption> sortOptions, SortOption selectedSortOption, int position) {
    this.sortOptions = sortOptions;
    this.selectedSortOption = selectedSortOption;
    this.position = position;
  }

  public int getPosition() {
    return position;
  }

  @Override
  public long getItemId() {
    return this.position;
  }

  @Override
  public int getViewType() {
    // In GalleryItemDecoration, view type 2 gets the side margins with a 27dip top offset.
    return 2;
  }
}
