/*
 * Shows a bottom panel with one text row per sort option, built in onCreateView from the list set
 * by newInstance or restored from the arguments. The panel enters with a dim fade-in and a slide
 * up from the bottom. Back, cancel, a tap on the dim area and choosing an option all close through
 * dismissWithAnimation. That method fades the dim out and slides the panel down, and the dialog is
 * dismissed when the slide ends. Row click subscriptions live in disposables, which is disposed
 * together with the view.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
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
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.TypefaceCache;
import com.cyvotor.pablo.view.FontTextView;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom panel listing the sort options. Picking one applies it with the current tag and closes
 * with an animation. sortOptions is set through newInstance and also kept in the arguments, so a
 * recreated instance rebuilds its list from them in onCreate. viewModel and toastHelper are not
 * assigned in this class.
 */
public class GalleryRecentSortOptionDialogFragment extends dagger.android.support.DaggerAppCompatDialogFragment {
  @BindView(R.id.baseLayout)
  LinearLayout reportLayout;
  @BindView(R.id.dynamicArea)
  LinearLayout dynamicArea;
  @BindView(R.id.dimmLayout)
  LinearLayout dimmLayout;

  Unbinder unbinder;

  ErrorToaster toastHelper;
  GalleryRecentViewModel viewModel;

  /**
   * Starts empty; onCreate falls back to the arguments only while it is still empty.
   */
  List<SortOption> sortOptions = new ArrayList<>();
  private CompositeDisposable disposables = new CompositeDisposable();

  public void setSortOptions(List<SortOption> sortOptions) {
    this.sortOptions = sortOptions;
  }


  public static GalleryRecentSortOptionDialogFragment newInstance(List<SortOption> sortOptions) {
    GalleryRecentSortOptionDialogFragment f = new GalleryRecentSortOptionDialogFragment();
    f.setSortOptions(sortOptions);
    Bundle args = new Bundle();
    // Copied into an ArrayList so it can be stored as a Serializable in the arguments.
    args.putSerializable("sort_options", new ArrayList<>(sortOptions));
    f.setArguments(args);
    return f;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(2, R.style.AppTheme_NoActionBar_Transparent);
    setCancelable(true);
    // A recreated fragment has lost the field's list, so it is read back from the arguments copy.
    if (sortOptions.isEmpty()) {
      sortOptions = (List<SortOption>) getArguments().getSerializable("sort_options");
    }
  }


  /**
   * The system calls this only when creating the layout in a dialog.
   */
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Back presses run the closing animation instead of dismissing at once.
    Dialog dialog = new Dialog(getActivity(), getTheme()) {
      @Override
      public void onBackPressed() {
        dismissWithAnimation();
      }
    };

    return dialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v;
    v = inflater.inflate(R.layout.fragment_recentsort_gallery, container, false);
    unbinder = ButterKnife.bind(this, v);

    addSortOptionViews(sortOptions);

    return v;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @OnClick(R.id.button_cancel)
  public void onClickCancel() {
    dismissWithAnimation();
  }

  @OnClick(R.id.dimmLayout)
  public void onClickDimm() {
    dismissWithAnimation();
  }

  private void addSortOptionViews(List<SortOption> sortOptions) {
    // Every row gets 26 dp of left padding. The first row gets 30 dp top and 15 dp bottom, the
    // last gets 15 dp top and 20 dp bottom, and the rest get 15 dp on both. With a single option,
    // only the first-row branch applies.
    for (int i = 0; i < sortOptions.size(); i++) {
      SortOption sortOption = sortOptions.get(i);
      FontTextView textView = new FontTextView(getActivity());
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      textView.setGravity(Gravity.CENTER_VERTICAL);
      if (i == 0) { // 아이템 첫번째 옵션일 경우
        textView.setPadding((int) DisplayUtils.dipToPx(26), (int) DisplayUtils.dipToPx(30), 0, (int) DisplayUtils.dipToPx(15));
      } else if (i == (sortOptions.size() - 1)) {//  아이템 마지막 옵션일 경우
        textView.setPadding((int) DisplayUtils.dipToPx(26), (int) DisplayUtils.dipToPx(15), 0, (int) DisplayUtils.dipToPx(20));
      } else {// 나머지 아이템 옵션일 경우
        textView.setPadding((int) DisplayUtils.dipToPx(26), (int) DisplayUtils.dipToPx(15), 0, (int) DisplayUtils.dipToPx(15));

      }
      textView.setTextColor(0xB3000000);

      // The typeface depends on DeviceInfo.isKorean.
      if (DeviceInfo.isKorean()) {
        textView.setTypeface(TypefaceCache.getInstance().getTypeface("font/NotoSansCJKkr-Regular-Hestia.otf"));
      } else {
        textView.setTypeface(TypefaceCache.getInstance().getTypeface("font/Roboto-Regular.ttf"));
      }
      textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      textView.setText(sortOption.getTitle());

      // Each row's subscription captures its own sortOption.
      disposables
          .add(com.jakewharton.rxbinding2.view.RxView
              .clicks(textView)
              .subscribe(click -> onSortOptionSelected(sortOption, click)));
      dynamicArea.addView(textView, params);

    }

    // 팝업 레이아웃 처리
    dimmLayout.setAlpha(0);
    // The dim fades from 0 to 1 over 200 ms while the panel slides in.
    dimmLayout.setVisibility(View.VISIBLE);
    dimmLayout.animate()
        .alpha(1)
        .setDuration(200)
        .start();
    Animation aniSlideFromBottom = AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_bottom_200);

    reportLayout.setVisibility(View.VISIBLE);
    reportLayout.startAnimation(aniSlideFromBottom);

  }

  /**
   * Keeps the view model's current tag seq and changes only the sort option; the click value is
   * unused.
   */
  private void onSortOptionSelected(SortOption option, Object click) {
    viewModel.changeTagAndSortOption(viewModel.getTagSeq(), option);
    dismissWithAnimation();
  }

  private void dismissWithAnimation() {
    // The dim fade is wrapped in a Completable that completes from withEndAction and then hides
    // the dim. The panel slide runs alongside it, and dismiss follows the slide's end without
    // waiting for the fade.
    disposables
        .add(
            Completable.create(emitter -> {
                  animateDimmOut(emitter);
                })
                .subscribe(() -> {
                  hideDimm();
                }));
    Animation aniSlideToBottom = AnimationUtils.loadAnimation(getContext(), R.anim.slide_to_bottom_200);
    aniSlideToBottom.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // The null check covers an animation that ends after unbind has cleared the field.
        if (reportLayout != null) {
          reportLayout.setVisibility(View.GONE);
        }
        dismiss();
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    reportLayout.startAnimation(aniSlideToBottom);
  }

  private void animateDimmOut(CompletableEmitter emitter) {
    dimmLayout.animate()
        .alpha(0)
        .setDuration(200)
        .withEndAction(() -> {
              emitter.onComplete();
            }
        );
  }

  private void hideDimm() {
    // The same null check covers a fade that ends after unbind.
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

    if (unbinder != null) {
      unbinder.unbind();
    }
    // Disposing rather than clearing means any later add disposes its subscription at once.
    if (!disposables.isDisposed()) {
      disposables.dispose();
    }
  }
}
