/*
 * Builds and runs a modal dialog with a title, a message, a close button and a premium action area
 * with a configurable sub-label. PixelationGifBuilder collects settings, including a close
 * listener, into a PixelationGifParams object, and create() wraps it in a new dialog whose views
 * are bound from those params in onCreate. Text given as a CharSequence is passed through
 * NumberHighlighter.spanNumbers before display, while resource-id text is shown unchanged. The
 * close button, and the back key when the dialog is cancelable, both call the same close listener.
 */
package com.cyvotor.pablo.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.NumberHighlighter;

public class PixelationGifDialog extends Dialog {
    protected final PixelationGifParams params;
    private View mainArea;
    private TextView titleText;
    private TextView messageText;
    private View closeButton;
    private View premiumLayout;
    private TextView premiumText;
    private TextView premiumSubText;
    /**
     * Copy of params.isCancelable() taken in initViews and checked by onBackPressed.
     */
    private boolean cancelableOnBack;

    protected PixelationGifDialog(PixelationGifParams params) {
        super(params.getContext(), params.themeResId);
        this.params = params;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layoutId above 0 overrides dialog_pixelation_gif; the layout must hold the ids
        // initViews looks up.
        if (params != null && params.getLayoutId() > 0) {
            setContentView(params.getLayoutId());
        } else {
            setContentView(R.layout.dialog_pixelation_gif);
        }
        initViews();
    }

    private void initViews() {
        mainArea = findViewById(R.id.area_main);
        titleText = (TextView) findViewById(android.R.id.title);
        messageText = (TextView) findViewById(android.R.id.message);
        closeButton = findViewById(R.id.closeBtn);
        premiumLayout = findViewById(R.id.premium_layout);
        premiumText = (TextView)findViewById(R.id.premium_tv);
        premiumSubText = (TextView)findViewById(R.id.premium_sub_text);
        // closeBtn must exist in the layout, otherwise this line throws before the rest is
        // configured.
        closeButton.setOnClickListener(this::onCloseClicked);

        // -1 keeps the layout's width; any other value is applied, and ScreenScaler.relayout is
        // then called on the view.
        if (params.getMainAreaWidth() != -1) {
            mainArea.getLayoutParams().width = params.mainAreaWidth;
            ScreenScaler.relayout(mainArea);
        }

        // title
        if (params.getTitleResId() >= 0) {
            // A resource id of 0 or more wins and is shown as is; the -1 default falls through to
            // the text branch.
            titleText.setText(params.getTitleResId());
        } else if (!TextUtils.isEmpty(params.getTitle())) {
            // Plain text is converted to a String and passed to NumberHighlighter.spanNumbers with
            // the "GIF" token and two bold font asset paths; the returned CharSequence is shown in
            // place of the raw title.
            CharSequence text = NumberHighlighter.spanNumbers(params.getTitle().toString(), "GIF", "font/Roboto-Bold.ttf", "font/NotoSansCJKkr-Bold-Hestia.otf");
            titleText.setText(text);
        } else {
            titleText.setVisibility(View.GONE);
        }

        // message
        if (params.getMessageResId() >= 0) {
            // Same rule as the title: a resource id first, then styled text, otherwise the message
            // view is hidden with GONE.
            messageText.setText(params.getMessageResId());
        } else if (!TextUtils.isEmpty(params.getMessage())) {
            CharSequence text = NumberHighlighter.spanNumbers(params.getMessage().toString(), "GIF", "font/Roboto-Bold.ttf", "font/NotoSansCJKkr-Bold-Hestia.otf");
            messageText.setText(text);
        } else {
            messageText.setVisibility(View.GONE);
        }

        if (params.getSubTextResId() >= 0) {
            // The premium sub-label follows the same precedence: resource id, then text styled by
            // spanNumbers, otherwise it is hidden.
            premiumSubText.setText(params.getSubTextResId());
        } else if (!TextUtils.isEmpty(params.getSubText())) {
            CharSequence text = NumberHighlighter.spanNumbers(params.getSubText().toString(), "GIF", "font/Roboto-Bold.ttf", "font/NotoSansCJKkr-Bold-Hestia.otf");
            premiumSubText.setText(text);
        } else {
            premiumSubText.setVisibility(View.GONE);
        }

        // buttons
        if (params.getPremiumListener() != null) {
            // Attached only when set, so without a listener the premium area keeps whatever click
            // behaviour the layout gives it.
            premiumLayout.setOnClickListener(params.getPremiumListener());
        }

        if (DeviceInfo.isKorean()) {
            // When DeviceInfo.isKorean() returns true, the label is lifted by 1dp of negative top
            // padding and keeps font padding; otherwise both are removed.
            premiumText.setPadding(0, -(int) DisplayUtils.dipToPx(1.0f), 0, 0);
            premiumText.setIncludeFontPadding(true);
        } else {
            premiumText.setPadding(0, 0, 0, 0);
            premiumText.setIncludeFontPadding(false);
        }

        this.cancelableOnBack = params.isCancelable();
        // setCancelable drives the framework's back handling, and setCanceledOnTouchOutside drives
        // taps outside the window.
        setCancelable(params.isCancelable());
        setCanceledOnTouchOutside(params.isCanceledOnTouchOutside());
    }

