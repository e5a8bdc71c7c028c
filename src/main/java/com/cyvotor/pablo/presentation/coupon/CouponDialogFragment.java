/*
 * Shows a full-screen coupon banner dialog, reports taps on it, and turns the result codes that
 * come back into follow-up PixelDialog messages. The Dagger base class injects viewModel during
 * onAttach. onCreateView then binds the views and sets the locale's image, and onActivityCreated
 * subscribes to the result stream. Results come from one of two sources: the relays passed to
 * newInstance or, when none were passed, viewModel.couponApi.restoreTypeRelay. Image and close
 * taps push codes into resultConsumer or call couponApi directly, and handleAction maps each
 * returned code to a dialog and decides whether the banner is dismissed.
 */
package com.cyvotor.pablo.presentation.coupon;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.PixelDialog;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.presentation.login.LoginActivity;
import com.cyvotor.pablo.util.DeviceInfo;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class CouponDialogFragment extends dagger.android.support.DaggerAppCompatDialogFragment {

    /**
     * Assigned from outside, as CouponDialogFragmentInjector.injectViewModel does, and read from
     * onCreateView onward.
     */
    CouponViewModel viewModel;
    @BindView(R.id.iv_image) ImageView mIvImage;
    @BindView(R.id.iv_close) ImageView mIvClose;

    /**
     * Holds the ButterKnife binding made in onCreateView; unbinding it clears mIvImage, mIvClose
     * and both click listeners.
     */
    Unbinder unbinder;

    /**
     * As a BehaviorRelay it replays its latest code to the subscription made in observeViewModel,
     * so a code emitted before the view existed is still handled once the fragment subscribes.
     */
    BehaviorRelay<Integer> resultFlowable;
    /**
     * Receives the banner's own events: an image tap sends 1 and a close tap sends 2. When it is
     * null, the fragment calls viewModel.couponApi instead.
     */
    PublishRelay<Integer> resultConsumer;

    public static CouponDialogFragment newInstance(PublishRelay<Integer> resultConsumer, BehaviorRelay<Integer> resultFlowable) {
        CouponDialogFragment fragment = new CouponDialogFragment();
        // resultFlowable is stored only together with a non-null resultConsumer, so a null
        // consumer leaves both null and selects the couponApi path. A non-null consumer needs a
        // non-null resultFlowable, because observeViewModel subscribes to it without a check.
        if (resultConsumer!=null) {
            fragment.resultConsumer = resultConsumer;
            fragment.resultFlowable = resultFlowable;
        }
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // The Dagger base class injects the fragment here, which fills viewModel before
        // onCreateView reads viewModel.analytics.
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 2 = STYLE_NO_FRAME
        setStyle(2, R.style.AppTheme_NoActionBar_Transparent);
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_banner, container, false);
        // Binding must come before updateImage, which reads mIvImage.
        unbinder = ButterKnife.bind(this, view);
        updateImage();

        // Runs each time the view is created, so a recreated view logs the impression again.
        viewModel.analytics.showFreeAvailableCoupon();

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back is routed to onCloseClick, so leaving with Back reports the close and asks for
        // confirmation instead of cancelling the dialog at once.
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                onCloseClick();
            }
        };
        return dialog;
    }


    private void updateImage() {

        // Starting fully transparent and animating to opaque over 100 ms gives the image a short
        // fade-in.
        mIvImage.setAlpha(0f);
        mIvImage.animate().alpha(1f).setDuration(100);

        // Korean is checked before Japanese, and every other locale falls back to the English
        // artwork.
        if(DeviceInfo.isKorean()) {
            mIvImage.setImageDrawable(getResources().getDrawable(R.drawable.img_popup_coupon_ko));
        } else if(DeviceInfo.isJapanese()) {
            mIvImage.setImageDrawable(getResources().getDrawable(R.drawable.img_popup_coupon_jp));
        } else {
            mIvImage.setImageDrawable(getResources().getDrawable(R.drawable.img_popup_coupon_eng));
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subscribing here, after onCreateView, means the views are bound and viewModel is
        // injected when a replayed code arrives at once.
        observeViewModel();
    }

    /**
     * Any value on the view model's state dismisses the banner; the Unit payload is ignored.
     */
    private void handleState(Unit unit) {
        dismiss();
    }
    private void observeViewModel() {
        // With the fragment as lifecycle owner, delivery stops once the fragment is destroyed.
        viewModel.getState().observe(this, unit -> handleState(unit));

        // Both subscriptions go into the view model's CompositeDisposable, so they end when the
        // view model is cleared, not when this view is destroyed. LATEST keeps only the newest
        // code if the main thread falls behind.
        if (this.resultConsumer==null) {
            viewModel.disposables.add(viewModel.couponApi.restoreTypeRelay.toFlowable(BackpressureStrategy.LATEST).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> {
                        handleResult(integer);
                    }));
        } else {
            viewModel.disposables.add(resultFlowable.toFlowable(BackpressureStrategy.LATEST).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> {
                        handleResultValue(integer);
                    }));
        }
    }

    /**
     * Both handlers pass the code unchanged to handleAction; the two names only separate the two
     * subscription sources.
     */
    private void handleResult(Integer type) {
        handleAction(type);
    }

    private void handleResultValue(Integer type) {
        handleAction(type);
    }

    /**
     * Maps a result code to a follow-up dialog. Codes 0, 2 and 5 also call dismiss() right after showing
     * it, while 1 and 4 leave the banner open. Codes not listed, such as 3, do nothing.
     */
    public void handleAction(int type) {

        switch (type) {
            case 0:
                showApplied();
                break;
            case 1:
                showNetworkError();
                break;
            case 2:
                showUsed();
                break;
            case 4:
                showLoginRequired();
                break;
            case 5:
                showAlreadyApplied();
                break;
        }

    }

    private void showNetworkError() {

        // Only this message closes on OK; the banner stays open, so tapping the image again calls
        // onIvImageClick once more.
        PixelDialog.PixelDialogBuilder builder = new PixelDialog.PixelDialogBuilder(getActivity(), false);

        // All follow-up dialogs here turn cancel off but allow a touch outside to cancel.
        builder.setMessage(getResources().getString(R.string.error_network)).setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

        PixelDialog pixelDialog = builder.build();
        pixelDialog.show();
    }

    private void showAlreadyApplied() {
        PixelDialog.PixelDialogBuilder builder = new PixelDialog.PixelDialogBuilder(getActivity(), false);

        builder.setMessage(getResources().getString(R.string.coupon_already_appied)).setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
        // The message is built with the activity as context and shown before this fragment's
        // dismiss() runs.
        builder.build().show();

        dismiss();
    }

    private void showApplied() {
        PixelDialog.PixelDialogBuilder builder = new PixelDialog.PixelDialogBuilder(getActivity(), false);

        builder.setMessage(getResources().getString(R.string.coupon_applied_description)).setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
        builder.build().show();

        dismiss();
    }

    @OnClick(R.id.iv_image)
    public void onIvImageClick() {
        // With relays, the tap is only reported and the outcome arrives through resultFlowable.
        // Without them, reloadCoupon calls couponApi.applyCoupon and observeViewModel listens on
        // restoreTypeRelay. Either way the banner is not dismissed here; handleAction decides
        // that.
        if (this.resultConsumer!=null) {
            resultConsumer.accept(1);
        } else {
            viewModel.reloadCoupon();
        }
        // Logged on every tap, whichever path was taken.
        viewModel.analytics.useFreeAvailableCoupon();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @OnClick(R.id.iv_close)
    public void onCloseClick() {
        // The close is reported before the confirmation appears, so it is already reported if the
        // user then picks cancel.
        if (this.resultConsumer != null) {
            resultConsumer.accept(2);
        } else {
            viewModel.couponApi.markSeenType(1);
        }
        PixelDialog.PixelDialogBuilder builder = new PixelDialog.PixelDialogBuilder(getActivity(), false);

        builder.setMessage(getResources().getString(R.string.coupon_close_description)).setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only OK on the confirmation dismisses the banner; cancel leaves it
                        // showing.
                        dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
        builder.build().show();
    }

    private void showLoginRequired() {
        PixelDialog.PixelDialogBuilder builder = new PixelDialog.PixelDialogBuilder(getActivity(), false);

        builder.setMessage(getResources().getString(R.string.login_needed_for_coupon_description)).setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // OK starts login from this fragment, and the banner itself is left open.
                        goToLogin();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

        builder.build().show();
    }

    private void goToLogin() {
        LoginActivity.launchFromFragment(this, 2);
    }

    private void showUsed() {

        PixelDialog.PixelDialogBuilder builder = new PixelDialog.PixelDialogBuilder(getActivity(), false);

        builder.setMessage(getResources().getString(R.string.used_coupon_description)).setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // dismissAllowingStateLoss, unlike dismiss, does not throw if the
                        // fragment's state has already been saved.
                        dismissAllowingStateLoss();
                    }
                });

        builder.build().show();

        // The banner is dismissed as soon as the message shows, without waiting for OK.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind throws IllegalStateException, so this relies on onDestroyView running
        // once per bound view.
        unbinder.unbind();
    }
}
