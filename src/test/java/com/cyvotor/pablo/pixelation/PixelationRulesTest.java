/*
 * Exercises three steps of photo import. It reduces a drawn three-stripe picture with
 * Pixelation.superPixel and checks the size and colours of the result. It lays out an
 * ImageCropView around a photo that is wider than tall and drags it to test where the frame sits.
 * It feeds a real GIF file to PixelationActivity as a picked result and waits for the GIF dialog.
 */
package com.cyvotor.pablo.pixelation;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cyvotor.pablo.PixelationActivity;
import com.cyvotor.pablo.common.PixelationGifDialog;
import com.cyvotor.pablo.imagecrop.model.CropInfo;
import com.cyvotor.pablo.imagecrop.view.ImageCropView;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Rules the photo import rests on: colour reduction, the crop frame, the GIF import for a free user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PixelationRulesTest {

  @Test
  public void superPixelShrinksToTheCellGridAndKeepsOneColourPerCluster() {
    // A 30 by 30 picture split into three vertical stripes, each 10 pixels wide, so every column
    // of the source has exactly one of three colours.
    Bitmap stripes = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(stripes);
    Paint paint = new Paint();
    int[] colours = {Color.rgb(200, 20, 20), Color.rgb(20, 200, 20), Color.rgb(20, 20, 200)};
    for (int i = 0; i < 3; i++) {
      paint.setColor(colours[i]);
      canvas.drawRect(i * 10, 0, i * 10 + 10, 30, paint);
    }
    // Only the outcome is asserted: a 12 by 12 bitmap, however the source's 30 pixels map onto it.
    Bitmap result = Pixelation.superPixel(stripes, false, 3, 3, 12);
    assertEquals(12, result.getWidth());
    assertEquals(12, result.getHeight());
    Set<Integer> used = new HashSet<>();
    for (int y = 0; y < 12; y++) {
      for (int x = 0; x < 12; x++) {
        used.add(result.getPixel(x, y));
      }
    }
    // Exactly three distinct pixels means each stripe ends up as one flat colour and no cell mixes
    // two stripes.
    assertEquals(3, used.size());
    // Column 1 of 12 falls in the left third, the red stripe: 200 becomes 220 and 20 becomes 22.
    assertEquals(Color.rgb(220, 22, 22), result.getPixel(1, 6));   // channels are brightened by 1.1
    // Column 10 of 12 falls in the right third, the blue stripe, so blue takes the 220.
    assertEquals(Color.rgb(22, 22, 220), result.getPixel(10, 6));
  }

  @Test
  public void cropFrameIsTheCentredSquareAndStopsAtThePhotoEdge() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ImageCropView crop = new ImageCropView(activity);
    // The view is laid out by hand at 400 by 400 so the crop frame has a size before the bitmap
    // arrives.
    crop.layout(0, 0, 400, 400);
    crop.setImageBitmap(Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888));
    // For a 120 by 90 photo the square takes the short side, 90, and is centred across the width:
    // (120 - 90) / 2 = 15, giving 15..105.
    assertEquals(new Rect(15, 0, 105, 90), crop.getCropInfo().toRect(120, 90));

    long t = SystemClock.uptimeMillis();   // drag the photo far to the right
    crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
    // The drag moves 340 pixels to the right in two steps, far more than the 15 pixels of slack on
    // the left.
    crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 200, 0));
    crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 390, 200, 0));
    crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 390, 200, 0));
    CropInfo moved = crop.getCropInfo();
    // Moving the photo right moves the frame toward the photo's left edge, and the frame stops at
    // x = 0 instead of leaving the picture.
    assertEquals(new Rect(0, 0, 90, 90), moved.toRect(120, 90));
  }

  @Test
  public void aGifNeedsPremiumForAFreeUser() throws Exception {
    File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "moving.gif");
    // ImageIO writes a genuine GIF, so the file's contents and not just its name mark it as a GIF.
    java.awt.image.BufferedImage frame = new java.awt.image.BufferedImage(20, 20, java.awt.image.BufferedImage.TYPE_INT_RGB);
    javax.imageio.ImageIO.write(frame, "gif", gif);
    PixelationActivity activity = Robolectric.buildActivity(PixelationActivity.class).setup().get();
    // Setting up the activity opens a picker for a result; answering that same request with the
    // file is what starts the import.
    ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gif)));
    assertNotNull("the GIF import offer is shown", waitFor(() -> ShadowDialog.getLatestDialog() instanceof PixelationGifDialog
        && ShadowDialog.getLatestDialog().isShowing()));
  }
}
