/*
 * Turns a FrameLayout into a pull-to-refresh container: a downward drag at the top of its
 * scrollable child scrolls the whole layout to a negative scrollY, and four stacked
 * frame-animation indicators show the dragging, prepare, refreshing and refreshed phases in the
 * revealed strip. Touch handling moves the layout directly during the drag. After release, a
 * Scroller stepped in computeScroll either retracts the layout to 0 or settles it at
 * refreshScrollY. onScrollChanged reacts to each new offset according to the RefreshState,
 * switching indicators and starting the refresh, which notifies the OnRefreshListener. The owner
 * must then call setRefreshedState, which plays the refreshed frames and scrolls back to 0,
 * returning the state to NONE.
 */
package com.cyvotor.pablo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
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

public class RefreshAnimationLayout extends FrameLayout
{

    private static final String TAG = "RefreshAnimationLayout";

    /**
     * Extra distance past refreshScrollY that a release must reach to trigger a refresh; if
     * dipToPx(5) yields 10, a refreshScrollY of -60 needs scrollY below -70.
     */
    private static final int pullThreshold = (int) DisplayUtils.dipToPx(5);

    /**
     * Called from notifyRefresh, 200 ms after the layout settles at refreshScrollY.
     */
    public interface OnRefreshListener {

        void onRefresh();
    }

    /**
     * Scroll range enforced by clampScrollTo: scrollY may go from minScrollY up to 0, so the
     * content can be pulled down but never scrolled above its rest position.
     */
    private int maxScrollY = 0;
    private int minScrollY = (int) (DisplayUtils.dipToPx(300) * -1);
    /**
     * Offset where the refresh indicator rests; the constructor replaces -150 with -refreshHeight.
     */
    private int refreshScrollY = -150;
    private OnRefreshListener refreshListener;
    /**
     * System touch slop; a drag begins only after the finger moves down further than this.
     */
    private int touchSlop;
    /**
     * Gesture coordinates, with -1 meaning none is tracked; moveY holds the previous y that each
     * ACTION_MOVE subtracts from to get its step.
     */
    private float moveX = -1;
    private float moveY = -1;
    private float downX = -1;
    private float downY = -1;

    /**
     * Drives the settle animations; computeScroll turns its progress into the layout's own scroll.
     */
    private Scroller scroller;
    /**
     * One indicator per phase; the show methods keep one visible and hide the others.
     */
    private SecondaryFrameAnimationView draggingView;
    private SecondaryFrameAnimationView prepareView;
    private SecondaryFrameAnimationView refreshingView;
    private SecondaryFrameAnimationView refreshedView;

    /**
     * A drag may start only when this child cannot scroll further up.
     */
    private View scrollableChild;

    private int refreshHeight = -1;

    /**
     * Set in loadFrameResources; prepareDuration times the settle to refreshScrollY, and
     * refreshedDuration times the return to 0.
     */
    private int draggingDuration = 0;
    private int prepareDuration = 0;
    private int refreshingDuration = 0;
    private int refreshedDuration = 0;

    private Animation draggingAnimation;
    private Animation finishAnimation;

    /**
     * Scroller y applied on the previous computeScroll frame, so each frame scrolls by the
     * difference; reset to 0 whenever a new scroll starts.
     */
    private int scrollOffset = 0;

    /**
     * When true, both touch handlers return false, so no drag can start.
     */
    private boolean touchDisabled = false;
    private long animationTime = 1000;

    /**
     * Pulling stops responding once scrollY goes below this; minScrollY is a wider hard bound.
     */
    float pullLimit = -DisplayUtils.dipToPx(60);
    /**
     * Fills the strip above the content that a negative scroll uncovers; see dispatchDraw.
     */
    private Drawable backgroundDrawable;

    /**
     * Main cycle runs NONE, DRAGGING, REFRESHING_PREPARE, REFRESHING, REFRESHED, FINISHING and
     * back to NONE; a release short of the threshold goes from DRAGGING through CANCEL to NONE.
     */
    public enum RefreshState {
        NONE,
        DRAGGING,
        REFRESHING_PREPARE,
        REFRESHING,
        REFRESHED,
        FINISHING,
        CANCEL
    }

    /**
     * Read by both touch handlers, computeScroll and onScrollChanged to decide what each does.
     */
    RefreshState state = RefreshState.NONE;
    private long lastRefreshTime;
    /**
     * dragStarted is set by onInterceptTouchEvent once the pull passes touchSlop; the two
     * animation flags make the tweens in showDragging and showRefreshed start once per cycle.
     */
    private boolean dragStarted = false;
    private boolean dragAnimationStarted = false;
    boolean finishAnimationStarted = false;
    private StringBuilder logBuilder = new StringBuilder();

