/*
 * Shows a dialog with a title, a message, a close button and optional premium and secondary
 * actions, configured through a builder. ConfirmDialogBuilder fills a ConfirmDialogParams object,
 * and build() hands it to the dialog, which keeps it for its lifetime. The layout is inflated and
 * the views are wired only in onCreate, from the values held in params at that moment. Both the
 * close button and the back key run the params' close listener. The button path calls dismiss
 * itself, while back relies on the dialog's own cancel.
 */
package com.cyvotor.pablo.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotor.pablo.R;

public class ConfirmDialog extends Dialog {

    private TextView titleView;
    private TextView messageView;

    private TextView premiumText;
    private View premiumLayout;
    private View closeButton;

    protected final ConfirmDialogParams params;
    private View mainArea;

    private boolean cancelableOnBack;

    protected ConfirmDialog(ConfirmDialogParams params) {
        // The theme comes from params, which defaults it to the app's dialog style.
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
        setContentView(R.layout.dialog_easy);
        initViews();
    }

    private void initViews() {
        mainArea =  findViewById(R.id.area_main);
        // Views are looked up only after setContentView in onCreate; earlier lookups would find
        // nothing.
        titleView = (TextView) findViewById(android.R.id.title);
        messageView = (TextView) findViewById(android.R.id.message);
        closeButton = findViewById(R.id.closeBtn);
        premiumLayout = findViewById(R.id.premium_layout);
        premiumText = (TextView) findViewById(R.id.premium_tv);

        // A tap runs the close listener with this button, then dismisses.
        closeButton.setOnClickListener(this::onCloseClicked);

        // Only a fixed width is applied; the default MATCH_PARENT keeps the layout's own width.
        // relayout then reapplies the params so the new width takes effect.
        if (params.getLayoutWidth() != ViewGroup.LayoutParams.MATCH_PARENT){
            mainArea.getLayoutParams().width = params.layoutWidth;
            ScreenScaler.relayout(mainArea);
        }

        // Without its listener, the premium area or the secondary control has no click handler.
        if (params.getPremiumListener() != null) {
            premiumLayout.setOnClickListener(params.getPremiumListener());
        }
        if (params.secondaryListener != null) {
            findViewById(R.id.secondary_tv).setOnClickListener(params.secondaryListener);
        }

        // Copied once here, so later changes to params do not alter back handling.
        cancelableOnBack = params.isCancelable();
        setCancelable(params.isCancelable());
        setCanceledOnTouchOutside(params.isCanceledOnTouchOutside());

    }

    private void onCloseClicked(View v) {
        invokeCloseListener(v);
    }

    @Override
    public void setTitle(CharSequence title) {
        // titleView is assigned in initViews, so setTitle works only after onCreate has run,
        // typically after show().
        titleView.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    @Override
    public void onBackPressed() {
        // A non-cancelable dialog ignores back entirely. A cancelable one is canceled first, and
        // its close listener then receives closeButton as the view, just as a tap on that button
        // passes it.
        if (cancelableOnBack) {
            super.onBackPressed();

            View.OnClickListener closeListener = params.getCloseListener();
            if (closeListener != null) {
                closeListener.onClick(closeButton);
            }
        }
    }

    /**
     * The listener runs before dismiss, so it can still read the dialog's views.
     */
    public void invokeCloseListener(View v) {
        View.OnClickListener closeListener = params.getCloseListener();
        if (closeListener != null) {
            closeListener.onClick(v);
        }
        dismiss();
    }

    /**
     * Holds the dialog's settings; the builder writes them and the dialog reads them once, in
     * onCreate.
     */
    protected static class ConfirmDialogParams {
        private Context context;
        private int themeResId;
        private int titleGravity;
        private int messageGravity;
        private int buttonGravity;
        private int iconGravity;
        private View.OnClickListener closeListener;
        private View.OnClickListener premiumListener;
        private View.OnClickListener secondaryListener;
        private boolean cancelable;
        private boolean canceledOnTouchOutside;
        private boolean animated;
        private int layoutWidth;
        private View customView;
        private int offsetValue;

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
        }


        public Context getContext() {
            return context;
        }

        public ConfirmDialogParams(Context context, boolean animated) {
            // Defaults are cancelable, canceled on outside touch, MATCH_PARENT width (so no width
            // override happens) and no listeners.
            this.themeResId = R.style.Theme_Picasso_Dialog;
            this.titleGravity = -1;
            this.messageGravity = -1;
            this.buttonGravity = -1;
            this.iconGravity = -1;
            this.cancelable = true;
            this.canceledOnTouchOutside = true;
            this.layoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            this.customView = null;
            this.offsetValue = -1;
            this.context = context;
            this.animated = animated;
        }

        public View.OnClickListener getCloseListener() {
            return closeListener;
        }

        public View.OnClickListener getPremiumListener(){
            return premiumListener;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public boolean isCanceledOnTouchOutside() {
            return canceledOnTouchOutside;
        }

        public int getLayoutWidth() {
            return layoutWidth;
        }

    }

    public static class ConfirmDialogBuilder {

        private final ConfirmDialogParams params;

        public ConfirmDialogBuilder(Context context, boolean animated) {
            this.params = new ConfirmDialogParams(context, animated);
        }

        public ConfirmDialogBuilder setCancelable(boolean cancelable) {
            this.params.setCancelable(cancelable);
            return this;
        }

        public ConfirmDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.params.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return this;
        }

        /**
         * A null listener leaves the premium area without a click handler.
         */
        public ConfirmDialogBuilder setPremiumListener(View.OnClickListener premiumListener) {
            this.params.premiumListener = premiumListener;
            return this;
        }

        public ConfirmDialogBuilder setSecondaryListener(View.OnClickListener secondaryListener) {
            this.params.secondaryListener = secondaryListener;
            return this;
        }

        public ConfirmDialog build() {
            return new ConfirmDialog(this.params);
        }

    }
}
