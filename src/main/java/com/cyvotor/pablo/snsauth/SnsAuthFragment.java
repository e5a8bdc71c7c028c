/*
 * Runs provider-based sign-in inside a retained fragment so that provider results can reach the
 * caller. login and onActivityCreated both call startProvider, which asks SnsAuthManager for the
 * provider of a LoginType. startProvider then forwards that provider's results and errors into
 * this fragment's own relays. onActivityResult hands activity results to the current provider, and
 * the chosen type is saved in instance state so the forwarding can be rebuilt after recreation.
 */
package com.cyvotor.pablo.snsauth;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotor.pablo.api.user.LoginType;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Objects;

public class SnsAuthFragment extends UnbindableFragment {

  /**
   * Must be set through SnsAuthFragmentInjector before onActivityCreated or login, because both
   * dereference it.
   */
  SnsAuthManager provider;

  private SnsAuthenticator currentProvider;

  private CompositeDisposable disposables = new CompositeDisposable();

  private Relay<SnsAuthResult> successSubject = PublishRelay.create();

  public Relay<SnsAuthResult> getSuccessSubject() {
    return successSubject;
  }

  private Relay<Throwable> errorSubject = PublishRelay.create();

  public Relay<Throwable> getErrorSubject() {
    return errorSubject;
  }

  static SnsAuthFragment newInstance() {

    return new SnsAuthFragment();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps this instance and its subscriptions across configuration changes, so a result that
    // arrives afterwards still reaches the relays.
    setRetainInstance(true);
  }

  private LoginType snsType = LoginType.LOGOUT;

  private void restoreSnsType(Bundle savedInstanceState) {
    // State is restored only when it exists; a fresh fragment keeps LOGOUT.
    if (savedInstanceState != null) {
      this.snsType = LoginType.fromValue(savedInstanceState.getString(SAVED_STATE_SNS_TYPE, ""));
    }
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    restoreSnsType(savedInstanceState);

    if (snsType != null) {
      startProvider(snsType);
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putString(SAVED_STATE_SNS_TYPE, snsType.getValue());
  }

  private void startProvider(LoginType loginType) {
    this.snsType = loginType;

    // Drops the forwarding from the previous provider before subscribing to the new one, so two
    // providers never feed the relays at once. A disposed CompositeDisposable rejects new items,
    // which is why a fresh one is made.
    if (!disposables.isDisposed()) {
      disposables.dispose();
    }
    disposables = new CompositeDisposable();

    this.currentProvider = provider.switchProvider(loginType);
    disposables.add(currentProvider.getResults().subscribe(successSubject));
    disposables.add(currentProvider.getErrors().subscribe(errorSubject));
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (currentProvider != null) {
      currentProvider.handleActivityResult(requestCode, resultCode, data);
    }
  }

  public void login(LoginType snsType) {
    startProvider(snsType);
    Objects.requireNonNull(currentProvider);
    currentProvider.login(this);
  }

  private static final String SAVED_STATE_SNS_TYPE = "snsType";

  @Override public void onDestroy() {
    super.onDestroy();

    // With a retained instance this runs only on final destruction, not on rotation, and it ends
    // all forwarding.
    disposables.dispose();
  }
}
