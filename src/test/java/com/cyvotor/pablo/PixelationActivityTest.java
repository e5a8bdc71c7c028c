/*
 * Drives the photo import flow end to end with native graphics. A 120x90 PNG is drawn into the
 * cache directory and returned as the result of the activity's chooser request. The test then
 * accepts the crop, picks the low level and saves. It checks that the editor opens a new
 * pixel_import_item_ item that is in the local store, whose saved origin image is 48x48 with the
 * sun in the middle and sky in a corner, plus a grayscale file. Pixelation progress is followed by
 * polling Robolectric's shown dialogs for a showing PixelProgressDialog.
 */
package com.cyvotor.pablo;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;

import com.cyvotor.pablo.db.PixelItemStore;
import com.cyvotor.pablo.fragment.CropFragment;
import com.cyvotor.pablo.fragment.PixelationFragment;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** J17: pick a photo → crop → choose a level → save → the new pixel picture opens in the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PixelationActivityTest {

  @Test
  public void pickedPhotoBecomesASavedPixelPictureThatOpens() throws Exception {
    File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
    Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);   // blue photo, yellow sun
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(Color.rgb(30, 90, 200));
    Paint paint = new Paint();
    paint.setColor(Color.rgb(220, 200, 40));
    // The sun, radius 30 at (60, 45), spans x 30 to 90 and y 15 to 75. This leaves sky in every
    // corner of the picture.
    canvas.drawCircle(60, 45, 30, paint);
    try (FileOutputStream out = new FileOutputStream(photo)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }

    PixelationActivity activity = Robolectric.buildActivity(PixelationActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), PixelationActivity.class)).setup().get();
    ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
    // receiveResult answers the recorded chooser request as if the user picked the file, handing
    // back its file Uri.
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    assertNotNull(waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(CropFragment.TAG)));
    // Gives the crop step ten 100 ms steps of looper time to load the photo before it is accepted.
    settle(1000);

    activity.findViewById(R.id.nextBtn).performClick();   // keep the crop: the centred square
    assertNotNull(waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(PixelationFragment.TAG)));
    assertNotNull(waitFor(() -> !pixelating()));   // the first level's picture
    activity.findViewById(R.id.levelLow).performClick();
    assertNotNull(waitFor(() -> !pixelating()));
    activity.findViewById(R.id.nextBtn).performClick();   // save
    Intent[] open = new Intent[1];
    // The one-element array carries the found intent out of the lambda, which can only capture
    // effectively final locals. Intents without a component are skipped.
    assertNotNull("the editor opens the new picture",
        waitFor(() -> (open[0] = shadowOf(activity).getNextStartedActivity()) != null && open[0].getComponent() != null));

    assertEquals(PixelActivity.class.getName(), open[0].getComponent().getClassName());
    PixelItem opened = open[0].getBundleExtra("pixel_item_bundle").getParcelable("pixeling-bundle");
    assertTrue(opened.getItemId().startsWith("pixel_import_item_"));
    assertNotNull("the picture is in the local store", PixelItemStore.findItemById(opened.getItemId()));

    Bitmap saved = BitmapFactory.decodeFile(FileUtil.getItemFilePath(opened.getItemId(), "origin", ".png"));
    assertEquals(48, saved.getWidth());   // the low level: 48 x 48 cells
    assertEquals(48, saved.getHeight());
    // If the square spans x 15 to 105, each cell covers about 1.875 pixels. Cell (24, 24) then
    // maps to about (60, 45), the sun's centre. Cell (1, 1) maps to about (18, 3), some 59 pixels
    // from it and outside the radius-30 sun.
    int centre = saved.getPixel(24, 24);
    int corner = saved.getPixel(1, 1);
    // The sun was drawn red 220 and blue 40, so the thresholds leave room for blending between
    // cells.
    assertTrue("sun in the middle", Color.red(centre) > 200 && Color.blue(centre) < 100);
    assertTrue("sky in the corner", Color.blue(corner) > 200 && Color.red(corner) < 100);
    assertTrue(new File(FileUtil.getItemFilePath(opened.getItemId(), "grayscale", ".png")).exists());
  }

  /** The progress dialog stands over the screen while a level is pixelated. */
  private static boolean pixelating() {
    // Dismissed dialogs stay in the shown list, so isShowing decides whether pixelation is still
    // running.
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      if (dialog instanceof PixelProgressDialog && dialog.isShowing()) return true;
    }
    return false;
  }

  /**
   * Runs ms / 100 steps of 100 ms looper time; for example, 1000 gives ten steps and below 100
   * gives none. The 20 ms real sleep between steps lets background threads post their results.
   */
  private static void settle(int ms) throws InterruptedException {
    for (int i = 0; i < ms / 100; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(20);
    }
  }
}
