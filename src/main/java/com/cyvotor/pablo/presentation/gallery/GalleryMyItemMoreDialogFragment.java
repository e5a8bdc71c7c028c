/*
 * Presents an action sheet for one gallery row over a dimmed backdrop. newInstance sets the row,
 * onCreate rebuilds it from the arguments when the fragment is recreated, and onCreateView binds
 * the views, plays the fade-in and slide-up, and hooks up the two actions. One action calls
 * loadUserInfo on the host GalleryCreatorActivity's view model with the row's server item id; the
 * other opens PublishProcessActivity. Back, cancel, a tap on the backdrop and both actions all
 * close through dismissWithAnimation, which fades and slides the sheet out before dismiss runs.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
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
import com.cyvotor.pablo.api.gallery.GalleryItem;
import com.cyvotor.pablo.api.publish.PublishInfo;
import com.cyvotor.pablo.error.ErrorAlerter;
import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.presentation.gallery.row.GalleryItemRow;
import com.cyvotor.pablo.presentation.publish.PublishViewModel;
import com.cyvotor.pablo.presentation.publishprocess.PublishProcessActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import java.util.concurrent.TimeUnit;

public class GalleryMyItemMoreDialogFragment extends android.support.v4.app.DialogFragment {

    ErrorToaster toaster;

    ErrorAlerter alertDialogHelper;

    /**
     * Collects the loadUserInfo requests and the dim fade-out completables started by this sheet.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * The row the sheet acts on; both actions read ids from its publish info, so they need that
     * publish info to be non-null.
     */
    private GalleryItemRow selectedItem;

    Unbinder unbinder;

    @BindView(R.id.dimmLayout)
    LinearLayout dimmLayout;

    @BindView(R.id.baseLayout)
    ConstraintLayout reportLayout;

    @BindView(R.id.makePrivate)
    View makePrivate;

    @BindView(R.id.tagInput)
    View tagInput;

    PublishViewModel publishViewModel;

    /**
     * selectedItem is set here. Its gallery item and, when it has publish info, the local item id
     * also go into the arguments, so a fragment the system recreates rebuilds the row in onCreate;
     * the publish info's server item id is the gallery item's id.
     */
    public static GalleryMyItemMoreDialogFragment newInstance(GalleryItemRow galleryItem) {
        GalleryMyItemMoreDialogFragment fragment = new GalleryMyItemMoreDialogFragment();
        fragment.selectedItem = galleryItem;
        Bundle args = new Bundle();
        args.putSerializable("gallery_item", galleryItem.getGalleryItem());
        if (galleryItem.getPublishInfo() != null) {
            args.putString("local_item_id", galleryItem.getPublishInfo().getLocalItemId());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so the injected fields are set before the rest of
        // the lifecycle runs.
        dagger.android.support.AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(2, R.style.AppTheme_NoActionBar_Transparent);
        setCancelable(true);
        // selectedItem is null here when the system recreated the fragment without newInstance.
        // The row is then rebuilt from the arguments, with a PublishInfo carrying only the two ids
        // when a local item id was saved.
        if (selectedItem == null) {
            selectedItem = new GalleryItemRow((GalleryItem) getArguments().getSerializable("gallery_item"));
            if (getArguments().containsKey("local_item_id")) {
                PublishInfo publishInfo = new PublishInfo();
                publishInfo.setServerItemId(selectedItem.getGalleryItem().getItemId());
                publishInfo.setLocalItemId(getArguments().getString("local_item_id"));
                selectedItem.setPublishInfo(publishInfo);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mymore_gallery, container, false);
        // Binding must come first, because showWithAnimation and bindClickEvents touch the bound
        // views.
        unbinder = ButterKnife.bind(this, v);
        showWithAnimation(selectedItem);
        bindClickEvents();
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onViewReady();
    }

    private void onViewReady() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A back press runs the exit animation instead of closing the dialog at once; dismiss is
        // called when the slide-down ends.
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismissWithAnimation();
            }
        };

        return dialog;
    }

    private void bindClickEvents() {
        // throttleFirst passes the first tap and drops further taps for two seconds, so a burst of
        // taps starts one action.
        com.jakewharton.rxbinding2.view.RxView.clicks(makePrivate)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::makePrivateItem);

        com.jakewharton.rxbinding2.view.RxView.clicks(tagInput)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::openPublishProcess);
    }

    /**
     * The host activity must be a GalleryCreatorActivity for this cast. The request and the
     * dismissal start together: a successful result is ignored, and an error is shown through
     * alertDialogHelper against the activity.
     */
    private void makePrivateItem(Object event) {
        disposables
                .add(((GalleryCreatorActivity) getActivity()).viewModel
                        .loadUserInfo(selectedItem.getPublishInfo().getServerItemId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(GalleryMyItemMoreDialogFragment::consumeEvent,
                                this::showError));
        dismissWithAnimation();
    }

    private static void consumeEvent(Object event) {
    }

    private void showError(Throwable throwable) {
        alertDialogHelper.alert(throwable, getActivity());
    }

    /**
     * Passes both ids from the row's publish info, and closes the sheet right after starting the
     * activity.
     */
    private void openPublishProcess(Object event) {
        PublishProcessActivity.startWithServerIds(getActivity(),
                selectedItem.getPublishInfo().getLocalItemId(),
                selectedItem.getPublishInfo().getServerItemId(),
                false);
        dismissWithAnimation();
    }

    @OnClick(R.id.cancelLayout)
    public void onClickCancel() {
        // dismissWithAnimation only starts the animations, so the dialog stays on screen until the
        // slide-down ends, while selectedItem is already cleared.
        dismissWithAnimation();
        selectedItem = null;
    }

    @OnClick(R.id.dimmLayout)
    public void onClickDimm() {
        dismissWithAnimation();
        selectedItem = null;
    }

    private void showWithAnimation(GalleryItemRow selectedItem) {

        //set transparency
        dimmLayout.setAlpha(0);
        // The dim starts fully transparent and fades to opaque over 200 ms while the sheet slides
        // up.
        dimmLayout.setVisibility(View.VISIBLE);
        dimmLayout.animate().
                alpha(1.0f).
                setDuration(200).
                start();

        Animation slideUp = AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_bottom_200);
        reportLayout.setVisibility(View.VISIBLE);
        reportLayout.startAnimation(slideUp);
    }

    private void dismissWithAnimation() {
        // Runs two animations side by side. The dim fades to transparent and is made INVISIBLE
        // when its Completable completes. The sheet slides down, and when that ends it is hidden
        // and dismiss is called. The null check on reportLayout covers views unbound before the
        // slide finished.
        disposables.add(io.reactivex.Completable
                .create((CompletableOnSubscribe) this::fadeOutDim)
                .subscribe(this::hideDimm));
        Animation slideDown = AnimationUtils
                .loadAnimation(getContext(), R.anim.slide_to_bottom_200);
        slideDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (reportLayout != null) {
                    reportLayout.setVisibility(View.GONE);
                }
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        reportLayout.startAnimation(slideDown);
    }

    private void fadeOutDim(CompletableEmitter emitter) {
        // Completes the emitter from the animator's end action, so hideDimm runs only after the
        // 200 ms fade.
        dimmLayout.animate().alpha(0f).setDuration(200).withEndAction(emitter::onComplete);
    }

    private void hideDimm() {
        // dimmLayout is null once unbind has run, which happens when the view is destroyed before
        // the fade finishes.
        if (dimmLayout != null) {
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

        // unbinder is null if onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (disposables.isDisposed()) {
            disposables.dispose();
        }
    }
}
