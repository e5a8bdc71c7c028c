/*
 * Runs the full import path for a picture and then opens the debug screen on the result.
 * PixelationActivity receives a local photo as the result of its picker and is stepped through its
 * crop and pixelation fragments with its next button. The PixelActivity it then starts is built
 * from the captured intent. Once the easy mode fragment's view model reports palette groups for
 * the item, EasyDebugActivity is started with that item id and must fill its list. Each step waits
 * for the one before it, because the next button acts on whichever fragment is showing.
 */
package com.cyvotor.pablo.presentation.easydebug;

import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.cyvotor.pablo.PixelationActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.fragment.CropFragment;
import com.cyvotor.pablo.fragment.EasyModeFragment;
import com.cyvotor.pablo.fragment.PixelationFragment;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.view.PixelImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import rm.aa.adremover.TestRMApplication;

/** J38: after an imported picture opens in easy mode, the debug view lists its colour groups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EasyDebugActivityTest {

  @Test
  public void listsTheColourGroupsOfAnEasyModePicture() throws Exception {
    // Every media source is given a 60000 ms duration and no preparation delay, so any sound the
    // screens prepare works under Robolectric.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    PixelationActivity importing = Robolectric.buildActivity(PixelationActivity.class).setup().get();
    // Setup starts a picker for a result and then one plain activity. Both are drained, so the
    // later getNextStartedActivity returns the pixel screen's intent.
    ShadowActivity.IntentForResult pick = shadowOf(importing).getNextStartedActivityForResult();
    shadowOf(importing).getNextStartedActivity();
    File photo = new File(TestRMApplication.server().dataDir(), "img/items/flower.png");
    // The photo from the test server's data folder comes back as a file URI, as if picked.
    shadowOf(importing).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    // The test waits for the crop fragment and for a latest dialog that exists and is no longer
    // showing, so the next click does not land while loading.
    assertNotNull(waitFor(() -> importing.getSupportFragmentManager().findFragmentByTag(CropFragment.TAG) != null
        && ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing()));
    importing.getNextButton().performClick();
    assertNotNull(waitFor(() -> importing.getSupportFragmentManager().findFragmentByTag(PixelationFragment.TAG) != null
        && ((PixelImageView) importing.findViewById(R.id.pixelationImage)).hasImage()
        && !ShadowDialog.getLatestDialog().isShowing()));
    importing.getNextButton().performClick();
    Intent open = waitFor(() -> shadowOf(importing).getNextStartedActivity());
    assertNotNull(open);

    PixelActivity pixel = Robolectric.buildActivity(PixelActivity.class, open).setup().get();
    EasyModeFragment easy = waitFor(() -> (EasyModeFragment) pixel.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof EasyModeFragment).findFirst().orElse(null));
    assertNotNull(easy);
    // The item id is read from a PixelItem parcelled under "pixeling-bundle" inside the
    // "pixel_item_bundle" bundle extra.
    String itemId = ((PixelItem) open.getBundleExtra("pixel_item_bundle").getParcelable("pixeling-bundle")).getItemId();
    // blockingFirst takes the item's first emitted value on each poll, so the check repeats until
    // the stored item has palette groups.
    assertNotNull(waitFor(() -> !easy.viewModel.observeItem(itemId).blockingFirst().getPaletteGroups().isEmpty()));

    EasyDebugActivity debug = Robolectric.buildActivity(EasyDebugActivity.class,
        new Intent().putExtra("itemId", itemId)).setup().get();
    RecyclerView groups = debug.findViewById(R.id.recycler_view);
    // The adapter count is checked rather than attached children, so items that are not laid out
    // still count.
    assertNotNull(waitFor(() -> groups.getAdapter().getItemCount() > 0));
  }
}
