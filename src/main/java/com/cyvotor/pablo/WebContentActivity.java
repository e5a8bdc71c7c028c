/*
 * Shows either the terms of service or the privacy policy in a WebView, chosen by the
 * "web-content-type" int extra, and sets a matching title. A missing extra gives 0, the terms
 * page. Any value other than 0 or 1 leaves both the title and the page unset. Opening slides in
 * from the right, and finishing slides back.
 */
package com.cyvotor.pablo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyvotor.pablo.api.LegalLinks;

public class WebContentActivity extends AppCompatActivity {

    @BindView(R.id.contentWebView)
    WebView contentWebView;

    @BindView(R.id.tv_title)
    TextView titleText;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_from_right_300, R.anim.slide_to_left_300);

        setContentView(R.layout.activity_web_content);
        unbinder = ButterKnife.bind(this);

        // The type is read once and used for both the title and the page, so the two always match.
        int type = getContentType();

        applyTitle(type);
        loadContent(type);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The reverse slide is applied only when the screen is really leaving, not on an ordinary
        // pause.
        if (isFinishing()) {
            overridePendingTransition(R.anim.slide_from_left_300, R.anim.slide_to_right_300);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field makes a second call do nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private int getContentType() {
        return getIntent().getIntExtra("web-content-type", 0);
    }

    // 0: terms of service, 1: privacy policy
    private void applyTitle(int type) {
        switch (type) {
            case 0:
                titleText.setText(R.string.setting_more_terms);
                break;
            case 1:
                titleText.setText(R.string.setting_more_privacy);
                break;
        }
    }

    private void loadContent(int type) {
        switch (type) {
            case 0:
                contentWebView.loadUrl(LegalLinks.buildTermsOfServiceUrl());
                break;
            case 1:
                contentWebView.loadUrl(LegalLinks.buildPrivacyUrl());
                break;
        }
    }

    @OnClick(R.id.iv_close)
    public void onCloseClicked() {
        finish();
    }
}