    private void onCloseClicked(final View v) {
        invokeCloseListener(v);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        titleText.setText(titleId);
    }

    @Override
    public void onBackPressed() {
        // With cancelableOnBack false the key is ignored; otherwise super cancels the dialog, and
        // then the close listener gets the close button as its view.
        if (cancelableOnBack) {
            super.onBackPressed();
            final View.OnClickListener listener = params.getCloseListener();
            if (listener != null) {
                listener.onClick(closeButton);
            }
        }
    }

    /**
     * The listener runs while the dialog is still showing, and dismiss follows whether or not a
     * listener is set.
     */
    public void invokeCloseListener(final View v) {
        final View.OnClickListener listener = params.getCloseListener();
        if (listener != null) {
            listener.onClick(v);
        }
        dismiss();
    }


    /**
     * DialogBuilder
     */
    public static class PixelationGifBuilder {
        /**
         * Shared by every dialog this builder creates, so later setter calls affect any dialog
         * whose onCreate has not yet run.
         */
        private final PixelationGifParams params;

        public PixelationGifBuilder(Context context, boolean dialogCustom) {
            params = new PixelationGifParams(context, dialogCustom);
        }

        public PixelationGifBuilder setTitle(CharSequence title) {
            params.setTitle(title);
            return this;
        }

        public PixelationGifBuilder setMessage(CharSequence message) {
            params.setMessage(message);
            return this;
        }

        public PixelationGifBuilder setSubText(CharSequence subText) {
            params.setSubText(subText);
            return this;
        }

        public PixelationGifBuilder setCancelable(boolean cancelable) {
            params.setCancelable(cancelable);
            return this;
        }

        public PixelationGifBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            params.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return this;
        }

        public PixelationGifBuilder setPremiumListener(View.OnClickListener listener) {
            params.premiumListener = listener;
            return this;
        }

        /**
         * The only setter for the close listener; without it the close button just dismisses and
         * the back key just cancels.
         */
        public PixelationGifBuilder setCloseListener(View.OnClickListener listener) {
            params.closeListener = listener;
            return this;
        }

        public PixelationGifDialog create() {
            return new PixelationGifDialog(params);
        }
    }

    /**
     * DialogParams
     */
    protected static class PixelationGifParams {
        /**
         * Resource ids, mainAreaWidth and layoutId use -1 for not set; both cancel flags start as
         * true.
         */
        private int themeResId = R.style.Theme_Picasso_Dialog;
        private int titleResId = -1;
        private int messageResId = -1;
        private int subTextResId = -1;
        private int spacerResId = -1;
        private int gapResId = -1;

        private CharSequence title;
        private CharSequence message;
        private CharSequence subText;
        private View.OnClickListener closeListener;
        private View.OnClickListener premiumListener;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean dialogCustom;

        private int mainAreaWidth = -1;
        private View footerView = null;
        private int layoutId = -1;

        private Context context;

        public void setTitle(CharSequence title) {
            this.title = title;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public void setMessage(CharSequence message) {
            this.message = message;
        }

        public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
        }

        public void setSubText(CharSequence subText) {
            this.subText = subText;
        }

        public Context getContext() {
            return context;
        }

        public PixelationGifParams(Context context, boolean dialogCustom) {
            this.context = context;
            this.dialogCustom = dialogCustom;
        }

        public CharSequence getTitle() {
            return title;
        }

        public int getTitleResId() {
            return titleResId;
        }

        public CharSequence getMessage() {
            return message;
        }

        public int getMessageResId() {
            return messageResId;
        }

        public CharSequence getSubText() {
            return subText;
        }

        public int getSubTextResId() {
            return subTextResId;
        }

        public View.OnClickListener getCloseListener() {
            return closeListener;
        }

        public View.OnClickListener getPremiumListener() {
            return premiumListener;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public boolean isCanceledOnTouchOutside() {
            return canceledOnTouchOutside;
        }

        public int getMainAreaWidth() {
            return mainAreaWidth;
        }

        public int getLayoutId() {
            return layoutId;
        }
    }

}
