/*
 * Inflates the more-button row layout into a RecyclerView holder that has no data to bind.
 */
package com.cyvotor.pablo.presentation.collectiongroup;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.cyvotor.pablo.R;

public class MoreButtonViewHolder extends RecyclerView.ViewHolder {

    private MoreButtonViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public static MoreButtonViewHolder create(final ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params, while attaching the row is left to RecyclerView.
        return new MoreButtonViewHolder(
                inflater.inflate(R.layout.rv_item_weeklybest_morebtn, parent, false));
    }
}
