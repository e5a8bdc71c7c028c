/*
 * Hosts the drawing screen for one PixelItem read from the launching intent, placing a
 * PixelFragment from createFragment in the fragment container. Some GIF items are not imported and
 * have no PNG frames on disk. For these it downloads and extracts a zip on a background thread and
 * shows a loading dialog after a short delay. It then saves origin and grayscale images plus a
 * store record and rebuilds the fragment through reloadFragment. A failed download offers retries
 * before the screen finishes. The activity also observes mission and ad-countdown LiveData on
 * Pixel2dViewModel, turns back presses into view-model events, relaunches move-scheme intents and
 * rebuilds the fragment when the display size changes.
 */
package com.cyvotor.pablo.pixel2d;

import android.app.AlertDialog;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.annimon.stream.function.Supplier;
import com.cyvotor.pablo.BadgeUtils;
import com.cyvotor.pablo.FailureCallback;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelProgressDialog;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.SuccessCallback;
import com.cyvotor.pablo.ads.AdManager;
import com.cyvotor.pablo.ads.AdReadyCallback;
import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.api.mission.MissionProgress;
import com.cyvotor.pablo.bus.BusHolder;
import com.cyvotor.pablo.bus.event.GrayscaleRecordEvent;
import com.cyvotor.pablo.model2.TrackState;
import com.cyvotor.pablo.common.PermissionHelper;
import com.cyvotor.pablo.common.PixelDialog;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.component.view.AdNotificationView;
import com.cyvotor.pablo.component.view.BlockView;
import com.cyvotor.pablo.component.view.MissionNotificationView;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.db.PixelItemStore;
import com.cyvotor.pablo.fragment.EasyModeFragment;
import com.cyvotor.pablo.fragment.Pixel2dFragment;
import com.cyvotor.pablo.fragment.PixelFragment;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.presentation.pixel2d.EasyModeViewModel;
import com.cyvotor.pablo.presentation.pixel2d.MusicPlayDialogFragment;
import com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModel;
import com.cyvotor.pablo.presentation.tutorial.TutorialConstants;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.FileUtils;
import com.cyvotor.pablo.util.ImageUtils;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

import dagger.android.support.DaggerAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Single;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * wrapper of PixelFragment
 * Pixel2dFragment or EasyModeFragment
 *
 */

public class PixelActivity extends DaggerAppCompatActivity implements AdReadyCallback {
    /**
     * Main-looper handler used by onCreate, reloadFragment, hideLoadingDialog and finish to post
     * and cancel showLoadingRunnable.
     */
    public Handler getHandler() {
        return mHandler;
    }
    /**
     * Returns the last readiness value passed to accept, and false until accept is first called.
     */
    public boolean isReady() {
        return booleanResult;
    }

    /**
     * These views are bound by ButterKnife in onCreate and nulled by unbind in onDestroy, so they
     * are only usable between those two calls.
     */
    @BindView(R.id.fragmentContainer)
    FrameLayout fragmentContainer;
    @BindView(R.id.notificationView)
    MissionNotificationView missionNotificationView;
    @BindView(R.id.adNotificationView)
    AdNotificationView adNotificationView;
    @BindView(R.id.blockView)
    BlockView blockView;
    /**
     * Protected so subclasses can read it, and replace it before calling reloadFragment, as
     * TutorialPixelActivity does.
     */
    protected PixelItem pixelItem;

    SubscribeViewModel subscribeViewModel;

    AchievementCollector achievementCollector;
    /**
     * None of these are assigned in the code shown, yet onCreate, observeViewModels and onResume
     * dereference pixel2dViewModel, easyModeViewModel and adManager. They must therefore be set
     * before onCreate runs.
     */
    Pixel2dViewModel pixel2dViewModel;
    EasyModeViewModel easyModeViewModel;
    AdManager adManager;

    private PixelProgressDialog loadingDialog;
    private PixelFragment pixelFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Time at which the delayed loading dialog was scheduled; hideLoadingDialog measures the
     * minimum display time from it. It stays 0 when no download starts.
     */
    private long startTime = 0;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog alertDialog;
    private Unbinder unbinder;
    /**
     * Counts retries chosen in the error dialog; onDownloadFailed finishes the screen once this
     * exceeds 2.
     */
    private int retryCount = 0;
    /**
     * Holds Rx subscriptions so onDestroy can dispose delayed mission notifications and tutorial
     * block animations.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();
    private boolean booleanResult = false;
    /**
     * Optional hook that gets each permission result after PermissionHelper has handled it.
     */
    private PixelActivity.PermissionResultListener permissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears DisplayUtils's cached real size when it no longer matches the display, so later
        // size checks start from current values.
        if(isScreenSizeChanged()) {
            DisplayUtils.clearRealSizeCache();
        }

