/*
 * Replays a finished pixel drawing and lets the user save the replay as a video or share it. Data
 * arrives through ReplayViewModel observers, which fill in itemId, completeness, display scale,
 * the drawing item and the pixel image. setPixelImage then starts the on-screen preview and builds
 * a PixelSequenceTask from copies of that data. The save and share buttons all go through
 * checkPermissionAndSave, which either records to outputPath at once or holds the path and
 * listener until the storage-permission result arrives. Progress is reported through one of four
 * PlaybackListeners, and the shared saving flag keeps a second recording from starting while one
 * is running.
 */
package com.cyvotor.pablo.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvotor.pablo.AvailabilityChecker;
import com.cyvotor.pablo.PixelProgressDialog;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.PermissionCallback;
import com.cyvotor.pablo.common.PermissionHelper;
import com.cyvotor.pablo.component.share.ShareManager;
import com.cyvotor.pablo.component.share.ShareTargets;
import com.cyvotor.pablo.component.view.PixelReplayView;
import com.cyvotor.pablo.db.model.PixelDrawingItemRealmModel;
import com.cyvotor.pablo.model.PixelDrawingItem;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.pixel2d.export.video.PixelSequenceTask;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;
import com.cyvotor.pablo.pixel2d.renderer.PixelFrameRenderer;
import com.cyvotor.pablo.presentation.recommend.DrawingResultInfo;
import com.cyvotor.pablo.presentation.recommend.RecommendFragment;
import com.cyvotor.pablo.presentation.replay.ReplayViewModel;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.FileUtils;
import com.cyvotor.pablo.util.ImageUtils;
import com.annimon.stream.Optional;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Predicate;
import io.reactivex.Maybe;

/**
 * Hosts the replay screen. isAvailable (from AvailabilityChecker) closes the fragment, and
 * onRequestPermissionsResult resumes a save that was waiting on the storage permission.
 */
