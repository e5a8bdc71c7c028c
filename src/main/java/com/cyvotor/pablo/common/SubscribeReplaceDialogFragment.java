/*
 * Shows a price offer for a weekly or monthly subscription, with an original price line and a
 * discounted price line, and launches a legacy purchase when the offer is tapped.
 * onActivityCreated gets SubscribeViewModel from the activity scope and subscribes to its dismiss
 * subject through a CompositeDisposable. It also observes the weekly and monthly products, and
 * each one refreshes both price lines when it matches the active period. The later button, the
 * back key and any dismiss event close the dialog. The subscription lives from onActivityCreated
 * to onDestroyView, and the view bindings are released in onDestroy.
 */
package com.cyvotor.pablo.common;

import android.app.Dialog;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.subscription.SubscriptionProduct;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

@Deprecated
public class SubscribeReplaceDialogFragment extends DialogFragment {

  public static final String TAG = "SubscribeReplaceDialogFragment";
  private static final Typeface sansSerifMedium =
      Typeface.create("sans-serif-medium", Typeface.NORMAL);
  private static final Typeface sansSerif =
      Typeface.create("sans-serif", Typeface.NORMAL);

  @BindView(R.id.subscribe_title)
    TextView subscribeTitle;

  @BindView(R.id.subscribe_sale_info)
    TextView subscribeSale;

  @BindView(R.id.subscribe_sale_info_old)
    TextView subscribeSaleOld;

  @BindView(R.id.later)
    TextView later;

  @BindView(R.id.event_subtitle_tv)
    TextView eventSubtitle;

  private Unbinder unbinder;

  /**
   * A period of 0 means weekly and any other value means monthly, both in the update filters and
   * in selectedSubscriptionId; originalPrice is what showOriginalPrice prints on the old-price
   * line.
   */
  private int period;
  private double originalPrice;

  private Handler handler = new Handler(Looper.getMainLooper());

  private CompositeDisposable disposables;
  private SubscribeViewModel subscribeViewModel;

  private Runnable dismissRunnable = new Runnable() {
    @Override
    public void run() {
      if (isAdded()) {
        dismiss();
      }
    }
  };

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.pixel_subscription_replace_dialog, container, false);
    unbinder = ButterKnife.bind(this, view);

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // A disposed CompositeDisposable disposes anything added to it later, so onDestroyView nulls
    // it and this line creates a fresh one when the view is rebuilt.
    if (disposables == null) {
      disposables = new CompositeDisposable();
    }

    // Activity scope gives this dialog the same SubscribeViewModel instance as any other code that
    // requests it from that activity, including the selected period.
    subscribeViewModel = ViewModelProviders.of(requireActivity()).get(SubscribeViewModel.class);

    // LATEST keeps only the newest event when delivery lags. The chain passes
    // AndroidSchedulers.mainThread() before the handler calls dismiss().
    disposables.add(subscribeViewModel.getDismissSubject()
      .toFlowable(BackpressureStrategy.LATEST)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(unit -> {
        dismissOnResult(unit);
      }));

    subscribeViewModel.getWeeklyProduct().observe(this, weekProduct -> {
      updateWeekProduct(weekProduct);
    });

    subscribeViewModel.getMonthlyProduct().observe(this, monthProduct -> {
      updateMonthProduct(monthProduct);
    });
  }

  /**
   * The emitted value is ignored; every event closes the dialog.
   */
  private void dismissOnResult(Unit unit) {
    dismiss();
  }

  private void updateWeekProduct(SubscriptionProduct weekProduct) {
    // A weekly update is applied when period is 0 or when the view model has a selected period.
    // For example, period 1 with no selection skips weekly updates, and only monthly ones refresh
    // the prices.
    if (period != 0 && !subscribeViewModel.hasSelectedPeriod()) {
      return;
    }
    showOriginalPrice(period, originalPrice);
    // The discounted line takes its label from the product's own type, while the original line
    // uses the period field.
    showDiscountedPrice(weekProduct.getType(), weekProduct);
  }

  private void updateMonthProduct(SubscriptionProduct monthProduct) {
    if (period != 1 && !subscribeViewModel.hasSelectedPeriod()) {
      return;
    }
    showOriginalPrice(period, originalPrice);
    showDiscountedPrice(monthProduct.getType(), monthProduct);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setCancelable(false);
  }

  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.setOnKeyListener(new Dialog.OnKeyListener() {
      @Override
      public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        // The back key is consumed on release only, so one press calls dismiss() once. Every other key
        // returns false and passes through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
          dismiss();
          return true;
        }
        return false;
      }
    });

    // 288 dp converted to pixels sets the window width, the height wraps the content, and the
    // transparent background lets the layout's own shape show.
    int width = (int) DisplayUtils.dipToPx(288);
    DisplayUtils.dipToPx(456);
    dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    return dialog;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    if (disposables != null) {
      // Ends the dismiss subscription along with the view; nulling the field lets
      // onActivityCreated build a new container.
      disposables.dispose();
      disposables = null;
    }
  }

  @OnClick(R.id.later_container)
  public void onClickLater() {
    dismiss();
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    super.show(manager, tag);
  }

  @OnClick(R.id.subscribe_container)
  public void onSubscribeItem() {
    // subscribeViewModel stays null until onActivityCreated, so a tap before then does nothing.
    if (subscribeViewModel != null) {
      String subscriptionId = selectedSubscriptionId();
      subscribeViewModel.launchLegacyPurchase(getActivity(), subscriptionId);
    }
  }

  private String selectedSubscriptionId() {
    // A period selected in the view model wins over the local field, and in either case 0 picks
    // the weekly product and anything else the monthly one. The chosen LiveData must already hold
    // a product, since its value is dereferenced.
    if (subscribeViewModel.hasSelectedPeriod()) {
      int pos = subscribeViewModel.getSelectedPeriod();
      LiveData<SubscriptionProduct> product = pos == 0 ? subscribeViewModel.getWeeklyProduct() : subscribeViewModel.getMonthlyProduct();
      return product.getValue().getSubscriptionId();
    }
    LiveData<SubscriptionProduct> product = period == 0 ? subscribeViewModel.getWeeklyProduct() : subscribeViewModel.getMonthlyProduct();
    return product.getValue().getSubscriptionId();
  }

  private void showOriginalPrice(int period, double price) {
    String pattern = getResources().getString(R.string.subscription_replace_sale_price);
    // The pattern receives the price and the period word, for example 4.99 and the week string for
    // period 0.
    String message = String.format(pattern, price, periodLabel(period));
    subscribeSaleOld.setText(message);
  }

  private void showDiscountedPrice(int period, SubscriptionProduct product) {
    double discounted = product.getDiscountedPrice();
    String pattern = getResources().getString(R.string.subscription_replace_sale_price);
    String message = String.format(pattern, discounted, periodLabel(period));
    subscribeSale.setText(message);
  }

  private String periodLabel(int period) {
    return period == 0 ? getResources().getString(R.string.week) :
        getResources().getString(R.string.month);
  }
}
