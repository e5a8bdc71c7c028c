/*
 * Full-screen dialog with two actions on one shared PixelPublishItem: reopen the publish flow to
 * edit tags, or cancel the share by deleting the gallery item through PublishViewModel. The item
 * comes in through newInstance and is kept in a field. onCreateView fills the two rows and
 * animates the dim overlay and sheet in. Every exit path goes through dismissWithAnimation, which
 * fades the overlay, slides the sheet out and calls dismiss only when the slide ends.
 * PublishViewModel's error streams are subscribed in onActivityCreated and shown as toasts.
 */
package com.cyvotor.pablo.presentation.pixelation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.cyvotor.pablo.error.ErrorAlerter;
import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.presentation.publish.PublishViewModel;
import com.cyvotor.pablo.presentation.publish.items.PixelPublishItem;
import com.cyvotor.pablo.presentation.publishprocess.PublishProcessActivity;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import java.util.concurrent.TimeUnit;

public class SharedImageSettingDialogFragment extends dagger.android.support.DaggerAppCompatDialogFragment {

    @BindView(R.id.reportLayout1) LinearLayout reportLayout1;
    @BindView(R.id.iv_report1) ImageView iv_report1;
    @BindView(R.id.tv_report1) TextView tv_report1;
    @BindView(R.id.reportLayout2) LinearLayout reportLayout2;
    @BindView(R.id.iv_report2) ImageView iv_report2;
    @BindView(R.id.tv_report2) TextView tv_report2;
    @BindView(R.id.cancelLayout) View cancelLayout;
    @BindView(R.id.dimmLayout) View dimmLayout;
    @BindView(R.id.reportLayout) View settingBaseLayout;

    PublishViewModel publishViewModel;
    ErrorAlerter helper;

    ErrorToaster toaster;
    Unbinder unbinder;

    PixelationListViewModel pixelationListViewModel;

    /**
     * Set only by newInstance, never from arguments. When it is null, populateLayout shows nothing
     * and both row actions do nothing.
     */
    private PixelPublishItem shareItem = null;

    /**
     * Set once the exit animation starts and never cleared, so later dismiss requests on this
     * instance are ignored.
     */
    private boolean dismissing = false;

    public static SharedImageSettingDialogFragment newInstance(PixelPublishItem publishItem) {
        SharedImageSettingDialogFragment fragment = new SharedImageSettingDialogFragment();
        fragment.shareItem = publishItem;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // super.onAttach is where DaggerAppCompatDialogFragment performs member injection, so it
        // must keep running here.
        super.onAttach(context);
    }


    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, hence onCreate. The frameless
        // transparent theme lets the layout's own dim view cover the screen.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_NoActionBar_Transparent);

