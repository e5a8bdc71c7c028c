/*
 * Pull-to-refresh container that scrolls itself to a negative scrollY while the user drags down,
 * then moves through drag, prepare, refreshing, refreshed and finishing or cancel states. Touch
 * handling takes over a downward vertical drag and moves the scroll directly. On release, the
 * Scroller either settles the scroll at triggerY or brings it back to 0, and computeScroll applies
 * its per-frame deltas. onScrollChanged runs after every real scroll change and shows the frame
 * view that matches the current state. The caller ends a refresh with scheduleRefreshed or
 * setRefreshedState, and reset returns everything to rest.
 */
package com.cyvotor.pablo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.util.AnimationCache;
import com.cyvotor.pablo.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides the app's scrollable child, the layout holds four overlay frame views added in the
 * constructor. Only one of them is normally visible, chosen by state.
 */
public class RefreshNestedScrollAnimationLayout extends FrameLayout implements NestedScrollingChild {

    protected final NestedScrollingChildHelper nestedHelper;
    /**
     * Scroll position past which further drag moves are consumed without scrolling (95dp upward of
     * rest, so negative).
     */
    float dragLimitY = (-DisplayUtils.dipToPx(95));

    protected static final String TAG = RefreshNestedScrollAnimationLayout.class.getSimpleName();

    /**
     * Extra distance beyond triggerY that the release must exceed before a refresh starts, so a
     * release right at the trigger cancels.
     */
    protected static final int overscrollSpacing = (int) DisplayUtils.dipToPx(5);
    // view
    protected View contentView; //scrollable view

    protected SecondaryFrameAnimationView dragView;
    protected SecondaryFrameAnimationView prepareView;
    protected SecondaryFrameAnimationView refreshingView;
    protected SecondaryFrameAnimationView refreshedView;

    protected Animation dragAnimation;
    protected Animation finishAnimation;

    protected int touchSlop;

    //scroll
    protected int scrollMaxY = 0;
    /**
     * Lowest allowed scrollY (300dp of pull); scrollToClamped drops any move below it, just as it
     * drops moves above scrollMaxY.
     */
    protected int scrollMinY = (int) (DisplayUtils.dipToPx(300) * -1f);
    protected Scroller scroller;
    /**
     * Placeholder only; the constructor replaces it with -headerHeight - progressOffset.
     */
    protected int triggerY = -150;
    /**
     * Touch coordinates use -1 to mean no gesture in progress; ACTION_UP and release reset them to
     * that.
     */
    protected float moveX = -1;
    protected float downX = -1;
    protected float downY = -1;
    protected int headerHeight = -1;  // 드래깅 중인 뷰 높이
    protected int dragDuration = 0;
    protected int prepareDuration = 0;
    protected int refreshingDuration = 0;
    protected int finishDuration = 0;
    /**
     * Scroller Y seen on the previous computeScroll frame, so each frame scrolls by the difference
     * rather than to an absolute Y; 0 means start over from the Scroller's start Y.
     */
    protected int scrollOffset = 0;

    /**
     * pull to refresh #touch 비활성화
     */
    protected boolean touchDisabled = false;

    protected long timeout = 1000;
    /**
     * Set when the listener is notified; scheduleRefreshed measures the elapsed refreshing time
     * from it.
     */
    protected long lastRefreshTime;
    protected float moveY = -1;

    protected int marginTop = 0;

    protected int progressOffset = 0;
    protected Drawable backgroundDrawable = null;

    /**
     * pull to refresh #refresh 상태 변수
     */
    public enum RefreshState {
        NONE,
        DRAGGING,
        REFRESHING_PREPARE,
        REFRESHING,
        REFRESHED,
        FINISHING,
        CANCEL,
    }

    /**
     * Read by touch handling, computeScroll and onScrollChanged, so every transition goes through
     * the start and change methods below.
     */
    RefreshState state = RefreshState.NONE;
    /**
     * Subtracted from scrollY when placing the refreshing and refreshed views.
     */
    protected int refreshOffset = 0;

    protected boolean isDragging = false;
    protected boolean dragAnimStarted = false;
    protected StringBuilder unusedBuilder = new StringBuilder();
    boolean finishAnimStarted = false;

    /**
     * Raising this above its default of 0 lets scrollToClamped accept positive (upward) scroll
     * positions.
     */
    public void setSCROLL_MAX_Y(int scroll_MAX_Y) {
        this.scrollMaxY = scroll_MAX_Y;
    }

