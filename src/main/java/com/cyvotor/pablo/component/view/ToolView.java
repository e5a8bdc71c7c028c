/*
 * A compound tool-palette view that inflates its layout, binds the child views with ButterKnife
 * and shows four tool buttons plus a menu and an exit button, with the selected tool held in an
 * AdvantageManager. Taps pass through a ToolViewClickListener to changes of manager state, to
 * selectTool or setToolState, and then to button highlights and count badges. Visibility changes
 * go through a ListenerHub of small command objects, and animation goes through a
 * ViewAnimationController whose first-end callback opens or closes the tool menu. bindAdvantage
 * must run before most click, toggle or count paths, because they dereference the manager.
 * Detaching cancels pending fades and disposes the manager subscriptions.
 */
package com.cyvotor.pablo.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.advantage.Advantage;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.component.view.animation.controller.DefaultAnimationController;
import com.cyvotor.pablo.component.view.animation.controller.ExtendedAnimationController;
import com.cyvotor.pablo.component.view.animation.controller.ViewAnimationController;
import com.cyvotor.pablo.component.view.tool.click.ToolViewClickListener;
import com.cyvotor.pablo.component.view.label.LabelProvider;
import com.cyvotor.pablo.component.view.listener.ClearListener;
import com.cyvotor.pablo.component.view.listener.EditListener;
import com.cyvotor.pablo.component.view.listener.ListenerHub;
import com.cyvotor.pablo.component.view.listener.ProgressListener;
import com.cyvotor.pablo.component.view.listener.ResetListener;
import com.cyvotor.pablo.component.view.listener.SeekListener;
import com.cyvotor.pablo.component.view.listener.ViewListener;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.view.PixelAnimationImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The XML attributes and setUseBomb set which tools are shown, and every badge, button,
 * clickability and count path checks those flags.
 */
public class ToolView extends LinearLayoutCompat {

    @BindView(R.id.auto_notiContainer)
    FrameLayout auto_notiContainer;
    @BindView(R.id.auto_notiTextView)
    TextView auto_notiTextView;
    @BindView(R.id.auto_plus)
    View auto_plus;
    @BindView(R.id.bomb_notiContainer)
    FrameLayout bomb_notiContainer;
    @BindView(R.id.bomb_notiTextView)
    TextView bomb_notiTextView;
    @BindView(R.id.bomb_plus)
    View bomb_plus;
    @BindView(R.id.bt_auto)
    ConstraintLayout bt_auto;
    @BindView(R.id.bt_bomb)
    ConstraintLayout bt_bomb;
    @BindView(R.id.bt_exit)
    ConstraintLayout bt_exit;
    @BindView(R.id.bt_finder)
    ConstraintLayout bt_finder;
    @BindView(R.id.bt_menu)
    ConstraintLayout bt_menu;
    @BindView(R.id.bt_paint)
    ConstraintLayout bt_paint;
    @BindView(R.id.fb_auto)
    ConstraintLayout fb_auto;
    @BindView(R.id.fb_auto_tutorial)
    ConstraintLayout fb_auto_tutorial;
    @BindView(R.id.fb_bomb)
    ConstraintLayout fb_bomb;
    @BindView(R.id.fb_container)
    ConstraintLayout fb_container;
    @BindView(R.id.fb_exit)
    ConstraintLayout fb_exit;
    @BindView(R.id.fb_finder)
    ConstraintLayout fb_finder;
    @BindView(R.id.fb_menu)
    ConstraintLayout fb_menu;
    @BindView(R.id.fb_paint)
    ConstraintLayout fb_paint;
    @BindView(R.id.fb_paint_tutorial)
    ConstraintLayout fb_paint_tutorial;
    @BindView(R.id.finder_notiContainer)
    FrameLayout finder_notiContainer;
    @BindView(R.id.finder_notiTextView)
    TextView finder_notiTextView;
    @BindView(R.id.finder_plus)
    View finder_plus;
    @BindView(R.id.guide_area)
    RelativeLayout guide_area;
    @BindView(R.id.iv_magicBrush_indicator)
    PixelAnimationImageView iv_magicBrush_indicator;
    @BindView(R.id.iv_menu)
    ImageView iv_menu;
    @BindView(R.id.iv_paint_indicator)
    PixelAnimationImageView iv_paint_indicator;
    @BindView(R.id.layout_bg)
    LinearLayout layout_bg;
    @BindView(R.id.toast_area)
    ConstraintLayout layout_toast;
    @BindView(R.id.layout_tutorial_bg)
    LinearLayout layout_tutorial_bg;
    @BindView(R.id.menu_notiContainer)
    FrameLayout menu_notiContainer;
    @BindView(R.id.menu_notiTextView)
    TextView menu_notiTextView;
    @BindView(R.id.menu_plus)
    View menu_plus;
    @BindView(R.id.paint_notiContainer)
    FrameLayout paint_notiContainer;
    @BindView(R.id.paint_notiTextView)
    TextView paint_notiTextView;
    @BindView(R.id.paint_plus)
    View paint_plus;
    @BindView(R.id.tv_auto_context)
    TextView tv_auto_context;
    @BindView(R.id.tv_auto_title)
    TextView tv_auto_title;
    @BindView(R.id.tv_bomb_context)
    TextView tv_bomb_context;
    @BindView(R.id.tv_bomb_title)
    TextView tv_bomb_title;
    @BindView(R.id.tv_finder_context)
    TextView tv_finder_context;
    @BindView(R.id.tv_finder_title)
    TextView tv_finder_title;
    @BindView(R.id.tv_guide)
    TextView tv_guide;
    @BindView(R.id.tv_paint_context)
    TextView tv_paint_context;
    @BindView(R.id.tv_paint_title)
    TextView tv_paint_title;
    @BindView(R.id.tv_toast)
    TextView tv_toast;
    protected ItemClickCallback autoClickListener;
    protected ItemClickCallback bombClickListener;
    protected AdvantageManager advantage;
    /**
     * True while the tool menu is expanded. Only activateTools and deactivateTools change it, and
     * toggleTools and the background tap read it.
     */
    protected Boolean toolsActive = false;
    protected ViewAnimationController toolViewAnimator;
    protected Unbinder unbinder;
    protected ItemClickCallback finderClickListener;
    protected ItemClickCallback paintClickListener;
    protected ListenerHub visibilityCommands;
    /**
     * Holds the four manager subscriptions made in bindAdvantage. It is disposed and set to null
     * on detach.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();
    private View layoutView;
    private ToolViewClickListener toolViewClickListener;
    /**
     * The first three flags come from the ToolView styled attributes, and the bomb flag starts
     * hidden until setUseBomb(true). A hidden tool's button is forced GONE and made unclickable,
     * its badge is left alone, and its count is read as zero.
     */
    private boolean autoVisible = true;
    private boolean paintVisible = true;
    private boolean finderVisible = true;
    private boolean bombVisible = false;
    private boolean isSubscribed;
    /**
     * 0 means no current color.
     */
    private int currentColor = 1;
    private int selectedTool = 0;
    /**
     * Left padding of one dp, given only to single-digit badge numbers in setNotiCount.
     */
    private int oneDpPx = (int) DisplayUtils.dipToPx(1.0F);
    // Set by markPendingCharge(); consumed when a tool other than 3 gets selected.
    private boolean pendingCharge = false;
    private LabelProvider guideStrProvider;
    private int layoutResId;
    private ItemClickCallback showMenuListener;

