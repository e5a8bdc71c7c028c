/*
 * Robolectric test that opens the 3D colouring screen and checks that turning off background-music
 * auto play in its music dialog reaches the bridge service. bindService for Pixel3dBridgeReceiver
 * is answered with the binder of a locally created service, media sources get a fixed duration,
 * and prefs get the test server's image domain and the 3D tooltip flag. The item is launched from
 * a bare activity, and that launch intent drives Dispatch3dActivity. The test polls for the intent
 * the router starts for Pixel3dProcessActivity. On that screen the music dialog is found by tag
 * and its auto play button is toggled.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cyvotor.pablo.Dispatch3dActivity;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.pixel3d.Pixel3dProcessActivity;
import com.cyvotor.pablo.pixel3d.receiver.Pixel3dBridgeReceiver;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import rm.aa.adremover.TestRMApplication;

/** J14 (3D): the music dialog of the 3D screen switches background-music auto play through the bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AutoPlayDialogFragmentTest {

  /**
   * Advances the main looper clock in 100 ms steps and sleeps 30 ms of real time per step, so work
   * on other threads can post back. ms is floor-divided: settle(250) runs two steps and anything
   * under 100 runs none.
   */
  private static void settle(int ms) throws InterruptedException {
    for (int i = 0; i < ms / 100; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(30);
    }
  }

  @Test
  public void autoPlaySwitchesThroughTheBridge() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Host set-up: on a device the bridge service answers from its own process; media files play.
    Intent bind = new Intent(app, Pixel3dBridgeReceiver.class);
    // The binder returned by onBind of a service built in the test becomes the answer to
    // bindService for this intent, so the activity's bind connects within the test process.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
        Robolectric.buildService(Pixel3dBridgeReceiver.class, bind).create().get().onBind(bind));
    // Each media source reports a 60000 ms duration and no preparation delay.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    CommonPrefs.getPrefs().setImageDomain(TestRMApplication.server().imageDomain());
    CommonPrefs.getPrefs().setShowTooltip3d(1);

    PixelItem cube = new PixelItem();   // pablo_cube as the local server's catalog lists it
    cube.setItemId("pablo_cube");
    cube.setContentsType(2);
    cube.setDisplayScale(1.0f);
    cube.setCoverPath("/img/items/cube.png");
    cube.setFilePath("/img/zips/cube.zip");
    Activity home = Robolectric.buildActivity(Activity.class).setup().get();
    // launchItem starts its next activity from the bare home activity; that recorded intent is
    // then used to build the router.
    PixelMainActivity.launchItem(home, PixelActivity.class, cube, false);
    Intent process = null;
    try (ActivityController<Dispatch3dActivity> router = Robolectric.buildActivity(Dispatch3dActivity.class, shadowOf(home).getNextStartedActivity()).setup()) {
      // Up to 50 polls of 200 ms each, at most 10 s of looper time, until the router has started
      // the next activity; process stays null if it never does.
      for (int i = 0; i < 50 && process == null; i++) {
        settle(200);
        process = shadowOf(router.get()).getNextStartedActivity();
      }
    }
    try (ActivityController<Pixel3dProcessActivity> controller = Robolectric.buildActivity(Pixel3dProcessActivity.class, process).setup()) {
      // Two seconds of looper time let the 3D screen load before its music button is clicked.
      settle(2000);
      controller.get().findViewById(R.id.musicBtn).performClick();
      settle(500);
      AutoPlayDialogFragment dialog = (AutoPlayDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("3dmusicplay");
      assertNotNull(dialog);
      // The dialog lists 7 tracks and starts with auto play ON. After one click and a settle, the
      // text reads OFF and both the player's auto-play value and the view model's sound flag are
      // false.
      assertEquals(7, dialog.musicRecyclerView.getAdapter().getItemCount());
      assertEquals("ON", dialog.autoPlayOnOff.getText().toString());
      dialog.autoPlayOnOff.performClick();
      settle(1000);
      assertEquals("OFF", dialog.autoPlayOnOff.getText().toString());
      assertFalse("the bridge reports the stored setting back", dialog.player.getBgmAutoPlay().getValue());
      assertFalse(dialog.viewModel.isSoundEnabled());
    }
  }
}
