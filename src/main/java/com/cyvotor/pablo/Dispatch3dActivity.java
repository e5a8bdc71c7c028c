/*
 * Shows a short-lived progress screen with no title that hands a pixel item on to the 3D
 * processing screen, or opens a collection. launch packs a PixelItem and two flags into the
 * intent. The first onResume pushes a value into eventSubject, and 100 ms later routeIntent reads
 * the "what" extra. For a pixel request, the item is downloaded through PixelImageLoader and then
 * Pixel3dProcessActivity is started with extra settings; for a collection, CategoryActivity is
 * opened. The screen consumes every touch and finishes itself on pause.
 */
package com.cyvotor.pablo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.annimon.stream.function.Function;
import com.cyvotor.pablo.api.admob.AdsTimestamps;
import com.cyvotor.pablo.api.profile.ToggleSettingsStore;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel3d.Pixel3dProcessActivity;
import com.cyvotor.pablo.presentation.category.CategoryActivity;
import com.cyvotor.pablo.util.CharSequenceUtils;

import dagger.android.support.DaggerAppCompatActivity;

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.TimeUnit;

public class Dispatch3dActivity extends DaggerAppCompatActivity {
  /**
   * The item goes into a nested Bundle under "pixeling-bundle", and that Bundle goes under
   * "pixel_item_bundle". routeIntent unpacks the same two keys, so they must stay paired. The
   * caller's item is changed here: its save-toast flag is cleared. startProcessing sets it again
   * from the "show-save-toast" extra.
   */
  public static void launch(Context context, PixelItem bundle, boolean showToast, boolean showResetDialog) {
    Intent intent = new Intent(context, Dispatch3dActivity.class);
    // CLEAR_TOP reuses an existing instance of this activity in the task and removes the
    // activities above it.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    bundle.setShowSaveToastForced(false);
    Bundle internal = new Bundle();
    internal.putParcelable("pixeling-bundle", bundle);
    intent.putExtra("pixel_item_bundle", internal);
    intent.putExtra("show-save-toast", showToast);
    intent.putExtra("show-reset-dialog", showResetDialog);
    intent.putExtra("what", "pixel");
    context.startActivity(intent);
  }

  /**
   * Holds the resume signal. onCreate subscribes to it, and onResume emits into it.
   */
  private BehaviorSubject<Unit> eventSubject = BehaviorSubject.create();

  AdsTimestamps adRewardTimer;
  ToggleSettingsStore settings;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setFinishOnTouchOutside(false);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.pixel_progress_dialog);

    // Hides the title view when the layout has one. If findViewById returns null, the Optional
    // stays empty and nothing happens.
    Optional.ofNullable(findViewById(R.id.title))
        .map((Function<Object, TextView>) view -> asTextView(view))
        .ifPresent(textView -> hideView(textView));

    // Routes the intent shortly after the activity has been resumed
    eventSubject.toFlowable(BackpressureStrategy.LATEST)
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .firstElement()
        .delay(100L, TimeUnit.MILLISECONDS)
        .subscribe(o -> {
          // Runs once per activity instance, on the main thread, 100 ms after the first resume.
          // firstElement ignores later resumes, so the intent is routed only once.
          onStateChanged(o);
        });
  }

  private static TextView asTextView(Object view) {
    return (TextView) view;
  }

  private static void hideView(TextView view) {
    view.setVisibility(View.GONE);
  }

  private void onStateChanged(Unit o) {
    routeIntent();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Returning true consumes every touch without passing it to the views. Together with
    // setFinishOnTouchOutside(false), this keeps the progress screen from being tapped through or
    // dismissed.
    return true;
  }

  @Override
  protected void onResume() {
    super.onResume();
    eventSubject.onNext(Unit.INSTANCE);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Any pause ends this screen, including the pause caused by the activity it launches, so it
    // never comes back to the foreground. The isFinishing check skips finish when the activity is
    // already finishing.
    if (!isFinishing()) {
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  private void routeIntent() {
    String what = getIntent().getStringExtra("what");
    // The value "pixel" matches what launch stores. The collection branch reads "collection-id",
    // which launch never sets. Any other value of "what" does nothing, and the screen remains
    // until it is paused.
    if (CharSequenceUtils.equalsIgnoreCase(what, "pixel")) {
      Bundle bundle = getIntent().getBundleExtra("pixel_item_bundle");
      PixelItem item = bundle.getParcelable("pixeling-bundle");
      processPixel(this,
          item,
          getIntent().getBooleanExtra("show-save-toast", false),
          getIntent().getBooleanExtra("show-reset-dialog", false));
    } else if (CharSequenceUtils.equalsIgnoreCase(what, "collection")) {
      CategoryActivity.startWithGroup(this, getIntent().getStringExtra("collection-id"), 1,1);
      finish();
    }
  }

  private void processPixel(Activity context, PixelItem item, boolean showToast, boolean showResetDialog) {
    // Processing waits for the download callback and receives the downloaded item, not the one
    // unpacked from the intent.
    PixelImageLoader.getInstance().submitDownload(item, (downloaded) -> {
      startProcessing(context, showToast, showResetDialog, downloaded);
    });
  }

  private static Long readAdTime(AdsTimestamps a) {
    return a.getLastAdsTime();
  }

  private void startProcessing(Activity context, boolean showToast, boolean showResetDialog, PixelItem item) {
    // If adRewardTimer was not injected, the last ad time becomes 0.
    long adLastWatchedTime = Optional.ofNullable(adRewardTimer)
        .map((Function<AdsTimestamps, Long>) Dispatch3dActivity::readAdTime)
        .orElse(0L);
    Intent intent = new Intent(context,
        Pixel3dProcessActivity.class);
    // CLEAR_TOP removes activities above an existing processing screen, and NEW_TASK starts it in
    // the task that fits its affinity.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    item.setShowSaveToastForced(showToast);
    item.setShowResetDialogForced(showResetDialog);
    // The tooltip flag is true only while the stored tooltip value is exactly 0.
    boolean tooltip = CommonPrefs.getPrefs().getShowTooltip3d() == 0;
    // blockingFirst blocks the thread running the download callback until the vibration setting
    // gives its first value.
    boolean vibration = settings.observeVibrationError().blockingFirst();
    Bundle internal = new Bundle();
    internal.putParcelable("pixeling-bundle", item);
    intent.putExtra("pixel_item_bundle", internal);
    intent.putExtra("show-tooltip", tooltip);
    intent.putExtra("use-vibration-on-error", vibration);
    intent.putExtra("ad-last-watched-time", adLastWatchedTime);
    context.startActivity(intent);
  }
}
