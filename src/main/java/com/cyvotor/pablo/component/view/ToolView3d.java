/*
 * Builds the 3D tool overlay: a floating menu button with a count badge, a toast that shows and
 * hides on a timer, and a fading guide line. The constructor inflates and binds the layout.
 * bindAdvantages must then supply the manager, because clicks and count refreshes read it; it
 * subscribes to three advantage streams that update the badge, hide the guide and show a charged
 * toast. A click plays a scale-up animation whose end calls toggleMenu, which alternates between
 * hideMenu and showMenu through showPending. The toast and the guide each chain a show animation,
 * a delayed hide runnable posted when it ends, and a hide animation.
 */
package com.cyvotor.pablo.component.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.api.advantage.Advantage;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.util.DisplayUtils;

public class ToolView3d extends LinearLayoutCompat {
    /**
     * The annotated view fields are filled by ToolView3d_ViewBinding when ButterKnife.bind runs in
     * inflateView, and are set back to null by its unbind.
     */
    @BindView(R.id.bt_menu)
    ConstraintLayout bt_menu;
    @BindView(R.id.fb_container)
    ConstraintLayout fb_container;
    @BindView(R.id.fb_menu)
    ConstraintLayout fb_menu;
    @BindView(R.id.guide_area)
    RelativeLayout guide_area;
    @BindView(R.id.iv_menu)
    ImageView iv_menu;
    @BindView(R.id.toast_area)
    ConstraintLayout layout_toast;
    @BindView(R.id.menu_notiContainer)
    FrameLayout menu_notiContainer;
    @BindView(R.id.menu_notiTextView)
    TextView menu_notiTextView;
    @BindView(R.id.menu_plus)
    View menu_plus;
    @BindView(R.id.tv_guide)
    TextView tv_guide;
    @BindView(R.id.tv_toast)
    TextView tv_toast;

    /**
     * Holds the three subscriptions made in bindAdvantages; it is disposed and set to null on
     * detach.
     */
    private CompositeDisposable disposables;
    protected Unbinder unbinder;
    /**
     * Set to true by hideMenu and false by showMenu; toggleMenu reads it to choose the next step,
     * so the first toggle from the initial false hides.
     */
    private Boolean showPending;
    private View inflatedView;
    /**
     * Starts at 1, so hasCurrentColor is true until setCurrentColor(0); only then does selecting
     * an available tool show the color finder guide.
     */
    private int currentColor;
    private int currentTool;
    private int layoutResId;

    private Animation buttonScaleUpAnimation;
    private Animation fadeInGuideAnimation;
    private Animation fadeOutGuideAnimation;
    private Animation notiScaleUpAnimation;
    private Animation toastHideAnimation;
    private Animation toastShowAnimation;
    private Animation toolReduceAnimation;
    /**
     * When true, the badge is hidden at construction and count updates and badge animations are
     * skipped.
     */
    public boolean subscribed;
    private ItemClickCallback finderClickListener;
    private AdvantageManager advantageManager;

    /**
     * These are posted after the show animations end; each hide runnable checks for VISIBLE so a
     * fade-out never starts on a view that is already hidden.
     */
    private Runnable hideGuideRunnable;
    private Runnable hideToastRunnable;
    private Runnable showToastRunnable;

