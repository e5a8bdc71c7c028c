/*
 * Presents a frameless, non-cancelable coupon dialog that offers a yearly and a monthly
 * subscription at a discounted price, shown next to the struck-through regular price. The type id
 * travels from newInstance through the arguments to onAttach, and each offer tap sends it to
 * couponViewModel.trackCouponResult. onCreateView binds the views. onActivityCreated then
 * registers the four price observers, builds and starts the two-stage frame animation, and styles
 * the price texts. A tap on an offer launches a purchase through subscribeViewModel, while the
 * close button and back press open a confirmation PixelDialog. The animators map is paused and
 * resumed with the fragment and released in onDestroyView before the views are unbound.
 */
package com.cyvotor.pablo.common;

import android.app.Dialog;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Predicate;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.subscription.SubscriptionProduct;
import com.cyvotor.pablo.pixel3d.animator.FasterAnimationsContainer;
import com.cyvotor.pablo.presentation.coupon.CouponViewModel;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.view.PixelImageView;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.quarkworks.roundedframelayout.RoundedFrameLayout;

import java.util.HashMap;
import java.util.Map;

import dagger.android.support.DaggerAppCompatDialogFragment;

import javax.inject.Inject;

public class CouponEndDialogFragment extends DaggerAppCompatDialogFragment {

  public static final String TAG = "CouponEndDialogFragment";

  @BindView(R.id.area_main)
  ConstraintLayout area_main;

  @BindView(R.id.premium_layout)
  RoundedFrameLayout premium_layout;

  @BindView(R.id.premium_tv)
  TextView tv_premium_year;

  @BindView(R.id.tv_price)
  TextView tv_price_year;

  @BindView(R.id.premium_tv1)
  TextView tv_premium_month;

  @BindView(R.id.tv_price1)
  TextView tv_price_month;

  @BindView(R.id.closeBtn)
  View mIvClose;

  @BindView(R.id.tv_message)
  TextView tv_message;

  @BindView(R.id.pixel_animation_view)
  PixelImageView pixelAnimationImageView;

  @Inject
  CouponViewModel couponViewModel;

  @Inject
  SubscribeViewModel subscribeViewModel;

  private Unbinder unbinder;
  /**
   * Defaults to "1" and is replaced in onAttach from the "type_id" argument; it is passed
   * unchanged to trackCouponResult on both offer taps.
   */
  private String typeId = "1";

  /**
   * Key 0 holds the first animation stage and key 1 the second. setupPixelAnimations fills the
   * map, startAnimations chains the entries, and releaseAnimations empties it so later pause and
   * resume calls find nothing.
   */
  private Map<Integer, FasterAnimationsContainer> animators = new HashMap<>();
  private Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Stores the type id in the fragment arguments, which the framework keeps across recreation, so
   * onAttach can read it back each time.
   */
  public static CouponEndDialogFragment newInstance(String typeId) {
    Bundle args = new Bundle();
    args.putString("type_id", typeId);
    CouponEndDialogFragment f = new CouponEndDialogFragment();
    f.setArguments(args);
    return f;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // back press asks for confirmation instead of closing right away
    return new Dialog(getActivity(), getTheme()) {
      @Override
      public void onBackPressed() {
        // Routes to onCloseClick rather than super.onBackPressed(), so the back key never takes
        // the framework's cancel path.
        onCloseClick();
      }
    };
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (getArguments() != null) {
      // The "1" default also covers a bundle that lacks the key; a null bundle leaves the field's
      // own default of "1".
      typeId = getArguments().getString("type_id", "1");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // STYLE_NO_FRAME with a transparent theme leaves all framing to the inflated layout.
    setStyle(STYLE_NO_FRAME, R.style.AppTheme_NoActionBar_Transparent);
    setCancelable(false);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_review_coupon_end, container, false);
    // Binding must happen before onActivityCreated touches the view fields; the returned unbinder
    // is released in onDestroyView.
    unbinder = ButterKnife.bind(this, view);

    couponViewModel.refreshAdvantages();
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    resumeAnimations();
  }

  @Override
  public void onPause() {
    super.onPause();
    pauseAnimations();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Order matters: the observers and the animation setup need the views bound in onCreateView,
    // and startAnimations reads the map entries that setupPixelAnimations creates just before it.
    observeSubscriptionPrices();
    setupPixelAnimations();
    startAnimations();
    updatePriceStyles();
  }

  @OnClick(R.id.premium_layout)
  public void onClickSubscribe() {
    // Records result code 2 for the yearly offer even when the purchase below is not launched; the
    // monthly handler records 1.
    couponViewModel.trackCouponResult(typeId, 2);
    CouponEndDialogFragment fragment = CouponEndDialogFragment.this;

    if (subscribeViewModel == null) {
      return;
    }
    // Any step can end the chain: a null LiveData, no current product, or an id failing
    // CharSequenceUtils.isNotEmpty leaves the Optional empty, because annimon's map wraps a null
    // result as empty, and then no purchase starts.
    Optional.ofNullable(subscribeViewModel.getFreshYearlyProduct())
        .map((Function<MutableLiveData<SubscriptionProduct>, SubscriptionProduct>) LiveData::getValue)
        .map((Function<SubscriptionProduct, String>) SubscriptionProduct::getSubscriptionId)
        .filter((Predicate<String>) CharSequenceUtils::isNotEmpty)
        .ifPresent(fragment::purchaseYearSubscription);
  }

