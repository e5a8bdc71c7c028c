/*
 * Renders the app's launcher screen to a PNG file. The launcher class is looked up by name from
 * the manifest's launch intent and built under Robolectric with native graphics on a 360x640dp
 * xhdpi screen. Its window's decor view is then drawn into a bitmap and written to disk. It
 * asserts nothing about what the screen shows.
 */
package com.cyvotor.pablo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: boots the manifest's application (with the local server started first, see
 * rm.aa.adremover.TestRMApplication) and its launcher activity, writes target/screenshots/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchAppTest {

  @Test
  public void launch() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Class<? extends Activity> cls;
    try {
      // The class is loaded by name, not by literal, so an absent launcher class becomes a
      // readable AssertionError. asSubclass throws ClassCastException if the class is not an
      // Activity.
      cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    } catch (ClassNotFoundException e) {
      throw new AssertionError("The launcher activity " + launch.getComponent().getClassName()
          + " is not in the build yet (see README, 'Still out of the build').");
    }
    try (ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launch).setup()) {
      // Idling first lets posted layout work finish, so the decor view has its laid-out width and
      // height when the bitmap is sized from it.
      shadowOf(Looper.getMainLooper()).idle();
      View decor = controller.get().getWindow().getDecorView();
      Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
      decor.draw(new Canvas(bitmap));
      // The "screenshot" system property overrides the output path. Without it, the relative
      // default resolves against the working directory.
      File out = new File(System.getProperty("screenshot", "target/screenshots/launch.png"));
      // The parent is taken from the absolute file, because a bare relative file name has no
      // parent of its own.
      out.getAbsoluteFile().getParentFile().mkdirs();
      try (FileOutputStream stream = new FileOutputStream(out)) {
        // The quality value 100 has no effect for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
      }
      System.out.println("Screenshot: " + out.getAbsolutePath());
    }
  }
}
