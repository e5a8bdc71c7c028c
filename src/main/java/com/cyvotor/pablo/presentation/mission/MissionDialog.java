/*
 * Shows a paged dialog about one mission's progress. buildSteps turns the mission's level and
 * notification count into an ordered list of steps, and onCreate picks a layout from that list.
 * bindViews then wires up a pager whose page changes and button taps call showPage, which redraws
 * the title, image, star row and buttons for the selected step. Moving past a level-up page
 * records it on the mission through addNotification. The last page is the clear page or the
 * current challenge page, and its button either closes the dialog or closes it and launches
 * PixelActivity 100 ms later on the main thread.
 */
package com.cyvotor.pablo.presentation.mission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.api.mission.MissionProgress;
import com.cyvotor.pablo.db.PixelItemStore;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.util.AnimationCache;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.FileUtils;
import com.cyvotor.pablo.view.FontTextView;
import com.cyvotor.pablo.view.OneDirectionViewPager;
import com.cyvotor.pablo.view.PixelAnimationImageView;
import com.cyvotor.pablo.view.PixelImageView;
import com.cyvotor.pablo.view.transform.AlphaBitmapTransformation;

import java.io.File;
import java.util.ArrayList;

public class MissionDialog extends Dialog {
    private Activity activity;
    private FrameLayout textContainer;
    private FontTextView delayTextView;
    private FrameLayout delayContainer;
    /**
     * Number of mission levels, read from the level list in bindViews; the initial 1 only holds
     * until then. It sets how many stars updateStarViews draws in total.
     */
    private int levelCount = 1;
    private LinearLayout startContainer;
    private TextView titleView;
    private PixelImageView lightView;
    private PixelAnimationImageView pixelStarView;
    private OneDirectionViewPager viewPager;
    private TextView textView;
    private ImageView missionImageView;
    private MissionPagerAdapter adapter;
    /**
     * Copy of config.isCancelable() taken in bindViews; onBackPressed checks this copy.
     */
    private boolean cancelable;
    final protected DialogConfig config;
    private com.bumptech.glide.RequestManager requestManager;
    private MissionProgress mission;
    private AchievementCollector achievementCollector;
    /**
     * These final ints with constant initializers are compile-time constants, which is what lets
     * showPage use them as switch case labels; MissionStep.state holds one of them.
     */
    final int coloringType = 0;
    final int challengeType = 1;
    final int nextLevelType = 2;