  private void purchaseYearSubscription(String subscriptionId) {
    subscribeViewModel.launchPurchase(getActivity(), subscriptionId);
  }

  @OnClick(R.id.premium_layout1)
  public void onClickMonthSubscribe() {
    couponViewModel.trackCouponResult(typeId, 1);

    CouponEndDialogFragment fragment = CouponEndDialogFragment.this;

    if (subscribeViewModel == null) {
      return;
    }
    // Same chain as the yearly handler, but on the fresh monthly product.
    Optional.ofNullable(subscribeViewModel.getFreshMonthlyProduct())
        .map((Function<MutableLiveData<SubscriptionProduct>, SubscriptionProduct>) LiveData::getValue)
        .map((Function<SubscriptionProduct, String>) SubscriptionProduct::getSubscriptionId)
        .filter((Predicate<String>) CharSequenceUtils::isNotEmpty)
        .ifPresent(fragment::purchaseMonthSubscription);
  }

  private void purchaseMonthSubscription(String subscriptionId) {
    subscribeViewModel.launchPurchase(getActivity(), subscriptionId);
  }

  @OnClick(R.id.closeBtn)
  public void onCloseClick() {
    PixelDialog.PixelDialogBuilder builder = new PixelDialog.PixelDialogBuilder(getActivity(), false);
    // Only the positive button calls dismiss(); the negative listener is empty.
    PixelDialog pixelDialog = builder.setMessage(getResources().getString(R.string.coupon_end_close_description))
      .setCancelable(false)
      .setCanceledOnTouchOutside(true)
      .setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // dismiss() here belongs to the enclosing fragment, so confirming closes the coupon
          // dialog itself.
          dismiss();
        }
      })
      .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
      })
      .build();
    pixelDialog.show();
  }

  private void observeSubscriptionPrices() {
    // Raw Observer: each value is cast to SubscriptionProduct and read without a null check, so
    // the LiveData must only emit non-null products. The fresh product fills the headline text,
    // and the regular product below fills the price that updatePriceStyles strikes through.
    subscribeViewModel.getFreshMonthlyProduct().observe(this, new Observer() {
      @Override
      public void onChanged(Object object) {
        showPremiumMonthPrice((SubscriptionProduct) object);
      }

      public void showPremiumMonthPrice(SubscriptionProduct weekProduct) {

        double weekDiscount = weekProduct.getDiscountedPrice();
        Log.d(TAG, "weekDiscount value " + weekDiscount);
        String tip = getString(R.string.subscription_guide_month_price);
        // The string pattern receives the discounted price as its only format argument, formatted
        // with the default locale.
        tv_premium_month.setText(String.format(tip, weekDiscount));
      }
    });

    subscribeViewModel.getMonthlyProduct().observe(this, new Observer() {
      @Override
      public void onChanged(Object object) {
        showMonthPrice((SubscriptionProduct) object);
      }

      public void showMonthPrice(SubscriptionProduct monthProduct) {

        double weekDiscount = monthProduct.getDiscountedPrice();
        Log.d(TAG, "weekDiscount value " + weekDiscount);
        String tip = getString(R.string.subscription_guide_month_price);
        tv_price_month.setText(String.format(tip, weekDiscount));
      }
    });

    // The yearly pair mirrors the monthly one: the fresh product goes to tv_premium_year and the
    // regular product to tv_price_year, both with the year pattern.
    subscribeViewModel.getFreshYearlyProduct().observe(this, new Observer() {
      @Override
      public void onChanged(Object object) {
        showPremiumYearPrice((SubscriptionProduct) object);
      }

      public void showPremiumYearPrice(SubscriptionProduct yearProduct) {

        double weekDiscount = yearProduct.getDiscountedPrice();
        Log.d(TAG, "yearDiscount value " + weekDiscount);
        String tip = getString(R.string.subscription_guide_year_price);
        tv_premium_year.setText(String.format(tip, weekDiscount));
      }
    });

    subscribeViewModel.getYearlyProduct().observe(this, new Observer() {
      @Override
      public void onChanged(Object object) {
        showYearPrice((SubscriptionProduct) object);
      }

      public void showYearPrice(SubscriptionProduct yearProduct) {

        double weekDiscount = yearProduct.getDiscountedPrice();
        Log.d(TAG, "yearDiscount value " + weekDiscount);
        String tip = getString(R.string.subscription_guide_year_price);
        tv_price_year.setText(String.format(tip, weekDiscount));
      }
    });

    // dismissIfRequested unboxes the value, so the event must never carry null. Only true leads to
    // dismiss().
    subscribeViewModel.getPremiumLiveData().observe(this, dismiss -> {
      dismissIfRequested(dismiss);
    });
  }

  private void dismissIfRequested(Boolean dismiss) {
    if (dismiss) {
      dismiss();
    }
  }

  /**
   * Devices flagged by DeviceInfo.isKorean() get a 1 dp negative top padding with font padding kept.
   * All others get zero padding with font padding off.
   */
  private void updatePriceStyles() {
    if (DeviceInfo.isKorean()) {
      // The cast truncates before negation, so a conversion result of 2.6 px becomes a top padding
      // of -2.
      tv_premium_month.setPadding(0, -(int) DisplayUtils.dipToPx(1), 0, 0);
      tv_premium_month.setIncludeFontPadding(true);
      tv_premium_year.setPadding(0, -(int) DisplayUtils.dipToPx(1), 0, 0);
      tv_premium_year.setIncludeFontPadding(true);
    } else {
      tv_premium_month.setPadding(0, 0, 0, 0);
      tv_premium_month.setIncludeFontPadding(false);
      tv_premium_year.setPadding(0, 0, 0, 0);
      tv_premium_year.setIncludeFontPadding(false);
    }

    // OR adds strike-through while keeping the flags already set; repeating it on a recreated view
    // changes nothing further.
    tv_price_month.setPaintFlags(tv_price_month.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    tv_price_year.setPaintFlags(tv_price_year.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // releaseAnimations also empties the map, so an onPause or onResume after this finds nothing
    // to act on.
    releaseAnimations();
    unbinder.unbind();
  }

  private void setupPixelAnimations() {
    // Each array entry becomes a resource id, or 0 when it is not a resource reference; the
    // TypedArray must be recycled once it has been read.
    TypedArray ta = getContext().getResources().obtainTypedArray(R.array.subscription_resources);
    final int numAnim = ta.length();
    final int[] animSrc = new int[numAnim];
    for (int i = 0; i < animSrc.length; i++) {
      animSrc[i] = ta.getResourceId(i, 0);
    }
    ta.recycle();

    FasterAnimationsContainer leftColumnContainer = new FasterAnimationsContainer(pixelAnimationImageView);
    leftColumnContainer.setLooping(false);
    animators.put(0, leftColumnContainer);
    // Indices 0 to 5 form the first stage at 100 each, and indices 6 and 7 the second stage at
    // 300. The length checks let shorter arrays work: seven entries give the second stage one
    // frame, four entries leave it empty, and entries past index 7 are never used.
    int leftCount = 6;
    for (int i = 0; i < leftCount; i++) {
      if (i < animSrc.length) {
        leftColumnContainer.addFrame(animSrc[i], 100);
      }
    }

    // Both containers drive the same PixelImageView, so the stages take turns on one view rather
    // than running side by side.
    FasterAnimationsContainer rightColumnContainer = new FasterAnimationsContainer(pixelAnimationImageView);
    animators.put(1, rightColumnContainer);

    for (int i = leftCount; i < leftCount + 2; i++) {
      if (i < animSrc.length) {
        rightColumnContainer.addFrame(animSrc[i], 300);
      }
    }
  }

  private void startAnimations() {
    final FasterAnimationsContainer leftColumnContainer = animators.get(0);
    final FasterAnimationsContainer rightColumnContainer = animators.get(1);
    if (leftColumnContainer != null) {
      // The first stage is started with 500L, and when it reports onFinished the second is started
      // with 0L. Both containers are captured at entry, so a missing key only skips its own stage.
      leftColumnContainer.setListener(new FasterAnimationsContainer.OnAnimationListener() {
        @Override
        public void onFinished() {
          if (rightColumnContainer != null) {
            rightColumnContainer.start(0L);
          }
        }
      });

      leftColumnContainer.start(500L);
    }
  }

  private void releaseAnimations() {
    // Each container first drops its callbacks, then resets and loses its frames, before the map
    // itself is cleared.
    Stream.of(animators.values()).forEach(container -> releaseAnimator(container));
    animators.clear();
  }

  private static void releaseAnimator(FasterAnimationsContainer container) {
    container.releaseCallbacks();
    container.reset();
    container.clearFrames();
  }

  private void resumeAnimations() {
    Stream.of(animators.values()).forEach(container -> resumeAnimator(container));
  }

  private static void resumeAnimator(FasterAnimationsContainer container) {
    container.resume();
  }

  private void pauseAnimations() {
    Stream.of(animators.values()).forEach(container -> pauseAnimator(container));
  }

  private static void pauseAnimator(FasterAnimationsContainer container) {
    container.pause();
  }

  private Runnable dismissRunnable = new Runnable() {
    @Override
    public void run() {
      // Skips dismiss() once the fragment is no longer attached.
      if (!isAdded()) {
        return;
      }
      dismiss();
    }
  };
}
