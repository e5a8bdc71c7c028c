/*
 * Drives one backup or restore run and its screen. The activity picks the mode through a factory,
 * onCreateView binds the views and draws the current phase, and onActivityCreated subscribes to
 * the view model, whose first item list starts the transfer 300 ms later when a network is up.
 * Progress values flow into animateProgress, which redraws the percentage and at 100 or more moves
 * UPLOAD or DOWNLOAD to its complete phase. Per-item failures set a shared failed flag, which the
 * final callback turns into a fail phase on the UI thread. fragmentState and percent are read on
 * every path and are saved and restored across recreation.
 */
package com.cyvotor.pablo.presentation.backup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.cyvotor.pablo.model.BackupItem;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.view.PixelAnimationImageView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.List;

public class BackupFragment extends UnbindableFragment {
    public static final String TAG = "BackupFragment";

    /**
     * Screen phases of the fragment; value is the int written to the saved-state bundle, so the
     * numbers must stay stable for a restore to pick the same phase.
     */
    public enum BackupState{
        UPLOAD(0),
        DOWNLOAD(1),
        UPLOAD_COMPLETE(2),
        DOWNLOAD_COMPLETE(3),
        UPLOAD_FAIL(4),
        DOWNLOAD_FAIL(5);
        public final int value;
        BackupState(int value){
            this.value = value;
        }
        /**
         * Linear scan over the six constants; an unknown int, for example 9, falls back to UPLOAD
         * rather than throwing.
         */
        public final static BackupState fromValue(int value){
            for (BackupState state : values()){
                if (state.value == value){
                    return state;
                }
            }

            //Default
            return UPLOAD;
        }
    }

    /**
     * Holds the progress subscription so onDestroyView can end it with one dispose call.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Maps item id to BackupItem, filled from every list the view model emits; a repeated id keeps
     * the latest item. The whole map goes to findPixelsToBackup and backupMissing, including on
     * retries.
     */
    private HashMap<String, BackupItem> itemMap = new HashMap<>();
    private BackupFragment self = this;

    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;

    /**
     * Current phase: set by the factories, restored in onCreate, and changed by animateProgress,
     * markFailed and onRetryClick. It stays null if the fragment was made without a factory and
     * without saved state, a case showState tolerates.
     */
    private BackupState fragmentState;
    /**
     * Ensures only the first emitted item list starts a transfer; later emissions only refresh
     * itemMap.
     */
    private boolean started = false;
    private boolean downloadDone = false;

    private int retryCount = 0;
    /**
     * Last progress value passed to animateProgress; it is saved across recreation, and
     * showNoItemDialog reads it to tell whether anything has moved yet.
     */
    private float percent = 0;
    /**
     * Reset to false when a transfer starts and set to true by any per-item failure; it is read
     * once the whole transfer reports done.
     */
    private boolean failed = false;

    BackupViewModel viewModel;
    ErrorToaster toaster;

    /**
     * These fields are filled by BackupFragment_ViewBinding and set back to null on unbind, so
     * code that can run after onDestroyView must check them before use.
     */
    @BindView(R.id.topTextView) TextView topTextView;
    @BindView(R.id.titleTextview) TextView titleTextView;
    @BindView(R.id.contextTextview) TextView contextTextView;
    @BindView(R.id.percentTextview) TextView percentageTextView;
    @BindView(R.id.backupImgContainer) RelativeLayout backupImgContainer;
    @BindView(R.id.btnExit) ImageButton btnExit;

    @BindView(R.id.backupCompleteContainer) RelativeLayout backupCompleteContainer;
    @BindView(R.id.backupCompleteImageView) PixelAnimationImageView backupCompleteImageView;

    @BindView(R.id.backupDownloadContainer) RelativeLayout backupDownloadContainer;
    @BindView(R.id.backupDownloadImageView) PixelAnimationImageView backupDownloadImageView;

    @BindView(R.id.completeTouchArea) FrameLayout completeTouchArea;
    @BindView(R.id.completeTextView) TextView completeTextView;

    @BindView(R.id.backupFailContainer) RelativeLayout backupFailContainer;
    @BindView(R.id.failContextTextview) TextView failContextTextview;
    @BindView(R.id.failTitleTextview) TextView failTitleTextview;
    @BindView(R.id.retryTouchArea) RelativeLayout retryTouchArea;
    @BindView(R.id.retryTextView) TextView retryTextView;

