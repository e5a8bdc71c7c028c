/*
 * Builds a tutorial completion dialog from a TutorialDialogParams that TutorialDialogBuilder fills
 * in and hands to the constructor. onCreate inflates the params layout or the default one.
 * bindViews then sets the title, message and image for the tutorial stage in type, and applies the
 * width and cancel flags. It also makes the OK area play a scale animation before calling the OK
 * listener. The message is styled with spans located by locale-specific marker characters: text
 * before the first marker gets the regular typeface, and the stretch up to the second marker gets
 * bold.
 */
package com.cyvotor.pablo.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.presentation.tutorial.TutorialConstants;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.TypefaceCache;
import com.cyvotor.pablo.view.PixelImageView;
import com.cyvotor.pablo.view.component.CustomTypefaceSpan;

public class TutorialDialog extends Dialog {
    /**
     * Created once and shared by every dialog as the bold typeface for the highlighted stretch.
     */
    private static final Typeface boldTypeface = Typeface.create("sans-serif", Typeface.BOLD);
    protected final TutorialDialogParams params;
    private TextView titleView;
    private TextView messageView;
    private View mainArea;
    private PixelImageView imageView;
    private FrameLayout okLayout;
    private boolean cancelable;

    protected TutorialDialog(TutorialDialogParams params) {
        // The nested params class lets its private themeResId be read directly; params must be
        // non-null here, as it is dereferenced.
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

        // layoutResId stays -1 unless changed, and the builder has no setter for it, so
        // builder-made dialogs use the default layout.
        if (params != null && params.getLayoutResId() > 0) {
            setContentView(params.getLayoutResId());
        } else {
            setContentView(R.layout.dialog_tutorial_tool);
        }

        // Views are looked up in the inflated content, so binding has to follow setContentView.
        bindViews();
    }

