/*
 * A general confirm-and-cancel dialog built through PixelDialogBuilder into PixelDialogParams.
 * onCreate inflates a custom or the default layout, and bindViews fills each text from a resource
 * id first, then plain text, then a fallback. Clicks land on the buttons' background frames.
 * performConfirm and performCancel call the matching listener and then dismiss. A back press on a
 * cancelable dialog also calls the negative listener. An optional custom view goes into the
 * content area and restyles the title.
 */
package com.cyvotor.pablo.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvotor.pablo.R;

public class PixelDialog extends Dialog {

	protected final PixelDialogParams params;

	private View mainArea;
	private TextView titleView;
	private TextView messageView;
	private FrameLayout contentArea;
	private TextView confirmButton;
	private TextView cancelButton;
	private FrameLayout confirmButtonBg;
	private FrameLayout cancelButtonBg;

	/**
	 * Mirrored from params because onBackPressed checks it.
	 */
	private boolean cancelable;

	/**
	 * Protected, so instances come from PixelDialogBuilder.build.
	 */
	protected PixelDialog(PixelDialogParams params) {
		super(params.getContext(), params.themeResId);
		this.params = params;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only a positive resource id selects a custom layout; the default of -1 uses
		// R.layout.dialog_pixel_default.
		if (params != null && params.getCustomLayoutRes() > 0) {
			setContentView(params.getCustomLayoutRes());
		}
		else {
			setContentView(R.layout.dialog_pixel_default);
		}

		bindViews();
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
	}

	/**
	 * Must run after setContentView. Custom layouts need every id looked up here, because all of
	 * them are used without null checks.
	 */
	private void bindViews() {
		mainArea = findViewById(R.id.area_main);
		titleView = (TextView)findViewById(android.R.id.title);
		messageView = (TextView)findViewById(android.R.id.message);
		contentArea = (FrameLayout)findViewById(R.id.area_content);
		confirmButton = (TextView)findViewById(R.id.btn_confirm);
		cancelButton = (TextView)findViewById(R.id.btn_cancel);
		confirmButtonBg = (FrameLayout)findViewById(R.id.btn_confirm_bg);
		cancelButtonBg = (FrameLayout)findViewById(R.id.btn_cancel_bg);

		// Listeners go on the frames rather than the text views, so the whole button area
		// responds.
		confirmButtonBg.setOnClickListener(v -> onConfirmClicked(v));
		cancelButtonBg.setOnClickListener(v -> onCancelClicked(v));

		// Any width other than MATCH_PARENT overrides the main area's width and rescales it.
		if (params.getWidth() != ViewGroup.LayoutParams.MATCH_PARENT) {
			mainArea.getLayoutParams().width = params.width;
			ScreenScaler.relayout(mainArea);
		}

		// Typeface is reset first because only the custom-view branch below makes it bold.
		titleView.setTypeface(Typeface.DEFAULT);
		if (params.getTitleRes() >= 0) {
			titleView.setText(params.getTitleRes());
		}
		else if (!TextUtils.isEmpty(params.getTitle())) {
			titleView.setText(params.getTitle());
		}
		else {
			titleView.setVisibility(View.GONE);
		}

		if (params.getMessageRes() >= 0) {
			messageView.setText(params.getMessageRes());
		}
		else if (!TextUtils.isEmpty(params.getMessage())) {
			messageView.setText(params.getMessage());
		}
		else {
			messageView.setVisibility(View.GONE);
		}

		// Title size depends on the message: 18 dip with a message and 16 without.
		if (messageView.getVisibility() == View.VISIBLE) {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		} else { // no message: smaller title
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		}

		// This runs after the size rule, so a custom view always ends with a bold 14 dip title,
		// whatever the message state.
		if (params.getCustomView() != null) {
			contentArea.addView(params.getCustomView());
			titleView.setTypeface(Typeface.DEFAULT_BOLD);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		}
		else {
			contentArea.setVisibility(View.GONE);
		}

		// With neither a resource nor text, the confirm button falls back to the platform's OK
		// string and is never hidden.
		if (params.getPositiveTextRes() >= 0) {
			confirmButton.setText(params.getPositiveTextRes());
		}
		else if (!TextUtils.isEmpty(params.getPositiveText())) {
			confirmButton.setText(params.getPositiveText());
		}
		else {
			confirmButton.setText(android.R.string.ok);
		}

		if (params.getNegativeTextRes() >= 0) {
			cancelButton.setText(params.getNegativeTextRes());
		}
		else if (!TextUtils.isEmpty(params.getNegativeText())) {
			cancelButton.setText(params.getNegativeText());
		}
		else {
			// With no negative text, the cancel button is hidden.
			cancelButton.setVisibility(View.GONE);
			// Its frame then gets zero weight and wrap-content width as LinearLayout parameters,
			// so the hidden slot claims no share of the row.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0);
			cancelButtonBg.setLayoutParams(layoutParams);
		}

		// setCancelable also blocks back-press cancelling at the platform level, so the checks
		// here and in onBackPressed agree.
		cancelable = params.isCancelable();
		setCancelable(params.isCancelable());
		setCanceledOnTouchOutside(params.isCanceledOnTouchOutside());
	}

	private void onConfirmClicked(View v) {
		performConfirm(v);
	}

	private void onCancelClicked(View v) {
		performCancel(v);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Usable only after onCreate; before that titleView is null.
		titleView.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		titleView.setText(titleId);
	}

	@Override
	public void onBackPressed() {
		// Not cancelable: back is ignored. Otherwise super cancels, and the negative listener gets
		// cancelButton as the view.
		if (cancelable) {
			super.onBackPressed();
			View.OnClickListener listener = params.getNegativeListener();
			if (listener != null) {
				listener.onClick(cancelButton);
			}
		}
	}

