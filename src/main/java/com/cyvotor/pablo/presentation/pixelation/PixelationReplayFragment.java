/*
 * Replays a saved pixel drawing, lets the user switch among four replay styles, and records the
 * replay to a video that is saved to the gallery or handed to a share target. Data arrives through
 * ReplayViewModel LiveData registered in observeViewModel. onPixelDataLoaded then starts the
 * preview on replayView, seeds the DrawingItemFactory and builds the PixelSequenceTask that every
 * save or share records with. Tab clicks run selectTab, whose export result replaces drawingItem
 * and restarts the replay. Save and share buttons go through startSave, the storage-permission
 * check and one of four PlaybackListeners, which share the recording flag, outputPath and the
 * dialogs. Every Rx subscription is collected in disposables, which onDestroyView disposes before
 * the views are unbound.
 */
package com.cyvotor.pablo.presentation.pixelation;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvotor.pablo.PixelProgressDialog;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.PermissionCallback;
import com.cyvotor.pablo.common.PermissionHelper;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.component.share.ShareManager;
import com.cyvotor.pablo.component.share.ShareTargets;
import com.cyvotor.pablo.component.view.PixelReplayView;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.drawing.DrawResult;
import com.cyvotor.pablo.drawing.DrawingItemFactory;
import com.cyvotor.pablo.db.model.PixelDrawingItemRealmModel;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.cyvotor.pablo.model.PixelDrawingItem;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.pixel2d.renderer.PixelFrameRenderer;
import com.cyvotor.pablo.pixel2d.export.video.PixelSequenceTask;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;
import com.cyvotor.pablo.presentation.recommend.DrawingResultInfo;
import com.cyvotor.pablo.presentation.replay.ReplayViewModel;
import com.cyvotor.pablo.util.BackgroundExecutor;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.FileUtils;
import com.cyvotor.pablo.util.ImageUtils;
import com.cyvotor.pablo.view.FontTextView;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.BooleanUtils;
import org.json.JSONObject;

/**
 * Storage permission results reach this fragment through PixelActivity.PermissionResultListener,
 * and onRequestPermissionsResult resumes a save that deferSave parked.
 */
public class PixelationReplayFragment extends UnbindableFragment implements PixelActivity.PermissionResultListener {

    public static final String TAG = "PixelationReplayFragment";

    public static String fragmentTag = "pixelationReplayFragment";

    @BindView(R.id.originalLayout) LinearLayout originalLayout;
    @BindView(R.id.tv_original) FontTextView tv_original;
    @BindView(R.id.heartLayout) LinearLayout heartLayout;
    @BindView(R.id.tv_heart) FontTextView tv_heart;
    @BindView(R.id.twirlLayout) LinearLayout twirlLayout;
    @BindView(R.id.tv_twirl) FontTextView tv_twirl;
    @BindView(R.id.starLayout) LinearLayout starLayout;
    @BindView(R.id.tv_star) FontTextView tv_star;
    @BindView(R.id.shareLayout) ConstraintLayout shareLayout;
    @BindView(R.id.btn_save) ImageButton saveBtn;
    @BindView(R.id.btn_instagram) ImageButton instagramBtn;
    @BindView(R.id.btn_faceBook) ImageButton faceBookBtn;
    @BindView(R.id.btn_more) ImageButton moreBtn;
    @BindView(R.id.playBtn) ImageView playBtn;
    @BindView(R.id.toastTextView) TextView toastTextView;
    @BindView(R.id.toast_area) RelativeLayout toastArea;
    @BindView(R.id.try_toast_area) RelativeLayout try_toast_area;
    @BindView(R.id.baseLayout) ConstraintLayout baseLayout;
    @BindView(R.id.dimmLayout) LinearLayout dimmLayout;
    @BindView(R.id.colorBottomController) ConstraintLayout colorBottomController;
    @BindView(R.id.pixel_desc) TextView pixel_desc;
    @BindView(R.id.duration_desc) TextView duration_desc;
    @BindView(R.id.error_desc) TextView error_desc;
    @BindView(R.id.playBtnTouchArea) FrameLayout playBtnTouchArea;
    @BindView(R.id.replayView) PixelReplayView replayView;
    @BindView(R.id.replayLayout) ConstraintLayout replayLayout;
    @BindView(R.id.hashTagPabloTextView) TextView hashTagPabloTextView;
    @BindView(R.id.tv_cancel) TextView tv_cancel;

    /**
     * These four animations are loaded on the first call to showToast or showTryToast and reused
     * afterwards, so their listeners are attached only once.
     */
    private Animation toastFadeIn;
    private Animation toastFadeOut;
    private Animation tryToastFadeIn;
    private Animation tryToastFadeOut;

    /**
     * Created on the first showReplayView call and reused after that, so each later call posts the
     * same instance again.
     */
    private Runnable showReplayRunnable;

    /**
     * Starts as an empty item so onPixelDataLoaded can read getItemModels before the view model
     * delivers one. setDrawingItem replaces it, and so does each successful tab export in
     * onDrawingResult. saveToPath records whatever it holds at that moment.
     */
    private PixelDrawingItem drawingItem = new PixelDrawingItem();
    /**
     * Reloaded from files in onCreate after recreation, and replaced by onPixelDataLoaded.
     * selectTab and showReplayView read it, and the latter reads its color count.
     */
    private PixelImage pixelData;
    private String itemId;
    /**
     * Set true on the main thread when a listener's onStarted sees no recording in progress, and
     * cleared when recording finishes or is cancelled. startSave returns early while it is true.
     */
    private boolean recording = false;
    /**
     * Defaults to 1.0 until the view model or saved state supplies a value. It is passed to
     * replayView and PixelSequenceTask.
     */
    private float displayScale = 1.0f;
    private PixelSequenceTask pixelTask;
    private AlertDialog.Builder alertBuilder;
    private AlertDialog alertDialog;
    /**
     * A save that is waiting for storage permission. deferSave sets this pair, and
     * onRequestPermissionsResult consumes and clears it once access is granted.
     */
    private String pendingPath;
    private PixelFrameRenderer.PlaybackListener pendingListener;
    /**
     * Tab index in the range 0–3. selectTab sets it before the export finishes, and onDrawingError
     * may roll it back.
     */
    private int selectedIndex = 0;
    private PixelProgressDialog savingDialog;
    private PixelProgressDialog progressDialog;
    /**
     * Comes from the view model and is saved in instance state. It is reported with each
     * successful share through saveItemFrom.
     */
    private int completeness;