    private void bindViews() {
        mainArea = findViewById(R.id.area_main);
        titleView = findViewById(android.R.id.title);
        messageView = findViewById(android.R.id.message);
        okLayout = findViewById(R.id.okLayout);
        imageView = findViewById(R.id.imgView);

        // Only a fixed width is written to the main area's layout params before
        // ScreenScaler.relayout runs; the MATCH_PARENT default keeps the layout's own width.
        if (params.getWidth() != ViewGroup.LayoutParams.MATCH_PARENT) {
            mainArea.getLayoutParams().width = params.width;
            ScreenScaler.relayout(mainArea);
        }

        // Types other than the two stages leave title, message and image as the layout defines
        // them, though cancel flags and the OK handler are still set.
        if (params.getType() == TutorialConstants.stageOne) {
            titleView.setText(mainArea.getResources().getString(R.string.good_job));
            // String.format fills the subtitle's placeholder with the free-tools text before the
            // bold range is located in it.
            String text = String.format(mainArea.getResources().getString(R.string.first_tutorial_complete_subtitle),
                    mainArea.getResources().getString(R.string.three_free_tools));
            messageView.setText(applyFirstPartStyle(text,
                    Color.BLACK,
                    Color.BLACK));

            imageView.setBackgroundResource(R.drawable.img_tutorial_tool);
        } else if (params.getType() == TutorialConstants.stageTwo) {
            titleView.setText(mainArea.getResources().getString(R.string.good_job));
            // Literal replacement instead of format: every "%s" becomes the coupon text, then
            // every "%d" becomes the count, so a count of 3 is written as "3". A "%d" inside the
            // coupon text is replaced too, since that replacement runs second.
            String text = mainArea.getResources().getString(R.string.second_tutorial_complete_subtitle)
                    .replace("%s", mainArea.getResources().getString(R.string.n_hour_free_coupon))
                    .replace("%d", "" + params.getCouponCount());

            messageView.setText(applySecondPartStyle(text,
                    Color.BLACK,
                    Color.BLACK));

            imageView.setBackgroundResource(R.drawable.img_tutorial_coupon);
        }


        // Kept in a field because onBackPressed decides from it whether to cancel.
        cancelable = params.isCancelable();
        setCancelable(params.isCancelable());
        setCanceledOnTouchOutside(params.isCanceledOnTouchOutside());
        okLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK listener runs in onAnimationEnd, so its action waits for the scale
                // animation; the dialog does not dismiss itself here.
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.btn_scale_up);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (params.getOkListener() != null) {
                            params.getOkListener().onClick(v);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                v.startAnimation(anim);
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        // titleView is assigned in bindViews, so this is usable only after onCreate; earlier it is
        // null.
        titleView.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    @Override
    public void onBackPressed() {
        // When not cancelable the back press is ignored; otherwise the dialog cancels and the
        // cancel listener gets a new, unattached View as its argument.
        if (cancelable) {
            super.onBackPressed();
            if (params.getCancelListener() != null) {
                params.getCancelListener().onClick(new View(getContext()));
            }
        }
    }

    private SpannableString applyFirstPartStyle(String text, int textColor, int highlightColor) {
        // Both indices stay 0 for any other language, so each span covers the empty range 0 to 0
        // and the text keeps its default style.
        int index1 = 0;
        int index2 = 0;
        // index1 is the first marker and index2 one past the second, so both markers fall in the
        // bold range; e.g. markers at 8 and 15 make bold cover 8 to 16. A missing first marker
        // gives -1 and a missing second gives 0.
        if (DeviceInfo.isKorean()) {
            index1 = text.indexOf('무');
            index2 = text.indexOf('종') + 1;
        } else if (DeviceInfo.isJapanese()) {
            index1 = text.indexOf('無');
            index2 = text.indexOf('種') + 1;
        } else if (DeviceInfo.isEnglish()) {
            index1 = text.indexOf('3');
            index2 = text.indexOf('S') + 1;
        } else if (DeviceInfo.isChineseLanguage()) {
            index1 = text.indexOf('三');
            index2 = text.indexOf('具') + 1;
        }
        Typeface typeface = TypefaceCache.getInstance().getTypeface("font/NotoSansCJKkr-Regular-Hestia.otf");

        return buildStyledText(text, index1, index2, typeface, boldTypeface, textColor, highlightColor);
    }

    private SpannableString applySecondPartStyle(String text, int textColor, int highlightColor) {
        int index1 = 0;
        int index2 = 0;
        // Here index1 is one past the first marker, so that marker stays in the regular part;
        // Japanese and English search for its last occurrence.
        if (DeviceInfo.isKorean()) {
            index1 = text.indexOf('는') + 1;
            index2 = text.indexOf('폰') + 1;
        } else if (DeviceInfo.isJapanese()) {
            index1 = text.lastIndexOf('る') + 1;
            index2 = text.indexOf('ン') + 1;
        } else if (DeviceInfo.isEnglish()) {
            index1 = text.lastIndexOf('t') + 1;
            index2 = text.indexOf('N') + 1;
        } else if (DeviceInfo.isChineseLanguage()) {
            index1 = text.indexOf('得') + 1;
            index2 = text.indexOf('券') + 1;
        }

        Typeface typeface = TypefaceCache.getInstance().getTypeface("font/NotoSansCJKkr-Regular-Hestia.otf");

        return buildStyledText(text, index1, index2, typeface, boldTypeface, textColor, highlightColor);
    }

    /**
     * Regular typeface and textColor cover 0 to index1, bold and highlightColor cover index1 to
     * index2, and text after index2 keeps the view's style; both callers pass black for both
     * colors.
     */
    private SpannableString buildStyledText(String text, int index1, int index2, Typeface typeface, Typeface boldTypeface, int textColor, int highlightColor) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        CustomTypefaceSpan typefaceSpan1 = new CustomTypefaceSpan("", typeface);
        CustomTypefaceSpan typefaceSpan2 = new CustomTypefaceSpan("", boldTypeface);

        // setSpan throws IndexOutOfBoundsException for a negative bound or an end before the
        // start, e.g. index1 -1 from a missing marker. The catch keeps any spans already set and
        // returns the text as styled so far.
        try {
            ssb.setSpan(typefaceSpan1, 0, index1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(typefaceSpan2, index1, index2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            ForegroundColorSpan fgcspan1 = new ForegroundColorSpan(textColor);
            ForegroundColorSpan fgcspan2 = new ForegroundColorSpan(highlightColor);

            ssb.setSpan(fgcspan1, 0, index1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(fgcspan2, index1, index2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return new SpannableString(ssb);
    }

    /**
     * Each setter returns this for chaining; build hands the same params object to every dialog it
     * creates, so later setter calls reach those dialogs too.
     */
    public static class TutorialDialogBuilder {
        private final TutorialDialogParams params;

        public TutorialDialogBuilder(Context context, boolean withNavigation) {
            params = new TutorialDialogParams(context, withNavigation);
        }

        public TutorialDialogBuilder setType(int type) {
            params.setType(type);
            return this;
        }

        public TutorialDialogBuilder setCancelable(boolean cancelable) {
            params.setCancelable(cancelable);
            return this;
        }

        public TutorialDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            params.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return this;
        }

        public TutorialDialogBuilder setOkListener(View.OnClickListener listener) {
            params.okListener = listener;
            return this;
        }

        public TutorialDialogBuilder setCancelListener(View.OnClickListener listener) {
            params.cancelListener = listener;
            return this;
        }

        public TutorialDialogBuilder setCouponCount(int count) {
            params.setCouponCount(count);
            return this;
        }

        public TutorialDialog build() {
            return new TutorialDialog(params);
        }
    }

    /**
     * Holds the dialog settings with defaults: cancelable and cancel-on-touch-outside true, width
     * MATCH_PARENT, layoutResId -1 for the default layout, type and couponCount 0.
     */
    protected static class TutorialDialogParams {
        private int themeResId = R.style.Theme_Picasso_Dialog;

        private Context context;

        private int titleResId = -1;
        private int messageResId = -1;
        private int okButtonResId = -1;
        private int cancelButtonResId = -1;

        private View.OnClickListener okListener;
        private View.OnClickListener cancelListener;

        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private int width = ViewGroup.LayoutParams.MATCH_PARENT;

        private View customView = null;
        private int layoutResId = -1;
        private boolean withNavigation;
        private int type = 0;
        /**
         * Substituted for "%d" in the second-stage message.
         */
        private int couponCount = 0;

        public void setType(int type) {
            this.type = type;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public void setCouponCount(int couponCount) {
            this.couponCount = couponCount;
        }

        public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
        }

        public TutorialDialogParams(Context context, boolean withNavigation) {
            this.context = context;
            this.withNavigation = withNavigation;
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

        public int getWidth() {
            return width;
        }

        public int getLayoutResId() {
            return layoutResId;
        }

        public Context getContext() {
            return context;
        }

        public int getType() {
            return type;
        }

        public int getCouponCount() {
            return couponCount;
        }
    }
}