    /**
     * Bottom margins of the button container, in pixels. Level-up and challenge pages start with
     * the small margin, and the large one is used when the delay button is shown too. onCreate
     * raises the small margin to 50 dp when the challenge layout is used.
     */
    int smallBottomMargin = (int) DisplayUtils.dipToPx(35);
    int largeBottomMargin = (int) DisplayUtils.dipToPx(60);
    /**
     * Filled once by buildSteps in onCreate; pager position n always shows steps.get(n).
     */
    ArrayList<MissionStep> steps = new ArrayList<>();
    public class MissionStep{
        int state; // coloringType or challengeType or nextLevelType
        /**
         * For a level-up step this is the level before the level-up, so showPage draws level + 1
         * filled stars. For the clear and challenge steps it is the mission's current level.
         */
        int level;
        public void setState(int state) {
            this.state = state;
        }
        public void setLevel(int level) {
            this.level = level;
        }
        public int getState() {
            return state;
        }
        public int getLevel() {
            return level;
        }
    }
    /**
     * Sizes of one star and of the animated pixel icon in the star row, converted from dp once per
     * dialog.
     */
    float starWidth = DisplayUtils.dipToPx(26);
    float starHeight = DisplayUtils.dipToPx(24);
    float starSpacing = DisplayUtils.dipToPx(10);
    float pixelWidth = DisplayUtils.dipToPx(46);
    float pixelHeight = DisplayUtils.dipToPx(41);
    /**
     * Set by buildSteps when the current challenge has an item for the next level; onCreate then
     * uses the challenge layout.
     */
    private boolean challengeAvailable = false;
    private int completedCount = 0;
    /**
     * Bound to the main looper, so the delayed launches run on the UI thread after dismiss() has
     * already been called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());


    protected MissionDialog(DialogConfig config, MissionProgress mission, Activity activity, com.bumptech.glide.RequestManager requestManager, AchievementCollector achievementCollector) {
        super(config.getContext(), config.themeResId);
        this.config = config;
        this.mission = mission;
        this.activity = activity;
        this.requestManager = requestManager;
        this.achievementCollector = achievementCollector;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the layout is chosen, because challengeAvailable and the small margin
        // depend on the steps.
        buildSteps();

        // A positive custom layout id wins; the default -1 set in DialogConfig falls through to
        // the two built-in layouts.
        if (config != null && config.getCustomLayoutId() > 0) {
            setContentView(config.getCustomLayoutId());
        } else {
            if (challengeAvailable) {
                smallBottomMargin = (int) DisplayUtils.dipToPx(50);
                setContentView(R.layout.dialog_achievement_challenge);
            } else {
                setContentView(R.layout.dialog_achievement);
            }
        }

        bindViews();
    }

    /**
     * Rebuilds the star row from scratch. It adds completeCount filled stars, with the last one
     * replaced by the animated pixel icon when shouldAddPixelView is set, then gray stars for the
     * rest up to challengeMissionLevelCount. Example with total 3, complete 2 and the pixel icon:
     * a star with a 10 dp left margin and no right margin, then the pixel icon with no margins,
     * then one gray star with a 10 dp right margin.
     */
    private void updateStarViews(int challengeMissionLevelCount, int completeCount, boolean shouldAddPixelView) {
        // Clearing first also detaches the reused pixelStarView; Android will not add a view that
        // still has a parent.
        startContainer.removeAllViews();
        // The pixel icon is created once and kept, so onPageSelected can restart its frames on
        // later page changes.
        if (shouldAddPixelView && pixelStarView == null) {
            pixelStarView = createPixelView((int) pixelWidth, (int) pixelHeight, 0, getContext());
        }
        if (shouldAddPixelView) {
            for (int i = 0; i < completeCount; i++) {
                if (i == completeCount - 1) {
                    startContainer.addView(pixelStarView);
                } else if (i == completeCount - 2) {
                    if (i == 0) {
                        startContainer.addView(createStarView((int) starWidth, (int) starHeight, R.drawable.img_mission_list_star, (int) starSpacing, 0, getContext()));
                    } else {
                        startContainer.addView(createStarView((int) starWidth, (int) starHeight, R.drawable.img_mission_list_star, 0, 0, getContext()));
                    }
                } else {
                    if (i == 0) {
                        startContainer.addView(createStarView((int) starWidth, (int) starHeight, R.drawable.img_mission_list_star, (int) starSpacing, (int) starSpacing, getContext()));
                    } else {
                        startContainer.addView(createStarView((int) starWidth, (int) starHeight, R.drawable.img_mission_list_star, (int) starSpacing, getContext()));
                    }
                }
            }
        } else {
            for (int i = 0; i < completeCount; i++) {
                if (i == 0) {
                    startContainer.addView(createStarView((int) starWidth, (int) starHeight, R.drawable.img_mission_list_star, (int) starSpacing, (int) starSpacing, getContext()));
                } else {
                    startContainer.addView(createStarView((int) starWidth, (int) starHeight, R.drawable.img_mission_list_star, (int) starSpacing, getContext()));
                }
            }
        }

        // If completeCount exceeds the total, the difference is negative and no gray stars are
        // added.
        for (int i = 0; i < challengeMissionLevelCount - completeCount; i++) {
            // With no filled stars, the first gray star takes the left gap that the first filled
            // star would otherwise have.
            if (completeCount == 0 && i == 0) {
                startContainer.addView(createStarView((int) starWidth, (int) starHeight, R.drawable.img_mission_list_star_gray, (int) starSpacing, (int) starSpacing, getContext()));
            } else {
                startContainer.addView(createStarView((int) starWidth, (int) starHeight, R.drawable.img_mission_list_star_gray, (int) starSpacing, getContext()));
            }
        }
    }

