/*
 * Gives an activity a single-call Maybe API for social sign-in. login finds or adds the shared
 * SnsAuthFragment and listens for the first success or first error from it. The fragment's login
 * starts only when the returned Maybe is subscribed.
 */
package com.cyvotor.pablo.snsauth;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.cyvotor.pablo.api.user.LoginType;

import io.reactivex.Maybe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

public class SnsAuthLauncher {

  private FragmentActivity activity;

  public SnsAuthLauncher(FragmentActivity activity) {
    this.activity = activity;
  }

  private static SnsAuthFragment findOrAddFragment(FragmentActivity activity) {
    FragmentManager fragmentManager = activity.getSupportFragmentManager();
    SnsAuthFragment fragment =
        (SnsAuthFragment) fragmentManager.findFragmentByTag("snsAuthFragment");
    if (fragment == null) {
      fragment = SnsAuthFragment.newInstance();
      fragmentManager.beginTransaction()
          .add(fragment, "snsAuthFragment")
          .commit();
      // Runs the add immediately so the fragment is attached before login uses it as the host for
      // startActivityForResult.
      fragmentManager.executePendingTransactions();
    }

    return fragment;
  }

  public Maybe<SnsAuthResult> login(LoginType loginType) {
    SnsAuthFragment fragment = findOrAddFragment(activity);

    PublishSubject<SnsAuthResult> loginFinished = PublishSubject.create();

    CompositeDisposable subscriptions = new CompositeDisposable();
    // Each listener disposes both listeners, so only the first outcome counts. A cancel arrives
    // here as a result with isSuccess() false, not as an empty Maybe.
    subscriptions.add(fragment.getSuccessSubject().firstElement().subscribe(result -> {
      subscriptions.dispose();
      loginFinished.onNext(result);
    }));
    subscriptions.add(fragment.getErrorSubject().firstElement().subscribe(error -> {
      subscriptions.dispose();
      loginFinished.onError(error);
    }));

    // hide() stops callers from pushing into the subject, and firstElement ends the Maybe after
    // one value.
    return loginFinished.hide().firstElement().doOnSubscribe(disposable -> triggerLogin(fragment, loginType, disposable));
  }

  private static void triggerLogin(SnsAuthFragment fragment, LoginType type,
      Disposable disposable) {
    fragment.login(type);
  }
}
