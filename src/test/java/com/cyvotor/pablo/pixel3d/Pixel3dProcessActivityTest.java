package com.cyvotor.pablo.pixel3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.cyvotor.pablo.Dispatch3dActivity;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.pixel3d.animator.TooltipDialog;
import com.cyvotor.pablo.pixel3d.receiver.Pixel3dBridgeReceiver;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import rm.aa.adremover.TestRMApplication;

/**
 * J16: a 3D picture opened from the app goes through Dispatch3dActivity to the 3D screen, which
 * starts on the engine stand-in (it loads no voxel model, so the palette stays empty and nothing
 * can be coloured).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Pixel3dProcessActivityTest {

  @Test
  public void voxelPictureOpensOnTheEngineStandIn() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Host set-up: on a device the bridge service answers from its own process; media files play.
    Intent bind = new Intent(app, Pixel3dBridgeReceiver.class);
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
        Robolectric.buildService(Pixel3dBridgeReceiver.class, bind).create().get().onBind(bind));
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    // The image domain the app receives from the server's "ready" answer at start.
    CommonPrefs.getPrefs().setImageDomain(TestRMApplication.server().imageDomain());
    CommonPrefs.getPrefs().setShowTooltip3d(0);

    PixelItem cube = new PixelItem();   // pablo_cube as the local server's catalog lists it
    cube.setItemId("pablo_cube");
    cube.setContentsType(2);
    cube.setDisplayScale(1.0f);
    cube.setCoverPath("/img/items/cube.png");
    cube.setFilePath("/img/zips/cube.zip");
    Activity home = Robolectric.buildActivity(Activity.class).setup().get();
    PixelMainActivity.launchItem(home, PixelActivity.class, cube, false);
    Intent dispatch = shadowOf(home).getNextStartedActivity();
    assertEquals(Dispatch3dActivity.class.getName(), dispatch.getComponent().getClassName());

    Intent process = null;
    try (ActivityController<Dispatch3dActivity> router = Robolectric.buildActivity(Dispatch3dActivity.class, dispatch).setup()) {
      for (int i = 0; i < 50 && process == null; i++) {   // routes after the cover is downloaded
        settle(200);
        process = shadowOf(router.get()).getNextStartedActivity();
      }
    }
    assertNotNull("the 3D screen is started", process);
    assertEquals(Pixel3dProcessActivity.class.getName(), process.getComponent().getClassName());

    try (ActivityController<Pixel3dProcessActivity> controller = Robolectric.buildActivity(Pixel3dProcessActivity.class, process).setup()) {
      Pixel3dProcessActivity screen = controller.get();
      Dialog tooltip = null;
      for (int i = 0; i < 30 && !(tooltip instanceof TooltipDialog); i++) {   // engine thread reports the scene
        settle(200);
        tooltip = ShadowDialog.getLatestDialog();
      }
      assertTrue(screen.getSupportFragmentManager().getFragments().get(0) instanceof Pixel3dRenderFragment);
      assertTrue("first visit shows the 3D tooltip", tooltip instanceof TooltipDialog && tooltip.isShowing());
      settle(1000);
      assertEquals("the bridge remembers the tooltip was shown", 1, CommonPrefs.getPrefs().getShowTooltip3d());

      long t = android.os.SystemClock.uptimeMillis();
      tooltip.findViewById(R.id.btnExit).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
      tooltip.findViewById(R.id.btnExit).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
      settle(500);
      assertTrue(!tooltip.isShowing());

      screen.onBackPressed();
      settle(500);
      assertTrue(screen.isFinishing());
    }
  }

  private static void settle(int ms) throws InterruptedException {
    for (int i = 0; i < ms / 100; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(30);
    }
  }
}
