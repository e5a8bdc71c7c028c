/*
 * Shows a two-page tutorial in a ViewPager with tab dots, playing a frame animation on the image
 * of whichever page is shown. Settings flow from LoadingDialogBuilder into LoadingDialogParams and
 * then into the dialog. onCreate inflates the layout, and initViews wires the pager, the page
 * listener and the buttons. showPage resets every running animator, builds a new one for the page
 * from a resource array and updates the action text. All animators are released when the dialog is
 * dismissed.
 */
package com.cyvotor.pablo.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.component.adapter.TutorialPagerAdapter;
import com.cyvotor.pablo.pixel3d.animator.FasterAnimationsContainer;

import java.util.HashMap;
import java.util.Map;

public class LoadingDialog extends Dialog {

    private ViewPager viewPager;
    private TutorialPagerAdapter pagerAdapter;
    private Button exitButton;
    private TabLayout tabLayout;
    private TextView actionText;
    private FrameLayout backgroundLayout;
    private int pageCount = 2;
    private boolean cancelableOnBack;
    /**
     * Animators are keyed by page position; showPage replaces the entry for a page, and
     * releaseAnimators empties the map.
     */
    private Map<Integer, FasterAnimationsContainer> animators = new HashMap<>();
    /**
     * Set once page 0 has been shown from a scroll callback, so further scrolls on page 0 do not
     * restart its animation.
     */
    private boolean firstPageShown = false;

    protected final LoadingDialogParams params;