    {
        // An instance initializer runs after the FrameLayout constructor returns and before the
        // constructor body, so getResources is already usable here.
        backgroundDrawable = new ColorDrawable(getResources().getColor(R.color.pull_to_refres_background));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public RefreshAnimationLayout(Context context) {
        this(context, null);
    }

    public RefreshAnimationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshAnimationLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Load styled attributes.
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.RefreshAnimationLayout, 0, 0);

        a.recycle();

        setWillNotDraw(false);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(getContext(), null, false);
        // All four indicators share this one LayoutParams instance, which centres each
        // horizontally at the top.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        params.gravity = Gravity.CENTER_HORIZONTAL;

        // These are added in the constructor, before any children inflated from XML, so they come
        // first in child order and draw beneath the content.
        draggingView = new SecondaryFrameAnimationView(getContext());
        draggingView.setLayoutParams(params);
        draggingView.setOneShot(true);
        addView(draggingView);

        prepareView = new SecondaryFrameAnimationView(getContext());
        prepareView.setLayoutParams(params);
        prepareView.setOneShot(true);
        addView(prepareView);

        refreshingView = new SecondaryFrameAnimationView(getContext());
        refreshingView.setLayoutParams(params);
        // The refreshing frames repeat until another state hides them; the other three indicators
        // play once.
        refreshingView.setOneShot(false);
        addView(refreshingView);

        refreshedView = new SecondaryFrameAnimationView(getContext());
        refreshedView.setLayoutParams(params);
        refreshedView.setOneShot(true);
        addView(refreshedView);

        loadFrameResources();

        // refreshScrollY must equal -refreshHeight exactly, because onScrollChanged starts the
        // refresh only when the scroll lands on that value.
        refreshHeight = (int) DisplayUtils.dipToPx(30);
        refreshScrollY = -refreshHeight;

        // All indicators start hidden; only a drag reveals them.
        hideAll();

