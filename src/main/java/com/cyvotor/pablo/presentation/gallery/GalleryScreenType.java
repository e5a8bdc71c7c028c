/*
 * Gallery screen kinds, each with a numeric id exposed through getId and a route string that has
 * no getter here.
 */
package com.cyvotor.pablo.presentation.gallery;

public enum GalleryScreenType {

  POPULAR(1, "gallery"),
  RECENT(2, "my_liked"),
  USER_PROFILE(3, "user_profile"),
  ;

  int id;

  String route;

  public int getId() {
    return this.id;
  }

  GalleryScreenType(int id, String route) {
    this.id = id;
    this.route = route;
  }
}