    public interface RefreshListener {
        void onRefresh();
    }

    protected RefreshListener refreshListener;

    public void setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public RefreshNestedScrollAnimationLayout(Context context) {
        this(context, null);
    }

    public RefreshNestedScrollAnimationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attribute values are read by index from the RefreshAnimationLayout styleable: three
     * dimensions (margin, progress offset, refresh offset) and a background color.
     */
    public RefreshNestedScrollAnimationLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RefreshAnimationLayout,
                0, 0);
        this.marginTop = (int) typedArray.getDimension(0, 0);
        this.progressOffset = (int) typedArray.getDimension(1, 0);
        this.refreshOffset = (int) typedArray.getDimension(2, 0);
        int backgroundColor = typedArray.getColor(4, 0);
        // Always a ColorDrawable, so dispatchDraw paints the pulled-open gap even when the color
        // attribute is absent (color 0).
        this.backgroundDrawable = new ColorDrawable(backgroundColor);
        typedArray.recycle();

        // Needed because a FrameLayout skips drawing by default, and dispatchDraw must paint the
        // background strip.
        setWillNotDraw(false);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();

        scroller = new Scroller(getContext(), null, false);

        // A progress offset gets an extra 4dp gap below it; with no offset the views sit right at
        // marginTop.
        int topMargin = progressOffset > 0 ? (int) DisplayUtils.dipToPx(4) : 0;
        // One LayoutParams object is shared by all four frame views, so all start at the same
        // centered position and differ only by translationY.
        LayoutParams lParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lParams.gravity = Gravity.CENTER_HORIZONTAL;
        lParams.topMargin = marginTop + progressOffset + topMargin;

        dragView = new SecondaryFrameAnimationView(getContext());
        dragView.setLayoutParams(lParams);
        dragView.setOneShot(true);
        addView(dragView);

        prepareView = new SecondaryFrameAnimationView(getContext());
        prepareView.setLayoutParams(lParams);
        prepareView.setOneShot(true);
        addView(prepareView);

        refreshingView = new SecondaryFrameAnimationView(getContext());
        refreshingView.setLayoutParams(lParams);
        refreshingView.setOneShot(false);
        addView(refreshingView);

        refreshedView = new SecondaryFrameAnimationView(getContext());
        refreshedView.setLayoutParams(lParams);
        refreshedView.setOneShot(true);
        addView(refreshedView);

        // Must run after the four views exist, because it loads frames into them and reads the
        // prepare and refreshing durations from them.
        loadFrames();
        headerHeight = (int) DisplayUtils.dipToPx(40);
        // Example at density 1 with progressOffset 0: headerHeight 40 gives triggerY -40, so a
        // release needs scrollY below -45.
        triggerY = -headerHeight - progressOffset;

        hideAll();
        if (dragAnimation == null) {
            dragAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dragging_ani_500);
            dragAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // The refreshed view is made visible only while this animation runs and is hidden
            // again when it ends.
            finishAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dragging_finish_ani_300);
            finishAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    refreshedView.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    refreshedView.setVisibility(INVISIBLE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // The helper is created before the enable call because the overridden
        // setNestedScrollingEnabled delegates to it.
        nestedHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Looked up once, on the first layout that finds a scrollable child; later layouts keep
        // that result.
        if (contentView == null) contentView = findScrollableChild();
    }

    public void setTouchDisable(boolean touchDisabled) {
        this.touchDisabled = touchDisabled;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without explicit params, such as the app's list, are centered
        // horizontally like the frame views.
        LayoutParams lp = super.generateDefaultLayoutParams();
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        return lp;
    }

    protected void loadFrames() {

        List<Integer> draggingResIds = new ArrayList<>();
        TypedArray typedArray = getResources().obtainTypedArray(R.array.pull_to_refresh_dragging_state_resources_gallery);
        for (int i = 0; i < typedArray.length(); i++)
            draggingResIds.add(typedArray.getResourceId(i, 0));
        typedArray.recycle();
        // The drag duration is fixed at 500 ms rather than read from the frames, and the finish
        // duration below is fixed at 300 ms.
        dragView.setItem(draggingResIds);
        this.dragDuration = 500;

        List<Integer> prepareResIds = new ArrayList<>();
        typedArray = getResources().obtainTypedArray(R.array.pull_to_refresh_prepare_state_resources_gallery);
        for (int i = 0; i < typedArray.length(); i++)
            prepareResIds.add(typedArray.getResourceId(i, 0));
        typedArray.recycle();
        prepareView.setItem(prepareResIds);
        // prepareDuration also sets how long startRefreshPrepare takes to bring the scroll to
        // triggerY.
        this.prepareDuration = prepareView.getAnimationTotalTime();

        List<Integer> refreshingResIds = new ArrayList<>();
        typedArray = getResources().obtainTypedArray(R.array.pull_to_refresh_refreshing_state_resources_gallery);
        for (int i = 0; i < typedArray.length(); i++)
            refreshingResIds.add(typedArray.getResourceId(i, 0));
        typedArray.recycle();
        refreshingView.setItem(refreshingResIds);
        // scheduleRefreshed uses this total so the refreshing frames run at least this long from
        // notification.
        this.refreshingDuration = refreshingView.getAnimationTotalTime();

        List<Integer> refreshedResIds = new ArrayList<>();
        typedArray = getResources().obtainTypedArray(R.array.pull_to_refresh_refreshed_state_resources_gallery);
        for (int i = 0; i < typedArray.length(); i++)
            refreshedResIds.add(typedArray.getResourceId(i, 0));
        typedArray.recycle();
        refreshedView.setItem(refreshedResIds);
        this.finishDuration = 300;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (backgroundDrawable != null) {
            // The canvas here is already offset by the scroll, so a rect from marginTop + scrollY
            // to 0 covers the strip opened above the content. Example: scrollY -100 with marginTop
            // 0 paints from -100 to 0, the top 100px on screen. At rest the top is not above the
            // bottom and nothing shows.
            backgroundDrawable.setBounds(0, marginTop + getScrollY(), getWidth(), 0);
            Log.d("scrollbg", "top : " + (marginTop  + getScrollY()) + " marginTop : " + marginTop + " scrollY : " + getScrollY());
            backgroundDrawable.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    protected View findScrollableChild() {
        // When several children match, the last one in child order wins; returns null when none is
        // a RecyclerView, AbsListView or ScrollView.
        View scrollableView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView || child instanceof AbsListView || child instanceof ScrollView)
                scrollableView = child;
        }
        return scrollableView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (touchDisabled) return false;
        // While a refresh or its return animation runs, touches go to the children, and no new
        // drag can start.
        switch (state) {
            case REFRESHING:
            case REFRESHED:
            case FINISHING:
            case CANCEL:
                return false;
        }

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = e.getX();
                this.downY = e.getY();
                this.moveX = -1;
                this.moveY = -1;
                this.isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                this.moveX = e.getX();
                this.moveY = e.getY();
                float offsetX = Math.abs(moveX - downX);
                float offsetY = Math.abs(moveY - downY);
                // Takes over only for a mostly vertical move downward by more than touchSlop, and
                // only on the first such move. The moveY recorded here becomes the base for the
                // first delta in onTouchEvent.
                if (offsetY > offsetX && moveY - downY > touchSlop) {
                    if (!isDragging) {
                        isDragging = true;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                this.downX = -1;
                this.downY = -1;
                this.moveX = -1;
                this.moveY = -1;
                this.isDragging = false;
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (touchDisabled) return false;
        switch (state) {
            case REFRESHING:
            case REFRESHED:
            case FINISHING:
            case CANCEL:
                return false;
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Only gestures taken over by onInterceptTouchEvent scroll the layout.
                if (!isDragging) break;
                changeToDragging();
                // Past dragLimitY the move is consumed without scrolling, and moveX and moveY are
                // not updated.
                if (getScrollY() < dragLimitY) {
                    return true;
                }
                // A finger moving down gives a negative offsetY, which lowers scrollY and pulls
                // the content down.
                float offsetY = moveY - e.getY();
                int offsetTotal = (int) (0 + getScrollY() + offsetY);
                // The scroll fires onScrollChanged synchronously, which in DRAGGING state sets
                // dragView's translation to scrollY. The translation set below then replaces it.
                scrollToClamped(0, offsetTotal);

                moveX = e.getX();
                moveY = e.getY();
                int offset = (int) (offsetY - headerHeight);

                // For a downward move this branch always applies. Example at density 1: scrollY 0,
                // a 20px pull gives offsetY -20, offset -60, then offsetTotal/2 - 20 = -30. The
                // content shifts down 20, so the view's net shift is -10 in that case.
                if(Math.abs(offset) > headerHeight){ // 드래그 뷰가 밑으로 안 내려가게
                    offset = offsetTotal/2 - headerHeight/2;
                }
                dragView.setTranslationY(offset);
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Only a real ACTION_UP past the trigger plus spacing refreshes; ACTION_CANCEL
                // always scrolls back.
                if (e.getAction() == MotionEvent.ACTION_UP && getScrollY() < triggerY - overscrollSpacing) {
                    startRefreshPrepare();
                } else {
                    startCancel();
                }
                this.downX = -1;
                this.downY = -1;
                this.moveX = -1;
                this.moveY = -1;
                this.isDragging = false;
                // Clearing this lets showDragState restart dragAnimation on the next gesture.
                this.dragAnimStarted = false;
                break;
        }
        return true;
    }

    protected void changeToDragging() {
        state = RefreshState.DRAGGING;
    }

    protected void startRefreshPrepare() {
        state = RefreshState.REFRESHING_PREPARE;
        scrollOffset = 0;
        scroller.forceFinished(true);
        Log.d("scrollmarginTest", "getscrolly :   "  + getScrollY() +" /  mTriggerY :   " + triggerY + "reesult : " + (getScrollY() - triggerY));
        // The scroll runs from 0 toward scrollY - triggerY, and computeScroll applies the negated
        // per-frame deltas. Example: scrollY -80, triggerY -40 gives dy -40, so the scroll rises
        // by 40 and stops exactly at -40. There onScrollChanged calls startRefreshing.
        scroller.startScroll(0, 0, 0, getScrollY() - triggerY, prepareDuration);
        postInvalidateOnAnimation();
    }

    protected void startRefreshing() {
        // The listener fires 200 ms after the state changes, so the refreshing view is already
        // showing when the app starts its work.
        postDelayed(() -> notifyRefresh(), 200);
        state = RefreshState.REFRESHING;
        scrollOffset = 0;
        // Stops any remaining prepare scroll so computeScroll returns early and the layout stays
        // at triggerY while refreshing.
        scroller.forceFinished(true);
        showRefreshingState();
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            // Recorded only when a listener is set; otherwise lastRefreshTime keeps its previous
            // value.
            lastRefreshTime = System.currentTimeMillis();
            refreshListener.onRefresh();
        }
    }

    protected void startFinishing() {
        state = RefreshState.FINISHING;
        scrollOffset = 0;
        scroller.forceFinished(true);
        // Scrolls from the current scrollY back to 0 over finishDuration. computeScroll then sets
        // NONE and hides everything once the Scroller is done.
        scroller.startScroll(0, 0, 0, getScrollY(), finishDuration);
        postInvalidateOnAnimation();
    }

    public RefreshState getState() {
        return state;
    }

    protected void startCancel() {
        state = RefreshState.CANCEL;
        scrollOffset = 0;
        scroller.forceFinished(true);
        // Same return to 0 as finishing, but fixed at 800 ms, and it goes through CANCEL so the
        // drag view stays shown until the scroll reaches 0.
        scroller.startScroll(0, 0, 0, getScrollY(), 800);
        postInvalidateOnAnimation();
    }

    /**
     * With isInstant false, the refreshed frames show for half of finishDuration (150 ms) before
     * the layout scrolls back. With true, the scroll back starts at once.
     */
    public void setRefreshedState(boolean isInstant) {
        state = RefreshState.REFRESHED;
        showRefreshedState();
        if (!isInstant)
            postDelayed(this::startFinishing, finishDuration / 2);
        else
            startFinishing();
    }

    public void reset() {
        state = RefreshState.NONE;
        hideAll();
        dragView.setTranslationY(0);
        prepareView.setTranslationY(0);
        refreshingView.setTranslationY(0);
        refreshedView.setTranslationY(0);
        // Goes through the range check, so resetting to 0 works only while 0 is within scrollMinY
        // and scrollMaxY, which holds for the defaults.
        scrollToClamped(0, 0);
        scrollOffset = 0;
        scroller.forceFinished(true);
        postInvalidate();
    }


    public void scheduleRefreshed() {
        // Ignored unless refreshing. The delay keeps the refreshing frames up for
        // refreshingDuration after notification. Example: duration 1200 ms, 500 ms elapsed, so the
        // delay is 700 ms; past the duration it is 0.
        if (state == RefreshState.REFRESHING) {
            long elapsed = System.currentTimeMillis() - lastRefreshTime;
            long delay = Math.max(0, refreshingDuration - elapsed);
            postDelayed(this::finishRefreshDelayed, delay);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        final Scroller scroller = this.scroller;
        // REFRESHING_PREPARE has no case here and always falls through, so the prepare scroll runs
        // until onScrollChanged detects triggerY.
        switch (state) {
            case NONE:
                return;
            case DRAGGING:
                return;
            case REFRESHING:
                if (scroller.isFinished()) return;
                break;
            case REFRESHED:
                return;
            // Reaching the end of a finishing or cancel scroll is what returns the layout to NONE.
            case FINISHING:
                if (scroller.isFinished()) {
                    state = RefreshState.NONE;
                    hideAll();

                    return;
                }
                break;
            case CANCEL:
                if (scroller.isFinished()) {
                    state = RefreshState.NONE;
                    hideAll();

                    return;
                }
                break;
        }

        scroller.computeScrollOffset();
        int currY = scroller.getCurrY();
        // The first frame after a start method cleared scrollOffset measures its delta from the
        // Scroller's start Y, which is 0 for every startScroll in this class.
        if (scrollOffset == 0) scrollOffset = scroller.getStartY();
        // Scroller Y moves from 0 toward dy, so the layout scrolls by the opposite of each step.
        // The total change is -dy, which lands the layout on the target.
        int offsetY = scrollOffset - currY;
        scrollToClamped(0, getScrollY() + offsetY);
        scrollOffset = currY;
        // Keeps frames coming until a state check above returns early.
        postInvalidateOnAnimation();
    }

    protected void finishRefreshDelayed() {
        setRefreshedState(false);
    }

    /**
     * Called from onScrollChanged on every scroll step while dragging. The view Animation runs
     * once per gesture, and dragView then follows scrollY until onTouchEvent replaces its
     * translation.
     */
    protected void showDragState() {
        // The drag animation starts once per gesture; ACTION_UP or ACTION_CANCEL clears
        // dragAnimStarted. Clearing finishAnimStarted lets the next refreshed state play
        // finishAnimation again.
        if (!dragAnimStarted) {
            dragAnimStarted = true;
            finishAnimStarted = false;
            // Rewinds the shared small-loading frames from AnimationCache so each drag starts at
            // frame 0.
            AnimationCache.getInstance().getSmallLoading().setFrameIndex(0);
            dragView.startAnimation(dragAnimation);


        }
        dragView.setVisibility(VISIBLE);
        dragView.startAnimation();

        prepareView.setVisibility(INVISIBLE);
        prepareView.stopAnimation();

        refreshingView.setVisibility(INVISIBLE);
        refreshingView.stopAnimation();

        refreshedView.setVisibility(INVISIBLE);
        refreshedView.stopAnimation();
        int posy = getScrollY();
        ViewCompat.setTranslationY(dragView, posy);
    }

    protected void hideAll() {
        dragView.setVisibility(INVISIBLE);
        dragView.stopAnimation();

        prepareView.setVisibility(INVISIBLE);
        prepareView.stopAnimation();

        refreshingView.setVisibility(INVISIBLE);
        refreshingView.stopAnimation();

        refreshedView.setVisibility(INVISIBLE);
        refreshedView.stopAnimation();

    }

    /**
     * prepareView takes dragView's last translation plus progressOffset, so the hand-off from the
     * drag frames keeps the same spot. The drag view Animation is cancelled so it cannot keep
     * moving the hidden view.
     */
    protected void showPrepareState() {
        prepareView.setVisibility(VISIBLE);
        prepareView.startAnimation();
        ViewCompat.setTranslationY(prepareView, dragView.getTranslationY() + progressOffset);

        if (dragView.getAnimation() != null) {
            dragView.getAnimation().cancel();
            dragView.clearAnimation();
        }

        dragView.setVisibility(INVISIBLE);
        dragView.stopAnimation();

        refreshingView.setVisibility(INVISIBLE);
        refreshingView.stopAnimation();

        refreshedView.setVisibility(INVISIBLE);
        refreshedView.stopAnimation();
    }

    protected void showRefreshingState() {
        refreshingView.setVisibility(VISIBLE);
        refreshingView.startAnimation();
        // The refreshing view is placed relative to the current scroll, minus refreshOffset, at
        // the moment refreshing starts.
        ViewCompat.setTranslationY(refreshingView, getScrollY() - refreshOffset);

        dragView.setVisibility(INVISIBLE);
        dragView.stopAnimation();

        prepareView.setVisibility(INVISIBLE);
        prepareView.stopAnimation();

        refreshedView.setVisibility(INVISIBLE);
        refreshedView.stopAnimation();
    }

    protected void showRefreshedState() {
        refreshedView.setVisibility(VISIBLE);
        refreshedView.startAnimation();

        // finishAnimation plays only once per refreshed state; showDragState clears the flag on
        // the next gesture.
        if (!finishAnimStarted) {
            finishAnimStarted = true;
            refreshedView.startAnimation(finishAnimation);
        }
        ViewCompat.setTranslationY(refreshedView, getScrollY() - refreshOffset);

        dragView.setVisibility(INVISIBLE);
        dragView.stopAnimation();

        prepareView.setVisibility(INVISIBLE);
        prepareView.stopAnimation();

        refreshingView.setVisibility(INVISIBLE);
        refreshingView.stopAnimation();
    }

    /**
     * Leaves refreshedView as it is, so the refreshed frames stay up while the finishing scroll
     * returns to 0.
     */
    protected void hideFinishing() {
        dragView.setVisibility(INVISIBLE);
        dragView.stopAnimation();

        prepareView.setVisibility(INVISIBLE);
        prepareView.stopAnimation();

        refreshingView.setVisibility(INVISIBLE);
        refreshingView.stopAnimation();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Log.d("scrollmarginTest", l + " / " + t + " / " + oldl + " / " + oldt);
        switch (state) {
            case NONE:
                hideAll();
                break;
            case DRAGGING:
                showDragState();
                break;
            case REFRESHING:
            case REFRESHING_PREPARE:
                // The equality test needs the prepare scroll to land exactly on triggerY, as the
                // computeScroll deltas do. Any other position keeps the prepare frames showing.
                if (t == triggerY) {
                    startRefreshing();
                    Log.d("scrollmarginTestHitCase", l + " / " + t + " / " + oldl + " / " + oldt);
                } else {
                    showPrepareState();
                }
                break;
            case FINISHING:
                hideFinishing();
                break;
            case CANCEL:
                showCancelState();
                // The drag view stays visible during the cancel scroll and is hidden once the
                // content is back at rest.
                if (t == 0) {
                    dragView.setVisibility(INVISIBLE);
                }
                break;
        }

    }

    protected void showCancelState() {
        dragView.setVisibility(VISIBLE);
        dragView.startAnimation();

        prepareView.setVisibility(INVISIBLE);
        prepareView.stopAnimation();

        refreshingView.setVisibility(INVISIBLE);
        refreshingView.stopAnimation();

        refreshedView.setVisibility(INVISIBLE);
        refreshedView.stopAnimation();

    }

    /**
     * Moves outside scrollMinY to scrollMaxY are dropped entirely rather than cut to the bound,
     * and a redraw is still requested. Example: scrollMaxY 0 and y 5 leaves scrollY unchanged.
     */
    protected void scrollToClamped(int x, int y) {
        if (y > scrollMaxY) {
            postInvalidateOnAnimation();
            return;
        } else if (y < scrollMinY) {
            postInvalidateOnAnimation();
            return;
        } else {
            super.scrollTo(x, y);
        }

    }


    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedHelper.isNestedScrollingEnabled();
    }

    /**
     * Returns whether the helper found a parent that accepts nested scrolling on the given axes.
     */
    @Override
    public boolean startNestedScroll(int axes) {
        boolean canScroll = nestedHelper.startNestedScroll(axes);
        Log.d(TAG, "startNestedScroll: "+ canScroll);
        return canScroll;
    }

    @Override
    public void stopNestedScroll() {
        nestedHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // A pre-fling reported by a nested descendant is passed up to this view's own
        // nested-scrolling parent through the helper.
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Flings from a nested descendant are forwarded to this view's nested-scrolling parent
        // along with whether the descendant consumed them.
        return dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }
    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        // True when a nested-scrolling parent consumed the fling before this view.
        boolean canPreFling=nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
        Log.d(TAG, "dispatchNestedPreFling: "+ canPreFling );
        return canPreFling;
    }
}
