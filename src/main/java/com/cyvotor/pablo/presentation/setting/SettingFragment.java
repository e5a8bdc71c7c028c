/*
 * Shows the settings list and keeps it in step with two view models. Login state, login method,
 * the toggles, backup time, nickname and subscription each arrive as observed values and are
 * written into the item views. Views are bound in onCreateView and observation starts in
 * onActivityCreated; the Rx subscriptions and the logout dialog are torn down in onDestroyView.
 * Tapping an item either toggles a view-model setting, whose new value comes back through the same
 * observers, or launches another screen. A pending promotion action from the arguments is read in
 * onCreate and run with a delay from onResume.
 */
package com.cyvotor.pablo.presentation.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.WebContentActivity;
import com.cyvotor.pablo.api.subscription.verifier.VerifiedSubs;
import com.cyvotor.pablo.api.user.LoginType;
import com.cyvotor.pablo.api.user.UserInfoResponse;
import com.cyvotor.pablo.common.PixelDialog;
import com.cyvotor.pablo.common.SubscribeDialogHelper;
import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.cyvotor.pablo.presentation.DateFormats;
import com.cyvotor.pablo.presentation.backup.BackupActivity;
import com.cyvotor.pablo.presentation.login.LoginActivity;
import com.cyvotor.pablo.navigation.SchemeAction;
import com.cyvotor.pablo.snsauth.SnsAuthLauncher;
import com.cyvotor.pablo.util.BackgroundExecutor;
import com.cyvotor.pablo.viewmodel.SettingViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SettingFragment extends UnbindableFragment {

    public static final String TAG = "SettingFragment";

    /**
     * Kept so a dialog that is showing can be dismissed before a new one is built and when the
     * view is destroyed.
     */
    private Dialog logoutDialog;

    ErrorToaster toastHelper;

    SettingViewModel viewModel;
    SubscribeViewModel subscribeViewModel;
    SnsAuthLauncher snsAuthManager;

    @BindView(R.id.topBackButton)
    ImageView topBackButton;

    // region Profile and Account

    @BindView(R.id.profileAndAccountTitleView)
    View profileAndAccountTitleView;

    @BindView(R.id.loginAndSignInView)
    SettingItemButtonView loginAndSignInView; // 로그인/회원가입 보이기

    @BindView(R.id.divider_bottom_of_loginAndSignInView)
    View dividerBottomOfLoginAndSignInView; // 로그인/회뤈가입 보이기할 때에 로그인 계정 설정과의 구분선

    @BindView(R.id.profileSettingView)
    SettingItemWithSubTextView profileSettingView;

    @BindView(R.id.loginInfoView)
    SettingItemButtonView loginInfoView; // 로그인수단 출력

    @BindView(R.id.divider_bottom_of_loginInfoView)
    View dividerBottomOfLoginView;

    @BindView(R.id.loginView)
    SettingItemTextView loginView; // 로그인 클릭하는 뷰
    // endregion

    // region Premium / BackUp / RestoreA
    @BindView(R.id.getPremiumView)
    SettingItemWithSubTextView getPremiumView;
    @BindView(R.id.backupView)
    SettingItemTextView backupView;
    @BindView(R.id.restoreView)
    SettingItemTextView restoreView;

    // endregion

    // region App Setting
    @BindView(R.id.errorSettingView)
    SettingItemSwitchView errorSettingView;
    @BindView(R.id.navigatorSettingView)
    SettingItemSwitchView navigatorSettingView;
    @BindView(R.id.helperSettingView)
    SettingItemSwitchView helperSettingView;
    @BindView(R.id.comboSettingView)
    SettingItemSwitchView comboSettingView;

    @BindView(R.id.bgmSettingView)
    SettingItemSwitchView bgmSettingView;
    @BindView(R.id.soundEffectSettingView)
    SettingItemSwitchView soundEffectSettingView;
    // endregion

    // region More
    @BindView(R.id.appVersionView)
    SettingItemTextView appVersionView;
    @BindView(R.id.privacyPolicyView)
    SettingItemButtonView privacyPolicyView;
    @BindView(R.id.supportView)
    SettingItemButtonView supportView;
    @BindView(R.id.termOfUseView)
    SettingItemButtonView termOfUseView;

    @BindView(R.id.logoutView)
    SettingItemTextView logoutView; // 로그아웃

    @BindView(R.id.promotionCodeView)
    SettingItemButtonView promotionCodeView;

    // endregion

    boolean isLoggedIn = false;
    /**
     * String resource chosen from the top subscription's SKU; -1 until a SKU matches.
     */
    int subTextResId = -1;

    io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Action name taken from the arguments; cleared once the promotion screen has been launched.
     */
    String pendingAction;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the host built the fragment with an action; the plain
        // newInstance sets none, so pendingAction stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            pendingAction = bundle.getString("action");
        }
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // onDestroyView releases this unbinder.
        unbinder = ButterKnife.bind(this, view);

        // The label is built at runtime by joining the two strings with a slash.
        loginAndSignInView.setText(getString(R.string.login) + "/" + getString(R.string.register));
        getPremiumView.setMainTextView("7 Colors " + getString(R.string.pablo_premium));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setAppVersion();

        observeViewModel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // clear() disposes the current subscriptions but keeps the container usable, so a
        // recreated view can add to it again. The dialog is dismissed so it does not outlive the
        // view.
        disposables.clear();
        dismissLogoutDialog();
    }

    private void setAppVersion (){
        appVersionView.setContextText("3.6.1");
    }

    private void observeViewModel() {
        // The LiveData observers are tied to this fragment's lifecycle. The two Rx streams below
        // are tracked in disposables, which onDestroyView clears.
        viewModel.getErrorEvent().observe(this, toastHelper::toast);

        viewModel.getLoggedIn().observe(this, this::updateLoginState);
        viewModel.getLoginType().observe(this, this::updateLoginInfo);

        viewModel.getVibrationErrorEnabled().observe(this, this::setErrorSwitch);
        viewModel.getNavigatorEnabled().observe(this, this::setNavigatorSwitch);
        viewModel.getHelperEnabled().observe(this, this::setHelperSwitch);
        viewModel.getBackupTime().observe(this, this::updateBackupTime);
        viewModel.getComboEnabled().observe(this, this::setComboSwitch);
        viewModel.getBgmEnabled().observe(this, this::setBgmSwitch);
        viewModel.getEffectSoundEnabled().observe(this, this::setSoundEffectSwitch);

        // Results are moved to the main thread because the handlers write to views.
        disposables.add(subscribeViewModel.getVerifiedSubsLiveData()
          .toFlowableFor(this)
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(this::updateSubscriptionInfo));

        disposables.add(viewModel.getNickName()
            .toFlowableFor(this)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(this::setProfileName));
    }
    private void updateSubscriptionInfo (List resultlist){
        // An empty list leaves the subscription text unchanged.
        if (resultlist.size() > 0){
            // most expensive subscription first
            Collections.sort((List<VerifiedSubs>)resultlist, new Comparator() {
                @Override
                public int compare(Object o, Object other) {
                    VerifiedSubs a = (VerifiedSubs)o;
                    VerifiedSubs b = (VerifiedSubs)other;

                    com.tencent.mm.opensdk.utils.Log.d("sortLogs", a.getSku() + "///" + b.getSku() + " minus value: " + (b.getPriceAmountMicros() - a.getPriceAmountMicros()));

                    long compareValue = b.getPriceAmountMicros() - a.getPriceAmountMicros();

                    if (compareValue > 0){
                        return 1;
                    }
                    else if (compareValue < 0){
                        return -1;
                    }else
                        return 0;

                }

            });

            String subSection = ((VerifiedSubs)resultlist.get(0)).getSku();

            // The checks run in sequence and a later match overwrites an earlier one, so a SKU
            // containing both "weekly" and "yearly" shows one year. With no match, the previous
            // subTextResId is kept.
            if (subSection.contains("weekly"))
                subTextResId = R.string.one_week;
            if (subSection.contains("monthly"))
                subTextResId = R.string.one_month;
            if (subSection.contains("yearly"))
                subTextResId = R.string.one_year;

            setSubscriptionText(subTextResId);

        }
    }

    private void setProfileName (String name){
        // An empty nickname is shown as "Guest".
        if (name.length() > 0){
            profileSettingView.setMainTextView(name);
        }
        else {
            profileSettingView.setMainTextView("Guest");
        }
    }

    private void setSubscriptionText (int subSectionTextId){
        getPremiumView.setSubTextView(getString(subSectionTextId) + " " + getString(R.string.subscription_subscribing));
    }

    /**
     * User info is fetched only when logged in with needProfileSetting set.
     */
    private void updateLoginState(boolean isLoggedIn) {
        // The fetch is tracked in disposables so it is dropped together with the view.
        // checkUserInfo clears the flag when it opens profile setup.
        if (isLoggedIn && viewModel.isNeedProfileSetting()) {
            disposables.add(
                    viewModel.requestUserInfo().subscribe(this::checkUserInfo)
            );
        }

        // When logged out, only the login/register entries are shown. When logged in, the profile,
        // login method, backup, restore and logout items are shown instead.
        loginAndSignInView.setVisibility(isLoggedIn ? View.GONE : View.VISIBLE);
        dividerBottomOfLoginAndSignInView.setVisibility(isLoggedIn ? View.GONE : View.VISIBLE);

        profileAndAccountTitleView.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        profileSettingView.setVisibility(isLoggedIn ? View.VISIBLE: View.GONE);
        loginInfoView.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        dividerBottomOfLoginView.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        loginView.setVisibility(isLoggedIn ? View.GONE: View.VISIBLE);
        backupView.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        restoreView.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);

        logoutView.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);

        this.isLoggedIn = isLoggedIn;
    }

    /**
     * When both nickname and cover are empty, opens profile setup and clears needProfileSetting. This stops
     * updateLoginState from fetching again and reopening the screen.
     */
    private void checkUserInfo(UserInfoResponse userResponse) {
        if (TextUtils.isEmpty(userResponse.nickName) && TextUtils.isEmpty(userResponse.coverPath)) {
            com.tencent.mm.opensdk.utils.Log.d("userinfo call please", "userinfo being empty");
            ProfileSettingActivity.start(getActivity(), false);
            viewModel.setNeedProfileSetting(false);
        }
    }

    private void updateLoginInfo(LoginType loginType) {
        int iconRes = getLoginIconRes(loginType);
        // Facebook is shown as text instead of an icon. Every other type gets the icon from
        // getLoginIconRes.
        if (loginType == LoginType.FACEBOOK) {
            loginInfoView.setRightText("facebook");
        } else {
            loginInfoView.setRightImageResource(iconRes);
        }
    }

    private void updateBackupTime(long backupTime) {
        // 0 means no backup has been recorded, so a notice is shown in place of a timestamp.
        if (backupTime == 0) {
            backupView.setContextText(getResources().getString(R.string.backup_notice));
        } else {
            String backupTimeString = DateFormats.formatDateTime(backupTime);
            backupView.setContextText(getResources().getString(R.string.last_backup_time) + " : " + backupTimeString);
        }
    }

    private int getLoginIconRes(LoginType loginType) {
        switch (loginType) {
            case FACEBOOK:
                return R.drawable.img_facebook;
            case KAKAO:
                return R.drawable.img_kakao;
            case LINE:
                return R.drawable.img_line;
            case WECHAT:
                return R.drawable.img_wechat;
            // Unlisted login types get 0, which is not a valid drawable id.
            default:
                return 0;
        }
    }

    private void setErrorSwitch(boolean on) {
        // setSwitchOn takes an int, so each switch setter maps the boolean to 1 or 0.
        errorSettingView.setSwitchOn(on ? 1 : 0);
    }

    private void setNavigatorSwitch(boolean on) {
        navigatorSettingView.setSwitchOn(on ? 1 : 0);
    }

    private void setComboSwitch(boolean on) {
        comboSettingView.setSwitchOn(on ? 1 : 0);
    }

    private void setBgmSwitch(boolean on) {
        bgmSettingView.setSwitchOn(on ? 1 : 0);
    }

    private void setSoundEffectSwitch(boolean on) {
        soundEffectSettingView.setSwitchOn(on ? 1 : 0);
    }

    private void setHelperSwitch(boolean on) {
        helperSettingView.setSwitchOn(on ? 1 : 0);
        // While the helper is on, the combo row is hidden; turning the helper off shows it again.
        if (on) {
            comboSettingView.setVisibility(View.GONE);
        } else {
            comboSettingView.setVisibility(View.VISIBLE);
        }
    }

    private boolean isLogoutDialogShowing() {
        return logoutDialog != null && logoutDialog.isShowing();
    }

    private void dismissLogoutDialog() {
        // Only a dialog that is showing gets dismissed and forgotten.
        if (isLogoutDialogShowing()) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
    }

    private void showLogoutDialog(Context context) {
        // Closes any earlier prompt first, so two logout dialogs never stack.
        dismissLogoutDialog();
        logoutDialog = new PixelDialog.PixelDialogBuilder(context, false)
                .setMessageRes(R.string.agree_with_logout)
                .setPositiveButton(R.string.confirm, this::onLogoutConfirmed)
                .setNegativeButton(R.string.cancel, null)
                .build();
        logoutDialog.show();
    }

    private void onLogoutConfirmed(View v) {
        // Confirming calls logout. Cancel only closes the dialog.
        viewModel.logout();
    }

    @OnClick(R.id.loginAndSignInView)
    public void onClickLoginAndSignInView() {
        LoginActivity.launchFromFragment(this, 1);
    }

    @OnClick(R.id.profileSettingView)
    public void onClickProfileSettingView() {
        ProfileSettingActivity.start(getActivity(), false);
    }

    @OnClick(R.id.getPremiumView)
    public void onClickGetPremiumView() {
        // The dialog is shown through the child fragment manager, so it belongs to this fragment.
        SubscribeDialogHelper.showSubscribeDialog(getChildFragmentManager());
    }

    @OnClick(R.id.navigatorSettingView)
    public void onClickNavigatorView() {
        // Each toggle only tells the view model. The switch is redrawn when the changed value
        // comes back through observeViewModel.
        viewModel.toggleNavigator();
    }

    @OnClick(R.id.errorSettingView)
    public void onClickErrorSettingView() {
        viewModel.toggleVibrationError();
    }

    @OnClick(R.id.helperSettingView)
    public void onClickHelperSettingView() {
        viewModel.toggleHelper();
    }

    @OnClick(R.id.comboSettingView)
    public void onClickComboSettingView() {
        viewModel.toggleCombo();
    }

    @OnClick(R.id.bgmSettingView)
    public void onClickBgmSettingView() {
        viewModel.toggleBgm();
    }

    @OnClick(R.id.soundEffectSettingView)
    public void onClickSoundEffectSettingView() {
        viewModel.toggleEffectSound();
    }

    @OnClick(R.id.privacyPolicyView)
    public void onClickPrivacyPolicyView() {
        Intent contentIntent = new Intent(getActivity(), WebContentActivity.class);
        // Here web-content-type 1 opens the privacy policy page; the terms handler below uses 0.
        contentIntent.putExtra("web-content-type", 1);

        startActivity(contentIntent);
    }

    @OnClick(R.id.supportView)
    public void onClickSupportView() {
        Intent intent = viewModel.createEmailIntent();
        // Wrapped in a chooser so the user picks which app sends the support email.
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.setting_more_support)));
    }

    @OnClick(R.id.termOfUseView)
    public void onClickTermsOfUseView() {
        Intent contentIntent = new Intent(getActivity(), WebContentActivity.class);
        contentIntent.putExtra("web-content-type", 0);
        startActivity(contentIntent);
    }

    @OnClick(R.id.loginView)
    public void onClickLoginView() {
        // Launches login the same way as the login/register row.
        LoginActivity.launchFromFragment(this, 1);
    }

    @OnClick(R.id.logoutView)
    public void onClickLogoutView() {
        // requireContext throws if the fragment is detached, whereas the other handlers use
        // getActivity.
        showLogoutDialog(requireContext());
    }

    @OnClick(R.id.backupView)
    public void onClickBackup() {
        BackupActivity.launchBackup(getActivity());
    }

    @OnClick(R.id.restoreView)
    public void onClickRestore() {
        BackupActivity.launchRestore(getActivity());
    }

    @OnClick(R.id.topBackButton)
    public void onBackClick() {
        // Finishes the host activity rather than popping the fragment, so the whole settings
        // screen closes.
        getActivity().finish();
    }

    @OnClick(R.id.promotionCodeView)
    public void onPromotionCodeViewClicked() {
        PromotionInputActivity.start(getActivity());
    }

    @Override public void onResume() {
        super.onResume();

        // Opens the promotion screen after 500 ms. pendingAction stays set until the delayed call
        // runs, so each resume before then schedules another call; only the first one launches.
        if (SchemeAction.OPEN_PROMOTION.getName().equals(pendingAction)) {
            BackgroundExecutor.executeDelayed(this::openPromotionInput, 500L);
        }
    }

    private void openPromotionInput() {
        android.app.Activity activity = getActivity();
        // A null activity means the fragment was detached before the delay ended. In that case
        // nothing is launched and pendingAction stays set for the next resume.
        if (pendingAction == null || activity == null) {
            return;
        }
        PromotionInputActivity.start(activity);
        pendingAction = null;
    }
}
