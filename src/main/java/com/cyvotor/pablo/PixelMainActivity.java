/*
 * Runs the app's main screen: a four-page pager driven by a bottom tab bar, plus the dialogs,
 * toasts and navigation that respond to view-model streams and event-bus posts. onCreate registers
 * on the bus, watches the app-state relay, builds the tabs and starts loading through loadData,
 * and then hooks the LiveData and Rx streams in observeViewModels. onResume subscribes to the 3D
 * event hub and may ask the view model to get ready again; onPause drops that subscription, and
 * the two share the isPaused and lastActiveTime state with reloadIfStale. Page fragments and the
 * current page index survive recreation through the saved-instance bundle. The static launch
 * helpers open a pixel item: 3D items go one way, and all others are downloaded first.
 */
package com.cyvotor.pablo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evernote.android.job.DailyJob;
import com.evernote.android.job.JobRequest;
import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.ads.AdManager;
import com.cyvotor.pablo.api.banner.Banner;
import com.cyvotor.pablo.api.common.ReadyUpdate;
import com.cyvotor.pablo.api.mission.MissionProgress;
import com.cyvotor.pablo.bus.BusHolder;
import com.cyvotor.pablo.model2.Footer;
import com.cyvotor.pablo.model2.Header;
import com.cyvotor.pablo.model2.PlaybackSelection;
import com.cyvotor.pablo.model2.PlaylistEntry;
import com.cyvotor.pablo.model2.PlaylistName;
import com.cyvotor.pablo.model2.ProductEvent;
import com.cyvotor.pablo.model2.Separator;
import com.cyvotor.pablo.model2.Spacer;
import com.cyvotor.pablo.model2.ToggleEntry;
import com.cyvotor.pablo.model2.ToggleItem;
import com.cyvotor.pablo.model2.TrackState;
import com.cyvotor.pablo.common.PermissionHelper;
import com.cyvotor.pablo.common.PixelDialog;
import com.cyvotor.pablo.common.ReviewDialogHelper;
import com.cyvotor.pablo.common.SubscribeDialogHelper;
import com.cyvotor.pablo.common.MessageDialogs;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.component.adapter.MainTabAdapter;
import com.cyvotor.pablo.component.share.ShareManager;
import com.cyvotor.pablo.component.share.ShareTargets;
import com.cyvotor.pablo.component.view.MissionNotificationView;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.dimension.Dimensions.DimensionType;
import com.cyvotor.pablo.coupon.CouponConfig;
import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragment;
import com.cyvotor.pablo.fragment.FragmentEventListener;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.navigation.Tab;
import com.cyvotor.pablo.notification.ReminderPrefs;
import com.cyvotor.pablo.notification.ShowNotiDailyJob;
import com.cyvotor.pablo.pixel3d.Pixel3dEventHub;
import com.cyvotor.pablo.presentation.banner.BannerDialogFragment;
import com.cyvotor.pablo.presentation.categorylist.CategoryListActivity;
import com.cyvotor.pablo.presentation.collectiongroup.CollectionListActivity;
import com.cyvotor.pablo.presentation.mission.AchievementActivity;
import com.cyvotor.pablo.presentation.store.StoreActivity;
import com.cyvotor.pablo.presentation.tutorial.SplashDialogFragment;
import com.cyvotor.pablo.util.BackgroundExecutor;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.ListUtils;
import com.cyvotor.pablo.view.SwipeViewPager;
import com.cyvotor.pablo.viewmodel.MainViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.squareup.otto.Subscribe;

import dagger.android.support.DaggerAppCompatActivity;

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import org.apache.commons.lang3.BooleanUtils;

public class PixelMainActivity extends DaggerAppCompatActivity implements ViewPager.OnPageChangeListener {

    @Inject
    MainViewModel mainViewModel;

    @Inject
    CouponConfig tracker;

    @Inject
    AchievementCollector achievementCollector;

    @Inject
    ErrorToaster errorToaster;

    @Inject
    SubscribeViewModel subscribeViewModel;

    @Inject
    AdManager adManager;

    /**
     * Swipe is turned off in setupTabs, so pages change only through the tab bar or through
     * setCurrentItem calls in this class.
     */
    @BindView(R.id.viewPager) SwipeViewPager viewPager;
    @BindView(R.id.bottomTab) TabLayout bottomTab;
    @BindView(R.id.bottomDivider) View bottomDivider;
    @BindView(R.id.pushBtn) Button pushBtn;
    /**
     * Overlay that onShowSaveToast fades in and hideSaveToastTask fades out; setupTabs hides it at
     * once.
     */
    @BindView(R.id.toast_area) RelativeLayout saveToast;
    @BindView(R.id.notificationView) MissionNotificationView missionNotificationView;

