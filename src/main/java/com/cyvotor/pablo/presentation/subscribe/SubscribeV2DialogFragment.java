/*
 * Shows a non-cancelable subscription dialog that lists weekly, monthly and yearly offers, plays a
 * two-stage frame animation and loads a top banner image. ButterKnife binds the views in
 * onCreateView. onActivityCreated then fills the guide texts, builds and starts the animators,
 * subscribes to the view model's dismiss stream and observes the product and banner LiveData to
 * write prices and the image. Tapping an offer row reads that product's current value and, when
 * its subscription ID is non-empty, asks the view model to launch a purchase. onResume and onPause
 * drive the animators, onDestroyView releases them and disposes the subscription, and onDestroy
 * unbinds the views.
 */
package com.cyvotor.pablo.presentation.subscribe;

import android.app.Dialog;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.WebContentActivity;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.banner.Banner;
import com.cyvotor.pablo.api.subscription.SubscriptionProduct;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.pixel3d.animator.FasterAnimationsContainer;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.view.PixelImageView;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

import io.reactivex.BackpressureStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscribeV2DialogFragment extends dagger.android.support.DaggerAppCompatDialogFragment {

    private static final String TAG = SubscribeV2DialogFragment.class.getSimpleName();

    private static final Typeface TYPEFACE_MEDIUM = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    private static final Typeface TYPEFACE_REGULAR = Typeface.create("sans-serif", Typeface.NORMAL);

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroy, which clears the
     * bound view fields and detaches their click listeners.
     */
    private Unbinder unbinder;

    /**
     * Holds the dismiss-stream subscription. onDestroyView sets it to null after disposal, so
     * onActivityCreated creates a fresh container if the view is built again.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * Has no initializer here and is dereferenced without a check in onActivityCreated, so it must
     * be assigned before that callback runs.
     */
    SubscribeViewModel subscribeViewModel;

    /**
     * Used only to load the first top banner into guideImageView.
     */
    RequestManager glideRequests;

    /**
     * Notified through subscribeOnAllExposed on every offer row click while the view model is
     * present.
     */
    EventLogger tracker;

    @BindView(R.id.userTerms)
    TextView userTerms;
    @BindView(R.id.privacy)
    TextView privacyText;

    @BindView(R.id.tv_month1)
    TextView tv_month1;
    @BindView(R.id.tv_year1)
    TextView tv_year1;
    @BindView(R.id.tv_week1)
    TextView tv_week2;

    @BindView(R.id.tv_week_price1)
    TextView tv_week_price1;
    @BindView(R.id.tv_week_price2)
    TextView tv_week_price2; //monthly price per week
    @BindView(R.id.tv_week_price3)
    TextView tv_week_price3; //yearly price per week

    @BindView(R.id.closeBtn)
    ImageView closeBtn;
    @BindView(R.id.iv_sale)
    PixelImageView pixelAnimationImageView;

    @BindView(R.id.subscribeGuideImage)
    ImageView guideImageView;

    @BindView(R.id.guideText1)
    TextView guideText1;
    @BindView(R.id.guideText2)
    TextView guideText2;
    @BindView(R.id.guideText3)
    TextView guideText3;
    @BindView(R.id.guideText4)
    TextView guideText4;
    @BindView(R.id.guideText5)
    TextView guideText5;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Key 0 holds the first, non-looping animator and key 1 holds the animator started when the
     * first one finishes; both draw into pixelAnimationImageView.
     */
    private Map<Integer, FasterAnimationsContainer> pixelAnimators = new HashMap<>();


    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                dismiss();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pixel_subscription_v2_linear_dialog, container, false);
        // Binding must happen here, because onActivityCreated reads the guide text views and the
        // animation view right afterwards.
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

        // Relies on the views bound in onCreateView, which runs before this callback.
        bindGuideTexts();

        // Must run before startPixelAnimators, which looks the animators up by keys 0 and 1 and
        // does nothing for a missing key.
        setupPixelAnimators();

        startPixelAnimators();

        // The null check matters because onDestroyView discards the container, and a recreated
        // view passes through here again.
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }

        // Any value on the dismiss subject closes the dialog. LATEST backpressure keeps only the
        // newest pending event, and delivery moves to the main thread because dismiss touches the
        // UI.
        disposables.add(subscribeViewModel.getDismissSubject().toFlowable(BackpressureStrategy.LATEST).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(u -> onSubscriptionEvent(u)));

        // The fragment is the lifecycle owner, so each observer fires only while the fragment is
        // at least started and is removed when it is destroyed.
        subscribeViewModel.getWeeklyProduct().observe(this, new Observer<SubscriptionProduct>() {
            @Override
            public void onChanged(SubscriptionProduct subscribeProduct) {
                double weekDiscount = subscribeProduct.getDiscountedPrice();

                Log.d(TAG, "weekDiscount value " + weekDiscount);

                // The discounted weekly price goes into the after-free-trial format string
                // unchanged, with no division.
                String weeklyPriceText = String.format(getResources().getString(R.string.after_free_per_week), weekDiscount);
                tv_week_price1.setText(weeklyPriceText);
            }
        });

        subscribeViewModel.getMonthlyProduct().observe(this, new Observer<SubscriptionProduct>() {
            @Override
            public void onChanged(SubscriptionProduct subscribeProduct) {
                double monthPrice = subscribeProduct.getDiscountedPrice();

                Log.d(TAG, "month price value " + monthPrice);

                // A dollar sign is prepended to the double's default string form, so 9.99 shows as
                // $9.99 and 10.0 as $10.0.
                tv_month1.setText("$" + monthPrice);

                // The per-week figure assumes four weeks per month: a monthly price of 9.99 gives
                // 2.4975, which the format string then renders.
                String weeklyPriceText = String.format(getResources().getString(R.string.price_per_week), monthPrice / 4);
                tv_week_price2.setText(weeklyPriceText);
            }
        });

        subscribeViewModel.getYearlyProduct().observe(this, new Observer<SubscriptionProduct>() {
            @Override
            public void onChanged(SubscriptionProduct subscribeProduct) {
                double yearPrice = subscribeProduct.getDiscountedPrice();

                Log.d(TAG, "year price value " + yearPrice);

                tv_year1.setText("$" + yearPrice);

                // The per-week figure divides by 52 weeks: a yearly price of 39.99 gives about
                // 0.769 before formatting.
                String weeklyPriceText = String.format(getResources().getString(R.string.price_per_week), yearPrice / 52);
                tv_week_price3.setText(weeklyPriceText);
            }
        });

        setupTermsLink();
        setupPrivacyLink();

        subscribeViewModel.getTopBanners().observe(this, new Observer<List<Banner>>() {
            @Override
            public void onChanged(List<Banner> banners) {
                // Only the first banner is used. A null or empty list yields nothing and leaves
                // the guide image untouched.
                com.annimon.stream.Stream.ofNullable(banners).findFirst().ifPresent(banner -> setupFreeTrialBanner(banner));
            }

            private void setupFreeTrialBanner(Banner banner) {
                // The image URL is the configured image domain followed by the banner path,
                // center-cropped to fill the view.
                glideRequests.load(CommonPrefs.getPrefs().getImageDomain() + banner.getBannerPath())
                        .apply(new com.bumptech.glide.request.RequestOptions().centerCrop()).into(guideImageView);
            }
        });
    }

    /**
     * The event value is ignored; every emission dismisses the dialog.
     */
    private void onSubscriptionEvent(Unit u) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops back presses and outside touches from cancelling the dialog. The key listener set
        // in onCreateDialog still closes it on back.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background_white);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP dismisses once per back press. The DOWN event returns
                // false and falls through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes whichever animators are still in the map. After release the map is empty and
        // this does nothing.
        resumePixelAnimators();
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePixelAnimators();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding runs after onDestroyView, so the animator release there still sees the bound
        // views.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the animators and disposing the dismiss subscription here stops their
        // callbacks from reaching the dialog once its view is gone.
        releasePixelAnimators();
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @OnClick(R.id.closeBtn)
    public void onCloseClick() {
        dismiss();
    }

    @OnClick(R.id.layout_week)
    public void onSubscribeItem1() {
        // Each offer handler follows the same chain: the LiveData holder, its current product
        // (empty if none has arrived yet), the product's subscription ID, and a non-empty check
        // before launching the purchase.
        if (subscribeViewModel != null) {
            com.annimon.stream.Optional.ofNullable(subscribeViewModel.getWeeklyProduct())
                    // If this produces null, we're finished.
                    .map((com.annimon.stream.function.Function<MutableLiveData<SubscriptionProduct>, SubscriptionProduct>) LiveData::getValue)
                    // Get the weekly subscription ID, if possible.
                    .map((com.annimon.stream.function.Function<SubscriptionProduct, String>) prod -> {
                        return prod.getSubscriptionId();
                    })
                    // Ensure non-null/non-empty sku with CharSequenceUtils.isNotEmpty()
                    .filter((com.annimon.stream.function.Predicate<String>) sku -> CharSequenceUtils.isNotEmpty(sku))
                    // If we have a valid sku, use it
                    .ifPresent(sku -> purchaseWeek(sku));

            // Logged whenever the view model exists, whether or not a purchase was launched.
            tracker.subscribeOnAllExposed();
        }
    }

    private void purchaseWeek(String sku) {
        // All three purchase helpers make this same call with the host activity; only the SKU
        // differs.
        subscribeViewModel.launchPurchase(getActivity(), sku);
    }

    @OnClick(R.id.layout_month)
    public void onSubscribeItem2() {
        if (subscribeViewModel != null) {
            com.annimon.stream.Optional.ofNullable(subscribeViewModel.getMonthlyProduct())
                    // If this produces null, we're finished.
                    .map((com.annimon.stream.function.Function<MutableLiveData<SubscriptionProduct>, SubscriptionProduct>) LiveData::getValue)
                    // Get the monthly subscription ID, if possible.
                    .map((com.annimon.stream.function.Function<SubscriptionProduct, String>) prod -> {
                        return prod.getSubscriptionId();
                    })
                    // Ensure non-null/non-empty sku with CharSequenceUtils.isNotEmpty()
                    .filter((com.annimon.stream.function.Predicate<String>) sku -> CharSequenceUtils.isNotEmpty(sku))
                    // If we have a valid sku, use it
                    .ifPresent(sku -> purchaseMonth(sku));

            tracker.subscribeOnAllExposed();
        }
    }

    private void purchaseMonth(String sku) {
        subscribeViewModel.launchPurchase(getActivity(), sku);
    }

    @OnClick(R.id.layout_year)
    public void onSubscribeItem3() {
        if (subscribeViewModel != null) {
            com.annimon.stream.Optional.ofNullable(subscribeViewModel.getYearlyProduct())
                    // If this produces null, we're finished.
                    .map((com.annimon.stream.function.Function<MutableLiveData<SubscriptionProduct>, SubscriptionProduct>) LiveData::getValue)
                    // Get the yearly subscription ID, if possible.
                    .map((com.annimon.stream.function.Function<SubscriptionProduct, String>) prod -> {
                        return prod.getSubscriptionId();
                    })
                    // Ensure non-null/non-empty sku with CharSequenceUtils.isNotEmpty()
                    .filter((com.annimon.stream.function.Predicate<String>) sku -> CharSequenceUtils.isNotEmpty(sku))
                    // If we have a valid sku, use it
                    .ifPresent(sku -> purchaseYear(sku));

            tracker.subscribeOnAllExposed();
        }
    }

    private void purchaseYear(String sku) {
        subscribeViewModel.launchPurchase(getActivity(), sku);
    }

    @OnClick(R.id.userTerms)
    public void onTermsClick() {
        Intent intent = new Intent(getActivity(), WebContentActivity.class);
        // The terms handler sends web-content-type 0 and the privacy handler sends 1 to the same
        // activity.
        intent.putExtra("web-content-type", 0);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.privacy)
    public void onPrivacyClick() {
        Intent intent = new Intent(getActivity(), WebContentActivity.class);
        intent.putExtra("web-content-type", 1);
        getActivity().startActivity(intent);
    }

    private void setupTermsLink() {
        String termsSource = getString(R.string.setting_more_terms);
        // The link text is the whole string, so createLinkSpan finds it at index 0 and styles the
        // full text.
        String terms = termsSource;
        // The span only restyles the text by removing the underline. Navigation comes from
        // onTermsClick, which the view binding attaches as the view's click listener.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        SpannableString termsText = createLinkSpan(termsSource, terms, clickableSpan);
        userTerms.setText(termsText);
        // LinkMovementMethod lets the text view pass touches to the clickable span.
        userTerms.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupPrivacyLink() {
        String privacySource = getString(R.string.setting_more_privacy);
        // As with the terms text, the whole string is linked, so the styling covers all of it.
        String privacy = privacySource;
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        SpannableString privacyText = createLinkSpan(privacySource, privacy, clickableSpan);
        this.privacyText.setText(privacyText);
        this.privacyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private SpannableString createLinkSpan(String source, String sourceToLink, ClickableSpan clickableSpan) {
        // sourceToLink must occur in source; otherwise indexOf returns -1 and setSpan gets a
        // negative start. For a twelve-character text linked to itself, start is 0 and end is 12.
        int startIndex = source.indexOf(sourceToLink);
        int endIndex = startIndex + sourceToLink.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(source);
        spannableStringBuilder.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The clickable span and the blue color span cover the same range.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps both from growing over text inserted at either edge.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#019cff")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spanString = new SpannableString(spannableStringBuilder);

        return spanString;
    }

    private void bindGuideTexts() {
        String descriptions = getResources().getString(R.string.subscription_guide_description);
        // The description resource needs at least five newline-separated lines: fewer throws
        // ArrayIndexOutOfBoundsException in the loop below, and lines past the fifth are ignored.
        String[] des = descriptions.split("\n");

        TextView[] textViews = new TextView[5];
        textViews[0] = guideText1;
        textViews[1] = guideText2;
        textViews[2] = guideText3;
        textViews[3] = guideText4;
        textViews[4] = guideText5;

        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setText(des[i]);
        }
    }

    private void setupPixelAnimators() {
        // Copies resource IDs out of the typed array; an entry that is not a resource becomes 0.
        // The array is recycled once copied.
        TypedArray resArray = getContext().getResources().obtainTypedArray(R.array.subscription_resources_v2);
        int length = resArray.length();
        int[] resources = new int[length];
        for (int i = 0; i < length; i++) {
            resources[i] = resArray.getResourceId(i, 0);
        }
        resArray.recycle();

        FasterAnimationsContainer firstLogoAnimator = new FasterAnimationsContainer(pixelAnimationImageView);
        // The first animator plays once, so its finish can hand over to the second.
        firstLogoAnimator.setLooping(false);
        pixelAnimators.put(0, firstLogoAnimator);
        // At most the first two resources become frames, each with a duration of 300. With fewer
        // resources the loop adds fewer frames, and with none it adds nothing.
        for (int j = 0; j < 2; j++) {
            if (j < length) {
                firstLogoAnimator.addFrame(resources[j], 300);
            }
        }

        // The second animator uses the same two frames and the same view; its looping is left at
        // the container's default.
        FasterAnimationsContainer secondLogoAnimator = new FasterAnimationsContainer(pixelAnimationImageView);
        pixelAnimators.put(1, secondLogoAnimator);
        for (int j = 0; j < 2; j++) {
            if (j < length) {
                secondLogoAnimator.addFrame(resources[j], 300);
            }
        }
    }

    private void startPixelAnimators() {
        FasterAnimationsContainer firstAnimator = pixelAnimators.get(0);
        FasterAnimationsContainer secondAnimator = pixelAnimators.get(1);

        if (firstAnimator != null) {
            // Chains the animators: when the first finishes, its listener starts the second with
            // an argument of 0, while the first itself is started with 500.
            firstAnimator.setListener(new FasterAnimationsContainer.OnAnimationListener() {
                @Override
                public void onFinished() {
                    if (secondAnimator != null) {
                        secondAnimator.start(0);
                    }
                }
            });
            firstAnimator.start(500);
        }
    }

    private void releasePixelAnimators() {
        // Each container drops its callbacks, resets and clears its frames. The map is then
        // emptied, so later pause or resume calls find nothing.
        com.annimon.stream.Stream.ofNullable(pixelAnimators.values()).forEach(c -> releaseContainer(c));
        pixelAnimators.clear();
    }

    private static void releaseContainer(FasterAnimationsContainer container) {
        container.releaseCallbacks();
        container.reset();
        container.clearFrames();
    }

    private void resumePixelAnimators() {
        com.annimon.stream.Stream.ofNullable(pixelAnimators.values()).forEach(c -> resumeContainer(c));
    }

    private static void resumeContainer(FasterAnimationsContainer container) {
        container.resume();
    }

    private void pausePixelAnimators() {
        com.annimon.stream.Stream.ofNullable(pixelAnimators.values()).forEach(c -> pauseContainer(c));
    }

    private static void pauseContainer(FasterAnimationsContainer container) {
        container.pause();
    }
}
