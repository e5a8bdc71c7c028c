/*
 * Shows PixelItem thumbnails through DiffListAdapter, which receives a PixelItemDiffCallback to
 * compare the old and new lists. Holders are created with the click callback and the
 * GifBitmapLoader, while the RequestManager is passed in on each bind.
 */
package com.cyvotor.pablo.presentation.collectiongroup;

import android.support.v7.util.DiffUtil;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.model.PixelItemDiffCallback;
import com.cyvotor.pablo.presentation.DiffListAdapter;

import java.util.List;

public class PixelItemAdapter extends DiffListAdapter<PixelItem, PixelItemViewHolder> {

	private ItemClickCallback clickListener;
	private RequestManager requestManager;
	private GifBitmapLoader repository;

	public PixelItemAdapter(RequestManager requestManager, ItemClickCallback clickListener, GifBitmapLoader repository) {
		this.requestManager = requestManager;
		this.clickListener = clickListener;
		this.repository = repository;
		setHasStableIds(true);
	}

	@Override
	protected DiffUtil.Callback calculateDiff(List oldList, List newList) {
		return new PixelItemDiffCallback(oldList, newList);
	}

	@Override
	public PixelItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return PixelItemViewHolder.create(parent, clickListener, repository);
	}

	@Override
	public void onBindViewHolder(PixelItemViewHolder holder, int position) {
		// The RequestManager is passed on every bind rather than at creation, so the holder always
		// uses this adapter's current manager.
		holder.bind(requestManager, (PixelItem) getItem(position));
	}

	@Override
	public long getItemId(int position) {
		// The stable id is the hashCode of the item id, so two distinct ids that hash alike map to
		// the same long.
		return ((PixelItem) getItem(position)).getItemId().hashCode();
	}
}
