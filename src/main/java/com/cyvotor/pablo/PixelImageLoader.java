/*
 * Turns item cover images into grayscale PNG files through a process-wide singleton, and init must
 * run before getInstance. toGrayscale hands back an item at once if its grayscale file already
 * exists or the device is offline. Otherwise the request joins a wait queue, and only the first
 * request for an image starts a download on a fixed thread pool. That download fetches the cover
 * through FileDownloader, writes the grayscale copy and posts the result to the main thread, both
 * to the requester and to every request that queued behind it.
 */
package com.cyvotor.pablo;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.network.FileDownloader;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.FileUtils;
import com.cyvotor.pablo.util.ImageUtils;
import com.cyvotor.pablo.util.ListUtils;
import com.cyvotor.pablo.log.CrashLogger;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PixelImageLoader {
    private static final String TAG = "PixelImageLoader";
    /**
     * Set by the first init call; any later init call is ignored, so the first downloader passed
     * in is the one kept.
     */
    private static PixelImageLoader instance;
    /**
     * Created by the constructor and shared by the static saveGrayscale, so saveGrayscale needs
     * init to have run first.
     */
    private static Paint paint;
    private final FileDownloader networkClient;
    private final Handler mainHandler;
    private Executor executor;
    /**
     * Holds requests that wait on a download already running for the same item; they are drained
     * by item id when that download ends.
     */
    private PixelItemQueue waitQueue = new PixelItemQueue();

    private PixelImageLoader(FileDownloader networkClient) {
        mainHandler = new Handler(Looper.getMainLooper());
        this.networkClient = networkClient;

        paint = new Paint();
        paint.setAlpha(255);

        CrashLogger.debug("threadcrashcount : ", ThreadPoolSizer.defaultThreadCount() + " count!");
        // The pool has either 1 or 3 threads, as chosen by ThreadPoolSizer.
        executor = Executors.newFixedThreadPool(ThreadPoolSizer.defaultThreadCount());
    }

    public static void init(FileDownloader networkClient) {
        if (instance == null) {
            instance = new PixelImageLoader(networkClient);
        }
    }

    /**
     * Throws until init has been called.
     */
    public static PixelImageLoader getInstance() {
        if(instance == null) {
            throw new IllegalArgumentException("init first");
        }
        return instance;
    }

    static String getTag() {
        return TAG;
    }

    /**
     * For the cached-file case and the offline case, the callback runs on the caller's thread.
     * After a download, it runs later on the main thread through postCallback.
     */
    public void toGrayscale(PixelItem pixelItem, final PixelItemCallback callback) {
        if (callback == null) {
            throw new NullPointerException("func");
        }
        String imagePath = FileUtil.getItemFilePath(pixelItem.getItemId(), "grayscale", ".png");
        CrashLogger.debug("toGrayscale location: ", imagePath);
        // On a cache hit, the thumbnail path is filled in only when it is empty, so a path the
        // item already has is kept.
        if (fileExists(imagePath)) {
            if (TextUtils.isEmpty(pixelItem.getThumbnailPath())) {
                pixelItem.setThumbnailPath(imagePath);
            }
            callback.call(pixelItem);
        } else if (!PicassoApplication.isNetworkConnected()) {
            // When offline, the item comes back without a grayscale path, and its id is removed
            // from the wait queue.
            waitQueue.removeKey(pixelItem.getItemId());
            callback.call(pixelItem);
        } else if (!waitQueue.enqueue(pixelItem.getBelongedCategoryId(), pixelItem, 0, callback)) {
            // Not queued behind another request for the same image: download it now
            submitDownload(pixelItem, new FailureCallback<PixelItem>() {
                // A single counter for this request: each retry passes this same callback object
                // along, so the count adds up across attempts.
                int retryCount = 0;
                @Override
                public void onFailure(PixelItem item) {
                    retry(item);
                }

                @Override
                public void onSuccess(PixelItem item) {
                    handleSuccess(item);
                }

                public void retry(PixelItem pixelItem) {
                    int maxRetryCount = 3;
                    // Post-increment allows retries at counts 0, 1 and 2, which is three retries
                    // and four download attempts in total; the fourth failure goes to the else
                    // branch. The logged count is 1, 2 and 3.
                    if (retryCount++ < maxRetryCount) {
                        submitDownload(pixelItem, this);
                        if (pixelItem != null) {
                            CrashLogger.debug(TAG, "onFailure: " + pixelItem.getItemId() + " retryCount " + retryCount);
                        }
                    } else {
                        // Out of retries: as when offline, the requester and each waiter get their
                        // item unchanged, and the id is released, so a later request downloads it anew.
                        PixelImageLoader.this.postCallback(pixelItem, callback);
                        List<PixelItemQueue.QueuedItem> drain = PixelImageLoader.this.waitQueue.drain(pixelItem.getItemId());
                        if (ListUtils.isNotEmpty(drain)) {
                            for (PixelItemQueue.QueuedItem pi : drain) {
                                PixelImageLoader.this.postCallback(pi.getPixelItem(), pi.getCallback());
                            }
                        }
                    }
                }

                // This runs on a pool thread, but every callback is posted to the main thread.
                public void handleSuccess(PixelItem p) {
                    PixelImageLoader.this.postCallback(p, callback);
                    List<PixelItemQueue.QueuedItem> drain = PixelImageLoader.this.waitQueue.drain(p.getItemId());
                    if (ListUtils.isEmpty(drain)) {
                        return;
                    }
                    for (PixelItemQueue.QueuedItem pi : drain) {
                        if (pi.getPixelItem() != null) {
                            CrashLogger.debug(TAG, "onSuccess: waits " + pi.getPixelItem().getItemId() + " " + pi.getPixelItem().hashCode());
                        }
                        // Waiters hold their own PixelItem objects, so the downloaded grayscale
                        // path is copied into each one before it is handed back.
                        pi.getPixelItem().setThumbnailPath(p.getThumbnailPath());
                        PixelImageLoader.this.postCallback(pi.getPixelItem(), pi.getCallback());
                    }
                }
            });
        } else if (pixelItem != null) {
            // The request is queued, and its callback runs when the first download for this image
            // drains the queue.
            CrashLogger.debug(TAG, "downloadThumbnail: wait " + pixelItem.getItemId() + " " + pixelItem.hashCode());
        }
    }

    /**
     * This public overload behaves exactly like toGrayscale. The private overload, which takes a
     * FailureCallback, is the one that schedules a download.
     */
    public void submitDownload(PixelItem pixelItem, PixelItemCallback callback) {
        toGrayscale(pixelItem, callback);
    }

    private void submitDownload(PixelItem pixelItem, FailureCallback<PixelItem> callback) {
        // The download and the grayscale conversion run on a pool thread, not on the caller's
        // thread.
        executor.execute(() -> downloadOrigin(pixelItem, callback));
    }

    /**
     * Downloads the cover into the item's origin PNG, converts it into the grayscale PNG and sets
     * the thumbnail path. If the download or the conversion fails, onFailure is called instead.
     */
    private void downloadOrigin(PixelItem pixelItem, FailureCallback callback) {
        if (pixelItem == null) {
            if (callback != null)
                callback.onFailure(pixelItem);
            return;
        }
        String domain = CommonPrefs.getPrefs().getImageDomain();

        String originUrl = pixelItem.getThumbnailPath();
        // The URL is the configured image domain with the cover path appended directly; no
        // separator is added between them.
        originUrl = domain + pixelItem.getCoverPath();

        String originLocation = FileUtil.getItemFilePath(pixelItem.getItemId(), "origin", ".png");
        if (networkClient.downloadThumbnail(originUrl, originLocation)) {
            String saveLocation = FileUtil.getItemFilePath(pixelItem.getItemId(), "grayscale", ".png");
            if (saveGrayscale(originLocation, saveLocation)) {
                pixelItem.setThumbnailPath(saveLocation);
                if (callback != null)
                    callback.onSuccess(pixelItem);
            } else {
                if (callback != null)
                    callback.onFailure(pixelItem);
            }
        } else {
            if (callback != null)
                callback.onFailure(pixelItem);
        }
    }

    private boolean fileExists(String imagePath) {
        File imageFile = new File(imagePath);
        if (imageFile.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Posts the call to the main looper, so callbacks reach the UI thread whichever worker thread
     * finished.
     */
    private void postCallback(final PixelItem item, final PixelItemCallback func) {
        mainHandler.post(() -> invokeCallback(func, item));
    }

    private static void invokeCallback(PixelItemCallback callback, PixelItem pixelItem) {
        if (callback != null) {
            callback.call(pixelItem);
        }
    }

    /**
     * Returns false when the source file cannot be decoded into a bitmap. Otherwise it writes a
     * grayscale copy as a PNG with quality 100 and returns whether that write succeeded.
     */
    public static boolean saveGrayscale(String sourcePath, String savePath) {
        paint.setAntiAlias(false);
        Bitmap diagram = BitmapFactory.decodeFile(sourcePath);
        if (diagram == null)
            return false;
        Bitmap grayscale = ImageUtils.tintGrayscale(diagram, paint, 0);
        return ImageUtils.writePng(grayscale, savePath, 100);

    }

    /**
     * Empties the item directory for each id in the list.
     */
    public void deleteFiles(List<String> ids) {
        for (String id : ids) {
            File f = FileUtil.getItemFile(id);
            String fileName = f.getAbsolutePath();
            FileUtils.clearDirectory(new File(fileName));
        }
    }

    /**
     * capThreadCount returns 1 above API 25, when the memory lookup fails, when total memory is
     * 2000 MB or less, or when the processor count does not exceed the cap; otherwise it returns
     * the cap. For example, on API 24 with 8 cores and 3 GB it returns 3, and with 2 cores it
     * returns 1.
     */
    public static class ThreadPoolSizer {
        public static int capThreadCount(int cap) {
            // A single thread above API 25
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                return 1;
            }
            int maxThreadCount = Runtime.getRuntime().availableProcessors();
            final long memInMb;
            try {
                ActivityManager actManager = (ActivityManager) PicassoApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                actManager.getMemoryInfo(memInfo);
                // Converts bytes to MiB: 3221225472 bytes divided by 1048576 gives 3072.
                memInMb = memInfo.totalMem / (1024 * 1024);
            } catch (Exception e) {
                return 1;
            }
            boolean shouldThrow = memInMb <= 2000;
            if (shouldThrow) {
                // Too little memory for more than one thread
                return 1;
            }
            // Having more processors than the cap gives exactly the cap, never the processor
            // count.
            return maxThreadCount > cap ? cap : 1;
        }

        /**
         * The cap is 3 threads.
         */
        public static int defaultThreadCount() {
            return capThreadCount(3);
        }
    }

}
