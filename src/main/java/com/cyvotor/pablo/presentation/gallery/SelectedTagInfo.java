/*
 * Pairs a tapped tag's seq with the view holder that was tapped; TagAdapter emits these through
 * selectedTagSubject.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.v7.widget.RecyclerView;

public class SelectedTagInfo {
    int seq;
    RecyclerView.ViewHolder holder;

    public SelectedTagInfo(int seq, RecyclerView.ViewHolder holder){
        this.seq = seq;
        this.holder = holder;
    }

    public int getSeq() {
        return seq;
    }
}
