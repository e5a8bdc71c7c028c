/*
 * Shows a frameless dialog fragment that offers a weekly subscription at a discounted price, with
 * a close button. After the view is bound, it observes the weekly product from SubscribeViewModel
 * and rewrites the price text whenever a product arrives. On Korean devices it styles the price
 * part and adjusts the premium label padding. Tapping the premium area reports the coupon as
 * closed, starts a purchase of the current weekly product when one is loaded, and dismisses. Both
 * view models are assigned from outside before use.
 */
package com.cyvotor.pablo.common;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.subscription.SubscriptionProduct;
import com.cyvotor.pablo.presentation.coupon.CouponViewModel;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.TypefaceCache;
import com.cyvotor.pablo.view.component.CustomTypefaceSpan;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.quarkworks.roundedframelayout.RoundedFrameLayout;

import dagger.android.support.DaggerAppCompatDialogFragment;

public class TutorialCouponEndDialogFragment extends DaggerAppCompatDialogFragment {

    public static final String TAG = "TutorialCouponEndDialogFragment";
    /**
     * Package-visible so an injector can set it; onClickSubscribe calls it directly, so it must be
     * set before the premium area is tapped.
     */
    CouponViewModel couponViewModel;
    SubscribeViewModel subscribeViewModel;

    private Handler handler = new Handler(Looper.getMainLooper());

    @BindView(R.id.premium_tv) TextView tv_premium;
    @BindView(R.id.tv_price) TextView tv_price;
    @BindView(R.id.closeBtn) TextView mIvClose;
    @BindView(R.id.premium_layout) RoundedFrameLayout premium_layout;
    @BindView(R.id.area_main) ConstraintLayout area_main;

    /**
     * Defaults to "1" and is replaced from the "type_id" argument in onAttach.
     */
    private String typeId = "1";
    private Unbinder unbinder;

    //  Auto dismiss callback
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if(isAdded()) {
                dismiss();
            }
        }
    };

    private static final Typeface boldTypeface = Typeface.create("sans-serif", Typeface.NORMAL);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(getArguments() != null) {
            typeId = getArguments().getString("type_id", "1");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 2: no-frame dialog style
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_NoActionBar_Transparent);
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_coupon_end_tutorial, container, false);
        // The returned unbinder is kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs here, after onCreateView has bound the views, because both calls write to bound
        // views.
        observeSubscriptionPrices();
        updatePremiumPadding();
    }

    @OnClick(R.id.premium_layout)
    public void onClickSubscribe() {

        couponViewModel.onCouponClosed();

        if (subscribeViewModel != null) {
            // A purchase starts only when the LiveData already holds a product; otherwise the tap
            // just closes the coupon and dismisses.
            Optional.ofNullable(subscribeViewModel.getFreshWeeklyProduct())
                    .map(LiveData::getValue)
                    .ifPresent(this::purchase);
        }

        dismiss();
    }

    private void purchase(SubscriptionProduct product) {
        subscribeViewModel.launchPurchase(getActivity(), product.getSubscriptionId());
    }

    @OnClick(R.id.closeBtn)
    public void onClickClose() {
        dismiss();
    }

    private void observeSubscriptionPrices() {
        // Observed with the fragment as lifecycle owner, so updates stop when the fragment is
        // destroyed.
        subscribeViewModel.getFreshWeeklyProduct()
                .observe(this, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        updateWeeklyPrice((SubscriptionProduct) o);
                    } private void updateWeeklyPrice(SubscriptionProduct discount) {
                        String text;
                        double discountedPrice = discount.getDiscountedPrice();
                        Log.d(TAG, "weekDiscount value " + discountedPrice);

                        text = String.format(getString(R.string.subscription_guide_week_sale_desc), discountedPrice);
                        //한국에서만 처리사양으로 맞춤 처리
                        if (DeviceInfo.isKorean()) {
                            // The price is styled only when the description contains the "USD
                            // %.2f" pattern; otherwise the plain formatted text is shown.
                            if (CharSequenceUtils.contains2(getString(R.string.subscription_guide_week_sale_desc), "USD %.2f")) {
                                String discountedPrice2 = String.format("USD %.2f", discountedPrice);
                                try {
                                    // Removes the last character, so a price of 4.5 formats to
                                    // "USD 4.50" and becomes "USD 4.5", which is the text
                                    // buildStyledText then searches for.
                                    discountedPrice2 = discountedPrice2.substring(0, discountedPrice2.length() - 1);
                                } catch (StringIndexOutOfBoundsException e){
                                    e.printStackTrace();
                                }

                                Typeface cjklight = TypefaceCache.getInstance().getTypeface("font/NotoSansCJKkr-Regular-Hestia.otf");

                                tv_price.setText(buildStyledText(text, discountedPrice2, cjklight, boldTypeface, Color.parseColor("#99ffffff"), Color.parseColor("#99ffffff")));
                            }else {
                                tv_price.setText(text);
                            }
                        }else {
                            tv_price.setText(text);
                        }
                    }
                });
    }

    private void updatePremiumPadding() {
        if (DeviceInfo.isKorean()) {
            // Korean devices get a negative 1dp top padding with font padding on; all others get
            // zero padding with font padding off.
            tv_premium.setPadding(0, -(int) DisplayUtils.dipToPx(1.0F), 0, 0);
            tv_premium.setIncludeFontPadding(true);
        } else {
            tv_premium.setPadding(0, 0, 0, 0);
            tv_premium.setIncludeFontPadding(false);
        }
    }

    private SpannableString buildStyledText (String orinalText, String targetText, Typeface type, Typeface type2, int color, int color2) {

        // indexOf returns -1 when targetText is absent. The first setSpan then throws, the catch
        // prints the trace, and the text comes back unstyled.
        int start = orinalText.indexOf(targetText);
        int end = start + targetText.length();

        SpannableStringBuilder spannable = new SpannableStringBuilder(orinalText);

        CustomTypefaceSpan typeFaceSpan0 = new CustomTypefaceSpan("", type);
        CustomTypefaceSpan typeFaceSpan1 = new CustomTypefaceSpan("", type2);

        try {
            // Text before the target gets the first typeface and colour, the target gets the
            // second, and anything after it gets no span. With "Pay ABC now" and target "ABC",
            // start is 4 and end is 7.
            spannable.setSpan(typeFaceSpan0, 0, start, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(typeFaceSpan1, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            spannable.setSpan(new ForegroundColorSpan(color), 0, start, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(color2), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return new SpannableString(spannable);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind throws, so this must run once per created view.
        unbinder.unbind();
    }
}
