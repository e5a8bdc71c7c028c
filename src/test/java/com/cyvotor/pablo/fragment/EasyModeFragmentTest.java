package com.cyvotor.pablo.fragment;

import static com.cyvotor.pablo.pixel2d.PixelActivityTest.launch;
import static com.cyvotor.pablo.pixel2d.PixelActivityTest.tapColour;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static com.cyvotor.pablo.pixel2d.PixelActivityTest.zoomIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.ConfirmDialog;
import com.cyvotor.pablo.common.PixelDialog;
import com.cyvotor.pablo.component.view.PixelZoomPanLayout;
import com.cyvotor.pablo.dimension.Dimensions;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.PixelActivity;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import rm.aa.adremover.TestRMApplication;

/**
 * J12: a gallery picture opens in easy mode; the easy button switches the palette to colour
 * groups, a group is picked and its cells coloured; a free user cannot switch it off again, and
 * gets it once a day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EasyModeFragmentTest {

  /** The heart in the server's gallery, as GalleryOverallViewModel.buildLocalItem makes it. */
  public static PixelItem galleryHeart() {
    PixelItem item = new PixelItem();
    for (String id : TestRMApplication.server().state().publishedItemIds(11)) {
      if ("love heart".equals(TestRMApplication.server().state().tagOf(id))) item.setItemId(id);
    }
    item.setDisplayScale(1f);
    item.setContentsType(Dimensions.DimensionType.TYPE_2D.getValue());
    item.setCoverPath("/img/items/heart.png");
    item.setFilePath("/img/zips/heart.zip");
    item.setFromGallery(true);
    item.setUsedTimestamp(System.currentTimeMillis());
    return item;
  }

  @Test
  public void easyModeColoursByGroup() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      Intent next = launch(main.get(), galleryHeart());
      try (ActivityController<PixelActivity> pixel = Robolectric.buildActivity(PixelActivity.class, next).setup()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EasyModeFragment fragment = (EasyModeFragment) pixel.get().getSupportFragmentManager().findFragmentByTag(PixelFragment.TAG);
        PixelZoomPanLayout layout = pixel.get().findViewById(R.id.eventDispatcherView);
        RecyclerView groups = pixel.get().findViewById(R.id.collectedColorRecyclerView);

        pixel.get().findViewById(R.id.easyBtn).performClick();
        waitFor(() -> groups.getAdapter());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(fragment.viewModel.isPixelPlaying());
        assertEquals(View.VISIBLE, pixel.get().findViewById(R.id.iv_easy_on).getVisibility());
        assertEquals(layout.getMPixelBitmapData().getUniqueGroupKeys().size(), groups.getAdapter().getItemCount());

        groups.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, layout.getDrawingColorIndex());
        zoomIn(layout);
        Set<Integer> tapped = new HashSet<>();
        tapColour(layout, 1, tapped);
        assertEquals(1, layout.getColorAdder().getCompletedCount());

        pixel.get().findViewById(R.id.easyBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("a free user is offered premium instead", ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertTrue(fragment.viewModel.isPixelPlaying());
      }
      // easy mode is free once a day: the next picture on the same day gets the limit notice
      try (ActivityController<PixelActivity> again = Robolectric.buildActivity(PixelActivity.class, launch(main.get(), galleryHeart())).setup()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EasyModeFragment fragment = (EasyModeFragment) again.get().getSupportFragmentManager().findFragmentByTag(PixelFragment.TAG);
        again.get().findViewById(R.id.easyBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PixelDialog);
        assertFalse(fragment.viewModel.isPixelPlaying());
      }
    }
  }
}