    // Builds the dialog pages: one per pending level-up, then the completion or current challenge page.
    private void buildSteps() {
        // calculate completed mission level indicator
        int completeCount = mission.getLevel() - mission.getNotificationCount();
        // Example: level 3 with notification count 1 gives completeCount 2 and level-up steps for
        // levels 1 and 2. A notification count above the level makes completeCount negative, and
        // no level-up steps are added.
        int currentLevel = mission.getNotificationCount();
        this.completedCount = completeCount;
        if (completeCount > 0) {
            for (int i = 0; i < completeCount; i++) {
                MissionStep step = new MissionStep();
                step.setLevel(i + currentLevel);
                step.setState(nextLevelType);
                steps.add(step);
            }
        }
        // All levels are done: show the completion page.
        if (mission.getLevel() >= mission.getMission().getLevelList().size()) {
            MissionStep step = new MissionStep();
            step.setLevel(mission.getLevel());
            step.setState(coloringType);
            steps.add(step);
            // When no stored item exists for the mission yet, one is saved here pointing at its
            // grayscale image, with a used timestamp 1.5 s ahead. Its callback, onItemReady, does
            // nothing.
            PixelItem item = PixelItemStore.findItemById(mission.getMission().getMissionId());
            if (item == null) {
                String oriPath = FileUtil.getItemFilePath(mission.getMission().getMissionId(), "grayscale", ".png");
                PixelItem savedItem = new PixelItem(mission.getMission().getMissionId(), 0.8f, true, oriPath);
                savedItem.setUsedTimestamp(System.currentTimeMillis() + 1500);
                PixelItemStore.updateItemDetails(savedItem, MissionDialog::onItemReady);
            }
            //current challenge mission
        } else if (mission.getLevel() < mission.getMission().getLevelList().size()) {
            // This branch covers exactly the levels the branch above does not, so the list always
            // ends with one clear or challenge step and showPage(0) never reads an empty list.
            MissionStep step = new MissionStep();
            step.setLevel(mission.getLevel());
            step.setState(challengeType);
            // Item ids are keyed by level, and the challenge offered is the one for level + 1.
            if (mission.getItemIdsByLevel().get(mission.getLevel() + 1) != null) {
                challengeAvailable = true;
            }
            steps.add(step);
        }
    }

    /**
     * Callback for the save in buildSteps; it ignores the saved item.
     */
    private static void onItemReady(PixelItem item) {
    }

