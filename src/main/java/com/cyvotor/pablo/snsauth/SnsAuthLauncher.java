package com.cyvotor.pablo.snsauth;

import android.support.v4.app.m;

import com.cyvotor.pablo.api.user.LoginType;

public class SnsAuthLauncher {

  private android.support.v4.app.i activity;

  public SnsAuthLauncher(android.support.v4.app.i activity) {
    this.activity = activity;
  }

  /**
   * The same tag is used for lookup and add, so repeated calls share one fragment per activity.
   */
  private static SnsAuthFragment findOrAddFragment(android.support.v4.app.i activity) {
    m fragmentManager = activity.getSupportFragmentManager();
    SnsAuthFragment fragment =
        (SnsAuthFragment) fragmentManager.a("snsAuthFragment");
    if (fragment == null) {
      fragment = SnsAuthFragment.newInstance();
      fragmentManager.a()
          .a(fragment, "snsAuthFragment")
          .d();
      fragmentManager.b();
    }

    return fragment;
  }

  public io.reactivex.l<SnsAuthResult> login(LoginType loginType) {
    SnsAuthFragment fragment = findOrAddFragment(activity);

    io.reactivex.j.b_2<SnsAuthResult> loginFinished = io.reactivex.j.b_2.b();

    // Each login call subscribes afresh to the fragment's subjects; a cancel arrives here as a
    // success result.
    fragment.getSuccessSubject().h().d(result -> loginFinished.a_(result));
    fragment.getErrorSubject().h().d(error -> loginFinished.a(error));

    // The login is triggered from the subscribe callback, so it starts only when the returned
    // stream is subscribed.
    return loginFinished.j().h().b(disposable -> triggerLogin(fragment, loginType, disposable));
  }

  private static void triggerLogin(SnsAuthFragment fragment, LoginType type,
      io.reactivex.b.c disposable) {
    fragment.login(type);
  }
}
