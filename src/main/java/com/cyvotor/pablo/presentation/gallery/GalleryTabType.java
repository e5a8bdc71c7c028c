/*
 * Gallery tabs with values 0 to 2, matching the page positions that GalleryPagerAdapter.getItem
 * switches on.
 */
package com.cyvotor.pablo.presentation.gallery;

public enum GalleryTabType {

  POPULAR(0),
  RECENT(1),
  LIKE(2);

  int value;

  public int getValue() {
    return this.value;
  }

  GalleryTabType(int value) {
    this.value = value;
  }
}
