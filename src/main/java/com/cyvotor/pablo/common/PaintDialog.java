/*
 * A dialog that offers a premium option and an ad-based option. It is configured through
 * PaintDialogParams, which PaintDialogBuilder fills. onCreate inflates a custom or the default
 * layout, and bindViews applies the title, the message, the click listeners and two counts read
 * from the AdvantageManager at the chosen index. An optional Boolean stream reports whether an ad
 * is loaded. Its values drive updateAdsState on the main thread, which enables or disables the ads
 * row and runs a dot animation while loading. On dismiss every subscription is disposed and
 * dismissSignal emits.
 */
package com.cyvotor.pablo.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.DisplayUtils;

import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PaintDialog extends Dialog {

    /**
     * Read-only configuration captured by the builder; the dialog never changes it.
     */
    protected final PaintDialogParams params;

    private View mainArea;
    private TextView titleView;
    private TextView messageView;
    private View premiumLayout;
    private View adsLayout;
    private TextView adsText;
    private TextView loadingText;
    private TextView premiumText;
    private TextView premiumSubText;
    private TextView adsSubText;
    private View closeButton;

    private boolean cancelable;

    /**
     * Timer driving the loading dots; it is non-null only while the ads row shows the loading
     * state, so at most one timer runs.
     */
    private Disposable loadingSubscription;

    /**
     * Holds the loadingObservable subscription so that dismissing disposes it along with the
     * dialog.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private AdvantageManager advantage;

    /**
     * Animation frames, cycled by dotIndex.
     */
    String[] dots = { "", ".", "..", "..." };
    int dotIndex = 0;

    /**
     * Emits Unit.INSTANCE on each dismissal; a relay never terminates, and subscribers that join
     * after an emission do not receive it.
     */
    private PublishRelay<Unit> dismissSubject = PublishRelay.create();

    public PublishRelay<Unit> dismissSignal() {
        return dismissSubject;
    }

    /**
     * Protected, so instances come from PaintDialogBuilder.build; the theme comes from the params.
     */
    protected PaintDialog(PaintDialogParams params) {
        super(params.getContext(), params.themeResId);
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A custom layout is used only for a positive resource id; the default of -1 selects
        // R.layout.dialog_paint.
        if (params != null && params.getCustomLayoutRes() > 0) {
            setContentView(params.getCustomLayoutRes());
        }
        else {
            setContentView(R.layout.dialog_paint);
        }

        bindViews();

        // Observed on the main thread because updateAdsState touches views; each true or false
        // value switches the ads row.
        if (params.loadingObservable != null) {
            disposables.add(params.loadingObservable
                    .observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Boolean>) adLoaded -> {
                        updateAdsState(adLoaded);
                    })
            );
        }

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Subscriptions are disposed before the signal fires, so no view update runs after
                // listeners react to the dismissal.
                disposables.dispose();
                if (loadingSubscription != null) {
                    loadingSubscription.dispose();
                    loadingSubscription = null;
                }
                dismissSubject.accept(Unit.INSTANCE);
            }
        });
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    /**
     * Must run after setContentView; a custom layout has to provide at least the main area, the
     * title, the message and the close button, because those are used without null checks.
     */
    private void bindViews() {
        mainArea = findViewById(R.id.area_main);
        titleView = (TextView)findViewById(android.R.id.title);
        messageView = (TextView)findViewById(android.R.id.message);
        closeButton = findViewById(R.id.closeBtn);
        premiumLayout = findViewById(R.id.premium_layout);
        adsLayout = findViewById(R.id.ads_layout);
        adsText = (TextView)findViewById(R.id.ads_tv);
        adsSubText = (TextView)findViewById(R.id.ads_sub_text);
        premiumText = (TextView)findViewById(R.id.premium_tv);
        loadingText = (TextView)findViewById(R.id.loading_tv);
        premiumSubText = (TextView)findViewById(R.id.premium_sub_text);

        closeButton.setOnClickListener(v -> onCloseClicked(v));

        // MATCH_PARENT is the default and keeps the layout's own width; any other value overrides
        // the main area's width and rescales it.
        if (params.getWidth() != ViewGroup.LayoutParams.MATCH_PARENT) {
            mainArea.getLayoutParams().width = params.width;
            ScreenScaler.relayout(mainArea);
        }

        // A resource id (>= 0) takes precedence over a plain string; with neither, the view is
        // hidden instead of left empty.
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

        // Without a listener the layout keeps whatever click behaviour its XML gives it.
        if (params.getPremiumClickListener() != null) {
            premiumLayout.setOnClickListener(params.getPremiumClickListener());
        }

        if (params.getAdsClickListener() != null) {
            adsLayout.setOnClickListener(params.getAdsClickListener());
        }

        // Without an AdvantageManager the dialog dismisses itself and returns early, so the counts
        // and the cancelable flags are never applied.
        if (params.getAdvantage() != null) {
            advantage = params.getAdvantage();
        }
        else {
            PaintDialog.this.dismiss();
            return;
        }

        // Korean text gets a 1 dp negative top padding with font padding on; other locales use no
        // padding and no font padding.
        if(DeviceInfo.isKorean()) {
            premiumText.setPadding(0, -(int) DisplayUtils.dipToPx(1.0f), 0, 0);
            premiumText.setIncludeFontPadding(true);
        } else {
            premiumText.setPadding(0, 0, 0, 0);
            premiumText.setIncludeFontPadding(false);
        }

        // Index selects which entry of the AdvantageManager's counts is shown; it defaults to 0.
        int index = params.getIndex();

        if(adsSubText != null) {
            // The ad option's text shows chargeAmounts at the index, and the premium option below
            // shows defaultCounts; each is skipped when its view is missing from the layout.
            int defaultCounts = advantage.chargeAmounts.get(index);
            String adsText = adsSubText.getResources().getString(R.string.get_tools_free_desciption)
                    .replace("", "" + defaultCounts);
            adsSubText.setText(adsText);
        }

        if(premiumSubText != null) {
            int defaultCounts = advantage.defaultCounts.get(index);
            String premiumText = premiumSubText.getResources().getString(R.string.get_tools_premium_desciption)
                    .replace("", "" + defaultCounts);
            premiumSubText.setText(premiumText);
        }

        // Mirrored into a field because onBackPressed checks it.
        cancelable = params.isCancelable();
        setCancelable(params.isCancelable());
        setCanceledOnTouchOutside(params.isCanceledOnTouchOutside());
    }

    private void onCloseClicked(View v) {
        onActionClicked(v);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Works only after onCreate has bound titleView; before that titleView is null.
        titleView.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    @Override
    public void onBackPressed() {
        // When not cancelable, back presses are ignored. Otherwise super cancels the dialog and
        // the close listener is also called, with closeButton as the view.
        if (cancelable) {
            super.onBackPressed();
            View.OnClickListener listener = params.getCloseClickListener();
            if (listener != null) {
                listener.onClick(closeButton);
            }
        }
    }

    /**
     * The close listener runs before dismiss; dismiss then triggers the onDismiss cleanup and the
     * dismiss signal.
     */
    public void onActionClicked(View v) {
        View.OnClickListener listener = params.getCloseClickListener();
        if (listener != null) {
            listener.onClick(v);
        }
        PaintDialog.this.dismiss();
    }

    private void updateAdsState(boolean adLoaded) {
        // Layouts without the ads views ignore loading updates.
        if (adsText == null || adsLayout == null) {
            return;
        }

        // Loaded: the text and the row become clickable with the ads listener, and the dot
        // animation is stopped and cleared so a later false can restart it.
        if (adLoaded) {
            adsText.setTextColor(Color.BLACK);
            adsText.setOnClickListener(params.getAdsClickListener());
            adsText.setText(adsText.getResources().getString(R.string.use_free));
            adsText.setTextColor(Color.parseColor(""));
            adsSubText.setTextColor(Color.parseColor(""));
            adsLayout.setOnClickListener(params.getAdsClickListener());
            adsLayout.setBackgroundColor(Color.parseColor(""));
            loadingText.setText("");

            if (loadingSubscription != null) {
                loadingSubscription.dispose();
                loadingSubscription = null;
            }
        }
        else {
            // Still loading: clicks are removed from both the text and the row, and the dot timer
            // starts unless it is already running.
            adsText.setTextColor(ResourcesCompat.getColor(getContext().getResources(), R.color.black_a30, null));
            adsText.setOnClickListener(null);
            adsText.setText(adsText.getResources().getString(R.string.loading_ads));
            adsText.setTextColor(Color.parseColor(""));
            loadingText.setTextColor(Color.parseColor(""));
            adsSubText.setTextColor(Color.parseColor(""));
            adsLayout.setOnClickListener(null);
            adsLayout.setBackgroundColor(Color.parseColor(""));

            if (loadingSubscription == null) {
                // The first tick comes after 500 ms and then one every 500 ms, so a full cycle of
                // four frames takes 2 s.
                loadingSubscription = Observable.interval(500L, 500L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((tick) -> {
                            animateLoadingDots(tick);
                        });
            }
        }
    }

    private void animateLoadingDots(Long tick) {
        // The frames go "", ".", "..", "...", then back to "" once dotIndex reaches 4 and wraps to
        // 0.
        loadingText.setText(dots[dotIndex]);
        dotIndex++;
        if (dotIndex >= dots.length) {
            dotIndex = 0;
        }
    }

    /**
     * The int resource fields use -1 for unset, so any id >= 0 wins over the matching text field.
     */
    protected static class PaintDialogParams {
        private Context context;
        private boolean showAds;

        private CharSequence title;
        private CharSequence message;
        private View.OnClickListener closeListener;
        private View.OnClickListener premiumListener;
        private View.OnClickListener adsListener;
        private Flowable<Boolean> loadingObservable;

        private int themeResId = R.style.Theme_Picasso_Dialog;
        private int titleRes = -1;
        private int messageRes = -1;
        private int footerRes = -1;
        private int footerTextRes = -1;
        private boolean cancelable = true;
        private boolean canceledOutside = true;
        /**
         * MATCH_PARENT here means the layout's width is left alone.
         */
        private int width = ViewGroup.LayoutParams.MATCH_PARENT;
        private View customView = null;
        private int customLayoutRes = -1;
        private int index = 0;
        private AdvantageManager advantage;

        public void setIndex(int index) {
            this.index = index;
        }

        public void setAdvantage(AdvantageManager advantage) {
            this.advantage = advantage;
        }

        public void setTitle(CharSequence title) {
            this.title = title;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public Context getContext() {
            return context;
        }

        public PaintDialogParams(Context context, boolean showAds) {
            this.context = context;
            this.showAds = showAds;
        }

        public CharSequence getTitle() {
            return title;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public void setMessage(CharSequence message) {
            this.message = message;
        }

        public void setCanceledOnTouchOutside(boolean canceled) {
            this.canceledOutside = canceled;
        }

        public CharSequence getMessage() {
            return message;
        }

        public int getMessageRes() {
            return messageRes;
        }

        public View.OnClickListener getCloseClickListener() {
            return closeListener;
        }

        public View.OnClickListener getPremiumClickListener() {
            return premiumListener;
        }

        public View.OnClickListener getAdsClickListener() {
            return adsListener;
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

        public int getCustomLayoutRes() {
            return customLayoutRes;
        }

        public int getIndex() {
            return index;
        }

        public AdvantageManager getAdvantage() {
            return advantage;
        }
    }

    /**
     * Fluent wrapper that fills one PaintDialogParams; every setter returns the builder.
     */
    public static class PaintDialogBuilder {
        private final PaintDialogParams params;

        public PaintDialogBuilder(Context context, boolean showAds) {
            params = new PaintDialogParams(context, showAds);
        }

        public PaintDialogBuilder setIndex(int index) {
            params.setIndex(index);
            return this;
        }

        public PaintDialogBuilder setTitle(CharSequence title) {
            params.setTitle(title);
            return this;
        }

        public PaintDialogBuilder setMessage(CharSequence message) {
            params.setMessage(message);
            return this;
        }

        public PaintDialogBuilder setCancelable(boolean cancelable) {
            params.setCancelable(cancelable);
            return this;
        }

        public PaintDialogBuilder setCanceledOnTouchOutside(boolean canceled) {
            params.setCanceledOnTouchOutside(canceled);
            return this;
        }

        public PaintDialogBuilder setPremiumClickListener(View.OnClickListener listener) {
            params.premiumListener = listener;
            return this;
        }

        public PaintDialogBuilder setAdsClickListener(View.OnClickListener listener) {
            params.adsListener = listener;
            return this;
        }

        public PaintDialogBuilder setLoadingObservable(Flowable<Boolean> observable) {
            params.loadingObservable = observable;
            return this;
        }

        public PaintDialogBuilder setAdvantage(AdvantageManager advantage) {
            params.setAdvantage(advantage);
            return this;
        }

        /**
         * Each call returns a new dialog over the same params object; views are bound only when
         * the dialog is created or shown.
         */
        public PaintDialog build() {
            return new PaintDialog(params);
        }
    }
}
