/*
 * Shows a full-screen, non-cancelable dialog offering a review coupon. Tapping the click area
 * opens the app's store page, and the close icon or the back key asks for confirmation. The view
 * model's closeCoupon runs on creation and again on every rate, close or back action. Returning
 * from the store with request code 100 shows a loading dialog and calls refresh, and then the
 * fragment dismisses itself. Click subscriptions go into the view model's CompositeDisposable, so
 * they are disposed with the view model, not with the view.
 */
package com.cyvotor.pablo.presentation.review;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.annimon.stream.Optional;
import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.PixelDialog;
import com.cyvotor.pablo.common.ReviewCouponDialog;
import com.cyvotor.pablo.util.DisplayUtils;

/**
 * 리뷰 쿠폰 다이얼로그
 */
public class ReviewDialogFragment extends dagger.android.support.DaggerAppCompatDialogFragment {
  /**
   * Both injected fields are assigned directly by ReviewDialogFragmentInjector, which is why they
   * are package-private.
   */
  RequestManager requestManager;

  ReviewViewModel viewModel;

  /**
   * Filled by ButterKnife.bind in onCreateView through ReviewDialogFragment_ViewBinding, and
   * cleared again by unbind in onDestroyView.
   */
  @BindView(R.id.iv_close) ImageView ivClose;
  @BindView(R.id.click_delegatgor) View clickDelegator;

  private Unbinder unbinder;

  /**
   * A compile-time constant, so it can be a case label in onActivityResult; both store intents use
   * it.
   */
  private final int marketRequestCode = 100;
  private ReviewCouponDialog loadingDialog;
  private PixelDialog messageDialog;

  public static ReviewDialogFragment newInstance() {
    return new ReviewDialogFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // STYLE_NO_FRAME with a transparent full-screen theme lets the layout draw over the whole window.
    setStyle(STYLE_NO_FRAME, R.style.AppTheme_FullScreen_Transparent);
    // With cancel disabled, the back key is handled only by the onBackPressed override in
    // onCreateDialog.
    setCancelable(false);

    viewModel.closeCoupon();
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Subclassing Dialog replaces the default back-key behaviour: it marks the coupon closed and
    // asks for confirmation instead of closing.
    return new Dialog(getActivity(), getTheme()) {
      @Override public void onBackPressed() {
        viewModel.closeCoupon();
        showCloseDialog();
      }
    };
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_review, container, false);
    unbinder = ButterKnife.bind(this, view);

    ConstraintLayout.LayoutParams closeLayoutParams = (ConstraintLayout.LayoutParams) ivClose.getLayoutParams();

    // Worked example: with a real height of 1920, a width of 1080, dipToPx(44f)=132 and
    // dipToPx(7f)=21, this gives 960 − 948 × 0.765 − 21 = 213.78. On wide enough screens the
    // result can be negative.
    float closeHeight = DisplayUtils.getRealScreenSize().y / 2f - (DisplayUtils.getScreenSize().x - DisplayUtils.dipToPx(44f)) * 0.765f - DisplayUtils.dipToPx(7f);

    // The offset is added to the layout's own top margin, and the int cast truncates it, so 213.78
    // becomes topMargin + 213.
    closeLayoutParams.setMargins(closeLayoutParams.leftMargin, (int)(closeLayoutParams.topMargin + closeHeight),
        closeLayoutParams.rightMargin, closeLayoutParams.bottomMargin);

    ivClose.setLayoutParams(closeLayoutParams);

    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs after onCreateView, so clickDelegator and ivClose are already bound.
    bindClicks();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // unbinder is still null if onCreateView never ran, and the Optional then skips unbinding.
    Optional.ofNullable(unbinder).ifPresent(Unbinder::unbind);

    // Dismisses the confirmation dialog so it does not outlive the fragment's view.
    if (messageDialog != null) {
      messageDialog.dismiss();
      messageDialog = null;
    }
  }

  private void bindClicks() {
    viewModel.disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(clickDelegator).subscribe(this::onRateClicked));
    viewModel.disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(ivClose).subscribe(this::onCloseClicked));
  }

  private void onRateClicked(Object unit) {
    openStore();
    viewModel.closeCoupon();
  }

  private void onCloseClicked(Object unit) {
    viewModel.closeCoupon();
    showCloseDialog();
  }

  private void openStore() {
    final String appPackageName = getContext().getPackageName();
    // The market: scheme needs an app that handles it; if none does, ActivityNotFoundException
    // falls through to the web URL. The same request code lets onActivityResult treat both paths
    // alike.
    try {
      startActivityForResult(
          new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)),
          marketRequestCode);
    } catch (ActivityNotFoundException anfe) {
      startActivityForResult(new Intent(Intent.ACTION_VIEW,
              Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)),
          marketRequestCode);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any request code ends in dismiss(); only 100 first shows the loading dialog and refreshes
    // the coupon.
    switch (requestCode) {
      case marketRequestCode:
        showLoadingDialog();
        viewModel.refresh();
        break;
    }
    dismiss();
  }

  private void showLoadingDialog() {
    // A previous loading dialog is dismissed first, so at most one is shown.
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }

    ReviewCouponDialog.ReviewCouponBuilder builder =
        new ReviewCouponDialog.ReviewCouponBuilder(getActivity(), false);
    builder.setCancelable(true);
    loadingDialog = builder.create();
    loadingDialog.show();
  }

  private void showCloseDialog() {
    // Same replace-before-show rule as in showLoadingDialog.
    if (messageDialog != null) {
      messageDialog.dismiss();
      messageDialog = null;
    }

    PixelDialog.PixelDialogBuilder builder =
        new PixelDialog.PixelDialogBuilder(getActivity(), false);
    builder.setMessage(getResources().getString(R.string.coupon_close_description))
        .setCancelable(false)
        .setCanceledOnTouchOutside(true)
        .setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Resolves to the fragment's dismiss, so OK closes the whole coupon dialog.
            dismiss();
          }
        })
        .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
          @Override
          public void onClick(View v) {

          }
        });
    messageDialog = builder.build();
    messageDialog.show();
  }
}
