/*
 * Shows a modal dialog whose OK area plays a scale-up animation when tapped, and only after it
 * ends reports the tap and closes. ReviewCouponBuilder sets cancelability on a ReviewCouponParams
 * object and create() wraps it in a new dialog. onCreate inflates the layout, then initViews binds
 * the views, applies the cancel flags and installs the OK handler. When the dialog is cancelable,
 * the back key cancels it and notifies the cancel listener.
 */
package com.cyvotor.pablo.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.view.PixelImageView;

public class ReviewCouponDialog extends Dialog {
    protected final ReviewCouponParams params;
    private View mainArea;
    private TextView titleText;
    private TextView messageText;
    private PixelImageView imageView;
    private FrameLayout okLayout;
    /**
     * Copy of params.isCancelable() read by onBackPressed.
     */
    private boolean cancelableOnBack;

    protected ReviewCouponDialog(ReviewCouponParams params) {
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
        // A layoutId above 0 overrides dialog_review_coupon; the layout must contain okLayout,
        // whose click handler is set without a null check.
        if (params != null && params.getLayoutId() > 0) {
            setContentView(params.getLayoutId());
        } else {
            setContentView(R.layout.dialog_review_coupon);
        }
        initViews();
    }

    private void initViews() {
        mainArea = findViewById(R.id.area_main);
        titleText = (TextView) findViewById(android.R.id.title);
        messageText = (TextView) findViewById(android.R.id.message);
        okLayout = (FrameLayout) findViewById(R.id.okLayout);
        imageView = (PixelImageView) findViewById(R.id.imgView);

        this.cancelableOnBack = params.isCancelable();
        setCancelable(params.isCancelable());
        setCanceledOnTouchOutside(params.isCanceledOnTouchOutside());

        // The tapped view runs btn_scale_up, and the OK listener and dismiss both wait for
        // onAnimationEnd, so the dialog stays visible until the animation finishes. The view from
        // the tap is the one passed on to the listener.
        okLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation myAnim = AnimationUtils.loadAnimation(getContext(), R.anim.btn_scale_up);
                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Listener first, then dismiss, so the listener runs while the dialog is
                        // still showing.
                        if(params.getOkListener() != null) params.getOkListener().onClick(v);
                        dismiss();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                v.startAnimation(myAnim);


            }
        });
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
        // When not cancelable, back is ignored. Otherwise super cancels the dialog, and the cancel
        // listener receives a newly created View on the dialog's context, not a view from the
        // layout, so it cannot rely on that view's id or parent.
        if (cancelableOnBack) {
            super.onBackPressed();
            if (params.getCancelListener() != null) {
                params.getCancelListener().onClick(new View(getContext()));
            }
        }
    }

    /**
     * DialogBuilder
     */
    public static class ReviewCouponBuilder {
        /**
         * One params object per builder, handed unchanged to each dialog create() returns.
         */
        private final ReviewCouponParams params;

        public ReviewCouponBuilder(Context context, boolean dialogCustom) {
            params = new ReviewCouponParams(context, dialogCustom);
        }

        public ReviewCouponDialog.ReviewCouponBuilder setCancelable(boolean cancelable) {
            params.setCancelable(cancelable);
            return this;
        }

        public ReviewCouponDialog create() {
            return new ReviewCouponDialog(params);
        }
    }

    /**
     * DialogParams
     */
    protected static class ReviewCouponParams {
        /**
         * Both cancel flags start as true; the resource ids and layoutId use -1 for not set.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private int themeResId = R.style.Theme_Picasso_Dialog;
        private int iconResId = -1;
        private int titleResId = -1;
        private int messageResId = -1;
        private int subtitleResId = -1;
        private View.OnClickListener okListener;
        private View.OnClickListener cancelListener;

        private boolean dialogCustom;
        private int gapResId = -1;
        private View footerView = null;
        private int layoutId = -1;

        private Context context;

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public Context getContext() {
            return context;
        }

        public ReviewCouponParams(Context context, boolean dialogCustom) {
            this.context = context;
            this.dialogCustom = dialogCustom;
        }

        public View.OnClickListener getOkListener() {
            return okListener;
        }

        public View.OnClickListener getCancelListener() {
            return cancelListener;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public boolean isCanceledOnTouchOutside() {
            return canceledOnTouchOutside;
        }

        public int getLayoutId() {
            return layoutId;
        }

    }

}
