/*
 * Robolectric tests of the music dialog on the 2D colouring screen. Each test sets up the main
 * activity, waits until the main view model knows the "pablo_heart" item, takes the launch intent
 * for it and builds PixelActivity from that intent. The first test walks the dialog through its
 * states: music playing, a premium track opening the subscription offer, stopping the music,
 * switching auto play off and closing. The second test recreates the activity with the dialog
 * open, checks that the dialog is gone and opens it again. drawnHeightDp measures how large an
 * icon is drawn, using its image matrix.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import static com.cyvotor.pablo.pixel2d.PixelActivityTest.launch;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.widget.ImageView;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.pixel2d.PixelActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** J14: background music plays while colouring; the music dialog switches tracks and auto play. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MusicPlayDialogFragmentTest {

  @Test
  public void musicWhileColouring() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      Intent next = launch(main.get(), waitFor(() -> PicassoApplication.getInstance().getMainViewModel().findPixelItem("pablo_heart")));
      try (ActivityController<PixelActivity> pixel = Robolectric.buildActivity(PixelActivity.class, next).setup()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ImageView icon = pixel.get().findViewById(R.id.musicBtn);
        // The top icon's state is read from the resource id its drawable was created from; it
        // starts as the music-on image.
        assertEquals(R.drawable.icon_top_bgm, shadowOf(icon.getDrawable()).getCreatedFromResId());

        pixel.get().findViewById(R.id.musicBtnTouchArea).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MusicPlayDialogFragment dialog = (MusicPlayDialogFragment) pixel.get().getSupportFragmentManager().findFragmentByTag("musicplay");
        assertEquals(7, dialog.musicRecyclerView.getAdapter().getItemCount());
        assertEquals("ON", dialog.autoPlayOnOff.getText().toString());
        // Music is playing when the dialog opens, and the first row's stop icon must be drawn at
        // least 32dp high.
        assertTrue(dialog.viewModel.getPlayingSubject().getValue());
        assertTrue("Music Off drawn at 32dp", drawnHeightDp(dialog.musicRecyclerView.getChildAt(0).findViewById(R.id.stopIcon)) >= 32);

        // Row 1 is a premium track, so clicking it brings up the free-trial subscription dialog on
        // the colouring screen.
        dialog.musicRecyclerView.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull("a premium track offers the subscription",
            pixel.get().getSupportFragmentManager().findFragmentByTag("subscriptionDialogFreeTrial"));

        // Clicking row 0 stops the music; the wait holds until the playing flag is false and the
        // top icon has switched to the off image.
        dialog.musicRecyclerView.getChildAt(0).performClick();
        assertNotNull("the music stopped and its button shows off", waitFor(() -> !dialog.viewModel.getPlayingSubject().getValue()
            && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.icon_top_bgm_off));
        shadowOf(Looper.getMainLooper()).idle();
        // After the stop, row 0 shows its resume icon, which is held to the same 32dp minimum.
        assertTrue("Play drawn at 32dp or more", drawnHeightDp(dialog.musicRecyclerView.getChildAt(0).findViewById(R.id.resumeIcon)) >= 32);

        // The test reads the toggle back without idling, so auto play must switch to OFF and the
        // sound flag to false within the click itself.
        dialog.autoPlayOnOff.performClick();
        assertEquals("OFF", dialog.autoPlayOnOff.getText().toString());
        assertFalse(dialog.viewModel.isSoundEnabled());

        // Closing through the X area and idling removes the fragment, so its tag no longer
        // resolves.
        dialog.getView().findViewById(R.id.xBtnArea).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, pixel.get().getSupportFragmentManager().findFragmentByTag("musicplay"));
      }
    }
  }

  /** The system recreating the screen with the music dialog open (rotation) closes the dialog instead of crashing; the music button opens it again. */
  @Test
  public void openMusicDialogSurvivesRecreation() throws Exception {
    try (ActivityController<PixelMainActivity> main = Robolectric.buildActivity(PixelMainActivity.class).setup()) {
      Intent next = launch(main.get(), waitFor(() -> PicassoApplication.getInstance().getMainViewModel().findPixelItem("pablo_heart")));
      try (ActivityController<PixelActivity> pixel = Robolectric.buildActivity(PixelActivity.class, next).setup()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pixel.get().findViewById(R.id.musicBtnTouchArea).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(pixel.get().getSupportFragmentManager().findFragmentByTag("musicplay"));

        // recreate() destroys the activity and builds it again from its saved state, as a rotation
        // does. After idling, no dialog is found under the tag, and a new click on the music
        // button opens a fresh one with all 7 tracks.
        pixel.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, pixel.get().getSupportFragmentManager().findFragmentByTag("musicplay"));
        pixel.get().findViewById(R.id.musicBtnTouchArea).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MusicPlayDialogFragment dialog = (MusicPlayDialogFragment) pixel.get().getSupportFragmentManager().findFragmentByTag("musicplay");
        assertEquals("the music button opens it again", 7, dialog.musicRecyclerView.getAdapter().getItemCount());
      }
    }
  }

  /** Height in dp at which an icon's worded image is drawn in the 64dp circle. */
  private static float drawnHeightDp(ImageView icon) {
    // Multiplies the image matrix's vertical scale by the drawable's intrinsic pixel height and
    // divides by density to get dp. For example, a 96-pixel drawable scaled by 0.75 at density 2
    // gives 96 × 0.75 / 2 = 36dp.
    float[] m = new float[9];
    icon.getImageMatrix().getValues(m);
    return m[Matrix.MSCALE_Y] * icon.getDrawable().getIntrinsicHeight() / icon.getResources().getDisplayMetrics().density;
  }
}
