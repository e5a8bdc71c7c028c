/*
 * Checks what the main screen shows over itself, each case fed by the local test server through
 * TestRMApplication.server(). start() builds the activity into a shared controller field and idles
 * the looper. @After closes the controller, clears the server's update notice and resets the
 * tutorial preference that @Before sets to 1, so no state carries into the next test. The lookup
 * helpers return only a dialog that is currently showing, or null. Tests poll them through waitFor
 * because the pop-ups can appear after start() returns.
 */
package com.cyvotor.pablo;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.cyvotor.pablo.bus.BusHolder;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.model2.Separator;
import com.cyvotor.pablo.presentation.banner.BannerDialogFragment;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import rm.aa.adremover.TestRMApplication;

/** J06: what the main screen pops up over itself: the server's update notice, the popup banner, the review prompt and the save toast. */
@RunWith(RobolectricTestRunner.class)
public class PixelMainActivityTest {
  /**
   * Stays null until start() runs. The null check in close() covers a test that fails before
   * starting.
   */
  private ActivityController<PixelMainActivity> main;

  @Before
  public void tutorialDone() {
    // A value of 1, unlike the 0 a first run has, starts the main screen as for a user who has
    // seen the tutorial.
    CommonPrefs.getPrefs().setShowTutorial(1);
  }

  @After
  public void close() {
    // Setting null removes the update notice. The shared server would otherwise keep serving it to
    // later tests.
    TestRMApplication.server().state().setUpdate(null);
    CommonPrefs.getPrefs().setShowTutorial(0);
    if (main != null) main.close();
  }

  private PixelMainActivity start() {
    main = Robolectric.buildActivity(PixelMainActivity.class).setup();
    shadowOf(Looper.getMainLooper()).idle();
    return main.get();
  }

  /**
   * Robolectric keeps every dialog ever shown, including dismissed ones, so only an AlertDialog
   * still showing counts. null lets waitFor keep polling.
   */
  private static AlertDialog updateDialog() {
    for (Dialog shown : ShadowDialog.getShownDialogs()) {
      if (shown instanceof AlertDialog && shown.isShowing()) return (AlertDialog) shown;
    }
    return null;
  }

  /**
   * Only fragments matching type are cast, so type must be a DialogFragment subclass. A fragment
   * whose dialog is not created yet has getDialog() null and is skipped.
   */
  private Fragment shownFragment(Class<?> type) {
    for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) return f;
    }
    return null;
  }

  /**
   * Builds the update notice the server returns, with an empty url and categoryName. With enforce
   * false the dialog keeps its cancel button and the app stays open. With true, the cancel button
   * is GONE and confirming finishes the activity, as the two update tests check.
   */
  private static JsonObject update(boolean enforce) {
    JsonObject update = new JsonObject();
    update.addProperty("minimumVersion", "3.7.0");
    update.addProperty("enforce", enforce);
    update.addProperty("categoryName", "");
    update.addProperty("message", "A new version is out");
    update.addProperty("url", "");
    return update;
  }

  @Test
  public void serverUpdateNoticeShowsDialogLeadingToTheStore() throws Exception {
    TestRMApplication.server().state().setUpdate(update(false));
    PixelMainActivity activity = start();
    AlertDialog dialog = waitFor(PixelMainActivityTest::updateDialog);
    assertEquals("Update", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
    assertEquals("A new version is out", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent store;
    // Skips recorded starts that carry no data, such as screens the main screen opened by itself.
    // If none has data, store ends null and the next line throws.
    while ((store = shadowOf(activity).getNextStartedActivity()) != null && store.getData() == null) { }
    // The store link names the app's own package id.
    assertEquals("market://details?id=com.cyvotor.pablo", store.getDataString());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void enforcedUpdateHasNoCancelAndClosesTheApp() throws Exception {
    TestRMApplication.server().state().setUpdate(update(true));
    PixelMainActivity activity = start();
    AlertDialog dialog = waitFor(PixelMainActivityTest::updateDialog);
    // The negative button is GONE rather than disabled, so an enforced update cannot be dismissed.
    assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void popupBannerShowsAndItsTapOpensTheBannersLink() throws Exception {
    start();
    BannerDialogFragment banner = (BannerDialogFragment) waitFor(() -> shownFragment(BannerDialogFragment.class));
    // The banner id comes from the fragment's arguments: "popup_subscribe" is the banner the
    // server offers.
    assertEquals("popup_subscribe", banner.getArguments().getString("banner_id"));
    banner.getView().findViewById(R.id.iv_image).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // Tapping the image removes the banner, and the subscription dialog it links to appears under
    // the tag "subscriptionDialogFreeTrial".
    assertFalse(banner.isAdded());
    assertNotNull(waitFor(() -> main.get().getSupportFragmentManager().findFragmentByTag("subscriptionDialogFreeTrial")));
  }

  @Test
  public void firstCompletedPictureBringsUpTheReviewPrompt() throws Exception {
    PixelMainActivity activity = start();
    // The completion is reported only after the coupon repository says its restore has finished.
    assertNotNull(waitFor(() -> activity.mainViewModel.getCouponRepository().isCouponRestored()));
    // Reports pablo_heart as completed directly to the achievement collector, without the editor.
    // The review prompt must follow.
    activity.achievementCollector.onItemCompleted(0, 10, 60000, false, "pablo_heart", -1);
    assertNotNull(waitFor(() -> shownFragment(com.cyvotor.pablo.presentation.review.ReviewDialogFragment.class)));
  }

  @Test
  public void saveToastFadesInAndOut() {
    PixelMainActivity activity = start();
    View toast = activity.findViewById(R.id.toast_area);
    assertEquals(View.INVISIBLE, toast.getVisibility());
    // Posting a Separator on the bus is what shows the save toast.
    BusHolder.getInstance().post(new Separator());
    // idleFor advances the looper clock by 100 ms, enough for the toast to be VISIBLE. Another
    // 3000 ms takes it through display and fade-out, back to INVISIBLE rather than GONE.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals(View.VISIBLE, toast.getVisibility());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
    assertEquals(View.INVISIBLE, toast.getVisibility());
  }
}
