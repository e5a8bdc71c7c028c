/*
 * Login screen placed by CouponLoginActivity. It inflates fragment_login_coupon and binds its
 * views with ButterKnife, then in onActivityCreated reveals the provider buttons for the current
 * region and starts observing LoginViewModel. A tap on a provider runs snsAuthManager.login for
 * that LoginType, passes only successful results to viewModel.login and sends stream errors to the
 * toaster. A true login result finishes the host activity, and error events are toasted.
 * showLoginButtons needs the views bound in onCreateView, and onDestroyView releases them again.
 */
package com.cyvotor.pablo.presentation.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.WebContentActivity;
import com.cyvotor.pablo.api.user.LoginType;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.cyvotor.pablo.snsauth.SnsAuthLauncher;
import com.cyvotor.pablo.snsauth.SnsAuthResult;
import com.cyvotor.pablo.error.ErrorToaster;

public class CouponLoginFragment extends UnbindableFragment {
    public static CouponLoginFragment newInstance() {
        return new CouponLoginFragment();
    }

    @BindView(R.id.wechatContainer)
    LinearLayout wechatContainer;

    @BindView(R.id.lineContainer)
    LinearLayout lineContainer;

    @BindView(R.id.kakaoContainer)
    LinearLayout kakaoContainer;

    @BindView(R.id.facebookContainer)
    LinearLayout facebookContainer;

    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @BindView(R.id.tv_terms_of_use)
    TextView tvTermsOfUse;

    @BindView(R.id.tv_and)
    TextView tvAnd;

    @BindView(R.id.tv_privacy_policy)
    TextView tvPrivacyPolicy;

    @Inject
    LoginViewModel viewModel;

    @Inject
    ErrorToaster toaster;

    @Inject
    SnsAuthLauncher snsAuthManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_coupon, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);

        showLoginButtons();
        observeViewModel();
    }

    // Shows the login providers that apply to the current region
    private void showLoginButtons() {
        // The checks run in order, so isKorea wins if more than one region flag is true.
        // Containers are only ever made visible here, so any not chosen keep the visibility set in
        // the layout.
        if (viewModel.isKorea()) {
            kakaoContainer.setVisibility(View.VISIBLE);
            facebookContainer.setVisibility(View.VISIBLE);
        } else if (viewModel.isChina() || viewModel.isTaiwan()) {
            // In this branch wechatContainer is the only container shown, and its margins are
            // zeroed on its existing layout params.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) wechatContainer.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            wechatContainer.setVisibility(View.VISIBLE);
        } else {
            lineContainer.setVisibility(View.VISIBLE);
            facebookContainer.setVisibility(View.VISIBLE);
        }
    }

    private void observeViewModel() {
        // Both observers are tied to this fragment's lifecycle, so they stop receiving values once
        // it is destroyed.
        viewModel.getErrorEvent().observe(this, toaster::toast);
        viewModel.getLoginResult().observe(this, this::finishIfSuccessful);
    }

    private void finishIfSuccessful(Boolean success) {
        // A false result leaves the screen open so the user can pick a provider again.
        if (success) getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners. The view fields stay null until the
        // next onCreateView.
        unbinder.unbind();
    }

    @OnClick(R.id.tv_cancel)
    public void onTvCancelClicked() {
        getActivity().finish();
    }

    @OnClick(R.id.wechatContainer)
    public void onTvWechatClicked() {
        // Unsuccessful results are dropped by the filter without any message. Only errors raised
        // by the login stream reach the toaster.
        snsAuthManager.login(LoginType.WECHAT)
                .filter(SnsAuthResult::isSuccess)
                .subscribe(viewModel::login, toaster::toast);
    }

    @OnClick(R.id.lineContainer)
    public void onTvLineClicked() {
        snsAuthManager.login(LoginType.LINE)
                .filter(SnsAuthResult::isSuccess)
                .subscribe(viewModel::login, toaster::toast);
    }

    @OnClick(R.id.kakaoContainer)
    public void onTvKakaoClicked() {
        snsAuthManager.login(LoginType.KAKAO)
                .filter(SnsAuthResult::isSuccess)
                .subscribe(viewModel::login, toaster::toast);
    }

    @OnClick(R.id.facebookContainer)
    public void onTvFacebookClicked() {
        snsAuthManager.login(LoginType.FACEBOOK)
                .filter(SnsAuthResult::isSuccess)
                .subscribe(viewModel::login, toaster::toast);
    }

    @OnClick(R.id.tv_terms_of_use)
    public void onTvTermsOfUseClicked() {
        Intent intent = new Intent(getActivity(), WebContentActivity.class);
        // 0 is the terms-of-use value for "web-content-type"; the privacy-policy handler sends 1
        // on the same key.
        intent.putExtra("web-content-type", 0);
        startActivity(intent);
    }

    @OnClick(R.id.tv_privacy_policy)
    public void onTvPrivacyPolicyClicked() {
        Intent intent = new Intent(getActivity(), WebContentActivity.class);
        intent.putExtra("web-content-type", 1);
        startActivity(intent);
    }
}
