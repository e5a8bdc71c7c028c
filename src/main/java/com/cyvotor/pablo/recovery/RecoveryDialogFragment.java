/*
 * Shows a full-screen dialog that the user cannot cancel, plays an intro animation, and offers a
 * backup button that leads either to backup or to coupon login. Once the view is inflated and
 * bound, the bottom image slides down and fades while the center image rises at the same time, and
 * then the info layout fades in. A tap on the backup area checks connectivity and the view model's
 * login flag to pick the next screen. Once the activity exists, the fragment observes the view
 * model's result event and opens the backup screen each time it fires.
 * RecoveryDialogFragmentInjector sets viewModel and requestManager, and onDestroyView releases the
 * view bindings.
 */
package com.cyvotor.pablo.recovery;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.presentation.backup.BackupActivity;
import com.cyvotor.pablo.presentation.login.CouponLoginActivity;

import dagger.android.support.DaggerAppCompatDialogFragment;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;

public class RecoveryDialogFragment extends DaggerAppCompatDialogFragment {
    public static String restoreDialogTag = "restoreDialogFragment";
    /**
     * Holds the ButterKnife binding made in onCreateView, and onDestroyView unbinds it. After that
     * the view fields below are null, which is why the animation code checks for null.
     */
    protected Unbinder unbinder;

    @BindView(R.id.toBackupLayout)
    FrameLayout toBackupLayout;
    @BindView(R.id.iv_center)
    ImageView iv_center;
    @BindView(R.id.iv_bottom)
    ImageView iv_bottom;
    @BindView(R.id.infoLayout)
    LinearLayout infoLayout;

    /**
     * Package-private so RecoveryDialogFragmentInjector can assign it. It must be set before
     * onActivityCreated and before any click, because both dereference it.
     */
    RecoveryViewModel viewModel;
    RequestManager requestManager;
    /**
     * Holds the subscription for the intro animation chain started in playIntroAnimations.
     */
    private CompositeDisposable disposables = new CompositeDisposable();


    public static RecoveryDialogFragment newInstance() {
        return new RecoveryDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is not cancelable, so a touch outside it does not dismiss it. A back press
        // goes through the Dialog built in onCreateDialog, which finishes the whole host activity.
        setCancelable(false);
        // This has to run in onCreate, before the dialog is built, because onCreateDialog passes
        // getTheme() to the Dialog constructor.
        setStyle(STYLE_NORMAL, R.style.AppTheme_NoStatusBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash_backup, container, false);
        // Binding has to come before startAnimations, because playIntroAnimations returns early
        // while the image fields are still null.
        unbinder = ButterKnife.bind(this, view);
        startAnimations();
        return view;
    }

    private void startAnimations() {
        playIntroAnimations();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The anonymous Dialog replaces the default back handling (cancel) with finishing the host
        // activity. Leaving this dialog therefore always leaves the screen.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                getActivity().finish();
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is already available here. The observer uses the fragment as lifecycle
        // owner, so results are delivered only while the fragment is at least started.
        observeViewModel();
    }

    private void observeViewModel() {
        // Each result the view model posts opens the backup screen. The Unit payload carries no
        // data.
        viewModel.getResultLiveData().observe(this, unit -> goToBackup(unit));
    }

    private void goToBackup(Unit unit) {
        BackupActivity.launchSimpleBackup(getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void playIntroAnimations() {
        // Before binding or after unbinding the views are null. In that case nothing animates and
        // the chain is never subscribed.
        if(iv_bottom == null || iv_center == null) return;
        // Completable.create starts each animation only when it is subscribed. Each emitter
        // completes from its animation's end action.
        final Completable bottomOut = Completable.create((CompletableOnSubscribe) this::animateBottomOut);
        final Completable centerUp = Completable.create((CompletableOnSubscribe) this::animateCenterUp);
        final Completable infoIn = Completable.create((CompletableOnSubscribe) this::animateInfoIn);
        // mergeArray runs bottomOut and centerUp in parallel and completes after both have ended,
        // and only then does andThen subscribe infoIn. With 600 ms each, the info layout starts
        // fading at about 600 ms and is fully shown at about 1200 ms.
        disposables.add(Completable.mergeArray(bottomOut, centerUp).andThen(infoIn)
                .subscribe(RecoveryDialogFragment::onSequenceComplete, RecoveryDialogFragment::handleError));
    }

    private void animateBottomOut(CompletableEmitter onComplete) {
        // translationY is absolute, so the target is the screen height minus the current offset.
        // For example, a 1920 px screen and an offset of 0 give 1920, which moves the image a full
        // screen height down.
        final float bottomFarY = DisplayUtils.getRealScreenSize().y - iv_bottom.getTranslationY();
        iv_bottom.animate()
                .translationY(bottomFarY)
                .alpha(0)
                .withLayer()
                .setDuration(600)
                .withEndAction(onComplete::onComplete);
    }

    private void animateCenterUp(CompletableEmitter onComplete) {
        // The center image rises by 12% of the real screen height. On a 1920 px screen that is
        // 230.4 px, applied as a negative translation.
        final float centerUpDistance = DisplayUtils.getRealScreenSize().y * 0.12f ;
        iv_center.animate()
                .translationY(-centerUpDistance)
                .setDuration(600)
                .setInterpolator(new AccelerateInterpolator())
                .withLayer()
                .withEndAction(onComplete::onComplete);
    }

    private void animateInfoIn(CompletableEmitter onComplete) {
        // If the view has been unbound, the step completes at once so the chain still ends without
        // touching a null view.
        if(infoLayout == null){
            onComplete.onComplete();
            return;
        }
        // The layout is made transparent before it becomes visible, so it appears only through the
        // fade from 0 to 1.
        infoLayout.setAlpha(0f);
        infoLayout.setVisibility(View.VISIBLE);
        infoLayout.animate().alpha(1).setDuration(600).setInterpolator(new AccelerateInterpolator()).withLayer().withEndAction(onComplete::onComplete);
    }

    private static void onSequenceComplete(){

    }

    private static void handleError(Throwable t){

    }

    @OnClick(R.id.toBackupLayout)
    public void onClickBackup() {
        // Either connectivity check being true is enough to continue.
        if (PicassoApplication.isNetworkConnected() || PicassoApplication.isWifiConnected()) {
            // 네크워크가 연결되어 있다.
            if (viewModel.isLoggedIn()) {
                // A user who is already logged in goes straight to backup.
                BackupActivity.launchSimpleBackup(getActivity());
            } else {
                // The login screen is started from the fragment. If a later true login state
                // reaches the view model, its result event opens backup through goToBackup.
                CouponLoginActivity.launch(this);
            }

        } else {
            // With no connection, only a short toast is shown and the screen stays as it is.
            Toast.makeText(getActivity(), getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears the bound view fields and the click listener. A second call would throw,
        // because the binding's target is already cleared.
        unbinder.unbind();
    }
}
