/*
 * Connects a SettingFragment to the views of its inflated layout. The constructor looks up each
 * view by id in source and stores it in the fragment's field, and for clickable rows it attaches a
 * debouncing listener that calls the fragment's matching handler. Clickable views are also kept in
 * this object's own fields so unbind can detach their listeners later. unbind nulls the fragment's
 * view fields, and a second call throws IllegalStateException.
 */
package com.cyvotor.pablo.presentation.setting;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * This is the fragment being bound; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private SettingFragment target;

  /**
   * This field and the ones below each hold a view that received a click listener; within this
   * class they are read only by unbind, to remove that listener.
   */
  private View loginAndSignInClickArea;

  private View profileSettingClickArea;

  private View getPremiumClickArea;

  private View errorSettingClickArea;

  private View bgmSettingClickArea;

  private View soundEffectClickArea;

  private View navigatorClickArea;

  private View helperClickArea;

  private View comboClickArea;

  private View supportClickArea;

  private View privacyPolicyClickArea;

  private View termOfUseClickArea;

  private View loginClickArea;

  private View backupClickArea;

  private View restoreClickArea;

  private View logoutClickArea;

  private View topBackClickArea;

  private View promotionCodeClickArea;

  /**
   * Every id below must be present in source. findRequiredView throws IllegalStateException naming
   * the field, and castView throws if the view is not of the stated class, so a layout change that
   * removes or retypes one of these views fails here at bind time.
   */
  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    // This variable is reused for each clickable view, so the same instance is cast into the
    // fragment field, remembered for unbind and given its listener.
    View view;
    // Views with no click handler, such as this title and the two dividers, are stored uncast as
    // plain View.
    target.profileAndAccountTitleView = Utils.findRequiredView(source, R.id.profileAndAccountTitleView, "field 'profileAndAccountTitleView'");
    view = Utils.findRequiredView(source, R.id.loginAndSignInView, "field 'loginAndSignInView' and method 'onClickLoginAndSignInView'");
    target.loginAndSignInView = Utils.castView(view, R.id.loginAndSignInView, "field 'loginAndSignInView'", SettingItemButtonView.class);
    loginAndSignInClickArea = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so
    // rapid taps reach the handler once. It captures the target parameter rather than this.target,
    // so it keeps calling the fragment until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLoginAndSignInView();
      }
    });
    target.dividerBottomOfLoginAndSignInView = Utils.findRequiredView(source, R.id.divider_bottom_of_loginAndSignInView, "field 'dividerBottomOfLoginAndSignInView'");
    // The profile and premium rows are SettingItemWithSubTextView, and the listener goes on the
    // row itself, not on the inner touch area used by that class's own setClickListener.
    view = Utils.findRequiredView(source, R.id.profileSettingView, "field 'profileSettingView' and method 'onClickProfileSettingView'");
    target.profileSettingView = Utils.castView(view, R.id.profileSettingView, "field 'profileSettingView'", SettingItemWithSubTextView.class);
    profileSettingClickArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickProfileSettingView();
      }
    });
    view = Utils.findRequiredView(source, R.id.getPremiumView, "field 'getPremiumView' and method 'onClickGetPremiumView'");
    target.getPremiumView = Utils.castView(view, R.id.getPremiumView, "field 'getPremiumView'", SettingItemWithSubTextView.class);
    getPremiumClickArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGetPremiumView();
      }
    });
    // This row is bound by type in one step and gets no listener, so it has no click area field,
    // and unbind only clears its fragment field.
    target.loginInfoView = Utils.findRequiredViewAsType(source, R.id.loginInfoView, "field 'loginInfoView'", SettingItemButtonView.class);
    target.dividerBottomOfLoginView = Utils.findRequiredView(source, R.id.divider_bottom_of_loginInfoView, "field 'dividerBottomOfLoginView'");
    // The next six rows (error, bgm, sound effect, navigator, helper and combo) are
    // SettingItemSwitchView. Each gets its listener on the whole row, and each handler is called
    // with no argument about the switch state.
    view = Utils.findRequiredView(source, R.id.errorSettingView, "field 'errorSettingView' and method 'onClickErrorSettingView'");
    target.errorSettingView = Utils.castView(view, R.id.errorSettingView, "field 'errorSettingView'", SettingItemSwitchView.class);
    errorSettingClickArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickErrorSettingView();
      }
    });
    view = Utils.findRequiredView(source, R.id.bgmSettingView, "field 'bgmSettingView' and method 'onClickBgmSettingView'");
    target.bgmSettingView = Utils.castView(view, R.id.bgmSettingView, "field 'bgmSettingView'", SettingItemSwitchView.class);
    bgmSettingClickArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBgmSettingView();
      }
    });
    view = Utils.findRequiredView(source, R.id.soundEffectSettingView, "field 'soundEffectSettingView' and method 'onClickSoundEffectSettingView'");
    target.soundEffectSettingView = Utils.castView(view, R.id.soundEffectSettingView, "field 'soundEffectSettingView'", SettingItemSwitchView.class);
    soundEffectClickArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSoundEffectSettingView();
      }
    });
    view = Utils.findRequiredView(source, R.id.navigatorSettingView, "field 'navigatorSettingView' and method 'onClickNavigatorView'");
    target.navigatorSettingView = Utils.castView(view, R.id.navigatorSettingView, "field 'navigatorSettingView'", SettingItemSwitchView.class);
    navigatorClickArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNavigatorView();
      }
    });
    view = Utils.findRequiredView(source, R.id.helperSettingView, "field 'helperSettingView' and method 'onClickHelperSettingView'");
    target.helperSettingView = Utils.castView(view, R.id.helperSettingView, "field 'helperSettingView'", SettingItemSwitchView.class);
    helperClickArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHelperSettingView();
      }
    });
    view = Utils.findRequiredView(source, R.id.comboSettingView, "field 'comboSettingView' and method 'onClickComboSettingView'");
    target.comboSettingView = Utils.castView(view, R.id.comboSettingView, "field 'comboSettingView'", SettingItemSwitchView.class);
    comboClickArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickComboSettingView();
      }
    });
    // The support, privacy policy and terms rows are SettingItemButtonView, each wired to its own
    // handler. A handler whose name differs from its field, as with onClickTermsOfUseView, must
    // match the fragment's method exactly or this class will not compile.
    view = Utils.findRequiredView(source, R.id.supportView, "field 'supportView' and method 'onClickSupportView'");
    target.supportView = Utils.castView(view, R.id.supportView, "field 'supportView'", SettingItemButtonView.class);
    supportClickArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSupportView();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacyPolicyView, "field 'privacyPolicyView' and method 'onClickPrivacyPolicyView'");
    target.privacyPolicyView = Utils.castView(view, R.id.privacyPolicyView, "field 'privacyPolicyView'", SettingItemButtonView.class);
    privacyPolicyClickArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPrivacyPolicyView();
      }
    });
    view = Utils.findRequiredView(source, R.id.termOfUseView, "field 'termOfUseView' and method 'onClickTermsOfUseView'");
    target.termOfUseView = Utils.castView(view, R.id.termOfUseView, "field 'termOfUseView'", SettingItemButtonView.class);
    termOfUseClickArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTermsOfUseView();
      }
    });
    // The version row is display-only: it is bound by type and gets no listener.
    target.appVersionView = Utils.findRequiredViewAsType(source, R.id.appVersionView, "field 'appVersionView'", SettingItemTextView.class);
    // The login, backup, restore and logout rows are SettingItemTextView, which has no click
    // setter of its own, so the listener set on the row is their only click handling here.
    view = Utils.findRequiredView(source, R.id.loginView, "field 'loginView' and method 'onClickLoginView'");
    target.loginView = Utils.castView(view, R.id.loginView, "field 'loginView'", SettingItemTextView.class);
    loginClickArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLoginView();
      }
    });
    view = Utils.findRequiredView(source, R.id.backupView, "field 'backupView' and method 'onClickBackup'");
    target.backupView = Utils.castView(view, R.id.backupView, "field 'backupView'", SettingItemTextView.class);
    backupClickArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBackup();
      }
    });
    view = Utils.findRequiredView(source, R.id.restoreView, "field 'restoreView' and method 'onClickRestore'");
    target.restoreView = Utils.castView(view, R.id.restoreView, "field 'restoreView'", SettingItemTextView.class);
    restoreClickArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRestore();
      }
    });
    view = Utils.findRequiredView(source, R.id.logoutView, "field 'logoutView' and method 'onClickLogoutView'");
    target.logoutView = Utils.castView(view, R.id.logoutView, "field 'logoutView'", SettingItemTextView.class);
    logoutClickArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLogoutView();
      }
    });
    // The top back button must be an ImageView in the layout, or castView throws.
    view = Utils.findRequiredView(source, R.id.topBackButton, "field 'topBackButton' and method 'onBackClick'");
    target.topBackButton = Utils.castView(view, R.id.topBackButton, "field 'topBackButton'", ImageView.class);
    topBackClickArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    // This is the last binding. A newly added clickable row also needs a click area field that
    // unbind clears, or its listener stays attached to the view.
    view = Utils.findRequiredView(source, R.id.promotionCodeView, "field 'promotionCodeView' and method 'onPromotionCodeViewClicked'");
    target.promotionCodeView = Utils.castView(view, R.id.promotionCodeView, "field 'promotionCodeView'", SettingItemButtonView.class);
    promotionCodeClickArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPromotionCodeViewClicked();
      }
    });
  }

  /**
   * unbind reads target into a local first, so the fragment's fields can still be cleared after
   * this.target is nulled. Nulling it before anything else makes a second call throw the clear
   * IllegalStateException instead of a NullPointerException on the already-null click area fields.
   */
  @Override
  public void unbind() {
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This clears every view field the constructor set on the fragment, the same 23 fields in the
    // same list, so the fragment keeps no views from the unbound layout.
    target.profileAndAccountTitleView = null;
    target.loginAndSignInView = null;
    target.dividerBottomOfLoginAndSignInView = null;
    target.profileSettingView = null;
    target.getPremiumView = null;
    target.loginInfoView = null;
    target.dividerBottomOfLoginView = null;
    target.errorSettingView = null;
    target.bgmSettingView = null;
    target.soundEffectSettingView = null;
    target.navigatorSettingView = null;
    target.helperSettingView = null;
    target.comboSettingView = null;
    target.supportView = null;
    target.privacyPolicyView = null;
    target.termOfUseView = null;
    target.appVersionView = null;
    target.loginView = null;
    target.backupView = null;
    target.restoreView = null;
    target.logoutView = null;
    target.topBackButton = null;
    target.promotionCodeView = null;

    // Removing each listener breaks the link from view to listener to fragment, since every
    // listener holds the fragment. The field is then nulled so this object holds no views either.
    loginAndSignInClickArea.setOnClickListener(null);
    loginAndSignInClickArea = null;
    profileSettingClickArea.setOnClickListener(null);
    profileSettingClickArea = null;
    getPremiumClickArea.setOnClickListener(null);
    getPremiumClickArea = null;
    errorSettingClickArea.setOnClickListener(null);
    errorSettingClickArea = null;
    bgmSettingClickArea.setOnClickListener(null);
    bgmSettingClickArea = null;
    soundEffectClickArea.setOnClickListener(null);
    soundEffectClickArea = null;
    navigatorClickArea.setOnClickListener(null);
    navigatorClickArea = null;
    helperClickArea.setOnClickListener(null);
    helperClickArea = null;
    comboClickArea.setOnClickListener(null);
    comboClickArea = null;
    supportClickArea.setOnClickListener(null);
    supportClickArea = null;
    privacyPolicyClickArea.setOnClickListener(null);
    privacyPolicyClickArea = null;
    termOfUseClickArea.setOnClickListener(null);
    termOfUseClickArea = null;
    loginClickArea.setOnClickListener(null);
    loginClickArea = null;
    backupClickArea.setOnClickListener(null);
    backupClickArea = null;
    restoreClickArea.setOnClickListener(null);
    restoreClickArea = null;
    logoutClickArea.setOnClickListener(null);
    logoutClickArea = null;
    topBackClickArea.setOnClickListener(null);
    topBackClickArea = null;
    promotionCodeClickArea.setOnClickListener(null);
    promotionCodeClickArea = null;
  }
}