        if (draggingAnimation == null) {
            draggingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dragging_ani_500);
            draggingAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

            });

            // This tween makes refreshedView visible for its length and hides it at the end;
            // showRefreshed starts it.
            finishAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dragging_finish_ani_300);
            finishAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    refreshedView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    refreshedView.setVisibility(View.INVISIBLE);
                }

            });
        }

    }

    /**
     * Fills each indicator from a typed array of drawable ids, where getResourceId gives 0 for an
     * entry that is not a resource; each TypedArray is recycled once it has been read.
     */
    private void loadFrameResources() {
        List<Integer> list = new ArrayList<>();
        TypedArray idList = getResources().obtainTypedArray(R.array.pull_to_refresh_dragging_state_resources);
        for (int i = 0; i < idList.length(); i++) {
            list.add(idList.getResourceId(i, 0));
        }
        idList.recycle();
        draggingView.setItem(list);

        draggingDuration = 500;

        List<Integer> list0 = new ArrayList<>();
        TypedArray idList0 = getResources().obtainTypedArray(R.array.pull_to_refresh_prepare_state_resources);
        for (int i = 0; i < idList0.length(); i++) {
            list0.add(idList0.getResourceId(i, 0));
        }
        idList0.recycle();
        prepareView.setItem(list0);

        // The prepare settle lasts as long as the total time prepareView reports for its frames.
        prepareDuration = prepareView.getAnimationTotalTime();

        List<Integer> list1 = new ArrayList<>();
        TypedArray idList1 = getResources().obtainTypedArray(R.array.pull_to_refresh_refreshing_state_resources);
        for (int i = 0; i < idList1.length(); i++) {
            list1.add(idList1.getResourceId(i, 0));
        }
        idList1.recycle();
        refreshingView.setItem(list1);

        refreshingDuration = refreshingView.getAnimationTotalTime();

        List<Integer> list2 = new ArrayList<>();
        TypedArray idList2 = getResources().obtainTypedArray(R.array.pull_to_refresh_refreshed_state_resources);
        for (int i = 0; i < idList2.length(); i++) {
            list2.add(idList2.getResourceId(i, 0));
        }
        idList2.recycle();
        refreshedView.setItem(list2);

        // Also used, halved, as the delay in setRefreshedState.
        refreshedDuration = 300;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        if (backgroundDrawable != null) {
            // The bounds run from getScrollY() to 0, which is the uncovered strip; at rest both
            // are 0, so nothing shows. It is drawn before the children, so the indicators appear
            // over it.
            backgroundDrawable.setBounds(0, getScrollY(),
                    getWidth(),
                    0);
            backgroundDrawable.draw(canvas);
        }

        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The lookup is done lazily because inflated children arrive after the constructor; it is
        // retried on each layout until a match exists.
        if (scrollableChild == null) {
            scrollableChild = findScrollableChild();
        }
    }

    public void setTouchDisable(boolean disable) {
        touchDisabled = disable;
    }

    /**
     * Returns the last child that is a RecyclerView, AbsListView or ScrollView, or null if there
     * is none.
     */
    private View findScrollableChild() {
        View view = null;
        for (int i = 0; i < this.getChildCount(); i++) {
            View v = this.getChildAt(i);
            if (v instanceof RecyclerView || v instanceof AbsListView
                    || v instanceof ScrollView) {
                view = v;
            }
        }
        return view;
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        // Children added without params get the same horizontal centring as the indicators.
        FrameLayout.LayoutParams p = super.generateDefaultLayoutParams();
        p.gravity = Gravity.CENTER_HORIZONTAL;
        return p;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A drag can start only in NONE, DRAGGING or REFRESHING_PREPARE; a new drag during
        // REFRESHING_PREPARE switches to DRAGGING, which makes computeScroll stop stepping the
        // settle.
        if (touchDisabled) {
            return false;
        } else {
            switch (state) {
                case REFRESHING:
                case REFRESHED:
                case FINISHING:
                case CANCEL:
                    return false;
            }
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moveX = -1;
                moveY = -1;
                dragStarted = false;
                break;
            case MotionEvent.ACTION_UP:
                downX = -1;
                downY = -1;
                moveX = -1;
                moveY = -1;
                dragStarted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();
                float disX = Math.abs(moveX - downX);
                float disY = Math.abs(moveY - downY);
                // Intercepts once per gesture, for a mainly vertical downward move beyond
                // touchSlop while the child is at its top. With a down at y 100 and a slop of 16,
                // a move to y 120 with 3 px sideways gives disY 20 > disX 3 and 20 > 16, so later
                // moves go to onTouchEvent.
                if (disY > disX && (scrollableChild == null
                        || !ViewCompat.canScrollVertically(scrollableChild, -1))) {
                    if (moveY - downY > touchSlop && !dragStarted) {
                        dragStarted = true;
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchDisabled) {
            return false;
        } else {
            switch (state) {
                case REFRESHING:
                case REFRESHED:
                case FINISHING:
                case CANCEL:
                    return false;
            }
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // The release decides the outcome: below refreshScrollY - pullThreshold the layout
                // settles at the refresh position, otherwise it retracts to 0. With -60 and 10, a
                // release at -75 refreshes and one at -65 cancels. ACTION_CANCEL is treated as a
                // release, and a release without a drag also goes through startCancel.
                if (getScrollY() < refreshScrollY - pullThreshold) {
                    scrollToPrepare();
                } else {
                    startCancel();
                }

                downX = -1;
                downY = -1;
                moveX = -1;
                moveY = -1;
                dragStarted = false;
                // Lets the next drag restart the dragging tween in showDragging.
                dragAnimationStarted = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragStarted) {
                    setDraggingState();
                    // Past pullLimit, further moves are swallowed without scrolling or updating
                    // moveY, so the pull holds there.
                    if (getScrollY() < pullLimit) {
                        return true;
                    }
                    // Step since the previous move; a finger moving down gives a negative value,
                    // which lowers scrollY pixel for pixel.
                    float mDragFriction = moveY - event.getY();

                    int scrollBy = (int) (getScrollY() +
                            mDragFriction);
                    // Scrolling fires onScrollChanged, which in DRAGGING calls showDragging and
                    // sets the translation to scrollY; the setTranslationY below then overrides
                    // it.
                    clampScrollTo(0, scrollBy);
                    moveX = event.getX();
                    moveY = event.getY();

                    // With refreshHeight 60 and a step of -10, y1 is -70, which is larger than 60
                    // in size, so y2 = scrollBy/2 - 30, or -80 when scrollBy is -100; a small
                    // upward step of 5 gives y1 = -55, which is used as it is.
                    int y1 = (int) (mDragFriction - refreshHeight);
                    int y2 = Math.abs(y1) > refreshHeight
                            ? scrollBy / 2 - refreshHeight / 2 : y1;

                    draggingView.setTranslationY(y2);

                    return true;
                }
                break;
            }
        }
        // Consumes every other event, including ACTION_DOWN, so the gesture stays with this view.
        return true;
    }

    private void setDraggingState() {
        this.state = RefreshState.DRAGGING;
    }

    private void scrollToPrepare() {
        this.state = RefreshState.REFRESHING_PREPARE;
        scrollOffset = 0;
        scroller.forceFinished(true);
        // The scroller runs from 0 to getScrollY() - refreshScrollY, and computeScroll applies
        // each change, moving the layout from the release point to refreshScrollY.
        scroller.startScroll(0, 0, 0,
                getScrollY() - refreshScrollY,
                prepareDuration);
        postInvalidateOnAnimation();
    }

    private void startRefreshing() {
        // The listener is told 200 ms later; forceFinished makes computeScroll return early while
        // REFRESHING.
        postDelayed(this::notifyRefresh, 200);

        this.state = RefreshState.REFRESHING;
        scrollOffset = 0;
        scroller.forceFinished(true);
        showRefreshing();
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            lastRefreshTime = System.currentTimeMillis();
            refreshListener.onRefresh();
        }
    }

    private void startFinishing() {
        this.state = RefreshState.FINISHING;
        scrollOffset = 0;
        scroller.forceFinished(true);
        // Scrolls from the current offset back to 0 over refreshedDuration; once the scroller is
        // done, computeScroll sets NONE and hides the indicators.
        scroller.startScroll(0, 0, 0,
                getScrollY(),
                refreshedDuration);
        postInvalidateOnAnimation();
    }

    private void startCancel() {
        this.state = RefreshState.CANCEL;
        scrollOffset = 0;
        scroller.forceFinished(true);
        // Same as finishing, but over 800 ms.
        scroller.startScroll(0, 0, 0,
                getScrollY(),
                800);
        postInvalidateOnAnimation();
    }

    public RefreshState getState() {
        return this.state;
    }

    /**
     * Called by the owner when its refresh is done; it does not check the current state. Passing
     * false waits refreshedDuration / 2 (150 ms) so the refreshed frames play before the scroll
     * back.
     */
    public void setRefreshedState(boolean immediately) {
        this.state = RefreshState.REFRESHED;
        showRefreshed();

        if (immediately) {
            startFinishing();
        } else {
            postDelayed(this::startFinishing, refreshedDuration / 2);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        Scroller scroller = this.scroller;
        // States with no scroll to apply return at once, and FINISHING and CANCEL end the cycle
        // here when the scroller is done. REFRESHING_PREPARE falls to default and keeps stepping
        // until onScrollChanged moves it to REFRESHING.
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
            default:
                break;
        }

        scroller.computeScrollOffset();

        int newY = scroller.getCurrY();

        // startY is 0 for every scroll started here, so this only restores the baseline.
        if (scrollOffset == 0) {
            scrollOffset = scroller.getStartY();
        }

        // Turns absolute progress into a step. Releasing at -150 with refreshScrollY -60 runs
        // currY from 0 to -90, so frames at 0, -30 and -90 add 0, 30 and 60, and the layout lands
        // on -60.
        int deltaY = scrollOffset - newY;

        clampScrollTo(0, getScrollY() + deltaY);

        scrollOffset = newY;

        // Requests the next frame; stepping stops only through one of the early returns above.
        postInvalidateOnAnimation();
    }

    private void showDragging() {
        // The first call in a gesture plays the dragging tween, sets the small loading animation
        // in AnimationCache to frame 0, and re-arms the finish tween for showRefreshed.
        if (!dragAnimationStarted) {
            dragAnimationStarted = true;
            finishAnimationStarted = false;
            AnimationCache.getInstance().getSmallLoading().setFrameIndex(0);
            draggingView.startAnimation(draggingAnimation);
        }
        draggingView.setVisibility(View.VISIBLE);
        draggingView.startAnimation();
        prepareView.setVisibility(View.INVISIBLE);
        prepareView.stopAnimation();
        refreshingView.setVisibility(View.INVISIBLE);
        refreshingView.stopAnimation();
        refreshedView.setVisibility(View.INVISIBLE);
        refreshedView.stopAnimation();

        int sy = getScrollY();

        ViewCompat.setTranslationY(draggingView, sy);
    }

    private void hideAll() {
        draggingView.setVisibility(View.INVISIBLE);
        draggingView.stopAnimation();
        prepareView.setVisibility(View.INVISIBLE);
        prepareView.stopAnimation();
        refreshingView.setVisibility(View.INVISIBLE);
        refreshingView.stopAnimation();
        refreshedView.setVisibility(View.INVISIBLE);
        refreshedView.stopAnimation();
    }

    private void showPrepare() {
        prepareView.setVisibility(View.VISIBLE);
        prepareView.startAnimation();
        // Starts the prepare frames where the dragging indicator was left, then cancels and clears
        // the dragging tween.
        ViewCompat.setTranslationY(prepareView, draggingView.getTranslationY());
        if (draggingView.getAnimation() != null) {
            draggingView.getAnimation().cancel();
            draggingView.clearAnimation();
        }
        draggingView.setVisibility(View.INVISIBLE);
        draggingView.stopAnimation();
        refreshingView.setVisibility(View.INVISIBLE);
        refreshingView.stopAnimation();
        refreshedView.setVisibility(View.INVISIBLE);
        refreshedView.stopAnimation();
    }

    private void showRefreshing() {
        refreshingView.setVisibility(View.VISIBLE);
        refreshingView.startAnimation();
        // Pins the indicator at the current offset, which is refreshScrollY when this is reached
        // from onScrollChanged.
        ViewCompat.setTranslationY(refreshingView, getScrollY());
        draggingView.setVisibility(View.INVISIBLE);
        draggingView.stopAnimation();
        prepareView.setVisibility(View.INVISIBLE);
        prepareView.stopAnimation();
        refreshedView.setVisibility(View.INVISIBLE);
        refreshedView.stopAnimation();
    }

    private void showRefreshed() {
        refreshedView.setVisibility(View.VISIBLE);
        refreshedView.startAnimation();
        // The finish tween plays once per cycle; the next showDragging clears the flag again.
        if (!finishAnimationStarted) {
            finishAnimationStarted = true;
            refreshedView.startAnimation(finishAnimation);
        }
        ViewCompat.setTranslationY(refreshedView, getScrollY());
        draggingView.setVisibility(View.INVISIBLE);
        draggingView.stopAnimation();
        prepareView.setVisibility(View.INVISIBLE);
        prepareView.stopAnimation();
        refreshingView.setVisibility(View.INVISIBLE);
        refreshingView.stopAnimation();
    }

    /**
     * Leaves refreshedView as it is while the layout scrolls back; hideAll clears it when
     * FINISHING ends.
     */
    private void showFinishing() {
        draggingView.setVisibility(View.INVISIBLE);
        draggingView.stopAnimation();
        prepareView.setVisibility(View.INVISIBLE);
        prepareView.stopAnimation();
        refreshingView.setVisibility(View.INVISIBLE);
        refreshingView.stopAnimation();
    }

    private void showCancel() {
        // Keeps the dragging indicator visible while a cancelled pull retracts.
        draggingView.setVisibility(View.VISIBLE);
        draggingView.startAnimation();
        prepareView.setVisibility(View.INVISIBLE);
        prepareView.stopAnimation();
        refreshingView.setVisibility(View.INVISIBLE);
        refreshingView.stopAnimation();
        refreshedView.setVisibility(View.INVISIBLE);
        refreshedView.stopAnimation();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Every scroll change, whether from touch or computeScroll, lands here and updates the
        // indicators for the current state.
        switch (state) {
            case NONE:
                hideAll();
                break;
            case DRAGGING:
                showDragging();
                break;
            case REFRESHING_PREPARE:
            case REFRESHING:
                // This is the only place the refresh starts, and only when t equals refreshScrollY
                // exactly; offsets in between show the prepare frames.
                if (t == refreshScrollY) {
                    startRefreshing();
                } else {
                    showPrepare();
                }
                break;
            case FINISHING:
                showFinishing();
                break;
            case CANCEL:
                showCancel();
                // Hides the dragging indicator once the retraction reaches 0.
                if (t == 0) {
                    draggingView.setVisibility(View.INVISIBLE);
                }
                break;
            default:

                break;
        }
    }

    private void clampScrollTo(int scrollX, int scrollY) {
        // An out-of-range request is dropped rather than pinned to the bound: with minScrollY at
        // -600, a request for -610 from -590 leaves the layout at -590.
        if (scrollY > maxScrollY) {
            postInvalidateOnAnimation();
        } else if (scrollY < minScrollY) {
            postInvalidateOnAnimation();
        } else {
            super.scrollTo(scrollX, scrollY);
        }
    }
}
