/*
 * Shows a list of pixel items as a two-column grid inside one recommendation row. create inflates
 * the row and stores the click callback and gif loader. Each bind builds a fresh
 * PixelItemGroupAdapter over the given list and installs it with a new GridLayoutManager. The
 * inner adapter creates a PixelItemViewHolder for each cell and binds it to the item at that
 * position, so taps go straight to the row's callback.
 */
package com.cyvotor.pablo.presentation.recommend;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.presentation.BaseListAdapter;

import java.util.List;

public class PixelItemGroupViewHolder extends ItemViewHolder<List<PixelItem>> {

  static PixelItemGroupViewHolder create(ViewGroup parent, ItemClickCallback clickHandler, GifBitmapLoader repository) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    PixelItemGroupViewHolder viewHolder = new PixelItemGroupViewHolder(inflater.inflate(R.layout.rv_item_recommend_item, parent, false));
    viewHolder.clickListener = clickHandler;
    viewHolder.repository = repository;
    return viewHolder;
  }

  @BindView(R.id.recommend_recycler_view)
  RecyclerView recyclerView;

  private ItemClickCallback clickListener;
  private GifBitmapLoader repository;

  public PixelItemGroupViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  @Override
  public void bind(final RequestManager imageLoader, final List<PixelItem> data) {
    this.data = data;
    bindItems(imageLoader, this.data, repository);
  }

  private void bindItems(RequestManager imageLoader, List<PixelItem> pixelItems, GifBitmapLoader repository) {
    // Every bind replaces the adapter and layout manager, so no state from the previous list
    // carries into the grid; in exchange, all cells are recreated.
    PixelItemGroupAdapter adapter = new PixelItemGroupAdapter(imageLoader, clickListener, repository);
    adapter.setItems(pixelItems);
    this.recyclerView.setLayoutManager(new GridLayoutManager(this.itemView.getContext(), 2));
    this.recyclerView.setAdapter(adapter);
  }

  /**
   * getItem and setItems come from BaseListAdapter. The item callback and loader are fixed when
   * the adapter is built.
   */
  private class PixelItemGroupAdapter extends BaseListAdapter {

    private RequestManager imageLoader;
    private ItemClickCallback clickListener;
    private GifBitmapLoader repository;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      // The cast holds because onCreateViewHolder only produces PixelItemViewHolder instances.
      bindItem((PixelItemViewHolder) viewHolder, position);
    }

    public PixelItemGroupAdapter(RequestManager imageLoader, ItemClickCallback clickHandler, GifBitmapLoader repository) {
      this.imageLoader = imageLoader;
      this.clickListener = clickHandler;
      this.repository = repository;
    }

    public PixelItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
      return PixelItemViewHolder.create(parent, clickListener, repository);
    }

    public void bindItem(PixelItemViewHolder viewHolder, int position) {
      PixelItem item = (PixelItem) getItem(position);
      viewHolder.bind(imageLoader, item);
    }

  }
}