    private Unbinder unbinder;
    /**
     * A single instance is kept so onDestroy can remove the same listener that setupTabs adds.
     */
    private PixelMainActivity.TabListener tabListener = new PixelMainActivity.TabListener();
    private MainTabAdapter pagerAdapter;
    /**
     * Fragments recovered by restoreState, keyed by page index 0 to 3; setupTabs hands them to the
     * adapter once and then nulls this field, so a later rebuild creates fresh fragments.
     */
    private SparseArray<Fragment> savedFragments;
    /**
     * Stays null until the first onPageScrolled or onPageSelected, and onPageScrolled uses that
     * null as its cue to dispatch the launch intent.
     */
    private Fragment currentFragment = null;
    private int currentPage = 0;
    /**
     * Static, so the value is shared by every instance. It is zeroed in onCreate and onNewIntent,
     * stamped by markActive, and compared with the current time in reloadIfStale.
     */
    public static long lastActiveTime = 0;
    /**
     * Set in onPause and cleared in onCreate, onRequestPermissionsResult and markActive;
     * reloadIfStale reloads on staleness only while this is true.
     */
    private AtomicBoolean isPaused = new AtomicBoolean(false);
    /**
     * Set from the app-state relay subscription, which subscribeOn places on the io scheduler, and
     * read-and-cleared by reloadIfStale on resume; the atomic getAndSet makes each request count
     * only once.
     */
    private AtomicBoolean reloadRequested = new AtomicBoolean(false);
    private PixelDialog errorDialog;
    private PixelProgressDialog loadingDialog;
    private long loadStartTime;
    /**
     * Replaced in every onResume and disposed in onPause; a disposed CompositeDisposable rejects
     * new additions, so it cannot be reused.
     */
    private CompositeDisposable resumeSubscription;
    /**
     * Holds subscriptions that last as long as the activity; it is disposed in onDestroy.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Cleared rather than disposed once loading ends, so bindLoadingEvents can add to it again
     * when the retry dialog restarts loading.
     */
    private CompositeDisposable loadingSubscriptions = new CompositeDisposable();
    /**
     * Both animations are created lazily on the first save toast and reused after that.
     */
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        clearFullscreen();

        // The hub is set up here so that onResume can subscribe to it and onDestroy can release
        // it.
        Pixel3dEventHub.initInstance();
        BusHolder.getInstance().register(this);

        observeNetwork();

        setContentView(R.layout.activity_pixel_main);
        unbinder = ButterKnife.bind(this);
        // The boolean result is ignored here because the tabs are built anyway. The call only
        // clears the size cache and stores the density when it differs from the value saved last
        // time.
        applyDensityChange(PicassoApplication.getAppContext().getResources().getDisplayMetrics().densityDpi);

        // Must run before loadData, because setupTabs reads currentPage and consumes
        // savedFragments.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        loadData();


        PicassoApplication.getInstance().setMainViewModel(mainViewModel);

        // Either opens the unlimited preview screen or, when the view model reports the limit
        // reached, shows the splash tutorial; the two are never both shown.
        if (mainViewModel.shouldShowFirstPage()) {
            Log.d("FirstPageTest", "case 4");
            UnlimitedPreviewActivity.startFromActivity(this, false);
        } else {
            Log.d("FirstPageTest", "case 5");
            showTutorialIfNeeded();
        }

        // With lastActiveTime at 0 and isPaused false, the first reloadIfStale reloads only if a
        // reconnect flagged a reload.
        lastActiveTime = 0;
        isPaused.set(false);
        observeViewModels();
        adManager.loadAds();

