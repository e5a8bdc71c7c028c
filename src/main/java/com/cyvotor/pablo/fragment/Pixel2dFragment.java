/*
 * Runs a single pixel-coloring screen on top of PixelFragment, supplying its listeners, paint
 * controller and zoom transition through the create* hooks. newInstance copies the item settings
 * before any view exists. A missing connection found at that point is only flagged, then reported
 * in onViewCreated, which finishes the activity. Taps update the paint controller's completed
 * count, the miss count, elapsed time and achievements, while onRenderDelay turns the mission time
 * left into states handled by the scroll listener, with missionType as their shared memory. Replay
 * and completion push the results into replayViewModel and stack a PixelReplayFragment over this
 * one.
 */
package com.cyvotor.pablo.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.model.IntValueHolder;
import com.cyvotor.pablo.model.PixelDrawingItem;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.pixel2d.business.PaintController;
import com.cyvotor.pablo.pixel2d.transition.PanelTransition;
import com.cyvotor.pablo.pixel2d.transition.SinglePanelTransition;
import com.cyvotor.pablo.util.TimeFormatter;

public class Pixel2dFragment extends PixelFragment {

  @BindView(R.id.layout_pixels)
  View layout_pixels;
  @BindView(R.id.tv_pixels)
  TextView tv_pixels;
  protected boolean networkErrorPending = false;

  /**
   * With a null model only drawingItemData is set and every other field keeps its default.
   * Otherwise displayScale is capped at 1 and a non-positive value falls back to 0.8: 1.5 becomes
   * 1, 0.6 stays 0.6, and 0 or -0.2 become 0.8.
   */
  public static Pixel2dFragment newInstance(
      PixelItem model,
      boolean needsPreparation
  ) {
    Pixel2dFragment f = new Pixel2dFragment();
    if (model == null) {
      f.drawingItemData = "pixel_01";
    } else {
      f.displayScale = Math.min(model.getDisplayScale(), 1f);
      if (f.displayScale <= 0f) {
        f.displayScale = 0.8f;
      }
      f.itemId = model.getItemId();
      f.isGif = model.isGif();
      // The key joins the item id, a fixed word and loadFlags as it is at this point; with id "a1"
      // and loadFlags 0 it reads "a1_drawingItem_0".
      f.drawingItemData = model.getItemId() + "_" + "drawingItem" + "_" + f.loadFlags;
      // setupListeners runs before the fragment has a view, so a missing connection can only be
      // flagged here and is acted on in onViewCreated.
      if (needsPreparation) {
        f.setupListeners();
      }
      f.showSaveToastForced = model.isShowSaveToastForced();
      f.isTrialItem = model.isSubscribeUserState();
      f.isTrialItem = model.isSubscribeUserState();
      f.isSubscriptionItem = model.isSubscription();
      f.isMissionMode = model.isShowResetDialogForced();
      f.missionTimeLimit = model.getChallengeElapsedTime();
      f.missionId = model.getChallengeMissionIndex();
      f.isAdvertisementItem = model.isAdvertisement();
      f.isNewItem = model.isNewItem();
    }
    return f;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    checkNetworkError();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only a re-created fragment restores, and its saved state must then hold the "editor_data"
    // bundle; the three flags read with a default fall back to false when absent.
    if (savedInstanceState != null) {
      Bundle bundle = savedInstanceState.getBundle("editor_data");
      itemId = bundle.getString("itemId");
      isGif = bundle.getBoolean("gif");
      displayScale = bundle.getFloat("displayScale");
      drawingItemData = bundle.getString("drawingItem");
      showSaveToastForced = bundle.getBoolean("showSaveToastForced", false);
      isSubscriptionItem = bundle.getBoolean("isSubscriptionItem", false);
      isAdvertisementItem = bundle.getBoolean("isAdvertisementItem", false);
    }
  }

