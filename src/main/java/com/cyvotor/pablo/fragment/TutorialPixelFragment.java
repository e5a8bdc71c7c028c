/*
 * Runs the guided pixel-coloring tutorial on top of PixelFragment, replacing its purchase, save
 * and reset hooks with empty or tutorial-only versions. setupToolbar builds a TutorialController
 * and subscribes to its subjects. Step changes then reconfigure the zoom-pan layout, tool view and
 * overlay, and completion events open a hint dialog 300 ms later. onRenderStart hands the
 * controller to the layout and starts it, and createPainter passes it to the draw tool, so the
 * controller must exist before either runs. The home button, the exit action and the hint dialog's
 * cancel button all ask for confirmation before finishing the activity, while onReplayState pushes
 * TutorialCompleteFragment.
 */
package com.cyvotor.pablo.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.PixelDialog;
import com.cyvotor.pablo.common.TutorialDialog;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.component.adapter.BaseColorAdapter;
import com.cyvotor.pablo.component.adapter.CenteredItemDecoration;
import com.cyvotor.pablo.component.view.IndicatorView;
import com.cyvotor.pablo.component.view.TutorialPixelZoomPanLayout;
import com.cyvotor.pablo.component.view.TutorialToolView;
import com.cyvotor.pablo.model.IntValueHolder;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.pixel2d.business.PaintController;
import com.cyvotor.pablo.pixel2d.business.TutorialDrawTool;
import com.cyvotor.pablo.pixel2d.puzzle.ProgressListener;
import com.cyvotor.pablo.pixel2d.transition.PanelTransition;
import com.cyvotor.pablo.pixel2d.transition.SinglePanelTransition;
import com.cyvotor.pablo.presentation.tutorial.TutorialConstants;
import com.cyvotor.pablo.presentation.tutorial.TutorialController;
import com.cyvotor.pablo.util.DisplayUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Notification;

import java.util.concurrent.TimeUnit;

public class TutorialPixelFragment extends PixelFragment {
    /**
     * Set only by newInstance when it gets a non-null item; onCreate does not restore it.
     */
    private PixelItem pixelItem;

    /**
     * Created in loadOriginBitmap, which setupToolbar calls, and null until then. The same
     * instance is shared with the zoom-pan layout, tool view, indicator view and draw tool.
     */
    protected TutorialController presenter;
    /**
     * Hint dialog last built by showHintDialog; its own button listeners dismiss it through this
     * field.
     */
    protected TutorialDialog colorDialog;

    @BindView(R.id.indicatorVIew)
    IndicatorView indicatorView;

    @BindView(R.id.eventDispatcherView)
    TutorialPixelZoomPanLayout mPixelZoomPanLayout;

    @BindView(R.id.paintView)
    TutorialToolView toolView;

    @BindView(R.id.tv_home)
    TextView tv_home;

    /**
     * Set by setupListeners when neither Wi-Fi nor any other network is connected; checkLoadError
     * reads it once the view exists.
     */
    protected boolean loadFailed = false;

    /**
     * Passed to the TutorialController constructor, and newInstance copies it from
     * pixelItem.isTutorial(). It keeps its initial true value when onCreate restores state,
     * because the saved bundle does not hold it.
     */
    public boolean editable = true;

    /**
     * Tutorial stage given to the controller and to the hint dialog, and -1 unless newInstance had
     * a pixelItem. loadOriginBitmap compares it with TutorialConstants.stageTwo to decide whether
     * to post the first navigation event.
     */
    public int tutorialStep = -1;

