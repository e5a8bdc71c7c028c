/*
 * Drives the replay of a stored 3D pixel drawing: it loads the drawing's color sequence, publishes
 * playback commands and results through LiveData, encodes rendered frames to a video file, and
 * passes that file to the gallery and to share targets. Colors leave buildColorSequence along two
 * paths: requestFrames posts them to sequenceResult for playback, and loadFramesFor feeds
 * colorSubject for saving. updateFrameResult joins colorSubject, the save choice from saveVideo
 * and the loaded drawing items into frameResult, whose path startEncoder reads. onFrameTick needs
 * frame 0 first so the encoder exists, and it closes encoding at the animation's end frame,
 * reporting through doneSubject.
 */
package com.cyvotor.pablo.pixel3d;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Pair;

import com.annimon.stream.Optional;
import com.cyvotor.pablo.api.analytics.StatTracker;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.component.share.ShareManager;
import com.cyvotor.pablo.component.share.ShareTargets;
import com.cyvotor.pablo.component.share.ShareTargets.SharePlatform;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel3d.data.Pixel3dDrawingItem;
import com.cyvotor.pablo.pixel3d.data.Pixel3dDrawingSequence;
import com.cyvotor.pablo.pixel3d.data.Pixel3dRepository;
import com.cyvotor.pablo.pixel3d.data.RecordFrameInfo;
import com.cyvotor.pablo.pixel3d.encoder.OffScreenRecorder;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.util.FileUtils;
import com.cyvotor.pablo.util.ImageUtils;

import io.reactivex.Flowable;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.playlist.pablo3d.Pixel3dBridge;
import me.playlist.pablo3d.data.AnimationInfo;

public class Pixel3dReplayViewModel extends AndroidViewModel {
    /**
     * Opaque white, sent to the encoder as the color array for every frame at or past the end of
     * the remain fade-out.
     */
    private static final int[] WHITE_RGBA = new int[]{255, 255, 255, 255};
    /**
     * These three collaborators are never assigned in this class, so they must be set before any
     * loading, bridge or share call reads them.
     */
    Pixel3dRepository sequenceRepository;
    PixelBridgeController pixelBridgeController;
    StatTracker statTracker;
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private final MutableLiveData<Pixel3dConstants.PlaybackAction> playState = new MutableLiveData<>();
    private final MutableLiveData<Pair<String, Optional<int[]>>> frameResult = new MutableLiveData<>();
    private final MutableLiveData<Boolean> encodingState = new MutableLiveData<>();
    private final MutableLiveData<Pair<Boolean, int[]>> sequenceResult = new MutableLiveData<>();
    private final MutableLiveData<AnimationInfo> animationInfo = new MutableLiveData<>();
    private final MutableLiveData<int[]> frameColors = new MutableLiveData<>();
    private final MutableLiveData<Boolean> readyState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> finishedState = new MutableLiveData<>();
    private PixelItem pixelItem;
    /**
     * Behavior relays replay their latest value to new subscribers, so each updateFrameResult
     * subscription sees a save choice or color array set earlier.
     */
    private com.jakewharton.rxrelay2.BehaviorRelay<Boolean> saveSubject = com.jakewharton.rxrelay2.BehaviorRelay.create();
    private com.jakewharton.rxrelay2.BehaviorRelay<int[]> colorSubject = com.jakewharton.rxrelay2.BehaviorRelay.create();
    /**
     * A publish relay: only observers subscribed at emission time receive the encoding or save
     * outcome.
     */
    private com.jakewharton.rxrelay2.PublishRelay<Boolean> doneSubject = com.jakewharton.rxrelay2.PublishRelay.create();
    private String outputPath;
    private OffScreenRecorder encoder;
    /**
     * Set by pause when it posts an empty sequence result and cleared when publishColors posts
     * real colors, so repeated pauses post the empty result only once in between.
     */
    private AtomicBoolean busy = new AtomicBoolean(false);
    private SharePlatform[] shareTargets = new ShareTargets.SharePlatform[]{
            ShareTargets.SharePlatform.INSTAGRAM,
            ShareTargets.SharePlatform.FACEBOOK
    };
    /**
     * Reported with each share in recordAndShare.
     */
    private int quality;
    private HudTextureRenderer hudRenderer;

