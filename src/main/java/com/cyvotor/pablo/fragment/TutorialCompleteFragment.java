/*
 * Runs the screen shown when a tutorial drawing is finished. After ButterKnife fills the view
 * fields, the fragment observes tutorialViewModel and receives an item id, a scale, a drawing
 * item, a pixel image, a completion flag and a stage. Receiving the pixel image starts a preview
 * replay. The completion flag slides the layout in and posts a runnable that starts the replay,
 * the congratulation frames and a confetti emitter built from four scaled bitmaps. The stage picks
 * the button text and a guide text with one styled range. A click on the use layout bounces and
 * then posts Unit.FIRST to pixel2dViewModel, while isAvailable removes the fragment.
 */
package com.cyvotor.pablo.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.AvailabilityChecker;
import com.cyvotor.pablo.common.AnimationEndAdapter;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.component.view.PixelReplayView;
import com.cyvotor.pablo.confetti.Bounds;
import com.cyvotor.pablo.confetti.ConfettiManager;
import com.cyvotor.pablo.confetti.ParticleFactory;
import com.cyvotor.pablo.fling.BitmapFlingDrawable;
import com.cyvotor.pablo.fling.FlingDrawable;
import com.cyvotor.pablo.model.PixelDrawingItem;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;
import com.cyvotor.pablo.pixel2d.renderer.PixelFrameRenderer;
import com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModel;
import com.cyvotor.pablo.presentation.tutorial.TutorialCompleteViewModel;
import com.cyvotor.pablo.presentation.tutorial.TutorialConstants;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.TypefaceCache;
import com.cyvotor.pablo.view.PixelAnimationImageView;
import com.cyvotor.pablo.view.component.CustomTypefaceSpan;
import com.annimon.stream.Optional;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Predicate;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Serves as its own confetti listener and its own particle source, and its availability check also
 * closes it.
 */
public class TutorialCompleteFragment extends UnbindableFragment implements ConfettiManager.AnimationListener, ParticleFactory, AvailabilityChecker {
    public static final String TAG = "TutorialCompleteFragment";
    public static String TAG_NAME = "TutorialCompleteFragment";

    /**
     * Key passed to the PixelImage loaders; it comes from the message LiveData or from saved
     * state.
     */
    private String itemId;
    private PixelDrawingItem drawingItem = new PixelDrawingItem();
    private PixelImage pixelData;
    /**
     * Passed to startPreview; it starts at 1 and is replaced by the progress LiveData.
     */
    private float displayScale = 1;
    private int completeness = 100;
    /**
     * Set to true at the first start of the "record" playback and never reset here.
     */
    private boolean recorded = false;
    private int step = 0;

    /**
     * The four particle images that createParticle hands out in turn; particleIndex picks the next
     * one.
     */
    private Bitmap[] particleBitmaps;
    private int particleWidth;
    private int particleHeight;
    private int particleIndex = 0;
    /**
     * Pixel offsets read from dimension resources in initParticleBitmaps and used as the emitter's
     * speed and acceleration bounds.
     */
    private int normalVelocity;
    private int fastVelocity;

    @BindView(R.id.particleLayout)
    FrameLayout particleLayout;
    @BindView(R.id.replayView)
    PixelReplayView replayView;
    @BindView(R.id.baseLayout)
    ConstraintLayout baseLayout;
    @BindView(R.id.completeLayout)
    ConstraintLayout completLayout;
    @BindView(R.id.congratsView)
    PixelAnimationImageView congratsView;
    @BindView(R.id.useLayout)
    FrameLayout useLayout;
    @BindView(R.id.tv_use)
    TextView tv_use;
    @BindView(R.id.tv_guide)
    TextView tv_guide;

    private static final Typeface SANS_SERIF_BOLD = Typeface.create("sans-serif", Typeface.BOLD);

    public Pixel2dViewModel pixel2dViewModel;
    public TutorialCompleteViewModel tutorialViewModel;

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Receives replay callbacks by tag; only "record" starts and "preview" finishes trigger work.
     */
    PixelFrameRenderer.PlaybackListener pixelReplayListener = new PixelFrameRenderer.PlaybackListener() {
        @Override
        public void onStarted(String tag) {
            switch (tag) {
                case "record":
                    // Maybe.just captures the flag as it is at start time, and the filter lets the
                    // value through only while it is still false; the subscription sits in
                    // disposables so onDestroyView can end it.
                    disposables.add(Maybe.just(recorded)
                            .filter((Predicate<Boolean>) isRecorded -> !isRecorded)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::markRecorded));
                    break;
            }
        }

        // Ignores its argument, because it shadows the outer field, and writes the fragment's
        // field directly.
        private void markRecorded(Boolean recorded) {
            TutorialCompleteFragment.this.recorded = true;
        }

