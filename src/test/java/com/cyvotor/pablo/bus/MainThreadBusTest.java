package com.cyvotor.pablo.bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainThreadBusTest {

  public static class Listener {
    final List<String> received = new ArrayList<>();

    @Subscribe
    public void onEvent(String event) {
      received.add(event);
    }
  }

  /** register runs on the bus's worker thread; events posted after it reach the subscriber until unregister. */
  @Test
  public void registeredListenerGetsPostsFromMainThreadUntilUnregistered() throws Exception {
    MainThreadBus bus = BusHolder.getInstance();
    Listener listener = new Listener();
    bus.register(listener);
    awaitWorker(bus);

    bus.postOnMainThread("home");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, listener.received.size());

    bus.unregister(listener);
    awaitWorker(bus);
    bus.postOnMainThread("gallery");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, listener.received.size());
  }

  /** register is done when it returns, so a post right after it on the main thread reaches the subscriber. */
  @Test
  public void postRightAfterRegisterReachesListener() throws Exception {
    MainThreadBus bus = BusHolder.getInstance();
    Listener listener = new Listener();
    bus.register(listener);
    bus.postOnMainThread("mission");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, listener.received.size());
    bus.unregister(listener);
    awaitWorker(bus);
  }

  /** Posting from another thread is handed to the main looper, not handled at once. */
  @Test
  public void postFromBackgroundThreadWaitsForMainLooper() throws Exception {
    MainThreadBus bus = BusHolder.getInstance();
    Listener listener = new Listener();
    bus.register(listener);
    awaitWorker(bus);

    Thread poster = new Thread(() -> bus.postOnMainThread("store"));
    poster.start();
    poster.join();
    assertEquals(0, listener.received.size());
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("store", listener.received.get(0));
    bus.unregister(listener);
    awaitWorker(bus);
  }

  /**
   * Waits until everything enqueued on the bus's worker before now has run (the worker runs in order).
   * Not the shared waitFor: this runs in the test application's attachBaseContext, where the main looper must not run.
   */
  public static void awaitWorker(MainThreadBus bus) throws InterruptedException {
    List<Long> probes = new ArrayList<>();
    Object probe = new Object() {
      @Subscribe
      public void onProbe(Long value) {
        probes.add(value);
      }
    };
    bus.register(probe);
    for (int i = 0; i < 200 && probes.isEmpty(); i++) {
      bus.post(0L);
      Thread.sleep(10);
    }
    assertEquals(false, probes.isEmpty());
    bus.unregister(probe);
  }
}
