/*
 * Keeps state for a drawing replay screen as LiveData that callers post to from any thread: a
 * slide-in flag, the drawing item with its pixel image, a DrawingResultInfo built from counts, and
 * progress values. It also sends save and share events to the stat tracker, records saves with the
 * achievement tracker, copies text to the clipboard, registers a video file with the media store
 * and reads a preference flag. The two trackers are assigned by field injection and must be set
 * before the save methods run; disposables are disposed when the view model is cleared.
 */
package com.cyvotor.pablo.presentation.replay;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.ClipboardManager;

import com.cyvotor.pablo.analytics.events.AchievementTracker;
import com.cyvotor.pablo.api.analytics.StatEvent;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.common.SingleLiveEvent;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.component.share.ShareTargets;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.model.PixelDrawingItem;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;
import com.cyvotor.pablo.presentation.recommend.DrawingResultInfo;

import io.reactivex.disposables.CompositeDisposable;

public class ReplayViewModel extends AndroidViewModel {
    /**
     * Package-visible so the members injector can assign them after construction.
     */
    StatTracker statTracker;
    AchievementTracker achievementTracker;

    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Exposed through getEvents for observers of one-off events.
     */
    private SingleLiveEvent<Unit> events = new SingleLiveEvent<>();

    public MutableLiveData<Boolean> slideIn = new MutableLiveData<>();
    public MutableLiveData<PixelDrawingItem> pixelDrawingItem = new MutableLiveData<>();
    public MutableLiveData<PixelImage> pixelData = new MutableLiveData<>();
    public MutableLiveData<DrawingResultInfo> drawingResult = new MutableLiveData<>();
    public MutableLiveData<String> itemId = new MutableLiveData<>();
    public MutableLiveData<Float> displayScale = new MutableLiveData<>();
    public MutableLiveData<Integer> completeness = new MutableLiveData<>();

    public ReplayViewModel(Application application) {
        super(application);
    }

    public SingleLiveEvent<Unit> getEvents() {
        return events;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.dispose();
    }

    /**
     * Runs as the post-injection step from the members injector, after both trackers are set.
     */
    public void clear() {
    }

    public void postSlideIn(Boolean slideIn) {
        this.slideIn.postValue(slideIn);
    }

    /**
     * postValue lets this run off the main thread; the three values are posted separately, so
     * observers may see them update one at a time.
     */
    public void postProgressInfo(String itemId, float displayScale, int completeness) {
        this.itemId.postValue(itemId);
        this.displayScale.postValue(displayScale);
        this.completeness.postValue(completeness);
    }

    /**
     * A new DrawingResultInfo is built on every call, so an object already posted is never changed
     * afterwards.
     */
    public void postDrawingResult(int totalCount, int missCount, long duration) {
        DrawingResultInfo drawingResultInfo = new DrawingResultInfo();
        drawingResultInfo.setDuration(duration);
        drawingResultInfo.setPixelCount(totalCount);
        drawingResultInfo.setMissCount(missCount);
        drawingResult.postValue(drawingResultInfo);
    }

    public void postPixelData(PixelDrawingItem drawingItem, PixelImage pixelImage, boolean isColor) {
        // The display mode is set on the PixelImage itself before it is posted, and the image is
        // posted before the drawing item.
        if (isColor) {
            pixelImage.setDisplayMode(pixelImage.getColoringMode());
        } else {
            pixelImage.setDisplayMode(pixelImage.getGrayscaleMode());
        }

        pixelData.postValue(pixelImage);
        pixelDrawingItem.postValue(drawingItem);
    }

    public void copyToClipboard(Context context, String text) {
        // API levels below 11 use the older text-only clipboard; newer ones set a plain-text
        // ClipData labelled "Copied Text".
        if (Build.VERSION.SDK_INT < 11)
            ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
        else
            ((android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Copied Text", text));
    }


    // Save
    public void saveItem(String itemId) {
        // Any itemId containing "import" is reported as "pixelation".
        if (itemId.contains("import")) {
            statTracker.sendEvent("pixelation", StatEvent.ITEM_SAVE);
        } else {
            statTracker.sendEvent(itemId, StatEvent.ITEM_SAVE);
        }
    }

    public void saveItemFrom(String itemId, int completeness, ShareTargets.SharePlatform target) {
        if (itemId.contains("import")) {
            statTracker.sendItemShare(target.getLabel(), "pixelation", completeness);
        } else {
            statTracker.sendItemShare(target.getLabel(), itemId, completeness);
        }
        // Recorded after the share event, for every target and itemId.
        achievementTracker.onItemSaved();
    }

    public void insertVideoIntoGallery(Context context, String path, String title) {
        try {
            // The media store row carries the title, an mp4 MIME type and the file path in _data;
            // the Uri returned by the insert is then broadcast for a media scan.
            ContentValues contentValues = new ContentValues(3);
            contentValues.put("title", title);
            contentValues.put("mime_type", "video/mp4");
            contentValues.put("_data", path);
            Uri insert = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", insert));
        } catch (Exception e) {
        }
    }

    public boolean isTryToastNotShown() {
        // True only while the stored try-toast counter is still zero.
        return CommonPrefs.getPrefs().getTryToast() == 0;
    }
}