        // The intent must carry a bundle under "pixel_item_bundle" that holds the parcelable item;
        // otherwise this line throws NullPointerException.
        pixelItem = (PixelItem) getIntent().getBundleExtra("pixel_item_bundle").getParcelable("pixeling-bundle");

        setContentView(R.layout.activity_pixel);
        unbinder = ButterKnife.bind(this);

        // Subclasses override applyTransition to change or drop the slide-in animation.
        applyTransition();
        setFullscreenFlags();

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        boolean needsPreparation = false;

        // Only GIF items that are not imported are checked for downloaded frames; every other item
        // goes straight to the fragment.
        if (pixelItem.isGif() && !pixelItem.isImported()) {
            File file = FileUtil.getItemGifFile(pixelItem.getItemId());
            String path = new File(file.getAbsolutePath()).getAbsolutePath();
            // No PNG in the item's GIF folder means the frames must be fetched. The loading dialog
            // is posted 500 ms later, and hideLoadingDialog removes that post, so a download that
            // ends sooner never shows it.
            if(FileUtils.countPngFiles(path) < 1) {
                startTime = System.currentTimeMillis();
                mHandler.postDelayed(showLoadingRunnable, 500);
                startDownloadIfNeeded();
                needsPreparation = true;
            }
        }

        // needsPreparation tells the fragment that the frames are still being fetched.
        pixelFragment = createFragment(pixelItem, needsPreparation);
        // Uses replace, so any fragment already in the container is swapped for this one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, pixelFragment, PixelFragment.TAG)
                .commit();
        com.tencent.mm.opensdk.utils.Log.d("musicViewModel", "replacedFragment");