  /**
   * Does nothing while isInteractive is false. Otherwise it redraws the surface, then shows either the
   * complete dialog (another session already finished) or the first-try toast.
   */
  @Override protected void onResumeContent() {
    if (!isInteractive) {
      return;
    }
    if (mSurfaceView != null) {
      mSurfaceView.onResume();
      mSurfaceView.requestRender();
    }
    if (pixel2dViewModel.isFirstPlay()) {
      showCompleteDialog(getActivity());
    } else {
      if (toolView != null) {
        toolView.showFirstTryToast();
      }
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
  }

  @Override protected BitmapListener createBitmapListener() {
    return new BitmapListener() {
      // Stores the item and shows the pixel counter even for a null item. Only with both an item
      // and a paint controller are the models loaded, the item's last index restored as the
      // current color and the counter refreshed; in replay mode render state 3 is then reported.
      @Override public void bindItem(PixelDrawingItem item) {
        setDrawingItem(item);
        initTouchListeners();
        if (item == null || paintController == null) {
          return;
        }
        int lastIndex = item.getLastIndex();
        paintController.setItems(item.getItemModels());
        paintController.setCurrentColor(lastIndex);
        // Runs after the new items are set, so the count matches the bound item.
        setPixelCount(item.getItemModels() != null ? paintController.getCompletedCount() : 0);
        if (isReplayMode) {
          onRenderStateChanged(3);
        }
      }

      @Override public Bitmap getBitmap() {
        return pixelData.getColoringBitmap();
      }
    };
  }

  @Override protected PaintController createPainter() {
    return new PaintController(
        pixel2dViewModel.paintEvents,
        pixel2dViewModel.advantage
    );
  }

  /**
   * Maps mission codes to the countdown container: 0 hides it; 1 turns it black and shows it
   * unless isMissionHidden; 2 turns it red and always shows it; 3 hides it, shows the fail dialog
   * and stops the timer; 4 and 5 hide it and stop the timer.
   */
  @Override protected ScrollListener createVisibilityListener() {
    return new ScrollListener() {
      @Override public void onScroll(int missionState) {
        // Stored first, even for unknown codes, so onRenderDelay and isTimeUp compare against the
        // latest state and do not dispatch the same one twice.
        missionType = missionState;
        switch (missionState) {
          case 0:
            missionCountContainer.setVisibility(View.INVISIBLE);
            break;
          case 1:
            missionCountContainer
                .setBackground(getResources().getDrawable(R.drawable.bg_count_black));
            if (!isMissionHidden) {
              missionCountContainer.setVisibility(View.VISIBLE);
            }
            break;
          case 2:
            missionCountContainer.setVisibility(View.VISIBLE);
            missionCountContainer.setBackground(getResources().getDrawable(R.drawable.bg_count_red));
            break;
          case 3:
            missionCountContainer.setVisibility(View.INVISIBLE);
            showMissionFailDialog();
            pixel2dViewModel.stopTimer();
            break;
          case 4:
            missionCountContainer.setVisibility(View.INVISIBLE);
            pixel2dViewModel.stopTimer();
            break;
          case 5:
            missionCountContainer.setVisibility(View.INVISIBLE);
            pixel2dViewModel.stopTimer();
            break;
          default:
            break;
        }
      }
    };
  }

  @Override protected PanelTransition createZoomController() {
    return new SinglePanelTransition();
  }

  @Override protected AnimatorListenerAdapter createAnimatorListener() {
    return animatorListener;
  }

  /**
   * One instance serves every createAnimatorListener call, so all zoom animations share its effect
   * on hasZoomedOut, isAnimating, pendingZoomFinish and isReplayMode.
   */
  private AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
    @Override public void onAnimationCancel(Animator animation) {
      super.onAnimationCancel(animation);
      // A cancel only clears isAnimating here; Android's Animator follows a cancel with
      // onAnimationEnd, which then does the rest.
      isAnimating = false;
    }

    // hasZoomedOut is set even when exiting. Otherwise the scale is reset, and then either a
    // pending zoom finish resolves to state 0, or replay mode starts with state 2 and touch
    // disabled.
    @Override public void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      hasZoomedOut = true;
      isAnimating = false;
      if (isDrawing) {
        return;
      }
      mPixelZoomPanLayout.setScale(0);
      if (pendingZoomFinish) {
        onRenderStateChanged(0);
        pendingZoomFinish = false;
      } else {
        isReplayMode = true;
        onRenderStateChanged(2);
        mPixelZoomPanLayout.setTouchable(false);
      }
    }