    private void bindViews() {
        startContainer = (LinearLayout) findViewById(R.id.startContainer);
        // levelCount must be set before showPage(0) below, which draws the star row from it.
        levelCount = mission.getMission().getLevelList().size();
        viewPager = (OneDirectionViewPager) findViewById(R.id.textViewPager);
        viewPager.setDirection(OneDirectionViewPager.Direction.right);
        textView = (TextView) findViewById(R.id.textView);
        textContainer = (FrameLayout) findViewById(R.id.textViewBG);
        missionImageView = (ImageView) findViewById(R.id.missionImgView);
        titleView = (TextView) findViewById(R.id.missionTitleView);
        lightView = (PixelImageView) findViewById(R.id.missionLightView);
        delayContainer = (FrameLayout) findViewById(R.id.delayContainer);
        delayTextView = (FontTextView) findViewById(R.id.delayTextView);
        // Sets the title's top margin to 36 dp, replacing whatever the layout declares.
        RelativeLayout.LayoutParams titleViewParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        titleViewParams.setMargins(0, (int) DisplayUtils.dipToPx(36), 0, 0);
        titleView.setLayoutParams(titleViewParams);
        // Draws the first step directly, because the page-change listener is only added further
        // down.
        this.showPage(0);
        adapter = new MissionPagerAdapter(getContext(), mission, steps, achievementCollector);
        viewPager.setAdapter(adapter);
        this.cancelable = config.isCancelable();
        setCancelable(config.isCancelable());
        setCanceledOnTouchOutside(config.isCanceledOnTouchOutside());
        // Returning false leaves every touch to the pager's own swipe handling.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                showPage(position);
                // The pixel icon exists only after a level-up page has been shown.
                if (pixelStarView != null) {
                    pixelStarView.restartFrames();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        textContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not on the last page yet: the button advances one page, and the listener above
                // then draws it.
                if (viewPager.getCurrentItem() < steps.size() - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else if (steps.get(viewPager.getCurrentItem()).getState() == coloringType) {
                    PixelItem pixelItem = PixelItemStore.findItemById(mission.getMission().getMissionId());
                    if (pixelItem == null) {
                        String oriPath = FileUtil.getItemFilePath(mission.getMission().getMissionId(), "grayscale", ".png");
                        PixelItem savedItem = new PixelItem(mission.getMission().getMissionId(), 0.8f, true, oriPath);
                        // The launch waits for the save's callback and then goes through
                        // launchAfterSave.
                        PixelItemStore.updateItemDetails(savedItem, item -> launchAfterSave(savedItem, item));
                    } else {
                        // The launch is posted 100 ms ahead while dismiss() runs at once, so the
                        // dialog is dismissed before PixelActivity is started.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PixelMainActivity.launchItem(activity, PixelActivity.class, pixelItem, true);
                            }
                        }, 100);
                        dismiss();
                    }

                } else if (steps.get(viewPager.getCurrentItem()).getState() == challengeType) {
                    MissionStep step = steps.get(viewPager.getCurrentItem());
                    // Looks up the item for the next level. With none, showPage has labelled the
                    // button OK, and the tap only closes the dialog.
                    String itemId = mission.getItemIdsByLevel().get(step.getLevel() + 1);
                    if (itemId == null) {
                        dismiss();
                    } else {
                        // An item is launched only if findActiveItemById returns one, and it is
                        // passed the mission's elapsed-time threshold and index. The dialog is
                        // dismissed whether or not an item was found.
                        PixelItem pixelItem = PixelItemStore.findActiveItemById(itemId);
                        if (pixelItem != null) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    PixelMainActivity.launchItemWithSize(activity, PixelActivity.class, pixelItem, false, true, mission.getConditionThreshold(AchievementCollector.AchievementDataType.elapsedTime.name), mission.getMission().getMissionIndex());
                                }
                            }, 100);
                        }
                        dismiss();
                    }

                } else {
                    // Any other state on the last page just closes the dialog.
                    dismiss();
                }
            }

            // Posts the same 100 ms delayed launch for the item given as its first argument, then
            // dismisses.
            private void launchAfterSave(PixelItem pixelItem, PixelItem savedItem) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PixelMainActivity.launchItem(activity, PixelActivity.class, pixelItem, true);
                    }
                }, 100);
                dismiss();
            }
        });

        delayContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog only while the delay button is shown.
                if (delayContainer.getVisibility() == View.VISIBLE) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Redraws the shared widgets for steps.get(position). Each case sets the image, title, star
     * row, light, button text, delay button and bottom margin, so nothing from the previous page
     * is left showing. position must be a valid index into steps.
     */
    public void showPage(int position) {
        // Arriving at a page that follows a level-up page records that level-up with
        // addNotification(1). Example with steps level-up, level-up, challenge: showing pages 1
        // and 2 adds 1 each, 2 in total, which matches completeCount.
        if (position != 0 && steps.get(position - 1).getState() == nextLevelType) {
            mission.addNotification(1);
        }
        MissionStep step = steps.get(position);
        switch (step.getState()) {
            case coloringType: {
                // The thumbnail file is used when it exists, otherwise the grayscale image.
                if (FileUtils.fileExists(mission.getThumbnailImagePath()))
                    loadImage(mission.getThumbnailImagePath(), requestManager, missionImageView);
                else {
                    loadImage(mission.getGrayscaleImagePath(), requestManager, missionImageView);
                }
                titleView.setText(getContext().getResources().getString(R.string.mission_clear));
                // Every level is done on this page, so step.getLevel() stars are filled out of
                // levelCount.
                updateStarViews(levelCount, step.getLevel(), false);
                // Spins the light one full turn every 4 s around its centre, repeating until
                // another page calls clearAnimation.
                RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setRepeatCount(Animation.INFINITE); //Repeat animation indefinitely
                rotateAnimation.setDuration(4000);
                lightView.startAnimation(rotateAnimation);
                lightView.setVisibility(View.VISIBLE);
                textView.setText(getContext().getResources().getString(R.string.coloring));
                delayTextView.setVisibility(View.VISIBLE);
                delayContainer.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textContainer.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, largeBottomMargin);
                textContainer.setLayoutParams(layoutParams);
                break;
            }
            case challengeType: {
                // Starts with the small margin; the branch below swaps in the large one when a
                // next-level challenge exists.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textContainer.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, smallBottomMargin);
                textContainer.setLayoutParams(layoutParams);
                loadImage(mission.getGrayscaleImagePath(), requestManager, missionImageView);
                titleView.setText(mission.getMission().getTitle());
                updateStarViews(levelCount, step.getLevel(), false);
                lightView.clearAnimation();
                lightView.setVisibility(View.INVISIBLE);
                // No item for the next level: the button reads OK and the delay button is hidden.
                if (mission.getItemIdsByLevel().get(step.getLevel() + 1) == null) {
                    textView.setText(getContext().getResources().getString(R.string.ok));
                    delayContainer.setVisibility(View.INVISIBLE);
                } else {
                    delayTextView.setVisibility(View.VISIBLE);
                    delayContainer.setVisibility(View.VISIBLE);
                    textView.setText(getContext().getResources().getString(R.string.challenge));
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) textContainer.getLayoutParams();
                    layoutParams1.setMargins(0, 0, 0, largeBottomMargin);
                    textContainer.setLayoutParams(layoutParams1);
                }
                break;
            }
            case nextLevelType: {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textContainer.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, smallBottomMargin);
                textContainer.setLayoutParams(layoutParams);
                loadImage(mission.getGrayscaleImagePath(), requestManager, missionImageView);
                titleView.setText(mission.getMission().getTitle());
                // level + 1 stars are filled, and the last one is drawn as the animated pixel icon
                // for the level just reached.
                updateStarViews(levelCount, step.getLevel() + 1, true);
                lightView.clearAnimation();
                lightView.setVisibility(View.INVISIBLE);
                textView.setText(getContext().getResources().getString(R.string.next_level));
                // The delay label is taken out of the layout and its container hidden, so this
                // page shows only the next-level button.
                delayTextView.setVisibility(View.GONE);
                delayContainer.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }

    /**
     * Loads a file into imageView through Glide with an alpha transformation and a 100 ms
     * cross-fade. The cache signature is the file's last-modified time, so a file rewritten on
     * disk is loaded again rather than served from the cache.
     */
    private void loadImage(String path, com.bumptech.glide.RequestManager requestManager, ImageView imageView) {
        File file = new File(path);
        requestManager.load(file)
                .apply(new com.bumptech.glide.request.RequestOptions().transforms(new com.bumptech.glide.load.Transformation[]{new AlphaBitmapTransformation(imageView.getContext(), 1.0F)})
                .signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(file.lastModified()))))
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100))
                .into(imageView);
    }

    /**
     * Star with only a right margin, placed 5 dp below the top of the row.
     */
    private ImageView createStarView(int width, int height, int resourceId, int rightMargin, Context context) {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);

        layoutParams.setMargins(0, (int) DisplayUtils.dipToPx(5), rightMargin, 0);
        imageView.setLayoutParams(layoutParams);
        requestManager.load(Integer.valueOf(resourceId))
                .apply(new com.bumptech.glide.request.RequestOptions().transforms(new com.bumptech.glide.load.Transformation[]{new AlphaBitmapTransformation(imageView.getContext(), 1.0F)}))
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100))
                .into(imageView);
        return imageView;
    }

    /**
     * Same as the overload above, but with a left margin as well.
     */
    private ImageView createStarView(int width, int height, int resourceId, int leftMargin, int rightMargin, Context context) {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);

        layoutParams.setMargins(leftMargin, (int) DisplayUtils.dipToPx(5), rightMargin, 0);
        imageView.setLayoutParams(layoutParams);
        requestManager.load(Integer.valueOf(resourceId))
                .apply(new com.bumptech.glide.request.RequestOptions().transforms(new com.bumptech.glide.load.Transformation[]{new AlphaBitmapTransformation(imageView.getContext(), 1.0F)}))
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100))
                .into(imageView);
        return imageView;
    }

    /**
     * Animated icon built from the cached tab-icon animation. margin applies to both sides, and
     * updateStarViews passes 0.
     */
    private PixelAnimationImageView createPixelView(int width, int height, int margin, Context context) {
        PixelAnimationImageView imageView = new PixelAnimationImageView(context, AnimationCache.getInstance().getTabIcon());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);

        layoutParams.setMargins(margin, 0, margin, 0);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * Back closes the dialog only when the config allowed cancelling.
     */
    @Override
    public void onBackPressed() {
        if (cancelable) {
            super.onBackPressed();
            dismiss();
        }
    }

    /**
     * Settings shared between a MissionDialogBuilder and the dialogs it creates. The dialog reads
     * the context and theme in its constructor, and the layout id and cancel flags in onCreate.
     */
    protected static class DialogConfig {
        private int themeResId;
        private int width;
        private int height;
        private int gravity;
        private int animation;
        private boolean cancelable;
        private boolean canceledOnTouchOutside;
        private int offset;
        private View view;
        private Context context;
        private boolean cancelableFlag;
        private int customLayoutId;

        {
            // These defaults run before the constructor body: cancellable by back and by an
            // outside touch, with no custom layout (-1).
            themeResId = R.style.Theme_Picasso_Dialog;
            width = -1;
            height = -1;
            gravity = -1;
            animation = -1;
            cancelable = true;
            canceledOnTouchOutside = true;
            offset = -1;
            view = null;
            customLayoutId = -1;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
        }

        public Context getContext() {
            return context;
        }

        public DialogConfig(Context context, boolean cancelableFlag) {
            this.context = context;
            this.cancelableFlag = cancelableFlag;
        }

        public boolean isCancelable() {
            return this.cancelable;
        }

        public boolean isCanceledOnTouchOutside() {
            return this.canceledOnTouchOutside;
        }

        public int getCustomLayoutId() {
            return this.customLayoutId;
        }
    }

    /**
     * Each create() call passes the same config object, so setters called later on the builder
     * still reach dialogs that have been created but not yet shown.
     */
    public static class MissionDialogBuilder {

        private final DialogConfig config;

        public MissionDialogBuilder(Context context, boolean cancelableFlag) {
            config = new DialogConfig(context, cancelableFlag);
        }

        public MissionDialogBuilder setCancelable(boolean cancelable) {
            config.setCancelable(cancelable);
            return this;
        }

        public MissionDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            config.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return this;
        }

        public MissionDialog create(MissionProgress mission, Activity activity, com.bumptech.glide.RequestManager requestManager, AchievementCollector achievementCollector) {
            return new MissionDialog(config, mission, activity, requestManager, achievementCollector);
        }
    }
}
