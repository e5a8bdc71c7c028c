package rm.aa.adremover;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;
import com.cyvotor.pablo.PixelImageLoader;
import com.cyvotor.pablo.bus.BusHolder;
import com.cyvotor.pablo.bus.MainThreadBusTest;
import com.cyvotor.pablo.pixel3d.Pixel3dEventHub;
import server.LocalServer;

/**
 * Robolectric boots this in place of the manifest's RMApplication ("Test" + its name): the same
 * application, with the local server started and the app pointed at it before anything runs.
 */
public class TestRMApplication extends RMApplication {
  private static LocalServer server;

  public static synchronized LocalServer server() {
    if (server == null) {
      try {
        server = LocalServer.startAndPointApp();
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
    }
    return server;
  }

  @Override
  protected void attachBaseContext(Context base) {
    // Each Robolectric sandbox has its own server; the property is the JVM's, so it is set anew.
    System.setProperty(LocalServer.PROPERTY, server().baseUrl());
    // ButterKnife ignores clicks until a re-enable it posted has run; a test that ended before
    // that must not leave the next test's clicks ignored.
    ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    // As on a device, where each process start loads anew: the loader keeps the downloader of the
    // first application it was given, whose folders Robolectric has since removed.
    ReflectionHelpers.setStaticField(PixelImageLoader.class, "instance", null);
    // Likewise the 3D event hub that the last test's main screen released on its destroy.
    ReflectionHelpers.setStaticField(Pixel3dEventHub.class, "instance", null);
    // The bus is the process's, and on a device a new application comes with a new process: let
    // the worker finish what the last test enqueued, then drop the screens it left registered
    // (most tests never destroy theirs), so none of them gets this test's events.
    try {
      MainThreadBusTest.awaitWorker(BusHolder.getInstance());
    } catch (InterruptedException e) {
      throw new IllegalStateException(e);
    }
    ReflectionHelpers.<Map<?, ?>>getField(BusHolder.getInstance(), "handlersByType").clear();
    ReflectionHelpers.<Map<?, ?>>getField(BusHolder.getInstance(), "producersByType").clear();
    super.attachBaseContext(base);
  }
}
