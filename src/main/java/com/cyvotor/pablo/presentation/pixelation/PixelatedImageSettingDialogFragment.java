/*
 * Shows an animated bottom-sheet menu of actions for one pixel item and runs the chosen action.
 * newInstance stores the item, and onCreateView binds the views and requests that item's publish
 * info. When the info arrives, showSettingLayout fades in the dim layer, slides the sheet up and
 * picks one of two button layouts. It records that choice on the item for the click handlers. The
 * first button either runs prepareItemAsync or starts publishing, which needs a login first when
 * the user is signed out. The refresh-state observer can also start publishing. Every way out goes
 * through hideSettingLayout, which animates the sheet out before dismissing.
 */
package com.cyvotor.pablo.presentation.pixelation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.publish.PublishInfo;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.error.ErrorAlerter;
import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.presentation.login.LoginActivity;
import com.cyvotor.pablo.presentation.pixelation.item.PixelItemListItem;
import com.cyvotor.pablo.presentation.publish.PublishViewModel;
import com.cyvotor.pablo.presentation.publishprocess.PublishProcessActivity;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class PixelatedImageSettingDialogFragment extends dagger.android.support.DaggerAppCompatDialogFragment {

    ErrorToaster toaster;
    ErrorAlerter alerter;

    @BindView(R.id.reportLayout1) LinearLayout reportLayout1;
    @BindView(R.id.reportLayout2) LinearLayout reportLayout2;
    @BindView(R.id.iv_report1) ImageView iv_report1;
    @BindView(R.id.iv_report2) ImageView iv_report2;
    @BindView(R.id.tv_report1) TextView tv_report1;
    @BindView(R.id.tv_report2) TextView tv_report2;
    @BindView(R.id.dimmLayout) View dimmLayout;
    @BindView(R.id.reportLayout) View settingBaseLayout;

    @BindView(R.id.cancelLayout) View cancelLayout;

    PixelationListViewModel pixelationViewModel;
    PublishViewModel publishViewModel;
    private final CompositeDisposable viewDisposables = new CompositeDisposable();
    /**
     * Set only by newInstance and kept in no Bundle, so after the fragment is recreated it is null
     * and no menu loads. Back press, a dim tap, the second button and a started publish each set
     * it to null, after which the click and publish handlers return early.
     */
    private PixelItemListItem selectedItem = null;
    /**
     * Set when the user chooses to share; onPublishRequested does nothing until it is true.
     */
    private AtomicBoolean publishPending = new AtomicBoolean(false);
    /**
     * Never reset, so the publish screen opens at most once per fragment instance, even if both
     * the direct call and the refresh observer reach onPublishRequested.
     */
    private AtomicBoolean publishStarted = new AtomicBoolean(false);
    private String ignoredItemId = "";
    /**
     * Set by hideSettingLayout so that a second hide request is ignored while the slide-out
     * animation runs.
     */
    private boolean dismissing = false;
    Unbinder unbinder;

    public static PixelatedImageSettingDialogFragment newInstance(PixelItemListItem pixelItemInfo) {
        PixelatedImageSettingDialogFragment fragment = new PixelatedImageSettingDialogFragment();
        fragment.selectedItem = pixelItemInfo;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A frameless transparent style, so only the layout's own dim layer and sheet are visible.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_NoActionBar_Transparent);
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_pixelation, container, false);
        unbinder = ButterKnife.bind(this, view);
        loadPublishInfo(selectedItem);
        bindReportClicks();
        return view;
    }

    private void loadPublishInfo(PixelItemListItem pixelItemInfo) {
        if (pixelItemInfo == null) return;
        // The menu appears only when publish info arrives. The subscription is held until the
        // view is destroyed.
        viewDisposables.add(publishViewModel.getPublishInfo(pixelItemInfo.getPixelItem().getItemId()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(publishInfo -> showSettingLayout(publishInfo)));
    }


    private void showSettingLayout(PublishInfo publishInfo) {
        // A back press before the menu appeared started a hide on the hidden sheet, which does
        // not run; the shown menu must still hide.
        dismissing = false;
        // Starts fully transparent and fades to opaque over 200 ms, in step with the 200 ms
        // slide-up of the sheet.
        dimmLayout.setAlpha(0);
        dimmLayout.setVisibility(View.VISIBLE);
        dimmLayout.animate().alpha(1).setDuration(200).start();
        Animation slideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_bottom_200);
        settingBaseLayout.setVisibility(View.VISIBLE);
        settingBaseLayout.startAnimation(slideAnimation);


        // A non-empty local id gives a single button (delete label). Otherwise the menu shows two
        // buttons: share, then delete. setSelected(true) marks the single-button case, which
        // onReport1Clicked uses to decide what the first button does.
        if (!TextUtils.isEmpty(publishInfo.getLocalItemId())) {
            iv_report1.setImageDrawable(getResources().getDrawable(R.drawable.btn_make_del));
            tv_report1.setText(getString(R.string.do_delete));
            reportLayout1.setVisibility(View.VISIBLE);
            reportLayout2.setVisibility(View.GONE);
            selectedItem.setSelected(true);

        } else {
            iv_report1.setImageDrawable(getResources().getDrawable(R.drawable.btn_make_share));
            tv_report1.setText(getString(R.string.share_to_gallery));

            iv_report2.setImageDrawable(getResources().getDrawable(R.drawable.btn_make_del));
            tv_report2.setText(getString(R.string.do_delete));
            reportLayout1.setVisibility(View.VISIBLE);
            reportLayout2.setVisibility(View.VISIBLE);
            selectedItem.setSelected(false);
        }


    }


    private void bindReportClicks() {
        // throttleFirst lets the first click through and drops any further clicks on the same
        // button within 2 seconds, so a double tap cannot start an action twice.
        com.jakewharton.rxbinding2.view.RxView.clicks(reportLayout1).throttleFirst(2, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onReport1Clicked);
        com.jakewharton.rxbinding2.view.RxView.clicks(reportLayout2).throttleFirst(2, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onReport2Clicked);
    }

    private void onReport1Clicked(Object ignored) {
        if (selectedItem == null) return;

        // Selected means the single-button layout, where the first button carries the delete
        // label.
        if (selectedItem.isSelected()) {    //already exist local save
            hideSettingLayout();
            PixelItem pixelItem = selectedItem.getPixelItem();
            if (pixelItem != null) {
                pixelationViewModel.prepareItemAsync(pixelItem).subscribe(item -> {}, t -> toaster.toast(t));
                publishViewModel.loadPublishInfo(pixelItem.getItemId());
            }

        } else {
            // Marked before either branch so that onPublishRequested passes its guard both when it
            // is called directly and when the refresh-state observer calls it later.
            publishPending.set(true);
            //share to gallery
            if (publishViewModel.isLoggedIn()) {
                onPublishRequested(com.cyvotor.pablo.common.Unit.INSTANCE);
            } else {
                // Not logged in: opens login with request code 0. Publishing then waits until
                // onPublishRequested runs with publishPending still set.
                LoginActivity.launchFromFragment(this, 0);
            }
        }
    }

    private void onReport2Clicked(Object ignored) {
        // Hides even when no item is selected, so the tap always closes the menu.
        hideSettingLayout();
        if (selectedItem == null) return;
        PixelItem pixelItem = selectedItem.getPixelItem();
        if (pixelItem != null) {
            pixelationViewModel.prepareItemAsync(pixelItem).subscribe(item -> {}, t -> toaster.toast(t));
            publishViewModel.loadPublishInfo(pixelItem.getItemId());
        }
        // Cleared so that a later refresh-state event or click does not act on this item again.
        selectedItem = null;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        observeViewModels();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Overrides back so the sheet animates out through hideSettingLayout instead of the dialog
        // closing at once. Back also clears the selection.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                hideSettingLayout();
                selectedItem = null;
            }
        };
    }

    @OnClick(R.id.cancelLayout)
    public void onClickSettingCancel() {
        hideSettingLayout();
    }

    @OnClick(R.id.dimmLayout)
    public void onClickDimm() {
        hideSettingLayout();
        selectedItem = null;
    }

    private void observeViewModels() {
        // Each refresh-state event from the publish view model is a second way into
        // onPublishRequested. The fragment's lifecycle bounds these observers.
        publishViewModel.getRefreshState().observe(this, this::onPublishRequested);
        publishViewModel.getLoadError().toObservable(this).subscribe(toaster::toast);
        publishViewModel.getActionError().toObservable(this).subscribe(this::showError);
    }


    private void showError(Throwable t) {
        // Action errors are shown only when neither a network nor a wifi connection is present.
        if (!PicassoApplication.isNetworkConnected() && !PicassoApplication.isWifiConnected()) {
            toaster.toast(t);
        }
    }

    private void hideSettingLayout() {
        // Does nothing once the hide animation has been started, so repeated taps don't stack
        // hide animations. The null check covers calls after the views are unbound.
        if (dimmLayout != null && !dismissing) {
            dismissing = true;
            // Wraps the 200 ms dim fade in a Completable whose completion hides the dim layer.
            // This runs alongside the sheet's slide-out.
            io.reactivex.Completable.create((CompletableOnSubscribe) this::fadeOutDimm).subscribe(this::hideDimm);

            Animation slideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_to_bottom_200);
            slideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (settingBaseLayout != null) {
                        settingBaseLayout.setVisibility(View.GONE);
                    }

                    // The dialog is dismissed only after the slide-out ends, so the animation
                    // stays visible.
                    dismiss();

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            settingBaseLayout.startAnimation(slideAnimation);

        }
    }

    private void fadeOutDimm(CompletableEmitter e) {
        // The fade's end action completes the emitter, which triggers hideDimm.
        dimmLayout.animate().alpha(0).setDuration(200).withEndAction(e::onComplete);
    }

    private void hideDimm() {
        if (dimmLayout != null) {
            dimmLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void onPublishRequested(Unit ignored) {
        // Proceeds only if an item is still selected, the user asked to share, and no publish has
        // started yet.
        if (selectedItem == null || !publishPending.get() || publishStarted.get()) return;

        if (ignoredItemId.equals(selectedItem.getPixelItem())) return;

        // Set before the activity launch so that a second call arriving meanwhile returns at the
        // guard.
        publishStarted.set(true);

        PublishProcessActivity.startWithLocalId(getActivity(), selectedItem.getPixelItem().getItemId(), true);

        selectedItem = null;
        // Closes the menu after handing the item to the publish screen.
        hideSettingLayout();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        // Disposes the publish-info subscription before the views are unbound, so a late result
        // cannot reach showSettingLayout with null views.
        viewDisposables.clear();
        super.onDestroyView();
        // Unbinding nulls the view fields; hideSettingLayout and hideDimm check for that null.
        unbinder.unbind();
    }
}
