/*
 * Shows a four-page tutorial dialog made of a ViewPager filled by TooltipPagerAdapter, tab dots, a
 * next/start label and an exit button. Whenever a page is shown, showPage resets the existing
 * animators and starts a new FasterAnimationsContainer on that page's image view, with frame ids
 * read from a typed-array resource chosen by position. Tapping the background advances the pages
 * and dismisses the dialog on the last one. On dismiss all animators are released and
 * dismissSubject emits. Builder fills a Config, and onCreate reads it.
 */
package com.cyvotor.pablo.pixel3d.animator;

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
import com.cyvotor.pablo.common.Unit;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

public class TooltipDialog extends Dialog {

    protected final Config config;

    /**
     * Emits Unit once for each dismiss; as a PublishRelay it gives subscribers only the events
     * that come after they subscribe.
     */
    @Getter
    private com.jakewharton.rxrelay2.PublishRelay<Unit> dismissSubject = com.jakewharton.rxrelay2.PublishRelay.create();

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView titleView;
    private Button exitButton;
    private FrameLayout backgroundLayout;
    private TooltipPagerAdapter adapter;
    /**
     * Makes page 0 start from onPageScrolled at most once; later showings of page 0 come through
     * onPageSelected.
     */
    private boolean firstPageShown = false;
    /**
     * Copied from config.cancelable so that onBackPressed can ignore the back key.
     */
    private boolean dismissable;
    /**
     * Keyed by page position; showPage replaces the entry for a position each time that page is
     * shown.
     */
    private Map<Integer, FasterAnimationsContainer> animators = new HashMap<>();

    protected TooltipDialog(final Config config) {
                super(config.getContext(), config.themeResId);
                this.config = config;
    }

