/*
 * Overlays tutorial guidance: a title and description, a delayed zoom hint, an animated tool
 * pointer, and a badge that pops up and fades out. Its views come from an inflated layout bound by
 * ButterKnife. showStep(n) drives everything by step number: it first picks the texts, sometimes
 * sliding them out and back in, then decides which hint layouts show. The badge also plays on each
 * finishSubject event once bindTutorial has been called. dismiss slides the zoom layout down, then
 * hides every part and sets the whole view GONE, after which playGoodAnimation does nothing.
 */
package com.cyvotor.pablo.component.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.presentation.tutorial.TutorialController;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.view.PixelAnimationImageView;
import com.cyvotor.pablo.view.PixelImageView;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

public class IndicatorView extends LinearLayoutCompat {
    private View rootView;

    @BindView(R.id.touchArea)
    LinearLayout touchArea;

    @BindView(R.id.textLayout)
    ConstraintLayout textLayout;

    @BindView(R.id.zoomIndicateLayout)
    ConstraintLayout zoomIndicateLayout;

    @BindView(R.id.toolIndicatorLayout)
    ConstraintLayout toolIndicatorLayout;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_context)
    TextView tv_context;

    @BindView(R.id.zoomImgView)
    PixelAnimationImageView zoomImgView;

    @BindView(R.id.iv_tool_indicator)
    PixelAnimationImageView iv_tool_indicator;

    @BindView(R.id.iv_good)
    PixelImageView iv_good;

    @BindView(R.id.iv_pablo)
    PixelImageView iv_pablo;


    protected Unbinder unbinder;
    private int layoutResId;
    /**
     * Both animations are loaded together on the first playGoodAnimation call. fadeOutStarter
     * reads fadeOutAnimation, but only after goodAnimation has ended.
     */
    Animation goodAnimation;
    Animation fadeOutAnimation;

    Bitmap goodBitmap;
    Bitmap greatBitmap;

    /**
     * Flipped after each badge play, and selects which of the two bitmaps the next play shows.
     */
    private boolean showGreat = false;

    /**
     * Holds the last posted step-1 zoom hint, so later steps and dismiss can cancel it.
     */
    private Runnable zoomHintStarter;

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Posted 500 ms after the badge's pop animation ends. It does nothing if the badge was hidden
     * or unbound (iv_good null) in the meantime.
     */
    private Runnable fadeOutStarter = new Runnable() {
        @Override
        public void run() {
            if(iv_good != null && iv_good.getVisibility() == VISIBLE){
                IndicatorView. this.iv_good.startAnimation(fadeOutAnimation);
            }
        }
    };

    /**
     * Both short constructors chain to the three-argument one with defStyleAttr 0, so initViews
     * runs exactly once.
     */
    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs, defStyleAttr);
    }

    private void initViews(AttributeSet attrs, int defStyleAttr) {
        layoutResId = getLayoutResId();
        rootView = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        addView(rootView);
        unbinder = ButterKnife.bind(this, rootView);

        goodBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.tutorial_good);
        greatBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.tutorial_great);

    }

    /**
     * Each finishSubject emission is observed on the main thread, since it touches views, and
     * plays the badge. Detaching disposes this subscription and nulls disposables, so this must be
     * called before detach.
     */
    public void bindTutorial ( TutorialController tutorialController ) {
        disposables.add(tutorialController.finishSubject
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(unit -> onTutorialEvent(unit)));

    }

    private void onTutorialEvent(Unit unit) {
        playGoodAnimation();
    }

    /**
     * Step numbers without cases, such as 7 or 11, change neither the texts nor the layouts.
     */
    public void showStep(int step){

        setStepText(step);
        setupStepViews(step);
    }

    private void setupStepViews(int step) {
        // Cancels a zoom hint still waiting from step 1, so it cannot appear after moving to
        // another step.
        removeCallbacks(zoomHintStarter);
        switch (step) {

            case 1: {
                // The hint appears 500 ms later. The Runnable is kept in zoomHintStarter so it can
                // be cancelled.
                postDelayed(zoomHintStarter = new Runnable() {
                    @Override
                    public void run() {
                        zoomImgView.setVisibility(VISIBLE);
                        zoomIndicateLayout.setVisibility(VISIBLE);
                        zoomImgView.startFrames();
                    }
                }, 500);
                toolIndicatorLayout.setVisibility(INVISIBLE);
            }
            break;
            case 2 :
                zoomIndicateLayout.setVisibility(INVISIBLE);
                toolIndicatorLayout.setVisibility(INVISIBLE);
                playGoodAnimation();
                break;
            case 3 :
                zoomIndicateLayout.setVisibility(INVISIBLE);
                toolIndicatorLayout.setVisibility(INVISIBLE);
                playGoodAnimation();
                break;
            // Step 4 only hides the touch area. setStepText has no case for 4, so the previous
            // texts remain.
            case 4 :
                touchArea.setVisibility(GONE);
                break;
            case 5:
                zoomIndicateLayout.setVisibility(INVISIBLE);
                toolIndicatorLayout.setVisibility(INVISIBLE);
                playGoodAnimation();
                break;
            case 6:
                zoomIndicateLayout.setVisibility(INVISIBLE);
                toolIndicatorLayout.setVisibility(INVISIBLE);
                playGoodAnimation();
                break;
            // Steps 8 and 12 show the tool pointer and start its frame animation instead of
            // playing the badge.
            case 8:
            case 12:
                zoomIndicateLayout.setVisibility(INVISIBLE);
                toolIndicatorLayout.setVisibility(VISIBLE);
                iv_tool_indicator.startFrames();
                break;
            case 9:
                zoomIndicateLayout.setVisibility(INVISIBLE);
                toolIndicatorLayout.setVisibility(INVISIBLE);
                playGoodAnimation();
                break;
            case 10:
                zoomIndicateLayout.setVisibility(INVISIBLE);
                toolIndicatorLayout.setVisibility(INVISIBLE);
                playGoodAnimation();
                break;

            default:
        }
    }
    /**
     * Each subscription loads a fresh slide animation. Only zoomIndicateLayout is animated, but at
     * its end the whole view becomes GONE.
     */
    public io.reactivex.Completable dismiss(){
        return io.reactivex.Completable.create((CompletableOnSubscribe) emitter -> animateOut(emitter));
    }

    private void animateOut(CompletableEmitter emitter) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_to_bottom_200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                emitter.onComplete();

                // Cancelling zoomHintStarter and fadeOutStarter here keeps a delayed hint or badge
                // fade from running after dismissal.
                removeCallbacks(zoomHintStarter);
                zoomIndicateLayout.setVisibility(INVISIBLE);
                toolIndicatorLayout.setVisibility(INVISIBLE);
                textLayout.setVisibility(INVISIBLE);

                iv_good.removeCallbacks(fadeOutStarter);
                iv_good.clearAnimation();
                iv_good.setVisibility(INVISIBLE);

                iv_pablo.setVisibility(INVISIBLE);

                // With the view GONE, playGoodAnimation returns early, so later finishSubject
                // events show no badge.
                setVisibility(GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        zoomIndicateLayout.startAnimation(animation);
    }

    /**
     * Hides only the zoom image, not its layout, and only on step 1.
     */
    public void hideZoomImage(int currentBannerStep) {
        if (currentBannerStep == 1) {
            zoomImgView.setVisibility(INVISIBLE);
        }
    }

    // Slides both texts out together, then slides them back in
    private void runIntroSequence(){
        // Each Completable starts its animation only when subscribed.
        io.reactivex.Completable outTitle = io.reactivex.Completable.create((CompletableOnSubscribe) emitter -> slideTitleOut(emitter));
        io.reactivex.Completable outContext = io.reactivex.Completable.create((CompletableOnSubscribe) emitter -> slideContextOut(emitter));
        io.reactivex.Completable inTitle = io.reactivex.Completable.create((CompletableOnSubscribe) emitter -> slideInText(emitter));

        // mergeArray runs both slide-outs at once, and andThen starts the slide-in only after both
        // have ended. Nothing observes the result.
        io.reactivex.Completable.mergeArray(outTitle, outContext).andThen(inTitle).subscribe();

    }

    private void slideTitleOut(CompletableEmitter emitter) {
        // Moves the text one screen width to the left, off screen, over 300 ms. animate() starts
        // on its own, and withEndAction completes the emitter.
        tv_title.animate().translationX(-DisplayUtils.getRealScreenSize().x).setDuration(300)
                .withEndAction(emitter::onComplete);
    }

    private void slideContextOut(CompletableEmitter emitter) {
        tv_context.animate().translationX(-DisplayUtils.getRealScreenSize().x).setDuration(300)
                .withEndAction(emitter::onComplete);
    }

    private void slideInText(CompletableEmitter emitter) {

        // Jumps the text one screen width to the right and slides it back to 0. Only the title's
        // end completes the emitter; the description slides alongside without being observed.
        tv_title.setTranslationX(DisplayUtils.getRealScreenSize().x);
        tv_title.animate().translationX(0).setDuration(300)
                .withEndAction(emitter::onComplete);

        tv_context.setTranslationX(DisplayUtils.getRealScreenSize().x);
        tv_context.animate().translationX(0).setDuration(300);
    }

    private void setStepText(int step){
        switch (step){
            case 1:{
                tv_title.setText(getResources().getString(R.string.zoom_in));
                tv_context.setText(getResources().getString(R.string.zoom_in_description));

            }
            break;
            case 2 : {
                // The new texts are set right after this call, while the slide-out is still
                // running, so it is the new wording that slides out and back in.
                runIntroSequence();

                tv_title.setText(getResources().getString(R.string.coloring));
                tv_context.setText(getResources().getString(R.string.tap_screen));
            }
            break;
            case 3:
                runIntroSequence();

                tv_title.setText(getResources().getString(R.string.longpress_coloring));
                tv_context.setText(getResources().getString(R.string.longpress_coloring_description));
                break;

            case 5:
                tv_title.setText(getResources().getString(R.string.use_paint_tool));
                tv_context.setText(getResources().getString(R.string.tap_screen));
                break;
            case 6 :
                tv_title.setText(getResources().getString(R.string.use_magic_brush_tool));
                tv_context.setText(getResources().getString(R.string.rub_screen));
                break;

            case 8 :
                tv_title.setText(getResources().getString(R.string.use_paint_tool));
                tv_context.setText(getResources().getString(R.string.tap_tool_button));
                break;
            case 9 :
                tv_title.setText(getResources().getString(R.string.use_paint_tool));
                tv_context.setText(getResources().getString(R.string.select_paint_tool));
                break;
            case 10:
                tv_title.setText(getResources().getString(R.string.use_magic_brush_tool));
                tv_context.setText(getResources().getString(R.string.select_magic_brush_tool));
                break;
            case 12:
                runIntroSequence();

                tv_title.setText(getResources().getString(R.string.use_magic_brush_tool));
                tv_context.setText(getResources().getString(R.string.tap_tool_button));
                break;

            default:
        }
    }

    /**
     * Does nothing unless the view is VISIBLE. Each call restarts the badge by clearing its
     * running animation and dropping any pending fade, so rapid calls do not stack.
     */
    public void playGoodAnimation(){
        if ( getVisibility() != VISIBLE ) return;
        iv_good.clearAnimation();
        iv_good.removeCallbacks(fadeOutStarter);
        // showGreat starts false, so the first play shows greatBitmap and later plays alternate:
        // calls 1, 2 and 3 show great, good, great.
        if (showGreat){
            iv_good.setImageBitmap(goodBitmap);
        } else {
            iv_good.setImageBitmap(greatBitmap);
        }


        if ( goodAnimation == null ) {
            goodAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.tutorial_good_500);
            // The pop animation makes the badge visible at its start. 500 ms after its end,
            // fadeOutStarter starts the fade, and the end of the fade sets the badge INVISIBLE.
            goodAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if(iv_good != null) {
                        iv_good.setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if ( iv_good != null) {
                        iv_good.postDelayed(fadeOutStarter, 500);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_500);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if ( iv_good != null) {
                        iv_good.setVisibility(INVISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        iv_good.startAnimation(goodAnimation);
        showGreat = !showGreat;

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bitmaps are decoded only in initViews, so once they are recycled and nulled here, a
        // reattached view has no badge images.
        if ( goodBitmap != null) {
            goodBitmap.recycle();
            goodBitmap = null;
        }

        if ( greatBitmap != null) {
            greatBitmap.recycle();
            greatBitmap = null;
        }

        // Disposing drops the finishSubject subscription made in bindTutorial.
        if ( disposables != null){
            disposables.dispose();
            disposables = null;
        }

    }

    /**
     * Subclasses may return another layout, as long as it holds the same bound ids.
     */
    protected int getLayoutResId() {
        return R.layout.view_indicator;
    }
}
