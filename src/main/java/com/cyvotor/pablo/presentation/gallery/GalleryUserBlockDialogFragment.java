/*
 * Shows a bottom panel over a dimmed backdrop that asks to block or unblock a user, and reports
 * the confirmation back to GalleryCreatorActivity. onCreateView binds the views through
 * ButterKnife, which fills the annotated fields and wires the cancel and backdrop clicks.
 * showBlockState then fades the backdrop in and slides the panel up, while taps on the confirm
 * view arrive through an Rx stream. Confirm, cancel, a backdrop tap and Back all run
 * dismissWithAnimation, whose slide-out end callback finally dismisses the dialog. Subscriptions
 * collect in one CompositeDisposable, which onDestroyView disposes together with the view
 * bindings.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.FontTextView;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import java.util.concurrent.TimeUnit;

public class GalleryUserBlockDialogFragment extends DialogFragment {

    private GalleryCreatorActivity creatorActivity;

    @BindView(R.id.blockOrUnblockText)
    FontTextView blockOrUnblockText;
    @BindView(R.id.blockOrUnblockView)
    View blockOrUnblockView;
    @BindView(R.id.baseLayout)
    ConstraintLayout reportLayout;
    @BindView(R.id.dimmLayout)
    LinearLayout dimmLayout;

    /**
     * Holds the confirm-click stream and the dim fade-out subscriptions, so the fragment's Rx work
     * ends when onDestroyView disposes it.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Chooses the button text in showBlockState and is passed unchanged to applyBlockDialogs on
     * confirm: true shows block_user, false shows do_unlock_it.
     */
    boolean isBlocked;
    Unbinder unbinder;

    /**
     * The activity and the flag are kept only in fields, not in arguments. A fragment the system
     * recreates through the default constructor therefore has isBlocked false; creatorActivity is
     * taken again from the hosting activity in onAttach.
     */
    public static GalleryUserBlockDialogFragment newInstance(GalleryCreatorActivity activity, boolean isBlocked) {
        GalleryUserBlockDialogFragment userBlockDialog = new GalleryUserBlockDialogFragment();
        userBlockDialog.creatorActivity = activity;
        userBlockDialog.isBlocked = isBlocked;
        return userBlockDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a GalleryCreatorActivity leaves the reference from newInstance in
        // place, and that reference is null for a recreated fragment.
        if (context instanceof GalleryCreatorActivity) {
            creatorActivity = (GalleryCreatorActivity) context;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(2, R.style.AppTheme_NoActionBar_Transparent);
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_block_gallery, container, false);
        // Must run before showBlockState and setupBlockViewClick, because both use the bound
        // views; the returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        showBlockState(isBlocked);
        setupBlockViewClick();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.onActivityReady();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The plain Dialog uses the style set in onCreate. Overriding onBackPressed sends Back
        // through the same animated close as the cancel button, instead of closing at once.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismissWithAnimation();
            }
        };
    }

    private void setupBlockViewClick() {
        // Repeated taps within two seconds are ignored
        disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(blockOrUnblockView)
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onBlockConfirmed));
    }

    /**
     * The activity is told before the dialog closes, because dismissWithAnimation only starts the
     * animations and the real dismiss follows when the 200 ms slide ends.
     */
    private void onBlockConfirmed(Object o) {
        dismissWithAnimation();
        creatorActivity.applyBlockDialogs(isBlocked);
    }

    @OnClick(R.id.cancelLayout)
    public void onClickCancel() {
        dismissWithAnimation();
    }

    @OnClick(R.id.dimmLayout)
    public void onClickDimm() {
        dismissWithAnimation();
    }

    private void onActivityReady() {

    }

    private void showBlockState(boolean isBlocked) {

        // Starting at alpha 0 and then making the backdrop visible is what lets the 200 ms fade to
        // 1 show; the panel slide-up runs at the same time.
        dimmLayout.setAlpha(0f);
        dimmLayout.setVisibility(View.VISIBLE);

        dimmLayout.animate()
                .alpha(1f)
                .setDuration(200)
                .start();

        Animation animSlideUp = AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_bottom_200);

        reportLayout.setVisibility(View.VISIBLE);
        reportLayout.startAnimation(animSlideUp);
        String blockText;


        if (isBlocked) {
            blockText = getString(R.string.block_user);
        } else {
            blockText = getString(R.string.do_unlock_it);
        }

        blockOrUnblockText.setText(blockText);
    }


    /**
     * The dim fade and the panel slide run side by side. dismiss() is reached only from the slide's end
     * callback, so nothing after it happens until the 200 ms slide is over.
     */
    private void dismissWithAnimation() {
        // Fade out the dimmed background, then hide it once the fade has finished
        disposables.add(io.reactivex.Completable
                .create((CompletableOnSubscribe) this::animateDimmOut)
                .subscribe(this::hideDimm));

        Animation animSlideDown = AnimationUtils.loadAnimation(getContext(), R.anim.slide_to_bottom_200);
        animSlideDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // onDestroyView sets the bound views to null, so a slide that ends after the view
                // is gone skips the hide but still dismisses.
                if (reportLayout != null) {
                    reportLayout.setVisibility(View.GONE);
                }
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        reportLayout.startAnimation(animSlideDown);
    }

    private void animateDimmOut(CompletableEmitter onComplete) {
        dimmLayout.animate()
                .alpha(0f)
                .setDuration(200)
                .withEndAction(onComplete::onComplete);
    }

    private void hideDimm() {
        // Same guard as the slide callback: the fade can finish after the views have been unbound
        // to null.
        if(dimmLayout != null) {
            dimmLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // unbinder is null if onCreateView never ran; calling unbind a second time on the same
        // binding would throw.
        if (unbinder != null) {
            unbinder.unbind();
        }

        // Disposing also cancels the throttled click stream, so a late confirm tap can no longer
        // reach a destroyed view.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }
}