public class PixelReplayFragment extends UnbindableFragment
        implements AvailabilityChecker, PixelActivity.PermissionResultListener {
    public static final String TAG = "PixelReplayFragment";

    public static String replayFragmentTag = "pixel2dReplayFragment";

    /**
     * Assigned from outside before onActivityCreated, because observeViewModel dereferences it
     * there and nothing in this class creates it.
     */
    public ReplayViewModel replayViewModel;

    /**
     * Identifies the drawing whose images are loaded. It is also passed to saveItem, saveItemFrom
     * and the recommend screen.
     */
    private String itemId;
    /**
     * Only stored and saved in state here; it is forwarded to saveItemFrom after a successful
     * share.
     */
    private int completeness;
    /**
     * Stays at 1.0 until the view model or the restored state supplies a value. It is passed to
     * both the preview and the sequence task when setPixelImage runs.
     */
    private float displayScale = 1.0f;
    /**
     * Starts as an empty item, so setPixelImage still has something to read if pixel data arrives
     * before any drawing item.
     */
    private PixelDrawingItem drawingItem = new PixelDrawingItem();
    /**
     * Comes either from restored state in onCreate or from the view model. The preview and the
     * sequence task each receive their own PixelImage copy built from it.
     */
    private PixelImage pixelImage;
    /**
     * The target video file. It is created in onViewCreated and replaced with a fresh file in
     * onSaveClicked when the current one already exists.
     */
    private String outputPath;
    /**
     * Built in setPixelImage. startSequenceTask and cancelSequenceTask dereference it without a
     * null check, so recording must not start before pixel data has arrived.
     */
    private PixelSequenceTask pixelSequenceTask;
    /**
     * Set true once a recording has started and the progress dialog is up. It is cleared when a
     * recording finishes or the dialog is cancelled, and checkPermissionAndSave does nothing while
     * it is true.
     */
    private boolean saving = false;
    /**
     * Created once and reused, so closeFragment can remove exactly the instance that was posted.
     */
    private Runnable replayRunnable;

    /**
     * Collects every main-thread hop made by the playback listeners; it is disposed in
     * onDestroyView.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private Animation fadeInAnimation, fadeOutAnimation;
    private AlertDialog.Builder dialogBuilder;
    private PixelProgressDialog progressDialog;
    private AlertDialog alertDialog;

    /**
     * The save request that was interrupted by the permission prompt. onRequestPermissionsResult
     * replays it and then clears both fields.
     */
    private String pendingPath;
    private PixelFrameRenderer.PlaybackListener pendingListener;

    public static PixelReplayFragment newInstance() {
        return new PixelReplayFragment();
    }

    @BindView(R.id.baseLayout) ConstraintLayout baseLayout;
    @BindView(R.id.fragmentContainer) FrameLayout fragmentContainer;
    @BindView(R.id.replayView) PixelReplayView replayView;
    @BindView(R.id.playBtn) ImageView playBtn;
    @BindView(R.id.playBtnTouchArea) FrameLayout playBtnTouchArea;
    @BindView(R.id.toastTextView) TextView toastTextView;
    @BindView(R.id.toast_area) RelativeLayout toastArea;
    @BindView(R.id.colorBottomController) ConstraintLayout colorBottomController;
    @BindView(R.id.btn_save) ImageButton saveBtn;
    @BindView(R.id.btn_instagram) ImageButton instagramBtn;
    @BindView(R.id.btn_faceBook) ImageButton faceBookBtn;
    @BindView(R.id.btn_more) ImageButton moreBtn;
    @BindView(R.id.hashTagPabloTextView) TextView hashTagPabloTextView;

    /**
     * Stores the editor values in a nested "editor_data" bundle. The gif flag is written only when
     * a pixel image exists, and onCreate reads back only itemId, displayScale and completeness.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Bundle editorBundle = new Bundle();
        editorBundle.putString("itemId", itemId);
        editorBundle.putFloat("displayScale", displayScale);
        editorBundle.putInt("completeness", completeness);
        if (pixelImage != null)
            editorBundle.putBoolean("gif", pixelImage.isHasFrames());

        outState.putBundle("editor_data", editorBundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            Bundle editorData = savedInstanceState.getBundle("editor_data");
            itemId = editorData.getString("itemId");
            displayScale = editorData.getFloat("displayScale");
            completeness = editorData.getInt("completeness");
            pixelImage = new PixelImage();
            boolean imageLoaded = pixelImage.loadImages(itemId, 0);
            if (!imageLoaded)
                getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pixel_replay, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        outputPath = ImageUtils.createVideoFile().getAbsolutePath().toString();
    }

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
     * Each LiveData is routed to a setter, with this fragment as the lifecycle owner.
     * setPixelImage reads drawingItem, itemId and displayScale, so those values must already be
     * set when pixel data arrives, otherwise the defaults are used.
     */
    private void observeViewModel() {
        replayViewModel.itemId.observe(this, this::setItemId);
        replayViewModel.completeness.observe(this, s -> setCompleteness(s.intValue()));
        replayViewModel.displayScale.observe(this, progress -> setDisplayScale(progress.floatValue()));
        replayViewModel.drawingResult.observe(this, this::openRecommendFragment);
        replayViewModel.pixelDrawingItem.observe(this, this::setDrawingItem);
        replayViewModel.pixelData.observe(this, this::setPixelImage);
        replayViewModel.slideIn.observe(this, this::startReplayAnimation);
    }

    /**
     * When slideIn is true, baseLayout is first shifted down and then animated back to 3 dp over
     * 500 ms, and playback starts after 600 ms; otherwise it starts after 100 ms. pixelImage must
     * be non-null in the slide-in case. Example at a density of 1 on a 1080x1920 screen with fewer
     * than 16 colors: (1920 - 52 - 82) / 2 - 1080 / 2 = 893 - 540 = 353 px of starting offset.
     */
    private void startReplayAnimation(Boolean slideIn) {
        int delay = 100;
        if (slideIn) {
            delay = 600;
            int width = DisplayUtils.getRealScreenSize().x;
            int height = DisplayUtils.getRealScreenSize().y;

            // Uses 129 dp of bottom room when the image has 16 or more colors and 82 dp otherwise,
            // so the vertical centering accounts for that space.
            float bottomPadding = pixelImage.getColorCount() >= 16 ? 129.0f : 82.0f;
            // offset from which the layout slides into its final position
            float translationY = (height - DisplayUtils.dipToPx(52.0f) - DisplayUtils.dipToPx(bottomPadding))/2.0f - width/2.0f;

            float translationTarget = DisplayUtils.dipToPx(3.0f);
            baseLayout.setTranslationY(translationY);
            baseLayout.animate().translationY(translationTarget).withLayer().setDuration(500);
        }

        if (replayRunnable == null) {
            replayRunnable = new Runnable() {
                @Override
                public void run() {
                    // The runnable can fire after the view is unbound, so the view is checked
                    // again before start.
                    if (replayView != null)
                        replayView.start();
                }
            };
        }
        replayView.postDelayed(replayRunnable, delay);
    }

    private void setCompleteness(int completeness) {
        this.completeness = completeness;
    }

    /**
     * Loads any missing grayscale bitmap and, for framed images, the frames, before storing the
     * image. The preview gets the live drawingItem, while the sequence task gets its own copy of
     * the image and a new item with its own model list and the same elapse time, so recording does
     * not share that list with the preview. It ends by calling setPlayButtonVisible(true), which
     * hides playBtn.
     */
    private void setPixelImage(PixelImage pixelImage) {
        if (pixelImage.getGrayscaleBitmap() == null)
            pixelImage.loadMissingImages(itemId, 0);
        if (pixelImage.isHasFrames()) {
            pixelImage.loadFrames(itemId);
        }

        this.pixelImage = pixelImage;
        replayView.startPreview(drawingItem, new PixelImage(this.pixelImage), saveListener, displayScale, false);
        PixelDrawingItem tempDrawingItem = new PixelDrawingItem();
        List<PixelDrawingItemRealmModel> tempRealmModelList = new ArrayList<>();
        // If the drawing item has no models, the copy is left without a model list and only the
        // elapse time is carried over.
        if (drawingItem.getItemModels() != null) {
            tempRealmModelList.addAll(drawingItem.getItemModels());
            tempDrawingItem.setItemModels(tempRealmModelList);
        }
        tempDrawingItem.setElapseTime(drawingItem.getElapseTime());
        pixelSequenceTask = new PixelSequenceTask(new PixelImage(this.pixelImage), tempDrawingItem,
                displayScale, 100, false, null);
        setPlayButtonVisible(true);
    }

    private void setDrawingItem(PixelDrawingItem pixelDrawingItem) {
        drawingItem = pixelDrawingItem;
    }

    /**
     * Adds the recommend screen into fragmentContainer on the child back stack, so a back press
     * removes it again.
     */
    private void openRecommendFragment(DrawingResultInfo info) {
        RecommendFragment recommendFragment =
                RecommendFragment.newInstance(itemId, info.getDuration(), info.getPixelCount(), info.getMissCount());
        getChildFragmentManager().beginTransaction()
                .show(recommendFragment)
                .add(R.id.fragmentContainer, recommendFragment, "recommendFragment")
                .addToBackStack(null)
                .commit();
    }

    private void setItemId(String newItemId) {
        itemId = newItemId;
    }

    private void setDisplayScale(float newDisplayScale) {
        displayScale = newDisplayScale;
    }

    /**
     * In the Chinese region, the two platform slots become WeChat and Weibo and the two buttons
     * get matching icons. Slot 0 always drives instagramBtn and slot 1 drives faceBookBtn. Each
     * button dims to half alpha while pressed and returns true, consuming the gesture, so its
     * action runs from the touch listener rather than from a click listener.
     */
    private void setupViews() {
        if (DeviceInfo.isChineseRegion()) {
            sharePlatforms = new ShareTargets.SharePlatform[] {
                    ShareTargets.SharePlatform.WECHAT,
                    ShareTargets.SharePlatform.WEIBO
            };
            Drawable weibo = getResources().getDrawable(R.drawable.icon_save_weibo);
            Drawable wechat = getResources().getDrawable(R.drawable.icon_save_wechat);
            instagramBtn.setImageDrawable(wechat);
            instagramBtn.setBackground(getResources().getDrawable(R.drawable.round_btn_wechat));
            faceBookBtn.setImageDrawable(weibo);
            faceBookBtn.setBackground(getResources().getDrawable(R.drawable.round_btn_weibo));
        }
        toastArea.setVisibility(View.INVISIBLE);
        saveBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking removes the pointer-index bits, so down and up events are compared by
                // their action alone.
                switch (event.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_DOWN:
                        saveBtn.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        saveBtn.setAlpha(1f);
                        // The action runs on any ACTION_UP, including one that ends outside the
                        // button; moving outside only restores the alpha.
                        onSaveClicked();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if(event.getX() < 0 || event.getY() < 0
                                || event.getX() > v.getMeasuredWidth() || event.getY() > v.getMeasuredHeight()) {
                            saveBtn.setAlpha(1f);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        saveBtn.setAlpha(1f);
                        break;
                }
                return true;
            }
        });

        instagramBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_DOWN:
                        instagramBtn.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        instagramBtn.setAlpha(1f);
                        onInstagramClicked();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if(event.getX() < 0 || event.getY() < 0
                                || event.getX() > v.getMeasuredWidth() || event.getY() > v.getMeasuredHeight()) {
                            instagramBtn.setAlpha(1f);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        instagramBtn.setAlpha(1f);
                        break;
                }
                return true;
            }
        });


        faceBookBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_DOWN:
                        faceBookBtn.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        faceBookBtn.setAlpha(1f);
                        onFacebookClicked();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if(event.getX() < 0 || event.getY() < 0
                                || event.getX() > v.getMeasuredWidth() || event.getY() > v.getMeasuredHeight()) {
                            faceBookBtn.setAlpha(1f);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        faceBookBtn.setAlpha(1f);
                        break;
                }
                return true;
            }
        });

        moreBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_DOWN:
                        moreBtn.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        moreBtn.setAlpha(1f);
                        onMoreClicked();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if(event.getX() < 0 || event.getY() < 0
                                || event.getX() > v.getMeasuredWidth() || event.getY() > v.getMeasuredHeight()) {
                            moreBtn.setAlpha(1f);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        moreBtn.setAlpha(1f);
                        break;
                }
                return true;
            }
        });

        // A release is ignored while the replay view's sequence-drawer flag is true. The
        // preview-finished path in saveListener sets that flag to false, so the first tap after a
        // finished preview hides the play button and sets the flag back to true.
        playBtnTouchArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_UP:
                        if (replayView.getPixelSequenceDrawerDrawable())
                            break;
                        setPlayButtonVisible(true);
                        replayView.setPixelSequenceDrawerDrawable(true);
                        break;
                }
                return true;
            }
        });

        // Copies the app hashtag to the clipboard through the view model and confirms it with the
        // in-layout toast.
        hashTagPabloTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replayViewModel.copyToClipboard(getContext(), getResources().getString(R.string.hashtag_app));
                showToast(getResources().getString(R.string.hashtag_copied).toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.cancel();

        dismissProgressDialog();

        if (pixelSequenceTask != null && pixelSequenceTask.isRunning())
            pixelSequenceTask.cancel();

        if (replayView != null && replayView.isRunning())
            replayView.stop();

        disposables.dispose();

        if (unbinder != null)
            unbinder.unbind();
    }

    /**
     * Marks the item as saved, then switches to a fresh file if the current one already exists, so
     * an earlier video is not overwritten. The recording then goes through saveListener.
     */
    public void onSaveClicked() {
        replayViewModel.saveItem(itemId);
        if (FileUtils.fileExists(outputPath)) {
            outputPath = ImageUtils.createVideoFile().getAbsolutePath().toString();
        }
        checkPermissionAndSave(outputPath, saveListener);
    }

    /**
     * An existing video is shared straight away. Otherwise a recording is made first, and
     * moreListener opens the chooser once it finishes.
     */
    public void onMoreClicked() {
        String path = outputPath;
        if (FileUtils.fileExists(outputPath)) {
            path = outputPath;
        } else if (!FileUtils.fileExists(outputPath)){
            checkPermissionAndSave(outputPath, moreListener);
            return;
        }
        shareToChooser(path);

    }

    /**
     * A false result from ShareManager for slot 1 is treated as the target app being absent. The
     * message is chosen by platform: the Weibo text in the Chinese region and the Facebook text
     * otherwise. After that, the video is recorded first if the file is missing, and
     * facebookListener completes the share.
     */
    public void onFacebookClicked() {
        if (!ShareManager.getInstance().share(sharePlatforms[1], outputPath, getActivity())) {
            int message = sharePlatforms[1].equals(ShareTargets.SharePlatform.WEIBO) ? R.string.install_weibo_first : R.string.install_facebook_first;
            showMessageDialog(getResources().getString(message));
            return;
        }
        String path = outputPath;
        if (FileUtils.fileExists(outputPath)) {
            path = outputPath;
        } else if (!FileUtils.fileExists(outputPath)){
            checkPermissionAndSave(outputPath, facebookListener);
            return;
        }
        shareToSecondPlatform(path);
    }

    /**
     * Same flow as onFacebookClicked, but for slot 0, with the WeChat or Instagram message and
     * instagramListener.
     */
    public void onInstagramClicked() {
        if (!ShareManager.getInstance().share(sharePlatforms[0], outputPath, getActivity())) {
            int message = sharePlatforms[0].equals(ShareTargets.SharePlatform.WECHAT) ? R.string.install_wechat_first : R.string.install_instagram_first;
            showMessageDialog(getResources().getString(message));
            return;
        }
        String path = outputPath;
        if (FileUtils.fileExists(outputPath)) {
            path = outputPath;
        } else if (!FileUtils.fileExists(outputPath)){
            checkPermissionAndSave(outputPath, instagramListener);
            return;
        }
        shareToFirstPlatform(path);
    }

    /**
     * Answering the availability check closes this fragment, and the answer is always false.
     */
    @Override
    public boolean isAvailable() {
        closeFragment();
        return false;
    }

    /**
     * Request code 1 is the value onRequestPermissionsResult matches. The callback only defers to
     * its base class, so the resumed save is driven from onRequestPermissionsResult.
     */
    private void requestStoragePermission(String permission) {
        int requestCode = 1;
        PermissionHelper.requestPermission(getActivity(), permission,
                requestCode, null, new PermissionCallback() {
                    @Override
                    public void onPermissionResult(Object result, int requestCode) {
                        super.onPermissionResult(result, requestCode);
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                if (PermissionHelper.hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (pendingPath != null) {
                        File file = new File(pendingPath);
                        if (!file.exists()) {
                            try {
                                FileUtils.ensureParentDirs(file);
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        checkPermissionAndSave(pendingPath, pendingListener);
                        pendingPath = null;
                        pendingListener = null;
                    }
                } else {
                    showMessageDialog(getResources().getString(R.string.allow_photo_access));
                }
                break;
            }
        }
    }

    /**
     * Removes the posted toast and replay runnables so they cannot fire after removal, then
     * detaches the permission listener from the host, which must be a PixelActivity.
     * commitAllowingStateLoss lets the removal go through even after state has been saved, and
     * then the back stack is popped.
     */
    private void closeFragment() {
        if (toastArea != null)
            toastArea.removeCallbacks(hideToastRunnable);
        if (replayView != null)
            replayView.removeCallbacks(replayRunnable);
        ((PixelActivity) getActivity()).setPermissionListener(null);
        FragmentManager fm = getFragmentManager();
        fm.beginTransaction().remove(this).commitAllowingStateLoss();
        fm.popBackStack();
    }

    /**
     * Passing true makes playBtn invisible. Passing false fades it in from zero alpha over 100 ms
     * and sets the play background and icon.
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
     * Builds the fade animations on the first call and reuses them afterwards. The fade-in makes
     * the area visible, its end posts hideToastRunnable with a 500 ms delay, and the fade-out
     * hides the area again when it ends.
     */
    public void showToast(String text) {
        toastTextView.setText(text);
        if (fadeInAnimation == null) {
            fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_500);
            fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (toastArea != null)
                        toastArea.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (toastArea != null)
                        toastArea.postDelayed(hideToastRunnable, 500);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        if (fadeOutAnimation == null) {
            fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_500);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (toastArea != null)
                        toastArea.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        toastArea.startAnimation(fadeInAnimation);
    }

    /**
     * Also removed in closeFragment, so a fade-out does not start after the fragment has gone.
     */
    private Runnable hideToastRunnable = new Runnable() {
        @Override
        public void run() {
            if (toastArea != null)
                toastArea.startAnimation(fadeOutAnimation);
        }
    };

    /**
     * Each call builds a new dialog and keeps only the latest one in alertDialog, so onDestroyView
     * can cancel only that one.
     */
    private void showMessageDialog(String message) {
        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Reuses a single dialog and returns early if it is already showing. Touches outside cannot
     * cancel it, so a cancel from the dialog itself stops the recording, clears saving and deletes
     * the partial file at outputPath.
     */
    private void showProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            return;

        if (progressDialog == null) {
            progressDialog = new PixelProgressDialog(getActivity());
            progressDialog.setMessage(getResources().getString(R.string.saving));
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelSequenceTask();
                saving = false;
                if (FileUtils.fileExists(outputPath)) {
                    FileUtils.deleteFile(outputPath);
                }
            }
        });
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Does nothing while a recording is in progress. A non-null denied permission means the
     * request is held and the user is asked; null means the recording starts immediately.
     */
    public void checkPermissionAndSave(String path, PixelFrameRenderer.PlaybackListener listener) {
        if (saving)
            return;

        Optional.ofNullable(PermissionHelper.getDeniedPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .ifPresentOrElse(permission -> rememberAndRequest(path, listener, permission), () -> startSequenceTask(path, listener));
    }

    private void rememberAndRequest(String path, PixelFrameRenderer.PlaybackListener listener, String permission) {
        pendingPath = path;
        pendingListener = listener;
        requestStoragePermission(permission);
    }

    /**
     * Cancels any running recording before starting the new one, so only one task writes at a
     * time.
     */
    private void startSequenceTask(String path, PixelFrameRenderer.PlaybackListener listener) {
        if (pixelSequenceTask.isRunning())
            pixelSequenceTask.cancel();
        pixelSequenceTask.record(path, listener);
    }

    public void cancelSequenceTask() {
        pixelSequenceTask.cancel();
    }

    /**
     * Serves both the preview (it is passed to startPreview) and plain saves. Maybe.just captures
     * the value of saving when the callback runs, and the filter then decides on the main thread
     * whether to act.
     */
    PixelFrameRenderer.PlaybackListener saveListener = new PixelFrameRenderer.PlaybackListener() {
        @Override
        public void onStarted(String type) {
            switch (type) {
                case "preview":
                    break;
                case "record":
                    // Acts only if no save was already marked, then shows the progress dialog and
                    // sets saving on the main thread.
                    disposables.add(Maybe.just(saving)
                            .filter((Predicate<Boolean>) isSaving -> !isSaving)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(isSaving -> {
                                showProgressDialog();
                                saving = true;
                            }));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFinished(String type) {
            switch (type) {
                case "preview":
                    // The end of the preview clears the drawer flag right away and shows the play
                    // button on the main thread; this is what re-arms playBtnTouchArea.
                    Optional.ofNullable(replayView)
                            .ifPresent(pixelReplayView -> {
                                replayView.setPixelSequenceDrawerDrawable(false);
                                disposables.add(Maybe.just(0)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(integer -> {
                                            setPlayButtonVisible(false);
                                        }));
                            });
                    break;
                case "record":
                    // The task is cancelled whatever the value of saving. The UI reset, toast and
                    // gallery insert happen only if saving was true when the callback ran.
                    Optional.ofNullable(pixelSequenceTask).ifPresent(task -> pixelSequenceTask.cancel());
                    disposables.add(Maybe.just(saving)
                            .filter((Predicate<Boolean>) isSaving -> isSaving)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> {
                                saving = false;
                                dismissProgressDialog();
                                showToast(getResources().getString(R.string.video_saved).toString());
                                // The current time in milliseconds is passed as a string together
                                // with the saved path.
                                replayViewModel.insertVideoIntoGallery(getContext(), outputPath, String.valueOf(System.currentTimeMillis()));
                            }));
                    break;
                default:
                    // Any other type ends the save the same way as "record", except that the task
                    // is not cancelled.
                    disposables.add(Maybe.just(saving)
                            .filter((Predicate<Boolean>) isSaving -> isSaving)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> {
                                saving = false;
                                dismissProgressDialog();
                                showToast(getResources().getString(R.string.video_saved).toString());
                                replayViewModel.insertVideoIntoGallery(getContext(), outputPath, String.valueOf(System.currentTimeMillis()));
                            }));
                    break;
            }
        }
    };

    /**
     * The type argument is ignored. Start is gated like a save, and finish reads saving directly
     * rather than through a Maybe. If saving is set, the task is cancelled, the dialog is closed,
     * and the share runs 100 ms later on the main thread. saving is cleared in every case.
     */
    PixelFrameRenderer.PlaybackListener facebookListener = new PixelFrameRenderer.PlaybackListener() {
        @Override
        public void onStarted(String type) {
            disposables.add(Maybe.just(saving)
                    .filter((Predicate<Boolean>) isSaving -> !isSaving)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isSaving -> {
                        saving = true;
                        showProgressDialog();
                    }));
        }

        @Override
        public void onFinished(String type) {
            if (saving) {
                cancelSequenceTask();
                dismissProgressDialog();
                disposables.add(Maybe.just(outputPath)
                        .delay(100, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            shareToSecondPlatform(s);
                        }));
            }
            saving = false;
        }
    };

    /**
     * Same sequence as facebookListener, but the delayed step shares to slot 0.
     */
    PixelFrameRenderer.PlaybackListener instagramListener = new PixelFrameRenderer.PlaybackListener() {
        @Override
        public void onStarted(String type) {
            disposables.add(Maybe.just(saving)
                    .filter((Predicate<Boolean>) isSaving -> !isSaving)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isSaving -> {
                        saving = true;
                        showProgressDialog();
                    }));
        }

        @Override
        public void onFinished(String type) {
            if (saving) {
                cancelSequenceTask();
                dismissProgressDialog();
                disposables.add(Maybe.just(outputPath)
                        .delay(100, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            shareToFirstPlatform(s);
                        }));
            }
            saving = false;
        }
    };

    /**
     * Same sequence as facebookListener, but the delayed step opens the system share chooser.
     */
    PixelFrameRenderer.PlaybackListener moreListener = new PixelFrameRenderer.PlaybackListener() {
        @Override
        public void onStarted(String type) {
            disposables.add(Maybe.just(saving)
                    .filter((Predicate<Boolean>) isSaving -> !isSaving)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isSaving -> {
                        saving = true;
                        showProgressDialog();
                    }));
        }

        @Override
        public void onFinished(String type) {
            if (saving) {
                cancelSequenceTask();
                dismissProgressDialog();
                disposables.add(Maybe.just(outputPath)
                        .delay(100, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            shareToChooser(s);
                        }));
            }
            saving = false;
        }
    };

    /**
     * Adds nothing beyond the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inserts the video into the gallery before handing the path to the system chooser.
     */
    public void shareToChooser(String path) {
        replayViewModel.insertVideoIntoGallery(getContext(), path, String.valueOf(System.currentTimeMillis()));
        ShareManager.getInstance().share(ShareTargets.SharePlatform.SEND_INTENT_CHOOSER, path, getContext(), getActivity());
    }

    /**
     * The gallery insert uses outputPath while the share uses path; every caller here passes
     * outputPath, so the two match. A successful share is recorded with completeness for slot 1.
     * On failure, the dialog is posted through runOnUiThread, so this method can be called from a
     * thread other than the main thread.
     */
    public void shareToSecondPlatform(String path) {
        replayViewModel.insertVideoIntoGallery(getContext(), outputPath, String.valueOf(System.currentTimeMillis()));
        if (ShareManager.getInstance().share(sharePlatforms[1], path, getContext(), getActivity())) {
            replayViewModel.saveItemFrom(itemId, completeness, sharePlatforms[1]);
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int message = sharePlatforms[1].equals(ShareTargets.SharePlatform.WEIBO) ? R.string.install_weibo_first : R.string.install_facebook_first;
                    showMessageDialog(getResources().getString(message));
                }
            });
        }
    }

    /**
     * Mirrors shareToSecondPlatform for slot 0. Here the failure dialog is shown directly, so
     * callers must already be on the main thread, as the click handler and the main-thread
     * subscriber are.
     */
    public void shareToFirstPlatform(String path) {
        replayViewModel.insertVideoIntoGallery(getContext(), path, String.valueOf(System.currentTimeMillis()));
        if (ShareManager.getInstance().share(sharePlatforms[0], path, getContext(), getActivity())) {
            replayViewModel.saveItemFrom(itemId, completeness, sharePlatforms[0]);
        } else {
            int message = sharePlatforms[0].equals(ShareTargets.SharePlatform.WECHAT) ? R.string.install_wechat_first : R.string.install_instagram_first;
            showMessageDialog(getResources().getString(message));
        }
    }

    /**
     * This initializer runs at construction, and setupViews may replace it for the Chinese region.
     * Index 0 belongs to instagramBtn and shareToFirstPlatform, and index 1 to faceBookBtn and
     * shareToSecondPlatform.
     */
    private ShareTargets.SharePlatform[] sharePlatforms = new ShareTargets.SharePlatform[]{
            ShareTargets.SharePlatform.INSTAGRAM,
            ShareTargets.SharePlatform.FACEBOOK
    };
}
