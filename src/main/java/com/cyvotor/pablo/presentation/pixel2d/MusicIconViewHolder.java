/*
 * Binds one music track to a round icon in a horizontal list and reports clicks on it. A click
 * anywhere on the item view emits, through clickSubject, a MusicSelection for the item last passed
 * to bind. bind switches between two looks: a selected one (a coloured circle with a resume or
 * stop icon) and an unselected one (the track image on a coloured circle).
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.model.MusicInfo;
import com.cyvotor.pablo.view.BitmapCircleImageView;
import com.cyvotor.pablo.view.SimpleCircleImageView;
import com.bumptech.glide.RequestManager;
import io.reactivex.subjects.PublishSubject;

public class MusicIconViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.gemArea)
    View gemArea;
    /**
     * Set by bind; a click before the first bind emits a MusicSelection with a null item.
     */
    MusicInfo currentItem;
    @BindView(R.id.musicImgSelected)
    View musicImgSelected;
    @BindView(R.id.musicImgUnSelected)
    BitmapCircleImageView musicImgUnSelected;
    @BindView(R.id.musicName)
    TextView musicName;
    @BindView(R.id.resumeIcon)
    ImageView resumeIcon;
    @BindView(R.id.selectedCircleImage)
    SimpleCircleImageView selectedCircleImage;
    @BindView(R.id.stopIcon)
    ImageView stopIcon;
    /**
     * A PublishSubject is hot, so clicks made while nothing is subscribed are lost.
     */
    private PublishSubject<MusicSelection> clickSubject = PublishSubject.create();

    public PublishSubject<MusicSelection> getClickSubject() {
        return this.clickSubject;
    }

    public MusicIconViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MusicIconViewHolder.this.clickSubject.onNext(new MusicSelection(MusicIconViewHolder.this.currentItem, true));
            }
        });
    }

    public static MusicIconViewHolder create(ViewGroup viewGroup) {
        // Inflates without attaching, because RecyclerView attaches item views itself.
        return new MusicIconViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item_music_icon, viewGroup, false));
    }

    public void bind(RequestManager requestManager, MusicInfo musicInfo) {
        this.currentItem = musicInfo;
        // The gem area is shown only for tracks that are not free.
        if (musicInfo.isFree()) {
            this.gemArea.setVisibility(View.GONE);
        } else {
            this.gemArea.setVisibility(View.VISIBLE);
        }
        this.musicName.setText(musicInfo.getMusicType());
        if (musicInfo.isSelected()) {
            this.musicImgUnSelected.setVisibility(View.GONE);
            this.musicImgSelected.setVisibility(View.VISIBLE);
            // Color.parseColor throws IllegalArgumentException when getBgColor is not a valid
            // colour string.
            this.selectedCircleImage.setCircleBgColor(Color.parseColor(musicInfo.getBgColor()));
            this.selectedCircleImage.invalidate();
            // A playing track shows the stop icon and a paused one shows the resume icon.
            if (musicInfo.isPlaying()) {
                this.resumeIcon.setVisibility(View.GONE);
                this.stopIcon.setVisibility(View.VISIBLE);
            } else {
                this.resumeIcon.setVisibility(View.VISIBLE);
                this.stopIcon.setVisibility(View.GONE);
            }
        } else {
            this.musicImgSelected.setVisibility(View.GONE);
            this.musicImgUnSelected.setVisibility(View.VISIBLE);
            this.musicImgUnSelected.setCircleBgColor(Color.parseColor(musicInfo.getBgColor()));
            // A colour int of 0 is fully transparent, so the unselected circle shows no border.
            this.musicImgUnSelected.setCircleBorderColor(0);
            // The track image is decoded from resources again on every bind of an unselected item.
            this.musicImgUnSelected.setImageBitmap(BitmapFactory.decodeResource(itemView.getContext().getResources(), musicInfo.getDrawableId()));
        }
    }
}