    /**
     * Copies the fields from pixelItem; a null item leaves only drawingItemData set, to
     * "pixel_01". With setup true the network check runs here, before the fragment is attached to
     * anything.
     */
    public static TutorialPixelFragment newInstance(PixelItem pixelItem, boolean setup) {
        TutorialPixelFragment fragment = new TutorialPixelFragment();
        if (pixelItem == null) {
            fragment.drawingItemData = "pixel_01";
        } else {
            fragment.pixelItem = pixelItem;
            // Caps the scale at 1 and replaces values that are not positive: 1.5 becomes 1, 0.6
            // stays 0.6, and 0 or -2 become 0.8.
            fragment.displayScale = Math.min(pixelItem.getDisplayScale(), 1f);
            if (fragment.displayScale <= 0)
                fragment.displayScale = 0.8f;
            fragment.itemId = pixelItem.getItemId();

            fragment.isGif = pixelItem.isGif();
            // Key built from the item id, then "_drawingItem_", then the loadFlags value the new
            // fragment holds at this point.
            fragment.drawingItemData = pixelItem.getItemId() + "_drawingItem_" + fragment.loadFlags;
            if (setup) {
                fragment.setupListeners();
            }
            fragment.showSaveToastForced = pixelItem.isShowSaveToastForced();
            fragment.isTrialItem = pixelItem.isSubscribeUserState();
            fragment.isSubscriptionItem = pixelItem.isSubscription();
            fragment.isMissionMode = pixelItem.isShowResetDialogForced();
            fragment.missionTimeLimit = pixelItem.getChallengeElapsedTime();
            fragment.missionId = pixelItem.getChallengeMissionIndex();
            fragment.isAdvertisementItem = pixelItem.isAdvertisement();
            fragment.editable = pixelItem.isTutorial();
            fragment.tutorialStep = pixelItem.getTutorialType();
            fragment.isNewItem = pixelItem.isNewItem();
        }
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pixel_tutorial;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation: it reports a failed network check and always hides the
        // music button.
        checkLoadError();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only the item id, gif flag, scale, drawing key and three flags from the
        // "editor_data" bundle. pixelItem, editable and tutorialStep keep their field initializers
        // after recreation.
        if (savedInstanceState != null) {
            Bundle editor = savedInstanceState.getBundle("editor_data");
            this.itemId = editor.getString("itemId");
            this.isGif = editor.getBoolean("gif");
            this.displayScale = editor.getFloat("displayScale");
            this.drawingItemData = editor.getString("drawingItem");
            this.showSaveToastForced = editor.getBoolean("showSaveToastForced", false);
            this.isSubscriptionItem = editor.getBoolean("isSubscriptionItem", false);
            this.isAdvertisementItem = editor.getBoolean("isAdvertisementItem", false);
        }
    }


    @Override
    protected PanelTransition createZoomController() {
        return new SinglePanelTransition();
    }


    /**
     * Gives the zoom-pan layout its controller; onRenderStart calls this just before
     * presenter.start().
     */
    protected void onPrepare() {
        mPixelZoomPanLayout.setTutorialHost(presenter);
    }

    @Override
    protected PurchaseListener createPurchaseListener() {
        // All three purchase callbacks are empty.
        return new PurchaseListener() {
            @Override
            public void onPurchaseResult(Boolean isPurchased) {

            }

            @Override
            public void onPurchaseDialog() {

            }

            @Override
            public void onPurchaseCheck() {

            }
        };
    }

