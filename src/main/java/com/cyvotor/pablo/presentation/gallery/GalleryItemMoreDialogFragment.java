/*
 * Presents a bottom-panel dialog for one gallery row with two actions, opening the creator's works
 * or opening a report dialog, and two ways out, the cancel area or the dimmed backdrop.
 * onCreateView binds the views, and bindItem fades in the dim layer, slides the panel up and fills
 * the nickname text; bindClickEvents then wires the two action views. Each action, each exit tap
 * and the back key end in dismissWithAnimation, which fades the dim layer and slides the panel
 * down, and calls dismiss only when the slide ends. The Unbinder and the CompositeDisposable are
 * released in onDestroyView.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TypefaceSpan;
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
import com.cyvotor.pablo.presentation.gallery.row.GalleryItemRow;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.view.FontTextView;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

public class GalleryItemMoreDialogFragment extends DialogFragment {

    /**
     * Set in onCreateView; onDestroyView checks it for null because the view may never have been
     * created.
     */
    Unbinder unbinder;

    @BindView(R.id.dimmLayout)
    LinearLayout dimmLayout;

    @BindView(R.id.baseLayout)
    ConstraintLayout reportLayout;

    @BindView(R.id.moreImages)
    View moreImages;

    @BindView(R.id.moreImagesOfCreator)
    FontTextView moreImagesOfCreator;

    @BindView(R.id.report)
    View report;

    /**
     * Holds the dim fade-out subscriptions from dismissWithAnimation; disposing it in
     * onDestroyView stops a late completion from reaching hideDimmLayout.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Row shown by this dialog: set by newInstance or rebuilt in onCreate, and set to null by the
     * cancel and dim taps.
     */
    private GalleryItemRow item;

    /**
     * Callers must create the dialog through this factory, because onCreateView reads item without
     * a null check. The gallery item also goes into the arguments, so a fragment the system
     * recreates rebuilds its row from them in onCreate.
     */
    public static GalleryItemMoreDialogFragment newInstance(GalleryItemRow item) {
        GalleryItemMoreDialogFragment fragment = new GalleryItemMoreDialogFragment();
        fragment.item = item;
        Bundle args = new Bundle();
        args.putSerializable("gallery_item", item.getGalleryItem());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no frame and a transparent theme, the layout's own dim layer and panel form the
        // visible dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme_NoActionBar_Transparent);
        setCancelable(true);
        // A null row here means the system recreated the fragment instead of newInstance building
        // it.
        if (item == null) {
            item = new GalleryItemRow((GalleryItem) getArguments().getSerializable("gallery_item"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_more_gallery, container, false);
        // Binding must come first, because bindItem and bindClickEvents both use the bound fields.
        unbinder = ButterKnife.bind(this, root);

        bindItem(item);
        bindClickEvents();

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAfterActivityCreated();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses run the same slide-out as the other exits instead of closing at once.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismissWithAnimation();
            }
        };
    }

    private void initAfterActivityCreated() {
    }

    // Repeated taps within two seconds are ignored.
    private void bindClickEvents() {
        // throttleFirst emits on a background scheduler by default, so observeOn moves the
        // handlers back to the main thread before they touch views and fragments.
        com.jakewharton.rxbinding2.view.RxView.clicks(moreImages)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onMoreImagesClicked(event));

        com.jakewharton.rxbinding2.view.RxView.clicks(report)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onReportClicked(event));
    }

    private void onMoreImagesClicked(Object event) {
        // The creator screen is opened by user sequence before the dialog starts its own exit.
        GalleryCreatorActivity.launch(getActivity(), item.getGalleryItem().getUserSeq());
        dismissWithAnimation();
    }

    private void onReportClicked(Object event) {
        // The report dialog goes to the activity's fragment manager, so it stays up after this
        // dialog dismisses itself.
        GalleryReportDialogFragment.newInstance(item).show(getActivity().getSupportFragmentManager(), "setting");
        dismissWithAnimation();
    }

    @OnClick(R.id.cancelLayout)
    public void onClickCancel() {
        dismissWithAnimation();
        // The row is cleared after the exit starts; the exit animation itself only uses views.
        item = null;
    }

    @OnClick(R.id.dimmLayout)
    public void onClickDimm() {
        dismissWithAnimation();
        item = null;
    }

    private void bindItem(GalleryItemRow item) {
        // Alpha is reset to 0 before the view is made visible, so the 200 ms fade starts from
        // fully transparent.
        dimmLayout.setAlpha(0.0f);
        dimmLayout.setVisibility(View.VISIBLE);
        dimmLayout.animate().alpha(1.0f).setDuration(200).start();

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_bottom_200);
        reportLayout.setVisibility(View.VISIBLE);
        reportLayout.startAnimation(animation);

        // The same nickname is inserted into the text and used for the span range, so its length
        // is the span length.
        String userName = item.getGalleryItem().getNickName();
        int length = userName.length();

        String reportType = String.format(getString(R.string.see_more_user_works), item.getGalleryItem().getNickName());
        try {
            // If the formatted text does not contain the nickname, index is -1 and setSpan throws
            // IndexOutOfBoundsException, which the catch below handles.
            int index = reportType.indexOf(userName);

            // Render the nickname part of the text in a medium-weight font.
            SpannableStringBuilder spannableString = new SpannableStringBuilder(reportType);
            if (DeviceInfo.isKorean()) {
                spannableString.setSpan(new TypefaceSpan("font/NotoSansCJKkr-Medium-Hestia.otf"), index, index + length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                spannableString.setSpan(new TypefaceSpan("font/Roboto-Medium.ttf"), index, index + length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            moreImagesOfCreator.setText(spannableString);
        } catch (IndexOutOfBoundsException e) {
            // Fallback: the same text without the medium-weight span.
            moreImagesOfCreator.setText(reportType);
        }
    }

    private void dismissWithAnimation() {
        // The dim fade and the panel slide run in parallel, each 200 ms.
        disposables.add(Completable.create(emitter -> fadeOutDimm(emitter))
                .subscribe(() -> hideDimmLayout()));

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_to_bottom_200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view may already be unbound when the animation ends.
                if (null != reportLayout) {
                    reportLayout.setVisibility(View.GONE);
                }
                // Dismissing only after the slide keeps the panel visible while it moves out.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        reportLayout.startAnimation(animation);
    }

    private void fadeOutDimm(CompletableEmitter emitter) {
        // A ViewPropertyAnimator starts by itself once configured; its end action completes the
        // emitter, which triggers hideDimmLayout.
        dimmLayout.animate().alpha(0.0f).setDuration(200).withEndAction(() -> emitter.onComplete());
    }

    private void hideDimmLayout() {
        // The fade can finish after unbind has cleared this field.
        if (null != dimmLayout) {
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
        if (null != unbinder) {
            unbinder.unbind();
        }
        // After dispose, any later add to this container is disposed at once.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }
}