    @Override public void onAnimationStart(Animator animation) {
      super.onAnimationStart(animation);
    }
  };

  public void setupListeners() {
    // Without any connection the error is reported once the view has been created.
    if (!PicassoApplication.isNetworkConnected() && !PicassoApplication.isWifiConnected()) {
      networkErrorPending = true;
      return;
    }
    // Reached only with a connection. With isInteractive false, onResumeContent returns at once.
    isInteractive = false;
  }

  /**
   * Acts only on the flag from setupListeners. The host must be a PixelActivity for the cast; its
   * loading dialog is hidden before the error message is shown and the activity finished.
   */
  private void checkNetworkError() {
    if (!networkErrorPending) {
      return;
    }
    PixelActivity activity = (PixelActivity) getActivity();
    activity.hideLoadingDialog();
    pixel2dViewModel.showErrorMessage(getResources().getString(R.string.gif_network_connect_error));
    finishActivity();
  }

  /**
   * onSaveTick reports the current draw streak only while it is positive. onSaveComplete passes
   * the miss count, the color adder's total, elapsed milliseconds, whether itemId contains
   * "import", the id and -1, so itemId must be non-null there.
   */
  @Override protected InteractionListener createInteractionListener() {
    return new InteractionListener() {
      @Override public void onSaveTick() {
        if (drawCount > 0) {
          achievementCollector.updateOneTouchCount(drawCount);
        }
      }

      @Override public void onSaveComplete() {
        achievementCollector.onItemCompleted(
            pixel2dViewModel.getMissCount(),
            mPixelZoomPanLayout.getColorAdder().getTotalCount(),
            pixel2dViewModel.getPixelElapse().getElapsedMillis(),
            itemId.contains("import"),
            itemId,
            -1
        );
      }
    };
  }

  /**
   * baseOffset is elapsed milliseconds and missionTimeLimit is seconds. With a 60 second limit:
   * offset 30000 leaves 30000 ms, state 1; offset 50500 leaves 9500 ms, under 11000, state 2;
   * offset 61000 leaves -1000 ms and isTimeUp ends the mission.
   */
  @Override protected void onRenderDelay(long baseOffset) {
    if (!bindPixelData()) {
      return;
    }
    // The 1000L multiplier keeps the product in long arithmetic.
    long remainTime = missionTimeLimit * 1000L - baseOffset;
    if (isTimeUp(remainTime)) {
      return;
    }
    // Less than 11 seconds left: warning state, otherwise normal state.
    if (remainTime < 11000) {
      if (missionType != 2) {
        scrollListener.onScroll(2);
      }
    } else {
      if (missionType != 1) {
        scrollListener.onScroll(1);
      }
    }
    missionCountTextView.setText(TimeFormatter.formatMinSec(remainTime));
  }

  /**
   * False in states 0 and 5, which skips the countdown update; states 3 and 4 pass this check.
   */
  private boolean bindPixelData() {
    return missionType != 0
        && missionType != 5;
  }

  /**
   * On a negative remainder the timer stops, state 1 ends as 4, and other states except 3 and 4
   * end as 3 with the fail dialog. Zero still counts as time left.
   */
  private boolean isTimeUp(long remainTime) {
    if (remainTime < 0) {
      pixel2dViewModel.stopTimer();
      if (missionType == 1) {
        scrollListener.onScroll(4);
      } else if (missionType != 3
          && missionType != 4) {
        scrollListener.onScroll(3);
      }
      return true;
    }
    return false;
  }

  @Override protected void onColorSelected(IntValueHolder holder) {
  }

  /**
   * Hides the pixel counter, loads the images if the original bitmap is missing, and posts full
   * progress, the stats and the pixel data to replayViewModel with pixelData visible and no
   * slide-in. It then adds a new PixelReplayFragment, so the host must be a PixelActivity.
   */
  @Override public void onReplayState() {
    loadOriginBitmap();

    if (pixelData.getOriginBitmap() == null) {
      pixelData.loadImages(itemId, 0);
    }
    replayViewModel.postProgressInfo(itemId, displayScale, 100);
    replayViewModel.postDrawingResult(mPixelZoomPanLayout.getColorAdder().getTotalCount(), pixel2dViewModel.getMissCount(),
        pixel2dViewModel.getPixelElapse().getElapsedMillis());
    replayViewModel.postPixelData(pixel2dViewModel.createDrawingItem(paintController), pixelData, false);

    pixelData.setVisible(true);
    replayViewModel.postSlideIn(false);

    popReplayFragments();

    PixelReplayFragment replayFragment = PixelReplayFragment.newInstance();
    PixelActivity activity = ((PixelActivity) this.getActivity());
    activity.setPermissionListener(replayFragment);

    // Added rather than replaced, so this fragment stays underneath, and the back stack entry lets
    // back navigation remove the replay screen.
    activity.getSupportFragmentManager()
        .beginTransaction()
        .add(R.id.fragmentContainer, replayFragment, PixelReplayFragment.TAG)
        .addToBackStack(PixelReplayFragment.TAG)
        .commit();
  }

  /**
   * Like onReplayState, but it also copies stats into drawingItem, keeps earlier replay fragments,
   * and sets the replay flags the other way round.
   */
  @Override public void onCompleteState() {
    loadOriginBitmap();

    if (pixelData.getOriginBitmap() == null) {
      pixelData.loadImages(itemId, 0);
    }

    drawingItem.setNumOfPixels(mPixelZoomPanLayout.getColorAdder().getTotalCount());
    drawingItem.setElapseTime(pixel2dViewModel.getPixelElapse().getElapsedMillis());
    drawingItem.setMissCount(pixel2dViewModel.getMissCount());

    replayViewModel.postProgressInfo(itemId, displayScale, 100);
    replayViewModel.postDrawingResult(mPixelZoomPanLayout.getColorAdder().getTotalCount(), pixel2dViewModel.getMissCount(),
          pixel2dViewModel.getPixelElapse().getElapsedMillis());
    pixelData.setVisible(false);
    replayViewModel.postPixelData(pixel2dViewModel.createDrawingItem(paintController), pixelData, false);
    replayViewModel.postSlideIn(true);

    PixelReplayFragment replayFragment = PixelReplayFragment.newInstance();
    ((PixelActivity) getActivity()).setPermissionListener(replayFragment);

    getActivity().getSupportFragmentManager()
        .beginTransaction()
        .add(R.id.fragmentContainer, replayFragment, PixelReplayFragment.TAG)
        .addToBackStack(PixelReplayFragment.TAG)
        .commit();
  }

  @Override protected TapListener createTapListener() {
    return new TapListener() {
      // A tap down counts a pixel: optional 50 ms vibration, elapsed time started, the session
      // held for 1500 ms, and the counter refreshed. While drawing with an idle tool, drawCount
      // grows by one per tap, and the points of taps 10, 20, 30 and so on are cached in
      // overlayCache.
      @Override public void onTapDown(int x, int y) {
        if (vibrateOnTouch) {
          vibrator.vibrate(50);
        }
        if (isMissionHidden) {
          toggleMissionCount();
        }
        pixel2dViewModel.startElapse();
        if (isDrawing) {
          if (toolView.isIdle()) {
            drawCount++;
            if (drawCount != 0 && drawCount % 10 == 0) {
              overlayCache.addColorPoint(drawCount, new Point(x, y));
            }
          }
        }
        pixel2dViewModel.pixelSession.hold(1500L);
        hasDrawn = true;
        achievementCollector.incrementPixelCount();
        renderStateListener.onRenderPause();
        setPixelCount(paintController.getCompletedCount());
      }

      // A tap up counts as a miss: optional 100 ms vibration, the miss count raised, the draw
      // streak reset to 0 and the wrong-pixel sound played. With missionKind 2 a miss ends the
      // mission as state 3 unless it already ended as 3 or 4.
      @Override public void onTapUp() {
        if (vibrateOnUp) {
          vibrator.vibrate(100);
        }
        if (isMissionHidden) {
          toggleMissionCount();
        }
        pixel2dViewModel.increaseMissCount();
        pixel2dViewModel.startElapse();
        drawCount = 0;
        if (missionKind == 2
            && missionType != 3
            && missionType != 4) {
          scrollListener.onScroll(3);
        }
        hasDrawn = true;

        if (isReplayMode) {
          isReplayMode = false;
        }
        renderStateListener.onRenderPause();
        PicassoApplication.getInstance().playWrongPixelSound();
      }
    };
  }

  /**
   * Shows completed over total, so 37 completed of 120 gives "37/120"; it needs the bound counter
   * view and a non-null paintController.
   */
  protected void setPixelCount(final int pixelCount) {
    tv_pixels.setText(pixelCount + "/" + paintController.getTotalCount());
  }

  protected void loadOriginBitmap() {
    layout_pixels.setVisibility(View.GONE);
  }

  protected void initTouchListeners() {
    layout_pixels.setVisibility(View.VISIBLE);
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_pixel;
  }

  @Override protected void setupToolbar() {

  }

  @Override protected void onRenderStart() {

  }

  @Override protected void onPauseContent() {

  }

  @Override protected void releaseResources() {

  }

  @Override protected int getRenderMode() {
    return 0;
  }
}
