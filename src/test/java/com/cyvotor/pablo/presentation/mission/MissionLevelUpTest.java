/*
 * Robolectric tests that feed picture completions straight into the achievement fragment's
 * collector and read the "First steps" mission tile back from the laid-out list. Each test builds
 * a main activity and an achievement activity in try-with-resources, so both controllers close at
 * the end. Each test then finds the fragment by its tag and waits in shownMissions until the list
 * has rows. Every tile read goes through tile(), which measures and lays the list out again so its
 * children show the latest adapter data. The first test also taps the tile and checks the text on
 * the mission dialog's button before and after a click.
 */
package com.cyvotor.pablo.presentation.mission;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J29 rule: completing a picture levels up the "complete 1 picture" mission; its tile and dialog show the level-up. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MissionLevelUpTest {

  /**
   * Measures the list at exactly 720 by 1280 pixels and lays it out so the adapter binds its
   * visible rows. It then returns the first child whose title text equals the given title, or null
   * if no child matches. Only attached children are searched, so a row beyond the laid-out height
   * is not found. 720 by 1280 is the configured 360dp by 640dp screen at the xhdpi density of 2.
   */
  private static View tile(RecyclerView missions, String title) {
    missions.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    missions.layout(0, 0, 720, 1280);
    for (int i = 0; i < missions.getChildCount(); i++) {
      View child = missions.getChildAt(i);
      if (title.equals(((TextView) child.findViewById(R.id.missionTitleView)).getText().toString())) return child;
    }
    return null;
  }

  /** The missions list once its first rows have arrived. */
  private static RecyclerView shownMissions(AchievementActivity activity) throws InterruptedException {
    RecyclerView missions = activity.findViewById(R.id.missionRecyclerView);
    // Polls until an adapter is set and holds at least one row; an adapter that is present but
    // empty keeps the wait going.
    assertNotNull(waitFor(() -> missions.getAdapter() != null && missions.getAdapter().getItemCount() > 0));
    return missions;
  }

  @Test
  public void completedPictureLevelsUpMission() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup();
         ActivityController<AchievementActivity> controller = Robolectric.buildActivity(AchievementActivity.class).setup()) {
      AchievementActivity activity = controller.get();
      AchievementFragment fragment = (AchievementFragment) activity.getSupportFragmentManager().findFragmentByTag("achievementFragment");
      RecyclerView missions = shownMissions(activity);
      // Before any completion the badge is INVISIBLE, not GONE, so it still takes its space in the
      // tile.
      assertEquals(View.INVISIBLE, tile(missions, "First steps").findViewById(R.id.notiContainer).getVisibility());

      // One completion with id "pablo_star" goes straight into the collector, without any
      // colouring screen; the badge should then become visible with the count 1.
      fragment.achievementCollector.onItemCompleted(0, 30, 30000L, false, "pablo_star", 0);
      // The tile is looked up afresh on each poll because every call lays the list out again, and
      // after a rebind the row for this title may be a different child.
      assertNotNull(waitFor(() -> tile(missions, "First steps").findViewById(R.id.notiContainer).getVisibility() == View.VISIBLE));
      View tile = tile(missions, "First steps");
      assertEquals(View.VISIBLE, tile.findViewById(R.id.notiContainer).getVisibility());
      assertEquals("1", ((TextView) tile.findViewById(R.id.notiTextView)).getText().toString());

      // A DOWN and, 50 ms later in event time, an UP at the tile's centre go to the list, so the
      // row's click comes through normal touch handling; the list sits at 0,0, so the tile's
      // bounds are already list coordinates.
      long now = SystemClock.uptimeMillis();
      float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + tile.getHeight() / 2f;
      missions.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
      missions.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
      // The level-up also brings the review prompt, before or after this tap.
      Dialog dialog = waitFor(() -> {
        // Scans every dialog Robolectric recorded as shown and takes the first MissionDialog that
        // is still showing, so the review prompt is skipped whichever order the two appear in.
        for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown instanceof MissionDialog && shown.isShowing()) return shown;
        return null;
      });
      assertNotNull("the mission's dialog shows", dialog);
      assertEquals(activity.getString(R.string.next_level), ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
      dialog.findViewById(R.id.textViewBG).performClick();
      // Runs the work the click queued on the main looper before the button text is read again.
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(activity.getString(R.string.ok), ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
    }
  }

  /** Completed ids match whole: "pablo_sun" still counts after "pablo_sunset", so three pictures clear level 2. */
  @Test
  public void itemIdInsideACompletedIdStillCounts() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup();
         ActivityController<AchievementActivity> controller = Robolectric.buildActivity(AchievementActivity.class).setup()) {
      AchievementActivity activity = controller.get();
      AchievementFragment fragment = (AchievementFragment) activity.getSupportFragmentManager().findFragmentByTag("achievementFragment");
      RecyclerView missions = shownMissions(activity);

      // "pablo_sun" arrives after "pablo_sunset", which begins with it, so the three completions
      // count as three distinct pictures only if ids are compared whole; three pictures put the
      // badge at 2.
      fragment.achievementCollector.onItemCompleted(0, 30, 30000L, false, "pablo_sunset", 0);
      fragment.achievementCollector.onItemCompleted(0, 30, 30000L, false, "pablo_sun", 0);
      fragment.achievementCollector.onItemCompleted(0, 30, 30000L, false, "pablo_star", 0);
      waitFor(() -> "2".equals(((TextView) tile(missions, "First steps").findViewById(R.id.notiTextView)).getText().toString()));
      // Asserting after the wait makes a timeout report the badge's actual text.
      assertEquals("2", ((TextView) tile(missions, "First steps").findViewById(R.id.notiTextView)).getText().toString());
    }
  }
}
