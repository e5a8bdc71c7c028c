/*
 * Shows a report sheet over a dimmed backdrop. The sheet offers four reason views and a cancel
 * area; a chosen reason is sent through the view model, a confirmation is shown and the sheet
 * closes. Opening fades the dim layer in and slides the sheet up. Closing fades the dim layer out
 * and slides the sheet down, and the dialog is dismissed only when the slide ends. reportItem is
 * cleared after a submit, a failure, cancel or a dimm tap, so later reason taps send nothing.
 * viewModel and toaster must be set before a reason is tapped.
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
import com.cyvotor.pablo.common.PixelDialog;
import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.presentation.gallery.row.GalleryItemRow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.CompletableEmitter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.CompletableOnSubscribe;

import java.util.concurrent.TimeUnit;

/**
 * Bottom sheet dialog that reports one gallery item. Callers create it through newInstance, which
 * also puts the gallery item into the arguments, so a dialog the system recreates rebuilds
 * reportItem from them in onCreate.
 */
public class GalleryReportDialogFragment extends dagger.android.support.DaggerAppCompatDialogFragment {
  @BindView(R.id.dimmLayout)
  LinearLayout dimmLayout;

  @BindView(R.id.baseLayout)
  ConstraintLayout reportLayout;

  @BindView(R.id.layout1)
  View layout1;

  @BindView(R.id.layout2)
  View layout2;

  @BindView(R.id.layout3)
  View layout3;

  @BindView(R.id.layout4)
  View layout4;

  Unbinder unbinder;

  GalleryOverallViewModel viewModel;

  ErrorToaster toaster;

  private CompositeDisposable disposables = new CompositeDisposable();
  private GalleryItemRow reportItem;

  public static GalleryReportDialogFragment newInstance(GalleryItemRow reportItem)
  {
    GalleryReportDialogFragment myFragment = new GalleryReportDialogFragment();
    // The row is kept directly for this instance; the arguments carry only its gallery item.
    myFragment.reportItem = reportItem;
    Bundle args = new Bundle();
    args.putSerializable("gallery_item", reportItem.getGalleryItem());
    myFragment.setArguments(args);
    return myFragment;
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
    if (reportItem == null) {
      reportItem = new GalleryItemRow((GalleryItem) getArguments().getSerializable("gallery_item"));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_report_gallery, container, false);
    unbinder = ButterKnife.bind(this, v);

    // The open animation starts as soon as the views are bound.
    showReport(reportItem);
    setupClicks();
    return v;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setupViews();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    // Back goes through hideReport, so the sheet animates out before dismissal instead of closing
    // at once.
    return new Dialog(this.getActivity(), getTheme())
    {
      @Override public void onBackPressed() {
        hideReport();
      }
    };
  }

  // Each report reason view is throttled so repeated taps send one report
  private void setupClicks()
  {
    // throttleFirst lets the first tap through and drops taps in the next two seconds. layout3
    // sends type 4 and layout4 sends type 3, and the last line writes the same two-second window
    // in milliseconds.
    com.jakewharton.rxbinding2.view.RxView.clicks(layout1).throttleFirst(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onReason1Clicked);
    com.jakewharton.rxbinding2.view.RxView.clicks(layout2).throttleFirst(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onReason2Clicked);
    com.jakewharton.rxbinding2.view.RxView.clicks(layout3).throttleFirst(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onReason4Clicked);
    com.jakewharton.rxbinding2.view.RxView.clicks(layout4).throttleFirst(2000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onReason3Clicked);
  }

  private void onReason1Clicked(Object __)
  {
    submitReport(1);
  }

  private void onReason2Clicked(Object __)
  {
    submitReport(2);
  }

  private void onReason4Clicked(Object __)
  {
    submitReport(4);
  }

  private void onReason3Clicked(Object __)
  {
    submitReport(3);
  }

  private void submitReport(int type)
  {
    // Once the item is cleared after a submit, failure or close, further taps do nothing.
    if (reportItem == null)
    {
      return;
    }

    disposables.add(viewModel.loadItemPage(reportItem, type)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onReportSubmitted, this::onReportFailed));
  }

  /**
   * The confirmation is shown first, and then the sheet animates out and the item is cleared.
   */
  private void onReportSubmitted(Object result)
  {
    showCompletionDialog();
    hideReport();
    reportItem = null;
  }

  /**
   * On failure the error is toasted and the sheet stays open, but with reportItem cleared no
   * further report can be sent from it.
   */
  private void onReportFailed(Throwable t)
  {
    toaster.toast(t);
    reportItem = null;
  }

  @OnClick(R.id.cancelLayout)
  public void onClickCancel()
  {
    hideReport();
    reportItem = null;
  }

  @OnClick(R.id.dimmLayout)
  public void onClickDimm()
  {
    hideReport();
    reportItem = null;
  }

  private void showCompletionDialog()
  {
    // No confirmation is built when the activity is gone or finishing. The OK button has an empty
    // listener.
    if (getActivity() == null || getActivity().isFinishing()) {
      return;
    }
    String message = getResources().getString(R.string.report_completed);

    PixelDialog.PixelDialogBuilder builder = new PixelDialog.PixelDialogBuilder(getActivity(), false);
    builder.setMessage(message)
        .setCancelable(false)
        .setCanceledOnTouchOutside(true)
        .setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
          @Override
          public void onClick(View view) {
          }
        });

    builder.build().show();
  }

  private void showReport(GalleryItemRow row)
  {
    dimmLayout.setAlpha(0.0f);
    dimmLayout.setVisibility(View.VISIBLE);
    dimmLayout.animate().alpha(1.0f).setDuration(200).start();

    Animation anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_from_bottom_200);
    reportLayout.setVisibility(View.VISIBLE);
    reportLayout.startAnimation(anim);
  }

  private void hideReport()
  {
    // The Completable completes when the dim fade ends, and only then is the dim layer hidden. The
    // 200 ms slide-down runs alongside it.
    disposables.add(io.reactivex.Completable.create((CompletableOnSubscribe) this::animateDimmOut).subscribe(this::hideDimm));

    Animation anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_to_bottom_200);
    anim.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // The view may already be unbound when the animation ends, so reportLayout is checked
        // before use.
        if (reportLayout != null)
        {
          reportLayout.setVisibility(View.GONE);
        }
        GalleryReportDialogFragment.this.dismiss();
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    reportLayout.startAnimation(anim);
  }

  private void animateDimmOut(CompletableEmitter emitter)
  {
    dimmLayout.animate().alpha(0.0f).setDuration(200L).withEndAction(emitter::onComplete);
  }

  private void hideDimm()
  {
    // The dim layer may already be unbound when the fade ends, so it is checked before use.
    if (dimmLayout != null)
    {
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
    // Once disposed, the set also disposes anything added to it later, so late hideReport calls
    // start no live subscription.
    if (!disposables.isDisposed()) {
      disposables.dispose();
    }
  }

  private void setupViews()
  {


  }
}
