/*
 * Common base for publish list holders, so the adapter can cast any holder and call bind; the
 * default bind does nothing and subclasses override it.
 */
package com.cyvotor.pablo.presentation.publish;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.presentation.publish.items.PublishItem;

class PublishBaseViewHolder extends RecyclerView.ViewHolder {

  public PublishBaseViewHolder(View view) {
    super(view);
  }

  public void bind(RequestManager glideManager, PublishItem publishItem) {
  }
}
