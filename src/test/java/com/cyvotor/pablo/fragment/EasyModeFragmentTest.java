/*
 * Drives one colouring session end to end under Robolectric. A main activity is set up, and a
 * PixelActivity is built from the intent that launch makes for the gallery heart. The test then
 * taps through easy mode, a group pick, colouring, the limit dialog and the stop choice.
 * Visibility is judged by seenHeight, meaning how much of a view is left after its animations and
 * its parents' clipping, not by visibility flags alone. The main controller stays open around both
 * PixelActivity sessions, so the second launch happens after the first in the same run.
 */
package com.cyvotor.pablo.fragment;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.texts;
import static com.cyvotor.pablo.pixel2d.PixelActivityTest.launch;
import static com.cyvotor.pablo.pixel2d.PixelActivityTest.tapColour;
import static com.cyvotor.pablo.pixel2d.PixelActivityTest.tapOnScreen;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static com.cyvotor.pablo.pixel2d.PixelActivityTest.zoomIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.ConfirmDialog;
import com.cyvotor.pablo.common.PixelDialog;
import com.cyvotor.pablo.component.view.PixelZoomPanLayout;
import com.cyvotor.pablo.dimension.Dimensions;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.presentation.subscribe.SubscribeFreeTrialDialogFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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
 * groups, a group is picked and its cells coloured; a free user cannot pause it: the dialog offers
 * the subscription or stopping it, which brings the palette back; and gets it once a day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EasyModeFragmentTest {

  /** The heart in the server's gallery, as GalleryOverallViewModel.buildLocalItem makes it. */
  public static PixelItem galleryHeart() {
    // Finds the heart's id among the server state's published ids by matching its tag. If several
    // ids match, the last one wins; if none matches, setItemId is never called.
    PixelItem item = new PixelItem();
    for (String id : TestRMApplication.server().state().publishedItemIds(11)) {
      if ("love heart".equals(TestRMApplication.server().state().tagOf(id))) item.setItemId(id);
    }
    // The other fields are fixed paths and flags. The used timestamp is the current time, so each
    // call gives a fresh one.
    item.setDisplayScale(1f);
    item.setContentsType(Dimensions.DimensionType.TYPE_2D.getValue());
    item.setCoverPath("/img/items/heart.png");
    item.setFilePath("/img/zips/heart.zip");
    item.setFromGallery(true);
    item.setUsedTimestamp(System.currentTimeMillis());
    return item;
  }

  /** The view's height as drawn on screen: moved by its and its parents' view animations, clipped by the parents. */
  static int seenHeight(View view) {
    // Starts from the view's own rectangle in its own coordinates. The height is 0 when isShown is
    // false (the view or an ancestor is not visible), so such a view always yields 0.
    Rect r = new Rect(0, 0, view.getWidth(), view.isShown() ? view.getHeight() : 0);
    // Walks up only while the parent is a View, so the last clip is against the topmost view's
    // width and height.
    for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
      if (v.getAnimation() != null) {
        Transformation t = new Transformation();
        // Samples the animation at the current animation clock and maps the rectangle through its
        // matrix. For example, a row 100 px tall translated down by 100 px lands wholly below its
        // parent and is clipped away at the next step.
        v.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), t);
        RectF moved = new RectF(r);
        t.getMatrix().mapRect(moved);
        moved.round(r);
      }
      // Moves the rectangle into the parent's coordinates, then clips it to the parent's bounds.
      // If they do not overlap, intersect returns false and the result is 0 at once; otherwise r
      // is shrunk to the overlap.
      r.offset(v.getLeft(), v.getTop());
      if (!r.intersect(0, 0, ((View) v.getParent()).getWidth(), ((View) v.getParent()).getHeight())) return 0;
    }
    return r.height();
  }

  @Test
  public void easyModeColoursByGroup() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      Intent next = launch(main.get(), galleryHeart());
      try (ActivityController<PixelActivity> pixel = Robolectric.buildActivity(PixelActivity.class, next).setup()) {
        // Lets the activity load the picture and attach its fragment before the fragment is looked
        // up by tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EasyModeFragment fragment = (EasyModeFragment) pixel.get().getSupportFragmentManager().findFragmentByTag(PixelFragment.TAG);
        PixelZoomPanLayout layout = pixel.get().findViewById(R.id.eventDispatcherView);
        RecyclerView groups = pixel.get().findViewById(R.id.collectedColorRecyclerView);
        View palette = pixel.get().findViewById(R.id.paletteRecyclerView);
        View easy = pixel.get().findViewById(R.id.easyBtn);

        tapOnScreen(pixel.get(), easy);
        // The groups row gets its adapter only once easy mode has started; waitFor polls until the
        // adapter is non-null.
        waitFor(() -> groups.getAdapter());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(fragment.viewModel.isPixelPlaying());
        assertEquals(View.VISIBLE, pixel.get().findViewById(R.id.iv_easy_on).getVisibility());
        // There is one group cell per unique group key in the layout's loaded bitmap data.
        assertEquals(layout.getMPixelBitmapData().getUniqueGroupKeys().size(), groups.getAdapter().getItemCount());
        // Measured through seenHeight: the groups row is fully visible, the palette is fully
        // hidden and the easy button keeps its full height.
        assertEquals("the groups row shows", groups.getHeight(), seenHeight(groups));
        assertEquals("the palette has gone", 0, seenHeight(palette));
        assertEquals(easy.getHeight(), seenHeight(easy));

        // Tapping the first group cell selects drawing colour index 1. After zooming in, tapColour
        // taps the cells of colour 1, and exactly one completion is counted.
        tapOnScreen(pixel.get(), groups.getChildAt(0));
        assertEquals(1, layout.getDrawingColorIndex());
        zoomIn(layout);
        Set<Integer> tapped = new HashSet<>();
        tapColour(layout, 1, tapped);
        assertEquals(1, layout.getColorAdder().getCompletedCount());

        // A second tap while easy mode is playing opens a ConfirmDialog instead of pausing, and
        // playing goes on.
        tapOnScreen(pixel.get(), easy);
        assertTrue("a free user is offered premium instead", ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertTrue(fragment.viewModel.isPixelPlaying());
        // The dialog's visible texts in layout order are the on title, the limit description, the
        // premium offer and the off option.
        assertEquals(Arrays.asList(pixel.get().getString(R.string.easymode_on), pixel.get().getString(R.string.easymode_limit_alert_description),
                pixel.get().getString(R.string.coupon_end_tutorial_premium), pixel.get().getString(R.string.easymode_off)),
            texts(ShadowDialog.getLatestDialog().findViewById(R.id.area_main), new ArrayList<>()));
        // The premium choice shows the free-trial subscription dialog under its tag; the dialog is
        // dismissed before the easy button is tapped again.
        ShadowDialog.getLatestDialog().findViewById(R.id.premium_layout).performClick();
        Object offer = pixel.get().getSupportFragmentManager().findFragmentByTag("subscriptionDialogFreeTrial");
        assertTrue(offer instanceof SubscribeFreeTrialDialogFragment);
        ((DialogFragment) offer).dismiss();

        tapOnScreen(pixel.get(), easy);
        // The secondary text is the stop choice. After idling, playing has ended and the palette
        // shows at full height again.
        ShadowDialog.getLatestDialog().findViewById(R.id.secondary_tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("stop ends easy mode", fragment.viewModel.isPixelPlaying());
        assertEquals("the palette is back", palette.getHeight(), seenHeight(palette));
        assertEquals(easy.getHeight(), seenHeight(easy));
      }
      // easy mode is free once a day: the next picture on the same day gets the limit notice
      try (ActivityController<PixelActivity> again = Robolectric.buildActivity(PixelActivity.class, launch(main.get(), galleryHeart())).setup()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EasyModeFragment fragment = (EasyModeFragment) again.get().getSupportFragmentManager().findFragmentByTag(PixelFragment.TAG);
        // Here the button is clicked directly rather than tapped on screen. The expected result is
        // a PixelDialog, with easy mode not playing.
        again.get().findViewById(R.id.easyBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PixelDialog);
        assertFalse(fragment.viewModel.isPixelPlaying());
      }
    }
  }
}
