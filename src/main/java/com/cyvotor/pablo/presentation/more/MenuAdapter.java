/*
 * RecyclerView adapter for the More menu. Rows are MenuViewHolder instances from its static
 * factory, bound with the shared Glide RequestManager and the MenuItem at each position.
 */
package com.cyvotor.pablo.presentation.more;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.presentation.BaseListAdapter;

public class MenuAdapter extends BaseListAdapter {

  private RequestManager glideManager;

  MenuAdapter(RequestManager glideManager) {
    this.glideManager = glideManager;
    setHasStableIds(true);
  }

  @Override
  public long getItemId(int position) {
    // The item's own position field is its stable id, which ties each id to the menu slot rather
    // than to the object instance.
    return ((MenuItem) getItem(position)).position;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHolder((MenuViewHolder) holder, position);
  }

  public MenuViewHolder createHolder(ViewGroup parent, int viewType) {
    return MenuViewHolder.create(parent);
  }

  public void bindHolder(MenuViewHolder holder, int position) {
    holder.bind(glideManager, (MenuItem) getItem(position));
  }

}
