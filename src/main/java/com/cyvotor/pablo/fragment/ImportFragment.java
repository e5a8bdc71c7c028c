/*
 * Runs an import screen whose tap either opens PixelationActivity or, when the view model's
 * enabled flag is true, shows a premium dialog offering a subscription or a reward ad. LiveData
 * from ImportViewModel drive the screen: the purchased flag hides the subscribe guide text, and
 * the reward flag switches the dialog's ads-loading state. Choosing the ad calls showRewardAd and
 * waits for the first value from the reward subject, and a true value dismisses the dialog and
 * runs the storage check. Both paths to PixelationActivity pass a READ_EXTERNAL_STORAGE check,
 * either directly or in the permission result for request code 2.
 */
package com.cyvotor.pablo.fragment;

import android.Manifest;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvotor.pablo.PixelationActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.PermissionHelper;
import com.cyvotor.pablo.common.PixelationDialog;
import com.cyvotor.pablo.common.SubscribeDialogHelper;
import com.cyvotor.pablo.viewmodel.ImportViewModel;
import com.annimon.stream.Optional;

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ImportFragment extends UnbindableFragment {

    public static final String TAG = "ImportFragment";

    @BindView(R.id.importText)
    TextView importText;

    @BindView(R.id.guide_subscribe_tv)
    TextView guideSubscribeText;

    /**
     * Must be non-null by onViewCreated, which registers observers on it without a check; the
     * click handlers read it too.
     */
    ImportViewModel viewModel;

    /**
     * Holds the dialog most recently built by showPremiumAlert; the reward observer,
     * onSubscriptionChanged and onDestroyView all act on whichever dialog it holds.
     */
    private PixelationDialog premiumDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_import, container, false);
        // Keeps the ButterKnife binding so onDestroyView can release the bound views and click
        // listeners.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This flag is only logged here; importClick reads its current value at tap time instead
        // of caching it.
        viewModel.getEnabledLive().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isRestricted) {
                onRestrictedChanged(isRestricted);
            }

            public void onRestrictedChanged(Boolean isRestricted) {
                Log.d(TAG, "ImportFragment, onChanged: isRestricted " + isRestricted);
            }
        });

        // isPurchased
        viewModel.getPurchasedLive().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isPurchased) {
                onPurchasedChanged(isPurchased);
            }

            public void onPurchasedChanged(Boolean isPurchased) {
                // INVISIBLE hides the guide from buyers but keeps its layout space; for example,
                // isPurchased false gives VISIBLE.
                int visibility = isPurchased ? View.INVISIBLE : View.VISIBLE;
                guideSubscribeText.setVisibility(visibility);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // get rewardAd Status
        viewModel.getRewardLive().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isVisible) {
                onRewardChanged(isVisible);
            }

            public void onRewardChanged(Boolean isVisible) {
                if (premiumDialog != null) {
                    premiumDialog.setAdsLoading(isVisible);
                }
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
        if (unbinder != null) {
            unbinder.unbind();
        }

        // Dismissing here keeps a showing dialog from outliving the fragment's view.
        if (premiumDialog != null) premiumDialog.dismiss();
    }

    @OnClick(R.id.importContainer)
    public void importClick() {
        // True shows the premium alert, and false goes straight to the permission check and
        // launch.
        Boolean isRestricted = viewModel.getEnabledLive().getValue();
        if (isRestricted) {
            showPremiumAlert();
        }else{
            checkStoragePermission();
        }
    }

    @OnClick(R.id.guide_subscribe_tv)
    public void clickSubscribeGuide() {
        showSubscribeDialog();
    }

    private void showPremiumAlert() {
        // Each call builds a new dialog and replaces the previous reference held in premiumDialog.
        PixelationDialog.PixelationBuilder builder = new PixelationDialog.PixelationBuilder(requireActivity(), false);
        String alertText = getString(R.string.pixelation_premium_alert);

        builder.setTitle(getString(R.string.import_string))
                .setMessage(alertText)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setPremiumListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSubscribeDialog();
                        premiumDialog.dismiss();
                    }
                })
                .setAdsListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes right away; onSubscriptionChanged dismisses it again
                        // only if the reward later completes.
                        runImportSetup();
                        premiumDialog.dismiss();
                    }
                });
        premiumDialog = builder.create();
        premiumDialog.show();
        // The observer only reports later changes, so the current loading state is copied in here;
        // a missing LiveData or an unset value both give false.
        if (viewModel != null) {
            boolean adsLoading = Optional.ofNullable(viewModel.getRewardLive())
                    .map((com.annimon.stream.function.Function<MutableLiveData<Boolean>, Boolean>) LiveData::getValue)
                    .orElse(false);
            premiumDialog.setAdsLoading(adsLoading);
        }
    }

    private void showSubscribeDialog() {
        SubscribeDialogHelper.showSubscribeDialog(getChildFragmentManager());
    }

    private void runImportSetup() {
        // Does nothing when no view model is set.
        Optional.ofNullable(viewModel)
                .ifPresent(this::loadImportData);
    }

    // Shows a reward ad and continues the import once the reward result arrives
    private void loadImportData(ImportViewModel model) {
        // The ad is started before subscribing; firstElement takes only the first reward result,
        // and observing on the main thread lets the result touch the dialog and start an activity.
        model.showRewardAd();
        model.getRewardSubject().toFlowable(BackpressureStrategy.LATEST).firstElement()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscribed -> onSubscriptionChanged(subscribed));
    }

    private void onSubscriptionChanged(Boolean rewardComplete) {
        // A false result ends the flow without importing; only a completed reward proceeds to the
        // permission check.
        if (rewardComplete) {
            if (premiumDialog != null) {
                premiumDialog.dismiss();
            }
            checkStoragePermission();
        }
    }

    private void checkStoragePermission() {
        boolean needRequestPermission = false;
        String riskyPermission = PermissionHelper.getDeniedPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        // A non-empty denied permission means a request is made and the launch waits for
        // onRequestPermissionsResult; otherwise the activity starts at once.
        if (!TextUtils.isEmpty(riskyPermission)) {
            needRequestPermission = true;
            requestStoragePermission(riskyPermission);
        }
        if (!needRequestPermission) {
            startActivity(new Intent(getContext(), PixelationActivity.class));
        }
    }

    private void requestStoragePermission(String riskyPermission){
        // Request code 2 must match the code checked in onRequestPermissionsResult.
        PermissionHelper.requestFragmentPermission(this,
                riskyPermission,
                2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            // The permission is checked again rather than reading grantResults; if it is still
            // denied, nothing happens.
            if (PermissionHelper.hasPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                startActivity(new Intent(getContext(), PixelationActivity.class));
            }
        }
    }
}
