/*
 * Displays one curator as a circular avatar with a nickname and a marker for the current user.
 * bind loads the curator's cover through Glide into the circle view. When the cover path is empty
 * or the load fails, it draws a blank placeholder instead. It then sets the nickname and shows the
 * marker when the name equals myNickName. A click plays a scale animation on the avatar, and the
 * holder is emitted on clicks only when that animation ends. setMyNickName must be called before
 * bind.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.gallery.PopularCurator;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.view.BitmapCircleImageView;

import io.reactivex.subjects.PublishSubject;

public class CuratorIconViewHolder extends BaseGalleryViewHolder {
    @BindView(R.id.image_layout)
    View imageLayout;

    @BindView(R.id.short_text)
    TextView nickNameView;
    @BindView(R.id.me_imageArea)
    FrameLayout meImageArea;

    @BindView(R.id.bg_image)
    BitmapCircleImageView bgImageView;
    @BindView(R.id.newBadge)
    ImageView newBadge;

    /**
     * The curator from the most recent bind.
     */
    private PopularCurator curator;
    /**
     * The pending cover load for this cell. It is kept so the next bind can clear it before
     * starting another load; otherwise a late bitmap from an earlier curator could land on the
     * recycled view.
     */
    private com.bumptech.glide.request.target.SimpleTarget<Bitmap> coverTarget;
    private PublishSubject<RecyclerView.ViewHolder> clicks = PublishSubject.create();

    public PublishSubject<RecyclerView.ViewHolder> getClicks() {
        return clicks;
    }

    /**
     * Compared with each bound curator's nickname. bind calls equals on it, so it must be non-null
     * by then.
     */
    private String myNickName;
    /**
     * Loaded once per holder and reused for every click. Its end callback is what emits the click.
     */
    private Animation scaleAnimation;

    public void setMyNickName(String myNickName) {
        this.myNickName = myNickName;
    }

    public CuratorIconViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        scaleAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.btn_scale_up);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Emitting here rather than in onClick delays subscribers until the press
                // animation has finished.
                clicks.onNext(CuratorIconViewHolder.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgImageView.startAnimation(scaleAnimation);
            }
        });
    }

    public static CuratorIconViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.rv_item_curator_icon, parent, false);
        return new CuratorIconViewHolder(view);
    }

    @Override
    public void bind(com.bumptech.glide.RequestManager glide, GalleryRow rowItem) {
        PopularCuratorItem item = (PopularCuratorItem) rowItem;
        this.curator = item.getCurator();
        String coverPath = curator.getCoverPath();
        // Clears the previous request first, so only the current curator's bitmap or placeholder
        // can reach bgImageView.
        if (coverTarget != null) {
            glide.clear(coverTarget);
            coverTarget = null;
        }
        if (CharSequenceUtils.isNotEmpty(coverPath)) {
            // The URL is the image domain from CommonPrefs followed by the cover path. The
            // returned target is stored so the next bind can clear it.
            coverTarget = glide.asBitmap().load(CommonPrefs.getPrefs().getImageDomain() + coverPath)
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> animation) {
                            // A loaded cover is shown at display scale 1.0 with a thin border.
                            bgImageView.setDisplayScale(1.0f);
                            bgImageView.setCircleBorderColor(Color.parseColor("#14000000"));
                            bgImageView.setCircleBorderWidth(0.5f);
                            bgImageView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // Failure draws the same placeholder as the empty-path branch: the
                            // background and border colours come from resources, and the blank
                            // icon is drawn at source scale 0.64.
                            bgImageView.setCircleBgColor(PicassoApplication.getAppContext().getResources().getColor(R.color.profile_bg_color));
                            bgImageView.setSrcScale(0.64f);
                            bgImageView.setCircleBorderColor(PicassoApplication.getAppContext().getResources().getColor(R.color.profile_border_color));
                            bgImageView.setImageBitmap(BitmapFactory.decodeResource(PicassoApplication.getAppContext().getResources(),
                                    R.drawable.icon_pablo_blank));
                        }
                    });
        } else {
            // With no cover path, no request is made and the placeholder is drawn at once.
            bgImageView.setCircleBgColor(PicassoApplication.getAppContext().getResources().getColor(R.color.profile_bg_color));
            bgImageView.setSrcScale(0.64f);
            bgImageView.setCircleBorderColor(PicassoApplication.getAppContext().getResources().getColor(R.color.profile_border_color));
            bgImageView.setImageBitmap(BitmapFactory.decodeResource(PicassoApplication.getAppContext().getResources(),
                    R.drawable.icon_pablo_blank));
        }

        String nickName = curator.getNickName();
        // A null or empty nickname sets empty text, so a recycled cell does not keep the previous
        // curator's name.
        if (CharSequenceUtils.isNotEmpty(nickName)) {
            nickNameView.setText(nickName);
        } else {
            nickNameView.setText("");
        }

        // A null nickname never matches here. The marker uses GONE rather than INVISIBLE, so it
        // takes no space when hidden.
        if (this.myNickName.equals(nickName)) {
            meImageArea.setVisibility(View.VISIBLE);
        } else {
            meImageArea.setVisibility(View.GONE);
        }
    }


}
