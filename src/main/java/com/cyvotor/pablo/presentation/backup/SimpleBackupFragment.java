/*
 * Drives a backup screen through three panes: running, complete and failed. Items come from the
 * view model's LiveData into itemMap, and the first list starts a run. startRun checks the
 * network, uploads the items the view model picks on a cached thread, and then syncs missing items
 * on the UI thread. The shared failed flag, set by any failure callback, picks the complete or
 * failed pane in showResult. A progress stream updates the percentage while views are bound.
 */
package com.cyvotor.pablo.presentation.backup;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvotor.pablo.FailureCallback;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.SuccessCallback;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.cyvotor.pablo.model.BackupItem;
import com.cyvotor.pablo.model.PixelItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.List;

/**
 * Backs up every local picture the server does not hold yet, then brings back the backed-up
 * pictures missing on this device, in one run.
 */
public class SimpleBackupFragment extends UnbindableFragment {
    public static final String TAG = "SimpleBackupFragment";

    /**
     * Must be set before onActivityCreated, which reads it.
     */
    SimpleBackupViewModel viewModel;

    @BindView(R.id.topTextView) TextView topTextView;
    @BindView(R.id.titleTextview) TextView titleTextView;
    @BindView(R.id.contextTextview) TextView contextTextView;
    @BindView(R.id.percentTextview) TextView percentageTextView;
    @BindView(R.id.backupImgContainer) RelativeLayout backupImgContainer;
    @BindView(R.id.btnExit) ImageButton btnExit;
    @BindView(R.id.backupCompleteContainer) RelativeLayout backupCompleteContainer;
    @BindView(R.id.backupDownloadContainer) RelativeLayout backupDownloadContainer;
    @BindView(R.id.completeTouchArea) FrameLayout completeTouchArea;
    @BindView(R.id.completeTextView) TextView completeTextView;
    @BindView(R.id.backupFailContainer) RelativeLayout backupFailContainer;
    @BindView(R.id.failContextTextview) TextView failContextTextview;
    @BindView(R.id.failTitleTextview) TextView failTitleTextview;
    @BindView(R.id.retryTouchArea) RelativeLayout retryTouchArea;

    /**
     * Holds the progress subscription; it is cleared when the view is destroyed.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Keyed by item id, so a later list replaces entries with the same id; the same map is passed
     * to findItemsToBackup and syncMissingItems.
     */
    private HashMap<String, BackupItem> itemMap = new HashMap<>();
    /**
     * Only the first loaded list starts a run; later lists only update itemMap.
     */
    private boolean started = false;
    /**
     * Reset at the start of each run and set by the upload or sync failure callbacks; showResult
     * reads it.
     */
    private boolean failed = false;

