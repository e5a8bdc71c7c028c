/*
 * Static helpers shared by the gallery tests. server and userSeq read the test server's state and
 * map the app's stored login token to a server user. startMain launches the main activity and
 * waits for that token. idle advances the main looper while real time passes, so background
 * threads can finish. find, texts, fragment and childFragment search the view tree and the
 * fragment tree, and the view searches skip anything not VISIBLE. importedPicture and publish
 * build test data: the first writes the origin and grayscale files and stores a PixelItem, and the
 * second runs PublishProcessActivity for that local item and returns the new server id.
 */
package com.cyvotor.pablo.presentation.gallery;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.started;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static com.cyvotor.pablo.presentation.setting.PromotionInputActivityTest.waitForToken;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.db.PixelItemStore;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.presentation.publishprocess.PublishProcessActivity;
import com.cyvotor.pablo.util.FileUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rm.aa.adremover.TestRMApplication;
import server.ServerState;

/** What the gallery, my-art and publish tests share: driving the main screen and waiting on it. */
public final class GalleryTestSupport {
  private GalleryTestSupport() {
  }

  public static ServerState server() {
    return TestRMApplication.server().state();
  }

  /** The server's user for this app install (the token api/ready handed out). */
  public static int userSeq() {
    // The token comes from the "login" preferences under "authToken"; when none is stored, the
    // default is passed on and the assertion below fails unless the server maps it to a user.
    String token = RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).getString("authToken", "");
    Integer seq = server().userSeqOf(token);
    assertNotNull("the app has no server user yet", seq);
    // The value is unboxed only after the non-null assertion, so a missing user fails with a
    // message rather than a NullPointerException.
    return seq;
  }

  public static ActivityController<PixelMainActivity> startMain() throws InterruptedException {
    // setup() takes the activity through create, start and resume and makes it visible.
    ActivityController<PixelMainActivity> controller = Robolectric.buildActivity(PixelMainActivity.class).setup();
    waitForToken();
    return controller;
  }

  /** Bottom tab: 0 home, 1 gallery, 2 my artwork, 3 create (my pixel pictures and shared art), 4 more. */
  public static void showTab(Activity main, int tab) {
    ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(tab);
    // Lets the pager's page and its fragments settle before the caller looks up views.
    idle(300);
  }

  /** Runs the main looper (clock moving) for about this long, letting io threads work meanwhile. */
  public static void idle(long millis) {
    // Each pass advances the looper clock by 50 ms and sleeps 10 ms of real time, and the loop
    // always runs at least once. idle(100) therefore makes roughly ten passes, moving the looper
    // clock about 500 ms while about 100 ms pass for the io threads.
    long end = System.currentTimeMillis() + millis;
    do {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      sleep(10);
    } while (System.currentTimeMillis() < end);
  }

  private static void sleep(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      // Turns an interruption into an unchecked failure, so idle needs no throws clause.
      throw new IllegalStateException(e);
    }
  }

  /** First shown view under root with this id (0: any) and, if given, this text. */
  public static View find(View root, int id, String text) {
    // An INVISIBLE or GONE view cuts off its whole subtree, and a null root yields null.
    if (root == null || root.getVisibility() != View.VISIBLE) {
      return null;
    }
    // Both filters must pass; with id 0 and a null text, the root itself is returned.
    // contentEquals compares styled CharSequences by their characters.
    if ((id == 0 || root.getId() == id)
        && (text == null || root instanceof TextView && text.contentEquals(((TextView) root).getText()))) {
      return root;
    }
    if (root instanceof ViewGroup) {
      // The search is depth-first in child order, and the first match wins.
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        View found = find(((ViewGroup) root).getChildAt(i), id, text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Texts of the shown TextViews with this id, in layout order. */
  public static List<String> texts(View root, int id) {
    List<String> texts = new ArrayList<>();
    collect(root, id, texts);
    return texts;
  }

  private static void collect(View view, int id, List<String> texts) {
    // Uses the same visibility pruning as find, so a null or hidden root leaves the list empty.
    if (view == null || view.getVisibility() != View.VISIBLE) {
      return;
    }
    // Only TextViews with the id are collected; other views with that id are still walked through.
    if (view.getId() == id && view instanceof TextView) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), id, texts);
      }
    }
  }

  public static <T> T fragment(FragmentActivity activity, Class<T> type) {
    // Only the activity's top-level fragments are searched, and child fragments need
    // childFragment. The first instance of the type is returned, or null if there is none.
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(fragment)) {
        return type.cast(fragment);
      }
    }
    return null;
  }

  public static <T> T childFragment(Fragment parent, Class<T> type) {
    for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
      if (type.isInstance(fragment)) {
        return type.cast(fragment);
      }
    }
    return null;
  }

  /**
   * A picture the user turned into pixel art (the import's result): its origin and grayscale files
   * and the stored imported item, as PixelationFragment leaves them.
   */
  public static String importedPicture(String itemId) throws Exception {
    // Both picture files are copies of the server's fish.png sample.
    File source = new File(TestRMApplication.server().dataDir(), "img/items/fish.png");
    String origin = FileUtil.getItemFilePath(itemId, "origin", ".png");
    String grayscale = FileUtil.getItemFilePath(itemId, "grayscale", ".png");
    // Only origin's parent directory is created before the two copies.
    new File(origin).getParentFile().mkdirs();
    Files.copy(source.toPath(), new File(origin).toPath(), StandardCopyOption.REPLACE_EXISTING);
    Files.copy(source.toPath(), new File(grayscale).toPath(), StandardCopyOption.REPLACE_EXISTING);
    // A one-element array lets the save callback set a flag that waitFor polls.
    boolean[] saved = new boolean[1];
    // The stored item points at the grayscale file.
    PixelItemStore.saveItem(new PixelItem(itemId, 1f, true, grayscale), item -> saved[0] = true);
    assertNotNull("the imported picture to be stored", waitFor(() -> saved[0]));
    return itemId;
  }

  /** Runs the publish screen the app opens for a local picture: types the tags, presses OK. */
  public static String publish(Activity from, String localItemId, String... tags) throws InterruptedException {
    // A snapshot of the published ids, so the upload can be detected by a growing count.
    List<String> before = server().publishedItemIds(userSeq());
    // Asks the app to start the publish screen; the resulting intent is then read back with
    // started.
    PublishProcessActivity.startWithLocalId(from, localItemId, true);
    Intent intent = started(from, PublishProcessActivity.class);
    try (ActivityController<PublishProcessActivity> controller = Robolectric.buildActivity(PublishProcessActivity.class, intent).setup()) {
      PublishProcessActivity activity = controller.get();
      idle(300);
      // Each tag is typed and sent on its own with a 100 ms idle, so three tags take three passes.
      for (String tag : tags) {
        ((EditText) activity.findViewById(R.id.et_tag)).setText(tag);
        activity.findViewById(R.id.iv_send).performClick();
        idle(100);
      }
      activity.findViewById(R.id.bt_ok).performClick();
      // Waits until the server lists more items for the user than before.
      assertNotNull("the upload", waitFor(() -> server().publishedItemIds(userSeq()).size() > before.size()));
      idle(300);
    }
    List<String> after = server().publishedItemIds(userSeq());
    // The last id in the list is taken as the new one; with [a] before and [a, b] after, this
    // returns b.
    return after.get(after.size() - 1);
  }
}