        @Override
        public void onFinished(String tag) {
            switch (tag) {
                case "preview":
                    // The view can already be null here if the callback comes after unbinding, so
                    // the preview step is skipped then.
                    Optional.ofNullable(replayView)
                            .ifPresent(this::showPreview);
                    break;
            }
        }

        private void showPreview(PixelReplayView view) {
            // Uses the fragment field, not the view passed in, and turns the sequence drawer off
            // once the preview is done.
            TutorialCompleteFragment.this.replayView.setPixelSequenceDrawerDrawable(false);

            disposables.add(Maybe.just(0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onPreviewEnded));
        }

        private void onPreviewEnded(Integer integer) {
        }
    };

    public static TutorialCompleteFragment newInstance() {
        return new TutorialCompleteFragment();
    }

    /**
     * Nests the state under "editor_data" so onCreate can read it back; the "gif" flag is written
     * only when a pixel image was already received.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle b = new Bundle();
        b.putString("itemId", itemId);
        b.putFloat("displayScale", displayScale);
        b.putInt("completeness", completeness);
        if (pixelData != null) {
            b.putBoolean("gif", pixelData.isHasFrames());
        }
        outState.putBundle("editor_data", b);
    }


    /**
     * When state is restored, the bundle is present because onSaveInstanceState always writes it;
     * the images are reloaded by itemId, and if loading fails the host activity is finished.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            final Bundle extras = savedInstanceState.getBundle("editor_data");
            itemId = extras.getString("itemId");
            displayScale = extras.getFloat("displayScale");
            completeness = extras.getInt("completeness");
            pixelData = new PixelImage();
            if (!pixelData.loadImages(itemId, 0)) {
                getActivity().finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_complete, container, false);
        // The unbinder is kept so onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once views exist, and must run before startParticles, which reads the particle
        // sizes and bitmaps.
        initParticleBitmaps();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // tutorialViewModel must be assigned before this point, because the observers are attached
        // here with the fragment as lifecycle owner.
        bindViewModels();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void bindViewModels() {
        // setPixelData uses itemId, drawingItem and displayScale as they are when it runs, so
        // those values need to arrive before the pixel image.
        tutorialViewModel.message.observe(this, this::setItemId);
        tutorialViewModel.progress.observe(this, this::setDisplayScale);
        tutorialViewModel.drawingItem.observe(this, this::setDrawingItem);
        tutorialViewModel.pixelData.observe(this, this::setPixelData);
        tutorialViewModel.completed.observe(this, this::animateIn);
        tutorialViewModel.stage.observe(this, this::updateStep);
    }

    /**
     * Stage one fills the tools description by String.format. Stage two swaps the literal "%s" and
     * "%d" with the coupon text and coupon count. Other stage values leave both texts as they
     * were.
     */
    private void updateStep(int step) {
        this.step = step;

        if (step == TutorialConstants.stageOne) {
            tv_use.setText(getResources().getString(R.string.use_tools));
            String guide = String.format(getResources().getString(R.string.tools_available_description), getResources().getString(R.string.three_free_tools));
            // Both colors are black, so the highlighted range differs only by typeface.
            tv_guide.setText(buildHighlightedTextByLocale(guide, Color.BLACK, Color.BLACK));
        } else if (step == TutorialConstants.stageTwo) {
            tv_use.setText(getResources().getString(R.string.start));
            String guide = getResources().getString(R.string.coupon_available_description)
                    .replace("%s", getResources().getString(R.string.n_hour_free_coupon))
                    .replace("%d", tutorialViewModel.getCouponCount() + "");
            tv_guide.setText(buildAlternateHighlightedText(guide, Color.BLACK, Color.BLACK));

        }
    }

    /**
     * Without animation the replay starts after 100 ms. With animation it starts after 600 ms,
     * while baseLayout starts lower and slides to 3 dp over 500 ms and completLayout slides in
     * from below.
     */
    private void animateIn(Boolean animate) {
        int replayDelay = 100;
        if (animate) {
            replayDelay = 600;

            int screenWidth = DisplayUtils.getRealScreenSize().x;
            // Places the layout near the vertical center. Example: on a 1080x1920 screen where
            // dipToPx(82) is 246 px, (1920 - 246) / 2 - 540 = 297 px. Images with 14 or more
            // colors subtract the larger 129 dp instead.
            float congratsY = (DisplayUtils.getRealScreenSize().y -
                    DisplayUtils.dipToPx(pixelData.getColorCount() < 14 ? 82.0F : 129.0F)) / 2.0F - screenWidth / 2.0F;
            float finalY = DisplayUtils.dipToPx(3.0F);

            baseLayout.setTranslationY(congratsY);
            baseLayout.animate().translationY(finalY).withLayer().setDuration(500);

            Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.splash_slide_from_bottom_600);
            completLayout.startAnimation(fadeIn);
        }

        // One runnable is created and reused so closeFragment can remove that same instance; the
        // null checks cover a view that was unbound before the delay ran out.
        if (replayRunnable == null) {
            replayRunnable = new Runnable() {
                @Override
                public void run() {
                    if (replayView != null) {
                        replayView.start();
                    }
                    if (congratsView != null)
                        showCongrats();
                }
            };
        }
        replayView.postDelayed(replayRunnable, replayDelay);
    }

    /**
     * Loads images still missing for itemId, plus frames for animated images, before keeping the
     * image and handing a new PixelImage built from it to the preview replay.
     */
    private void setPixelData(PixelImage pixelImage) {
        if (pixelImage.getGrayscaleBitmap() == null) {
            pixelImage.loadMissingImages(itemId, 0);
        }

        if (pixelImage.isHasFrames()) {
            pixelImage.loadFrames(itemId);
        }

        this.pixelData = pixelImage;

        replayView.startPreview(drawingItem, new PixelImage(this.pixelData), pixelReplayListener, displayScale, false);
    }

    private void setDrawingItem(PixelDrawingItem drawingItem) {
        this.drawingItem = drawingItem;
    }

    private void setItemId(String message) {
        itemId = message;
    }

    private void setDisplayScale(float progress) {
        this.displayScale = progress;
    }

    /**
     * Each particle is scaled to 14 x 11 dp without filtering, so the pixel edges stay hard.
     */
    private void initParticleBitmaps() {
        final Resources resources = getResources();
        particleWidth = (int) DisplayUtils.dipToPx(14.0F);
        particleHeight = (int) DisplayUtils.dipToPx(11.0F);

        normalVelocity = resources.getDimensionPixelOffset(R.dimen.default_velocity_normal);
        fastVelocity = resources.getDimensionPixelOffset(R.dimen.default_velocity_fast);

        particleBitmaps = new Bitmap[]{
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.particle1),
                        particleWidth, particleHeight, false),
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.particle2),
                        particleWidth, particleHeight, false),
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.particle3),
                        particleWidth, particleHeight, false),
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.particle4),
                        particleWidth, particleHeight, false)
        };
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stops a running replay and disposes every pending subscription before the bound views are
     * cleared.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (replayView != null) {
            if (replayView.isRunning()) {
                replayView.stop();
            }
        }
        disposables.dispose();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * The message reaches pixel2dViewModel only after the bounce animation ends; postValue hands
     * it to observers on the main thread.
     */
    @OnClick(R.id.useLayout)
    public void onClickUse() {
        Animation bounce = AnimationUtils.loadAnimation(getContext(), R.anim.btn_scale_up);
        bounce.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pixel2dViewModel.getMessageEvent().postValue(Unit.FIRST);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        useLayout.startAnimation(bounce);
    }

    /**
     * Closing is a side effect of the check, and the result is always false.
     */
    @Override
    public boolean isAvailable() {
        closeFragment();
        return false;
    }
    /**
     * Removes the pending replay runnable so it can't fire on a removed fragment. The cast needs a
     * PixelActivity host. commitAllowingStateLoss lets the removal go through even after state was
     * saved, and popBackStack follows.
     */
    private void closeFragment() {
        if (replayView != null) {
            replayView.removeCallbacks(replayRunnable);
        }
        ((PixelActivity) getActivity()).setPermissionListener(null);

        FragmentManager fm = getFragmentManager();
        fm.beginTransaction()
                .remove(this).commitAllowingStateLoss();
        fm.popBackStack();

    }

    /**
     * Starts the frame animation first, then the confetti on top of it.
     */
    public void showCongrats() {
        setupCongratsView();
        startParticles();
    }


    private void setupCongratsView() {
        congratsView.setVisibility(View.VISIBLE);
        congratsView.startFrames();
        congratsView.setAnimationListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationEnd() {
                super.onAnimationEnd();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hands out the bitmaps round-robin, resetting before the read so the index stays in 0..3:
     * successive calls give 0, 1, 2, 3, 0, and so on. The Random argument is not used.
     */
    @Override
    public FlingDrawable createParticle(Random random) {
        if (particleIndex >= 4) {
            particleIndex = 0;
        }
        Bitmap bitmap = particleBitmaps[particleIndex++];
        return new BitmapFlingDrawable(bitmap);
    }

    private Runnable replayRunnable;
    /**
     * Plays the fade-out on particleLayout and sets it VISIBLE when the animation ends.
     */
    private Runnable particleRunnable = new Runnable() {
        @Override
        public void run() {
            Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_500);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    particleLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            particleLayout.startAnimation(fadeOut);
        }
    };

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================
    @Override
    public void onAnimationStart(ConfettiManager confettiManager) {
    }

    @Override
    public void onParticleAdded(FlingDrawable drawable) {
    }

    @Override
    public void onParticleRemoved(FlingDrawable drawable) {
    }

    @Override
    public void onAnimationEnd(ConfettiManager confettiManager) {
    }

    // ===========================================================
    // Methods
    // ===========================================================
    public void startParticles() {
        // Each call adds another started manager to particles, with a particle count of 0, an
        // emission duration of 7000 ms, a spawn interval of 15 and touch disabled.
        particleLayout.setVisibility(View.VISIBLE);

        particles.add(
                createParticleEmitter()
                        .setParticleCount(0)
                        .setEmissionDuration(7000L)
                        .setSpawnInterval(15.0F)
                        .setTouchEnabled(false)
                        .start());
    }

    private final List<ConfettiManager> particles = new ArrayList<ConfettiManager>();

    // Particles spawn along a line just above the top edge of the particle layout
    private ConfettiManager createParticleEmitter() {
        // The layout width is read at call time, so particleLayout must already be measured, or
        // the line has zero width.
        Bounds bounds = new Bounds(0, -particleWidth, particleLayout.getWidth(), -particleWidth);
        return new ConfettiManager(getContext(), this, bounds, particleLayout)
                .setSpeedRange(0.0F, normalVelocity)
                .setAccelerationRange(fastVelocity, normalVelocity)
                .setSizeRange(0, 0)
                .setRotationAcceleration(0f, 180f)
                .setScaleEnd(45.0F);
    }

    // The highlighted range is located by characters that depend on the device language
    private SpannableString buildHighlightedTextByLocale(String text, int typeColor, int charColor) {

        int startIndex = 0;
        int endIndex = 0;

        if (DeviceInfo.isKorean()) {
            startIndex = text.indexOf('무');
            endIndex = text.indexOf('종') + 1;
        }
        else if (DeviceInfo.isJapanese()) {
            startIndex = text.indexOf('無');
            endIndex = text.indexOf('種') + 1;
        }
        else if (DeviceInfo.isEnglish()) {
            startIndex = text.indexOf('3');
            endIndex = text.indexOf('S') + 1;
        }
        else if (DeviceInfo.isChineseLanguage()) {
            startIndex = text.indexOf('三');
            endIndex = text.indexOf('具') + 1;
        }

        return buildStyledText(text, startIndex, endIndex, TypefaceCache.getInstance().getTypeface("font/NotoSansCJKkr-Regular-Hestia.otf"), TutorialCompleteFragment.SANS_SERIF_BOLD, typeColor, charColor);
    }

    /**
     * Unlike the other builder, most branches start the bold range just after a marker character,
     * Japanese searches from the last 'る', and English keeps 0 as the start, so bold runs from the
     * text's beginning through the first 'N'.
     */
    private SpannableString buildAlternateHighlightedText(String text, int typeColor, int charColor) {

        int startIndex = 0;
        int endIndex = 0;

        if (DeviceInfo.isKorean()) {
            startIndex = text.indexOf('는') + 1;
            endIndex = text.indexOf('폰') +1;

        }
        else if (DeviceInfo.isJapanese()) {
            startIndex = text.lastIndexOf('る') + 1;
            endIndex = text.indexOf('ン') + 1;
        }
        else if (DeviceInfo.isEnglish()) {
            endIndex = text.indexOf('N') + 1;
        }
        else if (DeviceInfo.isChineseLanguage()) {
            startIndex = text.indexOf('受') + 1;
            endIndex = text.indexOf('券') + 1;
        }

        return buildStyledText(text, startIndex, endIndex, TypefaceCache.getInstance().getTypeface("font/NotoSansCJKkr-Regular-Hestia.otf"), TutorialCompleteFragment.SANS_SERIF_BOLD, typeColor, charColor);

    }

    /**
     * Sets the regular typeface and typeColor on [0, first) and the bold typeface and charColor on
     * [first, last). A negative index or last before first throws at the failing setSpan, which is
     * caught, and spans already set stay. The result is a SpannableString made from the builder.
     */
    private SpannableString buildStyledText(String text, int first, int last, Typeface typefaceRegular, Typeface typefaceBold, int typeColor, int charColor) {
        Spannable WordToSpan = new SpannableStringBuilder(text);

        try {
            WordToSpan.setSpan(new CustomTypefaceSpan("", typefaceRegular), 0, first, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            WordToSpan.setSpan(new CustomTypefaceSpan("", typefaceBold), first, last, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            WordToSpan.setSpan(new ForegroundColorSpan(typeColor), 0, first, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            WordToSpan.setSpan(new ForegroundColorSpan(charColor), first, last, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return new SpannableString(WordToSpan);
    }
}
