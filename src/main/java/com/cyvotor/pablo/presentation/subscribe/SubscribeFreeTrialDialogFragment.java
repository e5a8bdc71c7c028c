/*
 * Shows a bottom dialog that cannot be cancelled. It offers a weekly subscription free trial, with
 * a frame animation, a price line, a guide banner and links to the terms and privacy pages. Views
 * are bound in onCreateView. onActivityCreated then builds two frame animators, starts the
 * one-shot one, subscribes to the view model's dismiss stream and observes the weekly product and
 * banner LiveData. The free-trial button reads the current weekly product and asks the view model
 * to launch the purchase, and any emission on the dismiss stream closes the dialog. Animators
 * follow resume and pause, and onDestroyView releases them, disposes the subscription and unbinds
 * the views.
 */
package com.cyvotor.pablo.presentation.subscribe;

import android.app.Dialog;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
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
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.TypefaceCache;
import com.cyvotor.pablo.view.PixelImageView;
import com.cyvotor.pablo.view.component.CustomTypefaceSpan;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class SubscribeFreeTrialDialogFragment extends dagger.android.support.DaggerAppCompatDialogFragment {
  /**
   * Built once when the class loads and used by formatPrice for the medium-weight range that
   * starts at the dollar sign.
   */
  private static final Typeface mediumTypeface = Typeface.create("sans-serif-medium",  Typeface.NORMAL);

  @Inject SubscribeViewModel viewModel;
  @Inject EventLogger analytics;
  @Inject RequestManager glideRequests;
  @BindView(R.id.week_price_detail) TextView weekPriceDetailTv;
  @BindView(R.id.userTerms) TextView userTerms;
  @BindView(R.id.privacy) TextView privacyText;
  @BindView(R.id.iv_animation) PixelImageView pixelAnimationImageView;
  @BindView(R.id.subscribeGuideImage) ImageView guideImageView;
  /**
   * Key 0 holds the one-shot intro animator and key 1 the follow-up animator, and both draw into
   * pixelAnimationImageView. releaseAnimators empties the map and initAnimators fills it again.
   */
  private Map<Integer, FasterAnimationsContainer> pixelAnimators = new HashMap<>();
  private Unbinder unbinder;
  /**
   * Created lazily in onActivityCreated and set back to null after disposal, so a later view gets
   * a fresh container instead of a disposed one.
   */
  private io.reactivex.disposables.CompositeDisposable disposables;

  public static SubscribeFreeTrialDialogFragment newInstance() {
    SubscribeFreeTrialDialogFragment fragment = new SubscribeFreeTrialDialogFragment();
    fragment.setStyle(1, R.style.Theme_Picasso_Dialog_NoTitle_BottomToTopTransition);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A non-cancelable dialog ignores outside touches and the default back handling. The key
    // listener set in onCreateDialog brings back-key dismissal back explicitly.
    setCancelable(false);
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background_white);
    dialog.setOnKeyListener(
        new Dialog.OnKeyListener() {
          @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only key-up triggers dismiss(), so one press acts once. Key-down and every other key
            // return false and get default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
              dismiss();
              return true;
            } else {
              return false;
            }
          }
        });
    return dialog;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.pixel_subscription_free_trial_dialog, container, false);
    // The unbinder is kept so onDestroyView can clear the bound fields and click listeners.
    unbinder = ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The animators need the bound image view, so this must run after onCreateView has bound the
    // views.
    initAnimators();
    startInitialAnimation();

    if (disposables == null) {
      disposables = new io.reactivex.disposables.CompositeDisposable();
    }
    // LATEST keeps only the newest undelivered item. Delivery is moved to the main thread because
    // onPurchaseResult dismisses the dialog.
    disposables.add(viewModel
            .getDismissSubject()
                .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onPurchaseResult)
    );

    // LiveData delivers to this observer only while the fragment is at least started. It delivers
    // the current product right away if one is already set, and the discounted price is formatted
    // into the detail text.
    viewModel.getWeeklyProduct().observe(this, new Observer<SubscriptionProduct>() {
      @Override
      public void onChanged(@Nullable SubscriptionProduct subscriptionProduct) {
        // TODO: A possible NPE risk occurs here.
        CharSequence priceText = formatPrice(subscriptionProduct.getDiscountedPrice());
        weekPriceDetailTv.setText(priceText);
      }
    });

    setupTermsText();
    setupPrivacyText();

    viewModel.getFreeTrialBanners().observe(this, new Observer<List<Banner>>() {
      @Override
      public void onChanged(@Nullable List<Banner> banners) {
        // ofNullable turns a null list into an empty stream, so at most the first banner is
        // loaded. Its path is appended to the image domain from prefs, and the image is
        // center-cropped into the guide view.
        com.annimon.stream.Stream.ofNullable(banners)
            .findFirst()
            .ifPresent(banner -> {
              glideRequests.load(CommonPrefs.getPrefs().getImageDomain() + banner.getBannerPath())
                  .apply(new com.bumptech.glide.request.RequestOptions().centerCrop())
                  .into(guideImageView);
            });
      }
    });
  }

  /**
   * The Unit payload is ignored, because any emission on the dismiss stream means the dialog
   * should close.
   */
  private void onPurchaseResult(Unit o) {
    dismiss();
  }

  @Override public void onResume() {
    super.onResume();
    resumeAnimators();
  }

  @Override public void onPause() {
    super.onPause();
    pauseAnimators();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Animators are released before the views are unbound, while pixelAnimationImageView is still
    // set.
    releaseAnimators();
    if (disposables != null) {
      disposables.dispose();
      disposables = null;
    }
    if(unbinder != null){
      unbinder.unbind();
    }
  }

  @OnClick(R.id.closeBtn) public void onCloseClick() {
    dismiss();
  }

  @OnClick(R.id.free_btn_layout)
  public void onFreeClick() {
    if (viewModel == null) {
      return;
    }

    // Each step can end the chain: a null LiveData, a null current value or an empty subscription
    // id means no purchase starts. The exposure event below is logged on every click either way.
    com.annimon.stream.Optional.ofNullable(viewModel.getWeeklyProduct())
        .map(LiveData::getValue)
        .map(SubscribeFreeTrialDialogFragment::getProductId)
        .filter(SubscribeFreeTrialDialogFragment::isValidProductId)
        .ifPresent(this::startPurchase);
    analytics.subscribeOnlyWeekExposed();
  }

  private static String getProductId(SubscriptionProduct product) {
    return product.getSubscriptionId();
  }

  private static boolean isValidProductId(String id) {
    return CharSequenceUtils.isNotEmpty(id);
  }

  private void startPurchase(String productId) {
    viewModel.launchPurchase(getActivity(), productId);
  }

  @OnClick(R.id.userTerms) public void onTermsClick() {
    Intent intent = new Intent(getActivity(), WebContentActivity.class);
    // The same extra key selects the page. The terms click passes 0 and the privacy click passes
    // 1.
    intent.putExtra("web-content-type", 0);
    getActivity().startActivity(intent);
  }

  @OnClick(R.id.privacy) public void onPrivacyClick() {
    Intent intent = new Intent(getActivity(), WebContentActivity.class);
    intent.putExtra("web-content-type", 1);
    getActivity().startActivity(intent);
  }

  /**
   * Finds the first occurrence of clickableText in source and gives that range the click span and
   * a blue color. If clickableText is absent, indexOf returns -1 and setSpan gets a negative
   * start, so callers must pass text that source contains. Both setup methods pass the whole
   * string, so the range runs from 0 to its length.
   */
  private SpannableString linkifySpan(String source, String clickableText, ClickableSpan span) {
    int startPosition = source.indexOf(clickableText);
    int endPosition = startPosition + clickableText.length();
    SpannableStringBuilder sb = new SpannableStringBuilder(source);

    sb.setSpan(span, startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    sb.setSpan(new ForegroundColorSpan(Color.parseColor("#019cff")), startPosition, endPosition,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    return new SpannableString(sb);
  }

  /**
   * Fills the localized price template with the price, and non-Korean devices get that plain
   * string. On Korean devices, index 1 up to the dollar sign gets the digit face from
   * TypefaceCache, and the dollar sign up to one before the end gets the medium face. For example,
   * with 9 characters and "$" at index 5, the digit face covers indexes 1 to 4 and the medium
   * range covers 5 to 7.
   */
  private CharSequence formatPrice(double price) {
    String priceText = String.format(getString(R.string.subscription_guide_free_trial_price), price);

    if (DeviceInfo.isKorean() == false) {
      return priceText;
    }

    Typeface mediumDigitTypeface = TypefaceCache.getInstance().getTypeface("font/NotoSansCJKkr-Medium-Hestia.otf");

    if (priceText.length() > 1) {
      int dollerMarkIndex = priceText.indexOf("$");
      if (dollerMarkIndex > -1) {
        SpannableStringBuilder sb = new SpannableStringBuilder(priceText);

        CustomTypefaceSpan normalTypefaceSpan = new CustomTypefaceSpan("", mediumDigitTypeface);
        CustomTypefaceSpan boldTypefaceSpan = new CustomTypefaceSpan("", mediumTypeface);

        // A dollar sign at index 0 makes the second range run from 1 to 0, which ends before it
        // starts, so setSpan throws IndexOutOfBoundsException. The catch then falls through to
        // returning the unstyled text.
        try {
          sb.setSpan(boldTypefaceSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
          sb.setSpan(normalTypefaceSpan, 1, dollerMarkIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
          sb.setSpan(boldTypefaceSpan, dollerMarkIndex, priceText.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
          return sb;
        } catch (IndexOutOfBoundsException e) {
          e.printStackTrace();
        }
      }
    }
    return priceText;
  }

  private void setupTermsText() {
    final String termsString = getString(R.string.setting_more_terms);
    // The span's own onClick does nothing, and the span only supplies the underline and the link
    // color. Opening the terms page is handled by onTermsClick, whose listener is on the same
    // view.
    SpannableString sp = linkifySpan(termsString, termsString, new ClickableSpan() {
      @Override public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(true);
      }

      @Override public void onClick(View widget) {
      }
    });
    userTerms.setText(sp);
    // LinkMovementMethod makes the TextView route touches on clickable spans to those spans.
    userTerms.setMovementMethod(LinkMovementMethod.getInstance());
  }

  private void setupPrivacyText() {
    final String privacyPolicyString = getString(R.string.setting_more_privacy);
    SpannableString sp = linkifySpan(privacyPolicyString, privacyPolicyString, new ClickableSpan() {
      @Override public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(true);
      }

      @Override public void onClick(View widget) {
      }
    });
    privacyText.setText(sp);
    privacyText.setMovementMethod(LinkMovementMethod.getInstance());
  }

  private void initAnimators() {
    // Reads the frame drawable ids from an array resource, and an entry with no resource falls
    // back to 0. The TypedArray is recycled once the ids are copied into the plain array.
    TypedArray imgs = getContext().getResources().obtainTypedArray(R.array.subscription_free_trial_resources);
    int count = imgs.length();
    int[] imgIds = new int[count];
    for (int i = 0; i < count; i++) {
      imgIds[i] = imgs.getResourceId(i, 0);
    }
    imgs.recycle();

    FasterAnimationsContainer initAnimator = new FasterAnimationsContainer(pixelAnimationImageView);
    initAnimator.setLooping(false);
    pixelAnimators.put(0, initAnimator);
    // Only the first two ids are used, each with a duration of 300. With fewer than two entries
    // the guard adds only the ones that exist, and with none the animator has no frames.
    for (int i = 0; i < 2; ++i) {
      if (i < count) {
        initAnimator.addFrame(imgIds[i], 300);
      }
    }

    // Gets the same two frames as the intro, but without the setLooping(false) call made on the
    // intro.
    FasterAnimationsContainer loopAnimator = new FasterAnimationsContainer(pixelAnimationImageView);
    pixelAnimators.put(1, loopAnimator);
    for (int i = 0; i < 2; ++i) {
      if (i < count) {
        loopAnimator.addFrame(imgIds[i], 300);
      }
    }
  }

  /**
   * The intro starts with argument 100. When it finishes, the listener starts the second animator
   * with 0, so the second one plays only after the intro. If key 0 is missing, nothing starts.
   */
  private void startInitialAnimation() {
    FasterAnimationsContainer initAnimator = pixelAnimators.get(0);
    FasterAnimationsContainer loopAnimator = pixelAnimators.get(1);
    if (initAnimator != null) {
      // When the one-shot animation ends, the looping one takes over.
      initAnimator.setListener(new FasterAnimationsContainer.OnAnimationListener() {
        @Override public void onFinished() {
          if (loopAnimator != null) {
            loopAnimator.start(0);
          }
        }
      });
      initAnimator.start(100);
    }
  }

  private void releaseAnimators() {
    // Each animator drops its callbacks, resets and clears its frames, and then the map is
    // emptied. Until initAnimators runs again, resume and pause find nothing to act on.
    com.annimon.stream.Stream.ofNullable(pixelAnimators.values()).forEach(SubscribeFreeTrialDialogFragment::releaseAnimator);
    pixelAnimators.clear();
  }

  private static void releaseAnimator(FasterAnimationsContainer container) {
    container.releaseCallbacks();
    container.reset();
    container.clearFrames();
  }

  private void resumeAnimators() {
    // Calls resume on every animator in the map, not only the one that is currently playing.
    com.annimon.stream.Stream.ofNullable(pixelAnimators.values()).forEach(SubscribeFreeTrialDialogFragment::startAnimator);
  }

  private static void startAnimator(FasterAnimationsContainer container) {
    container.resume();
  }

  private void pauseAnimators() {
    com.annimon.stream.Stream.ofNullable(pixelAnimators.values()).forEach(SubscribeFreeTrialDialogFragment::pauseAnimator);
  }

  private static void pauseAnimator(FasterAnimationsContainer container) {
    container.pause();
  }
}
