/*
 * Shows a single banner image as a frameless, non-cancelable dialog and sends its buttons to
 * BannerViewModel. The banner id goes from newInstance into the fragment arguments and is
 * published in onAttach. The view model's bannerLiveData then drives the image through
 * handleBanner, and a tap on the image reads the same LiveData through a one-shot observer before
 * the banner's scheme is opened. Every exit ends in dismiss(), whose onDismiss reports the
 * dismissal, and the "don't show again" selector decides whether suppressBanner is also called.
 */
package com.cyvotor.pablo.presentation.banner;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.annimon.stream.Optional;
import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.banner.Banner;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.navigation.scheme.SchemeParser;

public class BannerDialogFragment extends dagger.android.support.DaggerAppCompatDialogFragment {

    Unbinder unbinder;

    @BindView(R.id.baseLayout)
    View baseLayout;
    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.tv_dont_show_again)
    LinearLayout mTvDontShowAgain;
    @BindView(R.id.tv_close)
    ImageView mTvClose;
    @BindView(R.id.iv_showSelector)
    ImageView iv_showSelector;


    BannerViewModel viewModel;
    RequestManager requestManager;

    /**
     * The id lives only in the arguments Bundle, which the framework restores after recreation, so
     * onAttach can publish it again.
     */
    public static BannerDialogFragment newInstance(String bannerId) {
        Bundle args = new Bundle();
        args.putString("banner_id", bannerId);

        BannerDialogFragment fragment = new BannerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // super.onAttach must come first because the dagger.android base class injects viewModel
        // there. A missing "banner_id" key publishes "" rather than null.
        if (getArguments() != null) {
            viewModel.publishBannerId(getArguments().getString("banner_id", ""));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_NoActionBar_Transparent);
        // With this, the back button and outside touches do not close the dialog. Only the close
        // button, baseLayout and a banner tap with a usable scheme do.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banner, container, false);
        // The Unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        observeBanners();
    }

    /**
     * Any dialogEvents emission closes the dialog, and the Unit payload is ignored.
     */
    private void onDialogEvent(Unit unit) {
        dismiss();
    }

    private void observeBanners() {
        viewModel.getDialogEvents().observe(this, this::onDialogEvent);
        viewModel.getBannerLiveData().observe(this, this::handleBanner);
    }

    private void handleBanner(Banner banner) {
        // A null banner is skipped, so the image already shown stays in place.
        Optional.ofNullable(banner).ifPresent(this::loadBannerImage);
    }

    private void loadBannerImage(Banner banner) {
        // The URL is a plain concatenation of the image domain and the banner path, so exactly one
        // of the two must supply the separating slash.
        requestManager.load(CommonPrefs.getPrefs().getImageDomain() + banner.getBannerPath())
                .into(mIvImage);
    }

    /**
     * Takes the current banner, or the first one loaded, and then removes itself, so a tap is
     * handled once and later banner updates do not repeat it.
     */
    private final Observer<Banner> bannerClickObserver = new Observer<Banner>() {
        @Override
        public void onChanged(Banner banner) {
            viewModel.getBannerLiveData().removeObserver(this);
            handleBannerClick(banner);
        }
    };

    @OnClick(R.id.iv_image)
    public void onIvImageClick() {
        // A newly added observer receives the current bannerLiveData value once it is active, so
        // handleBannerClick runs with the loaded banner. Taps before that share one observer.
        viewModel.getBannerLiveData().observe(this, bannerClickObserver);
    }

    private void handleBannerClick(Banner banner) {
        if (banner != null) {
            String scheme = banner.getScheme();
            // A null banner or a blank scheme makes the tap a no-op, and the dialog stays open.
            if (!isBlankScheme(scheme)) {
                // When SchemeParser does not take the URI, the system resolves it as a generic
                // ACTION_VIEW intent.
                if (!SchemeParser.handleScheme(Uri.parse(scheme))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(scheme)));
                }
                // The selector is only read at exit time. Toggling it has no effect by itself.
                if (iv_showSelector.isSelected()){
                    viewModel.suppressBanner();
                }
                dismiss();
            }
        }
    }

    boolean isBlankScheme(String scheme) {
        if(TextUtils.isEmpty(scheme)) {
            return true;
        }

        if(TextUtils.isEmpty(scheme.replace("pablo://", ""))) {
            return true;
        }

        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Runs for every dismissal, including the dismiss() calls from handleBannerClick and
        // onDialogEvent, so each of those paths reports the close as well.
        viewModel.dismissBanner();
    }

    @OnClick(R.id.tv_dont_show_again)
    public void onTvDontShowAgainClick() {
        // Only flips the view's selected state. The choice is applied when the dialog closes.
        iv_showSelector.setSelected(!iv_showSelector.isSelected());
    }

    @OnClick(R.id.tv_close)
    public void onTvCloseClick() {
        // The suppress check happens before dismiss(), while the selector view is still bound.
        viewModel.dismissBanner();
        if (iv_showSelector.isSelected()) {
            viewModel.suppressBanner();
        }

        dismiss();
    }

    @OnClick(R.id.baseLayout)
    public void onClickDimmLayout() {
        // Follows the same sequence as onTvCloseClick, for taps on baseLayout.
        viewModel.dismissBanner();
        if (iv_showSelector.isSelected()) {
            viewModel.suppressBanner();
        }

        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, so no handler that touches them may run once
        // the view is destroyed.
        unbinder.unbind();
    }

}