        ShowNotiDailyJob.schedule();
    }

    private void showTutorialIfNeeded() {
        if (mainViewModel.isLimitReached()) {
            Log.d("firstPageTest", "needToShowTutorial !");
            SplashDialogFragment.newInstance().show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Only stores the first pixel id from the view model in the reminder prefs; nothing is
     * displayed here.
     */
    private void showNotification(String metadata) {
        ReminderPrefs.getPrefs().setItemId(metadata);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The page index and the four fragment keys map to indices 0 to 3, and restoreState reads
        // the same keys back.
        outState.putInt("saved-page-position", currentPage);

        if (pagerAdapter != null) {
            saveFragment(outState, pagerAdapter.getFragment(0), "saved-fragment-home");
            saveFragment(outState, pagerAdapter.getFragment(1), "saved-fragment-my-art");
            saveFragment(outState, pagerAdapter.getFragment(2), "saved-fragment-import");
            saveFragment(outState, pagerAdapter.getFragment(3), "saved-fragment-settings");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh container is needed because onPause disposed the previous one.
        resumeSubscription = new CompositeDisposable();

        // Any IllegalStateException raised while getting or subscribing to the hub is printed and
        // swallowed, so the reload check and the attendance record still run.
        try {
            Pixel3dEventHub eventHub = Pixel3dEventHub.getInstance();
            if (eventHub != null) {
                // Toggle emissions turn into a save toast only while the view model reports the
                // pixel as ready; LATEST keeps only the newest value if the main thread falls
                // behind.
                resumeSubscription.add(eventHub.getToggleSubject()
                        .toFlowable(BackpressureStrategy.LATEST)
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(value -> isReadyForFeed(value))
                        .subscribe(value -> showSaveToastFromPreference(value))
                );
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }


        // Runs while isPaused is still true from onPause, which the staleness check relies on.
        reloadIfStale();
        resetUnreadCount();

        achievementCollector.recordAttendance();
    }

    /**
     * The emitted value is ignored; only the view model's ready state decides.
     */
    private boolean isReadyForFeed(Boolean value) {
        return mainViewModel.isPixelReady();
    }

    private void showSaveToastFromPreference(Boolean value) {
        // onShowSaveToast never reads its event, so passing null is enough.
        onShowSaveToast(null);
    }

    /**
     * Clears the launcher badge and the stored count, but only when the stored count is positive.
     */
    protected void resetUnreadCount() {
        if (CommonPrefs.getPrefs().getBadgeCount() > 0) {
            BadgeUtils.setBadgeCount(PicassoApplication.getAppContext(), 0);
            CommonPrefs.getPrefs().setBadgeCount(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (resumeSubscription != null) {
            resumeSubscription.dispose();
        }

        isPaused.set(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes a pending fade-out so it cannot run against a torn-down view.
        if (saveToast != null) {
            saveToast.removeCallbacks(hideSaveToastTask);
        }

        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }

        Pixel3dEventHub.getInstance().release();
        BusHolder.getInstance().unregister(this);

        if (bottomTab != null) {
            bottomTab.removeOnTabSelectedListener(tabListener);
        }

        // Listeners are removed before unbind, while the bound views are still referenced.
        viewPager.removeOnPageChangeListener(this);
        currentFragment = null;
        unbinder.unbind();
        subscriptions.dispose();
        // Frees Glide's in-memory image cache along with the screen.
        com.bumptech.glide.Glide.get((Context) this).clearMemory();

        ReviewDialogHelper.dismissReviewDialog(getSupportFragmentManager());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Resetting lastActiveTime means a later stale check measures from zero.
        lastActiveTime = 0;

        if (mainViewModel != null) {
            mainViewModel.dispatchScheme(intent, this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The pager is rebuilt only when the density changed. For example, a stored 420 and a new
        // 480 clear the cache, store 480 and rebuild; a new 420 does nothing.
        if (applyDensityChange(newConfig.densityDpi)) {
            recreatePager();
        }
    }

    @Override
    public void onBackPressed() {
        // Let the current page handle the back press first.
        if (currentFragment != null && currentFragment instanceof AvailabilityChecker) {
            // A current page that implements AvailabilityChecker and returns true consumes the
            // back press, and nothing else happens.
            boolean available = ((AvailabilityChecker) currentFragment).isAvailable();
            if (available) return;
        }

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // When the tagged home fragment is visible, popBackStack with a null name and flag 1
        // (POP_BACK_STACK_INCLUSIVE) pops every back-stack entry; the default back handling still
        // runs afterwards.
        Fragment fragment = supportFragmentManager.findFragmentByTag(FreeOrUnlimitedHomeFragment.TAG);
        if (fragment != null && fragment.isVisible()) {
            supportFragmentManager.popBackStack((String) null, 1);
        }

        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1:

                // For request code 1, a granted storage permission rebuilds the tabs and restarts
                // loading; a denial shows a toast and closes the activity.
                if (PermissionHelper.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    loadData();
                } else {
                    Toast.makeText(this, "저장소 퍼미션을 허가해주세요", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
        // Runs for every request code, not only code 1.
        isPaused.set(false);
    }

    private void showRetryDialog(String message) {

        // Skips the dialog when the activity is already finishing, so nothing is shown on a
        // closing window.
        if (isFinishing()) {
            return;
        }

        PixelDialog.PixelDialogBuilder builder = new PixelDialog.PixelDialogBuilder(this, false);
        // The dialog cannot be cancelled, so Retry is the only way out. Retry rebinds the loading
        // streams and shows the loading dialog before dismissing itself.
        builder.setMessage(message).setCancelable(false).setCanceledOnTouchOutside(false)
                .setPositiveButton(getResources().getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bindLoadingEvents();
                        showLoadingDialog();
                        errorDialog.dismiss();
                    }
                });

        errorDialog = builder.build();
        errorDialog.show();
    }

    private void observeViewModels() {
        // LiveData observers follow this activity's lifecycle, while the raw Rx subscriptions go
        // into subscriptions so that onDestroy can dispose them.
        mainViewModel.getBannersLiveData().observe(this, list -> showBanners(list));

        mainViewModel.getHasItemsLiveData().observe(this, value -> {
            setMoreTabSelected(value);
        });

        mainViewModel.getMissionLiveData().observe(this, mission -> {
            onMissionChanged(mission);
        });

        // Each subject emission serves only as a signal: map swaps it for the next dequeued
        // message, and an empty result is dropped before showAlert.
        subscriptions.add(mainViewModel.getMessageQueue().getSubject()
                .toFlowable(BackpressureStrategy.LATEST)
                .observeOn(AndroidSchedulers.mainThread())
                .map(value -> toAccountValue(value))
                .filter(value -> hasContent(value))
                .subscribe(value -> showMessage(value))
        );

        mainViewModel.getStringLiveData().observe(this, value -> showTagDialog(value));

        mainViewModel.getUnitLiveData().observe(this, value -> {
            showFreeDialog(value);
        });

        // Connection failures from the view model open the retry dialog unless the limit is
        // reached.
        subscriptions.add(mainViewModel.getEmptyRelay()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> showConnectionError(value)));

        mainViewModel.getFirstPixelIdLiveData().observe(this, metadata -> {
            showNotification(metadata);
        });

        mainViewModel.getMessageQueue().getEvents().observe(this, value -> {
            switchToMyArt(value);
        });

        mainViewModel.getResultSubject().toObservable(this)
                .subscribe(value -> {
                    showUpdateDialog(value);
                });

        // Only true values mark the screen active, which feeds the 30-minute staleness check.
        mainViewModel.getReadySubject().toObservable(this)
                .filter(BooleanUtils::isTrue)
                .subscribe(value -> {
                    markActive(value);
                });

        mainViewModel.getErrorSubject().toObservable(this)
                .subscribe(errorToaster::toast);
    }

    private String toAccountValue(String value) {
        // The incoming value is ignored; the message comes from the queue itself.
        return mainViewModel.getMessageQueue().dequeue();
    }

    private static boolean hasContent(String value) {
        return !CharSequenceUtils.isEmpty(value);
    }

    private void showMessage(String value) {
        showAlert(value);
    }

    private void showFreeDialog(Unit value) {
        // If the coupon store has a coupon available and consumes it, the review dialog is
        // skipped; otherwise the review dialog is shown.
        if (mainViewModel.getCouponRepository().couponStore.consumeIfAvailable()) {
            return;
        }

        ReviewDialogHelper.showReviewDialog(getSupportFragmentManager());
    }

    private void showConnectionError(Unit value) {
        if (mainViewModel.isLimitReached()) {
            return;
        }

        showRetryDialog(getResources().getString(R.string.error_connection_fail));
    }

    private void switchToMyArt(Unit value) {
        // Index 1 is the page saved under the "saved-fragment-my-art" key.
        viewPager.setCurrentItem(1);
    }

    private void markActive(Boolean value) {
        // Stamps the time that reloadIfStale later compares with now.
        lastActiveTime = System.currentTimeMillis();
        isPaused.set(false);
    }

    @Subscribe
    public void onSubPageMoveToEvent(PlaybackSelection event) {
        // The target page comes from the event's track. The page switch is handed to
        // BackgroundExecutor, while the event is delivered right away or held until the page
        // exists.
        int pagePosition = event.getTrack().getTabIndex();

        BackgroundExecutor.execute(() -> selectPage(pagePosition));

        Fragment fragment = pagerAdapter.getFragment(pagePosition);

        // If the adapter has not yet created that page's fragment, the event waits on the
        // adapter's page subject; otherwise it goes straight to a fragment that listens for
        // events.
        if (fragment == null) {
            openPageWhenReady(event);
        } else {
            if (fragment instanceof FragmentEventListener) {
                FragmentEventListener listener = (FragmentEventListener) fragment;
                listener.onEvent(event);
            }
        }
    }

    private void selectPage(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    private void showTagDialog(String url) {
        // The coupon-end dialog appears only when the polled query is non-empty; the URL comes
        // from the LiveData value.
        if (CharSequenceUtils.isEmpty(mainViewModel.getCouponRepository().pollQuery())) {
            return;
        }
        MessageDialogs.showCouponEndDialog(getSupportFragmentManager(), url);
    }

    private void showBanners(List<Banner> list) {
        // Shows at most one banner, the first in the list, and none when the limit is reached or
        // the list is empty.
        if (mainViewModel.isLimitReached()) {
            return;
        }
        if (ListUtils.isNotEmpty(list)) {
            BannerDialogFragment.newInstance(list.get(0).getBannerId()).show(getSupportFragmentManager(), null);
        }
    }

    @Subscribe
    public void onListMoveToEvent(PlaylistName event) {
        // Only the exact names "collectionList" and "categoryList" open a screen; any other name
        // is ignored.
        if (event.getName().equals("collectionList")) {
            CollectionListActivity.start(this, 0);
        } else if (event.getName().equals("categoryList")) {
            CategoryListActivity.start(this, 0);
        }
    }

    @Subscribe
    public void onPageMoveToEvent(PlaylistEntry event) {
        // The page index is the playlist value carried by the event.
        int pagePosition = event.getPlaylist().getValue();
        BackgroundExecutor.execute(() -> selectPageSafely(pagePosition));
    }

    private void selectPageSafely(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    @Subscribe
    public void onSubsciptionShowEvent(Footer event) {
        SubscribeDialogHelper.showSubscribeDialog(getSupportFragmentManager());
    }

    @Subscribe
    public void onPageMoveToEvent(ProductEvent event) {
        StoreActivity.launchWithProductId(PixelMainActivity.this, event.getProductId());
    }

    @Subscribe
    public void onAchievementMoveToEvent(TrackState event) {
        // When the event is active, the pager also moves to the More tab; the achievement screen
        // opens in either case, at the event's position.
        if (event.isActive()) {
            BackgroundExecutor.execute(() -> moveToMoreTab());
        }
        AchievementActivity.startWithMissionIndex(this, event.getPosition());
    }

    private void moveToMoreTab() {
        if (viewPager != null) {
            viewPager.setCurrentItem(Tab.More.getValue());
        }
    }

    private void openPageWhenReady(PlaybackSelection event) {
        if (pagerAdapter != null) {
            // Waits for the first page index that matches the event's tab, forwards the event once
            // and then completes; errors are swallowed by ignoreError. The subscription sits in
            // subscriptions, so destroying the activity cancels a wait that is still pending.
            subscriptions.add(pagerAdapter.getPageSubject()
                    .toFlowable(BackpressureStrategy.LATEST)
                    .filter(pageIndex -> isSamePage(event, pageIndex))
                    .firstOrError()
                    .doOnEvent((pageIndex, throwable) -> forwardPageEvent(event, pageIndex, throwable))
                    .subscribe(Functions.emptyConsumer(), PixelMainActivity::ignoreError));
        }
    }

    private static boolean isSamePage(PlaybackSelection event, Integer pageIndex) {
        // The Integer is unboxed and compared with the int tab index.
        return pageIndex == event.getTrack().getTabIndex();
    }

    private void forwardPageEvent(PlaybackSelection event, Integer pageIndex, Throwable throwable) {
        Fragment fragment = pagerAdapter.getFragment(pageIndex);
        if (fragment != null) {
            ((FragmentEventListener) fragment).onEvent(event);
        }
    }

    private static void ignoreError(Throwable throwable) { }

    @Subscribe
    public void onPixel3dExistFacebookEvent(ToggleItem event) {
        // The share result is handed back through the event's subject when the event carries one.
        boolean saved = ShareManager.getInstance().share(ShareTargets.SharePlatform.FACEBOOK, event.getKey(), this);

        if (event.getEnabledSubject() != null) {
            event.getEnabledSubject().accept(saved);
        }
    }

    @Subscribe
    public void onPixel3dFacebookShare(ToggleEntry event) {
        String filePath = event.getKey();

        // Unlike the ToggleItem handler, this passes a file path and both the application context
        // and the activity.
        boolean saved = ShareManager.getInstance().share(ShareTargets.SharePlatform.FACEBOOK, filePath, getApplicationContext(), this);

        if (event.getEnabledSubject() != null) {
            event.getEnabledSubject().accept(saved);
        }
    }

    @Subscribe
    public void onUnlimitedPreviewToEvent(Header event) {
        UnlimitedPreviewActivity.startFromActivity(this, true);
    }

    private void loadData() {
        // Tabs are built before loading starts, so the pages exist when the loading streams fire.
        setupTabs();
        bindLoadingEvents();
        showLoadingDialog();
    }

    private void bindLoadingEvents() {
        // requestReady(true) starts the load. Whichever of the finished or complete streams fires
        // first hides the dialog and clears both subscriptions, so the other stream does not act
        // as well.
        mainViewModel.requestReady(true);

        loadingSubscriptions.add(mainViewModel.getFinishedProcessor()
                .toFlowable(BackpressureStrategy.LATEST)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> onEndlessLoadingStart(value)));

        loadingSubscriptions.add(mainViewModel.getCompleteRelay()
                .toFlowable(BackpressureStrategy.LATEST)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> onEndlessLoadingEnd(value)));
    }

    private void onEndlessLoadingStart(Unit value) {
        Log.d("endlessLoading", "step - A");

        hideLoadingDialog();
        // Clearing here also drops the complete-relay subscription, so only one end-of-load event
        // is handled per bind.
        loadingSubscriptions.clear();
    }

    private void onEndlessLoadingEnd(Unit value) {
        hideLoadingDialog();
        loadingSubscriptions.clear();
    }

    private void recreatePager() {
        if (bottomTab != null) {
            // Detaches the tabs and drops the page listener before setupTabs attaches new ones, so
            // the listener is not registered twice.
            bottomTab.setupWithViewPager(null);
        }

        if (pagerAdapter != null) {
            pagerAdapter = null;
        }

        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }

        setupTabs();
    }

    private void setupTabs() {
        hideSaveToast();

        pagerAdapter = new MainTabAdapter(getSupportFragmentManager(), this);

        // Restored fragments are handed over only once; later rebuilds get new ones.
        if (savedFragments != null) {
            pagerAdapter.restoreFragments(savedFragments);
            savedFragments = null;
        }

        pagerAdapter.setCurrentPosition(currentPage);
        viewPager.setAdapter(pagerAdapter);
        // Runs the adapter's pending fragment transactions before the tab views are built.
        getSupportFragmentManager().executePendingTransactions();

        // The indicator is hidden because selection is shown through each tab's custom view.
        bottomTab.setSelectedTabIndicatorHeight(0);
        bottomTab.setupWithViewPager(viewPager);

        for (int i = 0; i < bottomTab.getTabCount(); i++) {
            TabLayout.Tab tabAt = bottomTab.getTabAt(i);
            tabAt.setCustomView(pagerAdapter.createTabView(i));
        }

        bottomTab.addOnTabSelectedListener(tabListener);

        // Marks the starting page's view as selected, for example page 2 after a restore.
        bottomTab.getTabAt(currentPage).getCustomView().setSelected(true);

        viewPager.disableSwipe();
        viewPager.addOnPageChangeListener(this);

        pushBtn.setVisibility(View.GONE);
    }

    private void updateCurrentFragment(int position) {
        currentFragment = pagerAdapter.getFragment(position);

        // Pages that implement Refreshable are refreshed every time they become current.
        if (currentFragment instanceof Refreshable) {
            ((Refreshable) currentFragment).refresh();
        }
    }

    private void saveFragment(Bundle outState, Fragment fragment, String tag) {
        // putFragment throws for a fragment that is not in the manager, so only added fragments
        // are saved.
        if (fragment != null && fragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, tag, fragment);
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        currentPage = savedInstanceState.getInt("saved-page-position", 0);
        savedFragments = new SparseArray<>();

        Fragment freeFragment = getSupportFragmentManager().getFragment(savedInstanceState, "saved-fragment-home");
        if (freeFragment != null) {
            savedFragments.put(0, freeFragment);
        }

        Fragment unlimitedFragment = getSupportFragmentManager().getFragment(savedInstanceState, "saved-fragment-my-art");
        if (unlimitedFragment != null) {
            savedFragments.put(1, unlimitedFragment);
        }

        Fragment importFragment = getSupportFragmentManager().getFragment(savedInstanceState, "saved-fragment-import");
        if (importFragment != null) {
            savedFragments.put(2, importFragment);
        }

        Fragment settingFragment = getSupportFragmentManager().getFragment(savedInstanceState, "saved-fragment-settings");
        if (settingFragment != null) {
            savedFragments.put(3, settingFragment);
        }

        // May be null when the saved page's fragment was not saved, and in that case the next
        // scroll dispatches the intent.
        currentFragment = savedFragments.get(currentPage);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The launch intent is dispatched only while no current fragment is set; after a restore,
        // currentFragment is already set, so this path does not fire.
        if (currentFragment == null) {
            updateCurrentFragment(position);
            handleIntent();
        }
    }

    @Override
    public void onPageSelected(int position) {
        updateCurrentFragment(position);
        // The new index is saved by the next onSaveInstanceState.
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void hideTabBar() {
        bottomTab.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.GONE);
    }

    public void showTabBar() {
        bottomDivider.setVisibility(View.VISIBLE);
        bottomTab.setVisibility(View.VISIBLE);
    }

    public static void launchItem(Context context, Class<?> activity, PixelItem item, boolean dismissToast) {
        PicassoApplication.getInstance().playWrongColorSound();

        // 3D content goes straight to Dispatch3dActivity. Any other item is downloaded first, and
        // the target screen starts from the download callback.
        if (item.getContentsType() == DimensionType.TYPE_3D.getValue()) {
            Dispatch3dActivity.launch(context, item, dismissToast, false);
        } else {
            PixelImageLoader.getInstance().submitDownload(item, result -> startItemActivity(context, activity, dismissToast, result));
        }
    }

    private static void startItemActivity(Context context, Class activity, boolean dismissToast, PixelItem result) {
        Intent intent = new Intent(context, activity);
        // CLEAR_TOP brings an existing instance of the target to the front and finishes the
        // screens above it. The item sits under a key inside a nested bundle, so the receiver must
        // read both keys.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        result.setShowSaveToastForced(dismissToast);
        Bundle pixelBundle = new Bundle();
        pixelBundle.putParcelable("pixeling-bundle", result);
        intent.putExtra("pixel_item_bundle", pixelBundle);
        context.startActivity(intent);
    }

    public static void launchItemWithSize(Context context, Class<?> activity, PixelItem item, boolean dismissToast, boolean needResetDialog, int elapsedTime, int missionIndex) {
        // Works like launchItem but plays no sound, and also carries the reset-dialog flag, the
        // elapsed time and the mission index.
        if (item.getContentsType() == DimensionType.TYPE_3D.getValue()) {
            Dispatch3dActivity.launch(context, item, dismissToast, false);
        } else {
            PixelImageLoader.getInstance().submitDownload(item, result -> startItemActivityWithSize(context, activity, dismissToast, needResetDialog, elapsedTime, missionIndex, result));
        }
    }

    private static void startItemActivityWithSize(Context context, Class activity, boolean dismissToast, boolean needResetDialog, int elapsedTime, int missionIndex, PixelItem result) {
        Intent intent = new Intent(context, activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        result.setShowSaveToastForced(dismissToast);
        result.setShowResetDialogForced(needResetDialog);
        result.setChallengeElapsedTime(elapsedTime);
        result.setChallengeMissionIndex(missionIndex);
        Bundle pixelBundle = new Bundle();
        pixelBundle.putParcelable("pixeling-bundle", result);
        intent.putExtra("pixel_item_bundle", pixelBundle);
        context.startActivity(intent);
    }

    private void setTabSelected(Tab tab, boolean selected) {
        int tabPosition = tab.getValue();

        if (bottomTab != null) {
            // Each step is null-checked, since the tab bar, the tab or its custom view may be
            // missing.
            TabLayout.Tab tabAt = bottomTab.getTabAt(tabPosition);
            if (tabAt != null) {
                View customView = tabAt.getCustomView();
                if (customView != null) {
                    pagerAdapter.bindTabView(customView, tabPosition, selected);
                }
            }
        }
    }

    private void handleIntent() {
        processIntent();
    }

    private void processIntent() {
        if (mainViewModel != null) {
            // Dispatches the intent the activity was started with; onNewIntent dispatches new
            // intents itself.
            mainViewModel.dispatchScheme(getIntent(), this);
        }
    }

    public interface Refreshable {
        void refresh();
    }

    private boolean applyDensityChange(int densityDpi) {
        // Returns true only when the density differs from the stored one, and then stores the new
        // value.
        if (CommonPrefs.getPrefs().getLastDpi() != densityDpi) {
            DisplayUtils.clearSizeCache();
            CommonPrefs.getPrefs().setLastDpi(densityDpi);
            return true;
        }

        return false;
    }

    public void clearFullscreen() {
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void showUpdateDialog(ReadyUpdate event) {
        final boolean enforce = event.isEnforce();
        final String message = event.getMessage();
        final String url = event.getUrl();

        String category = event.getCategoryName();
        // An empty category falls back to the R.string.update title.
        if (TextUtils.isEmpty(category)) {
            category = getResources().getString(R.string.update);
        }

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(category)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> openStoreLink(url, enforce, dialog, which));

        // An optional update adds a Cancel button. An enforced update has none and finishes the
        // activity if the dialog is ever cancelled. Both are non-cancelable.
        if (!enforce) {
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> dismissDialog(dialog, which));
            builder.setCancelable(false);
        } else {
            builder.setOnCancelListener(dialog -> closeApp(dialog));
            builder.setCancelable(false);
        }

        // The dialog is only created and shown if the activity is not finishing.
        if (!isFinishing()) {
            android.support.v7.app.AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    private void openStoreLink(String url, boolean enforce, DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // An empty URL falls back to the app's store page.
        if (TextUtils.isEmpty(url)) {
            intent.setData(Uri.parse("market://details?id=com.cyvotor.pablo"));
        } else {
            intent.setData(Uri.parse(url));
        }
        startActivity(intent);

        // For an enforced update, posting Spacer reaches finishApplication, so the activity closes
        // after the store opens.
        if (enforce) {
            BusHolder.getInstance().post(new Spacer());
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void closeApp(DialogInterface dialog) {
        finish();
    }

    private void showLoadingDialog() {

        // A dialog that is already showing is left alone, so its start time is not reset.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new PixelProgressDialog(this);
        }

        loadStartTime = System.currentTimeMillis();
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Keeps the dialog up a little longer. For example, a dialog shown 300 ms ago passes
            // 500 to dismissDelayed, and one shown for 2 s passes 1000.
            if (System.currentTimeMillis() - loadStartTime > 500) {
                loadingDialog.dismissDelayed(1000);
            } else {
                loadingDialog.dismissDelayed(500);
            }
        }
    }

    private void reloadIfStale() {
        final long now = System.currentTimeMillis();
        // getAndSet consumes the flag, so a single reconnect triggers only one reload.
        final boolean isRequested = reloadRequested.getAndSet(false);

        if (isRequested) {
            showLoadingDialog();
        }

        // Reload after 30 minutes in the background, or when a reload was requested.
        if ((isPaused.get() && now - lastActiveTime > 1800000) || isRequested) {
            mainViewModel.stopBillingClient();
            mainViewModel.requestReady(isRequested);
        }
    }

    @Subscribe
    public void finishApplication(Spacer event) {
        finish();
    }

    private void setMoreTabSelected(boolean value) {
        // The More tab's look follows the view model's has-items flag.
        setTabSelected(Tab.More, value);
    }

    private void onMissionChanged(MissionProgress value) {
        // The collector is set again before each show.
        missionNotificationView.setAchievementCollector(achievementCollector);
        missionNotificationView.show();
    }

    @Subscribe
    public void onShowSaveToast(Separator event) {
        // The fade-in makes the overlay visible and, when it ends, schedules hideSaveToastTask
        // 1000 ms later; the fade-out then makes the overlay invisible.
        if (fadeInAnimation == null) {
            fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_500);
            fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    saveToast.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    saveToast.postDelayed(hideSaveToastTask, 1000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out_500);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    saveToast.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        saveToast.startAnimation(fadeInAnimation);
        // Every toast also starts a pixel request in the view model.
        mainViewModel.startPixelRequest();
    }

    /**
     * One runnable is kept so that onDestroy can remove the pending callback.
     */
    private Runnable hideSaveToastTask = new Runnable() {
        @Override
        public void run() {
            if (saveToast != null) {
                saveToast.startAnimation(fadeOutAnimation);
            }
        }
    };

    private void hideSaveToast() {
        // Hides the toast at once, with no fade.
        saveToast.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.pushBtn)
    public void onClickPush() {
        // Runs the daily job once, right away, under this tag; setupTabs keeps the button hidden.
        JobRequest.Builder builder = new JobRequest.Builder("job_test_daily_tag");
        DailyJob.startNowOnce(builder);
    }

    public void showAlert(String msg) {
        AlertDialog.Builder alert_box = new AlertDialog.Builder(this);
        alert_box.setMessage(msg);
        alert_box.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert_box.create().show();
    }

    class TabListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Tab visuals are updated by the adapter through the tab's custom view.
            if (pagerAdapter != null) {
                pagerAdapter.onTabSelected(tab.getCustomView());
            }

            int position = tab.getPosition();
            // The bounds check keeps a position from indexing past the Tab enum.
            if (position >= 0 && position < Tab.values().length) {
                Tab tData = Tab.values()[position];
                switch (tData) {
                    case Library:
                        break;
                    case Import:
                        break;
                    case My:
                        break;
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            if (pagerAdapter != null) {
                pagerAdapter.onTabUnselected(tab.getCustomView());
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Reselecting the first tab asks the home fragment to restore its scroll position.
            if (tab.getPosition() == 0 && pagerAdapter != null) {
                Fragment fragment = pagerAdapter.getFragment(tab.getPosition());
                if (fragment != null && fragment instanceof FreeOrUnlimitedHomeFragment) {
                    ((FreeOrUnlimitedHomeFragment) fragment).restoreScrollPosition();
                }
            }
        }
    }

    private void observeNetwork() {
        // Each app-state emission only flags a reload, which the next onResume carries out.
        subscriptions.add(PicassoApplication.getInstance().getAppStateRelay().subscribeOn(Schedulers.io()).subscribe(value -> onNetworkReconnected(value))
        );
    }

    private void onNetworkReconnected(Unit value) {
        reloadRequested.set(true);
    }
}