        setCancelable(true);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting_pixelation, container, false);
        // Views must be bound before populateLayout and bindClickListeners read them. The Unbinder
        // is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        populateLayout(shareItem);
        bindClickListeners();
        return rootView;
    }

    private void populateLayout(PixelPublishItem pixelPublishItem) {
        if (pixelPublishItem == null) {
            return;
        }

        // The overlay starts fully transparent and fades to opaque over 200 ms while the sheet
        // slides in.
        dimmLayout.setAlpha(0);
        dimmLayout.setVisibility(View.VISIBLE);
        dimmLayout.animate().alpha(1).setDuration(200L).start();

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_bottom_200);

        settingBaseLayout.setVisibility(View.VISIBLE);
        settingBaseLayout.startAnimation(animation);

        iv_report1.setImageDrawable(getResources().getDrawable(R.drawable.btn_make_tag));
        tv_report1.setText(getString(R.string.edit_tag));


        iv_report2.setImageDrawable(getResources().getDrawable(R.drawable.btn_make_hide));
        tv_report2.setText(getString(R.string.cancel_share_string));

        reportLayout1.setVisibility(View.VISIBLE);
        reportLayout2.setVisibility(View.VISIBLE);
    }

    private void bindClickListeners() {
        // throttleFirst passes the first tap and drops the rest for 2 seconds: taps at 0 s, 1 s
        // and 2.5 s trigger the action at 0 s and 2.5 s only.
        com.jakewharton.rxbinding2.view.RxView.clicks(reportLayout1)
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::openPublishProcess);

        com.jakewharton.rxbinding2.view.RxView.clicks(reportLayout2)
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::cancelShare);

    }

    private void openPublishProcess(Object view) {
        if (shareItem != null) {
            // dismissWithAnimation leaves shareItem untouched and only starts the exit animation,
            // so the activity is launched while the dialog is still sliding out.
            dismissWithAnimation();
            if (shareItem != null) {
                PublishProcessActivity.startWithServerIds(getActivity(),
                        shareItem.getPublishInfo().getLocalItemId(),
                        shareItem.getPublishInfo().getServerItemId(),
                        false);
            }
        }
    }

    private void cancelShare(Object view) {
        if (shareItem != null) {
            dismissWithAnimation();
            // The delete subscription goes into the view model's disposables rather than being
            // tied to this fragment, and the dialog is already dismissing when it completes.
            // Success clears shareItem; failure toasts the error.
            publishViewModel.disposables.add(publishViewModel.deleteGalleryItem(shareItem)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::clearShareItem, this::showError));
        }
    }

    private void clearShareItem(Object obj) {
        shareItem = null;
    }

    private void showError(Throwable throwable) {
        toaster.toast(throwable);
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        subscribeViewModels();
    }

    @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Overrides back so that it runs the animated exit and clears shareItem instead of
        // dismissing at once.
        return new Dialog(getActivity(), getTheme()) {
            @Override public void onBackPressed() {
                dismissWithAnimation();
                shareItem = null;
            }
        };
    }

    @OnClick(R.id.cancelLayout)
    public void onClickSettingCancel() {
        dismissWithAnimation();
    }

    @OnClick(R.id.dimmLayout)
    public void onClickDimm() {
        dismissWithAnimation();
        shareItem = null;
    }

    private void subscribeViewModels() {

        // Load errors are always toasted, while action errors go through handleError.
        publishViewModel.getLoadError().toObservable(this)
                .subscribe(this.toaster::toast);

        publishViewModel.getActionError().toObservable(this)
                .subscribe(this::handleError);
    }

    private void handleError(Throwable throwable) {
        // Action errors are shown only when neither PicassoApplication.isNetworkConnected nor
        // isWifiConnected reports a connection. If either one is true, the error is dropped.
        if (PicassoApplication.isNetworkConnected() || PicassoApplication.isWifiConnected()) {
            return;
        }

        toaster.toast(throwable);
    }

    /**
     * Returns when the views are unbound (dimmLayout is null after onDestroyView) or when the
     * dismiss animation has already been started.
     */
    private void dismissWithAnimation() {
        if (dimmLayout == null || dismissing) {
            return;
        }
        dismissing = true;

        // The fade runs as a Completable whose emitter is completed by the animator's end action,
        // so hideDimm makes the overlay invisible once it reaches alpha 0.
        io.reactivex.Completable.create((CompletableOnSubscribe) this::fadeOutDimm)
            .subscribe(this::hideDimm);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_to_bottom_200);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationEnd(Animation animation) {
                // The views may already be unbound when the slide ends, hence the null check;
                // dismiss is called either way.
                if (settingBaseLayout != null) {
                    settingBaseLayout.setVisibility(View.GONE);
                }
                dismiss();
            }

            @Override public void onAnimationRepeat(Animation animation) {
            }

            @Override public void onAnimationStart(Animation animation) {
            }
        });
        settingBaseLayout.startAnimation(animation);
    }

    private void fadeOutDimm(CompletableEmitter emitter) {
        // No start call is needed, because a ViewPropertyAnimator starts by itself on the next
        // frame.
        dimmLayout.animate()
            .alpha(0)
            .setDuration(200L)
            .withEndAction(emitter::onComplete);
    }

    private void hideDimm() {
        // Null when the views were unbound before the fade finished.
        if (dimmLayout != null) {
            dimmLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }


    @Override public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls every bound view field, which the null checks in the animation callbacks
        // rely on. A second unbind would throw IllegalStateException.
        unbinder.unbind();
    }
}