	/**
	 * The listener runs before dismiss, so it still sees the dialog showing.
	 */
	public void performConfirm(View v) {
		View.OnClickListener listener = params.getPositiveListener();
		if (listener != null) {
			listener.onClick(v);
		}
		PixelDialog.this.dismiss();
	}

	public void performCancel(View v) {
		View.OnClickListener listener = params.getNegativeListener();
		if (listener != null) {
			listener.onClick(v);
		}
		PixelDialog.this.dismiss();
	}

	/**
	 * The int resource fields use -1 for unset, so any id >= 0 wins over the matching text.
	 */
	protected static class PixelDialogParams {
		private Context context;
		private boolean showAds;

		private CharSequence title;
		private CharSequence message;
		private CharSequence positiveText;
		private View.OnClickListener positiveListener;
		private CharSequence negativeText;
		private View.OnClickListener negativeListener;

		private int themeResId = R.style.Theme_Picasso_Dialog;
		private int titleRes = -1;
		private int messageRes = -1;
		private int positiveTextRes = -1;
		private int negativeTextRes = -1;
		private boolean cancelable = true;
		private boolean canceledOutside = true;
		private int width = ViewGroup.LayoutParams.MATCH_PARENT;
		private View customView = null;
		private int customLayoutRes = -1;

		public void setTitleRes(int titleRes) {
			this.titleRes = titleRes;
		}

		public void setPositiveListener(View.OnClickListener positiveListener) {
			this.positiveListener = positiveListener;
		}

		public void setTitle(CharSequence title) {
			this.title = title;
		}

		public void setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
		}

		public void setMessageRes(int messageRes) {
			this.messageRes = messageRes;
		}

		public void setNegativeListener(View.OnClickListener negativeListener) {
			this.negativeListener = negativeListener;
		}

		public void setMessage(CharSequence message) {
			this.message = message;
		}

		public void setCanceledOnTouchOutside(boolean canceled) {
			this.canceledOutside = canceled;
		}

		public void setPositiveTextRes(int positiveTextRes) {
			this.positiveTextRes = positiveTextRes;
		}

		public void setPositiveText(CharSequence positiveText) {
			this.positiveText = positiveText;
		}

		public void setNegativeTextRes(int negativeTextRes) {
			this.negativeTextRes = negativeTextRes;
		}

		public void setNegativeText(CharSequence negativeText) {
			this.negativeText = negativeText;
		}

		public Context getContext() {
			return context;
		}

		public PixelDialogParams(Context context, boolean showAds) {
			this.context = context;
			this.showAds = showAds;
		}

		public CharSequence getTitle() {
			return title;
		}

		public int getTitleRes() {
			return titleRes;
		}

		public CharSequence getMessage() {
			return message;
		}

		public int getMessageRes() {
			return messageRes;
		}

		public CharSequence getPositiveText() {
			return positiveText;
		}

		public int getPositiveTextRes() {
			return positiveTextRes;
		}

		public View.OnClickListener getPositiveListener() {
			return positiveListener;
		}

		public CharSequence getNegativeText() {
			return negativeText;
		}

		public int getNegativeTextRes() {
			return negativeTextRes;
		}

		public View.OnClickListener getNegativeListener() {
			return negativeListener;
		}

		public boolean isCancelable() {
			return cancelable;
		}

		public boolean isCanceledOnTouchOutside() {
			return canceledOutside;
		}

		public int getWidth() {
			return width;
		}

		public View getCustomView() {
			return customView;
		}

		public int getCustomLayoutRes() {
			return customLayoutRes;
		}
	}

	/**
	 * Fluent wrapper over one PixelDialogParams. Each button setter stores text and listener
	 * together; the int overloads store a resource id, which wins over text at bind time.
	 */
	public static class PixelDialogBuilder {
		private final PixelDialogParams params;

		public PixelDialogBuilder(Context context, boolean showAds) {
			params = new PixelDialogParams(context, showAds);
		}

		public PixelDialogBuilder setTitle(CharSequence title) {
			params.setTitle(title);
			return this;
		}

		public PixelDialogBuilder setTitleRes(int titleRes) {
			params.setTitleRes(titleRes);
			return this;
		}

		public PixelDialogBuilder setMessage(CharSequence message) {
			params.setMessage(message);
			return this;
		}

		public PixelDialogBuilder setMessageRes(int messageRes) {
			params.setMessageRes(messageRes);
			return this;
		}

		public PixelDialogBuilder setPositiveButton(CharSequence buttonText, View.OnClickListener listener) {
			params.setPositiveText(buttonText);
			params.setPositiveListener(listener);
			return this;
		}

		public PixelDialogBuilder setPositiveButton(int buttonText, View.OnClickListener listener) {
			params.setPositiveTextRes(buttonText);
			params.setPositiveListener(listener);
			return this;
		}

		public PixelDialogBuilder setNegativeButton(CharSequence buttonText, View.OnClickListener listener) {
			params.setNegativeText(buttonText);
			params.setNegativeListener(listener);
			return this;
		}

		public PixelDialogBuilder setNegativeButton(int buttonText, View.OnClickListener listener) {
			params.setNegativeTextRes(buttonText);
			params.setNegativeListener(listener);
			return this;
		}

		public PixelDialogBuilder setCancelable(boolean cancelable) {
			params.setCancelable(cancelable);
			return this;
		}

		public PixelDialogBuilder setCanceledOnTouchOutside(boolean canceled) {
			params.setCanceledOnTouchOutside(canceled);
			return this;
		}

		public PixelDialog build() {
			return new PixelDialog(params);
		}
	}
}
