/*
 * Row holder for the import entry at the top of the publish list. Each click on its root view is
 * mapped to the holder itself, dropped unless ViewHolderUtils.isValidViewHolder accepts it, and
 * pushed into a PublishSubject that callers subscribe to. bind is empty, so the row shows only
 * what its inflated layout holds.
 */
package com.cyvotor.pablo.presentation.publish;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvotor.pablo.presentation.ViewHolderUtils;
import com.cyvotor.pablo.presentation.publish.items.PublishItem;

import io.reactivex.functions.Predicate;

class ImportPublishViewHolder extends PublishBaseViewHolder {

  public io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> getImportClicks() {
    return importClicks;
  }

  private io.reactivex.subjects.PublishSubject<RecyclerView.ViewHolder> importClicks = io.reactivex.subjects.PublishSubject.create();

  public ImportPublishViewHolder(View view) {
    super(view);
    com.jakewharton.rxbinding2.view.RxView.clicks(view)
        .map(this::selfFor)
        .filter((Predicate<ImportPublishViewHolder>) ViewHolderUtils::isValidViewHolder)
        .subscribe(importClicks);
  }

  public static ImportPublishViewHolder create(ViewGroup parent, int layoutRes) {
    View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    return new ImportPublishViewHolder(view);
  }

  /**
   * Ignores the click event and returns this holder, so the stream carries the holder rather than
   * the event.
   */
  private ImportPublishViewHolder selfFor(Object o) {
    return this;
  }

  @Override
  public void bind(com.bumptech.glide.RequestManager glideManager, PublishItem publishItem) {

  }
}
