/*
 * Tests the missions screen against the test server's two missions. The first test lays out the
 * list at 720×1280, finds the "Heart challenge" row and taps it with a synthetic down/up pair. It
 * then follows the dialog's button to PixelActivity and checks the challenge item it carries. The
 * other two tests send mission index 2, once at launch and once through newIntent, and count the
 * MissionDialogs shown to check that the dialog opens exactly once, even when the mission list
 * subject re-emits.
 */
package com.cyvotor.pablo.presentation.mission;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.mission.MissionProgress;
import com.cyvotor.pablo.pixel2d.PixelActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J29: the missions screen lists the server's missions; tapping one opens its challenge dialog, whose button starts the challenge picture. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AchievementFragmentTest {

  @Test
  public void missionListOpensChallengeDialog() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup();
         ActivityController<AchievementActivity> controller = Robolectric.buildActivity(AchievementActivity.class).setup()) {
      AchievementActivity activity = controller.get();
      RecyclerView missions = activity.findViewById(R.id.missionRecyclerView);
      // The list loads asynchronously, so the test waits until the adapter has rows.
      assertNotNull(waitFor(() -> missions.getAdapter() != null && missions.getAdapter().getItemCount() > 0));
      // Measured and laid out explicitly at 720×1280 px, which is 360×640 dp at xhdpi, so the rows
      // exist with real bounds for the touch.
      missions.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
      missions.layout(0, 0, 720, 1280);
      // Two missions; the title loop reads only the attached children, so both must fit on screen.
      assertEquals(2, missions.getAdapter().getItemCount());
      View tile = null;
      java.util.Set<String> titles = new java.util.HashSet<>();
      for (int i = 0; i < missions.getChildCount(); i++) {
        String title = ((TextView) missions.getChildAt(i).findViewById(R.id.missionTitleView)).getText().toString();
        titles.add(title);
        if (title.equals("Heart challenge")) tile = missions.getChildAt(i);
      }
      assertTrue(titles.contains("First steps") && tile != null);

      long now = SystemClock.uptimeMillis();
      // The touch point is the tile's centre in the list's coordinates.
      float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + tile.getHeight() / 2f;
      // A down and an up at one point, 50 ms apart, form the tap; they are dispatched to the
      // RecyclerView so its touch handling sees them.
      missions.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
      missions.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
      shadowOf(Looper.getMainLooper()).idle();
      Dialog dialog = ShadowDialog.getLatestDialog();
      assertTrue(dialog instanceof MissionDialog && dialog.isShowing());
      assertEquals("Heart challenge", ((TextView) dialog.findViewById(R.id.missionTitleView)).getText().toString());
      // The dialog's button label must be the challenge string.
      assertEquals(activity.getString(R.string.challenge), ((TextView) dialog.findViewById(R.id.textView)).getText().toString());

      shadowOf(activity).clearNextStartedActivities();
      // Clicking the button area should dismiss the dialog and start the picture.
      dialog.findViewById(R.id.textViewBG).performClick();
      // 200 ms of looper time covers a delayed dismiss or start.
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
      assertFalse(dialog.isShowing());
      // waitFor polls because the start can land after the idle.
      Intent next = waitFor(() -> shadowOf(activity).getNextStartedActivity());
      assertEquals(PixelActivity.class.getName(), next.getComponent().getClassName());
      // The item travels as a Parcelable inside a nested bundle.
      com.cyvotor.pablo.model.PixelItem item = next.getBundleExtra("pixel_item_bundle").getParcelable("pixeling-bundle");
      assertEquals("pablo_heart", item.getItemId());
      assertEquals(299, item.getChallengeElapsedTime());
    }
  }

  /**
   * Counts every MissionDialog shown so far, open or closed, so a reopened dialog raises the
   * count.
   */
  private static int missionDialogsShown() {
    int count = 0;
    for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown instanceof MissionDialog) count++;
    return count;
  }

  /** A mission opened by its index shows once; a later update of the mission list does not reopen it. */
  @Test
  public void missionOpenedByIndexShowsOnce() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup();
         ActivityController<AchievementActivity> controller = Robolectric.buildActivity(AchievementActivity.class,
             new Intent().putExtra("missionIndex", 2)).setup()) {
      // The fragment's tag gives the test access to its view model.
      AchievementFragment fragment = (AchievementFragment) controller.get().getSupportFragmentManager().findFragmentByTag("achievementFragment");
      assertNotNull(waitFor(() -> missionDialogsShown() == 1));
      assertEquals("Heart challenge", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.missionTitleView)).getText().toString());

      List<MissionProgress> missions = fragment.achievementViewModel.missionRepository.getMissionListSubject().getValue();
      // Re-emitting the same list stands for an update of the missions, and it must not open a
      // second dialog.
      fragment.achievementViewModel.missionRepository.getMissionListSubject().accept(missions);
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(1, missionDialogsShown());
    }
  }

  /** A mission index sent to the screen while it is already open shows that mission. */
  @Test
  public void missionIndexSentToOpenScreenShowsIt() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup();
         ActivityController<AchievementActivity> controller = Robolectric.buildActivity(AchievementActivity.class).setup()) {
      RecyclerView missions = controller.get().findViewById(R.id.missionRecyclerView);
      assertNotNull(waitFor(() -> missions.getAdapter() != null && missions.getAdapter().getItemCount() > 0));
      // newIntent delivers the index to the running activity, as the system does for an activity
      // that is already open.
      controller.newIntent(new Intent().putExtra("missionIndex", 2));
      assertNotNull(waitFor(() -> missionDialogsShown() == 1));
      assertEquals("Heart challenge", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.missionTitleView)).getText().toString());
    }
  }
}
