/*
 * Hosts the preview fragment and ties it to three reactive streams that are kept in separate
 * groups. A loading signal triggers the preview load, the first app event dismisses the progress
 * dialog, and an active subscription closes the screen. The progress dialog is shown only when the
 * screen was not opened by a user click. A resume after a pause subscribes again if the load has
 * not finished. The count subject receives 1 on creation, then 2 or 3 when the screen finishes,
 * depending on whether the load completed.
 */
package com.cyvotor.pablo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyvotor.pablo.log.CrashLogger;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.fragment.UnlimitedPreviewFragment;
import com.cyvotor.pablo.util.FragmentUtils;
import com.cyvotor.pablo.viewmodel.UnlimitedPreviewViewModel;

import dagger.android.support.DaggerAppCompatActivity;
import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class UnlimitedPreviewActivity extends DaggerAppCompatActivity {

    /**
     * When this extra is missing, onCreate treats the screen as opened by the user.
     */
    static String EXTRA_BY_USER_CLICK = "BY_USER_CLICK";
    /**
     * Set in onPause and never reset, so every resume after the first pause can trigger the retry
     * check.
     */
    boolean experiencedPause;
    Unbinder unbinder;
    UnlimitedPreviewViewModel viewModel;
    PurchaseManager billingHelper;
    /**
     * The groups are kept separate so each one can be cleared on its own: the API group after the
     * first event, and the token group when it is replaced on resume.
     */
    CompositeDisposable billingDisposables = new CompositeDisposable();
    CompositeDisposable tokenDisposables = new CompositeDisposable();
    CompositeDisposable apiDisposables = new CompositeDisposable();
    private PixelProgressDialog progressDialog;

    public static void startFromActivity(Activity activity, boolean byUserClick) {
        Intent intent = new Intent(activity, UnlimitedPreviewActivity.class);
        // CLEAR_TOP brings up an existing instance of this screen in the task and clears the
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_BY_USER_CLICK, byUserClick);
        activity.startActivity(intent);
    }

    public static void startFromFragment(Fragment fragment, boolean byUserClick) {
        Intent intent = new Intent(fragment.getContext(), UnlimitedPreviewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_BY_USER_CLICK, byUserClick);
        fragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sent before super.onCreate, so the count goes out even before injection and the layout.
        PicassoApplication.getInstance().getCountSubject().onNext(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unlimited_preview_activity);
        unbinder = ButterKnife.bind(this);

        dismissProgress();

        // onResume reads this flag together with isLoaded to decide whether to request the
        // previews again.
        viewModel.setUnlocked(true);
        tokenDisposables.add(PicassoApplication.getInstance().getLoadingSubject()
                .subscribe(this::onPreviewApiCreated));

        boolean byUserClick = getIntent().getBooleanExtra(EXTRA_BY_USER_CLICK, true);
        // The event stream is tied to this activity's lifecycle. Only the first event is handled,
        // because onPreviewLoaded clears this group.
        apiDisposables.add(PicassoApplication.getInstance().getEventLiveData()
                .toFlowableFor(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPreviewLoaded));

        // LATEST keeps only the newest subscription state if the main thread falls behind.
        billingDisposables.add(billingHelper.getSubsActive()
                .toFlowable(BackpressureStrategy.LATEST)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSubscriptionChanged));

        // A screen opened by the user slides up from the bottom; otherwise a progress dialog
        // covers the screen until the previews load.
        if (byUserClick) {
            overridePendingTransition(R.anim.slide_from_bottom_300, R.anim.fade_out_500);
        } else {
            CrashLogger.debug("PreviewLoading..", "started");
            showProgress();
        }

        showTutorial();

        // The fragment is added only when its tag is absent, so recreating the activity does not
        // stack a second one.
        FragmentUtils.addFragmentIfAbsent(getSupportFragmentManager(), R.id.unlimited_preview_base, "unlimitedPreviewFragment", UnlimitedPreviewActivity::createPreviewFragment);

        viewModel.saveTimestamp(System.currentTimeMillis());
    }

    private void onPreviewApiCreated(Boolean apiCreated) {
        if (apiCreated) {
            CrashLogger.debug("previewNetwork_onCreate", "api onCreate");
            viewModel.loadPreviews(2);
       }
    }

    /**
     * Handles the first loaded event by closing the dialog and disposing the group, so later
     * events are ignored.
     */
    private void onPreviewLoaded(Unit event) {
        CrashLogger.debug("PreviewLoading..", "dismissed");
        dismissProgress();
        apiDisposables.clear();
    }

    /**
     * A false state is ignored; a true state closes the dialog and leaves the screen.
     */
    private void onSubscriptionChanged(Boolean subscriptionState) {
        if (subscriptionState) {
            dismissProgress();
            finish();
        }
    }

    private static Fragment createPreviewFragment() {
        return UnlimitedPreviewFragment.newInstance();
    }

    /**
     * Reuses a single dialog and does nothing if it is already showing. Outside taps do not cancel
     * it, though it remains cancelable in other ways.
     */
    private void showProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        if (progressDialog == null) {
            progressDialog = new PixelProgressDialog(this);
        }

        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private void dismissProgress() {
        CrashLogger.debug("previewProgress", "first");
        if (progressDialog != null && progressDialog.isShowing()) {
            CrashLogger.debug("previewProgress", "second");
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CrashLogger.debug("previewNetwork_onResume", "isPreviewApiRequestedInOnCreate : " + viewModel.isUnlocked() + " isPreviewApiResponseSuccess : " + viewModel.isLoaded() +
                " experiencedPausePhase : " + experiencedPause + " viewmodel Id :" + hashCode());
        // Request again when the first request was made but did not succeed before a pause
        if (viewModel.isUnlocked() && !viewModel.isLoaded() && experiencedPause) {
            // Dropping the first loading subscription leaves only one handler, so a single load
            // runs per signal.
            tokenDisposables.clear();
            tokenDisposables.add(PicassoApplication.getInstance().getLoadingSubject()
                    .subscribe(this::onUserTokenUpdated));
        }
    }

    private void onUserTokenUpdated(Boolean userTokenUpdated) {
        CrashLogger.debug("previewNetwork", "userTokenUpdated Bool : " + userTokenUpdated);
        if (userTokenUpdated) {
            viewModel.loadPreviews(2);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes all three groups, so no subscription calls back into the destroyed screen.
        super.onDestroy();
        unbinder.unbind();
        tokenDisposables.clear();
        apiDisposables.clear();
        billingDisposables.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        experiencedPause = true;
        // When finishing, the count subject gets 2 if the previews loaded and 3 if they did not.
        // The exit slides down, matching the entry animation.
        if (isFinishing()) {
            if (viewModel.isLoaded()) {
                PicassoApplication.getInstance().getCountSubject().onNext(2);
            } else {
                PicassoApplication.getInstance().getCountSubject().onNext(3);
            }
            overridePendingTransition(0, R.anim.slide_to_bottom_300);
        }
    }

    @OnClick(R.id.unlimited_preview_close)
    public void onClosePreview() {
        finish();
    }

    private void showTutorial() {
        // The splash dialog is started only when the view model allows a preview.
        if (viewModel.canPreview()) {
            CrashLogger.debug("FirstPageTest", "showTutorial Recommendation");
            SplashDialogFragmentActivity.start(this);
        }
    }
}
