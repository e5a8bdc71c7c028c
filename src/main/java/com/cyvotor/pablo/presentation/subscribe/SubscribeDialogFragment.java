/*
 * Shows a non-cancelable subscription dialog with weekly and monthly offers, a banner image, guide
 * texts and a two-stage frame animation. After the views are bound in onCreateView,
 * onActivityCreated fills the guide texts, builds and starts the animations, subscribes to the
 * view model's dismiss events and observes the weekly product, monthly product and banner
 * LiveData, each of which rewrites its views whenever a new value arrives. A click on an offer
 * reads the current LiveData value and asks the view model to launch that purchase. onResume and
 * onPause resume and pause the animators, and onDestroyView releases them and disposes the
 * subscription.
 */
package com.cyvotor.pablo.presentation.subscribe;

import android.app.Dialog;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.cyvotor.pablo.api.banner.Banner;
import com.cyvotor.pablo.api.subscription.SubscriptionProduct;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.pixel3d.animator.FasterAnimationsContainer;
import com.cyvotor.pablo.config.CommonPrefs;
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

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class SubscribeDialogFragment extends dagger.android.support.DaggerAppCompatDialogFragment {

	/**
	 * The second typeface passed to the span helpers; the other typeface comes from a font asset.
	 */
	private static final Typeface sansSerifMedium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
	private static final Typeface sansSerif = Typeface.create("sans-serif", Typeface.NORMAL);

	private static final String logTag = "SubscribeDialogFragment";

	/**
	 * Set in onCreateView and used in onDestroy; unbinding nulls every bound field and clears the
	 * click listeners.
	 */
	private Unbinder unbinder;

	@BindView(R.id.subscribe1_title)
	TextView subscribeTitle1;

	@BindView(R.id.subscribe2_title)
	TextView subscribeTitle2;

	@BindView(R.id.subscribe1_price)
	TextView subscribePrice1;

	@BindView(R.id.subscribe2_price)
	TextView subscribePrice2;

	@BindView(R.id.subscribe2_sale)
	TextView subscribeSale2;

	@BindView(R.id.userTerms)
	TextView userTerms;

	@BindView(R.id.privacy)
	TextView privacyText;

	@BindView(R.id.subscribe1)
	View subscribeWeekView;

	@BindView(R.id.subscribe2)
	View subscribeMonthView;

	@Inject
	RequestManager requestManager;

	@BindView(R.id.subscribeGuideImage)
	ImageView guideImageView;

	@BindView(R.id.pixel_animation_view)
	PixelImageView pixelAnimationImageView;

	@BindView(R.id.closeBtn)
	ImageView closeBtn;

	@BindView(R.id.tvPr1)
	TextView tvPr1;

	@BindView(R.id.tvPr2)
	TextView tvPr2;

	@BindView(R.id.tvPrNum)
	TextView tvPrNum;

	// guide
	@BindView(R.id.guideText1)
	TextView guideText1;
	@BindView(R.id.guideText2)
	TextView guideText2;
	@BindView(R.id.guideText3)
	TextView guideText3;

	@Inject
	SubscribeViewModel viewModel;

	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Key 0 holds the first, non-looping animation and key 1 the second; startAnimations looks
	 * them up by these keys.
	 */
	private Map<Integer, FasterAnimationsContainer> animators = new HashMap<>();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pixel_subscription_linear_dialog, container, false);
		// Bound fields are usable only after this call, so every method that touches a view must
		// run after onCreateView.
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
		// initPixelAnimations must run before startAnimations, because startAnimations reads the
		// containers it puts in the animators map.
		setupGuideTexts();
		initPixelAnimations();
		startAnimations();

		// onDestroyView disposes and nulls this container, so a new one is created whenever the
		// view is built again.
		if (disposables == null) {
			disposables = new CompositeDisposable();
		}
		// LATEST keeps only the newest pending event under backpressure; each event reaching the
		// main thread dismisses the dialog.
		disposables.add(viewModel.getDismissSubject()
				.toFlowable(BackpressureStrategy.LATEST)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(aUnit -> this.onSubscriptionEvent(aUnit))
		);

		// Setup weekly pricing
		viewModel.getFreshWeeklyProduct().observe(this, new Observer<SubscriptionProduct>() {
			@Override
			public void onChanged(SubscriptionProduct subscriptionProduct) {
				showWeekPrice(subscriptionProduct);
			}

			// Builds the weekly line from the discounted price; observing with the fragment as
			// lifecycle owner means updates arrive only while it is started.
			public void showWeekPrice(SubscriptionProduct subscriptionProduct) {
				double weekDiscount = subscriptionProduct.getDiscountedPrice();

				Log.d(logTag, "weekDiscount value " + weekDiscount);
				String s = String.format(getString(R.string.subscription_guide_week_sale_desc), weekDiscount);
				if (DeviceInfo.isKorean() && CharSequenceUtils.contains2(s, "USD %.2f")) {
					String substring = String.format("USD %.2f", weekDiscount);
					try {
						// Drops the last digit of the formatted amount, so 2.99 gives "USD 2.99"
						// and then "USD 2.9", and only that part gets the second span. On an empty
						// string the exception is printed and the text is left unchanged.
						substring = substring.substring(0, substring.length() - 1);
					} catch (StringIndexOutOfBoundsException ignorable) {
						ignorable.printStackTrace();
					}
					Typeface typeface = TypefaceCache.getInstance().getTypeface("font/NotoSansCJKkr-Regular-Hestia.otf");
					// Text before the amount gets the font-asset typeface and the amount gets
					// sans-serif, both in the same translucent white.
					subscribePrice1.setText(applyTypefaceSpans(
							s, substring, typeface, sansSerif, Color.parseColor("#99ffffff"), Color.parseColor("#99ffffff")));
				} else {
					subscribePrice1.setText(s);
				}
			};
		});

		// Setup monthly pricing
		viewModel.getFreshMonthlyProduct().observe(this, new Observer<SubscriptionProduct>() {
			@Override
			public void onChanged(SubscriptionProduct freshProduct) {
				showMonthPrice(freshProduct);
			}

			// Fills both monthly views from one product: the full price, shown struck through, and
			// the discounted sale price.
			public void showMonthPrice(SubscriptionProduct freshProduct) {
				double monthPrice = freshProduct.getPrice();

				Log.d(logTag, "month price value " + monthPrice);
				String s = String.format(getString(R.string.subscription_guide_month_price), monthPrice);
				if (DeviceInfo.isKorean()) {
					subscribePrice2.setText(styleCurrencyTextWithColors(s,  Color.parseColor("#99ffffff"),  Color.parseColor("#99ffffff")));
				} else {
					subscribePrice2.setText(s);
				}

				double monthDiscount = freshProduct.getDiscountedPrice();

				Log.d(logTag, "monthDiscount value " + monthDiscount);
				String s1 = String.format(getString(R.string.subscription_guide_month_sale_price), monthDiscount);
				if (DeviceInfo.isKorean()) {
					subscribeSale2.setText(styleCurrencyText(s1));
				} else {
					subscribeSale2.setText(s1);
				}
			};
		});

		// The strike-through is a paint flag on the view, not a span, so it stays in place when
		// later setText calls replace the price.
		strikeThrough(subscribePrice2);

		if (DeviceInfo.isKorean()) {
			subscribeTitle2.setText(styleTitleText(getString(R.string.subscription_guide_month_desc)));
		}

		setupTermsText();
		setupPrivacyText();

		// Only the first banner in the list is loaded; a null or empty list leaves the image view
		// as it is.
		viewModel.getTopBanners().observe(this, new Observer<List<Banner>>() {
			@Override
			public void onChanged(List<Banner> bannerList) {
				loadBanners(bannerList);
			}

			public void loadBanners(List<Banner> bannerList) {
				com.annimon.stream.Stream.ofNullable(bannerList).findFirst().ifPresent(banner -> loadBanner(banner));
			}

			private void loadBanner(Banner banner) {
				// The URL is the configured image domain followed by the banner path,
				// center-cropped into the guide image view.
				SubscribeDialogFragment.this.requestManager.load(CommonPrefs.getPrefs().getImageDomain() + banner.getBannerPath()).apply(new com.bumptech.glide.request.RequestOptions().centerCrop()).into(SubscribeDialogFragment.this.guideImageView);
			}
		});

	}

	/**
	 * Each dismiss event closes the dialog; the Unit value is not read.
	 */
	private void onSubscriptionEvent(Unit aUnit) {
		dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With the dialog non-cancelable, the back key does nothing by default, so onCreateDialog
		// installs its own key listener.
		setCancelable(false);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		// set dialog background
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background_white);

		// listen keys
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Acts only on key release so one press dismisses once; returning true consumes
				// the event, while every other key is passed on by returning false.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					SubscribeDialogFragment.this.dismiss();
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

		// The animators map is filled in onActivityCreated, which runs before the first onResume,
		// so both containers exist here.
		resumeAnimations();
	}

	@Override
	public void onPause() {
		super.onPause();

		pauseAnimations();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs after onDestroyView, so the views are still bound while the animations are
		// released.
		if (unbinder != null) {
			unbinder.unbind();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Empties the animators map, so any later resume or pause call finds nothing to act on.
		releaseAnimations();

		// dispose any pending actions
		if (disposables != null) {
			disposables.dispose();
			disposables = null;
		}

	}

	private CompositeDisposable disposables;

	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
	}

	@OnClick(R.id.closeBtn)
	public void onCloseClick() {
		dismiss();
	}

	@OnClick(R.id.subscribe1)
	public void onSubscribeItem1() {
		// If no product has arrived yet, getValue is null and the click does nothing.
		if (viewModel != null) {
			com.annimon.stream.Optional.ofNullable(viewModel.getFreshWeeklyProduct())
					.map(LiveData::getValue)
					.ifPresent(s1 -> purchaseWeek(s1));
		}
	}

	/**
	 * Only the subscription id of the product is passed to the view model.
	 */
	private void purchaseWeek(SubscriptionProduct product) {
		viewModel.launchPurchase(getActivity(), product.getSubscriptionId());
	}

	@OnClick(R.id.subscribe2)
	public void onSubscribeItem2() {
		if (viewModel != null) {
			com.annimon.stream.Optional.ofNullable(viewModel.getFreshMonthlyProduct())
					.map(LiveData::getValue)
					.ifPresent(s1 -> purchaseMonth(s1));
		}
	}

	private void purchaseMonth(SubscriptionProduct product) {
		viewModel.launchPurchase(getActivity(), product.getSubscriptionId());
	}

	@OnClick(R.id.userTerms)
	public void onTermsClick() {
		Intent intent = new Intent(getActivity(), WebContentActivity.class);
		// Content type 0 asks WebContentActivity for the terms and 1 for the privacy page.
		intent.putExtra("web-content-type", 0);
		getActivity().startActivity(intent);
	}

	@OnClick(R.id.privacy)
	public void onPrivacyClick() {
		Intent intent = new Intent(getActivity(), WebContentActivity.class);
		intent.putExtra("web-content-type", 1);
		getActivity().startActivity(intent);
	}

	private void strikeThrough(TextView text) {
		text.setPaintFlags(text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}

	private void setupTermsText() {
		String allContentText = getString(R.string.setting_more_terms);
		String termText = allContentText;

		// The clickable part is the whole string, so all of it gets the blue color; the span's own
		// onClick does nothing, and the @OnClick handler on the view opens the page.
		SpannableString spannableString = makeClickableText(allContentText, termText, new ClickableSpan() {
																@Override
																public void updateDrawState(TextPaint ds) {
																	ds.setUnderlineText(false);
																}

																@Override
																public void onClick(View widget) {
																}
															}
		);

		userTerms.setText(spannableString);
		// LinkMovementMethod is what lets a TextView send touches to its ClickableSpans.
		userTerms.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void setupPrivacyText() {
		String allContentText = getString(R.string.setting_more_privacy);
		String termText = allContentText;

		SpannableString spannableString = makeClickableText(allContentText, termText, new ClickableSpan() {
																@Override
																public void updateDrawState(TextPaint ds) {
																	ds.setUnderlineText(false);
																}

																@Override
																public void onClick(View widget) {
																}
													}
		);

		privacyText.setText(spannableString);
		privacyText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private SpannableString makeClickableText(String allText, String textToClick, ClickableSpan clickableSpan) {
		// If textToClick is not found, startTerms is -1 and setSpan throws, because nothing here
		// catches it.
		int startTerms = allText.indexOf(textToClick);
		int endTerms = startTerms + textToClick.length();

		SpannableStringBuilder ssb = new SpannableStringBuilder(allText);
		ssb.setSpan(clickableSpan, startTerms, endTerms, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#019cff")), startTerms, endTerms, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return new SpannableString(ssb);
	}

	/**
	 * Expects a non-empty input, since charAt(0) throws on an empty string. For "ab USD" the U is
	 * at 3, so characters 0 to 2 get the font-asset typeface; a leading U gives two empty ranges
	 * and no visible style.
	 */
	private SpannableString styleCurrencyText(String input) {
		int index0 = 0;

		if (input.charAt(0) != 'U') {
			index0 = input.indexOf('U');
		}

		Typeface typeface = TypefaceCache.getInstance().getTypeface("font/NotoSansCJKkr-Medium-Hestia.otf");
		// A color of -1 is 0xFFFFFFFF as an ARGB int, that is opaque white.
		return applyTypefaceSpansAt(input, 0, index0, sansSerifMedium, typeface, -1, -1);

	}

	private SpannableString styleCurrencyTextWithColors(String input, int color1, int color2) {
		int index0 = 0;

		if (input.charAt(0) != 'U') {
			index0 = input.indexOf('U');
		}

		Typeface typeface = TypefaceCache.getInstance().getTypeface("font/NotoSansCJKkr-Regular-Hestia.otf");
		return applyTypefaceSpansAt(input, 0, index0, sansSerifMedium, typeface, color1, color2);
	}

	private SpannableString styleTitleText(String input) {
		// The regex strips every non-digit, so "Save 50% now" yields "50". Digits that are not
		// next to each other in the input give a string that indexOf cannot find, so the span
		// helper fails and no style is applied.
		String substring = input.replaceAll("[^\\d]{1,3}", "");

		Typeface typeface = TypefaceCache.getInstance().getTypeface("font/NotoSansCJKkr-Medium-Hestia.otf");
		return applyTypefaceSpans(input, substring, typeface, sansSerifMedium, -1, -1);
	}

	private SpannableString applyTypefaceSpans(final String input,
											   final String substring,
											   Typeface regularTypeface,
											   Typeface monospace,
											   int regularColor,
											   int monospaceColor) {
		// A substring that is not found gives -1, setSpan throws, and the catch below returns the
		// text without styles.
		int index0 = input.indexOf(substring);
		int index1 = index0 + substring.length();

		// Inclusive flags make the spans also cover text inserted at their edges.
		int flags = Spannable.SPAN_INCLUSIVE_INCLUSIVE;
		SpannableStringBuilder ssb = new SpannableStringBuilder(input);
		CustomTypefaceSpan spanRegular = new CustomTypefaceSpan("", regularTypeface);
		CustomTypefaceSpan spanMonospace = new CustomTypefaceSpan("", monospace);
		try {
			ssb.setSpan(spanRegular, 0, index0, flags);
			ssb.setSpan(spanMonospace, index0, index1, flags);
			ssb.setSpan(new ForegroundColorSpan(regularColor), 0, index0, flags);
			ssb.setSpan(new ForegroundColorSpan(monospaceColor), index0, index1, flags);
		} catch (IndexOutOfBoundsException ignorable) {
			ignorable.printStackTrace();
		}
		return new SpannableString(ssb);
	}

	private SpannableString applyTypefaceSpansAt(final String input,
											   int index0,
											   int index1,
											   Typeface regularTypeface,
											   Typeface monospace,
											   int regularColor,
											   int monospaceColor) {
		// Same as applyTypefaceSpans, but the caller passes the range directly: regular covers [0,
		// index0) and the second typeface covers [index0, index1).
		int flags = Spannable.SPAN_INCLUSIVE_INCLUSIVE;
		SpannableStringBuilder ssb = new SpannableStringBuilder(input);
		CustomTypefaceSpan spanRegular = new CustomTypefaceSpan("", regularTypeface);
		CustomTypefaceSpan spanMonospace = new CustomTypefaceSpan("", monospace);
		try {
			ssb.setSpan(spanRegular, 0, index0, flags);
			ssb.setSpan(spanMonospace, index0, index1, flags);
			ssb.setSpan(new ForegroundColorSpan(regularColor), 0, index0, flags);
			ssb.setSpan(new ForegroundColorSpan(monospaceColor), index0, index1, flags);
		} catch (IndexOutOfBoundsException ignorable) {
			ignorable.printStackTrace();
		}
		return new SpannableString(ssb);
	}

	private void initPixelAnimations() {
		// first animation
		TypedArray typedArray = this.getContext().getResources().obtainTypedArray(R.array.subscription_resources);
		int size = typedArray.length();
		int[] frames = new int[size];
		// A missing resource id reads as 0.
		for (int i = 0; i < size; i++) {
			frames[i] = typedArray.getResourceId(i, 0);
		}
		typedArray.recycle();

		FasterAnimationsContainer container = new FasterAnimationsContainer(pixelAnimationImageView);
		container.setLooping(false);
		animators.put(0, container);
		// The first animation takes at most frames 0 to 5, at 100 each; a shorter array simply
		// gives fewer frames.
		for (int i = 0; i < 6; i++) {
			if (i < size) {
				container.addFrame(frames[i], 100);
			}
		}

		// second animation
		FasterAnimationsContainer animator = new FasterAnimationsContainer(pixelAnimationImageView);
		animators.put(1, animator);
		// The second animation takes frames 6 and 7, at 300 each, if the array has them.
		for (int i = 6; i < 8; i++) {
			if (i < size) {
				animator.addFrame(frames[i], 300);
			}
		}
	}

	private void startAnimations() {
		final FasterAnimationsContainer hissAndRoll = animators.get(0);
		final FasterAnimationsContainer blink = animators.get(1);

		// The second animation starts only from the first one's finish callback, so the two play
		// one after the other.
		if (hissAndRoll != null) {
			hissAndRoll.setListener(new FasterAnimationsContainer.OnAnimationListener() {
				@Override
				public void onFinished() {
					if (blink != null) {
						blink.start(0L);
					}
				}
			});
			hissAndRoll.start(500L);
		}
	}

	private void releaseAnimations() {
		// Each container is reset, emptied of frames and has its callbacks released before the map
		// is cleared.
		com.annimon.stream.Stream.ofNullable(animators.values()).forEach(animator -> releaseAnimator(animator));
		animators.clear();
	}

	private static void releaseAnimator(FasterAnimationsContainer animator) {
		animator.reset();
		animator.clearFrames();
		animator.releaseCallbacks();
	}

	private void resumeAnimations() {
		com.annimon.stream.Stream.ofNullable(animators.values()).forEach(animationsContainer -> resumeAnimator(animationsContainer));
	}

	private static void resumeAnimator(FasterAnimationsContainer animationsContainer) {
		animationsContainer.resume();
	}

	private void pauseAnimations() {
		com.annimon.stream.Stream.ofNullable(animators.values()).forEach(animationsContainer -> pauseAnimator(animationsContainer));
	}

	private static void pauseAnimator(FasterAnimationsContainer animationsContainer) {
		animationsContainer.pause();
	}

	private Runnable dismissTask =new Runnable() {
		@Override
		public void run() {
			if (SubscribeDialogFragment.this.isAdded()) {
				SubscribeDialogFragment.this.dismiss();
			}
		}
	};

	private void setupGuideTexts() {
		// Line i of the description resource goes into tvs[i], so the resource may hold at most
		// four lines.
		this.tvPr2.setVisibility(View.GONE);
		this.tvPrNum.setVisibility(View.GONE);
		String resourceText = getResources().getString(R.string.subscription_guide_description);
		String[] lines = resourceText.split("\n");
		TextView[] tvs = {
				this.guideText1,
				this.guideText2,
				this.guideText3,
				this.tvPr1
		};
		for (int i = 0;  i < lines.length; i++) {
			tvs[i].setText(lines[i]);
		}
	}
}
