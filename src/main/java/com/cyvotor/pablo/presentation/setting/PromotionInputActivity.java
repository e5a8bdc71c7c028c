/*
 * Lets a non-premium user type a promotion code, redeem it, and see the outcome in a dialog whose
 * only button is confirm. onCreate wires everything up: it subscribes to coupon responses, to the
 * result subject, and to the billing client's subscription and coupon flags, which it copies into
 * isPremiumUser and isCouponInUse. Typing toggles the hint text and the register button. A
 * register click goes through submitCoupon, which checks those flags before calling issueCoupon.
 * The response arrives on the main thread and sets couponStatus, and the dialog's confirm button
 * closes the screen only when that status is 0.
 */
package com.cyvotor.pablo.presentation.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.coupon.CouponIssueResponse;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.common.PixelDialog;
import com.cyvotor.pablo.common.Unit;

public class PromotionInputActivity extends dagger.android.support.DaggerAppCompatActivity {


    @BindView(R.id.info)
    TextView info;
    @BindView(R.id.exampleText)
    TextView exampleText;
    @BindView(R.id.couponInput)
    EditText couponNumInputBox;
    @BindView(R.id.register)
    TextView registerBtn;

    private Unbinder unbinder;

    /**
     * Holds the most recently built dialog. Each showMessageDialog call replaces it, and the
     * confirm listener dismisses whatever is stored here at click time.
     */
    PixelDialog messageDialog;

    CouponBO couponService;
    PurchaseManager billingClient;

    public io.reactivex.subjects.PublishSubject<Unit> getResultSubject() {
        return resultSubject;
    }

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Nothing in this class emits on it; a holder obtained through getResultSubject can push a
     * Unit to grey out the register button.
     */
    private io.reactivex.subjects.PublishSubject<Unit> resultSubject = io.reactivex.subjects.PublishSubject.create();

    boolean isPremiumUser = false; // Default is False;
    boolean isCouponInUse = false; // Default is False;
    /**
     * Last coupon response code, -1 until a response arrives. 0 means the coupon was issued, and
     * the dialog's confirm button reads this value to choose between closing the screen and just
     * dismissing.
     */
    int couponStatus = -1;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PromotionInputActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an instance already in the task is brought forward and
        // the activities above it are cleared, instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @OnClick(R.id.backBtn)
    public void exit() {
        super.finish();
        // Runs after finish so the closing slide mirrors the opening slide set in onCreate.
        overridePendingTransition(R.anim.slide_from_left_300, R.anim.slide_to_right_300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_from_right_300, R.anim.slide_to_left_300);

        setContentView(R.layout.activity_promotioninput);
        unbinder = ButterKnife.bind(this);

        // Resizes the window when the keyboard opens, which keeps the input and the register
        // button on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        // Results of issueCoupon arrive here and are moved to the main thread before they touch
        // views. A stream error shows the generic error dialog instead.
        disposables.add(
                couponService.getResponseSubject()
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::handleCouponResponse, this::handleError)
        );

        disposables.add(
                resultSubject.subscribe(this::handleResultEvent)
        );

        // The billing flags are cached in fields so submitCoupon can check them synchronously on a
        // click.
        disposables.add(
                billingClient.getSubsActive().subscribe(this::setPremiumUser)
        );

        disposables.add(
                billingClient.getCouponsActive().subscribe(this::setCouponInUse)
        );

        /* Register Button Click Event */
        com.jakewharton.rxbinding2.view.RxView.clicks(registerBtn)
                .subscribe(this::onRegisterClicked);

        couponNumInputBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final int length = s.length();