    /**
     * Holds every Rx subscription in this class. After onDestroyView disposes it, RxJava disposes
     * anything added later straight away, so late listener callbacks cannot touch unbound views.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Target video file. A new path is made in onViewCreated, on every tab change, and in
     * saveVideo when a file already exists at the old one. The listeners and share methods read
     * the field at the moment they run.
     */
    private String outputPath;
    /**
     * onPixelDataLoaded gives it its source, and selectTab asks it for the drawing of each style.
     */
    private DrawingItemFactory exporter = new DrawingItemFactory();

    /**
     * Nothing in this class assigns it. It has to be set before onActivityCreated calls
     * observeViewModel, and before any click that uses the view model.
     */
    public ReplayViewModel viewModel;

    public static PixelationReplayFragment newInstance() {
        return new PixelationReplayFragment();
    }

    /**
     * The values go into a nested "editor_data" bundle, which onCreate reads back to rebuild
     * itemId, displayScale, completeness and pixelData.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle bundle = new Bundle();
        bundle.putString("itemId", itemId);
        bundle.putFloat("displayScale", displayScale);
        bundle.putInt("completeness", completeness);
        if (pixelData != null) {
            bundle.putBoolean("gif", pixelData.isHasFrames());
        }
        outState.putBundle("editor_data", bundle);
    }

    /**
     * After recreation the LiveData may not redeliver before the views need data, so pixelData is
     * reloaded here from the files of the saved itemId.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle("editor_data");
            itemId = bundle.getString("itemId");
            displayScale = bundle.getFloat("displayScale");
            completeness = bundle.getInt("completeness");

            pixelData = new PixelImage();
            // When the images for itemId cannot be loaded there is nothing to replay, so the host
            // activity is finished and creation stops.
            if (! pixelData.loadImages(itemId, 0)) {
                getActivity().finish();
                return;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pixelation_replay, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Buttons are wired before any observer runs. The first outputPath is created here so a save
     * is possible before any tab is changed.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupButtons();

        outputPath = ImageUtils.createVideoFile().getAbsolutePath().toString();
    }

    /**
     * Observers are attached only here, after onCreateView has bound the views, because every
     * handler touches bound views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        observeViewModel();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * All observers are tied to this fragment's lifecycle. onPixelDataLoaded uses itemId,
     * displayScale, drawingItem and gifDurations, so those values need to arrive before pixelData.
     */
    private void observeViewModel() {
        viewModel.itemId.observe(this, this::setItemIdAndLoad);
        viewModel.completeness.observe(this, this::setCompleteness);
        viewModel.displayScale.observe(this, this::setDisplayScale);
        viewModel.drawingResult.observe(this, this::showRecommendInfo);
        viewModel.pixelDrawingItem.observe(this, this::setDrawingItem);
        viewModel.pixelData.observe(this, this::onPixelDataLoaded);
        viewModel.slideIn.observe(this, this::showReplayView);
        viewModel.getEvents().observe(this,this::handleBackRequest);

    }

    /**
     * Parses the frame-duration file of the new item right away, so gifDurations is ready when
     * onPixelDataLoaded builds pixelTask.
     */
    private void setItemIdAndLoad(String text) {
        setItemId(text);
        loadGifDurations(text);
    }

