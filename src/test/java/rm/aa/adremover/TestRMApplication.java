package rm.aa.adremover;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;
import com.cyvotor.pablo.PixelImageLoader;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.bus.BusHolder;
import com.cyvotor.pablo.bus.MainThreadBusTest;
import com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragment;
import com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest;
import com.cyvotor.pablo.pixel3d.Pixel3dEventHub;
import com.cyvotor.pablo.presentation.gallery.GalleryTestSupport;
import server.LocalServer;

/**
 * Robolectric boots this in place of the manifest's RMApplication ("Test" + its name): the same
 * application, with the local server started and the app pointed at it before anything runs.
 */
public class TestRMApplication extends RMApplication implements TestLifecycleApplication {
  private static LocalServer server;
  /** The main screens (the home feed) this test opened, for afterTest. */
  private final List<PixelMainActivity> mainScreens = new ArrayList<>();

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
    // Likewise the 3D event hub (and its release flag) that the last test's main screen released
    // on its destroy.
    ReflectionHelpers.setStaticField(Pixel3dEventHub.class, "instance", null);
    ReflectionHelpers.<AtomicBoolean>getStaticField(Pixel3dEventHub.class, "resetRequested").set(false);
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
    registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
      @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof PixelMainActivity) {
          mainScreens.add((PixelMainActivity) activity);
        }
      }
      @Override public void onActivityStarted(Activity activity) { }
      @Override public void onActivityResumed(Activity activity) { }
      @Override public void onActivityPaused(Activity activity) { }
      @Override public void onActivityStopped(Activity activity) { }
      @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
      @Override public void onActivityDestroyed(Activity activity) { }
      // A device draws frames between a screen's pause and its destroy; Robolectric's close runs
      // them back to back. So the save the pause handed to the app's save thread ends first, as it
      // would there, before the destroy releases the pictures that save reads.
      @Override public void onActivityPreDestroyed(Activity activity) {
        HandlerThread saveThread = ReflectionHelpers.getField(ReflectionHelpers.getField(TestRMApplication.this, "mainThreadRunner"), "thread");
        CountDownLatch saved = new CountDownLatch(1);
        if (new Handler(saveThread.getLooper()).post(saved::countDown)) {
          try {
            saved.await(10, TimeUnit.SECONDS);
          } catch (InterruptedException e) {
            throw new IllegalStateException(e);
          }
        }
      }
    });
  }

  @Override
  public void beforeTest(Method method) {
  }

  @Override
  public void prepareTest(Object test) {
  }

  /**
   * Robolectric empties the main looper after each test, but the app's other threads go on: what
   * a main screen's home feed still had on the way (its sections, the latest answer, picture
   * downloads) reached the main looper in the next test's setup and laid out this test's views
   * there. So each main screen this test opened is waited for until its feed has arrived, and is
   * then closed with the controller the test built it with, as when the user leaves: that disposes
   * its subscriptions and detaches its views, which stops the frame loops of its animated pictures
   * (they post to the main looper for as long as they are shown). A main screen the test closed
   * itself is only waited for until its downloads end, without running the main looper; what they
   * posted there is then dropped, as Robolectric's reset would drop it, since it would reach the
   * views of a destroyed screen.
   */
  @Override
  public void afterTest(Method method) {
    for (PixelMainActivity main : mainScreens) {
      if (main.isDestroyed()) {
        try {
          for (int i = 0; i < 200 && !downloadsDone(); i++) {
            Thread.sleep(50);
          }
        } catch (InterruptedException e) {
          throw new IllegalStateException(e);
        }
        ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
      }
    }
    for (PixelMainActivity main : mainScreens) {
      if (main.isDestroyed()) {
        continue;
      }
      try {
        FreeOrUnlimitedHomeFragmentTest.waitFor(() -> feedShown(main));
      } catch (InterruptedException e) {
        throw new IllegalStateException(e);
      }
      if (!main.isDestroyed()) {
        ReflectionHelpers.<ActivityController<?>>getField(shadowOf(main), "controller").close();
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * The loading dialog gone (the latest request answered, its delayed dismiss run: the dialog has
   * a window of its own, which the close would leave animating), no picture download left (each
   * posts its result to the main looper) and, while the screen is open, sections in its home list.
   */
  private static boolean feedShown(PixelMainActivity main) {
    Dialog loading = ReflectionHelpers.getField(main, "loadingDialog");
    FreeOrUnlimitedHomeFragment home = main.isDestroyed() ? null : GalleryTestSupport.fragment(main, FreeOrUnlimitedHomeFragment.class);
    return (loading == null || !loading.isShowing())
        && downloadsDone()
        && (home == null || home.getView() == null
            || !FreeOrUnlimitedHomeFragmentTest.sectionIds(home.getView().findViewById(R.id.recyclerView)).isEmpty());
  }

  /** No picture download left in the app's image loader. */
  private static boolean downloadsDone() {
    PixelImageLoader loader = ReflectionHelpers.getStaticField(PixelImageLoader.class, "instance");
    ThreadPoolExecutor downloads = loader == null ? null : ReflectionHelpers.getField(loader, "executor");
    return downloads == null || downloads.getActiveCount() == 0 && downloads.getQueue().isEmpty();
  }
}
