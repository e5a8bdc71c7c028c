/*
 * Lets the user preview an imported image at one of four pixelation levels and then turns the
 * chosen result into a saved item that is opened in the editor. onActivityCreated restores the
 * file path, crop info and level, then a background thread decodes the cropped source and a
 * ProcessTask pixelates it, caching color and grayscale PNGs per level under a directory keyed by
 * importId. onProcessClick checks the subscription and the import gate, then startProcessing runs
 * saveResults in the background, which copies or writes the PNGs and hands off to decodeGif on the
 * main thread. Glide either fails (still image) or yields a GIF whose frames extractFrames
 * pixelates one by one, and both paths end in saveToDatabase and openResult. The bitmap fields are
 * shared between the main thread and worker threads, and locking on the bitmap objects keeps
 * recycling from overlapping their use.
 */
package com.cyvotor.pablo.fragment;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.util.ByteBufferUtil;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.PixelationActivity;
import com.cyvotor.pablo.PixelProgressDialog;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.PixelationDialog;
import com.cyvotor.pablo.common.SubscribeDialogHelper;
import com.cyvotor.pablo.db.PixelItemStore;
import com.cyvotor.pablo.imagecrop.model.CropInfo;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.pixelation.Pixelation;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.FileUtils;
import com.cyvotor.pablo.util.ImageUtils;
import com.cyvotor.pablo.view.PixelImageView;
import com.cyvotor.pablo.viewmodel.ImportViewModel;
import com.cyvotor.pablo.viewmodel.PixelationViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.tencent.mm.opensdk.utils.Log;
import com.annimon.stream.Optional;

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements CropInfoProvider, but what it hands back is a file path string, not the CropInfo
 * object.
 */
public class PixelationFragment extends UnbindableFragment implements PixelationActivity.CropInfoProvider {
    public static final String TAG = "PixelationFragment";
    @BindView(R.id.pixelationImage)
    PixelImageView pixelationImageView;
    @BindView(R.id.levelLow)
    View levelLowView;
    @BindView(R.id.levelMid)
    View levelMidView;
    @BindView(R.id.levelHigh)
    View levelHighView;
    @BindView(R.id.iv_superHigh_gem)
    ImageView iv_superHigh_gem;
    @BindView(R.id.levelSuperHigh)
    View levelSuperHigh;
    /**
     * sourceBitmap is the cropped decode of filePath and pixelatedBitmap is the color result for
     * the last processed level. Both are written on worker threads and released in onDestroyView.
     */
    private Bitmap sourceBitmap,
            pixelatedBitmap;
    /**
     * importId is regenerated on every resume and names both the saved item and the level cache
     * directory.
     */
    private String filePath, resultPath, importId;
    private Level level = Level.MID;
    private Paint paint = new Paint();
    private Bitmap grayscaleBitmap;
    /**
     * Per-level PNG files, so that returning to a level already processed decodes files instead of
     * pixelating again.
     */
    private Map<Level, CacheEntry> cacheEntries = new HashMap<>();
    private Map<Level, Integer> levelIndexes = new HashMap<>();
    private CropInfo cropInfo;
    private PixelProgressDialog loadingDialog;
    ImportViewModel importViewModel;
    SubscribeViewModel subscribeViewModel;
    PixelationViewModel pixelationViewModel;
    /**
     * Comes from the premium LiveData and decides whether SUPER_HIGH can be processed.
     */
    private boolean subscribed = false;
    private PixelationDialog alertDialog;

    private GifDrawable gifFromPath;

    public static PixelationFragment newInstance() {
        return new PixelationFragment();
    }

    /**
     * Falls back to filePath through getResultPath when no result path has been set.
     */
    @Override
    public Object getCropInfo() {
        return getResultPath();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both view models are dereferenced here, so they must already be assigned when onCreate
        // runs.
        observeViewModels();
    }

    private void observeViewModels() {
        // Bound to this fragment's lifecycle, so updates stop once the fragment is destroyed.
        subscribeViewModel.getPremiumLiveData().observe(this, this::setSubscribed);
        // Forwards the reward-ad loading state to the premium dialog, but only while such a dialog
        // exists.
        importViewModel.getRewardLive().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                updateAdsLoading(aBoolean);
            }