    /**
     * The mode lives in a plain field rather than in fragment arguments, so after recreation it
     * comes back only through the bundle written in onSaveInstanceState.
     */
    public static BackupFragment newUploadFragment() {
        BackupFragment fragment = new BackupFragment();
        fragment.fragmentState = BackupState.UPLOAD;

        return fragment;
    }

    public static BackupFragment newDownloadFragment(){
        BackupFragment fragment = new BackupFragment();
        fragment.fragmentState = BackupState.DOWNLOAD;

        return fragment;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Observers are bound here, after onCreateView, so the callbacks they trigger find the views
     * already bound.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindObservers();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the phase and percent written by onSaveInstanceState; on first creation the
        // value set by the factory is kept.
        if (savedInstanceState != null){
            Bundle bundle = savedInstanceState.getBundle("backup_data");

            fragmentState = BackupState.fromValue(bundle.getInt("state"));
            percent = bundle.getFloat("percent");
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_backup, container, false);
        // The unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(BackupFragment.this, fragmentView);
        // Re-applies the current phase and percent, which after recreation puts the restored
        // screen back. A restored percent of 100 while still in UPLOAD moves on to UPLOAD_COMPLETE
        // when the delayed update runs.
        refreshViews();

        return fragmentView;
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Bundle bundle = new Bundle();
        bundle.putInt("state", fragmentState.value);
        bundle.putFloat("percent", percent);

        outState.putBundle("backup_data", bundle);
    }

    @Override public void onResume(){
        super.onResume();
    }

    private void refreshViews(){
        showState(fragmentState);
        animateProgress(percent);
    }