    public static SimpleBackupFragment newInstance() {
        return new SimpleBackupFragment();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_backup, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        // Runs after binding because showRunning returns early while views are unbound.
        showRunning();
        return fragmentView;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel.getBackupItems().observe(this, this::onItemsLoaded);
        // Switched to the main thread because showProgress touches views.
        disposables.add(viewModel.getProgress()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showProgress));
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // clear, not dispose, so the composite can take a new subscription if the view is created
        // again.
        disposables.clear();
    }

    private void onItemsLoaded(List<BackupItem> items) {
        for (BackupItem item : items) {
            itemMap.put(item.getItemId(), item);
        }

        if (!started) {
            started = true;
            startRun();
        }
    }

    private void startRun() {
        failed = false;
        showRunning();

        // Fails right away when neither connection check passes; retry calls startRun again.
        if (!PicassoApplication.isNetworkConnected() && !PicassoApplication.isWifiConnected()) {
            showFailed();
            return;
        }

        // The item list is computed on the calling thread before the upload moves to a cached
        // thread.
        final List<PixelItem> items = viewModel.findItemsToBackup(itemMap);
        PicassoApplication.runOnCachedThread(() -> viewModel.uploadPixelItems(items,
                new FailureCallback<BackupItem>() {
                    @Override
                    public void onFailure(BackupItem backupItem) {
                        // One failed item marks the whole run failed; the pane changes only later,
                        // in showResult.
                        failed = true;
                    }

                    @Override
                    public void onSuccess(BackupItem backupItem) {
                    }
                },
                new SuccessCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean uploadDone) {
                        // Upload callbacks may arrive off the UI thread, so the sync step is
                        // posted to it.
                        runOnUiThread(SimpleBackupFragment.this::syncMissingItems);
                    }
                }));
    }

    private void syncMissingItems() {
        viewModel.syncMissingItems(itemMap,
                new FailureCallback<Boolean>() {
                    @Override
                    public void onFailure(Boolean noItems) {
                        // true means there was nothing to sync, so the result is shown at once;
                        // false or null only marks the run failed, and the pane changes when the
                        // success callback calls showResult.
                        if (noItems != null && noItems) {
                            runOnUiThread(SimpleBackupFragment.this::showResult);
                        } else {
                            failed = true;
                        }
                    }

                    @Override
                    public void onSuccess(Boolean syncDone) {
                    }
                },
                new SuccessCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean syncDone) {
                        runOnUiThread(SimpleBackupFragment.this::showResult);
                    }
                });
    }

    /**
     * Drops the task when the fragment is not attached to an activity.
     */
    private void runOnUiThread(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    private void showProgress(Float progress) {
        if (percentageTextView == null) {
            return;
        }
        // intValue truncates, and the value is capped at 100: 57.9 shows 57% and 130 shows 100%.
        percentageTextView.setText(Math.min(progress.intValue(), 100) + "%");
    }

    private void showRunning() {
        // titleTextView is null while views are unbound, so the call is skipped then.
        if (titleTextView == null) {
            return;
        }
        topTextView.setText(getResources().getString(R.string.item_backup));
        titleTextView.setTextColor(Color.parseColor("#ed5e78"));
        titleTextView.setText(getResources().getString(R.string.item_backup_process));
        contextTextView.setText(getResources().getString(R.string.item_backup_process_notice));
        percentageTextView.setText("0%");

        // Sets every pane's visibility explicitly, so it also restores the views a failed pane hid
        // before a retry.
        backupImgContainer.setVisibility(View.VISIBLE);
        titleTextView.setVisibility(View.VISIBLE);
        contextTextView.setVisibility(View.VISIBLE);
        percentageTextView.setVisibility(View.VISIBLE);
        completeTextView.setVisibility(View.VISIBLE);
        backupDownloadContainer.setVisibility(View.INVISIBLE);
        backupCompleteContainer.setVisibility(View.INVISIBLE);
        backupFailContainer.setVisibility(View.INVISIBLE);
        completeTouchArea.setClickable(false);
        btnExit.setVisibility(View.VISIBLE);
        btnExit.setClickable(true);
    }

    private void showResult() {
        if (failed) {
            showFailed();
        } else {
            showComplete();
        }
    }

    private void showComplete() {
        if (titleTextView == null) {
            return;
        }
        percentageTextView.setText("100%");
        titleTextView.setTextColor(Color.parseColor("#cc20b059"));
        titleTextView.setText(getResources().getString(R.string.item_backup_complete));
        contextTextView.setText(getResources().getString(R.string.item_backup_complete_notice));

        backupImgContainer.setVisibility(View.INVISIBLE);
        backupCompleteContainer.setVisibility(View.VISIBLE);
        backupFailContainer.setVisibility(View.INVISIBLE);
        completeTouchArea.setClickable(true);
        btnExit.setClickable(false);
        btnExit.setVisibility(View.INVISIBLE);
    }

    /**
     * Only swaps content for the fail pane; btnExit keeps the state showRunning gave it.
     */
    private void showFailed() {
        if (titleTextView == null) {
            return;
        }
        failTitleTextview.setText(getResources().getString(R.string.item_backup_fail));
        failContextTextview.setText(getResources().getString(R.string.backup_fail_notice));

        titleTextView.setVisibility(View.INVISIBLE);
        contextTextView.setVisibility(View.INVISIBLE);
        percentageTextView.setVisibility(View.INVISIBLE);
        completeTextView.setVisibility(View.INVISIBLE);
        backupImgContainer.setVisibility(View.INVISIBLE);
        backupCompleteContainer.setVisibility(View.INVISIBLE);
        backupFailContainer.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btnExit)
    public void onExitClick() {
        // Tells the view model to stop an active run before the activity closes.
        if (viewModel.isInProgress()) {
            viewModel.setActive(false);
        }
        getActivity().finish();
    }

    @OnClick(R.id.completeTouchArea)
    public void onCompleteClick() {
        getActivity().finish();
    }

    @OnClick(R.id.retryTouchArea)
    public void onRetryClick() {
        // Reruns with the same itemMap; startRun resets failed.
        startRun();
    }
}
