/*
 * Tutorial version of the tool bar: it inflates the same view_tool layout, supplies a no-op
 * animation controller and a seek listener that ignores events, and lets each tool button act only
 * when the current step of a TutorialController allows it. setTutorialModel must be called before
 * any click or label lookup, because those handlers dereference the model. Step changes arrive on
 * the main thread and hide guide overlays, a menu click shows the guide for step 9 or 10 after a
 * short delay, and accepted clicks advance the tutorial and update the selection and started state
 * held in advantage. Subscriptions go into the inherited disposables.
 */
package com.cyvotor.pablo.component.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.component.view.animation.controller.NoOpAnimationController;
import com.cyvotor.pablo.component.view.animation.controller.ViewAnimationController;
import com.cyvotor.pablo.component.view.tool.click.ToolViewClickListener;
import com.cyvotor.pablo.component.view.label.LabelProvider;
import com.cyvotor.pablo.component.view.listener.SeekListener;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.presentation.tutorial.TutorialController;

import java.util.concurrent.TimeUnit;

public class TutorialToolView extends ToolView {


    public TutorialToolView(Context context) {
        this(context, null);
    }

    public TutorialToolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TutorialToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_tool;
    }

    // Model
    private TutorialController tutorialModel;

    /**
     * Hides the notification container and observes step changes on the main thread, since
     * onLevelChanged touches views; the subscription joins the others in disposables.
     */
    public void setTutorialModel(TutorialController model){
        this.tutorialModel = model;

        menu_notiContainer.setVisibility(INVISIBLE);
        disposables.add(
                model.currentStepSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((level)->{
                    onLevelChanged(level);
                })
        );
    }

    /**
     * Only steps 5, 6, 8 and 12 act, and each of them hides the dimmed background. Step 5 hides
     * the paint indicator and button, step 6 hides the magic brush ones, and steps 8 and 12 hide
     * both sets.
     */
    private void onLevelChanged(int level){
        switch (level) {
            case 5:
                layout_tutorial_bg.setVisibility(INVISIBLE);
                iv_paint_indicator.setVisibility(INVISIBLE);
                fb_paint_tutorial.setVisibility(INVISIBLE);
                break;
            case 6:
                layout_tutorial_bg.setVisibility(INVISIBLE);
                iv_magicBrush_indicator.setVisibility(INVISIBLE);
                fb_auto_tutorial.setVisibility(INVISIBLE);
                break;
            case 8:
                layout_tutorial_bg.setVisibility(INVISIBLE);
                iv_paint_indicator.setVisibility(INVISIBLE);
                fb_paint_tutorial.setVisibility(INVISIBLE);
                iv_magicBrush_indicator.setVisibility(INVISIBLE);
                fb_auto_tutorial.setVisibility(INVISIBLE);
                break;
            case 12:
                layout_tutorial_bg.setVisibility(INVISIBLE);
                iv_paint_indicator.setVisibility(INVISIBLE);
                fb_paint_tutorial.setVisibility(INVISIBLE);
                iv_magicBrush_indicator.setVisibility(INVISIBLE);
                fb_auto_tutorial.setVisibility(INVISIBLE);
                break;
            default:
                break;
        }
    }


    @Override
    protected ViewAnimationController getToolViewAnimator() {
        return new NoOpAnimationController();
    }

    /**
     * Returns a listener whose callbacks do nothing, so seek gestures have no effect during the
     * tutorial.
     */
    @Override
    protected SeekListener getNotivisibilityCommand() {

        return new SeekListener() {
            @Override
            public void seekStart() {

            }

            @Override
            public void seekTo(int progress) {

            }

            @Override
            public void seekEnd() {

            }
        };
    }

    @Override
    protected ItemClickCallback getShowMenuListener() {
        return new ItemClickCallback() {
            @Override
            public void onItemClick(Object item) {
                // The step id is read at click time, because Maybe.just receives an already
                // computed value; the guide then appears 300 ms later on the main thread.
                disposables.add(io.reactivex.Maybe
                        .just(Integer.valueOf(tutorialModel.getCurrentStepId()))
                        .delay(300, TimeUnit.MILLISECONDS)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(step -> {
                            showStepGuide(step);
                        })
                );
            }

            // For steps 9 and 10 the background is reset to alpha 0 before the 100 ms fade to 1,
            // so it fades in from transparent each time. Step 9 then shows and animates the paint
            // indicator and button, and step 10 the magic brush ones. Other steps show nothing.
            private void showStepGuide(Integer step) {
                switch (step) {
                    case 9:
                        layout_tutorial_bg.setVisibility(VISIBLE);
                        layout_tutorial_bg.setAlpha(0f);
                        layout_tutorial_bg.animate()
                                .alpha(1f)
                                .setDuration(100)
                                .start();

                        iv_paint_indicator.setVisibility(VISIBLE);
                        fb_paint_tutorial.setVisibility(VISIBLE);
                        iv_paint_indicator.startFrames();
                        break;
                    case 10:
                        layout_tutorial_bg.setVisibility(VISIBLE);
                        layout_tutorial_bg.setAlpha(0f);
                        layout_tutorial_bg.animate()
                                .alpha(1f)
                                .setDuration(100)
                                .start();
                        iv_magicBrush_indicator.setVisibility(VISIBLE);
                        iv_magicBrush_indicator.startFrames();
                        fb_auto_tutorial.setVisibility(VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected LabelProvider getGuideStrCommand() {
        // Maps a tool id to a guide message, and an unavailable tool always gives an empty string.
        // Ids 2 and 3 also need the tutorial completed. Id 4 gives the color finder hint only when
        // hasCurrentColor is false and otherwise an empty message. Id 5 gives the paint hint
        // without a completion check, and other ids give an empty string.
        return new LabelProvider() {
            @Override
            public String labelFor(int id) {

                String message = "";

                switch (id) {
                    case 2:
                        if (advantage.isToolAvailable(id) && tutorialModel.isCompleted()) {
                            message = getResources().getString(R.string.paint_tool_guide_toast);
                        } else {
                            return "";
                        }
                        break;
                    case 3:
                        if (advantage.isToolAvailable(id) && tutorialModel.isCompleted()) {
                            message = getResources().getString(R.string.magic_brush_tool_guide_toast);
                        } else {
                            return "";
                        }
                        break;
                    case 4:
                        if (!advantage.isToolAvailable(id)) {
                            return "";
                        } else if(!hasCurrentColor()){
                            message = getResources().getString(R.string.color_finder_tool_guide_toast);
                        }
                        break;
                    case 5:
                        if (!advantage.isToolAvailable(id)) {
                            return "";
                        } else {
                            message = getResources().getString(R.string.paint_tool_guide_toast);
                        }
                        break;

                    default:
                        break;
                }

                return message;
            }
        };
    }

    @Override
    protected ToolViewClickListener getToolViewClickListener() {
        return new ToolViewClickListener() {
            @Override
            public void onAutoClick() {

                // During step nine only the paint tool may act, so the auto button is ignored.
                if (tutorialModel.isOnStepNine()) {
                    return;
                }

                toolViewAnimator.playButtonAnimation(bt_auto);
                // When tool 3 is already selected, pressing again posts false to startedState and
                // deselects through selectTool(0).
                if (advantage.isSelected(3)) {
                    advantage.startedState.postValue(false);

                    selectTool(0);
                    return;
                } else {

                    // Otherwise the external listener runs first, then the tutorial moves to step
                    // ten, startedState gets true and tool 3 becomes selected.
                    if (autoClickListener != null) {
                        autoClickListener.onItemClick(Unit.INSTANCE);
                    }
                    tutorialModel.advanceStepTen();

                    advantage.startedState.postValue(Boolean.valueOf(true));


                    advantage.setSelected(3);
                }
            }

            @Override
            public void onPaintClick() {

                // Mirrors onAutoClick for tool 2, blocked during step ten. Deselecting paint posts
                // nothing to startedState, and selecting it posts false.
                if (tutorialModel.isOnStepTen()) {
                    return;
                }

                toolViewAnimator.playButtonAnimation(bt_paint);
                if (advantage.isSelected(2)) {
                    selectTool(0);
                    return;
                } else {
                    if (paintClickListener != null) {
                        paintClickListener.onItemClick(Unit.INSTANCE);
                    }
                    tutorialModel.advanceStepNine();

                    advantage.startedState.postValue(Boolean.valueOf(false));

                    advantage.setSelected(2);
                }
            }

            @Override
            public void onFinderClick() {

                // The finder, exit and background buttons are blocked during both step nine and
                // step ten.
                if (tutorialModel.isOnStepNine() || tutorialModel.isOnStepTen()) {
                    return;
                }

                toolViewAnimator.playButtonAnimation(bt_finder);
                if (advantage.isSelected(4)) {
                    selectTool(0);

                    advantage.startedState.postValue(Boolean.valueOf(false));
                    return;
                } else {
                    // The tutorial advances before the finder listener runs, and this path does
                    // not call setSelected.
                    tutorialModel.advanceStepEleven();
                    if (finderClickListener != null) {
                        finderClickListener.onItemClick(Unit.INSTANCE);
                    }
                }
            }

            @Override
            public void onExitClick() {
                if (tutorialModel.isOnStepNine() || tutorialModel.isOnStepTen()) {
                    return;
                }

                // Exit posts false and deselects only when some tool is selected; the button
                // animation plays in either case.
                if (!advantage.isNoneSelected()) {

                    advantage.startedState.postValue(Boolean.valueOf(false));

                    selectTool(0);
                }
                toolViewAnimator.playButtonAnimation(bt_exit);
            }

            @Override
            public void onMenuClick() {

                // The menu is blocked during an action step; otherwise advanceStepEightAndTwelve
                // runs before the button animation.
                if (tutorialModel.isOnActionStep()) {
                    return;
                } else {
                    tutorialModel.advanceStepEightAndTwelve();
                    toolViewAnimator.playButtonAnimation(bt_menu);
                }
            }

            @Override
            public void onBackgroundClick() {
                if (tutorialModel.isOnStepNine() || tutorialModel.isOnStepTen()) {
                    return;
                }

                // Deactivates the tools only while toolsActive is set; otherwise the click does
                // nothing.
                if (toolsActive) {
                    deactivateTools();
                }
            }
        };
    }
}