    /**
     * Only stores the flag; badge visibility already set is left as is, and only later calls read
     * it.
     */
    public void setSubscribeUser(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public FrameLayout getMenu_notiContainer() {
        return this.menu_notiContainer;
    }

    public ToolView3d(Context context) {
        this(context, null);
    }

    public ToolView3d(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The runnables are created before inflateView, and the purchase state is read after it,
     * because menu_notiContainer is bound only once the layout is inflated.
     */
    public ToolView3d(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.disposables = new CompositeDisposable();
        this.showPending = Boolean.valueOf(false);
        this.currentColor = 1;
        this.currentTool = 0;
        this.hideGuideRunnable = new Runnable() {
            public void run() {
                if (ToolView3d.this.guide_area != null && ToolView3d.this.guide_area.getVisibility() == View.VISIBLE) {
                    ToolView3d.this.guide_area.startAnimation(ToolView3d.this.fadeOutGuideAnimation);
                }
            }
        };
        this.hideToastRunnable = new Runnable() {
            public void run() {
                if (ToolView3d.this.layout_toast != null && ToolView3d.this.layout_toast.getVisibility() == View.VISIBLE) {
                    ToolView3d.this.layout_toast.startAnimation(ToolView3d.this.toastHideAnimation);
                }
            }
        };
        this.showToastRunnable = new Runnable() {
            public void run() {
                if (ToolView3d.this.layout_toast != null) {
                    ToolView3d.this.layout_toast.startAnimation(ToolView3d.this.toastShowAnimation);
                }
            }
        };
        inflateView(attrs, defStyleAttr);
        this.subscribed = ((Boolean) PurchaseManager.getInstance().getAnyValid().getValue()).booleanValue();
        if (this.subscribed) {
            this.menu_notiContainer.setVisibility(View.GONE);
        }
    }

    public void setCurrentColor(int currentColor) {
        this.currentColor = currentColor;
    }

    /**
     * Inflates the layout without attaching it, binds the annotated fields, then adds it as a
     * child. getLayoutResId is called here from the superclass constructor chain, so an override
     * runs before subclass fields are initialised.
     */
    private void inflateView(AttributeSet attrs, int defStyleAttr) {
        this.layoutResId = getLayoutResId();
        this.inflatedView = LayoutInflater.from(getContext()).inflate(this.layoutResId, this, false);
        this.unbinder = ButterKnife.bind(this, this.inflatedView);
        addView(this.inflatedView);
        this.unbinder = ButterKnife.bind(this, this.inflatedView);
        initAnimations();
    }

    /**
     * For platformVersion 16 or more, the bottom margin becomes dipToPx(123 + 4), that is 127 dp
     * in pixels; lower versions leave the margins unchanged. The cast requires fb_container to
     * have FrameLayout.LayoutParams.
     */
    public void adjustFabMargin(int platformVersion) {
        if (platformVersion >= 16) {
            int extra;
            if (platformVersion >= 16) {
                extra = 123;
            } else {
                extra = 76;
            }
            ((FrameLayout.LayoutParams) this.fb_container.getLayoutParams()).setMargins(0, 0, 0, (int) DisplayUtils.dipToPx(extra + 4));
        }
    }


    /**
     * Stores the manager and fills the badge at once from getOrCreateAdvantage. It then registers
     * three handlers: advantage changes refresh the badge, toolUsed plays the reduce animation and
     * hides the guide, and chargeRequests show the charged toast.
     */
    public void bindAdvantages(AdvantageManager advantageManager) {
        this.advantageManager = advantageManager;
        refreshFinderCount(advantageManager.getOrCreateAdvantage());
        this.disposables.add(advantageManager.advantageChanges.subscribeOn(AndroidSchedulers.mainThread()).subscribe(advantage -> {
            ToolView3d.this.onAdvantageUpdated(advantage);
        }));
        this.disposables.add(advantageManager.toolUsed.subscribeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            ToolView3d.this.onChargeCountChanged(integer);
        }));
        this.disposables.add(advantageManager.chargeRequests.subscribe(integer -> {
            ToolView3d.this.onToolCharged(integer);
        }));
    }

    private void onAdvantageUpdated(Advantage advantage) {
        refreshFinderCount(advantage);
    }

    /**
     * The new count is not read here; the badge text is updated through the advantageChanges path.
     */
    private void onChargeCountChanged(Integer newCount) {
        if (!this.subscribed) {
            this.menu_notiContainer.startAnimation(this.toolReduceAnimation);
        }
        hideGuide();
    }

    private void onToolCharged(Integer obtainedToolId) {
        showChargedToast(obtainedToolId.intValue());
    }

    public void setFinderClickListener(ItemClickCallback finderClickListener) {
        if (finderClickListener == null) {
            throw new NullPointerException("finderClickListener");
        }
        this.finderClickListener = finderClickListener;
    }

    /**
     * Ignored while tool 4 is selected in the manager. Otherwise it starts the scale-up animation,
     * whose end toggles the menu, and passes Unit.INSTANCE to the listener. advantageManager must
     * already be bound.
     */
    @OnClick({R.id.fb_menu})
    public void onClickFab() {
        if (!this.advantageManager.isSelected(4)) {
            this.bt_menu.startAnimation(this.buttonScaleUpAnimation);
            if (this.finderClickListener != null) {
                this.finderClickListener.onItemClick(Unit.INSTANCE);
            }
        }
    }

