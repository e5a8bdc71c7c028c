/*
 * Robolectric tests of RecoveryActivity's dialog: clicking its backup view must start
 * CouponLoginActivity, and recreating the activity must leave exactly one RecoveryDialogFragment.
 */
package com.cyvotor.pablo.recovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.presentation.login.CouponLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J36 device move: the recovery screen leads a signed-out user to sign in before the backup. */
@RunWith(RobolectricTestRunner.class)
public class RecoveryActivityTest {

  @Test
  public void toBackupAsksASignedOutUserToSignIn() {
    RecoveryActivity activity = Robolectric.buildActivity(RecoveryActivity.class).setup().get();
    // Runs posted work, such as a committed fragment transaction, so the dialog is already in the
    // fragment list when it is read.
    shadowOf(Looper.getMainLooper()).idle();
    RecoveryDialogFragment dialog = (RecoveryDialogFragment) activity.getSupportFragmentManager().getFragments().get(0);

    dialog.toBackupLayout.performClick();

    // The shadow records started intents instead of launching them; with none recorded this
    // returns null and the next line fails.
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(CouponLoginActivity.class.getName(), next.getComponent().getClassName());
  }

  @Test
  public void aRecreatedScreenShowsOneDialog() {
    ActivityController<RecoveryActivity> controller = Robolectric.buildActivity(RecoveryActivity.class).setup();
    shadowOf(Looper.getMainLooper()).idle();

    controller.recreate();
    shadowOf(Looper.getMainLooper()).idle();

    int dialogs = 0;
    // Counted by type, so other fragments don't matter; 2 would mean a restored dialog plus a
    // newly added one.
    for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
      if (fragment instanceof RecoveryDialogFragment) {
        dialogs++;
      }
    }
    assertEquals(1, dialogs);
  }
}
