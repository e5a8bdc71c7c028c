/*
 * Shows one banner per pending mission taken from the achievement collector's mission tracker.
 * showMission polls an entry, fills the texts and image, and slides the container in. Three
 * seconds after the slide-in ends, hide() slides it out. When the slide-out ends, the container is
 * hidden, the current mission is cleared, and if the tracker still has pending entries the next
 * banner is scheduled 500 ms later, so queued missions play one after another. A tap reports the
 * mission as a TrackState to the click callback or, without one, to the event bus, while an upward
 * drag dismisses the banner. setAchievementCollector must be called before show().
 */
package com.cyvotor.pablo.component.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.SuccessCallback;
import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.api.mission.MissionProgress;
import com.cyvotor.pablo.bus.BusHolder;
import com.cyvotor.pablo.model2.TrackState;
import com.cyvotor.pablo.view.transform.AlphaBitmapTransformation;

import java.io.File;

/**
 * 미션 진행 현황을 알려주는 알림입니다.
 */
public class MissionNotificationView extends LinearLayoutCompat {
    /**
     * Source of the pending missions. Both showMission and the slide-out end listener dereference
     * it, so it has to be set before the first show().
     */
    AchievementCollector achievementCollector;
    private SuccessCallback<TrackState> clickCallback;
    /**
     * Bound to the main looper, so the delayed bus post in onNotificationClicked runs on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted on the container 500 ms after a slide-out while missions are still pending. hide()
     * and detach remove it, so a stale post does not pop up another banner.
     */
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            showMission();
        }
    };
    /**
     * Auto-dismiss, posted 3000 ms after the slide-in ends. hide() removes it first, so a manual
     * dismissal is not followed by a second slide-out.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    private TextView clearTextView;
    private TextView nextMissionTextView;
    private ImageView missionImageView;
    private RequestManager imageRequestManager;
    /**
     * Mission currently on screen. It is null when no banner is shown, which turns hide() and
     * clicks into no-ops.
     */
    private MissionProgress currentMission;
    /**
     * Becomes true once an upward move goes more than 15 px past the ACTION_DOWN point. At
     * ACTION_UP it decides between dismissing the banner and treating the gesture as a click.
     */
    private boolean isDragging = false;
    private float touchDownX;
    private float touchDownY;
    private float touchX;
    private float touchY;
    /**
     * Resting offset of the container, read once in init. It is restored before each slide-in so a
     * partly dragged position does not carry over to the next banner.
     */
    private float initialTranslationY = 0;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private LinearLayout notiContainer;
    private View contentView;
    private int layoutResId;

    public MissionNotificationView(Context context) {
        super(context);
        init();
    }

    public MissionNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MissionNotificationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates the layout from getLayoutResId into this view and looks up the children by id. The
     * layout must contain these ids, otherwise the lookups return null and the getTranslationY
     * call on the container throws.
     */
    private void init() {
        layoutResId = getLayoutResId();
        contentView = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        addView(contentView);
        clearTextView = (TextView) findViewById(R.id.notiClearTextView);
        notiContainer = (LinearLayout) findViewById(R.id.notiContainer);
        nextMissionTextView = (TextView) findViewById(R.id.notiNextMissionTextView);
        missionImageView = (ImageView) findViewById(R.id.notiMissionImgView);
        initialTranslationY = notiContainer.getTranslationY();
        // Returning true consumes every event, so the container receives the whole gesture and an
        // ACTION_UP always follows its ACTION_DOWN.
        notiContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        isDragging = false;
                        break;

                    case MotionEvent.ACTION_UP:
                        if (isDragging) {
                            hide();
                        } else {
                            onNotificationClicked();
                        }

                        break;

                    case MotionEvent.ACTION_MOVE:
                        touchX = event.getX();
                        touchY = event.getY();
                        // A negative dy means the finger moved up. Coordinates are relative to the
                        // container.
                        float dy = touchY - touchDownY;

                        // Dragging works only while no slide animation is running and only upward.
                        // The translation only ever decreases, so the banner follows the finger up
                        // but never back down. Example: touch down at y=40 and move to y=20 gives
                        // dy=-20; a translation of 0 becomes -20, and because |−20| > 15 the
                        // release counts as a drag.
                        if ((notiContainer.getAnimation() == null || notiContainer.getAnimation().hasEnded())
                                && dy < 0) {
                            if (notiContainer.getTranslationY() > dy) {
                                notiContainer.setTranslationY(dy);
                            }
                            if (Math.abs(dy) > 15) {
                                isDragging = true;
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        imageRequestManager = Glide.with(contentView.getContext());

    }

    public void setAchievementCollector(AchievementCollector a) {
        achievementCollector = a;
    }

    /**
     * Loads the slide-in animation once and attaches the listener that schedules the auto-hide. A
     * new banner starts only when the container has no animation or its last one has ended. A call
     * made during a slide does nothing, and the pending mission stays queued in the tracker.
     */
    public void show() {
        if (slideInAnimation == null) {
            slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_top_200);
            slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    notiContainer.postDelayed(hideRunnable, 3000);
                }
            });
        }
        if (notiContainer.getAnimation() == null || (notiContainer.getAnimation().hasEnded())) {
            showMission();
        }
    }

    private void showMission() {
        // The entry is taken off the queue before it is validated. A null entry, or one without
        // its mission definition, returns without changing the view.
        MissionProgress mission = achievementCollector.getMissionTracker().pollPendingMission();
        if (mission == null || mission.getMission() == null) {
            return;
        }
        currentMission = mission;
        notiContainer.setTranslationY(initialTranslationY);
        notiContainer.setVisibility(VISIBLE);

        // A level at or beyond the size of the level list means every level is cleared, which
        // shows the origin image and the all-clear text. Otherwise the thumbnail and the per-level
        // text are shown. Example: with 3 levels, level 3 takes the first branch and level 2 the
        // second.
        if (mission.getLevel() >= mission.getMission().getLevelList().size()) {
            loadImage(mission.getOriginImagePath(), imageRequestManager, missionImageView);
            clearTextView.setText(mission.getMission().getTitle() + " " + getResources().getString(R.string.all_missions_clear));
            nextMissionTextView.setText(getResources().getString(R.string.check_medal));
        } else {
            loadImage(mission.getThumbnailImagePath(), imageRequestManager, missionImageView);
            String clearString = getResources().getString(R.string.level_clear);
            // The level_clear string is formatted with the cleared level, then joined to the title.
            clearTextView.setText(mission.getMission().getTitle() + " " + String.format(clearString, mission.getLevel()));
            nextMissionTextView.setText(getResources().getString(R.string.challenge_next_level));
        }
        missionImageView.postInvalidate();

        notiContainer.startAnimation(slideInAnimation);
    }

    /**
     * Loads the local file through Glide, applies AlphaBitmapTransformation with factor 1.0f, and
     * uses override(100) so the image is decoded at 100 px instead of its full size.
     */
    private void loadImage(String imgPath, RequestManager imageRequestManager, ImageView imageView) {
        imageRequestManager.load(new File(imgPath))
                .apply(new RequestOptions().transforms(new Transformation[]{new AlphaBitmapTransformation(imageView.getContext(), 1.0f)})
                .override(100))
                .into(imageView);
    }

    public void setClickCallback(SuccessCallback<TrackState> callback) {
        clickCallback = callback;
    }

    /**
     * Does nothing when no banner is shown. Otherwise it starts the slide-out if the container's
     * animation has started, then reports the mission index in a TrackState with both flags false.
     */
    private void onNotificationClicked() {
        if (currentMission == null) {
            return;
        }
        if (notiContainer.getAnimation() != null && notiContainer.getAnimation().hasStarted()) {
            hide();
        }

        if (clickCallback != null) {
            clickCallback.onSuccess(new TrackState(currentMission.getMission().getMissionIndex(), false, false));
        } else {
            // Without a callback, the TrackState goes to the bus 100 ms later on the main thread.
            // currentMission is read when the runnable runs, not when the click happens.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BusHolder.getInstance().post(new TrackState(currentMission.getMission().getMissionIndex(), false, false));
                }
            }, 100);
        }
    }

    /**
     * Does nothing without a current mission. It cancels both pending runnables and builds the
     * slide-out animation on first use. The end listener of that animation is the only place that
     * clears currentMission and chains the next banner.
     */
    private void hide() {
        if (currentMission == null) {
            return;
        }

        notiContainer.removeCallbacks(showRunnable);
        notiContainer.removeCallbacks(hideRunnable);

        if (slideOutAnimation == null) {
            slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_to_top_200);
            slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    notiContainer.setVisibility(GONE);
                    currentMission = null;
                    if (achievementCollector.getMissionTracker().getPendingCount() > 0) {
                        notiContainer.postDelayed(showRunnable, 500);
                    }
                }
            });
        }

        notiContainer.startAnimation(slideOutAnimation);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a queued next-banner so it does not fire after the view has left the window.
        notiContainer.removeCallbacks(showRunnable);
    }

    /**
     * Lets subclasses supply another layout. It is called from init() during construction, so an
     * override cannot rely on the subclass's own fields being set yet.
     */
    protected int getLayoutResId() {
        return R.layout.view_notification;
    }
}