    /**
     * A back event first closes the share sheet if it is showing. Only when the sheet is already
     * hidden does it finish the activity.
     */
    private void handleBackRequest(Unit unit) {
        if (baseLayout.getVisibility() == View.VISIBLE) {
            hideBaseLayout();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Without the slide the replay starts after 100 ms. With it the delay is 600 ms, so playback
     * begins after the 500 ms slide has ended.
     */
    private void showReplayView(Boolean showPreview) {
        int delay = 100;

        if (showPreview) {
            delay = 600;

            int screenWidth = DisplayUtils.getRealScreenSize().x;
            int screenHeight = DisplayUtils.getRealScreenSize().y;

            // leave room for the top bar and the bottom controller, whose height depends on the palette size
            float startY = screenHeight - DisplayUtils.dipToPx(52.0f) - DisplayUtils.dipToPx(pixelData.getColorCount() >= 14 ? 129.0f : 82.0f);
            // Example: screen 1080×2000 px at 3× density with 10 colors. (2000 − 156 − 246) / 2 =
            // 799, minus 1080 / 2 = 259, so the layout starts 259 px down and slides to 9 px. That
            // is the top a screen-wide square would have if it were centered in the space left
            // over.
            startY /= 2.0f;
            startY -= (screenWidth / 2.0f);

            float endY = DisplayUtils.dipToPx(3.0f);

            replayLayout.setTranslationY(startY);
            replayLayout.animate().translationY(endY).withLayer().setDuration(500);
         }

        if (showReplayRunnable == null) {
            showReplayRunnable = new Runnable() {
                @Override
                public void run() {
                    // The runnable runs after a delay, by which time the view may already have
                    // been unbound.
                    if (replayView != null) {
                        replayView.start();
                    }
                }
            };
        }
        replayView.postDelayed(showReplayRunnable, delay);
    }

    private void setCompleteness(int i) {
        completeness = i;
    }

    /**
     * Completes a partial image: it loads the grayscale images when they are missing, and the
     * frames when the image has them. Only then is the instance stored. replayView and pixelTask
     * each get their own PixelImage built from it.
     */
    private void onPixelDataLoaded(PixelImage pixelData) {
        if (pixelData.getGrayscaleBitmap() == null) {
            pixelData.loadMissingImages(itemId, 0);
        }

        if (pixelData.isHasFrames()) {
            pixelData.loadFrames(itemId);
        }

        this.pixelData = pixelData;

        replayView.startPreview(drawingItem, new PixelImage(this.pixelData), saveListener, displayScale, true, itemId);

        // The exporter gets a fresh PixelDrawingItem with a new list holding the same model
        // objects. Replacing drawingItem later, in onDrawingResult, therefore leaves the
        // exporter's source unchanged. When getItemModels is null, the models stay unset.
        PixelDrawingItem item = new PixelDrawingItem();
        List<PixelDrawingItemRealmModel> itemModels = new ArrayList<>();
        if (drawingItem.getItemModels() != null) {
            itemModels.addAll(drawingItem.getItemModels());
            item.setItemModels(itemModels);
        }
        item.setElapseTime(drawingItem.getElapseTime());

        exporter.setSource(item, this.pixelData);

        // This is the only place pixelTask is created. Until pixel data has loaded, saveToPath
        // returns without recording, and cancelRecording must not run.
        pixelTask = new PixelSequenceTask(new PixelImage(this.pixelData), item, displayScale, 100, true, gifDurations);

        showReplayView(true);
    }

    private void setDrawingItem(PixelDrawingItem item) {
        this.drawingItem = item;
    }

    private void showRecommendInfo(DrawingResultInfo info) {
        duration_desc.setText(info.getDurationText());
        pixel_desc.setText(info.getPixelCountText());
        error_desc.setText(info.getMissSummary());
    }

    private void setItemId(String itemId) {
        this.itemId = itemId;
    }

    private void loadGifDurations(String itemId) {
        gifDurations = parseGifDurations(itemId);
    }

    private void setDisplayScale(float displayScale) {
        this.displayScale = displayScale;
    }

    /**
     * The shareTargets field initializer has already run by now, so the region branch replaces the
     * default targets. instagramBtn then stands for shareTargets[0] and faceBookBtn for
     * shareTargets[1], and only the icons and backgrounds change.
     */
    private void setupButtons() {
        if (DeviceInfo.isChineseRegion()) {
            shareTargets = new ShareTargets.SharePlatform[] { ShareTargets.SharePlatform.WECHAT, ShareTargets.SharePlatform.WEIBO };
            Drawable weiboIcon = getResources().getDrawable(R.drawable.icon_save_weibo);
            Drawable wechatIcon = getResources().getDrawable(R.drawable.icon_save_wechat);
            instagramBtn.setImageDrawable(wechatIcon);
            instagramBtn.setBackground(getResources().getDrawable(R.drawable.round_btn_wechat));
            faceBookBtn.setImageDrawable(weiboIcon);
            faceBookBtn.setBackground(getResources().getDrawable(R.drawable.round_btn_weibo));
        }

        // Hidden until showToast makes it visible in the fade-in's onAnimationStart.
        toastArea.setVisibility(View.INVISIBLE);

        // Each of the four share-sheet buttons uses the same pattern. Press dims the button to
        // 0.5, moving outside its measured bounds restores full alpha, and release restores it and
        // runs the action. Returning true keeps the rest of the gesture coming to this listener.
        saveBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction() & event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        saveBtn.setAlpha(0.5f);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        saveBtn.setAlpha(1.0f);
                        saveVideo();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (event.getX() < 0 ||
                                event.getY() < 0 || event.getX() > view.getMeasuredWidth() || event.getY() > view.getMeasuredHeight()) {
                            saveBtn.setAlpha(1.0f);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        saveBtn.setAlpha(1.0f);
                        break;
                    }
                    default: {

                    }
                }
                return true;
            }
        });

        instagramBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction() & event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        instagramBtn.setAlpha(0.5f);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        instagramBtn.setAlpha(1.0f);
                        shareToInstagram();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (event.getX() < 0 ||
                                event.getY() < 0 || event.getX() > view.getMeasuredWidth() || event.getY() > view.getMeasuredHeight()) {
                            instagramBtn.setAlpha(1.0f);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        instagramBtn.setAlpha(1.0f);
                        break;
                    }
                    default: {

                    }
                }
                return true;
            }
        });

        faceBookBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction() & event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        faceBookBtn.setAlpha(0.5f);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        faceBookBtn.setAlpha(1.0f);
                        shareToFacebook();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (event.getX() < 0 ||
                                event.getY() < 0 || event.getX() > view.getMeasuredWidth() || event.getY() > view.getMeasuredHeight()) {
                            faceBookBtn.setAlpha(1.0f);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        faceBookBtn.setAlpha(1.0f);
                        break;
                    }
                    default: {

                    }
                }
                return true;
            }
        });

        moreBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction() & event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        moreBtn.setAlpha(0.5f);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        moreBtn.setAlpha(1.0f);
                        shareViaChooser();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (event.getX() < 0 ||
                                event.getY() < 0 || event.getX() > view.getMeasuredWidth() || event.getY() > view.getMeasuredHeight()) {
                            moreBtn.setAlpha(1.0f);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        moreBtn.setAlpha(1.0f);
                        break;
                    }
                    default: {

                    }
                }
                return true;
            }
        });


        // A release on the touch area acts only after the preview has finished. At that point
        // saveListener's "preview" case has turned the drawer off, so this hides playBtn
        // (setPlayButtonVisible(true) sets it INVISIBLE) and turns drawing on replayView back on.
        playBtnTouchArea.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        if (!replayView.getPixelSequenceDrawerDrawable()) {
                            setPlayButtonVisible(true);
                            replayView.setPixelSequenceDrawerDrawable(true);

                        }
                        break;
                }
                return true;
            }
        });

        // Copies the hashtag string through the view model and confirms it with the in-page toast.
        hashTagPabloTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.copyToClipboard(getContext(), getResources().getString(R.string.hashtag_app));
                showToast(getResources().getString(R.string.hashtag_copied).toString());
            }
        });

        // Highlights and bolds tab 0 to match the initial selectedIndex, without running an
        // export.
        updateTabSelection(0);
        updateTabFonts(0);
    }

    @OnClick(R.id.tv_cancel)
    public void onClickCancel() {
        hideBaseLayout();
    }

    /**
     * Runs on every resume. The try toast appears whenever the view model reports it not shown,
     * and the pref is written each time it shows.
     */
    private void showTryToastIfNeeded() {
        if (viewModel.isTryToastNotShown()) {
            showTryToast();
            CommonPrefs.getPrefs().setTryToast(1);
        }
    }

    /**
     * The dim layer fades from 0 to 1 over 200 ms while the sheet slides up from the bottom.
     */
    private void showBaseLayout() {
        dimmLayout.setAlpha(0f);
        dimmLayout.setVisibility(View.VISIBLE);
        dimmLayout.animate().alpha(1f).setDuration(200).start();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_bottom_200);
        baseLayout.setVisibility(View.VISIBLE);
        baseLayout.startAnimation(animation);
    }

    /**
     * Two animations run side by side. The dim fade is wrapped in a Completable so hideDim runs
     * only when the fade ends, and the sheet becomes INVISIBLE in its own slide-out
     * onAnimationEnd. Keeping the subscription in disposables stops hideDim once the view is
     * destroyed.
     */
    private void hideBaseLayout() {
        disposables.add(
                io.reactivex.Completable.create((CompletableOnSubscribe) this::fadeDimOut)
                .subscribe(this::hideDim)
        );

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_to_bottom_200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
            }

            @Override public void onAnimationEnd(Animation animation) {
                baseLayout.setVisibility(View.INVISIBLE);
            }

            @Override public void onAnimationRepeat(Animation animation) {
            }
        });

        baseLayout.startAnimation(animation);
    }

    /**
     * The emitter is completed from the animator's end action, so subscribers see completion only
     * when the fade to 0 has finished.
     */
    private void fadeDimOut(CompletableEmitter em) {
        dimmLayout.animate().alpha(0f).setDuration(200).withEndAction(em::onComplete);
    }

    private void hideDim() {
        dimmLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        showTryToastIfNeeded();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Teardown order matters. Dialogs and the alert close first, then the recording task and the
     * replay stop. Rx subscriptions are disposed before the unbind, so no callback can reach a
     * view that is already gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.cancel();
            }
        }

        dismissDialogs();

        if ( (pixelTask != null) && pixelTask.isRunning()) {
            pixelTask.cancel();
        }

        if ( (replayView != null) && replayView.isRunning()) {
            replayView.stop();
        }

        disposables.dispose();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * All four tab handlers follow one pattern. A tap on the current tab does nothing. Otherwise
     * the tab is highlighted first, then selectTab starts the export and sets selectedIndex, and
     * finally the label is bolded.
     */
    @OnClick(R.id.originalLayout)
    public void onClickOriginal() {
        if (isCurrentTab(0)) return;
        updateTabSelection(0);
        selectTab(0);
        updateTabFonts(0);
    }

    @OnClick(R.id.heartLayout)
    public void onClickHeart() {
        if (isCurrentTab(1)) return;
        updateTabSelection(1);
        selectTab(1);
        updateTabFonts(1);
    }

    @OnClick(R.id.twirlLayout)
    public void onClickTwirl() {
        if (isCurrentTab(2)) return;
        updateTabSelection(2);
        selectTab(2);
        updateTabFonts(2);
    }

    @OnClick(R.id.starLayout)
    public void onClickStar() {
        if (isCurrentTab(3)) return;
        updateTabSelection(3);
        selectTab(3);
        updateTabFonts(3);
    }

    /**
     * A tap on the dim backdrop closes the sheet, but only while the sheet is visible.
     */
    @OnClick(R.id.dimmLayout)
    public void onClickDimm() {
        if (baseLayout.getVisibility() == View.VISIBLE) {
            hideBaseLayout();
        }
    }

    /**
     * Every label is reset to the regular typeface first, so exactly one is bold for positions
     * 0–3. Any other value leaves all four regular.
     */
    private void updateTabFonts(int position) {
        tv_heart.setTypeface(Typeface.DEFAULT);
        tv_original.setTypeface(Typeface.DEFAULT);
        tv_star.setTypeface(Typeface.DEFAULT);
        tv_twirl.setTypeface(Typeface.DEFAULT);

        if (position == 3) {
            tv_star.setTypeface(Typeface.DEFAULT_BOLD);
        } else if (position == 0) {
            tv_original.setTypeface(Typeface.DEFAULT_BOLD);
        } else if (position == 1) {
            tv_heart.setTypeface(Typeface.DEFAULT_BOLD);
        } else if (position == 2) {
            tv_twirl.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    private boolean isCurrentTab(int position) {
        return position == selectedIndex;
    }

    /**
     * The drawingMonitor pipeline lets only true through. distinctUntilChanged drops repeats, and
     * switchMap starts a one-second timer that shows the progress dialog. Example: a tab 3 export
     * taking 2.5 s shows the dialog at 1 s, and its end at 2.5 s disposes the subscription, so
     * doOnDispose dismisses the dialog. An export taking 0.4 s disposes the timer before it fires.
     */
    private void selectTab(int index) {
        // signals a slow tab; after a second without result the progress dialog is shown
        io.reactivex.subjects.PublishSubject<Boolean> drawingMonitor = io.reactivex.subjects.PublishSubject.create();
        io.reactivex.disposables.Disposable subscription = drawingMonitor
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .doOnDispose(this::postDismissDialogs)
                .filter((io.reactivex.functions.Predicate<Boolean>) BooleanUtils::isTrue)
                .switchMap(this::delayedTimer)
                .subscribe(io.reactivex.internal.functions.Functions.emptyConsumer());
        // Ends with the view too, since an export disposed there never reaches doOnEvent.
        disposables.add(subscription);

        // previousIndex is kept so onDrawingError can roll back. selectedIndex is updated at once,
        // so a second tap on the same tab is ignored while the export runs.
        int previousIndex = selectedIndex;
        selectedIndex = index;

        // Each style gets its own output file path for the next save or share.
        outputPath = ImageUtils.createVideoFile().getAbsolutePath().toString();

        // doOnEvent sits before observeOn, so the monitor and its timer are torn down as soon as
        // the export emits a result or an error, on the export's own thread. onDrawingResult and
        // onDrawingError then run on the main thread.
        disposables.add(
                exporter
                        .createDrawing(index, itemId, pixelData)
                        .doOnSubscribe((io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>) disposable -> onDrawingStarted(index, drawingMonitor, disposable))
                        .doOnEvent((result, throwable) -> handleExportError(subscription, result, throwable))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::onDrawingResult, throwable -> onDrawingError(index, previousIndex, throwable))
        );
    }

    /**
     * Runs when the monitor subscription is disposed, whether after an export event or through the
     * composite, and hands the dismissal to BackgroundExecutor.
     */
    private void postDismissDialogs() {
        BackgroundExecutor.execute(this::dismissDialogsQuietly);
    }

    private void dismissDialogsQuietly() {
        dismissDialogs();
    }

    /**
     * Observable.timer emits on RxJava's computation scheduler, so this callback does not run on
     * the main thread. It hands the dialog work to BackgroundExecutor.
     */
    private void onTimerTick(Long l) {
        BackgroundExecutor.execute(this::showProgressOnTimer);
    }

    /**
     * A single 1000 ms delay per true value. switchMap disposes a pending timer if another value
     * arrives.
     */
    private io.reactivex.ObservableSource delayedTimer(Boolean b) {
        return io.reactivex.Observable.timer(1000L, TimeUnit.MILLISECONDS).doOnNext(this::onTimerTick);
    }

    private void showProgressOnTimer() {
        showProgressDialog();
    }

    /**
     * Only tab index 3 feeds the monitor. For the other tabs the timer never starts and the
     * progress dialog is not shown.
     */
    private static void onDrawingStarted(int index, io.reactivex.subjects.PublishSubject<Boolean> drawingMonitor, io.reactivex.disposables.Disposable s) {
        if (index == 3) {
            com.annimon.stream.Optional.ofNullable(drawingMonitor)
                    .ifPresent(PixelationReplayFragment::notifyComplete);
        }
    }

    /**
     * Emits true, which starts the one-second timer in selectTab's monitor pipeline.
     */
    private static void notifyComplete(io.reactivex.subjects.PublishSubject<Boolean> drawingMonitor) {
        drawingMonitor.onNext(true);
    }

    private static void disposeSubscription(io.reactivex.disposables.Disposable subscription) {
        subscription.dispose();
    }

    /**
     * Called through doOnEvent for both success and failure. Either way it disposes the monitor
     * subscription, which cancels a pending timer and triggers postDismissDialogs.
     */
    private static void handleExportError(io.reactivex.disposables.Disposable subscription, DrawResult s, Throwable throwable) {
        com.annimon.stream.Optional.ofNullable(subscription)
                .ifPresent(PixelationReplayFragment::disposeSubscription);
    }

    /**
     * Export errors end here after onDrawingError has restored the tab, with no change to the
     * replay view or outputPath.
     */
    private static void ignoreError(Throwable throwable) {
    }

    /**
     * Rolls back only when no newer tab was chosen. Example: from tab 0 the user taps 1 and then 2
     * before tab 1's export fails. selectedIndex is then 2, not 1, so tab 2 stays selected.
     */
    private void onDrawingError(int index, int previousIndex, Throwable throwable) {
        if (selectedIndex == index) {
            selectedIndex = previousIndex;
            updateTabSelection(previousIndex);
            updateTabFonts(previousIndex);
        }
        ignoreError(throwable);
    }

    /**
     * The exported item becomes drawingItem, so later saves record this style through saveToPath.
     * The replay slides in again and reloads frames from the new item models.
     */
    private void onDrawingResult(DrawResult result) {
        drawingItem = result.item;
        showReplayView(true);
        replayView.setPixelSequenceDrawerDrawable(true);
        replayView.loadFrames(drawingItem.getItemModels());
    }

    /**
     * Uses the same position mapping as updateTabFonts. Only the selected state changes, and the
     * layouts' own drawables show it.
     */
    private void updateTabSelection(int position) {
        originalLayout.setSelected(false);
        heartLayout.setSelected(false);
        twirlLayout.setSelected(false);
        starLayout.setSelected(false);

        if (position == 3) {
            starLayout.setSelected(true);
        } else if (position == 0) {
            originalLayout.setSelected(true);
        } else if (position == 1) {
            heartLayout.setSelected(true);
        } else if (position == 2) {
            twirlLayout.setSelected(true);
        }
    }

    @OnClick(R.id.shareLayout)
    public void onClickShare() {
        showBaseLayout();
    }


    /**
     * The item is saved through the view model first. An existing file at outputPath gets a new
     * path so an earlier recording is not overwritten. saveListener then puts the result in the
     * gallery.
     */
    public void saveVideo() {
        viewModel.saveItem(itemId);

        if (FileUtils.fileExists(outputPath)) {
            outputPath = ImageUtils.createVideoFile().getAbsolutePath().toString();
        }

        startSave(outputPath, saveListener);
    }

    /**
     * Index 0 drives instagramBtn and shareToInstagram, and index 1 drives faceBookBtn and
     * shareToFacebook. setupButtons may replace both entries.
     */
    private ShareTargets.SharePlatform[] shareTargets = { ShareTargets.SharePlatform.INSTAGRAM, ShareTargets.SharePlatform.FACEBOOK };

    /**
     * When a video already exists at outputPath it is shared at once and the sheet closes.
     * Otherwise a recording starts with moreListener, whose onFinished opens the chooser once
     * recording ends.
     */
    public void shareViaChooser() {
        String path = outputPath;

        if (FileUtils.fileExists(outputPath)) {
            path = outputPath;
        } else {
            if (!FileUtils.fileExists(path)) {
                startSave(outputPath, moreListener);
                return;
            }
        }

        shareFileToChooser(path);
        hideBaseLayout();
    }



    /**
     * A false result from ShareManager.share for shareTargets[1] leads to an install prompt and
     * nothing is recorded. The prompt uses the Weibo text when the target is WEIBO. Otherwise the
     * existing file is shared, or a recording with facebookListener shares it when done.
     */
    public void shareToFacebook() {
        if (! ShareManager.getInstance().share(shareTargets[1], outputPath, getActivity())) {
            int message = R.string.install_facebook_first;
            if (shareTargets[1].equals(ShareTargets.SharePlatform.WEIBO)) {
                message = R.string.install_weibo_first;
            }
            showAlert(getResources().getString(message));
            return;
        }

        String path = outputPath;

        if (FileUtils.fileExists(outputPath)) {
            path = outputPath;
        } else {
            if (!FileUtils.fileExists(path)) {
                startSave(outputPath, facebookListener);
                return;
            }
        }

        shareFileToFacebook(path);
        hideBaseLayout();
    }

    /**
     * Same flow as shareToFacebook for shareTargets[0]: the WECHAT target gets its own install
     * text, and instagramListener shares after recording.
     */
    public void shareToInstagram() {
        if (! ShareManager.getInstance().share(shareTargets[0], outputPath, getActivity())) {
            int message = R.string.install_instagram_first;
            if (shareTargets[0].equals(ShareTargets.SharePlatform.WECHAT)) {
                message = R.string.install_wechat_first;
            }
            showAlert(getResources().getString(message));
            return;
        }

        String path = outputPath;

        if (FileUtils.fileExists(outputPath)) {
            path = outputPath;
        } else {
            if (!FileUtils.fileExists(path)) {
                startSave(outputPath, instagramListener);
                return;
            }
        }

        shareFileToInstagram(path);
        hideBaseLayout();
    }

    /**
     * The callback only forwards to its superclass. The grant or denial is handled in
     * onRequestPermissionsResult under REQUEST_WRITE_EXTERNAL_STORAGE.
     */
    private void requestStoragePermission(String permission) {
        PermissionHelper.requestPermission(getActivity(), permission,
                REQUEST_WRITE_EXTERNAL_STORAGE, null, new PermissionCallback() {
                    @Override
                    public void onPermissionResult(Object tag, int result) {
                        super.onPermissionResult(tag, result);
                    }
                });
    }

    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 1;

    /**
     * On grant, a parked save is resumed. The target file and its parent directories are created
     * when missing, and an IOException is only printed. startSave then runs with the stored
     * listener, and the pending pair is cleared. On denial an alert asks for access, and the
     * pending save stays parked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE) {
            if (PermissionHelper.hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (pendingPath != null) {
                    File checkFile = new File(pendingPath);

                    if (!checkFile.exists()) {
                        try {
                            FileUtils.ensureParentDirs(checkFile);
                            checkFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    startSave(pendingPath, pendingListener);
                    pendingPath = null;
                    pendingListener = null;
                }

            } else {
                showAlert(getResources().getString(R.string.allow_photo_access));
            }
        }
    }

    /**
     * true hides playBtn. false shows it with a 100 ms fade from 0 and sets the play background
     * and icon.
     */
    private void setPlayButtonVisible(boolean visible) {
        if (visible) {
            playBtn.setVisibility(View.INVISIBLE);
        } else {
            playBtn.setAlpha(0f);
            playBtn.setVisibility(View.VISIBLE);
            playBtn.animate().alpha(1f).setDuration(100);
            playBtn.setBackgroundResource(R.drawable.round_btn_play);
            playBtn.setImageResource(R.drawable.icon_top_play);
        }
    }

    /**
     * Sequence: the fade-in makes the area visible at its start, and on its end hideToastRunnable
     * is posted 500 ms later. That starts the fade-out, which hides the area. Another call
     * replaces the text and restarts the fade-in.
     */
    public void showToast(String message) {
        toastTextView.setText(message);

        if (toastFadeIn == null) {
            toastFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_500);
            toastFadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (toastArea != null) {
                        toastArea.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (toastArea != null) {
                        toastArea.postDelayed(hideToastRunnable, 500);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            // fade-out
            toastFadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_500);
            toastFadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (toastArea != null) {
                        toastArea.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });


        }
        toastArea.startAnimation(toastFadeIn);
    }

    /**
     * Built with the fragment and reused for every toast. It null-checks toastArea because it runs
     * after a delay.
     */
    private Runnable hideToastRunnable = new Runnable() {
        @Override
        public void run() {
            if (toastArea != null) {
                toastArea.startAnimation(toastFadeOut);
            }
        }
    };

    //try toast

    public void showTryToast() {
        // Same sequence as showToast, but the try toast stays on screen for 2000 ms before
        // hideTryToastRunnable fades it out.
        if (tryToastFadeIn == null) {
            tryToastFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_500);
            tryToastFadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (try_toast_area != null) {
                        try_toast_area.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (try_toast_area != null) {
                        try_toast_area.postDelayed(hideTryToastRunnable, 2000);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            // fade-out
            tryToastFadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_500);
            tryToastFadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (try_toast_area != null) {
                        try_toast_area.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        try_toast_area.startAnimation(tryToastFadeIn);
    }

    private Runnable hideTryToastRunnable = new Runnable() {
        @Override
        public void run() {
            if (try_toast_area != null) {
                try_toast_area.startAnimation(tryToastFadeOut);
            }
        }
    };

    /**
     * A new builder and dialog are made on each call. alertDialog keeps the latest one so
     * onDestroyView can cancel it.
     */
    private void showAlert(String message) {
        alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setMessage(message);
        alertBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog = alertBuilder.create();
        alertDialog.show();
    }

    /**
     * Shows nothing when dismissDialogs had a dialog to close. Example: a tab 3 progress dialog
     * still on screen when recording starts is dismissed, and the saving dialog is not shown on
     * that call.
     */
    private void showSavingDialog() {
        if (dismissDialogs()) {
            return;
        }

        if (savingDialog == null) {
            savingDialog = new PixelProgressDialog(getActivity());
            savingDialog.setMessage(getResources().getString(R.string.saving));
        }

        savingDialog.setCanceledOnTouchOutside(false);
        // Outside touches are ignored, so cancelling means backing out. That stops pixelTask,
        // clears the flag and deletes the partial file at outputPath.
        savingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelRecording();

                recording = false;
                if (FileUtils.fileExists(outputPath)) {
                    FileUtils.deleteFile(outputPath);
                }
            }
        });
        savingDialog.show();
    }

    /**
     * Follows the same rule as showSavingDialog: if another dialog was just dismissed, nothing is
     * shown. The dialog is created once and reused.
     */
    private void showProgressDialog() {
        if (dismissDialogs()) {
            return;
        }

        if (progressDialog == null) {
            progressDialog = new PixelProgressDialog(getActivity());
        }

        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Closes at most one dialog per call, checking the saving dialog first, and returns true when
     * it closed one. Example: with both showing, only savingDialog is dismissed and true is
     * returned.
     */
    private boolean dismissDialogs() {
        if (savingDialog != null) {
            if (savingDialog.isShowing()) {
                savingDialog.dismiss();
                return true;
            }
        }
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing while a recording is flagged, or before onPixelDataLoaded has created
     * pixelTask.
     */
    public void startSave(String outputPath, PixelFrameRenderer.PlaybackListener listener) {
        if (recording) {
            return;
        }

        // A non-null result names the missing permission, so the save is parked and permission is
        // requested. A null result records straight away.
        com.annimon.stream.Optional.ofNullable(PermissionHelper.getDeniedPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .ifPresentOrElse(permission -> this.deferSave(outputPath, listener, permission),
                        () -> this.saveToPath(outputPath, listener));

    }

    /**
     * Only one save can wait at a time, so a later call replaces an earlier pending path and
     * listener.
     */
    private void deferSave(String outputPath, PixelFrameRenderer.PlaybackListener listener, String permission) {
        pendingPath = outputPath;
        pendingListener = listener;
        requestStoragePermission(permission);
    }

    /**
     * Any running pass of pixelTask is cancelled first, so one recording runs at a time.
     * drawingItem is passed in so the currently chosen style is what gets recorded.
     */
    private void saveToPath(String outputPath, PixelFrameRenderer.PlaybackListener listener) {
        if (pixelTask == null) {
            return;
        }
        if (pixelTask.isRunning()) {
            pixelTask.cancel();
        }
        pixelTask.startRecording(outputPath, listener, drawingItem);
    }

    /**
     * Callers reach this only after a recording or preview has started, so pixelTask is already
     * set.
     */
    public void cancelRecording() {
        pixelTask.cancel();

        recording = false;
    }

    /**
     * Serves both saveVideo and replayView.startPreview, which is why it handles a "preview"
     * message as well as "record". Each Rx hop reads recording when the callback runs, and the UI
     * work then happens on the main thread.
     */
    PixelFrameRenderer.PlaybackListener saveListener = new PixelFrameRenderer.PlaybackListener() {

        @Override
        public void onStarted(String message) {
            switch (message) {
                case "record": {
                    disposables.add(
                            io.reactivex.Maybe.just(recording)
                                    .filter((io.reactivex.functions.Predicate<Boolean>) ready -> !ready)
                                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(ready -> {
                                        showSavingDialog();
                                        recording = true;
                                    })
                    );
                    break;
                }
                default: {
                }
            }
        }

        @Override
        public void onFinished(String message) {
            switch (message) {
                // When the preview ends, drawing on the view is switched off and the play button
                // fades in. The tap area later reverses this.
                case "preview": {
                    com.annimon.stream.Optional.ofNullable(replayView)
                            .ifPresent(view -> {
                                replayView.setPixelSequenceDrawerDrawable(false);
                                disposables.add(
                                        io.reactivex.Maybe.just(0)
                                                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                                .subscribe(i -> {
                                                    setPlayButtonVisible(false);
                                                })
                                );
                            });
                    break;
                }
                // pixelTask is cancelled first to release it. Then, only if a recording was
                // flagged, the flag is cleared, the dialog closes, a toast confirms, the file goes
                // to the gallery and the share sheet closes.
                case "record": {
                    com.annimon.stream.Optional.ofNullable(pixelTask)
                            .ifPresent(task -> {
                                pixelTask.cancel();
                            });


                    disposables.add(
                            io.reactivex.Maybe.just(recording)
                                    .filter((io.reactivex.functions.Predicate<Boolean>) ready -> ready)
                                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(ready -> {


                                        recording = false;
                                        dismissDialogs();
                                        showToast(getResources().getString(R.string.video_saved).toString());
                                        viewModel.insertVideoIntoGallery(getContext(), outputPath, String.valueOf(System.currentTimeMillis()));
                                        hideBaseLayout();
                                    })
                    );
                    break;
                }
                // Any other message does the same as "record" but leaves pixelTask running and the
                // sheet open.
                default: {
                    disposables.add(
                            io.reactivex.Maybe.just(recording)
                                    .filter((io.reactivex.functions.Predicate<Boolean>) ready -> ready)
                                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(ready -> {
                                        recording = false;
                                        dismissDialogs();
                                        showToast(getResources().getString(R.string.video_saved).toString());
                                        viewModel.insertVideoIntoGallery(getContext(), outputPath, String.valueOf(System.currentTimeMillis()));
                                    })
                    );
                }
            }
        }
    };

    /**
     * onStarted flags the recording and shows the saving dialog. onFinished acts only if the flag
     * was set when it runs, and the flag ends up false either way.
     */
    PixelFrameRenderer.PlaybackListener facebookListener = new PixelFrameRenderer.PlaybackListener() {
        @Override
        public void onStarted(String message) {
            disposables.add(
                    io.reactivex.Maybe.just(recording)
                            .filter((io.reactivex.functions.Predicate<Boolean>) ready -> !ready)
                            .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(ready -> {
                                recording = true;
                                showSavingDialog();
                            })
            );

        }

        @Override
        public void onFinished(String message) {
            if (recording) {
                cancelRecording();
                dismissDialogs();

                // Maybe.delay uses RxJava's computation scheduler by default, so the share runs
                // off the main thread 100 ms after recording stops. shareFileToFacebook therefore
                // posts its alert through runOnUiThread.
                disposables.add(
                        io.reactivex.Maybe.just(outputPath)
                                .delay(100L, TimeUnit.MILLISECONDS)
                                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(path -> {
                                    shareFileToFacebook(path);
                                })
                );
                hideBaseLayout();
            }

            recording = false;
        }
    };

    /**
     * Mirrors facebookListener, but hands the finished file to shareFileToInstagram after the same
     * 100 ms delay.
     */
    PixelFrameRenderer.PlaybackListener instagramListener = new PixelFrameRenderer.PlaybackListener() {
        @Override
        public void onStarted(String message) {
            disposables.add(
                    io.reactivex.Maybe.just(recording)
                            .filter((io.reactivex.functions.Predicate<Boolean>) ready -> !ready)
                            .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(ready -> {
                                recording = true;
                                showSavingDialog();
                            })
            );

        }

        @Override
        public void onFinished(String message) {
            if (recording) {
                cancelRecording();
                dismissDialogs();

                disposables.add(
                        io.reactivex.Maybe.just(outputPath)
                                .delay(100L, TimeUnit.MILLISECONDS)
                                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(path -> {
                                    shareFileToInstagram(path);
                                })
                );
                hideBaseLayout();
            }

            recording = false;
        }
    };

    /**
     * Mirrors facebookListener, but opens the system chooser with the finished file after the same
     * 100 ms delay.
     */
    PixelFrameRenderer.PlaybackListener moreListener = new PixelFrameRenderer.PlaybackListener() {
        @Override
        public void onStarted(String message) {
            disposables.add(
                    io.reactivex.Maybe.just(recording)
                            .filter((io.reactivex.functions.Predicate<Boolean>) ready -> !ready)
                            .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(ready -> {
                                recording = true;
                                showSavingDialog();
                            })
            );

        }

        @Override
        public void onFinished(String message) {
            if (recording) {
                cancelRecording();
                dismissDialogs();

                disposables.add(
                        io.reactivex.Maybe.just(outputPath)
                                .delay(100L, TimeUnit.MILLISECONDS)
                                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(path -> {
                                    shareFileToChooser(path);
                                })
                );
                hideBaseLayout();
            }

            recording = false;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The video is added to the gallery before the chooser opens, using the same path that is
     * shared.
     */
    public void shareFileToChooser(String uri) {
        viewModel.insertVideoIntoGallery(getContext(), uri, String.valueOf(System.currentTimeMillis()) );
        ShareManager.getInstance().share(ShareTargets.SharePlatform.SEND_INTENT_CHOOSER, uri, getContext(), getActivity());
    }

    /**
     * A successful share records the item, its completeness and the target through saveItemFrom.
     * Callers may come from a delayed Rx thread, so the install prompt is posted to the UI thread.
     */
    public void shareFileToFacebook(String uri) {
        viewModel.insertVideoIntoGallery(getContext(), outputPath, String.valueOf(System.currentTimeMillis()) );

        if (ShareManager.getInstance().share(shareTargets[1], uri, getContext(), getActivity())) {
            viewModel.saveItemFrom(itemId, completeness, shareTargets[1]);
        } else {
            getActivity().runOnUiThread(new Runnable(){
                @Override
                public void run(){
                    int message = R.string.install_facebook_first;
                    if (shareTargets[1].equals(ShareTargets.SharePlatform.WEIBO)) {
                        message = R.string.install_weibo_first;
                    }

                    showAlert(getResources().getString(message));
                }
            });
        }

    }

    /**
     * On success the share is recorded through saveItemFrom with shareTargets[0]. Otherwise the
     * install prompt for that target is shown.
     */
    public void shareFileToInstagram(String uri) {
        viewModel.insertVideoIntoGallery(getContext(), uri, String.valueOf(System.currentTimeMillis()) );

        if (ShareManager.getInstance().share(shareTargets[0], uri, getContext(), getActivity())) {
            viewModel.saveItemFrom(itemId, completeness, shareTargets[0]);
        } else {
            int message = R.string.install_instagram_first;
            if (shareTargets[0].equals(ShareTargets.SharePlatform.WECHAT)) {
                message = R.string.install_wechat_first;
            }
            showAlert(getResources().getString(message));
        }

    }

    /**
     * Frame durations in frame-index order, filled by loadGifDurations and passed to
     * PixelSequenceTask. The list is empty when the item has no duration file.
     */
    public ArrayList<Double> gifDurations = new ArrayList<Double>();

    /**
     * Reads a JSON object mapping frame indices to durations from the item's gifDuration file.
     * Missing file, unreadable JSON and bad keys or values are all caught. Any exception is only
     * logged, and the list collected so far is returned, which may be empty or partial.
     */
    public ArrayList<Double> parseGifDurations(String itemId) {
        String savePath = FileUtil.getItemFilePath(itemId, "gifDuration", ".txt");

        ArrayList<Double> returnDurations = new ArrayList<Double>();

        File file = new File(savePath);
        if (file.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(savePath))) {

                String json = "";

                String line;

                // Lines are joined with no separator, so line breaks are dropped rather than
                // turned into spaces.
                while ((line = reader.readLine()) != null) {
                    json += line;
                }

                json = json.trim();

                JSONObject ob = new JSONObject(json);

                ArrayList<String> tempKeys = new ArrayList<String>();
                Iterator i = ob.keys();
                while (i.hasNext()) {
                    tempKeys.add((String) i.next());
                }

                // keys are frame indices; order them numerically
                Collections.sort(tempKeys, new Comparator<String>() {
                    public int compare(String a, String b) {
                        return Integer.valueOf(a) - Integer.valueOf(b);
                    }
                });

                for (String key : tempKeys) {
                    // Each value must be numeric. A whole number such as 1 is read as 1.0.
                    Double val = ob.getDouble(key);
                    returnDurations.add(val);
                }


                // Example: {"2":0.05,"1":0.2,"10":0.1} yields [0.2, 0.05, 0.1].
                return returnDurations;
            } catch (Exception e) {
                com.tencent.mm.opensdk.utils.Log.d("gifTest ", "error in parsing gifDuration.txt");
            }
        }
        return returnDurations;
    }
}
