/*
 * RecyclerView adapter whose BaseListAdapter items are cast to MissionProgress. Each row is a
 * MissionViewHolder from its static factory, bound with the shared Glide RequestManager for image
 * loading.
 */
package com.cyvotor.pablo.presentation.mission;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.api.mission.MissionProgress;
import com.cyvotor.pablo.presentation.BaseListAdapter;

public class MissionAdapter extends BaseListAdapter {

    private RequestManager glideManager;

    public MissionAdapter(RequestManager glideManager) {
        setHasStableIds(true);
        this.glideManager = glideManager;
    }

    @Override
    public long getItemId(int position) {
        // Stable ids come from the mission's sort order, so sort orders need to be unique across
        // the list for RecyclerView to track rows correctly.
        return ((MissionProgress) getItem(position)).getMission().getSortOrder();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MissionViewHolder) holder, position);
    }

    public MissionViewHolder createHolder(ViewGroup parent, int viewType) {
        return MissionViewHolder.create(parent);
    }

    public void bindHolder(MissionViewHolder holder, int position) {
        holder.bind((MissionProgress) getItem(position), glideManager);
    }

}
