/*
 * Hosts the settings screen as a single fragment in the content area and can tell that fragment to
 * open the promotion code screen. startWithAction puts the action name in the "action" extra.
 * onCreate compares that extra with OPEN_PROMOTION and, on a match, passes the name to the
 * fragment as an argument; SettingFragment reads it in onCreate and acts on it in onResume. The
 * screen slides up from the bottom on entry and back down on exit.
 */
package com.cyvotor.pablo.presentation.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.navigation.SchemeAction;
import com.cyvotor.pablo.util.FragmentUtils;

/**
 * 설정 화면.
 */
public class SettingActivity extends dagger.android.support.DaggerAppCompatActivity {

  public static void start(Activity activity){
    Intent intent = new Intent(activity, SettingActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    activity.startActivity(intent);
  }

  public static void startWithAction(Activity activity, SchemeAction action) {
    Intent intent = new Intent(activity, SettingActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("action", action.getName());
    activity.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    overridePendingTransition(R.anim.slide_from_bottom_200, R.anim.fade_out_500);
    final String actionString = SchemeAction.OPEN_PROMOTION.getName();
    Intent intent = getIntent();
    final String currentAction = intent.getStringExtra("action");

    // A missing extra gives null, which never equals the action name, so the plain fragment is
    // used. Both branches use the same "settingFragment" tag and differ only in the factory.
    if (actionString.equals(currentAction)) {
      FragmentUtils.addFragmentIfAbsent(getSupportFragmentManager(), android.R.id.content, "settingFragment",
        () -> createSettingFragmentWithPromotion());
    } else {
      FragmentUtils.addFragmentIfAbsent(getSupportFragmentManager(), android.R.id.content, "settingFragment",
        SettingFragment::newInstance);
    }
  }

  private static Fragment createSettingFragmentWithPromotion() {
    SettingFragment fragment = SettingFragment.newInstance();
    final Bundle argument = new Bundle();
    argument.putString("action", SchemeAction.OPEN_PROMOTION.getName());
    fragment.setArguments(argument);
    return fragment;
  }

  @Override protected void onPause() {
    super.onPause();
    // Applies only while finishing, so leaving for another screen keeps the default animation and
    // only closing slides down.
    if (isFinishing()) {
      overridePendingTransition(0, R.anim.slide_to_bottom_200);
    }
  }
}
