package com.cyvotor.pablo.pixel3d;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.homeList;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.started;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static com.cyvotor.pablo.pixel2d.PixelActivityTest.tapOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.cyvotor.pablo.Dispatch3dActivity;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel3d.animator.TooltipDialog;
import com.cyvotor.pablo.pixel3d.receiver.Pixel3dBridgeReceiver;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import me.playlist.pablo3d.AppActivity;
import me.playlist.pablo3d.callback.CocosCallbackForwarder;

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

/**
 * J16: a 3D picture tapped on the home feed goes through Dispatch3dActivity to the 3D screen, which
 * starts on the engine stand-in (it loads no voxel model, so the palette stays empty and nothing
 * can be coloured). When the engine reports the picture finished and its captured scene, the replay
 * screen opens over it: Play replays, Back leaves.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h3000dp-mdpi")
public class Pixel3dProcessActivityTest {

  @Test
  public void voxelPictureOpensOnTheEngineStandIn() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Host set-up: on a device the bridge service answers from its own process; media files play.
    Intent bind = new Intent(app, Pixel3dBridgeReceiver.class);
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
        Robolectric.buildService(Pixel3dBridgeReceiver.class, bind).create().get().onBind(bind));
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    CommonPrefs.getPrefs().setShowTooltip3d(0);   // a first visit to the 3D screen

    Intent dispatch;
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      RecyclerView places = homeList(main.get(), "free_places").findViewHolderForAdapterPosition(12).itemView
          .findViewById(R.id.itemsInCategoryOrCollectionRecyclerView);
      places.getChildAt(0).performClick();
      dispatch = started(main.get(), Dispatch3dActivity.class);
    }
    Intent process;
    try (ActivityController<Dispatch3dActivity> router = Robolectric.buildActivity(Dispatch3dActivity.class, dispatch).setup()) {
      process = started(router.get(), Pixel3dProcessActivity.class);   // routes after the cover is downloaded
    }
    PixelItem cube = process.getBundleExtra("pixel_item_bundle").getParcelable("pixeling-bundle");
    assertEquals("pablo_cube", cube.getItemId());

    try (ActivityController<Pixel3dProcessActivity> controller = Robolectric.buildActivity(Pixel3dProcessActivity.class, process).setup()) {
      Pixel3dProcessActivity screen = controller.get();
      // The engine thread reports the scene; a first visit shows the 3D tooltip.
      Dialog tooltip = waitFor(() -> ShadowDialog.getLatestDialog() instanceof TooltipDialog ? ShadowDialog.getLatestDialog() : null);
      assertNotNull("first visit shows the 3D tooltip", tooltip);
      assertTrue(tooltip.isShowing());
      assertTrue(screen.getSupportFragmentManager().getFragments().get(0) instanceof Pixel3dRenderFragment);
      assertNotNull("the bridge remembers the tooltip was shown", waitFor(() -> CommonPrefs.getPrefs().getShowTooltip3d() == 1));

      long t = android.os.SystemClock.uptimeMillis();
      tooltip.findViewById(R.id.btnExit).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
      tooltip.findViewById(R.id.btnExit).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
      assertNotNull("the tooltip closes", waitFor(() -> !tooltip.isShowing()));

      // The engine reports on its own thread, through the app's forwarder: the last colour is
      // rendered, then, once the app asks for it, the scene is captured.
      Method forwarder = AppActivity.class.getDeclaredMethod("forwarder");
      forwarder.setAccessible(true);
      CocosCallbackForwarder engine = (CocosCallbackForwarder) forwarder.invoke(null);
      screen.runOnGLThread(engine::onColorRenderingFinishedInternal);
      assertNotNull(waitFor(() -> screen.viewModel.getCaptureRequestLive().getValue()));
      screen.runOnGLThread(() -> engine.onCaptureSceneTextureInternal(1, 360, 360, 1f));
      Fragment replay = waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("pixel3dReplayFragment"));
      assertNotNull("the finished picture opens its replay", replay);
      assertTrue(replay.isVisible());
      ImageView picture = replay.getView().findViewById(R.id.transit_image_view);
      assertNotNull("the replay holds the picture's image for the scene", picture.getDrawable());
      int[] scene = new int[2], save = new int[2];
      picture.getLocationInWindow(scene);
      replay.getView().findViewById(R.id.btn_save).getLocationInWindow(save);
      assertEquals("the share row sits right below the scene", scene[1] + picture.getHeight(), save[1]);
      View play = replay.getView().findViewById(R.id.playBtn);
      assertEquals(View.VISIBLE, play.getVisibility());

      CountDownLatch replaying = new CountDownLatch(1);   // the engine takes its time to replay
      screen.runOnGLThread(() -> { try { replaying.await(10, TimeUnit.SECONDS); } catch (InterruptedException e) { } });
      tapOnScreen(screen, play);
      assertNotNull("Play replays: the button hides while the replay runs", waitFor(() -> play.getVisibility() == View.INVISIBLE));
      replaying.countDown();
      assertNotNull("the replay ends and Play comes back", waitFor(() -> play.getVisibility() == View.VISIBLE));

      tapOnScreen(screen, replay.getView().findViewById(R.id.backBtn));
      assertNotNull("back leaves the 3D screen", waitFor(screen::isFinishing));
    }
  }
}
