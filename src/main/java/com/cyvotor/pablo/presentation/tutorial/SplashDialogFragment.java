/*
 * Full-screen, non-cancelable splash dialog that prepares tutorial image assets on a background
 * thread, then plays an intro animation and offers two paths: start the tutorial or go straight to
 * the main screen. Once asset preparation returns, the bottom image slides out while the center
 * image rises, and only after both finish does the info layout fade in. The tutorial button plays
 * a scale-up whose end launches the tutorial drawing activity; the main button records the skip
 * and closes the splash. Offline, both paths only show a toast and mark the shared MainViewModel
 * ready. All subscriptions live in one CompositeDisposable that is cleared with the view.
 */
package com.cyvotor.pablo.presentation.tutorial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.SplashDialogFragmentActivity;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.log.LogHelper;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.TutorialPixelActivity;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.TypefaceCache;
import com.cyvotor.pablo.view.component.CustomTypefaceSpan;
import com.cyvotor.pablo.viewmodel.MainViewModel;
import com.bumptech.glide.RequestManager;


import java.util.concurrent.Callable;
import io.reactivex.Observable;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;
import dagger.android.support.DaggerAppCompatDialogFragment;

public class SplashDialogFragment extends DaggerAppCompatDialogFragment {
    public static String TAG = "splashDialogFragment";
    /**
     * Created once at class load; used for the app-name part of the title.
     */
    private static final Typeface BOLD_SANS_SERIF = Typeface.create("sans-serif", Typeface.BOLD);
    /**
     * Read from the application in the constructor rather than injected, so it can be null; both
     * navigation paths check for that.
     */
    MainViewModel mainViewModel;
    /**
     * Set by SplashDialogFragmentInjector; first used in onActivityCreated, so injection must
     * happen before then.
     */
    TutorialViewModel tutorialViewModel;
    protected Unbinder unbinder;
    RequestManager requestManager;

    /**
     * Loaded in onViewCreated; its end callback is the only place the tutorial is launched.
     */
    private Animation scaleUpAnimation;
    @BindView(R.id.iv_center)
    ImageView iv_center;
    @BindView(R.id.iv_bottom)
    ImageView iv_bottom;
    @BindView(R.id.infoLayout)
    LinearLayout infoLayout;
    @BindView(R.id.toTutorialLayout)
    FrameLayout toTutorialLayout;

    @BindView(R.id.toMainLayout)
    FrameLayout toMainLayout;
    @BindView(R.id.tv_title)
    TextView tv_title;
    ErrorToaster errorToaster;

    /**
     * Holds the asset-preparation and animation subscriptions; onDestroyView clears it, which
     * disposes them but leaves the container usable.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public SplashDialogFragment() {
        mainViewModel = PicassoApplication.getInstance().getMainViewModel();
    }

    public static SplashDialogFragment newInstance() {
        return new SplashDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the dialog non-cancelable, back and outside taps no longer dismiss it; back is
        // given its own behaviour in onCreateDialog.
        setCancelable(false);
        // Style 0 is the normal dialog style; the theme hides the status bar.
        setStyle(0, R.style.AppTheme_NoStatusBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        // Binding must come before bindTitle and the click listener, which both use the bound
        // views; the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        bindTitle();

        // toMainLayout gets a plain listener here, while toTutorialLayout is wired by the binding
        // class through a debouncing listener.
        toMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToMain();
            }
        });
        return view;
    }

    private void bindTitle() {
        Typeface titleTypeface = TypefaceCache.getInstance().getTypeface("font/NotoSansCJKkr-Bold-Hestia.otf");
        Typeface otherTypeface = BOLD_SANS_SERIF;
        // Both colours are black, so the two title parts differ only in typeface.
        int titleColor = Color.parseColor("#000000");
        int otherColor = Color.parseColor("#000000");

        // The part of the title that matches app_name gets the bold sans-serif face; the text
        // before it gets the title font.
        final SpannableString span = buildTitleSpan(getString(R.string.start_pablo_title), getString(R.string.app_name), titleTypeface, otherTypeface, titleColor, otherColor);
        tv_title.setText(span);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Back press finishes the whole host activity instead of only closing the dialog.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                getActivity().finish();
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scaleUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.btn_scale_up);
        scaleUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only when both connectivity checks report false: toast, mark the main view model
                // ready and stay on the splash without launching anything.
                if (!PicassoApplication.isNetworkConnected() && !PicassoApplication.isWifiConnected()) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
                    markMainViewModelReady();
                    return;
                }
                // The tutorial item is the default chick item flagged as stage one; the splash
                // itself is not dismissed here.
                PixelItem item = tutorialViewModel.createDefaultItem();
                item.setTutorial(true);
                item.setTutorialType(TutorialConstants.stageOne);
                PixelMainActivity.launchItem(getActivity(), TutorialPixelActivity.class, item, false);

                if (mainViewModel == null)
                    return;
                // Acts only when the ready subject holds an explicit false; a null value (nothing
                // emitted yet) or true skips marking ready and stopping billing.
                if (mainViewModel.getReadySubject().getValue() != null && !mainViewModel.getReadySubject().getValue()) {
                    LogHelper.debug("SplashDialog_Load", "mainViewModel not Null");
                    markMainViewModelReady();
                    mainViewModel.stopBillingClient();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subscriptions start here, after injection has supplied tutorialViewModel.
        observeViewModel();
    }

    /**
     * The Boolean from prepareAssets is ignored, so the animations start whether or not the last
     * save succeeded.
     */
    private void handleReady(Boolean ready) {
        startAnimations();
    }