                // Refreshes only on a pure insertion (nothing replaced, something added) or a pure
                // deletion; an edit that swaps some characters for others skips the update. Typing
                // "A" into an empty box gives before 0, count 1 and length 1, which hides the
                // example and enables the button.
                if ((before <= 0 && count > 0)
                        || (before > 0 && count <= 0)) {
                    setExampleVisible(length);
                    updateRegisterButton(length);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strips underline spans, such as those a keyboard leaves on composing text, so
                // the code shows as plain text.
                UnderlineSpan[] spans = s.getSpans(0, s.length(), UnderlineSpan.class);
                for (UnderlineSpan u : spans) {
                    s.removeSpan(u);
                }

                // remove last white space.
                final int length = s.length();
                // Deletes one trailing whitespace character. replace() notifies this watcher
                // again, so "AB  " loses its spaces one nested call at a time.
                if (length > 0 && Character.isWhitespace(s.charAt(length - 1))) {
                    s.replace(length - 1, length, "");
                }

            }
        });

    }

    private void handleCouponResponse(CouponIssueResponse response) {
        couponStatus = response.getCode();

        String resultMessage = "";
        if (couponStatus == 0) {
            final int expirationHour = response.getResult().getCoupon().getExpirationHour();
            // Durations under a day are shown in hours; longer ones are shown in whole days by
            // integer division, so 50 hours displays as 2 days.
            if (expirationHour < 24) {
                resultMessage = getResources().getString(R.string.hours_coupon_applied, expirationHour);
            }
            else if (expirationHour >= 24) {
                resultMessage = getResources().getString(R.string.days_coupon_applied, expirationHour / 24);
            }
        }
        else {
            // -1 is treated as a connection failure. Any other nonzero code shows the server's own
            // message.
            if (couponStatus == -1) {
                resultMessage = getResources().getString(R.string.error_connection_fail);
            }
            else
                resultMessage = response.getMessage();
        }

        showMessageDialog(resultMessage);

    }

    /**
     * couponStatus is left as it was, so this dialog's confirm button follows the last response
     * code.
     */
    private void handleError(Throwable throwable) {
        showMessageDialog(
                getString(R.string.error_unexpected)
        );
    }

    /**
     * Puts the button back into its grey, disabled state whatever the box currently holds.
     */
    private void handleResultEvent(Unit u) {
        updateRegisterButton(0);
    }

    private void setPremiumUser(Boolean isPremium) {
        isPremiumUser = isPremium;
    }

    private void setCouponInUse(Boolean isCoupon) {
        isCouponInUse = isCoupon;
    }

    private void onRegisterClicked(Object o) {
        final String couponNumber = couponNumInputBox.getText().toString();
        submitCoupon(couponNumber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the views and drops every tracked subscription, so no callback reaches a
        // destroyed activity.
        unbinder.unbind();
        disposables.clear();
    }

    /**
     * The hint is shown only while the box is empty.
     */
    public void setExampleVisible(final int len) {
        if (len > 0) {
            exampleText.setVisibility(View.GONE);
        }
        else
            exampleText.setVisibility(View.VISIBLE);
    }

    /**
     * Non-empty text gives a blue, clickable button. Empty text gives a grey, unclickable one, so
     * clicks on an empty box are ignored.
     */
    public void updateRegisterButton(final int len) {
        if (len > 0) {
            registerBtn.setBackgroundResource(R.drawable.rounded_blue_background);
            registerBtn.setClickable(true);

        }
        else {
            registerBtn.setBackgroundResource(R.drawable.rounded_gray_background2);
            registerBtn.setClickable(false);

        }
    }

    public void submitCoupon(final String couponNumber) {
        // Checks run in order: premium users are refused first, then users who already have a
        // coupon active. Only after both checks is a non-empty code sent. An empty code does
        // nothing and shows no dialog.
        if (isPremiumUser) {
            showMessageDialog(
                    getResources().getString(R.string.pomotion_code_inavailable_for_premium));
        }
        else if (isCouponInUse) {
            showMessageDialog(
                    getResources().getString(R.string.coupon_in_use_exist));
        }
        else {
            final int len = couponNumber.length();

            if (len > 0) {
                couponService.issueCoupon(couponNumber);
            }
        }
    }

    public void showMessageDialog(final String message) {
        // Builds a fresh dialog on every call; it cannot be cancelled, so the confirm button is
        // the only way out.
        PixelDialog.PixelDialogBuilder builder = new PixelDialog.PixelDialogBuilder(this, false);
        messageDialog =
                builder.setMessage(message)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton(getResources().getString(R.string.confirm)
                                , new View.OnClickListener() {
                                    @Override public void onClick(View v) {
                                        // Reads couponStatus at click time. After a successful
                                        // issue (0) the whole screen closes; otherwise only the
                                        // dialog closes.
                                        if (couponStatus == 0) {
                                            exit();
                                        }
                                        else {
                                            messageDialog.dismiss();
                                        }
                                    }
                                })
                        .build();
        // Leaves the keyboard in whatever state it was in when the dialog appears.
        messageDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        messageDialog.show();
    }


}