    public Pixel3dReplayViewModel(Application application) {
        super(application);
    }
    public MutableLiveData<Pixel3dConstants.PlaybackAction> getPlayState() {
        return playState;
    }

    public MutableLiveData<Boolean> getEncodingState() {
        return encodingState;
    }

    public MutableLiveData<Pair<Boolean, int[]>> getSequenceResult() {
        return sequenceResult;
    }
    public MutableLiveData<Pair<String, Optional<int[]>>> getFrameResult() {
        return frameResult;
    }

    public MutableLiveData<AnimationInfo> getAnimationInfo() {
        return animationInfo;
    }

    public MutableLiveData<int[]> getFrameColors() {
        return frameColors;
    }

    public MutableLiveData<Boolean> getReadyState() {
        return readyState;
    }



    public MutableLiveData<Boolean> getFinishedState() {
        return finishedState;
    }

    public com.jakewharton.rxrelay2.PublishRelay<Boolean> getDoneSubject() {
        return doneSubject;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setShareTargets(SharePlatform[] shareTargets) {
        this.shareTargets = shareTargets;
    }

    public SharePlatform[] getShareTargets() {
        return shareTargets;
    }

    public void resetStats() {
        hudRenderer = new HudTextureRenderer();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.dispose();
    }

    /**
     * Must be set before any load, because loadSequence, buildColorSequence and shareToTarget read
     * its item id without a null check.
     */
    public void setPixelItem(PixelItem item) {
        pixelItem = item;
    }
    private io.reactivex.Maybe<List<Pixel3dDrawingItem>> loadSequence() {
        // Only the first list the repository emits for the item is taken, so later changes to the
        // items do not reach the caller.
        return sequenceRepository.observeItems(pixelItem.getItemId()).firstElement();
    }
    public void requestFrames(boolean autoPlay) {
        // The result goes to sequenceResult and may drive playback; loadFramesFor runs the same
        // query for the save path.
        buildColorSequence().subscribe(sequences -> processSequence(autoPlay, sequences));
    }
    private void processSequence(boolean autoPlay, List<Integer> sequences) {
        Optional.ofNullable(sequences).ifPresent(s -> publishColors(autoPlay, s));
    }

    private void publishColors(boolean autoPlay, List<Integer> sequences) {
        // Unboxes the list into the int array that the LiveData consumers take.
        int[] colors  = new int[sequences.size()];
        for (int i = 0; i < sequences.size(); i++) {
            colors[i] = sequences.get(i);
        }
        // Clearing busy here lets the next pause post its empty result again.
        busy.set(false);
        sequenceResult.postValue(new Pair<>(true, colors));
        if (autoPlay) {
            // With no play state yet, autoplay starts playback; otherwise togglePlayback flips the
            // current state, so a paused replay resumes.
            if (playState.getValue() == null) {
                playState.postValue(Pixel3dConstants.PlaybackAction.RESUME);
            } else {
                togglePlayback();
            }
        }
    }

    public void pause() {
        // PAUSE is posted only from a running state (RESUME or IS_RESUMED), so pausing an already
        // paused replay posts nothing.
        if (playState.getValue() != null
                && (playState.getValue() == Pixel3dConstants.PlaybackAction.RESUME
                || playState.getValue() == Pixel3dConstants.PlaybackAction.IS_RESUMED)) {
            playState.postValue(Pixel3dConstants.PlaybackAction.PAUSE);
        }
        // getAndSet makes the check and the claim one step; a (false, empty) pair tells observers
        // that the sequence is no longer shown.
        if (playState.getValue() != null && !busy.getAndSet(true)) {
            sequenceResult.postValue(new Pair<>(false, new int[0]));
        }
    }
    public void togglePlayback() {
        // The first toggle with no loaded sequence loads the colors, and publishColors then
        // starts playback.
        if (playState.getValue() == null) {
            if (sequenceResult.getValue() == null) {
                requestFrames(true);
            } else {
                playState.postValue(Pixel3dConstants.PlaybackAction.RESUME);
            }
        } else if (playState.getValue() == Pixel3dConstants.PlaybackAction.PAUSE
                || playState.getValue() == Pixel3dConstants.PlaybackAction.IS_PAUSED) {
            playState.postValue(Pixel3dConstants.PlaybackAction.RESUME);
        } else {
            playState.postValue(Pixel3dConstants.PlaybackAction.PAUSE);
        }
    }
    public void onFrameTick(RecordFrameInfo recordFrameInfo) {
        // A missing animation info falls back to a default, so the end-frame check still has a
        // value; encodeFrame itself reads the LiveData value directly and needs it set.
        AnimationInfo animationInfo = Optional.ofNullable(this.animationInfo.getValue()).orElse(new AnimationInfo());
        int finalFrameIndex = animationInfo.getAnimationEndFrame();
        if (recordFrameInfo.getFrameIndex() == 0) {
            // The encoder is created only on frame 0, so frames must start at index 0 or
            // encodeFrame has no encoder.
            startEncoder((int) recordFrameInfo.getWidth(), (int) recordFrameInfo.getHeight());
        }
        encodeFrame(recordFrameInfo);
        // The end frame is encoded before finishing, so it is included in the video.
        if (recordFrameInfo.getFrameIndex() == finalFrameIndex) {
            finishEncoding();
        }
    }

    public void setPlayState(Pixel3dConstants.PlaybackAction playbackState) {
        playState.postValue(playbackState);
    }


    @SuppressLint("deprecation")
    public void copyToClipboard(Context context, String videoPath) {
        // Below API 11 only the legacy text clipboard exists; newer devices get a plain-text
        // ClipData labelled "Copied Text".
        if (Build.VERSION.SDK_INT < 11) {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(videoPath);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData
                    .newPlainText("Copied Text", videoPath);
            clipboard.setPrimaryClip(clip);
        }
    }

    public void loadFramesFor(String outputPath) {
        // Stores the path first, so the later save step in updateFrameResult sees it.
        this.outputPath = outputPath;
        buildColorSequence().subscribe(colors -> processColors(colors));
    }
    private void processColors(List<Integer> sequences) {
        Optional.ofNullable(sequences).ifPresent(s -> emitColors(s));
    }

    private void emitColors(List<Integer> sequences) {
        int[] colors  = new int[sequences.size()];
        for (int i = 0; i < sequences.size(); i++) {
            colors[i] = sequences.get(i);
        }
        // Feeds the save path; updateFrameResult waits for this value before it can produce a
        // frame result.
        colorSubject.accept(colors);
    }

    public io.reactivex.Maybe<List<Integer>> buildColorSequence() {
        // Takes the first emitted sequence list and maps it off to a list of per-sequence color
        // ints.
        return sequenceRepository.observeSequences(pixelItem.getItemId()).firstElement()
                .flatMap(sequences -> createSequenceObservable(sequences));
    }


    private static io.reactivex.MaybeSource createSequenceObservable(List<Pixel3dDrawingSequence> sequences) {
        return io.reactivex.Maybe.fromCallable(() -> extractSequences(sequences));
    }
    private static List<Integer> extractSequences(List<Pixel3dDrawingSequence> sequences) {
        // ofNullable turns a null list into an empty stream, so the result is never null and an
        // empty sequence list gives an empty color list.
        return com.annimon.stream.Stream.ofNullable(sequences)
                .map((com.annimon.stream.function.Function<Pixel3dDrawingSequence, Integer>) Pixel3dDrawingSequence::getSequence)
                .collect(com.annimon.stream.Collectors.toList());
    }

    private void startEncoder(int width, int height) {
        // frameResult must already hold a value from updateFrameResult; its path, not the
        // outputPath field, names the video file.
        String outputPath = frameResult.getValue().first;
        encoder = new OffScreenRecorder();
        encoder.prepare(width, height, outputPath, animationInfo.getValue());
        encodingState.postValue(true);
    }
    private void finishEncoding() {
        // Subscribing before finish() means a done signal emitted during finish is still received;
        // only the first value is taken.
        encoder.observeEncodingDone().toFlowable(io.reactivex.BackpressureStrategy.LATEST).firstElement()
                .subscribe(e -> onEncoded(e));
        encoder.finish();
    }

    private void onEncoded(Boolean e) {
        // Encoding ends either way, and doneSubject carries the result.
        encodingState.postValue(false);
        doneSubject.accept(e);
    }

    private void encodeFrame(RecordFrameInfo frameInfo) {
        AnimationInfo animInfo = getAnimationInfo().getValue();
        int frameIndex = frameInfo.getFrameIndex();
        int offsetFrameIndex = animInfo.getVideoStartFrameIndex();
        // All fade ranges are shifted by the video start frame, so they share the zero-based
        // frameIndex of the recorded frames.
        int remainStartOffset = animInfo.getRemainFadeoutStartFrame() - offsetFrameIndex;
        int remainEndOffset = remainStartOffset + animInfo.getRemainFadeoutFrameCount();
        int scoreInStartOffset = animInfo.getScoreFadeinStartFrame() - offsetFrameIndex;
        int scoreInEndOffset = scoreInStartOffset + animInfo.getScoreFadeinFrameCount();
        int scoreOutStartOffset = animInfo.getScoreFadeoutStartFrame() - offsetFrameIndex;
        int scoreOutEndOffset = scoreOutStartOffset + animInfo.getScoreFadeoutFrameCount();
        // Frames before the end of the remain fade-out carry the drawing colors; later frames get
        // white.
        boolean keyFrame = frameIndex < remainEndOffset;
        // Overlay alpha: fades out the remain overlay, then fades the score in and out.
        float alpha;
        // Alpha ramps linearly within a range, e.g. video start 10, remain fade start 40, count 20
        // gives range 30 to 50, and frame 40 gets 1 - 10/20 = 0.5. A count of 0 leaves the range
        // empty, so its division is never reached.
        if (frameIndex >= remainStartOffset && frameIndex < remainEndOffset) {
            alpha = 1.0f - ((float) (frameIndex - remainStartOffset)) / (remainEndOffset - remainStartOffset);
        } else if(frameIndex >= scoreInStartOffset && frameIndex < scoreInEndOffset) {
            alpha = (float) (frameIndex - scoreInStartOffset) / (scoreInEndOffset - scoreInStartOffset);
        } else if(frameIndex >= scoreOutStartOffset && frameIndex < scoreOutEndOffset) {
            alpha = 1.0f - ((float) (frameIndex - scoreOutStartOffset)) / (scoreOutEndOffset - scoreOutStartOffset);
        } else {
            alpha = 1.0f;
        }
        // Timestamps come from System.nanoTime at draw time, not from the frame index.
        encoder.drawFrame(System.nanoTime(), frameInfo.getTextureId(), keyFrame, alpha,
                frameInfo.getFrameIndex(), keyFrame ? frameColors.getValue() : WHITE_RGBA);
    }

    public void saveVideo(boolean save) {
        // Creates an empty file with parent directories at outputPath when saving; an IOException
        // is only printed, and the save choice is still published.
        if (save && CharSequenceUtils.isNotEmpty(outputPath)) {
            File file = new File(outputPath);
            if (!file.exists()) {
                try {
                    FileUtils.ensureParentDirs(file);
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        saveSubject.accept(save);
        // Each call starts a new joined subscription, which reads the latest save and color
        // values.
        updateFrameResult();
    }

    public void updateFrameResult() {
        // With no play state yet, prepareSettings first loads colors and a fresh output path, so
        // colorSubject can emit.
        if (playState.getValue() == null) {
            prepareSettings(false);
        }
        // combineLatest emits only after all three sources have a value, and firstElement keeps
        // just that first combination.
        Flowable.combineLatest(
                saveSubject.toFlowable(io.reactivex.BackpressureStrategy.LATEST),
                colorSubject.toFlowable(io.reactivex.BackpressureStrategy.LATEST),
                loadSequence().toFlowable(),
                new io.reactivex.functions.Function3<Boolean, int[], List<Pixel3dDrawingItem>, Pair<String, Optional<int[]>>>() {
                    @Override
                    public Pair<String, Optional<int[]>> apply(Boolean savePreference, int[] sequences, List<Pixel3dDrawingItem> items) {
                        // A frame result needs a positive save choice, a non-empty path and
                        // colors; otherwise an empty path marks a failure.
                        if (savePreference && !TextUtils.isEmpty(outputPath) && sequences != null) {
                            // Stats are drawn from the last drawing item's elapse time and the
                            // number of colors.
                            com.annimon.stream.Stream.ofNullable(items).findLast().ifPresent(item -> {
                                // hudRenderer is only assigned in resetStats, so resetStats must
                                // run before a save reaches this point.
                                hudRenderer.drawStats(item.getElapseTime(), sequences.length);
                            });
                            return new Pair<>(outputPath, Optional.ofNullable(sequences));
                        }
                        return new Pair<>("", Optional.<int[]>ofNullable(null));
                    }
                }
        ).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).firstElement().subscribe(r ->
                publishFrameResult(r)
        );
    }

    private void publishFrameResult(Pair r) {
        // An empty path ends the flow at once with false on doneSubject, so no encoder is started.
        if (TextUtils.isEmpty((CharSequence) r.first)) {
            doneSubject.accept(false);
        } else {
            frameResult.postValue(r);
        }
    }

    public void addVideoToGallery(Context context, String path, String title) {
        // Title, type and file path of the video for the media store record.
        ContentValues values = new ContentValues(3);

        values.put(MediaStore.Video.Media.TITLE, title);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATA, path);

        ContentResolver contentResolver = context.getContentResolver();
        // Registers the file path as an external video record; the returned uri is then passed to
        // the scanner broadcast.
        Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    public boolean shareVia(SharePlatform platform, Activity caller) {
        // Shares the current output file directly, with no gallery record and no stats.
        return ShareManager.getInstance().share(platform, outputPath, caller);
    }

    public boolean hasOutputFile() {
        // No path means no file, so the file system is not checked.
        if (CharSequenceUtils.isEmpty(outputPath)) {
            return false;
        }
        return FileUtils.fileExists(outputPath);
    }

    public boolean shareToTarget(Activity caller, Context context, SharePlatform target) {
        // The gallery title is the current time in milliseconds, so each share creates a
        // separately titled record.
        addVideoToGallery(context, outputPath, String.valueOf(System.currentTimeMillis()));
        boolean result =
                ShareManager.getInstance().share(target, outputPath, context, caller);
        if (result) {
            // Stats and the bridge event are sent only when the share manager reports success.
            recordAndShare(pixelItem.getItemId(), target.getLabel());
        }
        return result;
    }

    public void shareWithChooser(Activity caller, Context context) {
        addVideoToGallery(context, outputPath, String.valueOf(System.currentTimeMillis()));
        ShareManager.getInstance().share(SharePlatform.SEND_INTENT_CHOOSER, outputPath, context, caller);
    }

    public boolean shareToFacebookDelayed(Context context, SharePlatform target) {
        addVideoToGallery(context, outputPath, String.valueOf(System.currentTimeMillis()));
        // The bridge share runs 300 ms later on the session's handler, so this method returns true
        // before the share is tried.
        pixelBridgeController.getSession().postDelayed(() -> shareToFacebook2(), 300L);
        return true;
    }

    private void shareToFacebook2() {
        try {
            pixelBridgeController.getBridge().shareToFacebook(outputPath);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    public void checkFacebook(Context context) {
        try {
            // The bridge's answer is not used here; a RemoteException is only printed.
            pixelBridgeController.getBridge().isExistFacebook(outputPath);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void recordAndShare(String itemId, String label) {
        // Item ids containing "import" are reported under the fixed "pixelation" id instead of
        // their own.
        if (itemId.contains("import")) {
            statTracker.sendItemShare(label, "pixelation", quality);
        } else {
            statTracker.sendItemShare(label, itemId, quality);
        }
        // The bridge event is sent only when both the controller and its bridge are non-null; a
        // RemoteException from it is ignored.
        Optional.ofNullable(pixelBridgeController)
                .map((com.annimon.stream.function.Function<PixelBridgeController, Pixel3dBridge>) PixelBridgeController::getBridge)
                .ifPresent(x -> notifySnsShared(x));
    }

    private void notifySnsShared(Pixel3dBridge bridge) {
        try {
            pixelBridgeController.getBridge().sendAppEventSnsShared();
        } catch (RemoteException ignored) {}
    }

    public void markFinished() {
        finishedState.postValue(true);
    }

    private static Unit getDefaultSettings() {
        return Unit.INSTANCE;
    }

    public void prepareSettings(boolean autoPlay) {
        // The default settings value is produced and then handled on the computation scheduler.
        io.reactivex.Maybe.fromCallable(() -> getDefaultSettings())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribe(unit -> startWithSettings(autoPlay, unit));
    }

    private void startWithSettings(boolean autoPlay, Unit unit) {
        // A new video file path is made on each call, so every prepare targets a new file.
        String path = ImageUtils.createVideoFile().getAbsolutePath();

        // Both calls run their own color query: one for playback through sequenceResult, one for
        // saving through colorSubject with the new path.
        requestFrames(autoPlay);
        loadFramesFor(path);
    }
}