    @Override
    public void onContentChanged() {
                super.onContentChanged();
            }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layoutResId defaults to -1, so the bundled tooltip layout is used unless a positive id
        // was set.
        if (config != null && config.getLayoutResId() > 0) {
            setContentView(config.getLayoutResId());
        } else {
            setContentView(R.layout.dialog_pixel3d_tooltip);
        }
        initViews();
        // Animators are released before the emit, so subscribers already see every animation
        // stopped.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                releaseAnimators();
                dismissSubject.accept(Unit.INSTANCE);
            }
        });
    }

    private void initViews() {
        viewPager = findViewById(R.id.tooltip);
        tabLayout = findViewById(R.id.tooltipTap);
        exitButton = findViewById(R.id.btnExit);
        titleView = findViewById(R.id.textView);
        backgroundLayout = findViewById(R.id.textViewBG);
        adapter = new TooltipPagerAdapter(getContext());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager, true);

        dismissable = config.isCancelable();
        setCancelable(config.isCancelable());
        setCanceledOnTouchOutside(config.isCanceledOnTouchOutside());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position == 0 && !firstPageShown) {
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

        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pages 0 to 2 advance to the next page and page 3 dismisses; the 3 matches the
                // adapter's four pages.
                if (viewPager.getCurrentItem() < 3) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    dismiss();
                }
            }
        });

        exitButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dims the button while pressed and dismisses on release. Returning true consumes
                // every event, so the button's own click handling never runs.
                switch (event.getAction() & event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        exitButton.setAlpha(0.3f);
                        break;
                    case MotionEvent.ACTION_UP:
                        exitButton.setAlpha(1.0f);
                        dismiss();
                        break;
                    default: break;
                }
                return true;
            }
        });

        viewPager.setCurrentItem(0);
    }

    /**
     * Expects the adapter to have instantiated the page at position already, because annimon's
     * Optional.get throws when the map has no view there.
     */
    private void showPage(int position) {
        if (adapter == null) {
            return;
        }
        ImageView tutorialImage = (ImageView) Optional.ofNullable(adapter.getPageViews().get(position))
                .map(TooltipDialog::findImage)
                .get();
        if (tutorialImage !=null) {
            // Resets every existing animator, including any earlier one for this position, so only
            // the new animator plays; a reset loop ends on its next tick.
            Stream.ofNullable(animators.values()).distinct().forEach(TooltipDialog::resetAnimator);
            FasterAnimationsContainer animator = new FasterAnimationsContainer(tutorialImage);
            animators.put(position, animator);
            // Position 0 and any position not matched below use the first frame array.
            int imagesArrId = R.array.tooltip_3d_anim1_resources;
            if (position == 1) {
                imagesArrId = R.array.tooltip_3d_anim2_resources;
            } else if (position == 2) {
                imagesArrId = R.array.tooltip_3d_anim3_resources;
            } else if (position == 3) {
                imagesArrId = R.array.tooltip_3d_anim4_resources;
            }
            // The TypedArray is recycled right after the ids are copied out, as the platform
            // requires.
            TypedArray imgs = getContext().getResources().obtainTypedArray(imagesArrId);
            int length = imgs.length();
            // there is no int[] array typed array
            int[] resIds = new int[length];
            for (int i = 0; i < length; i++) {
                // An entry that is not a resource yields 0.
                resIds[i] = imgs.getResourceId(i, 0);
            }
            imgs.recycle();
            // 80 ms per frame gives 12.5 frames per second.
            animator.addFrames(resIds, 80);
            animator.start(0);
        }
        // Pages 0 to 2 label the title with the next string and page 3 with the start string.
        switch (position) {
            case 0 :
                titleView.setText(getContext().getResources().getString(R.string.next));
                break;
            case 1 :
                titleView.setText(getContext().getResources().getString(R.string.next));
                break;
            case 2 :
                titleView.setText(getContext().getResources().getString(R.string.next));
                break;
            case 3 :
                titleView.setText(getContext().getResources().getString(R.string.start));
                break;
        }
    }

    /**
     * Returns Object so it fits the Optional map in showPage, whose result is then cast to
     * ImageView.
     */
    private static Object findImage(View identity) {
        return identity.findViewById(R.id.image);
    }

    private static void resetAnimator(FasterAnimationsContainer animator) {
        animator.reset();
    }

    /**
     * When not dismissable the back key does nothing. Otherwise the platform handler cancels the
     * dialog if it is cancelable, and dismiss follows.
     */
    @Override
    public void onBackPressed() {
        if (dismissable) {
            super.onBackPressed();
            dismiss();
        }
    }

    private void releaseAnimators() {
        Stream.ofNullable(animators.values())
                .forEach(TooltipDialog::disposeAnimator);
        animators.clear();
    }

    /**
     * Callbacks are cleared before reset, so the tick that ends the loop finds no listener to
     * notify.
     */
    private static void disposeAnimator(FasterAnimationsContainer animator) {
        animator.releaseCallbacks();
        animator.reset();
        animator.clearFrames();
    }

    /**
     * Holds the construction options. By default the dialog can be cancelled with back or an
     * outside touch and uses the bundled dialog theme.
     */
    protected static class Config {
        private int themeResId = R.style.Theme_Picasso_Dialog;
        private int marginLeft = -1;
        private int marginTop = -1;
        private int marginRight = -1;
        private int marginBottom = -1;
        @Getter
        private boolean cancelable = true;
        @Getter
        private boolean canceledOnTouchOutside = true;
        private int gravity = -1;
        private View anchorView = null;
        @Getter
        private Context context;
        private boolean animated;
        @Getter
        private int layoutResId = -1;

        public Config(final Context context, final boolean animated) {
            this.context = context;
            this.animated = animated;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
        }

    }

    /**
     * Fills a Config through chained setters; build passes that same Config to the protected
     * constructor.
     */
    public static class Builder {

        private final Config config;

        public Builder(final Context context, final boolean animated) {
            config = new Config(context, animated);
        }

        public Builder setCancelable(boolean cancelable) {
            config.setCancelable(cancelable);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            config.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return this;
        }

        public TooltipDialog build() {
            return new TooltipDialog(config);
        }
    }
}
