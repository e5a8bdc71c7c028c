/*
 * Loads an item's frames from its gif directory, or downloads and extracts a zip when no png files
 * are there and a network is up, and returns a deferred FrameAnimation. Its LruCache keeps each
 * item's frames together with their delays in a GifInfo, so a cache hit restores the delays too.
 * Disk loads take every regular file except origin text files, sort them by name and cache the
 * result. One shared instance exists, and each getInstance call swaps its downloader.
 */
package com.cyvotor.pablo.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.LruCache;

import com.cyvotor.pablo.log.CrashLogger;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.network.FileDownloader;
import com.cyvotor.pablo.util.AnimationCache;
import com.cyvotor.pablo.util.AnimationCache.FrameAnimation;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONObject;

public class GifFrameLoader {

    FileDownloader downloader;
    int maxSize = 80;
    /**
     * Must stay above cache, because the cache's capacity initializer reads it and instance
     * initializers run in textual order.
     */
    com.bumptech.glide.load.engine.cache.MemorySizeCalculator memorySizeCalculator = new com.bumptech.glide.load.engine.cache.MemorySizeCalculator.Builder(PicassoApplication.getAppContext()).build();

    /**
     * Capacity is half of memorySizeCalculator.getMemoryCacheSize(). Because sizeOf returns bytes, that capacity is a byte
     * budget rather than an entry count.
     */
    LruCache<String, GifInfo> cache = new LruCache(memorySizeCalculator.getMemoryCacheSize() / 2) {

        @Override
        protected void entryRemoved(boolean evicted, Object key,
                                    Object oldValue, Object newValue) {
            ArrayList<Bitmap> bitmapArr = ((GifInfo)oldValue).getBitmapArr();
            if (bitmapArr != null) {
                for (Bitmap bitmap : bitmapArr) {
                }
            }
        }

        @Override
        protected int sizeOf(Object key, Object value) {
            //The cache size will be measured in bytes rather than number of items.
            int totalSize = 0;
            GifInfo gifInfo = ((GifInfo)value);
            ArrayList<Bitmap> bitmapArr = gifInfo.getBitmapArr();
            // Counted as 4 bytes per delay, so 10 frames of 40,000 bytes each with 10 delays cost
            // 400,040. A failed or missing duration file leaves this list empty and adds nothing.
            ArrayList<Double> durationArry = gifInfo.getFramePeriodArr();
            if (bitmapArr != null) {
                if (bitmapArr.size() > 0) {
                    for (Bitmap bitmap : bitmapArr) {
                        if (bitmap != null) {
                            totalSize = totalSize + bitmap.getByteCount();
                        }
                    }
                }
            }
            return totalSize + (durationArry.size() * 4);
            }

    };

    /**
     * Every getInstance caller shares this object, its cache and its downloader.
     */
    private static final GifFrameLoader INSTANCE = new GifFrameLoader();

    public void setDownloader(FileDownloader downloader) {
        this.downloader = downloader;
    }

    public static GifFrameLoader getInstance(FileDownloader downloader) {
        INSTANCE.setDownloader(downloader);
        return INSTANCE;
    }

    /**
     * Restores the cached delays along with the frames. Pivot, duration, reversed, visible and
     * paused match loadFromFiles.
     */
    public FrameAnimation buildViewFromCache(GifInfo gifInfo, boolean playing){

        FrameAnimation gifAnimation = AnimationCache.getInstance().new FrameAnimation();
        ArrayList<Bitmap> bitmapArr = gifInfo.getBitmapArr();
        ArrayList<Double> gifDurationArry = gifInfo.getFramePeriodArr();
        gifAnimation.setFrames(bitmapArr);
        gifAnimation.setMatrix(new Matrix());
        gifAnimation.setPivot(0);
        gifAnimation.setDelays(gifDurationArry);
        gifAnimation.setDuration(maxSize);
        gifAnimation.setReversed(true);
        gifAnimation.setVisible(true);
        if (playing)
            gifAnimation.setPaused(false);
        else
            gifAnimation.setPaused(true);
        return gifAnimation;
    }