    @Override
    protected ToolbarListener createToolbarListener() {
        return new ToolbarListener() {

            @Override
            public void onSetupDone() {
            }

            @Override
            public void onToolbarShow() {
                // Replaces the back and reset buttons with the home button. Their click listeners
                // are removed and their touch areas made non-clickable, not just hidden, so taps
                // on the invisible areas do nothing.
                textBtn.setVisibility(View.GONE);

                indicatorView.setVisibility(View.VISIBLE);
                backBtn.setVisibility(View.INVISIBLE);
                backBtnTouchArea.setOnClickListener(null);
                backBtnTouchArea.setClickable(false);
                resetBtn.setVisibility(View.INVISIBLE);

                resetBtnTouchArea.setOnClickListener(null);
                resetBtnTouchArea.setClickable(false);
                tv_home.setVisibility(View.VISIBLE);
                tv_home.setClickable(true);

            }


            @Override
            public void onToolbarHide() {
                // The tool view receives the controller here, so it is bound only after the
                // toolbar hides.
                toolView.setTutorialModel(presenter);
                toolView.setFabBottomMargin(1);
            }

            @Override
            public void onPanelSetup(Context context, ProgressListener progressListener, ItemClickCallback<IntValueHolder> onColorSelect) {
                // initPanels gets null for the panels and controllers this screen does not use.
                paletteController.initPanels(paletteTopRecyclerView, paletteRecyclerView, null, null, progressListener, colorBottomController, null);
                // The bottom palette is built from pixelData, and a tap on a swatch goes to the
                // onColorSelect callback passed in by the caller.
                BaseColorAdapter paletteAdapter = new BaseColorAdapter(onColorSelect);
                paletteAdapter.setPixelData(pixelData);
                paletteRecyclerView.setPixelAdapter(paletteAdapter);
                paletteRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                paletteRecyclerView.addItemDecoration(new CenteredItemDecoration());
                // Shifts the snap position by 17.5 dp, converted to pixels, in the negative
                // direction.
                bottomSnapHelper.setOffset(-DisplayUtils.dipToPx(17.5f));
                bottomSnapHelper.attachToRecyclerView(paletteRecyclerView);
                paletteTopRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                // The top list gets an adapter with zero items, so it shows nothing but is still
                // there for initPanels and the slide-in animation.
                paletteTopRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        return null;
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

                    }

                    @Override
                    public int getItemCount() {
                        return 0;
                    }
                });
            }
        };
    }

    @Override
    protected ColorListener createColorListener() {
        return new ColorListener() {
            @Override
            public void onColorRelease() {


                // Releasing a color does nothing while the tool view is idle.
                if (toolView.isIdle())
                    return;

                // When zoomed in, the zoom-out is reported to the controller as an applied color;
                // in either case the tool at index 0 is then selected.
                if (mPixelZoomPanLayout.isZoomed()) {
                    mPixelZoomPanLayout.zoomOut();
                    presenter.onColorApplied();
                }

                toolView.selectTool(0);

            }

            @Override
            public void onColorIndex(int index) {
                paintController.recordColor(index);
            }
        };
    }

    @Override
    protected ActionListener createActionListener() {
        return new ActionListener() {
            @Override
            public void onExitAction(boolean confirmed) {
                // Shows the exit confirmation whatever value confirmed holds.
                initTouchListeners();
            }

            @Override
            public void onResetAction() {
            }
        };

    }

    @Override
    protected SaveListener createSaveListener() {
        return new SaveListener() {
            @Override
            public void saveDrawing() {
            }

            @Override
            public void saveDrawingForced() {
            }
        };
    }

    @Override
    protected InteractionListener createInteractionListener() {
        return new InteractionListener() {
            @Override
            public void onSaveTick() {
            }

            @Override
            public void onSaveComplete() {
            }
        };
    }

    @Override
    protected NavigationListener createNavListener() {
        return new NavigationListener() {
            @Override
            public void onNavToggle(Boolean visible) {

                TutorialPixelFragment.this.isZoomedIn = false;

                if (!TutorialPixelFragment.this.isZoomedIn) {
                    navigationView.setVisibility(View.INVISIBLE);
                    return;
                }
                navigationView.setVisibility(View.VISIBLE);
                pixel2dViewModel.pixelSession.getLiveData().observe(getActivity(), new Observer<Unit>() {
                    @Override
                    public void onChanged(@Nullable Unit unit) {
                        onNavigationChanged(unit);

                    }
                });

            }

            @Override
            public void onNavVisible(Boolean visible) {
                // Turns the renderer filter off whatever value visible holds.
                renderer.setFilterEnabled(false);
            }

            private void onNavigationChanged(Unit unit) {
                TutorialPixelFragment.this.onNavigationRefresh(unit);
            }

        };

    }


    public void setupListeners() {
        // Without any network connection the tutorial cannot be loaded
        if (!PicassoApplication.isWifiConnected() && !PicassoApplication.isNetworkConnected()) {
            loadFailed = true;
            return;
        }
        isInteractive = false;
    }


    /**
     * On a failed load it hides the activity's loading dialog, shows the network error and hides
     * the reset controls. The cast throws ClassCastException if the host is not a PixelActivity.
     */
    private void checkLoadError() {
        if (loadFailed) {

            ((PixelActivity) getActivity()).hideLoadingDialog();
            pixel2dViewModel.showErrorMessage(getResources().getString(R.string.gif_network_connect_error));
            hideResetControls();
        }
        musicBtnTouchArea.setVisibility(View.GONE);
    }


    @Override
    protected void setupToolbar() {

        // The controller is created first, so bindPixelData can hand it to the indicator view.
        loadOriginBitmap();
        bindPixelData();
    }

    private void bindPixelData() {
        indicatorView.bindTutorial(presenter);
    }


    @OnClick(R.id.tv_home)
    public void onHomeClick() {
        initTouchListeners();
    }

    protected void loadOriginBitmap() {

        presenter = new TutorialController(editable, tutorialStep);

        // The cursor step is one twelfth of the screen width per bitmap pixel. For a
        // 1080-pixel-wide screen and a 30-pixel bitmap, 1080/30 = 36, and 36/12 gives 3.0.
        float moveDist = DisplayUtils.getScreenSize().x / pixelData.getBitmapWidth() / 12.0F;
        presenter.setMoveDistance(moveDist);


        TutorialPixelFragment fragment = this;
        // doOnEach sees every notification, including errors and completion, before the delay,
        // while only values reach showHintDialog 300 ms later. delay moves emissions to a
        // background scheduler, so observeOn brings the dialog back to the main thread.
        this.disposables.add(presenter.completionSubject.doOnEach(new Consumer<Notification<Integer>>() {
            @Override
            public void accept(Notification<Integer> notification) throws Exception {
                fragment.lockInput(notification);
            }
        }).delay(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                fragment.showHintDialog(integer);
            }
        }));


        // Each step change reconfigures the layout and the indicator view on the main thread.
        this.disposables.add(presenter.currentStepSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer step) throws Exception {
                fragment.onStepChanged(step);
            }
        }));

        // There is no observeOn here, so moveCursorTo runs on whichever thread the controller
        // emits from.
        this.disposables.add(presenter.touchPointSubject.subscribe(new Consumer<Point>() {
            @Override
            public void accept(Point point) throws Exception {
                fragment.moveCursorTo(point);
            }
        }));

        this.disposables.add(presenter.stepSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer step) throws Exception {
                fragment.onProgressChanged(step);
            }
        }));

        // hide() keeps the subscriber from reaching the subject itself.
        this.disposables.add(presenter.advanceSubject.hide().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                fragment.onZoomReset(unit);
            }
        }));

        // postValue delivers through LiveData on the main thread, so it works from any calling
        // thread.
        if (tutorialStep == TutorialConstants.stageTwo) {
            pixel2dViewModel.getNavigationEvent().postValue(Unit.FIRST);
        }

    }

    /**
     * Runs for every completion notification and turns painter touch on; the hint dialog's buttons
     * and its dismissal turn it off again.
     */
    private void lockInput(Notification notification) {
        paintController.setTouchEnabled(true);


    }

    /**
     * Shows the hint for the current stage. The dialog can be cancelled with back but not by
     * touching outside. Both buttons disable painting, dismiss the dialog and, once
     * indicatorView.dismiss() completes, start the slide-in animation on both palette lists; the
     * cancel button first opens the exit confirmation.
     */
    private void showHintDialog(Integer step) {

        final TutorialDialog.TutorialDialogBuilder builder = new TutorialDialog.TutorialDialogBuilder(getActivity(), false);

        builder.setCancelable(true).setCanceledOnTouchOutside(false)
                .setCouponCount(pixel2dViewModel.getCouponCount())
                .setType(tutorialStep)
                .setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        paintController.setTouchEnabled(false);
                        colorDialog.dismiss();
                        Completable action = Completable.create((CompletableOnSubscribe) emitter -> slideInPalette(emitter));

                        indicatorView.dismiss().andThen(action).subscribe();


                    }

                    private void slideInPalette(CompletableEmitter emitter) {

                        // One Animation instance drives both palette lists.
                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_bottom_200);
                        paletteRecyclerView.startAnimation(animation);
                        if (paletteTopRecyclerView != null) {
                            paletteTopRecyclerView.startAnimation(animation);
                        }

                    }
                })
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initTouchListeners();
                        paintController.setTouchEnabled(false);
                        colorDialog.dismiss();
                        Completable action = Completable.create((CompletableOnSubscribe) emitter -> slideInPalette(emitter));

                        indicatorView.dismiss().andThen(action).subscribe();


                    }

                    private void slideInPalette(CompletableEmitter emitter) {

                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_bottom_200);
                        paletteRecyclerView.startAnimation(animation);
                        if (paletteTopRecyclerView != null) {
                            paletteTopRecyclerView.startAnimation(animation);
                        }

                    }
                });


        colorDialog = builder.build();

        // The dismiss listener also turns touch off, so a dismissal with back leaves painting
        // disabled, just as the buttons do.
        colorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                paintController.setTouchEnabled(false);
            }
        });

        colorDialog.show();


    }

    private void onStepChanged(Integer step) {
        // Applies the step's layout settings before the indicator view shows the step.
        observeMissionTime(step);
        indicatorView.showStep(step);
    }

    private void moveCursorTo(Point point) {
        // Marks the point in the overlay with the controller's current cursor color.
        overlayCache.addPointColor(point, presenter.getCursorColor());
    }

    private void onProgressChanged(Integer step) {


        // The indicator view hides its zoom image for this step before onTutorialStep adjusts the
        // overlay.
        indicatorView.hideZoomImage(step);

        onTutorialStep(step);


    }

    private void onZoomReset(Unit o) {
        mPixelZoomPanLayout.isNotReady();

    }

    /**
     * Only steps 3 and 6 act here, each adding a point at (0,0) with color -1 to the overlay;
     * every other step is ignored.
     */
    public void onTutorialStep(int step) {
        switch (step) {
            case 3:
                overlayCache.addPointColor(new Point(), -1);
                break;

            case 6:
                overlayCache.addPointColor(new Point(), -1);
                break;

        }

    }


    /**
     * Builds and shows the exit confirmation and stores it in pixelDialog. Back and outside
     * touches cannot cancel it; OK finishes the host activity, and the cancel button's listener
     * does nothing.
     */
    protected void initTouchListeners() {

        final PixelDialog.PixelDialogBuilder builder = new PixelDialog.PixelDialogBuilder(getActivity(), false);

        builder.setMessage(getResources().getString(R.string.out_of_tutorial)).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        }).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        pixelDialog = builder.build();
        pixelDialog.show();

    }

    /**
     * Sets up the zoom-pan layout, tool view and overlay for each step. Steps 1 to 3 hide the tool
     * view, and steps 4 to 6 open scrolling or touch to the user. Steps 8, 9, 10 and 12 lock
     * scrolling, touch and coloring again, and 8 and 12 also show the tool view. Steps 7 and 11
     * and any other value change nothing.
     */
    private void observeMissionTime(int stage) {
        switch (stage) {
            case 1:
                toolView.setVisibility(View.INVISIBLE);
                // Step 1 keeps coloring off, while step 2 turns it back on before locating the
                // tutorial point.
                mPixelZoomPanLayout.setDisableColoring(true);
                break;
            case 2:
                toolView.setVisibility(View.INVISIBLE);
                mPixelZoomPanLayout.setDisableColoring(false);
                mPixelZoomPanLayout.findTutorialPoint();
                break;
            case 3:
                toolView.setVisibility(View.INVISIBLE);

                mPixelZoomPanLayout.findTutorialPoint();

                break;
            case 4:
                mPixelZoomPanLayout.setScrollForTutorial(true);
                overlayCache.addPointColor(new Point(), presenter.getCursorColor());
                toolView.showFirstTryToast();
                break;
            case 5:
                // Step 5 reopens touch and coloring and zooms the layout to 12.
                mPixelZoomPanLayout.setTouchable(true);

                mPixelZoomPanLayout.setDisableColoring(false);
                mPixelZoomPanLayout.zoomTo(12);

                break;
            case 6:
                mPixelZoomPanLayout.setScrollForTutorial(true);
                mPixelZoomPanLayout.setTouchable(true);
                mPixelZoomPanLayout.setDisableColoring(false);
                mPixelZoomPanLayout.scrollToPoint(new Point(14, 16));
                break;

            case 8:
                // Selects the color at index 12 of pixelData before locking the layout.
                applyColor(new IntValueHolder(pixelData.getColorAt(12)));

                mPixelZoomPanLayout.setScrollForTutorial(false);
                mPixelZoomPanLayout.setTouchable(false);
                mPixelZoomPanLayout.setDisableColoring(true);
                toolView.setVisibility(View.VISIBLE);
                overlayCache.addPointColor(new Point(), presenter.getCursorColor());
                break;
            case 9:
                mPixelZoomPanLayout.setScrollForTutorial(false);
                mPixelZoomPanLayout.setTouchable(false);
                mPixelZoomPanLayout.setDisableColoring(true);
                overlayCache.addPointColor(new Point(), presenter.getCursorColor());
                break;
            case 10:
                mPixelZoomPanLayout.setScrollForTutorial(false);
                mPixelZoomPanLayout.setTouchable(false);
                mPixelZoomPanLayout.setDisableColoring(true);
                overlayCache.addPointColor(new Point(), presenter.getCursorColor());
                break;
            case 12:
                mPixelZoomPanLayout.setScrollForTutorial(false);
                mPixelZoomPanLayout.setTouchable(false);
                mPixelZoomPanLayout.setDisableColoring(true);
                toolView.setVisibility(View.VISIBLE);
                overlayCache.addPointColor(new Point(), presenter.getCursorColor());
                break;

            default:
                break;

        }

    }

    @Override
    protected void onPauseContent() {

    }

    @Override
    protected PaintController createPainter() {
        // The draw tool takes the controller when it is created; if this runs before
        // loadOriginBitmap, presenter is still null.
        TutorialDrawTool tool = new TutorialDrawTool(pixel2dViewModel.paintEvents, pixel2dViewModel.advantage);
        tool.setTutorial(presenter);
        return tool;

    }

    @Override
    protected void onResumeContent() {
        // isInteractive is false after a successful network check in setupListeners, and then the
        // surface is not resumed here.
        if (isInteractive && mSurfaceView != null) {
            mSurfaceView.onResume();
            mSurfaceView.requestRender();
        }
    }

    @Override
    protected void onRenderStart() {
        // The layout gets the controller before start, so it is ready for the first step the
        // controller emits.
        onPrepare();
        presenter.start();
    }

    @Override
    public void toggleMissionCount() {

    }

    @Override
    protected void onColorSelected(IntValueHolder w) {
    }

    @Override
    protected int getRenderMode() {
        // Same mode value that onToolbarHide passes to toolView.setFabBottomMargin.
        return 1;
    }

    /**
     * The zoom animation listener, returned to the base fragment by createAnimatorListener.
     */
    private AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {


        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            isAnimating = false;
        }


        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Every end marks the view as zoomed out and not animating. While drawing, the scale
            // and render state are left untouched.
            hasZoomedOut = true;
            isAnimating = false;
            if (isDrawing) {
                return;
            }
            mPixelZoomPanLayout.setScale(0.0f);
            // A pending finish returns to render state 0 and clears the flag; otherwise the
            // fragment enters replay mode, render state 2, with touch off.
            if (pendingZoomFinish) {
                onRenderStateChanged(0);
                pendingZoomFinish = false;

            } else {
                /** Set Replay Mode **/
                isReplayMode = true;
                onRenderStateChanged(2);
                mPixelZoomPanLayout.setTouchable(false);
            }


        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
        }


    };


    @Override
    protected AnimatorListenerAdapter createAnimatorListener() {
        return animatorListener;
    }



    @Override
    protected void releaseResources() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets the render state to 0 on every pause, after the base fragment's own pause.
        onRenderStateChanged(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCompleteState() {
    }

    @Override
    public void onReplayState() {
        // Loads the images only when the coloring bitmap is missing. It then sets progress to 100
        // and hands the drawing data and stage to the completion view model before the complete
        // fragment is added.
        if (pixelData.getColoringBitmap() == null) {
            pixelData.loadMissingImages(itemId, 0);
        }
        tutorialCompleteViewModel.setProgressInfo(itemId, displayScale, 100);
        pixelData.setVisible(true);
        tutorialCompleteViewModel.setDrawingData(pixel2dViewModel.pixelDrawingItem, pixelData);
        tutorialCompleteViewModel.setCompleted(true);
        tutorialCompleteViewModel.onStageChanged(tutorialStep);
        TutorialCompleteFragment completeFragment = TutorialCompleteFragment.newInstance();
        // The fragment is tagged with PixelReplayFragment.TAG, while its back stack entry is named
        // TutorialCompleteFragment.TAG. Lookups by tag and pops by name therefore need these two
        // different strings.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.fragmentContainer, completeFragment, PixelReplayFragment.TAG)
                .addToBackStack(TutorialCompleteFragment.TAG)
                .commit();
    }

    @Override
    protected TapListener createTapListener() {
        return new TapListener() {
            @Override
            public void onTapDown(int x, int y) {
                // Rendering pauses on both tap down and tap up; tap up also leaves replay mode.
                renderStateListener.onRenderPause();
            }

            @Override
            public void onTapUp() {
                if (isReplayMode) {
                    isReplayMode = false;
                }
                renderStateListener.onRenderPause();
            }
        };
    }
}