    public void setCurrentColor(int currentColor) {
        this.currentColor = currentColor;
    }

    public void setSubscribeUser(boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public ToolView(Context context) {
        this(context, null);
    }

    public ToolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The hub is created before initView because initView installs every visibility command into
     * it.
     */
    public ToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        visibilityCommands = new ListenerHub();
        initView(attrs, defStyleAttr);
        // The current subscription flag is read from PurchaseManager's held value once, after the
        // view tree is built.
        isSubscribed = (Boolean) PurchaseManager.getInstance().getSubsValid().getValue();
    }

    /**
     * Override hook for the animator that initView installs.
     */
    protected ViewAnimationController getToolViewAnimator() {
        return new DefaultAnimationController();
    }

    /**
     * Replaces the animator with an ExtendedAnimationController and registers the same callbacks
     * and views again, so both controllers drive the same buttons, badges and fade areas.
     */
    public void initAnimator() {
        toolViewAnimator = new ExtendedAnimationController();
        toolViewAnimator.loadAnimations(getContext(), new ViewAnimationController.AnimationCallback() {
            @Override
            public void onFirstEnd() {
                // When the first animation ends, the menu is expanded or collapsed through
                // toggleTools.
                ToolView.this.toggleTools();
            }

            @Override
            public void onSecondEnd() {
                // When the second animation ends, the badges are hidden through whichever seek
                // listener is installed at that moment.
                visibilityCommands.seekTo(View.INVISIBLE);
            }
        });
        toolViewAnimator.setFirstPairVisibility(fb_auto, auto_notiContainer, autoVisible);
        toolViewAnimator.setFourthPairVisibility(fb_bomb, bomb_notiContainer, bombVisible);
        toolViewAnimator.setThirdPairVisibility(fb_finder, finder_notiContainer, finderVisible);
        toolViewAnimator.setSecondPairVisibility(fb_paint, paint_notiContainer, paintVisible);
        toolViewAnimator.setFadeViews(guide_area, layout_toast);
        toolViewAnimator.setViewsWithMenu(menu_notiContainer, bt_menu, fb_menu);
    }

    /**
     * Swaps the badge command for one that keeps every badge GONE, whatever value is sought.
     */
    public void applySubscribedNotis() {
        visibilityCommands.setSeekListener(getNotiVisibilityCommandAsSubscribed());
    }

