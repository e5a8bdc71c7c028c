/*
 * Shows a horizontal row of indicator dots in which the selected dot is stretched sideways. setup
 * creates or removes ImageViews until the count matches, then calls selectItem. selectItem finds
 * the newly selected dot and the one at currentIndex, picks a direction from how the index moved,
 * and hands both to animateSwap. animateSwap builds two ObjectAnimators on scaleX, switches images
 * in their listeners, and runs both in one AnimatorSet, cancelling any set still running.
 * currentIndex and animatorSet are the state shared across calls, and every step touches views, so
 * calls belong on the UI thread.
 */
package com.cyvotor.pablo.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.annimon.stream.Optional;
import com.cyvotor.pablo.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class AnimationIndicator extends LinearLayout {

    private Context context;
    private int unselectedResId;
    private int selectedResId;
    private int highlightResId;

    /**
     * Applied in px to each side, and only to views that setup creates, so setItemMargin must come
     * before setup to affect them.
     */
    private int itemMargin = 10;
    private int animDuration = 500/2;

    // 애니메이션이 될 영역의 가로 길이 (dp)
    private float activeWidth = 22;
    /**
     * Width in dp of an unselected dot; with activeWidth 22, the selected dot is stretched by 22 /
     * 4 = 5.5 in X.
     */
    private float inactiveWidth = 4;
    /**
     * -1 means nothing is selected yet, so the first selectItem with any index of 0 or more counts
     * as a POSITIVE move with no fromView.
     */
    private int currentIndex = -1;

    /**
     * Mirrors the children added by setup, in order; its indexes are the ones passed to
     * selectItem.
     */
    private List<ImageView> indicators = new ArrayList<>();

    private final Handler handler = new Handler();

    /**
     * Kept between calls so that a new swap can cancel the one still running.
     */
    private AnimatorSet animatorSet = new AnimatorSet();

    public AnimationIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public AnimationIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    public void setItemMargin(int itemMargin) {
        this.itemMargin = itemMargin;
    }

    /**
     * 아이템, 현재 선택된 인덱스, 미선택 아이템 리소스, 선택된 아이템 리소스,
     * 확장되는 아이템 리소스를 설정한다.
     *
     * @param itemCount
     * @param selectedIndex
     * @param unselectedResId
     * @param selectedResId
     * @param highlightResId
     */
    public void setup(int itemCount, int selectedIndex,
                      int unselectedResId, int selectedResId, int highlightResId) {
        this.unselectedResId = unselectedResId;
        this.selectedResId = selectedResId;
        this.highlightResId = highlightResId;

        // Existing dots are reused and only the difference is added or removed; e.g. 3 dots and
        // itemCount 5 give diff 2, so two new dots are appended.
        int diff = itemCount - getChildCount();

        if (diff > 0) {
            // 현재 갯수와 설정해야 하는 갯수의 차이만큼 인디케이터를 생성한다.
            ImageView view;
            for (int q = 0; q < diff; q++) {
                view = new ImageView(context);
                LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.topMargin = itemMargin;
                params.bottomMargin = itemMargin;
                params.leftMargin = itemMargin;
                params.rightMargin = itemMargin;
                params.gravity = Gravity.CENTER;
                view.setLayoutParams(params);
                // Caps the drawable at the stretched width, converted to px.
                view.setMaxWidth((int) DisplayUtils.dipToPx(activeWidth));
                view.setImageResource(unselectedResId);
                // The Boolean tag keyed by the view id marks whether the dot is in the expanded
                // state; new dots start at false.
                view.setTag(view.getId(), false);

                addView(view);
                indicators.add(view);
            }
        } else if (diff < 0) {
            // 현재 갯수가 더 많은 경우에는 그 아이템 갯수만큼 빼준다.
            ImageView view = null;
            // q counts down from 0 until it reaches diff, removing -diff dots from the end; e.g.
            // diff -2 removes the last two.
            for (int q = 0; q > diff; q--) {
                view = indicators.remove(indicators.size() - 1);
                if (view != null) {
                    removeView(view);
                }
            }
        }

        // Applies the selection at once with zero duration; currentIndex is not reset, so the
        // direction is worked out against the previous selection.
        selectItem(selectedIndex, 0);
    }

    /**
     * An index outside the list leaves toView empty, so no animation starts, but currentIndex
     * still takes that index. Reselecting the current index matches only the first branch, so
     * fromView stays empty.
     */
    public void selectItem(int selectedIndex, long duration) {
        Optional toView = Optional.empty();
        Optional fromView = Optional.empty();

        for (int q = 0; q < indicators.size(); q++) {
            if (q == selectedIndex) {
                toView = Optional.ofNullable(indicators.get(q));
            } else if (q == currentIndex) {
                fromView = Optional.ofNullable(indicators.get(q));
            } else {
                // 이미 애니메이션이 실행중이라면 애니메이션은 끝나고 이미지만 바꿔준다.
                if ((Boolean) indicators.get(q).getTag(indicators.get(q).getId())) {
                    indicators.get(q).setImageResource(unselectedResId);
                    scaleView(indicators.get(q), 1f, 1f);
                }
            }
        }

        Direction direction;

        // Equal indexes give NONE; e.g. going from 1 to 3 is POSITIVE and from 3 to 1 is NEGATIVE.
        if (selectedIndex > currentIndex) {
            direction = Direction.POSITIVE;
        } else if (selectedIndex < currentIndex) {
            direction = Direction.NEGATIVE;
        } else {
            direction = Direction.NONE;
        }

        // 이동
        animateSwap((ImageView) toView.orElse(null), (ImageView) fromView.orElse(null), direction, duration);

        // 적용
        this.currentIndex = selectedIndex;

    }

    /**
     * Stretches toView in X to activeWidth / inactiveWidth while fromView shrinks to inactiveWidth
     * / activeWidth (4 / 22, about 0.18), both over the same duration. A null toView means there
     * is nothing to animate.
     */
    private void animateSwap(final ImageView toView, final ImageView fromView, final Direction direction, long duration) {

        if (toView == null) return;

        float scaleX = activeWidth / inactiveWidth;
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(toView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, scaleX),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f)
        );
        objectAnimator.setDuration(duration);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (toView != null) {
                    // During the stretch the dot shows the highlight image; at end or cancel it
                    // switches to the selected image with its scale back at 1.
                    toView.setImageResource(highlightResId);
                    toView.setScaleX(1f);

                    // 이동 방향에 따라 확대 기준점을 정한다.
                    if (direction == Direction.NONE) {
                        // Pivots are in px and take the dot's width as inactiveWidth. NONE scales
                        // about its centre. POSITIVE scales about its right edge, so the dot grows
                        // toward lower indexes. NEGATIVE scales about its left edge, so it grows
                        // toward higher ones.
                        toView.setPivotX( DisplayUtils.dipToPx(inactiveWidth) / 2f);
                    } else if (direction == Direction.POSITIVE) {
                        toView.setPivotX( DisplayUtils.dipToPx(inactiveWidth) );
                    } else if (direction == Direction.NEGATIVE) {
                        toView.setPivotX(0);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Each listener removes itself after end or cancel and leaves its dot at scale 1
                // with its final image, so an interrupted swap still ends in a settled state.
                animation.removeListener(this);
                if (toView != null) {
                    toView.setImageResource(selectedResId);
                    toView.setScaleX(1f);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animation.removeListener(this);
                if (toView != null) {
                    toView.setImageResource(selectedResId);
                    toView.setScaleX(1f);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {/* no-op */}
        });

        ObjectAnimator objectAnimatorInactiveView = null;

        if (fromView != null) {
            float scaleXInactiveView = inactiveWidth / activeWidth;
            objectAnimatorInactiveView = ObjectAnimator.ofPropertyValuesHolder(fromView,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, scaleXInactiveView),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f)
            );
            objectAnimatorInactiveView.setDuration(duration);

            objectAnimatorInactiveView.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (fromView != null) {
                        // The old dot starts from the selected image, and its pivots mirror
                        // toView's using activeWidth; for POSITIVE it shrinks toward its left
                        // edge.
                        fromView.setImageResource(selectedResId);
                        fromView.setScaleX(1f);

                        if (direction == Direction.NONE) {
                            fromView.setPivotX( DisplayUtils.dipToPx(activeWidth) / 2f );
                        } else if (direction == Direction.POSITIVE) {
                            fromView.setPivotX(0);
                        } else if (direction == Direction.NEGATIVE) {
                            fromView.setPivotX( DisplayUtils.dipToPx(activeWidth) );
                        }

                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animation.removeListener(this);
                    if (fromView != null) {
                        // Leaves the old dot on the unselected image at its normal scale.
                        fromView.setImageResource(unselectedResId);
                        fromView.setScaleX(1f);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animation.removeListener(this);
                    if (fromView != null) {
                        fromView.setImageResource(unselectedResId);
                        fromView.setScaleX(1f);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });
        }

        // 실행 중인 애니메이션은 취소하고 새로 시작한다.
        if (animatorSet != null && (animatorSet.isRunning() || animatorSet.isStarted())) {
            // Cancelling fires the old listeners, which snap the previous dots to their final
            // images before the new set starts.
            animatorSet.cancel();
            animatorSet = null;
        }
        animatorSet = new AnimatorSet();
        if (objectAnimatorInactiveView != null) {
            // With no previous dot, as on the first selection or a reselect, only toView animates.
            animatorSet.playTogether(objectAnimator, objectAnimatorInactiveView);
        } else {
            animatorSet.play(objectAnimator);
        }
        animatorSet.start();
    }

    private enum Direction {
        NONE(0), POSITIVE(1), NEGATIVE(2);
        int code;

        Direction(int code) {
            this.code = code;
        }
    }

    /**
     * Applies a zero-length view ScaleAnimation with fillAfter, which holds the view at endScale
     * apart from the scaleX property animated elsewhere; selectItem passes 1 to undo any leftover
     * scaling. The dot is then marked as not expanded.
     */
    public void scaleView(View v, float startScale, float endScale) {
        Animation anim = new ScaleAnimation(
                startScale, endScale, // Start and end values for the X axis scaling
                startScale, endScale, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
        anim.setFillAfter(true); // Needed to keep the result of the animation
        anim.setDuration(0);
        v.startAnimation(anim);

        // 애니메이션 해제 상태로 표시한다.
        v.setTag(v.getId(), false);
    }


}