    public FrameAnimation loadFromFiles(PixelItem item, boolean playing) throws Exception{
        ArrayList<File> files = new ArrayList<>();
        ArrayList<Bitmap> bitmapArr = new ArrayList<>();
        AnimationCache.FrameAnimation gifAnimation = AnimationCache.getInstance().new FrameAnimation();
        File[] orgFiles = FileUtils.listFilesOrNull(FileUtil.getItemGifFile(item.getItemId()).getAbsolutePath());
        // A missing directory is treated as empty, so the method returns an animation with no
        // frames or settings instead of throwing.
        if (orgFiles == null) {
            orgFiles = new File[0];
        }
        for (File file : orgFiles) {
            String fileName = file.getName();
            // Only names containing both "origin" and ".txt" are dropped; every other entry goes
            // on to the sort and the decode.
            if (fileName.contains("origin") && fileName.contains(".txt")) {
                // skip
            } else {
                files.add(file);
            }
        }
        ArrayList<Double> gifDurationArry = new ArrayList<>();

        if (files.size() > 0) {

            // Plain character order of names, so "f_10" sorts before "f_2".
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File arg0, File arg1) {
                    return compareFiles(arg0, arg1);
                }

                public int compareFiles(File obj1, File obj2) {
                    return obj1.getName().compareTo(obj2.getName());
                }
            });

            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                String nth = file.getPath();
                // There is no name filter here. Any regular file is decoded, and a file
                // BitmapFactory cannot decode adds a null frame.
                if (file.isFile()) {
                    CrashLogger.debug("gifTest ", files.get(i).getPath());
                    bitmapArr.add(BitmapFactory.decodeFile(nth));
                }
            }

            // gif duration 파일에서 duration만 읽어와서 ArrayList에 넣는다
            String gifTxtFile = FileUtil.getItemFilePath(item.getItemId(), "gifDuration", ".txt");
            File file = new File(gifTxtFile);
            if(file.exists()){
                try (BufferedReader br = new BufferedReader(new FileReader(gifTxtFile))) {
                    String line;
                    String total = "";
                    while ((line = br.readLine()) != null) {
                        total = total + line;
                    }

                    String response=total.trim();
                    JSONObject jsonResponse = new JSONObject(response);
                    ArrayList<String> jsonDurKeyArry = new ArrayList<>();
                    Iterator<?> keys = jsonResponse.keys();

                    while (keys.hasNext()) {
                        String key = (String) keys.next();

                        jsonDurKeyArry.add(key);
                    }

                    Collections.sort(jsonDurKeyArry, new Comparator<String>() {
                        @Override
                        public int compare(String s1, String s2) {
                            // Every key must parse as an int. A non-numeric key throws, and the
                            // catch below logs it and drops the delays.
                            int i1 = Integer.valueOf(s1);
                            int i2 = Integer.valueOf(s2);

                            return i1 - i2;
                        }
                    });

                    for (int i = 0; i < jsonDurKeyArry.size(); i++) {
                        // Each value must be numeric. A whole-number delay written as 1 is read
                        // as 1.0.
                        gifDurationArry.add(jsonResponse.getDouble(jsonDurKeyArry.get(i)));
                    }

                    gifAnimation.setDelays(gifDurationArry);
                }catch (Exception e) {
                    CrashLogger.debug("gifTest ", "error in parsing gifDuration.txt");
                    // Drops any delays added before the failure, so the cached GifInfo holds an
                    // empty list rather than a partial one.
                    gifDurationArry.clear();
                }
            }

            // A null decode still counts toward the size, so only an empty list throws; through
            // load this becomes onError.
            if(bitmapArr.size() <= 0) {
                throw new Exception("bitmapArr is zero-length(gallerygifAnimationhelepr)");
            }

            // Only disk loads set the name; buildViewFromCache does not.
            gifAnimation.setName(item.getItemId());
            gifAnimation.setFrames(bitmapArr);
            gifAnimation.setMatrix(new Matrix());
            gifAnimation.setPivot(0);
            gifAnimation.setDuration(maxSize);
            gifAnimation.setReversed(true);
            gifAnimation.setVisible(true);
            if (playing)
                gifAnimation.setPaused(false);
            else
                gifAnimation.setPaused(true);
            CrashLogger.debug("gifTest", item.getItemId() + "--- storing in cache, length : " + bitmapArr.size() + " frames, itemSeq : " + item.getItemSeq());
            // Pairs the frames with the delay list, which is empty when the file was missing or
            // failed to parse. A put replaces any earlier entry for the same id.
            cache.put(item.getItemId(), new GifInfo(bitmapArr, gifDurationArry));
        }
        return gifAnimation;
    }

    public FrameAnimation downloadAndLoad(PixelItem item, boolean playing) throws Exception {

        String url = CommonPrefs.getPrefs().getImageDomain() + item.getFilePath();
        String downloadLoc = FileUtil.getItemFilePath(item.getItemId(), "temp", ".zip");
        CrashLogger.debug("gifGallery", item.getItemId() + "--- downaloadZipSync Started");
        // Extracts into the path from getItemFile, while countFiles and loadFromFiles read the
        // path from getItemGifFile.
        String extractLoc = FileUtil.getItemFile(item.getItemId()).getAbsolutePath() + "/";
        boolean success = downloader.downloadAndExtractZip(url, downloadLoc, extractLoc);
        if (success) {
            CrashLogger.debug("gifGallery", item.getItemId() + "--- true");
            return loadFromFiles(item, playing);
        } else {
            CrashLogger.debug("gifGallery", item.getItemId() + "--- false");
            // Returned through Maybe.fromCallable, a null makes the Maybe complete empty.
            return null;
        }

    }


    /**
     * The cache lookup and file count happen at call time, and loading waits for subscription.
     * Only the download branch runs on the io scheduler. With no cache hit, no png files and no
     * connection, this returns null rather than a Maybe.
     */
    public io.reactivex.Maybe<FrameAnimation> load(PixelItem item, boolean playing){
        io.reactivex.Maybe<FrameAnimation> rv = null;
        GifInfo gifInfo = cache.get(item.getItemId());
        if (gifInfo != null) {
            CrashLogger.debug("gifGallery", "Not Completed - " + item.getItemId() + "--- from cache, length : " + gifInfo.getBitmapArr().size() + " frames, itemSeq : " + item.getItemSeq());
            rv = io.reactivex.Maybe.fromCallable(() -> {
                return cachedView(gifInfo, playing);
            });
        } else {

            CrashLogger.debug("gifGallery", "Not Completed - " + item.getItemId() + "--- need to fetch from filesystem or network");

            int fileCount = countFiles(item);
            // Zero png files with a connection selects the download; one or more selects the disk
            // load.
            if(fileCount < 1){
                // 네트워크 상태 체크
                if(PicassoApplication.isNetworkConnected() || PicassoApplication.isWifiConnected()){
                    CrashLogger.debug("gifGallery", item.getItemId() + "---network download Started");
                    rv = io.reactivex.Maybe.fromCallable(() -> {
                        return loadOnline(item, playing);
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                }
            }else{
                rv = io.reactivex.Maybe.fromCallable(() -> {
                    return loadOffline(item, playing);
                });
            }
        }

        return rv;
    }

    public int countFiles(PixelItem item){
        return FileUtils.countPngFiles(new File(FileUtil.getItemGifFile(item.getItemId()).getAbsolutePath()).getAbsolutePath());
    }


    /**
     * These wrappers are the lambda targets used by load.
     */
    private FrameAnimation cachedView(GifInfo gifInfo, boolean playing){ return buildViewFromCache(gifInfo, playing); }
    private FrameAnimation loadOnline(PixelItem item, boolean playing) throws Exception{ return downloadAndLoad(item, playing);}
    private FrameAnimation loadOffline(PixelItem item, boolean playing) throws Exception{ return loadFromFiles(item, playing); }
}