    /**
     * Indices 0, 1 and 2 of the styled array are read as the auto, finder and paint flags, each
     * defaulting to true. The array must be recycled after reading.
     */
    protected void initView(AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ToolView, defStyleAttr, 0);
            autoVisible = a.getBoolean(0, true);
            paintVisible = a.getBoolean(2, true);
            finderVisible = a.getBoolean(1, true);
            a.recycle();
        }
        layoutResId = getLayoutResId();
        // The layout is inflated without attaching it, then added by hand. ButterKnife binds
        // against it first, so every field used by the animator setup below is already set.
        layoutView = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        unbinder = ButterKnife.bind(this, layoutView);
        addView(layoutView);
        toolViewAnimator = getToolViewAnimator();
        toolViewAnimator.loadAnimations(getContext(), new ViewAnimationController.AnimationCallback() {
            @Override
            public void onFirstEnd() {
                ToolView.this.toggleTools();
            }

            @Override
            public void onSecondEnd() {
                visibilityCommands.seekTo(View.INVISIBLE);
            }
        });
        // Each pair links a tool's button with its badge container and its visibility flag. The
        // bomb pair uses bombVisible, which is false here until setUseBomb changes it.
        toolViewAnimator.setFirstPairVisibility(fb_auto, auto_notiContainer, autoVisible);
        toolViewAnimator.setFourthPairVisibility(fb_bomb, bomb_notiContainer, bombVisible);
        toolViewAnimator.setThirdPairVisibility(fb_finder, finder_notiContainer, finderVisible);
        toolViewAnimator.setSecondPairVisibility(fb_paint, paint_notiContainer, paintVisible);
        toolViewAnimator.setFadeViews(guide_area, layout_toast);
        toolViewAnimator.setViewsWithMenu(menu_notiContainer, bt_menu, fb_menu);
        // Each command object handles one group of views: the dim background, the description
        // labels, the floating buttons, the toast and the guide. The hub forwards its calls to
        // them.
        visibilityCommands.setEditListener(getBGVisibilityCommand());
        visibilityCommands.setViewListener(getDescVisibilityCommand());
        visibilityCommands.setProgressListener(getFabVisibilityCommand());
        visibilityCommands.setClearListener(getToastVisibilityCommand());
        visibilityCommands.setResetListener(getGuideVisibilityCommand());
        toolViewClickListener = getToolViewClickListener();

        guideStrProvider = getGuideStrCommand();
        showMenuListener = getShowMenuListener();
        // The subscribed branch hides every badge, installs the always-GONE badge command and
        // rebuilds the animator. The other branch installs the normal badge command.
        if (isSubscribed) {
            hideAllNotis();
            applySubscribedNotis();
            initAnimator();
        } else {
            visibilityCommands.setSeekListener(getNotivisibilityCommand());
        }
    }

    /**
     * Default click strategy. Each tool handler plays the button animation. If that tool is
     * already selected, the selection goes back to 0. If not, it calls the caller's listener (when
     * set), posts to startedState and asks the manager to notify about that tool.
     */
    protected ToolViewClickListener getToolViewClickListener() {
        return new ToolViewClickListener() {
            @Override
            public void onAutoClick() {
                toolViewAnimator.playButtonAnimation(bt_auto);

                // Tapping auto while tool 3 is selected posts false and clears the selection.
                // Otherwise it posts true, because only this tool starts the running state.
                if (advantage.isSelected(3)) {
                    advantage.startedState.postValue(false);
                    selectTool(0);
                } else {
                    if (autoClickListener != null) {
                        autoClickListener.onItemClick(Unit.INSTANCE);
                    }
                    advantage.startedState.postValue(true);
                    advantage.notifyUnavailable(3);
                }
            }

            @Override
            public void onPaintClick() {
                toolViewAnimator.playButtonAnimation(bt_paint);
                // Starting paint posts false to startedState, so switching from auto straight to
                // paint also stops the running state.
                if (advantage.isSelected(2)) {
                    selectTool(0);
                } else {
                    if (paintClickListener != null) {
                        paintClickListener.onItemClick(Unit.INSTANCE);
                    }
                    advantage.startedState.postValue(false);
                    advantage.notifyUnavailable(2);
                }
            }

            @Override
            public void onFinderClick() {
                toolViewAnimator.playButtonAnimation(bt_finder);
                // The finder handler makes no notifyUnavailable call. It only forwards to the
                // finder listener, which setClickListeners requires to be non-null.
                if (advantage.isSelected(4)) {
                    selectTool(0);
                    advantage.startedState.postValue(false);
                } else {
                    if (finderClickListener != null) {
                        finderClickListener.onItemClick(Unit.INSTANCE);
                    }
                }
            }

            @Override
            public void onExitClick() {
                // Exit clears the selection only when some tool is selected, and in either case it
                // still animates the button.
                if (!advantage.isNoneSelected()) {
                    advantage.startedState.postValue(false);
                    selectTool(0);
                }
                toolViewAnimator.playButtonAnimation(bt_exit);
            }

            @Override
            public void onMenuClick() {
                toolViewAnimator.playButtonAnimation(bt_menu);
            }

            @Override
            public void onBackgroundClick() {
                // A tap on the dim background only collapses the menu. It never expands it.
                if (toolsActive) {
                    deactivateTools();
                }
            }
        };
    }

    /**
     * Normal badge command. seekTo applies the given visibility only to badges of visible tools,
     * and leaves hidden tools' badges as they were.
     */
    protected SeekListener getNotivisibilityCommand() {
        return new SeekListener() {
            @Override
            public void seekTo(int value) {
                if (autoVisible) {
                    auto_notiContainer.setVisibility(value);
                }
                if (paintVisible) {
                    paint_notiContainer.setVisibility(value);
                }
                if (finderVisible) {
                    finder_notiContainer.setVisibility(value);
                }
                if (bombVisible) {
                    bomb_notiContainer.setVisibility(value);
                }
            }

            @Override
            public void seekStart() {
                // The running animation is cleared first, so it cannot bring the menu badge back
                // after it is hidden.
                menu_notiContainer.clearAnimation();
                menu_notiContainer.setVisibility(View.INVISIBLE);
            }

            @Override
            public void seekEnd() {
                menu_notiContainer.setVisibility(View.VISIBLE);
            }
        };
    }

    /**
     * Used for subscribers: every hook forces the badges GONE, and seekTo ignores its argument.
     */
    protected SeekListener getNotiVisibilityCommandAsSubscribed() {
        return new SeekListener() {

            @Override
            public void seekTo(int value) {
                auto_notiContainer.setVisibility(View.GONE);
                paint_notiContainer.setVisibility(View.GONE);
                finder_notiContainer.setVisibility(View.GONE);
                bomb_notiContainer.setVisibility(View.GONE);
            }

            @Override
            public void seekStart() {
                menu_notiContainer.clearAnimation();
                menu_notiContainer.setVisibility(GONE);
            }

            @Override
            public void seekEnd() {
                menu_notiContainer.setVisibility(GONE);
            }
        };
    }

    /**
     * begin shows the dim background behind the open menu, and end hides it again.
     */
    protected EditListener getBGVisibilityCommand() {
        return new EditListener() {
            @Override
            public void begin() {
                layout_bg.setVisibility(VISIBLE);
            }

            @Override
            public void end() {
                layout_bg.setVisibility(INVISIBLE);
            }
        };
    }

    /**
     * Shows or hides all eight title and description labels together. Hidden tools' labels are
     * included.
     */
    protected ViewListener getDescVisibilityCommand() {
        return new ViewListener() {
            @Override
            public void show() {
                tv_auto_context.setVisibility(VISIBLE);
                tv_auto_title.setVisibility(VISIBLE);
                tv_finder_context.setVisibility(VISIBLE);
                tv_finder_title.setVisibility(VISIBLE);
                tv_paint_context.setVisibility(VISIBLE);
                tv_paint_title.setVisibility(VISIBLE);
                tv_bomb_context.setVisibility(VISIBLE);
                tv_bomb_title.setVisibility(VISIBLE);
            }

            @Override
            public void hide() {
                tv_auto_context.setVisibility(INVISIBLE);
                tv_auto_title.setVisibility(INVISIBLE);
                tv_finder_context.setVisibility(INVISIBLE);
                tv_finder_title.setVisibility(INVISIBLE);
                tv_paint_context.setVisibility(INVISIBLE);
                tv_paint_title.setVisibility(INVISIBLE);
                tv_bomb_context.setVisibility(INVISIBLE);
                tv_bomb_title.setVisibility(INVISIBLE);
            }
        };
    }

    /**
     * Visibility command for the floating buttons. next hides the menu button, pause shows it and
     * hides exit, and finish shows exit.
     */
    protected ProgressListener getFabVisibilityCommand() {
        return new ProgressListener() {

            @Override
            public void next() {
                fb_menu.setVisibility(GONE);
            }

            @Override
            public void pause() {
                fb_menu.setVisibility(VISIBLE);
                fb_exit.setVisibility(GONE);
            }

            @Override
            public void jumpTo(int visibility) {

                // Visible tools take the requested visibility. Hidden ones are forced GONE, and
                // the getVisibility check skips the call when a button is already GONE.
                if (autoVisible) {
                    fb_auto.setVisibility(visibility);
                } else if (fb_auto.getVisibility() != View.GONE) {
                    fb_auto.setVisibility(View.GONE);
                }
                if (paintVisible) {
                    fb_paint.setVisibility(visibility);
                } else if (fb_paint.getVisibility() != View.GONE) {
                    fb_paint.setVisibility(View.GONE);
                }
                if (finderVisible) {
                    fb_finder.setVisibility(visibility);
                } else if (fb_finder.getVisibility() != View.GONE) {
                    fb_finder.setVisibility(View.GONE);
                }
                if (bombVisible) {
                    fb_bomb.setVisibility(visibility);
                } else if (fb_bomb.getVisibility() != View.GONE) {
                    fb_bomb.setVisibility(View.GONE);
                }
            }

            @Override
            public void finish() {
                fb_exit.setVisibility(VISIBLE);
            }
        };
    }

    /**
     * Used by hideGuideArea and showGuideText, through the hub's reset, before the animator
     * changes the guide.
     */
    protected ResetListener getGuideVisibilityCommand() {
        return new ResetListener() {
            @Override
            public void reset() {
                guide_area.setVisibility(INVISIBLE);
            }
        };
    }

    protected ClearListener getToastVisibilityCommand() {
        return new ClearListener() {
            @Override
            public void clear() {
                // Any running toast animation is cleared before the toast is hidden, so the old
                // animation cannot show it again.
                layout_toast.clearAnimation();
                layout_toast.removeCallbacks(null);
                layout_toast.setVisibility(INVISIBLE);
            }
        };
    }

    /**
     * Sets the bottom margin of the floating button container to 47 dp when apiVersion is 14 or
     * more, and to 0 otherwise. The cast requires the container's parent to be a FrameLayout, or a
     * ClassCastException is thrown.
     */
    public void setFabBottomMargin(int apiVersion) {
        int dpValue = apiVersion >= 14 ? 47 : 0;
        FrameLayout.LayoutParams fbParam = (FrameLayout.LayoutParams) fb_container.getLayoutParams();
        fbParam.setMargins(0, 0, 0, (int) DisplayUtils.dipToPx(dpValue));
        fb_container.setLayoutParams(fbParam);
    }

    public void animateFabShift(int apiVersion) {
        int dpValue = apiVersion >= 14 ? 47 : 0;
        // Translation is the current bottom margin minus the same 47 dp or 0. For example, after
        // setFabBottomMargin(14), calling animateFabShift(14) gives 0. With a 0 margin and
        // apiVersion 14, it gives minus 47 dp, which moves the container up.
        int top = ((FrameLayout.LayoutParams) fb_container.getLayoutParams()).bottomMargin - (int) DisplayUtils.dipToPx(dpValue);
        // The animation starts on its own, uses a hardware layer while it runs, and lasts 200 ms.
        fb_container.animate()
                .translationY(top)
                .withLayer()
                .setDuration(200);
    }

    public void setUseBomb(boolean use) {
        // Only the bomb pair is re-registered here. The other bomb checks read the flag each time
        // they run.
        bombVisible = use;
        toolViewAnimator.setFourthPairVisibility(fb_bomb, bomb_notiContainer, bombVisible);
    }

    /**
     * Fills the badges from the manager's current data first, then subscribes to its four streams.
     * The hub's stopSeek is called last.
     */
    public void bindAdvantage(AdvantageManager advantage) {
        this.advantage = advantage;
        updateNotiCounts(advantage.getOrCreateAdvantage());

        // Each subscription is kept in disposables, so onDetachedFromWindow can end them all.
        this.disposables.add(advantage.advantageChanges.subscribeOn(AndroidSchedulers.mainThread()).subscribe(this::onAdvantageUpdated));
        this.disposables.add(advantage.toolUsed.subscribeOn(AndroidSchedulers.mainThread()).subscribe(this::onChargeChanged));
        this.disposables.add(advantage.chargeRequests.subscribe(this::onToolSelected));
        this.disposables.add(advantage.toolRestored.subscribeOn(AndroidSchedulers.mainThread()).subscribe(this::onLevelChanged));

        visibilityCommands.stopSeek();
    }

    private void onAdvantageUpdated(Advantage adv) {
        updateNotiCounts(adv);
    }

    /**
     * Any use of a tool closes the tutorial menu and hides the guide. The tool id itself is not
     * used.
     */
    private void onChargeChanged(Integer tool) {
        dismissTutorials();
        hideGuideArea();
    }

    /**
     * A charge request always shows the charged toast. For tool 4 it does not change the selection
     * or the highlights.
     */
    private void onToolSelected(Integer result) {
        showChargedToast(result);
        if (result != 4)
            setToolState(result);
    }

    private void onLevelChanged(Integer level) {
        showGuideForTool(level);
    }

    protected void dismissTutorials() {
        toolViewAnimator.hideToolMenu();
    }

    /**
     * Only the finder listener must be non-null, and a null one throws here. The other three may
     * be null, because their click paths check for null before calling.
     */
    public void setClickListeners(ItemClickCallback paintClickListener, ItemClickCallback autoClickListener, ItemClickCallback finderClickListener, ItemClickCallback bombcClickListener) {
        if (finderClickListener == null) {
            throw new NullPointerException("finderClickListener");
        }
        this.paintClickListener = paintClickListener;
        this.autoClickListener = autoClickListener;
        this.finderClickListener = finderClickListener;
        this.bombClickListener = bombcClickListener;
    }

    /**
     * Returns the guide text for a tool id, or "" when the tool is unavailable or the id is not
     * one of 2 to 5. Tool 5 reuses the paint guide string. Tool 4 has text only while no color is
     * picked. For example, key 4 with currentColor 7 keeps "", so showGuideForTool shows nothing.
     */
    protected LabelProvider getGuideStrCommand() {
        return new LabelProvider() {
            @Override
            public String labelFor(int key) {

                String label = "";
                switch (key) {
                    case 2:
                        if (!advantage.isToolAvailable(key)) {
                            return "";
                        }
                        label = getResources().getString(R.string.paint_tool_guide_toast);
                        break;
                    case 3:
                        if (!advantage.isToolAvailable(key)) {
                            return "";
                        }
                        label = getResources().getString(R.string.magic_brush_tool_guide_toast);
                        break;
                    case 4:
                        if (!advantage.isToolAvailable(key)) {
                            return "";
                        }
                        if (!hasCurrentColor()) {
                            label = getResources().getString(R.string.color_finder_tool_guide_toast);
                        }
                        break;
                    case 5:
                        if (!advantage.isToolAvailable(key)) {
                            return "";
                        }
                        label = getResources().getString(R.string.paint_tool_guide_toast);
                        break;
                    default:
                        break;
                }
                return label;
            }
        };
    }

    /**
     * Override hook, called first by activateTools. By default it does nothing.
     */
    protected ItemClickCallback getShowMenuListener() {
        return new ItemClickCallback() {
            @Override
            public void onItemClick(Object o) {
            }
        };
    }

    @OnClick(R.id.layout_bg)
    public void onClickBG() {
        // Background taps go through the click strategy, so a subclass can replace it through
        // getToolViewClickListener.
        toolViewClickListener.onBackgroundClick();
    }

    /**
     * Forwards to the strategy's menu handler, which only animates the button.
     */
    @OnClick(2131296548)
    public void onClickFab() {
        toolViewClickListener.onMenuClick();
    }

    /**
     * Forwards to the strategy's exit handler.
     */
    @OnClick(2131296546)
    public void onClickExit() {
        toolViewClickListener.onExitClick();
    }

    @OnClick(R.id.bt_finder)
    public void onClickFinder() {
        toolViewClickListener.onFinderClick();
    }

    @OnClick(R.id.bt_paint)
    public void onClickPaint() {
        toolViewClickListener.onPaintClick();
    }

    @OnClick(R.id.bt_auto)
    public void onClickAuto() {
        toolViewClickListener.onAutoClick();
    }

    /**
     * The bomb click is handled here, not in the click strategy. It makes no startedState post on
     * either path.
     */
    @OnClick(R.id.bt_bomb)
    public void onClickBomb() {
        toolViewAnimator.playButtonAnimation(bt_bomb);
        if (advantage.isSelected(5)) {
            selectTool(0);
        } else {
            if (bombClickListener != null) {
                bombClickListener.onItemClick(Unit.INSTANCE);
            }
            advantage.notifyUnavailable(5);
        }
    }

    public boolean hasCurrentColor() {
        return currentColor != 0;
    }

    public boolean isColorFinderActive() {
        // Before a manager is bound this is always false. After that, it needs tool 4 as the last
        // result and no picked color.
        if (advantage == null) return false;
        return advantage.getLastResult() == 4 && currentColor == 0;
    }

    /**
     * Acts only for id 0, where it resets every button to white and refreshes the menu badge.
     * Other ids leave the backgrounds unchanged.
     */
    private void setRoundBackgrounds(int result) {
        if (result == 0) {
            bt_auto.setBackground(getResources().getDrawable(R.drawable.round_fb_white));
            bt_paint.setBackground(getResources().getDrawable(R.drawable.round_fb_white));
            bt_finder.setBackground(getResources().getDrawable(R.drawable.round_fb_white));
            bt_bomb.setBackground(getResources().getDrawable(R.drawable.round_fb_white));
            iv_menu.setBackground(getResources().getDrawable(R.drawable.btn_tool));
            bt_exit.setBackground(getResources().getDrawable(R.drawable.round_fb_white));
            updateMenuNoti(result);
        }
    }

    /**
     * The chosen tool's button turns yellow, the others turn white, and the menu icon switches to
     * that tool's image. For id 0 the exit button is yellow instead. Unknown ids change nothing.
     */
    private void setSelectedBackgrounds(int result) {
        switch (result) {
            case 2: {
                bt_paint.setBackground(getResources().getDrawable(R.drawable.round_fb_yellow));
                bt_auto.setBackground(getResources().getDrawable(R.drawable.round_fb_white));
                bt_finder.setBackground(getResources().getDrawable(R.drawable.round_fb_white));
                iv_menu.setBackground(getResources().getDrawable(R.drawable.btn_tool_paint));
                bt_exit.setBackground(getResources().getDrawable(R.drawable.round_fb_white));
                bt_bomb.setBackground(getResources().getDrawable(R.drawable.round_fb_white));
                break;
            }
            case 3: {
                bt_auto.setBackground(getResources().getDrawable(R.drawable.round_fb_yellow));
                bt_paint.setBackground(getResources().getDrawable(R.drawable.round_fb_white));
                bt_finder.setBackground(getResources().getDrawable(R.drawable.round_fb_white));
                iv_menu.setBackground(getResources().getDrawable(R.drawable.btn_tool_magicbrush));
                bt_exit.setBackground(getResources().getDrawable(R.drawable.round_fb_white));
                bt_bomb.setBackground(getResources().getDrawable(R.drawable.round_fb_white));
                break;
            }
            case 4: {
                bt_finder.setBackground(getResources().getDrawable(R.drawable.round_fb_yellow));
                bt_auto.setBackground(getResources().getDrawable(R.drawable.round_fb_white));
                bt_paint.setBackground(getResources().getDrawable(R.drawable.round_fb_white));
                iv_menu.setBackground(getResources().getDrawable(R.drawable.btn_tool_colorfinder));
                bt_exit.setBackground(getResources().getDrawable(R.drawable.round_fb_white));
                bt_bomb.setBackground(getResources().getDrawable(R.drawable.round_fb_white));
                break;
            }
            case 5: {
                bt_bomb.setBackground(getResources().getDrawable(R.drawable.round_fb_yellow));
                bt_paint.setBackground(getResources().getDrawable(R.drawable.round_fb_white));
                bt_finder.setBackground(getResources().getDrawable(R.drawable.round_fb_white));
                iv_menu.setBackground(getResources().getDrawable(R.drawable.btn_tool_colorbomb));
                bt_exit.setBackground(getResources().getDrawable(R.drawable.round_fb_white));
                bt_auto.setBackground(getResources().getDrawable(R.drawable.round_fb_white));
                break;
            }
            case 0: {
                bt_auto.setBackground(getResources().getDrawable(R.drawable.round_fb_white));
                bt_paint.setBackground(getResources().getDrawable(R.drawable.round_fb_white));
                bt_finder.setBackground(getResources().getDrawable(R.drawable.round_fb_white));
                iv_menu.setBackground(getResources().getDrawable(R.drawable.btn_tool));
                bt_exit.setBackground(getResources().getDrawable(R.drawable.round_fb_yellow));
                bt_bomb.setBackground(getResources().getDrawable(R.drawable.round_fb_white));
                updateMenuNoti(result);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Order when opening: the menu hook, then the hub's startAll, then the animator's showAll, and
     * last the buttons become clickable and the flag is set.
     */
    private void activateTools() {
        showMenuListener.onItemClick(Unit.INSTANCE);
        visibilityCommands.startAll();
        toolViewAnimator.showAll();
        setClickableToolItems(true);
        toolsActive = true;
    }

    /**
     * Reverses activateTools, then sets the menu badge from the manager's last result. This
     * requires a bound manager.
     */
    protected void deactivateTools() {
        visibilityCommands.stopAll();
        toolViewAnimator.clearAll();
        setClickableToolItems(false);
        toolsActive = false;
        updateMenuNoti(advantage.getLastResult());
    }

    /**
     * A hidden tool's button is never clickable, whatever value is passed.
     */
    private void setClickableToolItems(boolean value) {
        if (autoVisible) {
            bt_auto.setClickable(value);
        } else {
            bt_auto.setClickable(false);
        }
        if (paintVisible) {
            bt_paint.setClickable(value);
        } else {
            bt_paint.setClickable(false);
        }
        if (finderVisible) {
            bt_finder.setClickable(value);
        } else {
            bt_finder.setClickable(false);
        }
        if (bombVisible) {
            bt_bomb.setClickable(value);
        } else {
            bt_bomb.setClickable(false);
        }
    }

    public void toggleTools() {
        if (toolsActive) {
            deactivateTools();
        } else {
            activateTools();
        }
        // After the flip, the highlights are redrawn from the manager's last result. Both branches
        // need a bound manager.
        setSelectedBackgrounds(advantage.getLastResult());
    }

    /**
     * adv only decides whether the update runs. The counts are read from the bound manager field.
     * Subscribers never get count updates.
     */
    private void updateNotiCounts(Advantage adv) {
        if (adv == null || isSubscribed) {
            return;
        }
        setNotiCount(finder_notiTextView, finder_plus, advantage.getTool(4).getCount());
        setNotiCount(auto_notiTextView, auto_plus, advantage.getTool(3).getCount());
        setNotiCount(paint_notiTextView, paint_plus, advantage.getTool(2).getCount());
        setNotiCount(bomb_notiTextView, bomb_plus, advantage.getTool(5).getCount());
        updateMenuNoti(advantage.getLastResult());
    }

    public void hideAllNotis() {
        menu_notiContainer.setVisibility(View.GONE);
        paint_notiContainer.setVisibility(View.GONE);
        auto_notiContainer.setVisibility(View.GONE);
        finder_notiContainer.setVisibility(View.GONE);
        bomb_notiContainer.setVisibility(View.GONE);
    }

    /**
     * Two-digit counts lose the 1 dp left padding. A count below 1 shows the plus sign instead of
     * a number. For example, 0 shows the plus, 5 shows "5" with padding, and 12 shows "12" without
     * it.
     */
    private void setNotiCount(TextView notiTextview, View notiPlus, int count) {
        if (count > 9) {
            notiTextview.setPadding(0, 0, 0, 0);
        } else {
            notiTextview.setPadding(oneDpPx, 0, 0, 0);
        }
        notiTextview.setText(String.valueOf(count));

        if (count < 1) {
            notiTextview.setVisibility(View.INVISIBLE);
            notiPlus.setVisibility(View.VISIBLE);
        } else {
            notiTextview.setVisibility(View.VISIBLE);
            notiPlus.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * For a selected tool, the menu badge shows that tool's count. For 0 it shows the sum over
     * visible tools. For example, paint 2, auto 1, finder 0, and bomb hidden with 5 gives 3. Other
     * ids leave the badge as it is.
     */
    protected void updateMenuNoti(int result) {
        switch (result) {
            case 4: {
                setNotiCount(menu_notiTextView, menu_plus, getVisibleToolCount(4));
                break;
            }
            case 3:
                setNotiCount(menu_notiTextView, menu_plus, getVisibleToolCount(3));
                break;
            case 2:
                setNotiCount(menu_notiTextView, menu_plus, getVisibleToolCount(2));
                break;
            case 5:
                setNotiCount(menu_notiTextView, menu_plus, getVisibleToolCount(5));
                break;
            case 0: {
                int count = getVisibleToolCount(4) + getVisibleToolCount(3) + getVisibleToolCount(2);
                if (bombVisible) {
                    count += getVisibleToolCount(5);
                }
                setNotiCount(menu_notiTextView, menu_plus, count);
                break;
            }
            default:
        }
    }

    // Hidden tools count as zero.
    private int getVisibleToolCount(int tool) {
        // Tool 1 has no visibility flag, so it is always counted.
        switch (tool) {
            case 1:
                return advantage.getTool(tool).getCount();
            case 2:
                return paintVisible ? advantage.getTool(tool).getCount() : 0;
            case 3:
                return autoVisible ? advantage.getTool(tool).getCount() : 0;
            case 4:
                return finderVisible ? advantage.getTool(tool).getCount() : 0;
            case 5:
                return bombVisible ? advantage.getTool(tool).getCount() : 0;
            default:
                return 0;
        }
    }

    public void showFirstTryToast() {
        // The try toast is shown at most once. 0 means not yet seen, and the flag is saved as 1
        // straight after the toast is shown.
        if (advantage == null || advantage.getOrCreateAdvantage().getSeen2dTryToast() != 0)
            return;
        showToast(getResources().getString(R.string.tool_2d_guide));
        advantage.getOrCreateAdvantage().setSeen2dTryToast(1);
        advantage.saveCurrent();
    }

    private void showChargedToast(int tool) {
        String message = getResources().getString(R.string.tools_charged_toast);
        // Placeholders are filled by literal text replacement, not by String.format. Every %s
        // becomes the tool name and every %d becomes the tool's charge amount.
        message = message.replace("%s", getToolName(tool))
                .replace("%d", String.valueOf(advantage.chargeAmounts.get(tool)));
        showToast(message);
    }

    private void showToast(String message) {
        // The previous toast animation is cleared before new text is set, so the animator's
        // showToast starts from a clean state.
        layout_toast.clearAnimation();
        tv_toast.setText(message);
        toolViewAnimator.showToast();
    }

    /**
     * Without a bound manager, only the local field changes. The pending charge is checked before
     * setSelected because it reads the selection being left.
     */
    public void selectTool(int toolId) {
        selectedTool = toolId;
        if (advantage != null) {
            consumePendingCharge(toolId);
            advantage.setSelected(toolId);
            setRoundBackgrounds(toolId);
            showGuideForTool(toolId);
        }
    }

    private void consumePendingCharge(int result) {
        // Fires only when leaving tool 3 for another id while a charge is pending. For example,
        // after markPendingCharge with tool 3 selected, selectTool(0) posts true to bonusState and
        // clears the flag. selectTool(3) does nothing and keeps the flag.
        if (!advantage.isTool3Selected() || result == 3 || !pendingCharge) {
            return;
        }
        advantage.bonusState.postValue(true);
        pendingCharge = false;
    }

    /**
     * Unlike selectTool, this uses the full highlight switch and shows no guide. It also leaves
     * any pending charge alone.
     */
    public void setToolState(int toolId) {
        selectedTool = toolId;
        if (advantage != null) {
            advantage.setSelected(toolId);
            setSelectedBackgrounds(toolId);
        }
        updateMenuNoti(toolId);
        // Selecting tool 3 this way also posts true to startedState.
        if (toolId == 3) {
            advantage.startedState.postValue(true);
        }
    }

    /**
     * An empty label, from an unavailable tool, an unknown id or a finder with a color picked,
     * shows nothing.
     */
    protected void showGuideForTool(int result) {
        String guideString = guideStrProvider.labelFor(result);
        if (!TextUtils.isEmpty(guideString)) {
            showGuideText(guideString);
        }
    }

    /**
     * The hub's reset hides guide_area before the animator hides the primary area.
     */
    private void hideGuideArea() {
        visibilityCommands.reset();
        toolViewAnimator.hidePrimary();
    }

    public void showGuideText(String guideText) {
        // The guide is reset before the new text is set and shown.
        visibilityCommands.reset();
        tv_guide.setText(guideText);
        toolViewAnimator.showPrimary();
    }

    public boolean isRunning() {
        // Both state queries report false until a manager is bound.
        if (advantage == null) return false;
        return advantage.isTool3Selected();
    }

    public boolean isPaused() {
        if (advantage == null) return false;
        return advantage.isTool2Selected();
    }

    public void markPendingCharge() {
        pendingCharge = true;
    }

    public boolean isIdle() {
        return !isRunning() && !isPaused();
    }

    /**
     * Override hook for the layout. It must contain every id bound above, because ButterKnife
     * fails on a missing required view.
     */
    protected int getLayoutResId() {
        return R.layout.view_tool;
    }

    /**
     * Returns "" for any id without a name, including 0 and 1.
     */
    public String getToolName(int tool) {
        switch (tool) {
            case 3:
                return getResources().getString(R.string.tool_magic_brush);
            case 2:
                return getResources().getString(R.string.tool_paint);
            case 4:
                return getResources().getString(R.string.tool_color_finder);
            case 5:
                return getResources().getString(R.string.tool_color_bomb);
        }
        return "";
    }

    public void hideIfVisible() {
        // Acts only while the view is VISIBLE. It posts false to startedState and clears the
        // selection.
        if (getVisibility() == VISIBLE) {
            advantage.startedState.postValue(false);
            selectTool(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending fades are cancelled first. The subscriptions are then disposed, and the field is
        // set to null so a later detach skips this.
        toolViewAnimator.cancelPendingFade();
        if (this.disposables != null) {
            this.disposables.dispose();
            this.disposables = null;
        }
    }
}