    private void observeViewModel() {
        SplashDialogFragment fragment = this;


        // prepareAssets runs on the io scheduler and handleReady on the main thread; fromCallable
        // emits a single value, so take(1L) does not change the outcome.
        disposables.add(Observable.fromCallable((Callable<Boolean>) this::checkTutorialReady)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1L)
                .subscribe(fragment::handleReady, SplashDialogFragment::onError));
        // Observes with the fragment as lifecycle owner, so the observer is removed when the
        // fragment is destroyed.
        tutorialViewModel.messageQueue.getEvents().observe(this, this::onNavigationEvent);
    }

    private Boolean checkTutorialReady() {
        return tutorialViewModel.prepareAssets();
    }

    private void onNavigationEvent(Unit navigateEvent) {
        Activity activity = getActivity();
        // Inside SplashDialogFragmentActivity the whole activity finishes; in any other host only
        // this dialog is dismissed.
        if (activity != null && activity instanceof SplashDialogFragmentActivity) {
            activity.finish();
        } else {
            dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    private void startAnimations() {
        // Returns without animating when the views are not bound, for example after onDestroyView
        // has unbound them.
        if (iv_bottom == null || iv_center == null)
            return;
        SplashDialogFragment fragment = this;
        Completable iv_out = Completable.create((CompletableOnSubscribe) fragment::animateBottomOut);
        Completable iv_up = Completable.create((CompletableOnSubscribe) fragment::animateCenterUp);
        Completable iv_text = Completable.create((CompletableOnSubscribe) fragment::animateInfoLayoutIn);

        // mergeArray runs the bottom-out and center-up animations together and completes when both
        // have; andThen subscribes the info fade only then. With 600 ms each, the info layout
        // fades in from about 600 ms to 1200 ms.
        disposables.add(Completable.mergeArray(iv_out, iv_up).andThen(iv_text)
                .subscribe(SplashDialogFragment::onComplete, SplashDialogFragment::onError));
    }

    /**
     * Errors from asset preparation and from the animation chain both end here and are dropped.
     */
    private static void onError(Throwable e) {

    }

    private static void onComplete() {

    }

    private void animateBottomOut(CompletableEmitter e) {
        Point screenSize = DisplayUtils.getRealScreenSize();
        // translationY sets an absolute offset: starting from 0 on a 1920-px-tall screen, destY is
        // 1920, moving the image a full screen height down while it fades out.
        final float destY = (screenSize.y - iv_bottom.getTranslationY());
        iv_bottom.animate()
                .translationY(destY)
                .alpha(0.0f)
                .withLayer()
                .setDuration(600)
                .withEndAction(e::onComplete);
    }

    private void animateCenterUp(CompletableEmitter e) {
        Point screenSize = DisplayUtils.getRealScreenSize();
        // Rises by 12% of screen height: on a 1920-px screen destY is 230.4, so the image moves
        // 230.4 px up from its layout position.
        final float destY = (screenSize.y * 0.12f);
        iv_center.animate()
                .translationY(-destY)
                .setDuration(600)
                .setInterpolator(new AccelerateInterpolator())
                .withLayer()
                .withEndAction(e::onComplete);
    }

    private void animateInfoLayoutIn(CompletableEmitter e) {
        // A missing layout still calls e.onComplete(), the same call the end action makes, so both paths
        // finish the same way.
        if (infoLayout == null) {
            e.onComplete();
            return;
        }
        // Alpha is zeroed before the view is made visible so it does not appear fully opaque for a
        // frame before the fade.
        infoLayout.setAlpha(0.0f);
        infoLayout.setVisibility(View.VISIBLE);
        infoLayout.animate()
                .alpha(1.0f)
                .setDuration(600)
                .setInterpolator(new AccelerateInterpolator())
                .withLayer()
                .withEndAction(e::onComplete);
    }

    @OnClick(R.id.toTutorialLayout)
    public void onClickToTutorial() {
        // Only starts the animation; navigation happens in the listener's onAnimationEnd, so the
        // tutorial opens after the scale-up ends.
        toTutorialLayout.startAnimation(scaleUpAnimation);
    }

    public void navigateToMain() {
        if (!PicassoApplication.isNetworkConnected() && !PicassoApplication.isWifiConnected()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            markMainViewModelReady();
            return;
        }
        // The tutorial preference is written and the skip is logged before the navigation
        // event, which may finish the activity.
        CommonPrefs.getPrefs().setShowTutorial(1);
        tutorialViewModel.skipTutorial();
        // Navigation is called directly, not through the message queue, so it takes effect at
        // once.
        onNavigationEvent(Unit.FIRST);

        if (mainViewModel == null)
            return;
        // Same check as the tutorial path: only an explicit false triggers marking ready and
        // stopping billing.
        if (mainViewModel.getReadySubject().getValue() != null && !mainViewModel.getReadySubject().getValue()) {
            LogHelper.debug("SplashDialog_Load", "mainViewModel not Null");
            markMainViewModelReady();
            mainViewModel.stopBillingClient();
        }
    }

    private void markMainViewModelReady() {
        // Re-reads the application's MainViewModel instead of using the field, so a view model
        // that appeared after construction is still reached.
        final MainViewModel vm = PicassoApplication.getInstance().getMainViewModel();
        if (vm != null) {
            LogHelper.debug("SplashDialog_Load", "mainViewModel not Null");
            vm.requestReady(true);
        } else {
            LogHelper.debug("SplashDialog_Load", "mainViewModel null");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound views and throws IllegalStateException if it is called a second
        // time.
        unbinder.unbind();
        // Disposing in-flight work here keeps handleReady and the animations from running against
        // unbound views.
        disposables.clear();

    }

    private SpannableString buildTitleSpan(String titleString, String spanString, Typeface titleTypeface, Typeface otherTypeface, int titleColor, int otherColor) {
        // Example: title "Hello World" with spanString "World" gives index 6 and end 11; "Hello "
        // gets the title face and colour, "World" the other pair.
        final int rightTextIndex = titleString.indexOf(spanString);
        int rightTextEndIndex = rightTextIndex + spanString.length();
        SpannableStringBuilder ssb = new SpannableStringBuilder(titleString);

        CustomTypefaceSpan titleTypefaceSpan = new CustomTypefaceSpan("", titleTypeface);
        CustomTypefaceSpan otherTypefaceSpan = new CustomTypefaceSpan("", otherTypeface);

        try {
            ssb.setSpan(titleTypefaceSpan, 0, rightTextIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(otherTypefaceSpan, rightTextIndex, rightTextEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            ssb.setSpan(new ForegroundColorSpan(titleColor), 0, rightTextIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(otherColor), rightTextIndex, rightTextEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (IndexOutOfBoundsException ie) {
            ie.printStackTrace();
        }

        return new SpannableString(ssb);
    }

}
