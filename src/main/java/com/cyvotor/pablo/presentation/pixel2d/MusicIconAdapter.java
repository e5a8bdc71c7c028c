/*
 * Shows a list of MusicInfo icons in a RecyclerView and reports taps through one shared
 * PublishSubject. Each view holder's click subject feeds into that subject when the holder is
 * created, and getItemClicks exposes it. A PublishSubject delivers only taps that happen after a
 * subscription, so observers should subscribe before the list is shown. Images are bound with the
 * Glide RequestManager given at construction.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cyvotor.pablo.model.MusicInfo;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import io.reactivex.subjects.PublishSubject;

public class MusicIconAdapter extends RecyclerView.Adapter<MusicIconViewHolder> {

    private final RequestManager requestManager;
    private ArrayList<MusicInfo> items = new ArrayList<>();
    private PublishSubject<MusicSelection> clickSubject = PublishSubject.create();

    /**
     * Stable IDs come from the music type's hashCode, so each music type should appear at most
     * once in the list. Items whose types hash equally share one ID.
     */
    @Override
    public long getItemId(int position) {
        return items.get(position).getMusicType().hashCode();
    }

    MusicIconAdapter(RequestManager requestManager) {
        // Must run before any observer is registered, because RecyclerView rejects changes to
        // stable IDs after that.
        setHasStableIds(true);
        this.requestManager = requestManager;
    }

    public PublishSubject<MusicSelection> getItemClicks() {
        return clickSubject;
    }

    @Override
    public MusicIconViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        MusicIconViewHolder holder = MusicIconViewHolder.create(container);
        // forward the holder's clicks to the adapter-wide subject
        holder.getClickSubject().subscribe(clickSubject);
        return holder;
    }

    @Override
    public void onBindViewHolder(MusicIconViewHolder holder, int position) {
        holder.bind(requestManager, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list show only after
     * another notify call. notifyDataSetChanged rebinds every visible row.
     */
    public void setItems(ArrayList<MusicInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
