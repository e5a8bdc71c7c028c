/*
 * A FrameLayout that implements pull-to-refresh by scrolling its own content down (negative
 * scrollY), painting the exposed gap, and showing one of four frame-animation indicators stacked
 * above the content. While the finger pulls, onInterceptTouchEvent and onTouchEvent move the
 * scroll. On release, a Scroller stepped from computeScroll springs the layout either to
 * refreshTargetY or back to zero. onScrollChanged reacts to every scroll step: it reads the shared
 * state field, swaps the visible indicator and advances the state. Leaving REFRESHING needs an
 * outside call to scheduleRefreshedState or setRefreshedState, which then scroll back to zero
 * through FINISHING. Nested-scrolling calls are forwarded to a NestedScrollingChildHelper.
 */
package com.cyvotor.pablo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.util.AnimationCache;
import com.cyvotor.pablo.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class RefreshNestedScrollAnimationLayoutWithBg extends FrameLayout implements NestedScrollingChild {

    private static final String LOG_TAG = RefreshNestedScrollAnimationLayout.class.getSimpleName();

    /**
     * Usual path is NONE, DRAGGING, REFRESHING_PREPARE, REFRESHING, REFRESHED, FINISHING, then
     * NONE again; a release short of refreshTargetY or a cancelled gesture goes DRAGGING, CANCEL,
     * NONE instead.
     */
    public static enum RefreshState {
        NONE,//普通：不需要显示loading

        DRAGGING,//开始拖动loading logo
        REFRESHING_PREPARE,//弹回
        REFRESHING,//下拉到底，刷新进行时
        REFRESHED,//刷新完成
        FINISHING,//loading隐藏
        CANCEL,
    }

    public interface OnRefreshListener {

        void onRefresh();
    }

    /**
     * Pull limit in pixels, 170 dp above rest. Once scrollY is below it, later moves in the
     * gesture stop scrolling, though a single move may still overshoot it.
     */
    float refreshThreshold = -DisplayUtils.dipToPx(1000 - 830);

    /**
     * Read by the touch handlers, computeScroll and onScrollChanged; touch is ignored in
     * REFRESHING, REFRESHED, FINISHING and CANCEL.
     */
    RefreshState state = RefreshState.NONE;

    /**
     * Lets refreshedAnimation start only once per refresh; showDraggingViews clears it when a new
     * pull begins.
     */
    boolean refreshedAnimStarted = false;

    private PrimaryFrameAnimationView draggingView;
    private PrimaryFrameAnimationView prepareView;
    private PrimaryFrameAnimationView refreshingView;
    private PrimaryFrameAnimationView refreshedView;

    /**
     * Runs from Y 0 to a relative distance; computeScroll applies each step's delta to the real
     * scroll position.
     */
    private Scroller scroller;

    private OnRefreshListener refreshListener;

    /**
     * scrollToClamped drops any target above this; at 0 the content cannot scroll up past its rest
     * position.
     */
    private int maxScrollY = 0;//限制最大滑动范围

    // 允许 滑动的最大值
    private int minScrollY = -(int) DisplayUtils.dipToPx(120 + 180);
    /**
     * Set to -dragHeight in the constructor. A release beyond it starts a refresh, and the prepare
     * spring-back settles exactly here.
     */
    private int refreshTargetY = 0;

    /**
     * Last finger position, -1 outside a gesture. onTouchEvent takes each move's delta against
     * currentY, which onInterceptTouchEvent fills in first.
     */
    private float currentX = -1f;

    private int touchSlop;

    private float downX = -1f;
    private float downY = -1f;

    /**
     * Pull distance in pixels needed to refresh, read in dp from attribute index 0 (110 if unset);
     * also the height of the gap in which the indicators are centred.
     */
    int dragHeight;

    /**
     * Used only for centring: translationY = -dragHeight/2 - indicatorHeight/2. With 330 px and
     * 120 px that gives -225, so a 120 px view spans -225 to -105 with its middle at -165, half of
     * the gap.
     */
    private int indicatorHeight = -1;
    /**
     * Prepare and refreshing lengths come from their views' total animation times in
     * initStateResources; finishDuration is fixed there.
     */
    private int prepareDuration = 0;
    private int refreshingDuration = 0;
    private int finishDuration = 0;
    /**
     * Set when onRefresh is delivered and left unchanged if there is no listener; while it is
     * still 0, scheduleRefreshedState computes a delay of 0.
     */
    private long refreshStartTime;
    /**
     * Scroller Y from the previous computeScroll step. 0 means a new scroll, so each method that
     * starts a scroll resets it.
     */
    private int lastScrollY = 0;

    private boolean touchDisabled = false;
    private float currentY = -1f;

    /**
     * Drawn over the 110 dp band just above the content while the layout is scrolled.
     */
    private Drawable background = null;

    /**
     * Sets the upper bound scrollToClamped accepts; a scroll to a larger y is skipped rather than
     * clipped.
     */
    public void setSCROLL_MAX_Y(int SCROLL_MAX_Y) {
        this.maxScrollY = SCROLL_MAX_Y;
    }

    public RefreshNestedScrollAnimationLayoutWithBg(Context context) {
        this(context, null);
    }

    public RefreshNestedScrollAnimationLayoutWithBg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshNestedScrollAnimationLayoutWithBg(final Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.RefreshAnimationLayout, 0, 0);

        // Attribute index 0 is read as an integer count of dp.
        dragHeight = (int) DisplayUtils.dipToPx(a.getInt(0, 110));
        background = getResources().getDrawable(R.drawable.img_refresh_bg);

        a.recycle();

        setWillNotDraw(false);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        scroller = new Scroller(getContext(), null, false);

        // One params object is shared by all four indicators, so they all sit at top centre and
        // differ only by translationY.
        LayoutParams childParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        childParams.gravity = Gravity.CENTER_HORIZONTAL;
        childParams.topMargin = 0;
        draggingView = new PrimaryFrameAnimationView(getContext());
        draggingView.setLayoutParams(childParams);
        draggingView.setOneShot(true);
        addView(draggingView);

        prepareView = new PrimaryFrameAnimationView(getContext());
        prepareView.setLayoutParams(childParams);
        prepareView.setOneShot(true);
        addView(prepareView);

        refreshingView = new PrimaryFrameAnimationView(getContext());
        refreshingView.setLayoutParams(childParams);
        // Only the refreshing indicator loops; the other three play once.
        refreshingView.setOneShot(false);
        addView(refreshingView);

        refreshedView = new PrimaryFrameAnimationView(getContext());
        refreshedView.setLayoutParams(childParams);
        refreshedView.setOneShot(true);
        addView(refreshedView);

        initStateResources();

        indicatorHeight = (int) DisplayUtils.dipToPx(40);

        refreshTargetY = -dragHeight;

        resetViews();

        // draggingAnimation is started once per gesture from showDraggingViews. refreshedAnimation
        // shows refreshedView for its run and hides it when it ends.
        if (draggingAnimation == null) {
            draggingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dragging_ani_500);
            draggingAnimation.setAnimationListener(new Animation.AnimationListener() {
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

            refreshedAnimation = AnimationUtils
                    .loadAnimation(getContext(), R.anim.dragging_finish_ani_300);
            refreshedAnimation.setAnimationListener(new Animation.AnimationListener() {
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

        // Created before setNestedScrollingEnabled below, which forwards to this helper.
        this.nestedScrollHelper = new NestedScrollingChildHelper(this);
        // 기본 활성화
        setNestedScrollingEnabled(true);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * The canvas is already offset by the scroll, so with scrollY = -200 the rect (0, -200, width,
     * 0) is exactly the gap exposed above the content. The gap is filled with a solid colour
     * through a bitmap of width by |scrollY|, the background drawable is laid over the last 110
     * dp, and children are drawn last, over both.
     */
    @Override
    public void dispatchDraw (Canvas canvas) {
        if (Math.abs(getScrollY()) > 0) {
            Bitmap bitmap;
            bitmap = Bitmap.createBitmap(
                    getWidth(), // Width
                    Math.abs(getScrollY()), // Height
                    Bitmap.Config.ARGB_8888 // Config
            );

            Canvas canvas2 = new Canvas(bitmap);

            // Draw a solid color on the canvas as background
            canvas2.drawColor(Color.parseColor("#45c4ff"));

            // Source area to be drawn
            Rect rectSrc = new Rect(0, 0, getWidth(), Math.abs(getScrollY()));

            // Destination area to draw ( Full bitmap )
            Rect rectDest = new Rect(0, getScrollY(), getWidth(), 0);

            // Initializing a new Paint instance to draw bitmap on canvas
            Paint paint = new Paint();

            // Finally, draw the bitmap portion on the canvas
            canvas.drawBitmap(bitmap, rectSrc, rectDest, paint);


            if (background != null) {
                background.setBounds(0, -(int) DisplayUtils.dipToPx(110), this.getWidth(), 0);
                background.draw(canvas);
            }
        }
        super.dispatchDraw(canvas);
    }

    /**
     * While true, both touch handlers return false at once, so no pull starts and this layout
     * consumes no events.
     */
    public void setTouchDisable(boolean disable) {
        touchDisabled = disable;
    }

    /**
     * Children added without params are centred horizontally, like the indicators.
     */
    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        LayoutParams defaultParams = super.generateDefaultLayoutParams();
        defaultParams.gravity = Gravity.CENTER_HORIZONTAL;
        return defaultParams;
    }

    /**
     * Takes over the gesture only when the finger has moved down by more than touchSlop from the
     * down point, and more vertically than sideways. The first such move returns true and later
     * ones return false, because after interception events go straight to onTouchEvent. Upward or
     * sideways moves stay with the child.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (touchDisabled) {
            return false;
        }

        switch (state) {
            case REFRESHING:
            case REFRESHED:
            case FINISHING:
            case CANCEL:
                return false;
            default:
                // dragging allow
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();

                currentX = -1;
                currentY = -1;
                // Each new gesture must earn interception again.
                dragStarted = false;
                break;

            case MotionEvent.ACTION_UP:
                downX = -1;
                downY = -1;

                currentX = -1;
                currentY = -1;
                dragStarted = false;
                break;

            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                // These become the starting point of onTouchEvent's first delta.
                currentY = event.getY();

                float diffX = Math.abs(currentX - downX);
                float diffY = Math.abs(currentY - downY);

                // With downY = 100 and touchSlop = 24, a move to y = 130 with x unchanged gives 30
                // > 24 and intercepts. A move to y = 70 is upward and never does.
                if (diffY > diffX && (currentY - downY) > touchSlop) {
                    if (!dragStarted) {
                        dragStarted = true;
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            default:
        }

        return false;
    }

    /**
     * True from interception until release; onTouchEvent scrolls only while it is set.
     */
    private boolean dragStarted = false;

    /**
     * Makes showDraggingViews start the drag view Animation once per gesture.
     */
    private boolean dragAnimStarted =false;

    /**
     * REFRESHING_PREPARE is not among the blocked states. A new pull during the spring-back
     * therefore sets DRAGGING again, and computeScroll, which returns early in DRAGGING, stops
     * stepping the scroller.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchDisabled) {
            return false;
        }

        switch (state) {
            case REFRESHING:
            case REFRESHED:
            case FINISHING:
            case CANCEL:
                return false;
            default:
                // dragging allow
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:


                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The layout must be pulled beyond dragHeight to refresh. Anything less, or a
                // cancelled gesture, springs back through CANCEL.
                if (event.getAction() == MotionEvent.ACTION_UP && getScrollY() < refreshTargetY) {
                    setRefreshingPrepareState();
                } else {
                    setCancelState();
                }

                downX = -1;
                downY = -1;

                currentX = -1;
                currentY = -1;

                dragStarted = false;
                dragAnimStarted = false;
                break;

            case MotionEvent.ACTION_MOVE:

                if (dragStarted) {
                    // Set on every move; onScrollChanged reads it to keep the dragging indicator
                    // shown.
                    setDraggingState();
                    // Past refreshThreshold, the move is consumed without scrolling and without
                    // updating currentY, so the pull stays at that depth until release.
                    if (getScrollY() < refreshThreshold) {
                        return true;
                    }

                    // A finger moving down makes diffY negative. From currentY 500 to 520 gives
                    // -20, which takes scrollY from -100 to -120 and pulls the content further
                    // down.
                    float diffY = currentY - event.getY();

                    // The whole step is dropped if it would pass -300 dp or maxScrollY.
                    scrollToClamped(0, (int) (getScrollY() + diffY));

                    currentX = event.getX();
                    currentY = event.getY();

                    draggingView.setTranslationY(-dragHeight / 2 - indicatorHeight / 2);
                    return true;
                }
                break;

            default:
        }

        // Every other event, ACTION_DOWN included, is consumed in states that allow dragging.
        return true;
    }

    private void setDraggingState() {
        state = RefreshState.DRAGGING;
    }

    /**
     * Springs from the release point up to refreshTargetY over prepareDuration. The scroller runs
     * from 0 to getScrollY() - refreshTargetY, e.g. -400 - (-330) = -70, and computeScroll turns
     * each step into an upward scroll that lands on refreshTargetY. onScrollChanged then sees t ==
     * refreshTargetY and enters REFRESHING.
     */
    private void setRefreshingPrepareState() {
        state = RefreshState.REFRESHING_PREPARE;
        lastScrollY = 0;
        scroller.forceFinished(true);;
        Log.d("scrollmarginTest","getscrolly :   " + getScrollY() + " /  setRefreshingState() hitPoint :   " + (refreshTargetY + 2) + "result : " + (getScrollY() - refreshTargetY));
        scroller.startScroll(0, 0, 0, getScrollY() - refreshTargetY, prepareDuration);
        postInvalidateOnAnimation();
    }

    /**
     * Stopping the scroller makes computeScroll return early in REFRESHING. The looping indicator
     * is shown, and onRefresh is delivered 200 ms later.
     */
    private void setRefreshingState() {
        postDelayed(() -> notifyRefresh(), 200);
        state = RefreshState.REFRESHING;
        lastScrollY = 0;
        scroller.forceFinished(true);;
        showRefreshingView();
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshStartTime = System.currentTimeMillis();
            refreshListener.onRefresh();
        }
    }

    /**
     * Scrolls from the current position to 0 over finishDuration; once the scroller is done,
     * computeScroll sets NONE and hides every indicator.
     */
    private void setFinishingState() {
        state = RefreshState.FINISHING;
        lastScrollY = 0;
        scroller.forceFinished(true);;
        scroller.startScroll(0, 0, 0, getScrollY(), finishDuration);
        postInvalidateOnAnimation();
    }

    /**
     * Same spring back to 0 as FINISHING, but over 800 ms; onScrollChanged keeps the dragging
     * indicator shown until t reaches 0.
     */
    private void setCancelState() {
        state = RefreshState.CANCEL;
        lastScrollY = 0;
        scroller.forceFinished(true);;
        scroller.startScroll(0, 0, 0, getScrollY(), 800);
        postInvalidateOnAnimation();
    }

    public RefreshState getState() {
        return state;
    }

    private void completeRefreshed() {
        setRefreshedState(false);
    }

    /**
     * Sets REFRESHED from whatever the current state is. With force false, FINISHING starts
     * finishDuration / 2 = 150 ms later so the refreshed indicator shows first; with force true it
     * starts at once.
     */
    public void setRefreshedState(boolean force) {
        state = RefreshState.REFRESHED;
        showRefreshedView();
        if (!force) {

            postDelayed(() -> setFinishingState(), finishDuration / 2);
        } else {
            setFinishingState();
        }
    }

    /**
     * The state is set before scrollToClamped, so the resulting onScrollChanged takes the NONE
     * branch, which hides the indicators.
     */
    public void reset() {
        state = RefreshState.NONE;
        resetViews();
        draggingView.setTranslationY(0f);
        prepareView.setTranslationY(0f);
        refreshingView.setTranslationY(0f);
        refreshedView.setTranslationY(0f);
        scrollToClamped(0, 0);
        lastScrollY = 0;
        scroller.forceFinished(true);;

        postInvalidate();
    }

    /**
     * Only acts in REFRESHING, and lets the refreshing loop play for at least refreshingDuration
     * after onRefresh. With a 1200 ms loop and 500 ms elapsed, the REFRESHED step is posted 700 ms
     * later; past 1200 ms it is posted with no delay.
     */
    public void scheduleRefreshedState() {
        if (state == RefreshState.REFRESHING) {
            long diff = System.currentTimeMillis() - refreshStartTime;
            long delay = Math.max(0, refreshingDuration - diff);
            postDelayed(() -> completeRefreshed(), delay);
        }
    }

    /**
     * Steps the scroller only in REFRESHING_PREPARE, FINISHING and CANCEL, and in REFRESHING while
     * a scroll is unfinished; NONE, DRAGGING and REFRESHED never move the view here. FINISHING and
     * CANCEL end in NONE once the scroller is done.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();

        switch (state) {
            case NONE:
                return;

            case DRAGGING:
                return;

            case REFRESHING:
                if (scroller.isFinished()) {
                    return;
                }
                break;

            case REFRESHED:
                return;

            case FINISHING:
                if (scroller.isFinished()) {
                    state = RefreshState.NONE;
                    resetViews();
                    return;
                }
                break;

            case CANCEL:
                if (scroller.isFinished()) {
                    state = RefreshState.NONE;
                    resetViews();
                    return;
                }
                break;

            default:
        }

        scroller.computeScrollOffset();
        int currY = scroller.getCurrY();
        // 0 marks the first step of a new scroll, so the delta is taken from the scroller's start,
        // which is 0 in every startScroll here.
        if (lastScrollY == 0) {
            lastScrollY = scroller.getStartY();
        }
        // Scroller Y falls from 0 toward a negative distance, so last minus current is positive
        // and scrollY rises. For example, Y going from -30 to -45 scrolls up by 15 px.
        int diff = lastScrollY - currY;
        scrollToClamped(0, getScrollY() + diff);
        lastScrollY = currY;
        // Keeps frames coming until a state branch above returns early.
        postInvalidateOnAnimation();
    }

    private void showDraggingViews() {
        // The drag animation starts once per gesture. ACTION_UP or ACTION_CANCEL clears the flag.
        if (!dragAnimStarted) {
            dragAnimStarted = true;
            // Cleared here so the next refresh can play refreshedAnimation again.
            refreshedAnimStarted = false;
            // Rewinds the small-loading frames held by AnimationCache to the first frame for the
            // new pull.
            AnimationCache.getInstance().getSmallLoading().setFrameIndex(0);
            draggingView.startAnimation(draggingAnimation);
        }

        draggingView.setVisibility(VISIBLE);
        draggingView.startAnimation();

        prepareView.setVisibility(INVISIBLE);
        prepareView.stopAnimation();

        refreshingView.setVisibility(INVISIBLE);
        refreshingView.stopAnimation();

        refreshedView.setVisibility(INVISIBLE);
        refreshedView.stopAnimation();

        getScrollY();

        ViewCompat.setTranslationY(draggingView,
                -dragHeight / 2 - indicatorHeight / 2);
    }

    private void resetViews() {
        draggingView.setVisibility(INVISIBLE);
        draggingView.stopAnimation();

        prepareView.setVisibility(INVISIBLE);
        prepareView.stopAnimation();

        refreshingView.setVisibility(INVISIBLE);
        refreshingView.stopAnimation();

        refreshedView.setVisibility(INVISIBLE);
        refreshedView.stopAnimation();
    }

    /**
     * Runs for each prepare spring-back step until refreshTargetY is reached.
     */
    private void showPrepareView() {
        prepareView.setVisibility(VISIBLE);
        prepareView.startAnimation();
        ViewCompat.setTranslationY(prepareView,
                -dragHeight / 2 - indicatorHeight / 2);

        // Cancels the drag view Animation so it does not keep running on the hidden view.
        if (draggingView.getAnimation() != null) {
            draggingView.getAnimation().cancel();
            draggingView.clearAnimation();
        }
        draggingView.setVisibility(INVISIBLE);
        draggingView.stopAnimation();

        refreshingView.setVisibility(INVISIBLE);
        refreshingView.stopAnimation();

        refreshedView.setVisibility(INVISIBLE);
        refreshedView.stopAnimation();
    }

    private void showRefreshingView() {
        refreshingView.setVisibility(VISIBLE);
        refreshingView.startAnimation();
        ViewCompat.setTranslationY(refreshingView,
                -dragHeight / 2 - indicatorHeight / 2);

        draggingView.setVisibility(INVISIBLE);
        draggingView.stopAnimation();

        prepareView.setVisibility(INVISIBLE);
        prepareView.stopAnimation();

        refreshedView.setVisibility(INVISIBLE);
        refreshedView.stopAnimation();
    }

    private Animation draggingAnimation;

    private Animation refreshedAnimation;

    private void showRefreshedView() {
        refreshedView.setVisibility(View.VISIBLE);
        refreshedView.startAnimation();
        // Keeps the animation from restarting if this is called again during the same refresh.
        if (!refreshedAnimStarted) {
            refreshedAnimStarted = true;
            refreshedView.startAnimation(refreshedAnimation);
        }

        ViewCompat.setTranslationY(refreshedView, -dragHeight / 2 - indicatorHeight / 2);

        draggingView.setVisibility(INVISIBLE);
        draggingView.stopAnimation();

        prepareView.setVisibility(INVISIBLE);
        prepareView.stopAnimation();

        refreshingView.setVisibility(INVISIBLE);
        refreshingView.stopAnimation();

    }

    /**
     * Leaves refreshedView alone during FINISHING; refreshedAnimation's end listener or resetViews
     * hides it.
     */
    private void hideDraggingViews() {
        draggingView.setVisibility(INVISIBLE);
        draggingView.stopAnimation();

        prepareView.setVisibility(INVISIBLE);
        prepareView.stopAnimation();

        refreshingView.setVisibility(INVISIBLE);
        refreshingView.stopAnimation();
    }

    private void showCancelView() {
        draggingView.setVisibility(VISIBLE);
        draggingView.startAnimation();

        prepareView.setVisibility(INVISIBLE);
        prepareView.stopAnimation();

        refreshingView.setVisibility(INVISIBLE);
        refreshingView.stopAnimation();

        refreshedView.setVisibility(INVISIBLE);
        refreshedView.stopAnimation();
    }

    /**
     * Maps each scroll change to indicator visibility for the current state. REFRESHING shares the
     * REFRESHING_PREPARE branch.
     */
    @Override
    protected void onScrollChanged (int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Log.d("scrollmarginTest",l + " / " + t + " / " + oldl + " / " + oldt);
        switch (state) {
            case NONE:

                resetViews();
                break;
            case DRAGGING:

                showDraggingViews();
                break;

            case REFRESHING:

            case REFRESHING_PREPARE:
                // Exact match: the prepare scroll's steps sum to the full distance, so its last
                // step lands here.
                if (t == refreshTargetY) {
                    setRefreshingState();
                    Log.d("scrollmarginTest_Hit!",l + " / " + t + " / " + oldl + " / " + oldt);
                } else {
                    showPrepareView();
                }
                break;

            case FINISHING:

                hideDraggingViews();
                break;

            case CANCEL:

                showCancelView();
                // At rest the dragging indicator is hidden; computeScroll then sets NONE.
                if (t == 0) {
                    draggingView.setVisibility(INVISIBLE);
                }
                break;

            default:

        }
    }

    /**
     * Targets outside minScrollY to maxScrollY are skipped, not clipped. Only a redraw is
     * requested, so a step that would cross a bound leaves the position where it was.
     */
    private void scrollToClamped(int x, int y) {
        if (y > maxScrollY) {
            postInvalidateOnAnimation();
            return;
        }

        if (y < minScrollY) {
            postInvalidateOnAnimation();
            return;
        }

        super.scrollTo(x, y);
    }

    /**
     * Reads four array resources of drawable ids, one per indicator, in array order; getResourceId
     * gives 0 for an entry that is not a resource. It must run after the views exist and before
     * any scroll, since prepareDuration sets the prepare spring-back length and refreshingDuration
     * the minimum loop time.
     */
    private void initStateResources() {
        List<Integer> stateDraggingResources = new ArrayList<>();
        TypedArray stateDraggingTA = getResources()
                .obtainTypedArray(R.array.pull_to_refresh_dragging_state_resources);
        for (int i = 0; i < stateDraggingTA.length(); i++) {
            stateDraggingResources.add(stateDraggingTA.getResourceId(i, 0));
        }
        stateDraggingTA.recycle();
        draggingView.setItem(stateDraggingResources);
        List<Integer> statePrepareResources = new ArrayList<>();
        TypedArray stateRefreshingTA = getResources()
                .obtainTypedArray(R.array.pull_to_refresh_prepare_state_resources);
        for (int i = 0; i < stateRefreshingTA.length(); i++) {
            statePrepareResources.add(stateRefreshingTA.getResourceId(i, 0));
        }
        stateRefreshingTA.recycle();
        prepareView.setItem(statePrepareResources);
        prepareDuration = prepareView.getAnimationTotalTime();

        List<Integer> stateRefreshingResources = new ArrayList<>();
        TypedArray stateLoopTA = getResources()
                .obtainTypedArray(R.array.pull_to_refresh_refreshing_state_resources);
        for (int i = 0; i < stateLoopTA.length(); i++) {
            stateRefreshingResources.add(stateLoopTA.getResourceId(i, 0));
        }
        stateLoopTA.recycle();
        refreshingView.setItem(stateRefreshingResources);
        refreshingDuration = refreshingView.getAnimationTotalTime();

        List<Integer> stateRefreshedResources = new ArrayList<>();
        TypedArray stateLoopFinishTA = getResources()
                .obtainTypedArray(R.array.pull_to_refresh_refreshed_state_resources);
        for (int i = 0; i < stateLoopFinishTA.length(); i++) {
            stateRefreshedResources.add(stateLoopFinishTA.getResourceId(i, 0));
        }
        stateLoopFinishTA.recycle();
        refreshedView.setItem(stateRefreshedResources);
        // Used for the finishing scroll, and halved for the delay before it.
        finishDuration = 300;
    }
    private final NestedScrollingChildHelper nestedScrollHelper;

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        boolean result = nestedScrollHelper.startNestedScroll(axes);
        Log.d(LOG_TAG, "startNestedScroll: " + result);
        return result;
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(final int dxConsumed, final int dyConsumed, final int dxUnconsumed,
            final int dyUnconsumed, final int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(final int dx, final int dy, final int[] consumed,
            final int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    /**
     * Passes a descendant's fling up to this view's nested-scrolling parent and returns the
     * parent's answer.
     */
    @Override
    public boolean onNestedPreFling(final View target, final float velocityX, final float velocityY) {
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(final View target, final float velocityX, final float velocityY,
            final boolean consumed) {
        return dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedFling(final float velocityX, final float velocityY, final boolean consumed) {
        return nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(final float velocityX, final float velocityY) {
        final boolean result = nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
        Log.d(LOG_TAG, "dispatchNestedPreFling: " + result);
        return result;
    }
}