    /**
     * Only these three animations are loaded up front; the toast and guide animations are loaded
     * on their first use.
     */
    private void initAnimations() {
        this.notiScaleUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.menu_noti_scale_up);
        this.toolReduceAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.tool_reduce_animation);
        this.buttonScaleUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.btn_scale_up);
        this.buttonScaleUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                ToolView3d.this.toggleMenu();
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public boolean hasCurrentColor() {
        return this.currentColor != 0;
    }

    /**
     * Only tool 4 changes the menu icon and the badge; any other id leaves both as they are.
     */
    private void updateToolIcon(int tool) {
        if (tool == 4) {
            this.iv_menu.setBackground(getResources().getDrawable(R.drawable.btn_tool_colorfinder));
            refreshToolCount(tool);
        }
    }

    /**
     * Leaves fb_menu visible; it only cancels the toast and the badge animation and marks the menu
     * to be shown on the next toggle.
     */
    private void hideMenu() {
        hideToast();
        this.menu_notiContainer.clearAnimation();
        this.showPending = Boolean.valueOf(true);
    }

    private void showMenu() {
        this.showPending = Boolean.valueOf(false);
        this.fb_menu.setVisibility(View.VISIBLE);
        if (!this.subscribed) {
            this.menu_notiContainer.setVisibility(View.VISIBLE);
            this.menu_notiContainer.startAnimation(this.notiScaleUpAnimation);
        }
    }

    public void toggleMenu() {
        if (this.showPending.booleanValue()) {
            showMenu();
        } else {
            hideMenu();
        }
    }

    /**
     * A null advantage skips the refresh; otherwise the count always comes from tool 4, whichever
     * tool is current.
     */
    private void refreshFinderCount(Advantage advantage) {
        if (advantage != null) {
            refreshToolCount(4);
        }
    }

    private void refreshToolCount(int finderId) {
        updateCountView(this.menu_notiTextView, this.advantageManager.getTool(finderId).getCount());
    }

    /**
     * Fills the template by plain text replacement: every "%s" becomes the tool name and every
     * "%d" becomes "3". For example, id 2 inserts the tool_paint string, and an unknown id inserts
     * an empty name.
     */
    private void showChargedToast(int obtainedToolId) {
        showToast(getResources().getString(R.string.tools_charged_toast).replace("%s", getToolName(obtainedToolId)).replace("%d", "3"));
    }

    public String getToolName(int tool) {
        switch (tool) {
            case 2:
                return getResources().getString(R.string.tool_paint);
            case 3:
                return getResources().getString(R.string.tool_magic_brush);
            case 4:
                return getResources().getString(R.string.tool_color_finder);
            default:
                return "";
        }
    }

    /**
     * Shows the guide only while the seen flag is 0, then sets it to 1 and saves, so it appears
     * once per saved advantage. Without a bound manager nothing happens.
     */
    public void showFirstTryGuide() {
        if (this.advantageManager != null && this.advantageManager.getOrCreateAdvantage().getSeen3dTryToast() == 0) {
            showToast(getResources().getString(R.string.tool_3d_guide));
            this.advantageManager.getOrCreateAdvantage().setSeen3dTryToast(1);
            this.advantageManager.saveCurrent();
        }
    }

    /**
     * From a call, the show animation starts 500 ms later and makes the toast visible at its
     * start. 2000 ms after it ends, the hide runnable starts the fade-out, which sets the toast to
     * GONE when it finishes.
     */
    private void showToast(String guide) {
        this.tv_toast.setText(guide);
        if (this.toastShowAnimation == null) {
            this.toastShowAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.tool_toast_500);
            this.toastShowAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    if (ToolView3d.this.layout_toast != null) {
                        ToolView3d.this.layout_toast.setVisibility(View.VISIBLE);
                    }
                }

                public void onAnimationEnd(Animation animation) {
                    if (ToolView3d.this.layout_toast != null) {
                        ToolView3d.this.layout_toast.postDelayed(ToolView3d.this.hideToastRunnable, 2000);
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
            this.toastHideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_500);
            this.toastHideAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    if (ToolView3d.this.layout_toast != null) {
                        ToolView3d.this.layout_toast.setVisibility(View.GONE);
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        // Appearance is delayed 500 ms. The delay is posted on fb_menu, and hideToast removes it
        // there.
        this.fb_menu.postDelayed(this.showToastRunnable, 500);
    }

    /**
     * Cancels every stage (the running animation, the pending hide and the pending show on
     * fb_menu) and then hides the toast at once; a stage left queued could bring the toast back or
     * fade it.
     */
    private void hideToast() {
        this.layout_toast.clearAnimation();
        this.layout_toast.removeCallbacks(this.hideToastRunnable);
        this.fb_menu.removeCallbacks(this.showToastRunnable);
        this.layout_toast.setVisibility(View.GONE);
    }

    /**
     * Without a bound manager, only currentTool is stored; the selection, icon and guide are left
     * unchanged.
     */
    public void setCurrentTool(int tool) {
        this.currentTool = tool;
        if (this.advantageManager != null) {
            this.advantageManager.setSelected(tool);
            updateToolIcon(tool);

            showColorFinderGuide(tool);
        }
    }

    /**
     * Shows the guide only for a nonzero tool that the manager reports as available, and only when
     * hasCurrentColor is false. Otherwise guideString stays null, which TextUtils.isEmpty treats
     * as empty.
     */
    private void showColorFinderGuide(int tool) {
        if (tool != 0 && this.advantageManager.isToolAvailable(tool)) {
            String guideString = null;

            if (!hasCurrentColor()) {
                guideString = getResources().getString(R.string.color_finder_tool_guide_toast);
            }


            if (!TextUtils.isEmpty(guideString)) {
                showGuide(guideString);
            }
        }
    }

    /**
     * Resets first by hiding the area, stopping any fade and dropping a pending hide, so a
     * repeated call restarts the full cycle: fade in (visible from its start), wait 1000 ms after
     * it ends, fade out, then INVISIBLE.
     */
    public void showGuide(String guide) {
        this.guide_area.setVisibility(View.INVISIBLE);
        this.guide_area.clearAnimation();
        this.guide_area.removeCallbacks(this.hideGuideRunnable);
        this.tv_guide.setText(guide);
        if (this.fadeInGuideAnimation == null) {
            this.fadeInGuideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_500);
            this.fadeInGuideAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    if (ToolView3d.this.guide_area != null) {
                        ToolView3d.this.guide_area.setVisibility(View.VISIBLE);
                    }
                }

                public void onAnimationEnd(Animation animation) {
                    if (ToolView3d.this.guide_area != null) {
                        ToolView3d.this.guide_area.postDelayed(ToolView3d.this.hideGuideRunnable, 1000);
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
            this.fadeOutGuideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_500);
            this.fadeOutGuideAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    if (ToolView3d.this.guide_area != null) {
                        ToolView3d.this.guide_area.setVisibility(View.INVISIBLE);
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        this.guide_area.startAnimation(this.fadeInGuideAnimation);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Removes the pending guide hide and disposes all stream subscriptions so no handler runs on
     * the detached view.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.guide_area != null) {
            this.guide_area.removeCallbacks(this.hideGuideRunnable);
        }
        this.disposables.dispose();
        this.disposables = null;
    }

    /**
     * Hides the guide immediately and cancels both its fade and its pending hide, so no delayed
     * fade-out fires afterwards.
     */
    private void hideGuide() {
        this.guide_area.setVisibility(View.INVISIBLE);
        this.guide_area.clearAnimation();
        this.guide_area.removeCallbacks(this.hideGuideRunnable);
    }

    /**
     * Subscribers see no change. Otherwise a count below 1 hides the number and shows the plus
     * sign; for example, a count of 3 shows "3" and hides the plus sign.
     */
    private void updateCountView(TextView notiView, int count) {
        if (!this.subscribed) {
            if (count < 1) {
                notiView.setVisibility(View.INVISIBLE);
                this.menu_plus.setVisibility(View.VISIBLE);
                return;
            }
            notiView.setVisibility(View.VISIBLE);
            this.menu_plus.setVisibility(View.INVISIBLE);
            notiView.setText(String.valueOf(count));
        }
    }

    /**
     * The returned layout must contain every id that ToolView3d_ViewBinding requires, or binding
     * fails.
     */
    protected int getLayoutResId() {
        return R.layout.view_tool_3d;
    }
}
