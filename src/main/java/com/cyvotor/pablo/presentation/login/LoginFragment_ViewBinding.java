/*
 * Connects LoginFragment's view fields, including tvGuide, and its click handlers to an inflated
 * view. For each id the constructor finds the view in source, casts it to the field's type and
 * stores it on the fragment. Clickable views also get a debouncing listener that calls the
 * matching handler and are kept in private fields so unbind can detach them. LoginFragment holds
 * this object as the Unbinder returned by ButterKnife.bind and calls unbind from onDestroyView.
 * Only the first unbind succeeds.
 */
package com.cyvotor.pablo.presentation.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class LoginFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Null means the bindings were already cleared.
     */
    private LoginFragment target;

    /**
     * Views that got listeners, held only for unbind. viewCancel has no fragment field.
     */
    private View viewWechat;
    private View viewLine;
    private View viewKakao;
    private View viewFacebook;
    private View viewTermsOfUse;
    private View viewPrivacyPolicy;
    private View viewCancel;

    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source, and this description names the
        // field and method in the message. A layout without any of these ids therefore fails when
        // the fragment binds.
        view = Utils.findRequiredView(source, R.id.wechatContainer, "field 'wechatContainer' and method 'onTvWechatClicked'");
        target.wechatContainer = Utils.castView(view, R.id.wechatContainer, "field 'wechatContainer'", LinearLayout.class);
        viewWechat = view;
        // The listener captures target, so the view keeps the fragment reachable until unbind
        // removes it. DebouncingOnClickListener ignores clicks that arrive before its posted
        // re-enable runs, so a rapid double tap fires the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvWechatClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.lineContainer, "field 'lineContainer' and method 'onTvLineClicked'");
        target.lineContainer = Utils.castView(view, R.id.lineContainer, "field 'lineContainer'", LinearLayout.class);
        viewLine = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvLineClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.kakaoContainer, "field 'kakaoContainer' and method 'onTvKakaoClicked'");
        target.kakaoContainer = Utils.castView(view, R.id.kakaoContainer, "field 'kakaoContainer'", LinearLayout.class);
        viewKakao = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvKakaoClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.facebookContainer, "field 'facebookContainer' and method 'onTvFacebookClicked'");
        target.facebookContainer = Utils.castView(view, R.id.facebookContainer, "field 'facebookContainer'", LinearLayout.class);
        viewFacebook = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvFacebookClicked();
            }
        });
        // tvDesc, tvAnd and tvGuide have no listener, so each is found and cast in one step and no
        // extra reference is kept.
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_terms_of_use, "field 'tvTermsOfUse' and method 'onTvTermsOfUseClicked'");
        target.tvTermsOfUse = Utils.castView(view, R.id.tv_terms_of_use, "field 'tvTermsOfUse'", TextView.class);
        viewTermsOfUse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvTermsOfUseClicked();
            }
        });
        target.tvAnd = Utils.findRequiredViewAsType(source, R.id.tv_and, "field 'tvAnd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy' and method 'onTvPrivacyPolicyClicked'");
        target.tvPrivacyPolicy = Utils.castView(view, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy'", TextView.class);
        viewPrivacyPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvPrivacyPolicyClicked();
            }
        });
        // showGuideText writes the guide text into this view when the error code arrives.
        target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
        // tv_cancel is bound only for its click handler, so it is not cast and is kept in
        // viewCancel for unbind.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onTvCancelClicked'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvCancelClicked();
            }
        });
    }

    @Override
    public void unbind() {
        LoginFragment target = this.target;
        // Calling unbind twice throws, since the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields, tvGuide included, lets the destroyed view hierarchy be released.
        target.wechatContainer = null;
        target.lineContainer = null;
        target.kakaoContainer = null;
        target.facebookContainer = null;
        target.tvDesc = null;
        target.tvTermsOfUse = null;
        target.tvAnd = null;
        target.tvPrivacyPolicy = null;
        target.tvGuide = null;

        // Detaching each listener removes the fragment reference it captured.
        viewWechat.setOnClickListener(null);
        viewWechat = null;
        viewLine.setOnClickListener(null);
        viewLine = null;
        viewKakao.setOnClickListener(null);
        viewKakao = null;
        viewFacebook.setOnClickListener(null);
        viewFacebook = null;
        viewTermsOfUse.setOnClickListener(null);
        viewTermsOfUse = null;
        viewPrivacyPolicy.setOnClickListener(null);
        viewPrivacyPolicy = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
