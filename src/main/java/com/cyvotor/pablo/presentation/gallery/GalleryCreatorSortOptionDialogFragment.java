/*
 * Shows a dialog that lists sort options and passes the chosen one to the view model. newInstance
 * stores the options both in a field and in the arguments, and onCreate restores them from the
 * arguments when the field is empty. onCreateView binds the layout and then builds one text row
 * per option; building the rows also fades in the dim background and slides the option panel in. A
 * tap on a row, the cancel area or the dim background, or the back key, goes through
 * dismissWithAnimation. That method reverses those animations and dismisses when the slide ends,
 * and onDestroyView unbinds the views and disposes the Rx subscriptions.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.cyvotor.pablo.api.gallery.SortOption;
import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.TypefaceCache;
import com.cyvotor.pablo.view.FontTextView;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class GalleryCreatorSortOptionDialogFragment extends dagger.android.support.DaggerAppCompatDialogFragment {

    ErrorToaster helper;

    /**
     * The dim background behind the panel. It is also a click target that dismisses the dialog.
     */
    @BindView(R.id.dimmLayout)
    LinearLayout dimmLayout;
    /**
     * The panel that slides in and out. It is bound from the baseLayout id under this field name.
     */
    @BindView(R.id.baseLayout)
    LinearLayout reportLayout;

    /**
     * The container that populateOptions fills with one row per option.
     */
    @BindView(R.id.dynamicArea)
    LinearLayout dynamicArea;

    /**
     * Starts empty so that onCreate can tell an instance with no options yet from one that was
     * already given them. An empty list passed to newInstance also takes the arguments branch and
     * reads back an empty list.
     */
    List<SortOption> sortOptions = new ArrayList<>();

    /**
     * Keeps the caller's list object itself, while newInstance puts a separate ArrayList copy into
     * the arguments.
     */
    public void setSortOptions(List<SortOption> sortOptions) {
        this.sortOptions = sortOptions;
    }

    /**
     * Set in onCreateView and released in onDestroyView; it stays null if the view was never
     * created.
     */
    Unbinder unbinder;

    GalleryCreatorViewModel viewModel;

    /**
     * Holds every row-click subscription and each fade-out subscription, so one dispose in
     * onDestroyView ends them all. Once it is disposed, anything added to it later is disposed at
     * once.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * The options also go into the arguments, so a fragment the system recreates rebuilds its list
     * from them in onCreate.
     */
    public static GalleryCreatorSortOptionDialogFragment newInstance(List<SortOption> sortOptions){
        GalleryCreatorSortOptionDialogFragment fragment = new GalleryCreatorSortOptionDialogFragment();
        fragment.setSortOptions(sortOptions);
        Bundle args = new Bundle();
        args.putSerializable("sort_options", new ArrayList<>(sortOptions));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // no-frame dialog style
        setStyle(2, R.style.AppTheme_NoActionBar_Transparent);
        setCancelable(true);
        // After the system recreates the fragment, the field is a new empty list, so the options
        // come back from the copy that newInstance wrote to the arguments. This needs the fragment
        // to have been created through newInstance, since otherwise there are no arguments.
        if (sortOptions.isEmpty()) {
            sortOptions = (List<SortOption>) getArguments().getSerializable("sort_options");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recentsort_gallery, container, false);
        // Binding must come before populateOptions, which reads dynamicArea, dimmLayout and
        // reportLayout.
        unbinder = ButterKnife.bind(GalleryCreatorSortOptionDialogFragment.this, view);

        populateOptions(sortOptions);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Overriding onBackPressed sends the back key through the same animated exit as the cancel
        // and dim taps, instead of an immediate dismiss.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismissWithAnimation();
            }
        };
    }

    @OnClick(R.id.cancelLayout)
    public void onClickCancel(){
        dismissWithAnimation();
    }

    @OnClick(R.id.dimmLayout)
    public void onClickDimm(){
        dismissWithAnimation();
    }


    private void populateOptions(List<SortOption> options) {

        for(int i = 0; i < options.size(); i++) {
            final SortOption option = options.get(i);
            FontTextView tv = new FontTextView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            // Rows get 15dp above and below, except the first, which gets 30dp on top, and the
            // last, which gets 20dp below. With three options that gives 30/15, 15/15 and 15/20. A
            // single option takes only the first branch, so it ends with 15dp below rather than
            // 20dp.
            if (i == 0){
                tv.setPadding((int) DisplayUtils.dipToPx(26), (int)DisplayUtils.dipToPx(30), 0, (int)DisplayUtils.dipToPx(15));
            } else if (i == options.size() - 1){
                tv.setPadding((int) DisplayUtils.dipToPx(26), (int)DisplayUtils.dipToPx(15), 0, (int)DisplayUtils.dipToPx(20));
            } else {
                tv.setPadding((int) DisplayUtils.dipToPx(26), (int)DisplayUtils.dipToPx(15), 0, (int)DisplayUtils.dipToPx(15));
            }
            tv.setTextColor(0xB3000000);
            // The typeface follows the device language: a Korean CJK font when DeviceInfo.isKorean
            // is true, Roboto otherwise.
            if(DeviceInfo.isKorean()) {
                tv.setTypeface(TypefaceCache.getInstance().getTypeface("font/NotoSansCJKkr-Regular-Hestia.otf"));
            } else {
                tv.setTypeface(TypefaceCache.getInstance().getTypeface("font/Roboto-Regular.ttf"));
            }
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setText(option.getTitle());

            // Each row's click stream captures its own option through the final local, so a tap on
            // row i selects options.get(i).
            disposables.add(
                    com.jakewharton.rxbinding2.view.RxView.clicks(tv)
                    .subscribe(selected -> onSortOptionChosen(option, selected))
            );

            dynamicArea.addView(tv, layoutParams);
        }

        // The dim layer is set fully transparent before it is made visible, so it fades in over
        // 200 ms rather than flashing on, while the panel slides in alongside it.
        dimmLayout.setAlpha(0);
        dimmLayout.setVisibility(View.VISIBLE);
        dimmLayout.animate()
                .alpha(1)
                .setDuration(200)
                .start();

        Animation ani = AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_bottom_200);
        reportLayout.setVisibility(View.VISIBLE);
        reportLayout.startAnimation(ani);
    }

    /**
     * The click payload is ignored. The chosen option is handed to the view model before the exit
     * animation starts.
     */
    private void onSortOptionChosen(SortOption option, Object o) {
        viewModel.selectSortOption(option);
        dismissWithAnimation();
    }

    // Fades the dim background out while sliding the option list down, then dismisses
    private void dismissWithAnimation(){
        // The fade is wrapped in a Completable that finishes from the animator's end action, so
        // hideDimm runs only after the dim layer reaches zero alpha. The fade and the slide below
        // start together rather than one after the other.
        disposables.add(
                        io.reactivex.Completable.create((CompletableOnSubscribe) this::fadeOutDimm)
                        .subscribe(this::hideDimm)
        );

        Animation ani = AnimationUtils.loadAnimation(getContext(), R.anim.slide_to_bottom_200);
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The null check covers this callback arriving after onDestroyView has unbound the
                // views; dismiss is still called in that case.
                if (null != reportLayout)
                    reportLayout.setVisibility(View.GONE);
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        reportLayout.startAnimation(ani);
    }

    /**
     * Completion comes only from the animator's end action. If the animation is cancelled, the
     * emitter never completes and hideDimm does not run.
     */
    private void fadeOutDimm(CompletableEmitter emitter) {
        dimmLayout.animate()
                .alpha(0)
                .setDuration(200)
                .withEndAction(emitter::onComplete);
    }

    private void hideDimm(){
        // The layer is set INVISIBLE rather than GONE, so it keeps its space in the layout. The
        // null check covers completion after unbind.
        if (null != dimmLayout)
            dimmLayout.setVisibility(View.INVISIBLE);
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

        // Disposing cuts off row clicks and any pending fade-out completion, so hideDimm cannot
        // run against a destroyed view through this container.
        if (!disposables.isDisposed())
            disposables.dispose();
    }

}