            public void updateAdsLoading(Boolean isEnabled) {
                if (alertDialog != null) alertDialog.setAdsLoading(isEnabled);
            }
        });
    }

    private void setSubscribed(Boolean isSubscribed) {
        subscribed = isSubscribed;
        updateGemVisibility();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_pixelation, container, false);
        unbinder = ButterKnife.bind(this, ret);
        return ret;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Saved state wins over arguments. The level name is matched case-insensitively, and any
        // name that matches none of LOW, MID or HIGH, for example "ultra", selects SUPER_HIGH.
        if (savedInstanceState != null) {
            filePath = savedInstanceState.getString("saved-file-path");
            cropInfo = savedInstanceState.getParcelable("saved-crop-info");
            String levelName = savedInstanceState.getString("saved-level", Level.MID.name());
            if (Level.LOW.name().equalsIgnoreCase(levelName))
                level = Level.LOW;
            else if (Level.MID.name().equalsIgnoreCase(levelName))
                level = Level.MID;
            else if (Level.HIGH.name().equalsIgnoreCase(levelName))
                level = Level.HIGH;
            else
                level = Level.SUPER_HIGH;
        } else {
            // On a first start the path and crop come from the arguments. Without arguments
            // filePath stays null and nothing is loaded below.
            Bundle argument = getArguments();
            if (argument != null) {
                filePath = argument.getString("file-path");
                cropInfo = argument.getParcelable("crop-info");
            }
        }
        // Touches the bound level views, so this must run after onCreateView has bound them.
        updateLevelSelection(level);

        // onDestroyView nulls sourceBitmap, so a recreated view decodes again. Only when the
        // bitmap is still held is the current level simply re-run.
        if (sourceBitmap == null) {
            if (!TextUtils.isEmpty(filePath)) loadImage(filePath);
        } else if (!TextUtils.isEmpty(filePath)) {
            applyLevel();
        }
        updateGemVisibility();
    }

    private void updateGemVisibility() {
        if (iv_superHigh_gem != null) {
            iv_superHigh_gem.setVisibility(subscribed ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh id per resume gives a fresh item id and cache directory. Existing cacheEntries
        // keep their absolute files and stay usable while those files exist.
        importId = "pixel_import_item_" + System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the progress dialog so it does not outlive the visible fragment.
        hideLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // The derived bitmaps are recycled at once on the main thread.
        if (grayscaleBitmap != null && !grayscaleBitmap.isRecycled()) {
            grayscaleBitmap.recycle();
            grayscaleBitmap = null;
        }
        if (pixelatedBitmap != null && !pixelatedBitmap.isRecycled()) {
            pixelatedBitmap.recycle();
            pixelatedBitmap = null;
        }
        // The source is copied to a local because the field is nulled right after. It is recycled
        // on a worker thread because recycleSource must wait for the lock that a running
        // ProcessTask may hold.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            Bitmap source = sourceBitmap;
            PicassoApplication.runOnCachedThread(() -> recycleSource(source));
            sourceBitmap = null;
        }
        if (levelIndexes != null) levelIndexes.clear();
        // Deletes the level cache directory of whatever importId is current when the worker runs.
        PicassoApplication.runOnCachedThread(this::cleanLevelDirectory);

        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    private void cleanLevelDirectory() {
        FileUtils.deleteRecursivePath(getLevelDirectory());
    }

    /**
     * Locks on the same bitmap that ProcessTask locks, so recycling waits until pixelation of this
     * source has finished.
     */
    private static void recycleSource(Bitmap source) {
        synchronized (source) {
            source.recycle();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("saved-file-path", filePath);
        outState.putString("saved-level", level.name());
        outState.putParcelable("saved-crop-info", cropInfo);
    }

    public String getResultPath() {
        return TextUtils.isEmpty(resultPath) ? filePath : resultPath;
    }

    /**
     * Each level button stores the level, highlights it and reprocesses with the loading dialog
     * shown. A level that was already cached only decodes its files.
     */
    @OnClick(R.id.levelLow)
    public void onClickLevelLow() {
        level = Level.LOW;
        updateLevelSelection(level);
        applyLevel();
    }

    @OnClick(R.id.levelMid)
    public void onClickLevelMid() {
        level = Level.MID;
        updateLevelSelection(level);
        applyLevel();
    }

    @OnClick(R.id.levelHigh)
    public void onClickLevelHigh() {
        level = Level.HIGH;
        updateLevelSelection(level);
        applyLevel();
    }

    @OnClick(R.id.levelSuperHigh)
    public void onClickLevelSuperHigh() {
        level = Level.SUPER_HIGH;
        updateLevelSelection(level);
        applyLevel();
    }

    /**
     * Only SUPER_HIGH requires a subscription, and every other level is always available.
     */
    private boolean isLevelAvailable() {
        if(level == Level.SUPER_HIGH) {
            if(!subscribed)
                return false;
        }

        return true;
    }

    /**
     * Checks run in order: a missing subscription for SUPER_HIGH opens the subscribe dialog, then
     * an enabled import gate opens the premium dialog, otherwise processing starts. The gate value
     * is unboxed, so the LiveData must already hold a value.
     */
    public void onProcessClick() {
        if (!isLevelAvailable()) {
            SubscribeDialogHelper.showSubscribeDialog(getFragmentManager());
        } else if ((Boolean) importViewModel.getEnabledLive().getValue()) {
            showPremiumDialog();
        } else {
            startProcessing();
        }
    }

    /**
     * Shows the transfer dialog at 0 percent before the save runs off the main thread.
     */
    private void startProcessing() {
        if (getActivity() != null) {
            ((PixelationActivity) getActivity()).showTransferDialog();
            ((PixelationActivity) getActivity()).updateTransferProgress(0);
        }
        PicassoApplication.runOnCachedThread(this::saveResults);
    }

    /**
     * Does nothing when no grayscale result exists yet. It prefers copying the ready cache files
     * for the current level and otherwise writes fresh PNGs, then continues on the main thread
     * because the Glide request in decodeGif is started there.
     */
    private void saveResults() {
        if (grayscaleBitmap != null) {
            synchronized (grayscaleBitmap) {
                // The id is read once, so all files and the database item use the same id even if
                // a resume replaces importId meanwhile.
                String itemId = this.importId;
                String imageFile = FileUtil.getItemFilePath(itemId, "origin", ".png");
                String grayscaleFile = FileUtil.getItemFilePath(itemId, "grayscale", ".png");
                boolean saved;
                CacheEntry cacheEntry = cacheEntries.get(level);
                if (cacheEntry != null && cacheEntry.isReady()) {
                    try {
                        FileUtils.copyFileToPath(cacheEntry.getColorFile(), imageFile);
                        FileUtils.copyFileToPath(cacheEntry.getGrayFile(), grayscaleFile);
                        saved = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        saved = false;
                    }
                } else
                    saved = saveImages(imageFile, grayscaleFile);
                if (saved) {
                    new Handler(Looper.getMainLooper()).post(() -> decodeAndSaveGif(grayscaleFile, itemId));
                } else {
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show());
                }
            }
        }
    }

    /**
     * Decodes the original filePath rather than the cropped bitmap, so every GIF frame is cropped
     * separately later.
     */
    private void decodeAndSaveGif(String grayscaleFile, String originItemId) {
        decodeGif(filePath, grayscaleFile, originItemId);
    }

    public void decodeGif(String path, String grayscaleFile, String itemId) {

        // The target does nothing, and all the work happens in the request listener.
        SimpleTarget simpleTarget = new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {

            }
        };

        // A timestamp signature makes every call a new cache key, so Glide decodes the file again
        // instead of reusing an earlier result. Files that cannot load as GIFs reach onLoadFailed.
        Glide.with(this).asGif().load(path).apply(RequestOptions.signatureOf(new ObjectKey(String.valueOf(System.currentTimeMillis())))).listener(new RequestListener<GifDrawable>() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                // A failed GIF load is treated as a still image: the PNGs already written are
                // recorded with isGif false. Returning false lets Glide go on to notify the
                // target.
                PicassoApplication.runOnCachedThread(() -> saveStillImage(itemId, grayscaleFile));
                return false;
            }

            private void saveStillImage(String itemId, String grayscaleFile) {
                saveToDatabase(itemId, grayscaleFile, false);
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {


                // The frames go into the item's GIF folder, and gifDuration.txt in the item
                // directory maps frame index to delay in seconds as JSON.
                String gifDir = FileUtil.getItemFile(itemId).getAbsolutePath();
                String gifFolder = FileUtil.getItemGifFile(itemId).getAbsolutePath();
                String durationFile = gifDir + "/gifDuration.txt";
                JSONObject durationData = new JSONObject();

                gifFromPath = resource;

                int numberOfFrames = gifFromPath.getFrameCount();
                // A separate decoder over the raw GIF bytes lets the frames be walked in order on
                // a worker thread, apart from the drawable.
                GifDecoder gifDecoder = new StandardGifDecoder(new GifBitmapProvider(Glide.get(getContext()).getBitmapPool()));
                gifDecoder.read(ByteBufferUtil.toBytes(gifFromPath.getBuffer()));
                // Captured here on the main thread because getActivity can return null once the
                // fragment is detached.
                final PixelationActivity activity = (PixelationActivity) getActivity();
                // GIFs under 90 frames keep every frame. Longer ones are thinned toward about 60
                // frames.
                PicassoApplication.runOnCachedThread(() -> extractFrames(numberOfFrames, 90, gifDecoder, 60, gifFolder, itemId, durationData, activity, grayscaleFile, durationFile));

                return false;

            }

            private void extractFrames(int numberOfFrames, int extractThreshold, GifDecoder gifDecoder, int desiredFrames, String gifFolder, String itemId, JSONObject durationData, final PixelationActivity activity, String grayscaleFile, String durationFile) {
                try {
                    if (numberOfFrames < extractThreshold) {
                        // The decoder's frame pointer starts before frame 0, so one advance is
                        // needed before the first getNextFrame.
                        gifDecoder.advance();
                        for (int i = 0; i < numberOfFrames; i++) {

                            Bitmap bitmap = gifDecoder.getNextFrame();

                            if (bitmap != null) {

                                // Indexes are padded to three digits, for example frame 7 becomes
                                // itemId_007.png, so name order matches frame order up to 999
                                // frames.
                                String pngFileName = gifFolder + "/" + itemId + "_" + String.format("%03d", i) + ".png";
                                // Each frame gets the same crop as the still image and is
                                // pixelated synchronously on this thread at the level read from
                                // the field now.
                                new SaveTask(level, cropInfo.cropBitmap(bitmap), pngFileName).run();
                                // Delays are stored in seconds, so a 100 ms frame is stored as
                                // 0.1.
                                durationData.put(String.valueOf(i), (double) gifDecoder.getDelay(i) / 1000);
                            }

                            gifDecoder.advance();

                            if (activity != null) {
                                // The last pass reports (n-1)/n*100, for example 97.5 for 40
                                // frames. openResult later sets 100.
                                float p = (float) i / numberOfFrames * 100;
                                Log.d("gifpixelation", "percentage: " + p);
                                activity.updateTransferProgress(p);
                            }
                        }

                        // The item is recorded before the duration file is written.
                        saveToDatabase(itemId, grayscaleFile, true);

                        FileUtils.writeString(durationFile, durationData.toString());

                    } else {
                        // keep only every n-th frame so long GIFs end up with about desiredFrames frames
                        gifDecoder.advance();
                        double totalDelay = 0;
                        // The stride is rounded half up. For 150 frames round(2.5) is 3 and keeps
                        // frames 0, 3, 6, and so on, giving 50 frames. For 90 frames round(1.5) is
                        // 2, giving 45 frames.
                        long signal = Math.round((double) numberOfFrames / desiredFrames);
                        int frameCount = 0;

                        while (frameCount < numberOfFrames) {
                            int delay = gifDecoder.getDelay(frameCount);
                            // Delays add up until a frame is kept, so each kept frame stores its
                            // own delay plus the delays of the frames skipped before it. With
                            // stride 3 and 100 ms frames, index 0 stores 0.1 and later indexes
                            // store 0.3.
                            totalDelay += (double) delay / 1000;
                            Bitmap b1 = gifDecoder.getNextFrame();

                            if (frameCount % signal == 0 && b1 != null) {

                                // Output indexes are consecutive, for example source frame 6 with
                                // stride 3 becomes _002.png.
                                String pngFileName = gifFolder + "/" + itemId + "_" + String.format("%03d", frameCount / signal) + ".png";
                                new SaveTask(level, cropInfo.cropBitmap(b1), pngFileName).run();
                                durationData.put(String.valueOf(frameCount / signal), totalDelay);
                                totalDelay = 0;
                            }

                            gifDecoder.advance();
                            if (activity != null) {
                                float p = (float) frameCount / numberOfFrames * 100;
                                Log.d("gifpixelation", "percentage: " + p);
                                activity.updateTransferProgress(p);
                            }
                            frameCount++;
                        }

                        saveToDatabase(itemId, grayscaleFile, true);

                        FileUtils.writeString(durationFile, durationData.toString());
                    }
                } catch (Exception e) {
                    Log.d("gifpixelationDuration", e.getMessage());
                }
            }

        }).into(simpleTarget);
    }

    /**
     * Crops the frame and then pixelates and writes it on a worker thread, using the level
     * selected at call time.
     */
    public void saveFrame(Bitmap bitmap, String pngFileName) {
        PicassoApplication.runOnCachedThread(new SaveTask(level, cropInfo.cropBitmap(bitmap), pngFileName));
    }

    /**
     * Stamps the item with the current time, records the pixelation time in the view model, and
     * opens the item once the store reports it saved. The activity is captured now, before the
     * asynchronous save completes.
     */
    private void saveToDatabase(String itemId, String grayscaleFile, boolean isGif) {

        PixelItem item = new PixelItem(itemId, 1.0f, true, grayscaleFile);

        item.setUsedTimestamp(System.currentTimeMillis());
        item.setGif(isGif);

        pixelationViewModel.recordTimestamp();
        PixelationActivity activity = (PixelationActivity) getActivity();
        PixelItemStore.saveItem(item, result -> openResult(activity, result));
    }

    /**
     * A null activity means the fragment was detached, so nothing is opened. Otherwise the editor
     * is launched and this activity finishes one second later.
     */
    private static void openResult(PixelationActivity activity, PixelItem item) {
        if (activity != null) {
            activity.updateTransferProgress(100);
            PixelMainActivity.launchItem(activity, PixelActivity.class, item, true);
            new Handler(Looper.getMainLooper()).postDelayed(() -> finishActivity(activity), 1000L);
        }
    }

    private static void finishActivity(PixelationActivity activity) {
        activity.finish();
    }

    /**
     * The premium button opens the subscribe dialog, and the ads button runs a reward ad. The
     * dialog is kept in alertDialog so that the reward observer and onAdUnlocked can reach it.
     */
    private void showPremiumDialog() {
        PixelationDialog.PixelationBuilder builder = new PixelationDialog.PixelationBuilder(requireActivity(), false);
        String message = getString(R.string.pixelation_premium_alert);

        builder
                .setTitle(getString(R.string.import_string))
                .setMessage(message)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setPremiumListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showAdDialog();
                        // alertDialog is assigned before the dialog is shown, so it refers to this
                        // dialog when the button is clicked.
                        alertDialog.dismiss();
                    }
                }).setAdsListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runImport();
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();

        if (importViewModel != null) {
            // A missing LiveData or an unset value counts as not loading.
            Boolean isEnabled = Optional.ofNullable(importViewModel.getRewardLive()).map(LiveData::getValue).orElse(false);
            alertDialog.setAdsLoading(isEnabled.booleanValue());
        }
    }

    private void showAdDialog() {
        SubscribeDialogHelper.showSubscribeDialog(getChildFragmentManager());
    }

    private void runImport() {
        // Does nothing when the import view model is null.
        Optional.ofNullable(importViewModel).ifPresent(this::startImport);
    }

    /**
     * Only the first reward emission after this call is taken, so each click handles one result.
     * It is delivered on the main thread because the handler dismisses the dialog and starts
     * processing.
     */
    private void startImport(ImportViewModel importViewModel) {
        importViewModel.showRewardAd();
        importViewModel.getRewardSubject().toFlowable(BackpressureStrategy.LATEST).firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Boolean enable) -> onAdUnlocked(enable));
    }

    /**
     * A false result leaves the dialog open and starts nothing.
     */
    private void onAdUnlocked(Boolean enable) {
        if (enable) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            startProcessing();
        }
    }

    /**
     * Fallback when no ready cache entry exists: rebuilds the grayscale from pixelatedBitmap and
     * reports success only if both PNGs were written.
     */
    private boolean saveImages(String imageFile, String grayscaleFile) {
        paint.setAntiAlias(false);
        Bitmap grayscale = ImageUtils.tintGrayscale(pixelatedBitmap, paint, 0);
        boolean success = ImageUtils.savePng(pixelatedBitmap, imageFile, 100);
        boolean success1 = ImageUtils.savePng(grayscale, grayscaleFile, 100);
        return success && success1;
    }

    /**
     * Shows the source only while the view has no image, so the preview never replaces a result
     * that is already displayed.
     */
    private void showPixelatedImage(Bitmap bitmap) {
        if (pixelationImageView != null && !pixelationImageView.hasImage())
            pixelationImageView.setImageBitmap(bitmap);
    }

    private void loadImage(final String filePath) {
        showLoading();
        PicassoApplication.runOnCachedThread(() -> loadSourceBitmap(filePath));
    }

    /**
     * Runs on a worker thread. When decoding yields null, for example because no crop info exists,
     * no ProcessTask is queued.
     */
    private void loadSourceBitmap(String filePath) {
        sourceBitmap = cropImage(filePath);
        if (sourceBitmap != null) {
            PicassoApplication.runOnCachedThread(new ProcessTask(level));
        }
    }

    /**
     * Returns null without crop info. Otherwise the decode is bounded by MAX_IMAGE_SIZE.
     */
    private Bitmap cropImage(String filePath) {
        return cropInfo != null ? cropInfo.decodeCropped(filePath, PixelationActivity.BitmapDecoder.MAX_IMAGE_SIZE) : null;
    }

    private void applyLevel() {
        showLoading();
        PicassoApplication.runOnCachedThread(new ProcessTask(level));
    }

    /**
     * The preview shows the grayscale result, not the color one.
     */
    private void displayResult() {
        Bitmap pixelated = grayscaleBitmap;
        if (pixelationImageView != null) {
            pixelationImageView.setImageBitmap(pixelated);
        }
        hideLoading();
    }

    /**
     * A single dialog is reused, and the early return keeps repeated calls from showing it twice.
     */
    private void showLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) return;
        if (loadingDialog == null) {
            loadingDialog = new PixelProgressDialog(getActivity());
        }
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Clears every level view before selecting one, so at most one stays highlighted.
     */
    private void updateLevelSelection(Level level) {
        levelLowView.setSelected(false);
        levelMidView.setSelected(false);
        levelHighView.setSelected(false);
        levelSuperHigh.setSelected(false);

        if (level == Level.HIGH)
            levelHighView.setSelected(true);
        else if (level == Level.MID)
            levelMidView.setSelected(true);
        else if (level == Level.LOW)
            levelLowView.setSelected(true);
        else if (level == Level.SUPER_HIGH)
            levelSuperHigh.setSelected(true);
    }

    /**
     * The block size goes with getDetailSize: SUPER_HIGH 64/128, HIGH 64/96, MID 48/64, LOW 36/48.
     */
    private int getBlockSize(Level level) {
        return level == Level.SUPER_HIGH ? 64 : level == Level.HIGH ? 64 : level == Level.MID ? 48 : 36;
    }

    private int getDetailSize(Level level) {
        return level == Level.SUPER_HIGH ? 128 : level == Level.HIGH ? 96 : level == Level.MID ? 64 : 48;
    }

    /**
     * Every level uses the same scale of 3.
     */
    private int getLevelScale(Level level) {
        return 3;
    }

    /**
     * Deletes any earlier file first so that each level has a single empty file to fill. A
     * creation failure is only printed, and the File is still returned.
     */
    private File createLevelFile(Level level, boolean isForGray) {
        String dir = getLevelDirectory();
        File directory = new File(dir);
        if (!directory.exists()) directory.mkdirs();
        String path = dir + getLevelFileName(level, isForGray);
        File file = new File(path);
        if (file.exists()) file.delete();
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * One cache directory per importId, holding one color and one grayscale PNG for each level.
     */
    private String getLevelDirectory() {
        return FileUtil.getCacheTempDir() + importId + File.separator + "level" + File.separator;
    }

    private String getLevelFileName(Level level, boolean isForGray) {
        return isForGray ? level.name() + "_grayscale_pixelation_temp.png" : level.name() + "_pixelation_temp.png";
    }

    enum Level {
        LOW,
        MID,
        HIGH,
        SUPER_HIGH,
    }

    /**
     * Usable only while both files are set and still exist on disk.
     */
    private static class CacheEntry {
        File colorFile, grayFile;

        public File getColorFile() {
            return colorFile;
        }

        public File getGrayFile() {
            return grayFile;
        }

        public boolean isReady() {
            return colorFile != null && colorFile.exists() && grayFile != null && grayFile.exists();
        }
    }

    /**
     * The level is fixed when the task is created, so the result is cached under the level that
     * was selected when the task was queued.
     */
    private class ProcessTask implements Runnable {
        private final Level level;

        public ProcessTask(Level level) {
            this.level = level;
        }

        @Override
        public void run() {
            // A ready cache entry is decoded from its files, which skips pixelation and the lock.
            CacheEntry cacheEntry = cacheEntries.get(level);
            if (cacheEntry != null && cacheEntry.isReady()) {
                pixelatedBitmap = BitmapFactory.decodeFile(cacheEntry.getColorFile().getAbsolutePath());
                grayscaleBitmap = BitmapFactory.decodeFile(cacheEntry.getGrayFile().getAbsolutePath());
            } else {
                // A level change can queue this task before loadSourceBitmap has finished, in
                // which case the task decodes the source itself.
                if (sourceBitmap == null)
                    sourceBitmap = cropImage(filePath);
                Bitmap source = sourceBitmap;
                // The lock keeps recycleSource from freeing the bitmap mid-pixelation. A detached
                // fragment or an already recycled source ends the task without touching the UI.
                synchronized (source) {
                    // Once detached or released there is no UI to update, so the task ends without
                    // showing a result.
                    if (getActivity() == null || source.isRecycled()) {
                        return;
                    }
                    getActivity().runOnUiThread(this::updateSourceView);
                    try {
                        // Every level except SUPER_HIGH passes true as the second argument.
                        Bitmap pixelated = Pixelation.superPixel(source,
                                !(level == Level.SUPER_HIGH), getLevelScale(level),
                                getBlockSize(level), getDetailSize(level));
                        paint.setAntiAlias(false);
                        Bitmap grayscale = ImageUtils.tintGrayscale(pixelated, paint, 0);
                        // The files are written before the fields are published, so a later switch
                        // back to this level finds them.
                        cacheBitmaps(pixelated, grayscale);
                        pixelatedBitmap = pixelated;
                        grayscaleBitmap = grayscale;
                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    }
                }
            }

            // Display happens on the UI thread and only while the fragment is still attached.
            if (getActivity() != null) {
                getActivity().runOnUiThread(this::refreshResult);
            }
        }

        private void updateSourceView() {
            showPixelatedImage(sourceBitmap);
        }

        private void refreshResult() {
            displayResult();
        }

        /**
         * Replaces any earlier entry for this level. savePng results are not checked, and isReady
         * only tests that the files exist.
         */
        private CacheEntry cacheBitmaps(Bitmap pixelated, Bitmap grayscale) {
            CacheEntry cacheEntry = new CacheEntry();
            File colorFile = createLevelFile(level, false);
            ImageUtils.savePng(pixelated, colorFile.getAbsolutePath(), 100);
            cacheEntry.colorFile = colorFile;
            File grayFile = createLevelFile(level, true);
            ImageUtils.savePng(grayscale, grayFile.getAbsolutePath(), 100);
            cacheEntry.grayFile = grayFile;
            cacheEntries.put(level, cacheEntry);
            return cacheEntry;
        }
    }

    /**
     * Pixelates one bitmap with the parameters of the given level and writes it as a PNG. Any
     * exception is printed, and that file is then missing.
     */
    private class SaveTask implements Runnable {
        private final Level level;
        private String path;
        private Bitmap bitmap;

        public SaveTask(Level level, Bitmap bitmap, String path) {
            this.level = level;
            this.bitmap = bitmap;
            this.path = path;
        }

        @Override
        public void run() {
            try {
                ImageUtils.savePng(Pixelation.superPixel(bitmap,
                        !(level == Level.SUPER_HIGH), getLevelScale(level),
                        getBlockSize(level), getDetailSize(level)), path, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
