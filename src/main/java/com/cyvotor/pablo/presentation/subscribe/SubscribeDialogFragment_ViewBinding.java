/*
 * Binds SubscribeDialogFragment's view fields to the views of its layout and routes view clicks to
 * its handler methods. The constructor looks up each view by id, and a required view that is
 * missing makes the lookup throw. The five clickable views get debouncing listeners that call
 * onTermsClick, onPrivacyClick, onSubscribeItem1, onSubscribeItem2 and onCloseClick, and the
 * binding keeps its own references to those views. unbind nulls every field it set on the target,
 * removes those listeners and drops its references, and it may run only once.
 */
package com.cyvotor.pablo.presentation.subscribe;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.PixelImageView;

public class SubscribeDialogFragment_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind; unbind uses null here to detect a second call.
	 */
	private SubscribeDialogFragment target;

	/**
	 * Kept only so unbind can remove the click listener from these views after the target's fields
	 * are nulled.
	 */
	private View termsView;
	private View privacyView;
	private View weekView;
	private View monthView;
	private View closeView;

	public SubscribeDialogFragment_ViewBinding(final SubscribeDialogFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing from the layout or the view is not a
		// TextView, so a layout change fails at bind time rather than later.
		target.subscribeTitle1 = Utils.findRequiredViewAsType(source, R.id.subscribe1_title, "field 'subscribeTitle1'", TextView.class);
		target.subscribeTitle2 = Utils.findRequiredViewAsType(source, R.id.subscribe2_title, "field 'subscribeTitle2'", TextView.class);
		target.subscribePrice1 = Utils.findRequiredViewAsType(source, R.id.subscribe1_price, "field 'subscribePrice1'", TextView.class);
		target.subscribePrice2 = Utils.findRequiredViewAsType(source, R.id.subscribe2_price, "field 'subscribePrice2'", TextView.class);
		target.subscribeSale2 = Utils.findRequiredViewAsType(source, R.id.subscribe2_sale, "field 'subscribeSale2'", TextView.class);

		View view;
		// The same view is both stored in a field and used for a click handler, so it is looked up
		// once and then cast.
		view = Utils.findRequiredView(source, R.id.userTerms, "field 'userTerms' and method 'onTermsClick'");
		target.userTerms = Utils.castView(view, R.id.userTerms, "field 'userTerms'", TextView.class);
		termsView = view;
		// The debouncing listener ignores a second click that arrives before the first has been
		// handled, so one quick double tap does not open the page twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onTermsClick();
			}
		});

		view = Utils.findRequiredView(source, R.id.privacy, "field 'privacyText' and method 'onPrivacyClick'");
		target.privacyText = Utils.castView(view, R.id.privacy, "field 'privacyText'", TextView.class);
		privacyView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onPrivacyClick();
			}
		});

		view = Utils.findRequiredView(source, R.id.subscribe1, "field 'subscribeWeekView' and method 'onSubscribeItem1'");
		// These offer rows are plain Views, so no cast is needed.
		target.subscribeWeekView = view;
		weekView = view;
		// Repeated taps are debounced, so a double tap cannot start two purchases at once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onSubscribeItem1();
			}
		});

		view = Utils.findRequiredView(source, R.id.subscribe2, "field 'subscribeMonthView' and method 'onSubscribeItem2'");
		target.subscribeMonthView = view;
		monthView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onSubscribeItem2();
			}
		});

		target.guideImageView = Utils.findRequiredViewAsType(source, R.id.subscribeGuideImage, "field 'guideImageView'", ImageView.class);
		target.pixelAnimationImageView = Utils.findRequiredViewAsType(source, R.id.pixel_animation_view, "field 'pixelAnimationImageView'", PixelImageView.class);

		view = Utils.findRequiredView(source, R.id.closeBtn, "field 'closeBtn' and method 'onCloseClick'");
		target.closeBtn = Utils.castView(view, R.id.closeBtn, "field 'closeBtn'", ImageView.class);
		closeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onCloseClick();
			}
		});

		target.tvPr1 = Utils.findRequiredViewAsType(source, R.id.tvPr1, "field 'tvPr1'", TextView.class);
		target.tvPr2 = Utils.findRequiredViewAsType(source, R.id.tvPr2, "field 'tvPr2'", TextView.class);
		target.tvPrNum = Utils.findRequiredViewAsType(source, R.id.tvPrNum, "field 'tvPrNum'", TextView.class);
		target.guideText1 = Utils.findRequiredViewAsType(source, R.id.guideText1, "field 'guideText1'", TextView.class);
		target.guideText2 = Utils.findRequiredViewAsType(source, R.id.guideText2, "field 'guideText2'", TextView.class);
		target.guideText3 = Utils.findRequiredViewAsType(source, R.id.guideText3, "field 'guideText3'", TextView.class);
	}

	@Override
	public void unbind() {
		SubscribeDialogFragment target = this.target;
		if (target == null) {
			// A second unbind throws instead of clearing again.
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Cleared before the fields so that the binding counts as unbound from this point on.
		this.target = null;

		target.subscribeTitle1 = null;
		target.subscribeTitle2 = null;
		target.subscribePrice1 = null;
		target.subscribePrice2 = null;
		target.subscribeSale2 = null;
		target.userTerms = null;
		target.privacyText = null;
		target.subscribeWeekView = null;
		target.subscribeMonthView = null;
		target.guideImageView = null;
		target.pixelAnimationImageView = null;
		target.closeBtn = null;
		target.tvPr1 = null;
		target.tvPr2 = null;
		target.tvPrNum = null;
		target.guideText1 = null;
		target.guideText2 = null;
		target.guideText3 = null;

		// Removing the listeners drops their references to the target.
		termsView.setOnClickListener(null);
		termsView = null;
		privacyView.setOnClickListener(null);
		privacyView = null;
		weekView.setOnClickListener(null);
		weekView = null;
		monthView.setOnClickListener(null);
		monthView = null;
		closeView.setOnClickListener(null);
		closeView = null;
	}
}
