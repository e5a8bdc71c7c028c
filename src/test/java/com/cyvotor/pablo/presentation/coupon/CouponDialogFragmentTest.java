/*
 * Shows the free-coupon popup over a freshly set up main screen and checks both ways out of it.
 * Claiming by tapping the image leads to a sign-in prompt, whose confirm button starts
 * LoginActivity. Closing leads to a confirm prompt, after which the popup is removed and the
 * coupon repository reports coupon 1 as seen. show commits the popup and idles the looper, and
 * waitForDialog finds a dialog by its message text. NATIVE graphics mode gives real bitmap pixels,
 * so the coupon art can be inspected.
 */
package com.cyvotor.pablo.presentation.coupon;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.presentation.login.LoginActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** J34: the free-coupon popup. Here no one can be signed in (see LoginType), so a claim asks to sign in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponDialogFragmentTest {

  @Test
  public void claimAsksToSignInAndOpensCouponLogin() throws Exception {
    PixelMainActivity activity = Robolectric.buildActivity(PixelMainActivity.class).setup().get();
    CouponDialogFragment popup = show(activity);
    Bitmap art = ((BitmapDrawable) popup.mIvImage.getDrawable()).getBitmap();
    int[] px = new int[art.getWidth() * art.getHeight()];
    art.getPixels(px, 0, art.getWidth(), 0, 0, art.getWidth(), art.getHeight());
    // More than 1 in 50 pixels must be exactly white; for a 100 by 100 image that means more than
    // 200 of its 10000 pixels. Integer division rounds the threshold down.
    assertTrue("a white word on the coupon", Arrays.stream(px).filter(p -> p == Color.WHITE).count() > px.length / 50);

    popup.mIvImage.performClick();
    Dialog dialog = waitForDialog(activity.getString(R.string.login_needed_for_coupon_description));
    dialog.findViewById(R.id.btn_confirm_bg).performClick();

    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    // The default of -1 makes a missing type extra fail instead of passing as 0.
    assertEquals(2, next.getIntExtra("type", -1));
  }

  @Test
  public void closeMarksTheCouponSeen() throws Exception {
    PixelMainActivity activity = Robolectric.buildActivity(PixelMainActivity.class).setup().get();
    CouponDialogFragment popup = show(activity);

    popup.mIvClose.performClick();
    waitForDialog(activity.getString(R.string.coupon_close_description)).findViewById(R.id.btn_confirm_bg).performClick();
    // Idling runs the dismissal, so isAdded reflects the closed state.
    shadowOf(Looper.getMainLooper()).idle();

    assertFalse(popup.isAdded());
    // isSeen is polled, so a write that lands after the click still passes.
    assertNotNull(waitFor(() -> PicassoApplication.getInstance().getMainViewModel().getCouponRepository().isSeen(1)));
  }

  private static CouponDialogFragment show(PixelMainActivity activity) {
    CouponDialogFragment popup = CouponDialogFragment.newInstance(null, null);
    popup.show(activity.getSupportFragmentManager(), null);
    // Idling the main looper commits the show transaction, so the popup's views exist when it is
    // returned.
    shadowOf(Looper.getMainLooper()).idle();
    return popup;
  }

  /** Waits for the latest dialog to show this message. */
  public static Dialog waitForDialog(String message) throws InterruptedException {
    Dialog dialog = waitFor(() -> {
      Dialog d = ShadowDialog.getLatestDialog();
      TextView text = d == null ? null : d.findViewById(android.R.id.message);
      // Only the most recent dialog is looked at, so an older dialog with the same message does
      // not count.
      return text != null && message.equals(text.getText().toString()) ? d : null;
    });
    // The message is also the failure text, naming the prompt that never appeared.
    assertNotNull(message, dialog);
    return dialog;
  }
}
