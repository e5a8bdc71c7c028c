/*
 * Checks what the app does when no ad can load, in three places: the editor's watch-an-ad prompt,
 * a second photo import on the same day, and AdManager called directly. In the first two, the
 * control must show the loading-ads string and must not react to a tap. In the third, each
 * rewarded and interstitial request must answer negatively through its callback before the call
 * returns. Requests are made twice, to show that a failed request leaves nothing pending.
 */
package com.cyvotor.pablo.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelationActivity;
import com.cyvotor.pablo.common.PixelationDialog;
import com.cyvotor.pablo.fragment.CropFragment;
import com.cyvotor.pablo.fragment.PixelationFragment;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.admob.AdsResult;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.PixelActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import rm.aa.adremover.TestRMApplication;

/** J37: the ad stand-in never has an ad; the app must say it is loading and offer nothing to tap. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdManagerTest {

  @Test
  public void adPictureOffersNoAdWhileNoneHasLoaded() throws Exception {
    // Every media source reports a 60000 ms duration and no preparation delay, so any video the
    // screens open can prepare under Robolectric.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    PixelMainActivity main = Robolectric.buildActivity(PixelMainActivity.class).setup().get();
    // Polls until the home data holds pablo_flower, the picture whose editor shows the ad prompt.
    PixelItem item = waitFor(() -> PicassoApplication.getInstance().getMainViewModel().findPixelItem("pablo_flower"));
    PixelMainActivity.launchItem(main, PixelActivity.class, item, false);
    Intent next = com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragmentTest.started(main, PixelActivity.class);
    PixelActivity pixel = Robolectric.buildActivity(PixelActivity.class, next).setup().get();

    // The prompt's text view may appear after setup, so waitFor polls until it exists.
    TextView adTitle = waitFor(() -> (TextView) pixel.findViewById(R.id.advertise_induce_tv));
    assertNotNull(adTitle);
    assertEquals(pixel.getString(R.string.loading_ads), adTitle.getText().toString());
    View watchAd = pixel.findViewById(R.id.advertise_induce);
    assertFalse(watchAd.isClickable());
  }

  @Test
  public void secondImportOfTheDayOffersNoAdWhileNoneHasLoaded() throws Exception {
    // Storing the current time as the last use date makes this import the second of the day.
    // commit writes it synchronously, before the activity reads it.
    RuntimeEnvironment.getApplication().getSharedPreferences("pixelation", Context.MODE_PRIVATE).edit()
        .putLong("key_pixelation_last_use_date", System.currentTimeMillis()).commit();
    PixelationActivity activity = Robolectric.buildActivity(PixelationActivity.class).setup().get();
    ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    // The server's flower.png serves as the picked photo.
    File photo = new File(TestRMApplication.server().dataDir(), "img/items/flower.png");
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    // Waits for the crop fragment and for the latest dialog, the loading progress, to be dismissed
    // before tapping next.
    waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(CropFragment.TAG) != null
        && ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    activity.getNextButton().performClick();
    waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(PixelationFragment.TAG) != null
        && !ShadowDialog.getLatestDialog().isShowing());

    // This second tap is the save. On a second import of the day it brings up a PixelationDialog
    // offering an ad instead of saving.
    activity.getNextButton().performClick();
    PixelationDialog dialog = waitFor(() -> ShadowDialog.getLatestDialog() instanceof PixelationDialog
        ? (PixelationDialog) ShadowDialog.getLatestDialog() : null);
    assertNotNull(dialog);
    assertEquals(activity.getString(R.string.loading_ads), ((TextView) dialog.findViewById(R.id.ads_tv)).getText().toString());
    // With no click listener on the ad area, the user cannot start an ad that never loaded.
    assertFalse(dialog.findViewById(R.id.ads_layout).hasOnClickListeners());
    Intent next;
    // Skips starts without a component. Any start left over with a component would mean the
    // picture was saved and opened anyway.
    while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() == null) { }
    assertNull("nothing is saved or opened", next);
  }

  /** An ad asked for while none can load is answered as not shown (a reward: unrewarded), and so is the next one. */
  @Test
  public void adAskedWhileNoneCanLoadIsAnsweredNotShown() {
    // A fresh AdManager on the application context, with no ad ever loaded.
    AdManager ads = new AdManager(RuntimeEnvironment.getApplication());
    List<AdsResult> rewards = new ArrayList<>();
    List<Boolean> interstitials = new ArrayList<>();
    for (int i = 0; i < 2; i++) {
      AdsResult asked = new AdsResult();
      asked.setItemId("pablo_flower");
      // Each request records its answer in a list, so the checks below can count the answers.
      ads.showRewarded(asked, rewards::add);
      ads.showInterstitial(interstitials::add);
    }
    // Two rounds give two answers of each kind, and none of them is a reward or a shown
    // interstitial.
    assertEquals(2, rewards.size());
    assertFalse(rewards.get(0).isRewarded() || rewards.get(1).isRewarded());
    assertEquals(Arrays.asList(false, false), interstitials);
  }
}
