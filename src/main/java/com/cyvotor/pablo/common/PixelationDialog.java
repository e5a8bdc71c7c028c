/*
 * Builds and runs a modal dialog with a title, a message, a close button and two action areas, a
 * premium one and an ads one. PixelationBuilder fills a PixelationParams object and create() wraps
 * it in a new dialog; the views are bound from those params only in onCreate. setAdsLoading
 * switches the ads area between a usable state and a loading state whose dots are driven by an
 * RxJava interval. The dismiss listener set in onCreate disposes that interval so no ticks reach
 * the views after the dialog closes.
 */
package com.cyvotor.pablo.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.DisplayUtils;

import java.util.concurrent.TimeUnit;

public class PixelationDialog extends Dialog {
    protected final PixelationParams params;
    private View mainArea;
    private TextView titleText;
    private TextView messageText;
    private View closeButton;
    private View premiumLayout;
    private View adsLayout;
    private TextView premiumText;
    private TextView adsText;
    private TextView adsSubText;
    private TextView loadingText;
    /**
     * Copy of params.isCancelable() taken in initViews; onBackPressed checks it before letting the
     * back key cancel the dialog and fire the close listener.
     */
    private boolean cancelableOnBack;

    protected PixelationDialog(PixelationParams params) {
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
        // A layoutId above 0 overrides the default layout, and the initial -1 selects
        // dialog_pixelation. The chosen layout must hold the ids initViews looks up, since most
        // lookups are used without null checks.
        if (params != null && params.getLayoutId() > 0) {
            setContentView(params.getLayoutId());
        } else {
            setContentView(R.layout.dialog_pixelation);
        }
        initViews();
        // Registered after initViews so the timer started by setAdsLoading(false) is disposed on
        // every dismissal, including a cancel by back key or outside touch.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                if(timerSubscription != null) {
                    timerSubscription.dispose();
                    timerSubscription = null;
                }
            }
        });
    }

    private void initViews() {
        mainArea = findViewById(R.id.area_main);
        titleText = (TextView) findViewById(android.R.id.title);
        messageText = (TextView) findViewById(android.R.id.message);
        closeButton = findViewById(R.id.closeBtn);
        premiumLayout = findViewById(R.id.premium_layout);
        adsLayout = findViewById(R.id.ads_layout);
        adsText = (TextView)findViewById(R.id.ads_tv);
        adsSubText = (TextView)findViewById(R.id.ads_sub_text);
        premiumText = (TextView)findViewById(R.id.premium_tv);
        loadingText = (TextView)findViewById(R.id.loading_tv);

        // closeBtn must exist in the layout; a null here throws before the rest of the dialog is
        // configured.
        closeButton.setOnClickListener(this::onCloseClicked);

        // -1 keeps the layout's own width; any other value is written into the layout params, and
        // the view is then passed to ScreenScaler.relayout.
        if (params.getMainAreaWidth() != -1) {
            mainArea.getLayoutParams().width = params.mainAreaWidth;
            ScreenScaler.relayout(mainArea);
        }

        // title
        if (params.getTitleResId() >= 0) {
            // A resource id of 0 or more wins over plain text; with the -1 default, non-empty text
            // is shown, and with neither the title view is removed from the layout with GONE.
            titleText.setText(params.getTitleResId());
        } else if (!TextUtils.isEmpty(params.getTitle())) {
            titleText.setText(params.getTitle());
        } else {
            titleText.setVisibility(View.GONE);
        }

        // message
        if (params.getMessageResId() >= 0) {
            // Same precedence as the title: resource id, then non-empty text, otherwise the
            // message view is hidden.
            messageText.setText(params.getMessageResId());
        } else if (!TextUtils.isEmpty(params.getMessage())) {
            messageText.setText(params.getMessage());
        } else {
            messageText.setVisibility(View.GONE);
        }

        // buttons
        if (params.getPremiumListener() != null) {
            // Listeners are attached only when set, so an unset action leaves the area with
            // whatever click behaviour the layout itself gives it.
            premiumLayout.setOnClickListener(params.getPremiumListener());
        }

        if(params.getAdsListener() != null) {
            adsLayout.setOnClickListener(params.getAdsListener());
        }

        if (DeviceInfo.isKorean()) {
            // When DeviceInfo.isKorean() returns true, the label gets a negative top padding of
            // 1dp converted to pixels and keeps font padding; otherwise both are removed.
            premiumText.setPadding(0, -(int) DisplayUtils.dipToPx(1.0f), 0, 0);
            premiumText.setIncludeFontPadding(true);
        } else {
            premiumText.setPadding(0, 0, 0, 0);
            premiumText.setIncludeFontPadding(false);
        }

        if(adsSubText != null) {
            // adsSubText may be absent from a custom layout, hence the check before setting the
            // watch_ad_and_use string.
            adsSubText.setText(adsSubText.getResources().getString(R.string.watch_ad_and_use));
        }

        this.cancelableOnBack = params.isCancelable();
        // setCancelable governs the framework's own back handling, and setCanceledOnTouchOutside
        // governs taps outside the window.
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

    /**
     * With cancelableOnBack false the back key is ignored. Otherwise super cancels the dialog, and
     * the close listener is then called with the close button as its view.
     */
    @Override
    public void onBackPressed() {
        if (cancelableOnBack) {
            super.onBackPressed();
            final View.OnClickListener listener = params.getCloseListener();
            if (listener != null) {
                listener.onClick(closeButton);
            }
        }
    }

    /**
     * The close listener runs before dismiss, so it sees the dialog still showing; dismiss then
     * fires the dismiss listener that stops the loading timer.
     */
    public void invokeCloseListener(final View v) {
        final View.OnClickListener listener = params.getCloseListener();
        if (listener != null) {
            listener.onClick(v);
        }
        dismiss();
    }

    /**
     * Handle of the running dot animation; null means no timer is active, which setAdsLoading
     * checks so that it never starts a second one.
     */
    io.reactivex.disposables.Disposable timerSubscription;
    String[] loadingFrames = {"",".","..","..."};
    /**
     * Index into loadingFrames for the next tick. It is not reset when the timer restarts, so the
     * dots resume where they stopped.
     */
    int frameIndex = 0;

    // true enables the ads button; false shows the loading state with animated dots
    public void setAdsLoading(boolean loading) {
        // Before onCreate the views are still null, so a call made then changes nothing.
        if(adsText == null || adsLayout == null) return;
        if(loading) {
            adsText.setTextColor(Color.BLACK);
            // The ads listener is bound to both the text and the whole area, so a tap on either
            // triggers it; the dots are then cleared and the timer disposed.
            adsText.setOnClickListener(params.getAdsListener());
            adsText.setText(adsText.getResources().getString(R.string.use_free));
            adsText.setTextColor(Color.parseColor("#ffffff"));
            adsSubText.setTextColor(Color.parseColor("#b3ffffff"));
            adsLayout.setOnClickListener(params.getAdsListener());
            adsLayout.setBackgroundColor(Color.parseColor("#3e3e7c"));
            loadingText.setText("");
            if(timerSubscription != null) {
                timerSubscription.dispose();
                timerSubscription = null;
            }
        } else {
            adsText.setTextColor(android.support.v4.content.res.ResourcesCompat.getColor(getContext().getResources(), R.color.black_a30, null));
            // Clearing both listeners makes taps on the ads area do nothing while loading.
            adsText.setOnClickListener(null);
            adsText.setText(adsText.getResources().getString(R.string.loading_ads));
            adsText.setTextColor(Color.parseColor("#80ffffff"));
            loadingText.setTextColor(Color.parseColor("#80ffffff"));
            adsSubText.setTextColor(Color.parseColor("#66ffffff"));
            adsLayout.setOnClickListener(null);
            adsLayout.setBackgroundColor(Color.parseColor("#a1a1a1"));
            // Repeated loading calls keep the existing subscription. The interval ticks every 500
            // ms, the first tick after 500 ms, and is observed on the main thread so the TextView
            // can be updated.
            if(timerSubscription == null) {
                timerSubscription = io.reactivex.Observable.interval(500L, 500L, TimeUnit.MILLISECONDS)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(it -> {
                            animateLoadingDots(it);
                        });
            }
        }
    }

    /**
     * Shows the current frame, then advances and wraps: the four frames give "", ".", "..", "..."
     * and back to "", one full cycle every two seconds at the 500 ms tick. The tick count argument
     * is not used.
     */
    private void animateLoadingDots(Long l) {
        loadingText.setText(loadingFrames[frameIndex]);
        frameIndex++;
        if(frameIndex >= loadingFrames.length) frameIndex = 0;
    }


    /**
     * DialogBuilder
     */
    public static class PixelationBuilder {
        /**
         * Each builder owns one params object, and create() hands that same object to every dialog
         * it makes. Setter calls after create() therefore still affect a dialog whose onCreate has
         * not yet run.
         */
        private final PixelationParams params;

        public PixelationBuilder(Context context, boolean dialogCustom) {
            params = new PixelationParams(context, dialogCustom);
        }

        public PixelationBuilder setTitle(CharSequence title) {
            params.setTitle(title);
            return this;
        }

        public PixelationBuilder setMessage(CharSequence message) {
            params.setMessage(message);
            return this;
        }

        public PixelationBuilder setCancelable(boolean cancelable) {
            params.setCancelable(cancelable);
            return this;
        }

        public PixelationBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            params.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return this;
        }

        public PixelationBuilder setPremiumListener(View.OnClickListener listener) {
            params.premiumListener = listener;
            return this;
        }

        public PixelationBuilder setAdsListener(View.OnClickListener listener) {
            params.adsListener = listener;
            return this;
        }

        public PixelationDialog create() {
            return new PixelationDialog(params);
        }
    }

    /**
     * DialogParams
     */
    protected static class PixelationParams {
        /**
         * Resource ids, mainAreaWidth and layoutId use -1 for not set; cancelable and
         * canceledOnTouchOutside start as true.
         */
        private int themeResId = R.style.Theme_Picasso_Dialog;
        private int titleResId = -1;
        private int messageResId = -1;
        private int iconResId = -1;
        private int subIconResId = -1;

        private CharSequence title;
        private CharSequence message;
        private View.OnClickListener closeListener;
        private View.OnClickListener premiumListener;
        private View.OnClickListener adsListener;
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

        public Context getContext() {
            return context;
        }

        public PixelationParams(Context context, boolean dialogCustom) {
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

        public View.OnClickListener getCloseListener() {
            return closeListener;
        }

        public View.OnClickListener getPremiumListener() {
            return premiumListener;
        }

        public View.OnClickListener getAdsListener() {
            return adsListener;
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
