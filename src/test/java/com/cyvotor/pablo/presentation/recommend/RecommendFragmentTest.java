/*
 * Finishes a picture by calling the board's private render-state callback through reflection, then
 * checks the recommendation list inside the replay screen. The main activity opens the
 * free_collections home list and launches pablo_flower, and the pixel activity is built from that
 * launch intent. The list is reached through two fragment managers: the replay fragment on the
 * pixel activity, then recommendFragment in the replay's child manager. Tapping the collection row
 * must open CategoryActivity for that collection and finish the pixel activity.
 */
package com.cyvotor.pablo.presentation.recommend;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.homeList;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.started;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.texts;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.fragment.PixelFragment;
import com.cyvotor.pablo.fragment.PixelReplayFragment;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.presentation.category.CategoryActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * J09: once a picture is finished (the board reports the completed state), the replay screen shows
 * the recommendations: pictures sharing its tag, a collection holding it and the drawing result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp-mdpi")
public class RecommendFragmentTest {

  @Test
  public void finishedPictureRecommendsItsCollection() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      homeList(main.get(), "free_collections");
      PixelMainActivity.launchItem(main.get(), PixelActivity.class,
          PicassoApplication.getInstance().getMainViewModel().findPixelItem("pablo_flower"), false);
      Intent next = started(main.get(), PixelActivity.class);
      try (ActivityController<PixelActivity> pixel = Robolectric.buildActivity(PixelActivity.class, next).setup()) {
        PixelFragment board = waitFor(() -> (PixelFragment) pixel.get().getSupportFragmentManager().findFragmentByTag(PixelFragment.TAG));
        // onRenderStateChanged is private, so it is looked up by name with its int parameter and
        // opened with setAccessible.
        Method state = PixelFragment.class.getDeclaredMethod("onRenderStateChanged", int.class);
        state.setAccessible(true);
        // Passing 3, the completed state, is what moves the board on to the replay screen.
        state.invoke(board, 3);

        // Returns null until every link in the chain exists and the list has exactly three
        // children, so a half-built list is never taken; a missing fragment or view short-circuits
        // to null.
        RecyclerView groups = waitFor(() -> {
          Fragment replay = pixel.get().getSupportFragmentManager().findFragmentByTag(PixelReplayFragment.TAG);
          Fragment recommend = replay == null ? null : replay.getChildFragmentManager().findFragmentByTag("recommendFragment");
          RecyclerView rv = recommend == null || recommend.getView() == null ? null : recommend.getView().findViewById(R.id.recyclerview);
          return rv != null && rv.getChildCount() == 3 ? rv : null;
        });
        assertNotNull(groups);
        // texts gathers the text found in the group rows; the list is printed as the failure
        // message when Sunny days is absent.
        List<String> texts = texts(groups, new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("Sunny days"));
        // Row 1 is the collection row, and its inner list holds two pictures.
        assertEquals(2, ((RecyclerView) groups.getChildAt(1).findViewById(R.id.rv_items)).getChildCount());

        groups.getChildAt(1).performClick();
        Intent collection = started(pixel.get(), CategoryActivity.class);
        // The collection is named by the groupItemId extra, sunny here.
        assertEquals("sunny", collection.getStringExtra("groupItemId"));
        assertTrue(pixel.get().isFinishing());
      }
    }
  }
}