        // Lets system UI changes that alter the display size rebuild the fragment; see
        // systemUiListener.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(systemUiListener);
        // A mission tap stores the tapped TrackState in the view model, then raises the same back
        // event a back press would.
        missionNotificationView.setClickCallback(new SuccessCallback<TrackState>() {
            @Override
            public void onSuccess(TrackState trackState) {
                onMissionClicked(trackState);
            }

            public void onMissionClicked(TrackState trackState) {
                pixel2dViewModel.getItemLiveData().setValue(trackState);
                onBackPressed();
            }
        });
        // Runs last, once views are bound, because onMission and updateAdProgress touch the bound
        // notification views.
        observeViewModels();
    }

    protected void applyTransition() {
        overridePendingTransition(R.anim.slide_from_right_300, R.anim.slide_to_left_300);
    }

    /**
     * Auto-play items always get EasyModeFragment and ignore needsPreparation.
     */
    protected PixelFragment createFragment(PixelItem pixelItem, boolean needsPreparation) {
        if(easyModeViewModel.shouldAutoPlay(pixelItem.getItemId(), pixelItem.isFromGallery())) {
            return EasyModeFragment.newInstance(pixelItem, false);
        } else {
            return Pixel2dFragment.newInstance(pixelItem, needsPreparation);
        }
    }

    /**
     * If neither connectivity check is true, it returns without downloading, and neither the
     * success nor the failure path runs.
     */
    public void startDownloadIfNeeded() {
        if(!PicassoApplication.isNetworkConnected() && !PicassoApplication.isWifiConnected()) {
            return;
        }
        // The download runs off the main thread on the application's cached pool.
        PicassoApplication.runOnCachedThread(() -> downloadAndPrepareImages());
    }

    private void downloadAndPrepareImages() {
        // The remote URL is the configured image domain plus the item's file path. The zip goes to
        // a temp path and is extracted into the item's GIF folder, with a trailing slash added.
        String url = CommonPrefs.getPrefs().getImageDomain() + pixelItem.getFilePath();
        String zipPath = FileUtil.getItemFilePath(pixelItem.getItemId(), "temp", ".zip");
        // Success and failure both come back through this callback, on whatever thread the
        // downloader uses.
        pixel2dViewModel.downloader.downloadBackupZipAndExtract(url, true, zipPath, FileUtil.getItemGifFile(pixelItem.getItemId()).getAbsolutePath() + "/", new FailureCallback() {
            @Override
            public void onFailure(Object o) {
                handleDownloadFailure((Boolean) o);
            }

            @Override
            public void onSuccess(Object o) {
                handleDownloadSuccess((Boolean) o);
            }

            public void handleDownloadFailure(Boolean flag) {
                // Hides the loading dialog before onDownloadFailed, which either offers a retry or
                // finishes the screen.
                hideLoadingDialog();
                onDownloadFailed();
            }

            public void handleDownloadSuccess(Boolean flag) {
                // Matches any digit. The loop takes the first .png whose name has no digit, skips
                // digit-named files, and saves that one file as the item's origin image.
                Pattern pattern = Pattern.compile("([0-9])");
                for (File file : FileUtils.listFilesOrNull(FileUtil.getItemGifFile(pixelItem.getItemId()).getAbsolutePath())) {
                    String name = file.getName();
                    Matcher matcher = pattern.matcher(name);
                    if (name.endsWith(".png") && !matcher.find()) {
                        Bitmap decodeUnscaledBitmap = ImageUtils.decodeUnscaled(file.getAbsolutePath());
                        ImageUtils.savePng(decodeUnscaledBitmap, FileUtil.getItemFilePath(pixelItem.getItemId(), "origin", ".png"), 100);
                        // The grayscale file comes from the same decoded bitmap and is then
                        // recorded with state 0. The break stops after this one file.
                        ImageUtils.savePng(ImageUtils.tintGrayscale(decodeUnscaledBitmap, new Paint(), 0), FileUtil.getItemFilePath(pixelItem.getItemId(), "grayscale", ".png"), 100);
                        saveGrayscaleRecord(pixelItem.getItemId(), 0, pixelItem.isMy());
                        break;
                    }
                }

                hideLoadingDialog();
                // The new fragment is created with needsPreparation false, because the frames now exist.
                reloadFragment();
            }
        });
    }

    /**
     * Writes a store record only when the view model reports no coloring file for this item and
     * state. The record holds the grayscale path with progress 0.0, and a GrayscaleRecordEvent
     * announces it on the bus.
     */
    private void saveGrayscaleRecord(String itemId, int state, boolean is_my) {
        if(!pixel2dViewModel.isColoringFileReady(itemId, state)) {
            long time = System.currentTimeMillis();
            String grayscalePath = FileUtil.getItemFilePath(itemId, "grayscale", ".png");
            PixelItemStore.saveItemState(itemId, grayscalePath, is_my, time, 0.0f, null);
            BusHolder.getInstance().post(new GrayscaleRecordEvent(itemId, grayscalePath, 0, true));
        }
    }

    /**
     * Protected so subclasses can add observers; TutorialPixelActivity calls super first.
     */
    protected void observeViewModels() {
        pixel2dViewModel.getMissionLiveData().observe(this, this::onMission);
        pixel2dViewModel.getTimeLiveData().observe(this, this::updateAdProgress);
    }

    /**
     * Every value goes to setRemainingSeconds. At 3 the ad notification appears, and at 0 it
     * hides. For the sequence 3, 2, 1, 0, it shows at 3, updates at 2 and 1, and hides at 0.
     */
    public void updateAdProgress(long l) {
        if(l == 3) {
            adNotificationView.show();
        } else if(l == 0) {
            adNotificationView.hide();
        }
        adNotificationView.setRemainingSeconds(l);
    }

    /**
     * While the ad notification is up, the mission notification is deferred 10 s and then shown on
     * the main thread. The pending delay sits in disposables, so onDestroy drops it.
     */
    public void onMission(MissionProgress missionProgress) {
        if(adNotificationView.isShowing()) {
            disposables.add(Single.just(missionProgress).delay(10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(progress -> showMissionNotification(progress)));
        } else {
            missionNotificationView.setAchievementCollector(achievementCollector);
            missionNotificationView.show();
        }
    }

    private void showMissionNotification(MissionProgress missionProgress) {
        missionNotificationView.setAchievementCollector(achievementCollector);
        missionNotificationView.show();
    }

    /**
     * The listener is re-registered because onPause clears it. Paired with pauseRewarded in
     * onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Resets the app badge and the stored badge count each time the screen returns to the
        // foreground.
        clearPendingCount();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(systemUiListener);

        // On the device models DeviceInfo checks, the listener and the fixed system UI flags are
        // reapplied on every resume.
        if(DeviceInfo.isGalaxyS8() || DeviceInfo.isGalaxyS8Plus()) {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(systemUiListener);
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
        adManager.resumeRewarded();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        adManager.pauseRewarded();
    }

    @Override
    protected void onDestroy() {
        // Unbinding nulls the bound view fields. Disposing stops delayed notifications and
        // tutorial subscriptions that would otherwise touch those views.
        if(unbinder != null) {
            unbinder.unbind();
        }
        if(disposables != null) {
            disposables.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Cleanup runs after super.finish. The pending loading runnable is cancelled so no dialog
        // opens on a closing screen, and any open dialogs are dismissed.
        super.finish();
        getHandler().removeCallbacks(showLoadingRunnable);
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if(alertDialog != null) {
            alertDialog.dismiss();
        }
        // Tutorial stage one exits downward, and other tutorial stages keep the default animation.
        // Screens that are not tutorials slide out to the right.
        if(pixelItem.isTutorial()) {
            if(pixelItem.getTutorialType() == TutorialConstants.stageOne) {
                overridePendingTransition(0, R.anim.slide_to_bottom_200);
            }
        } else {
            overridePendingTransition(R.anim.slide_from_left_300, R.anim.slide_to_right_300);
        }
    }

    /**
     * Never calls super, so back does not close the screen here. It only emits the back press event
     * on the activity-scoped Pixel2dViewModel.
     */
    @Override
    public void onBackPressed() {
        MutableLiveData<Unit> backEvent = ViewModelProviders.of(this).get(Pixel2dViewModel.class).getBackPressEvent();
        backEvent.setValue(Unit.INSTANCE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents flagged check-move-scheme and carrying data are acted on; all others are
        // ignored.
        if(hasMoveScheme(intent)) {
            handleMoveScheme(intent);
        }
    }

    public void setFullscreenFlags() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode);
        if(permissionListener != null) {
            permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void setPermissionListener(PermissionResultListener permissionResultListener) {
        permissionListener = permissionResultListener;
    }

    private boolean hasMoveScheme(Intent intent) {
        return intent.getBooleanExtra("check-move-scheme", false) && intent.getData() != null;
    }

    /**
     * Relaunches the incoming data as a fresh VIEW intent that carries the flag, then finishes
     * this screen. While easy mode is playing for a user who is not premium, it first asks for
     * confirmation, and cancel leaves everything as it is. If no activity handles the intent, the
     * exception is swallowed and this screen stays open.
     */
    private void handleMoveScheme(Intent incomingIntent) {
        try {
            if(isEasyModeActive() && isNotSubscribed()) {
                PixelDialog.PixelDialogBuilder dlgBuilder = new PixelDialog.PixelDialogBuilder(this, false);
                dlgBuilder.setMessage(getString(R.string.sevenmode_move_screen))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(true)
                    .setPositiveButton(getResources().getString(R.string.ok), new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent moveIntent = new Intent("android.intent.action.VIEW");
                            moveIntent.setData(incomingIntent.getData());
                            moveIntent.putExtra("check-move-scheme", true);
                            startActivity(moveIntent);
                            finish();
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.cancel), new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    })
                ;
                dlgBuilder.build().show();
            } else {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(incomingIntent.getData());
                intent.putExtra("check-move-scheme", true);
                startActivity(intent);
                finish();
            }
        } catch(ActivityNotFoundException activityNotFoundException) {

        }
    }

    private boolean isNotSubscribed() {
        // A missing view model, a missing premium value or false all count as not subscribed; only
        // an explicit true counts as subscribed.
        return subscribeViewModel == null || subscribeViewModel.getPremiumLiveData().getValue() == null || !subscribeViewModel.getPremiumLiveData().getValue().booleanValue();
    }

    private boolean isEasyModeActive() {
        // Returns false when the view model is null.
        return easyModeViewModel != null && easyModeViewModel.isPixelPlaying();
    }

    @Override
    public void accept(Supplier<Boolean> ready) {

        // Evaluates the supplier once and keeps the result for isReady.
        booleanResult = ready.get().booleanValue();
    }

    private boolean isScreenSizeChanged() {
        // Compares the window manager's default display size with DisplayUtils's real size; a
        // mismatch in either width or height counts as a change.
        Display defaultDisplay = ((WindowManager) PicassoApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return (defaultDisplay.getWidth() != DisplayUtils.getRealScreenSize().x) || (defaultDisplay.getHeight() != DisplayUtils.getRealScreenSize().y);
    }

    protected void clearPendingCount() {
        // Writes only when a count is pending, so an ordinary resume costs a single prefs read.
        if(CommonPrefs.getPrefs().getBadgeCount() > 0) {
            BadgeUtils.setBadgeCount(PicassoApplication.getAppContext(), 0);
            CommonPrefs.getPrefs().setBadgeCount(0);
        }
    }

    /**
     * On the device models DeviceInfo checks, it only reapplies the listener and the flags.
     * Elsewhere, a size change clears the cached size and rebuilds the fragment.
     */
    private View.OnSystemUiVisibilityChangeListener systemUiListener = new View.OnSystemUiVisibilityChangeListener() {
        @Override
        public void onSystemUiVisibilityChange(int i) {
            if(DeviceInfo.isGalaxyS8() || DeviceInfo.isGalaxyS8Plus()) {
                getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(systemUiListener);
                getWindow().getDecorView().setSystemUiVisibility(5894);
            } else if(isScreenSizeChanged()) {
                DisplayUtils.clearRealSizeCache();
                reloadFragment();
            }
        }
    };

    public void reloadFragment() {
        // Cancels any delayed loading dialog so it does not open over the new fragment.
        getHandler().removeCallbacks(showLoadingRunnable);
        if(pixelFragment != null) {
            // Re-enables back on the outgoing fragment before it is replaced.
            pixelFragment.setBackEnabled(true);
        }

        FragmentManager supportFragmentManager = getSupportFragmentManager();

        // popBackStack is asynchronous, so the count does not shrink inside the loop and one pop
        // is queued per entry.
        for(int i = 0; i < supportFragmentManager.getBackStackEntryCount(); i++) {
            supportFragmentManager.popBackStack();
        }
        // The fragment is always built with needsPreparation false, from the current pixelItem,
        // which a subclass may have replaced.
        pixelFragment = createFragment(pixelItem, false);
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.fragmentContainer, pixelFragment, PixelFragment.TAG)
            .commit();
        // A visible music dialog is dismissed on a later pass of the current thread's looper,
        // after the replace has been committed.
        MusicPlayDialogFragment musicPlayDialogFragment = (MusicPlayDialogFragment) getSupportFragmentManager().findFragmentByTag("musicplay");
        if(musicPlayDialogFragment != null && musicPlayDialogFragment.isVisible()) {
            (new Handler()).post(() -> refreshMusicDialog(musicPlayDialogFragment));
        }
    }

    private static void refreshMusicDialog(MusicPlayDialogFragment musicPlayDialogFragment) {
        musicPlayDialogFragment.dismissWithAnimation();
    }

    private Runnable showLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            showLoadingDialog();
        }
    };

    /**
     * Does nothing while finishing or while the dialog is already showing. The dialog is created
     * once and reused. It ignores outside touches, and cancelling it with back finishes the
     * activity.
     */
    public void showLoadingDialog() {
        if(!isFinishing() && (loadingDialog == null || !loadingDialog.isShowing())) {
            if(loadingDialog == null) {
                loadingDialog = new PixelProgressDialog(this);
                loadingDialog.setMessage(getResources().getString(R.string.loading));
            }
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    finish();
                }
            });
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        // Removing the runnable first means a dialog that has not been shown yet never appears.
        getHandler().removeCallbacks(showLoadingRunnable);

        if(loadingDialog != null && loadingDialog.isShowing()) {
            // Keeps the dialog up at least 1440 ms after startTime. If the download ends at 900
            // ms, time is 900 and the dialog closes 540 ms later. If it ends at 2000 ms, the
            // dialog closes at once.
            long time = System.currentTimeMillis() - startTime;
            if(time < 1440) {
                loadingDialog.dismissDelayed(1440 - time);
            } else {
                loadingDialog.dismiss();
            }
        }
    }

    public void onDownloadFailed() {
        // Posted to the UI thread so the dialogs are touched there, whatever thread reports the
        // failure.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // retryCount rises only from the error dialog's retry button, so alertDialog is
                // set whenever this branch runs. The first failure and the next two each show the
                // dialog. After the third retry (count 3), another failure closes everything and
                // finishes.
                if(retryCount > 2) {
                    alertDialog.dismiss();
                    hideLoadingDialog();
                    finish();
                } else {
                    showErrorDialog(getResources().getString(R.string.gif_download_fail));
                }
            }
        });
    }

    private void showErrorDialog(String errMsg) {
        // Skipped while finishing so no dialog is attached to a closing window.
        if(isFinishing()) {
            return;
        }
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(errMsg);
        dialogBuilder.setCancelable(false);
        // Retry restarts the download and shows the loading dialog at once. startTime keeps its
        // first value, so hideLoadingDialog measures its minimum time from the original start.
        dialogBuilder.setNegativeButton(getResources().getString(R.string.retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                startDownloadIfNeeded();
                showLoadingDialog();
                retryCount++;
            }
        });
        // OK gives up and leaves the screen.
        dialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                hideLoadingDialog();
                finish();
            }
        });
        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Set through setPermissionListener; it gets the raw arguments of onRequestPermissionsResult.
     */
    public static interface PermissionResultListener {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
