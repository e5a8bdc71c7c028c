/*
 * A value holder describing the image to publish: local and server ids, thumbnail path, whether
 * the image is local, and whether it is a GIF. equals and hashCode both use all five fields, so
 * equal objects always hash alike. canEqual lets a subclass refuse equality, which keeps equals
 * symmetric.
 */
package com.cyvotor.pablo.presentation.publishprocess;

import android.support.annotation.Keep;

@Keep
public class InfoOfImageToPublish {
  /**
   * Package-private, so other classes in this package can read and write these directly, bypassing
   * the accessors.
   */
  boolean isGif;
  boolean isImageInLocal;
  String localItemId;
  String serverItemId;
  String thumbnailPath;

  /**
   * A subclass that adds state can override this to return false for plain instances, so such
   * pairs never compare equal in either direction.
   */
  protected boolean canEqual(Object other) {
    return other instanceof InfoOfImageToPublish;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof InfoOfImageToPublish)) {
      return false;
    }
    InfoOfImageToPublish other = (InfoOfImageToPublish) o;
    // Asks the other object as well, so an instance of a subclass with its own canEqual is not
    // called equal to this one.
    if (!other.canEqual(this)) {
      return false;
    }
    String thisLocalItemId = getLocalItemId();
    String otherLocalItemId = other.getLocalItemId();
    // Null-safe: two nulls match, and a null against a non-null does not.
    if (thisLocalItemId == null ? otherLocalItemId != null : !thisLocalItemId.equals(otherLocalItemId)) {
      return false;
    }
    String thisServerItemId = getServerItemId();
    String otherServerItemId = other.getServerItemId();
    if (thisServerItemId == null ? otherServerItemId != null : !thisServerItemId.equals(otherServerItemId)) {
      return false;
    }
    String thisThumbnailPath = getThumbnailPath();
    String otherThumbnailPath = other.getThumbnailPath();
    if (thisThumbnailPath == null ? otherThumbnailPath != null : !thisThumbnailPath.equals(otherThumbnailPath)) {
      return false;
    }
    if (isImageInLocal() != other.isImageInLocal()) {
      return false;
    }
    return isGif() == other.isGif();
  }

  @Override
  public int hashCode() {
    // Each field is folded in as result*59 plus its value, with 43 standing for null and 79 or 97
    // for true or false; all-null strings with both flags false gives 102, 6061, 357642, 21100975
    // and finally 1244957622.
    int result = 1;
    String thisLocalItemId = getLocalItemId();
    result = result * 59 + (thisLocalItemId == null ? 43 : thisLocalItemId.hashCode());
    String thisServerItemId = getServerItemId();
    result = result * 59 + (thisServerItemId == null ? 43 : thisServerItemId.hashCode());
    String thisThumbnailPath = getThumbnailPath();
    result = result * 59 + (thisThumbnailPath == null ? 43 : thisThumbnailPath.hashCode());
    result = result * 59 + (isImageInLocal() ? 79 : 97);
    result = result * 59 + (isGif() ? 79 : 97);
    return result;
  }

  public void setGif(boolean isGif) {
    this.isGif = isGif;
  }

  public void setImageInLocal(boolean isImageInLocal) {
    this.isImageInLocal = isImageInLocal;
  }

  public void setLocalItemId(String localItemId) {
    this.localItemId = localItemId;
  }

  public void setServerItemId(String serverItemId) {
    this.serverItemId = serverItemId;
  }

  public void setThumbnailPath(String thumbnailPath) {
    this.thumbnailPath = thumbnailPath;
  }

  @Override
  public String toString() {
    return "InfoOfImageToPublish(localItemId=" + getLocalItemId() + ", serverItemId=" + getServerItemId()
        + ", thumbnailPath=" + getThumbnailPath() + ", isImageInLocal=" + isImageInLocal() + ", isGif="
        + isGif() + ")";
  }

  public String getLocalItemId() {
    return localItemId;
  }

  public String getServerItemId() {
    return serverItemId;
  }

  public String getThumbnailPath() {
    return thumbnailPath;
  }

  public boolean isImageInLocal() {
    return isImageInLocal;
  }

  public boolean isGif() {
    return isGif;
  }
}