    protected LoadingDialog(LoadingDialogParams params) {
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
        // layoutId starts at -1, and only a positive id replaces the default layout.
        if(params != null && params.getLayoutId() > 0) {
            setContentView(params.getLayoutId());
        } else {
            setContentView(R.layout.dialog_pixel_tooltip);
        }
        initViews();

        // Releasing here frees the animators however the dialog closes: exit button, back, outside
        // tap or text-area tap.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                releaseAnimators();
            }
        });
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.tooltip);
        tabLayout = (TabLayout) findViewById(R.id.tooltipTap);
        exitButton = (Button) findViewById(R.id.btnExit);
        actionText = (TextView) findViewById(R.id.textView);
        backgroundLayout = (FrameLayout)findViewById(R.id.textViewBG);
        pagerAdapter = new TutorialPagerAdapter(getContext());

        viewPager.setAdapter(pagerAdapter);
        // The tabs follow the pager, and passing true lets them refresh when the adapter's
        // contents change.
        tabLayout.setupWithViewPager(viewPager, true);

        // Copied once; onBackPressed reads this copy rather than params.
        cancelableOnBack = params.isCancelable();
        setCancelable(params.isCancelable());
        setCanceledOnTouchOutside(params.isCanceledOnTouchOutside());


        // Page 0 is started from the scroll callback, guarded by firstPageShown. Every selected
        // page is started again from onPageSelected(int).
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if(position==0 && !firstPageShown){
                    firstPageShown = true;
                    showPage(position);
                }
            }
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        backgroundLayout.setOnClickListener(view ->{
            // On page 0 a tap advances to page 1; on page 1 or later it dismisses.
            if(viewPager.getCurrentItem()<1)
                viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
            else
                dismiss();
        });

        // Every event is consumed, so the button never fires a normal click. ACTION_DOWN dims it
        // to 0.3 alpha as press feedback, and ACTION_UP restores full alpha and dismisses.
        exitButton.setOnTouchListener((view, event) ->{
            switch (event.getAction() & event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    exitButton.setAlpha(0.3f);
                    break;
                case MotionEvent.ACTION_UP:
                    exitButton.setAlpha(1.0f);
                    dismiss();
                    break;
            }
            return true;
        });

        // The pager starts on the first page.
        viewPager.setCurrentItem(0);
    }

    private void releaseAnimators() {
        // Each animator drops its callbacks, resets and discards its frames before the map is
        // cleared.
        Stream.of(animators.values()).forEach(LoadingDialog::releaseAnimator);
        animators.clear();
    }

    private static void releaseAnimator(FasterAnimationsContainer frameAnimator) {
        frameAnimator.releaseCallbacks();
        frameAnimator.reset();
        frameAnimator.clearFrames();
    }

    private void showPage(int position) {
        // Guards calls that arrive before initViews has created the adapter.
        if (pagerAdapter == null) {
            return;
        }
        // A null page view, or a page without an image view, skips the animation but still updates
        // the action text.
        ImageView imageView = (ImageView) Optional.ofNullable(pagerAdapter.getViews().get(position))
                .map((Function<View, Object>) v -> findImageView(v))
                .orElse(null);

        if (imageView != null) {

            // Every existing animator is reset first, so only the newly shown page plays.
            Stream.of(animators.values())
                    .withoutNulls()
                    .forEach(LoadingDialog::resetAnimator);

            FasterAnimationsContainer frameAnimator = new FasterAnimationsContainer(imageView);
            // Any earlier animator stored for the same page is replaced in the map.
            animators.put(position, frameAnimator);

            // Page 1 uses the second resource array; every other position uses the first.
            int genericPoolId = position == 1 ? R.array.tooltip_easymode_2_resources : R.array.tooltip_easymode_1_resources;
            TypedArray ta = getContext().getResources().obtainTypedArray(genericPoolId);
            int n = ta.length();
            int[] frames = new int[n];
            for (int i = 0; i < n; ++i) {
                // Entries that are not resources read as 0.
                int id = ta.getResourceId(i, 0);
                frames[i] = id;
            }
            // The TypedArray is recycled once its ids have been copied into frames.
            ta.recycle();

            frameAnimator.addFrames(frames, 80);

            frameAnimator.start(0L);
        }

        // Page 0 shows the "next" label and page 1 the "start" label, matching the text-area tap
        // that either advances or dismisses.
        switch (position){
            case 0:
                actionText.setText(getContext().getResources().getString(R.string.next));
                break;
                
            case 1:
                actionText.setText(getContext().getResources().getString(R.string.start));

            default:
                break;

        }

    }

    private static Object findImageView(View v) {
        return v.findViewById(R.id.image);
    }

    private static void resetAnimator(FasterAnimationsContainer container) {
        container.reset();
    }

    @Override
    public void onBackPressed() {
        // A non-cancelable dialog ignores back. Otherwise it is canceled and dismissed, which runs
        // the dismiss listener that releases the animators.
        if (cancelableOnBack) {
            super.onBackPressed();
            dismiss();
        }
    }

    protected static class LoadingDialogParams {
        private Context context;
        private int themeResId;
        private int marginValue;
        private int paddingValue;
        private int heightValue;
        private int widthValue;
        private boolean cancelable;
        private boolean canceledOnTouchOutside;
        private boolean animated;
        private int maxWidth;
        private View customView;
        private int layoutId = -1;

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
        }


        public Context getContext() {
            return context;
        }

        /**
         * Defaults are cancelable and canceled on outside touch. layoutId stays at -1, so onCreate
         * picks the default layout.
         */
        public LoadingDialogParams(Context context, boolean animated) {
            this.themeResId = R.style.Theme_Picasso_Dialog;
            this.marginValue = -1;
            this.paddingValue = -1;
            this.heightValue = -1;
            this.widthValue = -1;
            this.cancelable = true;
            this.canceledOnTouchOutside = true;
            this.maxWidth = -1;
            this.customView = null;
            this.context = context;
            this.animated = animated;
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

    public static class LoadingDialogBuilder {

        private final LoadingDialogParams params;

        public LoadingDialogBuilder(Context context, boolean animated) {
            this.params = new LoadingDialogParams(context, animated);
        }

        public LoadingDialogBuilder setCancelable(boolean cancelable) {
            this.params.setCancelable(cancelable);
            return this;
        }

        public LoadingDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.params.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return this;
        }

        public LoadingDialog build() {
            return new LoadingDialog(this.params);
        }

    }


}
