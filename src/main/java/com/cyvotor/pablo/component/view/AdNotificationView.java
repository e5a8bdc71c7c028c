/*
 * Shows a slide-down notice banner built from an inflated layout, with a title placed by device
 * language and an optional countdown line. Every constructor runs initViews, which inflates the
 * layout from getLayoutResId, looks up the child views and fills in the title. show and hide then
 * play slide animations on the container, and the end of the hide animation is what sets the
 * container to GONE. Because isShowing reads the container's visibility, it stays true until that
 * hide animation finishes.
 */
package com.cyvotor.pablo.component.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.util.DeviceInfo;

public class AdNotificationView extends LinearLayoutCompat {
    private View rootView;

    private LinearLayout notiContainer;
    private TextView prefixView;
    private TextView postfixView;
    private TextView countdownView;
    private Animation showAnimation;
    private Animation hideAnimation;

    private int layoutResId;

    public AdNotificationView(Context context) {
        super(context);
        initViews();
    }

    public AdNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();

    }

    public AdNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();

    }


    /**
     * Runs during construction, so getLayoutResId is called from the constructor. The layout it
     * returns must contain notiContainer, tv_number, tv_notice_prefix and tv_notice_postfix,
     * because the lookups below are used without null checks.
     */
    private void initViews() {
        layoutResId = getLayoutResId();
        rootView = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        addView(rootView);

        notiContainer = findViewById(R.id.notiContainer);
        notiContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keep the parent from intercepting touches that start inside the container
                if( (event.getAction() & event.getActionMasked() ) != 0){
                    getParent().requestDisallowInterceptTouchEvent(false);
                }else {
                    // Reached only for ACTION_DOWN: its masked value is 0, so the AND is zero.
                    // Every other action has nonzero masked bits that also appear in getAction, so
                    // those actions take the branch above and release the parent.
                    float posY = event.getY();
                    if(posY < notiContainer.getMeasuredHeight()){
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }

                // Returning true consumes every event, so the container keeps receiving the rest
                // of the gesture.
                return true;
            }
        });
        countdownView = findViewById(R.id.tv_number);


        prefixView = findViewById(R.id.tv_notice_prefix);
        postfixView = findViewById(R.id.tv_notice_postfix);

        String title = getResources().getString(R.string.ad_notification_title);

        // Korean and Japanese put the whole title in postfixView, with Korean adding a leading
        // space. English puts it in prefixView with a trailing space. In each case the other view
        // is hidden.
        if ( DeviceInfo.isKorean() ){
            postfixView.setText(" " + title);
            prefixView.setVisibility(View.GONE);

        } else if( DeviceInfo.isJapanese() ){
            postfixView.setText(title);
            prefixView.setVisibility(View.GONE);
        } else if ( DeviceInfo.isEnglish() ){
            prefixView.setText(title + " ");
            postfixView.setVisibility(View.GONE);
        } else {
            // Other languages need at least one space in the title. The first word goes to
            // prefixView and the second to postfixView, and any further words are not shown.
            String[] split = title.split(" ");
            prefixView.setText(split[0]);
            postfixView.setText(split[1]);
        }

        // The countdown starts hidden until setRemainingSeconds receives a positive value.
        countdownView.setVisibility(View.GONE);
    }

    /**
     * Always makes the container visible and restarts the show animation, even if the banner is
     * already showing.
     */
    public void show(){
        playShowAnimation();

    }

    /**
     * Zero or a negative value hides the countdown. A positive value, for example 5, is passed as
     * a long into the after_seconds format string, so that string needs a placeholder that accepts
     * a long.
     */
    public void setRemainingSeconds(long sec){
        if(sec <= 0){
            countdownView.setVisibility(View.GONE);
        }else {
            countdownView.setText(String.format(getResources().getString(R.string.after_seconds),sec));
            countdownView.setVisibility(VISIBLE);
        }
    }

    public void hide(){
        playHideAnimation();
    }

    public boolean isShowing(){return notiContainer.getVisibility() == VISIBLE;}

    private void playShowAnimation(){
        if ( showAnimation == null) {
            showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_top_200);
        }
        notiContainer.setVisibility(View.VISIBLE);
        notiContainer.startAnimation(showAnimation);
    }

    private void playHideAnimation(){
        // Returns early when the container is not visible, so hiding an already hidden banner
        // plays nothing.
        if(notiContainer.getVisibility() != View.VISIBLE) return;
        // The animation and its listener are created once and reused on later hides.
        if ( hideAnimation == null) {
            hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_to_top_200);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    notiContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        notiContainer.setVisibility(VISIBLE);
        notiContainer.startAnimation(hideAnimation);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * Subclasses may return another layout, as long as it holds the same view ids.
     */
    protected int getLayoutResId() {
        return R.layout.view_ad_notification;
    }
}
