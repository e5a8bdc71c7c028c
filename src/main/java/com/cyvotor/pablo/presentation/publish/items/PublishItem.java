/*
 * Base for list entries: subclasses supply the view type, the id and copy, and clone returns
 * whatever copy produces.
 */
package com.cyvotor.pablo.presentation.publish.items;

public abstract class PublishItem {
  protected int viewType;
  protected long itemId;

  public abstract int getViewType();

  public abstract long getItemId();

  public abstract PublishItem copy();

  @Override
  public Object clone() {
    return this.copy();
  }
}