    /**
     * Sets visibility, texts and clickability for one phase, each case setting the views it relies
     * on. A null state leaves the layout as inflated.
     */
    private void showState(BackupState state){
        if (state == null){
            return;
        }

          switch (state){
            case UPLOAD:
                backupImgContainer.setVisibility(View.VISIBLE);
                completeTextView.setVisibility(View.VISIBLE);
                titleTextView.setVisibility(View.VISIBLE);
                contextTextView.setVisibility(View.VISIBLE);
                percentageTextView.setVisibility(View.VISIBLE);
                topTextView.setText(getResources().getString(R.string.item_backup));

                // While the transfer runs, the complete area ignores taps, so the exit button is
                // the only way out.
                completeTouchArea.setClickable(false);
                backupDownloadContainer.setVisibility(View.INVISIBLE);
                backupFailContainer.setVisibility(View.INVISIBLE);

                titleTextView.setTextColor(Color.parseColor("#ed5e78"));
                titleTextView.setText(getResources().getString(R.string.item_backup_process));
                contextTextView.setText(getResources().getString(R.string.item_backup_process_notice));
                break;

            case DOWNLOAD:
                backupDownloadContainer.setVisibility(View.VISIBLE);
                completeTextView.setVisibility(View.VISIBLE);
                titleTextView.setVisibility(View.VISIBLE);
                contextTextView.setVisibility(View.VISIBLE);
                percentageTextView.setVisibility(View.VISIBLE);
                topTextView.setText(getResources().getString(R.string.item_restore));

                completeTouchArea.setClickable(false);
                backupImgContainer.setVisibility(View.INVISIBLE);
                backupFailContainer.setVisibility(View.INVISIBLE);

                titleTextView.setTextColor(Color.parseColor("#536dfe"));
                titleTextView.setText(getResources().getString(R.string.item_restore_process));
                contextTextView.setText(getResources().getString(R.string.item_backup_process_notice));

                break;

            case UPLOAD_COMPLETE:
                backupImgContainer.setVisibility(View.INVISIBLE);
                backupDownloadContainer.setVisibility(View.INVISIBLE);
                backupFailContainer.setVisibility(View.INVISIBLE);
                completeTextView.setVisibility(View.VISIBLE);
                titleTextView.setVisibility(View.VISIBLE);
                contextTextView.setVisibility(View.VISIBLE);
                percentageTextView.setVisibility(View.VISIBLE);
                topTextView.setText(getResources().getString(R.string.item_backup));
                completeTextView.setTextColor(Color.parseColor("#000000"));

                // On completion the tap area becomes the only exit: the exit button is hidden and
                // made unclickable, and the completion animation starts.
                completeTouchArea.setClickable(true);
                btnExit.setClickable(false);
                btnExit.setVisibility(View.INVISIBLE);
                backupCompleteContainer.setVisibility(View.VISIBLE);
                backupFailContainer.setVisibility(View.INVISIBLE);
                backupCompleteImageView.startFrames();

                titleTextView.setTextColor(Color.parseColor("#cc20b059"));
                titleTextView.setText(getResources().getString(R.string.item_backup_complete));
                contextTextView.setText(getResources().getString(R.string.item_backup_complete_notice));
                break;

            case DOWNLOAD_COMPLETE:
                backupImgContainer.setVisibility(View.INVISIBLE);
                backupFailContainer.setVisibility(View.INVISIBLE);
                completeTextView.setVisibility(View.VISIBLE);
                titleTextView.setVisibility(View.VISIBLE);
                contextTextView.setVisibility(View.VISIBLE);
                percentageTextView.setVisibility(View.VISIBLE);
                topTextView.setText(getResources().getString(R.string.item_restore));

                completeTouchArea.setClickable(true);
                btnExit.setClickable(false);
                btnExit.setVisibility(View.INVISIBLE);
                completeTextView.setTextColor(Color.parseColor("#000000"));
                backupDownloadContainer.setVisibility(View.INVISIBLE);
                backupFailContainer.setVisibility(View.INVISIBLE);
                backupCompleteContainer.setVisibility(View.VISIBLE);
                backupCompleteImageView.startFrames();

                titleTextView.setTextColor(Color.parseColor("#cc20b059"));
                titleTextView.setText(getResources().getString(R.string.item_restore_complete));
                contextTextView.setText(getResources().getString(R.string.item_restore_complete_notice));
                break;

            // The fail phases hide the progress texts and show only the fail container, whose
            // retry area leads to onRetryClick.
            case UPLOAD_FAIL:
                failTitleTextview.setText(getResources().getString(R.string.item_backup_fail));
                failContextTextview.setText(getResources().getString(R.string.backup_fail_notice));

                completeTextView.setVisibility(View.INVISIBLE);
                titleTextView.setVisibility(View.INVISIBLE);
                contextTextView.setVisibility(View.INVISIBLE);
                percentageTextView.setVisibility(View.INVISIBLE);

                backupImgContainer.setVisibility(View.INVISIBLE);
                backupDownloadContainer.setVisibility(View.INVISIBLE);
                backupCompleteContainer.setVisibility(View.INVISIBLE);
                backupFailContainer.setVisibility(View.VISIBLE);
                break;

            case DOWNLOAD_FAIL:
                failTitleTextview.setText(getResources().getString(R.string.item_restore_fail));
                failContextTextview.setText(getResources().getString(R.string.restore_fail_notice));
                completeTextView.setVisibility(View.INVISIBLE);
                titleTextView.setVisibility(View.INVISIBLE);
                contextTextView.setVisibility(View.INVISIBLE);
                percentageTextView.setVisibility(View.INVISIBLE);

                backupImgContainer.setVisibility(View.INVISIBLE);
                backupDownloadContainer.setVisibility(View.INVISIBLE);
                backupCompleteContainer.setVisibility(View.INVISIBLE);
                backupFailContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Item lists arrive through an observer tied to this fragment's lifecycle. Progress values are
     * subscribed directly and kept in disposables so onDestroyView can end them. Errors are passed
     * to the toaster.
     */
    private void bindObservers() {
        viewModel.getBackupItems().observe(BackupFragment.this, this::onItemsLoaded);
        disposables.add(viewModel.getProgress().subscribe(this::setPercent));
        viewModel.getErrors().toObservable(this).subscribe(toaster::toast);
    }

    private void setPercent(Float percent) {
        animateProgress(percent);
    }

    /**
     * Runs for every emitted list; items are merged into itemMap before the started check, so
     * later lists still refresh the map that retries read.
     */
    private void onItemsLoaded(List<BackupItem> items) {
        for (BackupItem item : items) {
            itemMap.put(item.getItemId(), item);
        }

        if(! started){
            started = true;

            // With neither connection the run fails at once. With one, the start is posted 300 ms
            // later on the title view, so it runs on the UI thread. Only UPLOAD and DOWNLOAD start
            // anything; any other phase falls into the default case and does nothing.
            if (PicassoApplication.isNetworkConnected() || PicassoApplication.isWifiConnected()) {
                titleTextView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switch (fragmentState){
                            default:
                                break;

                            case UPLOAD:
                                startUpload();
                                break;

                            case DOWNLOAD:
                                startDownload();
                                break;
                        }
                    }
                }, 300);
            } else {
                markFailed();
            }
        }
    }

    /**
     * Stores the value at once but draws it 100 ms later on the UI thread, showing the integer
     * part capped at 100. For example, 99.7 shows 99% and keeps the phase, while 104.2 shows 100%
     * and moves UPLOAD to UPLOAD_COMPLETE or DOWNLOAD to DOWNLOAD_COMPLETE. In any other phase,
     * 100 only updates the text.
     */
    private void animateProgress(final float progress) {
        percent = progress;
        if(progress >= 100){
            percentageTextView.removeCallbacks(null);
        }

        percentageTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The posted runnable can outlive the view; after unbind the field is null and the
                // update is dropped.
                if (percentageTextView == null){
                    return;
                }

                int progressInt = Math.min((int)progress, 100);
                percentageTextView.setText(progressInt + "%");

                if(progress >= 100){
                    if (fragmentState == BackupState.UPLOAD) {
                        fragmentState = BackupState.UPLOAD_COMPLETE;
                        showState(fragmentState);
                    } else if (fragmentState == BackupState.DOWNLOAD){
                        downloadDone = true;
                        fragmentState = BackupState.DOWNLOAD_COMPLETE;
                        showState(fragmentState);
                    }
                }
            }
        }, 100);
    }

    /**
     * Tears down in order: the bound views and their listeners, then any open dialog, then the
     * progress subscription.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();

        percentageTextView.removeCallbacks(null);

        if (unbinder != null) {
            unbinder.unbind();
        }

        if (dialog != null) {
            dialog.dismiss();
            dialogBuilder = null;
        }

        disposables.dispose();
    }

    @OnClick(R.id.btnExit)
    public void onExitClick() {
        // While the view model reports a running backup, leaving needs confirmation through the
        // stop dialog; otherwise the screen closes at once.
        if(viewModel.isBackingUp()){
            showStopDialog();
        } else {
            closeDialogAndFinish();
        }
    }

    @OnClick(R.id.completeTouchArea)
    public void onCompleteClick() {
        closeDialogAndFinish();
    }

    @OnClick(R.id.retryTouchArea)
    public void onRetryClick() {
        // Retry restores the in-progress phase before restarting, so the progress texts reappear;
        // percent keeps its last value.
        if(fragmentState == BackupState.UPLOAD_FAIL){
            fragmentState = BackupState.UPLOAD;
            showState(fragmentState);
            startUpload();

        } else if(fragmentState == BackupState.DOWNLOAD_FAIL){
            fragmentState = BackupState.DOWNLOAD;
            showState(fragmentState);
            startDownload();

        }
    }

    /**
     * Only an in-progress phase turns into its fail phase. In a complete or fail phase the call
     * does nothing, so a late failure report cannot replace a finished screen.
     */
    private void markFailed() {
        if (fragmentState == BackupState.UPLOAD) {
            fragmentState = BackupState.UPLOAD_FAIL;
            showState(fragmentState);
        }

        else if (fragmentState == BackupState.DOWNLOAD) {
            downloadDone = true;
            fragmentState = BackupState.DOWNLOAD_FAIL;
            showState(fragmentState);
        }
    }

    /**
     * The dialog opens only if no dialog is showing and percent is not above zero, so a no-items
     * result after real progress is ignored. It is built through runOnUiThread, so any thread can
     * call this method. It cannot be cancelled, and its OK button dismisses it and closes the
     * activity.
     */
    private void showNoItemDialog(){
        if (dialog != null && dialog.isShowing()){
            return;
        }

        // Only shown when nothing has been transferred yet
        if(getActivity() != null && !(percent > 0)){

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialogBuilder = new AlertDialog.Builder(getActivity());

                    if (fragmentState == BackupState.UPLOAD) {
                        dialogBuilder.setMessage(getResources().getString(R.string.item_backup_noitem));
                    } else {
                        dialogBuilder.setMessage(getResources().getString(R.string.item_restore_noitem));
                    }
                    dialogBuilder.setCancelable(false);

                    dialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            closeDialogAndFinish();
                        }
                    });

                    dialog = dialogBuilder.create();
                    dialog.show();
                }
            });
        }
    }

    /**
     * Confirms stopping. The negative button, labelled OK, switches the view model off and calls
     * uploadAndCleanUp if it is still backing up, then closes. The positive button, labelled
     * cancel, only dismisses. Nothing is shown without an activity or while another dialog is
     * open.
     */
    private void showStopDialog(){
        if (getActivity() == null){
            return;
        }

        if (dialog != null && dialog.isShowing()){
            return;
        }

        dialogBuilder = new AlertDialog.Builder(getActivity());

        if (fragmentState == BackupState.UPLOAD) {
            dialogBuilder.setMessage(getResources().getString(R.string.item_backup_stop_notice));
        } else {
            dialogBuilder.setMessage(getResources().getString(R.string.item_restore_stop_notice));
        }
        dialogBuilder.setCancelable(false);

        dialogBuilder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if(viewModel.isBackingUp()){
                    viewModel.setActive(false);
                    viewModel.uploadAndCleanUp();
                }

                closeDialogAndFinish();
            }
        });

        dialogBuilder.setPositiveButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Collects the pixels still to back up from itemMap; an empty result opens the no-items dialog
     * and starts no transfer.
     */
    public void startUpload() {
        final List<PixelItem> items = viewModel.findPixelsToBackup(itemMap);

        if (items.size() == 0) {
            showNoItemDialog();
            return;
        }

        failed = false;

        // backupPixels runs on a cached background thread, so its callbacks may arrive off the UI
        // thread; only the final callback switches to the UI thread before it touches views.
        PicassoApplication.runOnCachedThread(new Runnable() {
            @Override
            public void run() {
                viewModel.backupPixels(items,
                        new FailureCallback<BackupItem>() {
                            @Override
                            public void onFailure(BackupItem type) {
                                onItemFailed(type);
                            }

                            @Override
                            public void onSuccess(BackupItem type) {
                                onItemSucceeded(type);
                            }

                            // Any single failed item marks the whole run failed. Successes change
                            // nothing, since completion comes only from progress values.
                            public void onItemFailed(BackupItem backupItem) {
                                failed = true;
                            }

                            public void onItemSucceeded(BackupItem backupItem) {}
                        },
                        new SuccessCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean backupDone) {
                                onBackupDone(backupDone);
                            }

                            // Runs when the whole batch reports done. If any item failed, the fail
                            // phase is shown; otherwise the screen waits for progress to reach
                            // 100. Without an activity, the result is dropped.
                            public void onBackupDone(Boolean done) {
                                if (getActivity() == null) {
                                    return;
                                }
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (failed) {
                                            markFailed();
                                        }
                                    }
                                });
                            }
                        });
            }
        });
    }

    /**
     * Unlike startUpload, backupMissing is called on the current thread. Its failure callback
     * carries a flag: true means there was nothing to restore and opens the no-items dialog, while
     * any other value, including null, marks the run failed.
     */
    public void startDownload() {
        failed = false;

        viewModel.backupMissing(itemMap,
                new FailureCallback<Boolean>() {
                    @Override
                    public void onFailure(Boolean noItems) {
                        handleMissing(noItems);
                    }

                    @Override
                    public void onSuccess(Boolean backupDone) {
                        ignoreResult(backupDone);
                    }

                    public void handleMissing(Boolean noItems) {
                        if (noItems != null && noItems) {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showNoItemDialog();
                                    }
                                });
                            }
                        }
                        else {
                            failed = true;
                        }
                    }

                    public void ignoreResult(Boolean backupDone) {
                    }
                },
                new SuccessCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean backupDone) {
                        handleDone(backupDone);
                    }

                    // On the final callback, a failure recorded earlier turns DOWNLOAD into
                    // DOWNLOAD_FAIL on the UI thread.
                    public void handleDone(Boolean backupDone) {
                        if (failed && getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    markFailed();
                                }
                            });
                        }
                    }
                }
        );
    }

    /**
     * Dismisses any open dialog before finishing, so it is not left attached to the finishing
     * activity.
     */
    private void closeDialogAndFinish() {
        if (dialog != null) {
            dialog.dismiss();
            dialogBuilder = null;
        }

        getActivity().finish();
    }
}
