/*
 * Shows a three-page tutorial in a ViewPager with tab indicators and plays a frame animation on
 * the visible page. Page changes call showPage, which stops every stored animation, builds a new
 * FasterAnimationsContainer for the page's image, loads that page's frames from a resource array
 * and sets the action label. animationViews maps page position to its container and is emptied by
 * releaseAnimations whenever the dialog is dismissed. Tapping the background advances one page, or
 * dismisses on the last page, and lifting a finger from the exit button dismisses at once.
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
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.component.adapter.TutorialPagerAdapter2;
import com.cyvotor.pablo.pixel3d.animator.FasterAnimationsContainer;

import java.util.HashMap;
import java.util.Map;

public class TooltipDialog extends Dialog {
    protected final TooltipParams params;
    /**
     * Must match the number of pages TutorialPagerAdapter2 shows, because the background tap
     * treats index pageCount-1 as the last page.
     */
    private int pageCount = 3;
    private ViewPager viewPager;
    private TutorialPagerAdapter2 pagerAdapter;
    private TabLayout tabLayout;
    private TextView actionText;
    private Button exitButton;
    private FrameLayout backgroundLayout;
    /**
     * Page position to its animation container; a later showPage for the same position replaces
     * the entry.
     */
    private Map<Integer, FasterAnimationsContainer> animationViews = new HashMap<>();
    /**
     * Ensures the scroll-based start of page 0 happens only once.
     */
    private boolean firstPageShown = false;
    private boolean cancelableOnBack;

    protected TooltipDialog(TooltipParams params) {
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
        // A layoutId above 0 overrides dialog_pixel_tooltip; the layout must hold every id
        // initViews looks up.
        if (params != null && params.getLayoutId() > 0) {
            setContentView(params.getLayoutId());
        } else {
            setContentView(R.layout.dialog_pixel_tooltip);
        }
        initViews();
        // Runs on every path that closes the dialog, whether the back key, the exit button or the
        // last background tap, so every animation container is released.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                releaseAnimations();
            }
        });
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.tooltip);
        tabLayout = (TabLayout) findViewById(R.id.tooltipTap);
        exitButton = (Button) findViewById(R.id.btnExit);
        actionText = (TextView) findViewById(R.id.textView);
        backgroundLayout = (FrameLayout) findViewById(R.id.textViewBG);
        pagerAdapter = new TutorialPagerAdapter2(getContext());
        viewPager.setAdapter(pagerAdapter);
        // The tabs follow the pager, and the second argument makes them refresh when the adapter's
        // data changes.
        tabLayout.setupWithViewPager(viewPager, true);
        this.cancelableOnBack = params.isCancelable();
        setCancelable(params.isCancelable());
        setCanceledOnTouchOutside(params.isCanceledOnTouchOutside());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
                // The initial page is not reached through onPageSelected, so the first scroll
                // callback at position 0 starts it; after that onPageSelected handles every
                // change.
                if(position==0 && !firstPageShown) {
                    firstPageShown = true;
                    showPage(position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });

        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With pageCount 3, taps on pages 0 and 1 move to pages 1 and 2, and a tap on page
                // 2 dismisses.
                if(viewPager.getCurrentItem() < (pageCount-1)) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                } else {
                    dismiss();
                }
            }
        });

        exitButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the button never sees a click.
                // ACTION_DOWN dims it to 0.3 alpha, and ACTION_UP restores full alpha and
                // dismisses.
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
            }
        });
        viewPager.setCurrentItem(0);
    }

    private void showPage(int position) {
        // Guards calls made before initViews has created the adapter.
        if(pagerAdapter == null) return;
        Map<Integer, View> pages = pagerAdapter.getViews();
        ImageView imageView = (ImageView) Optional.ofNullable(pages.get(position))
                .map(TooltipDialog::findImageView)
                .get();
        if(imageView != null) {
            // Every stored container is reset first, so only the page being shown animates.
            Stream.of(animationViews.values()).withoutNulls().forEach(TooltipDialog::stopAnimation);
            FasterAnimationsContainer animations = new FasterAnimationsContainer(imageView);
            animationViews.put(position, animations);
            // Positions 1 and 2 pick their own frame arrays; position 0 and any other value use
            // the first array.
            int resId = R.array.tooltip_2d_anim1_resources;
            if(position == 1) {
                resId = R.array.tooltip_2d_anim2_resources;
            } else if(position == 2) {
                resId = R.array.tooltip_2d_anim3_resources;
            }
            TypedArray ta = getContext().getResources().obtainTypedArray(resId);
            int n = ta.length();
            int[] frames = new int[n];
            // Each entry is read as a resource id, with 0 for an entry that has none, and the
            // TypedArray is recycled once copied.
            for (int i = 0; i < n; ++i) {
                frames[i] = ta.getResourceId(i, 0);
            }
            ta.recycle();
            animations.addFrames(frames,80);
            animations.start(0);
        }
        // Pages 0 and 1 show next and page 2 shows start; any other position leaves the label as
        // it was.
        switch( position ){
            case 0:
                actionText.setText(getContext().getResources().getString(R.string.next));
                break;
            case 1:
                actionText.setText(getContext().getResources().getString(R.string.next));
                break;
            case 2:
                actionText.setText(getContext().getResources().getString(R.string.start));
                break;
        }
    }


    /**
     * Returns Object so it fits the Optional.map chain in showPage, which casts the result to
     * ImageView.
     */
    private static Object findImageView(View view) {
        return view.findViewById(R.id.image);
    }

    private static void stopAnimation(FasterAnimationsContainer animations) {
        animations.reset();
    }

    @Override
    public void onBackPressed() {
        if (cancelableOnBack) {
            // super cancels the dialog and dismiss follows; on either path the dismiss listener
            // releases the animations.
            super.onBackPressed();
            dismiss();
        }
    }

    /**
     * Releases callbacks, resets and clears the frames of each container, then empties the map so
     * the next showPage starts with no stored containers.
     */
    private void releaseAnimations() {
        Stream.of(animationViews.values()).forEach((it) -> {
            releaseAnimation(it);
        });
        animationViews.clear();
    }

    private static void releaseAnimation(FasterAnimationsContainer animations) {
        animations.releaseCallbacks();
        animations.reset();
        animations.clearFrames();
    }

    /**
     * DialogBuilder
     */
    public static class TooltipBuilder {
        /**
         * One params object per builder, passed as is to each dialog create() returns.
         */
        private final TooltipParams params;

        public TooltipBuilder(Context context, boolean dialogCustom) {
            params = new TooltipParams(context, dialogCustom);
        }

        public TooltipDialog.TooltipBuilder setCancelable(boolean cancelable) {
            params.setCancelable(cancelable);
            return this;
        }

        public TooltipDialog.TooltipBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            params.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return this;
        }

        public TooltipDialog create() {
            return new TooltipDialog(params);
        }
    }

    /**
     * DialogParams
     */
    protected static class TooltipParams {
        /**
         * Both cancel flags start as true; the resource ids and layoutId use -1 for not set.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private int themeResId = R.style.Theme_Picasso_Dialog;
        private int iconResId = -1;
        private int titleResId = -1;

        private int positiveResId = -1;
        private int negativeResId = -1;

        private boolean dialogCustom;
        private int backgroundResId = -1;
        private View customView = null;
        private int layoutId = -1;

        private Context context;

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
        }

        public Context getContext() {
            return context;
        }

        public TooltipParams(Context context, boolean dialogCustom) {
            this.context = context;
            this.dialogCustom = dialogCustom;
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
