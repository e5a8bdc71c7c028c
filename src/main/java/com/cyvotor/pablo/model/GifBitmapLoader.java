/*
 * Turns an item's frame images into a FrameAnimation by trying an in-memory LruCache of decoded
 * bitmaps first, then the item's gif directory on disk, then a zip download when that directory
 * holds no png files and a network is up. The load methods return a deferred Maybe. Their scaled
 * forms stretch the frames to a target size through the animation's Matrix, while the cache keeps
 * unscaled bitmaps, so one entry serves any size. Disk loads sort the frame files by name, read
 * per-frame delays from a JSON file and cache the frames. One shared instance exists, and each
 * getInstance call replaces its downloader.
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
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class GifBitmapLoader {

    /**
     * Set through getInstance and used only by the two download methods, so the downloader passed
     * in the most recent getInstance call is the one in use.
     */
    FileDownloader downloader;
    /**
     * Passed to setDuration on every animation this class builds.
     */
    int maxSize = 80;
    /**
     * Must stay declared above cache, because instance initializers run in textual order and the
     * cache's capacity reads this field; it is built from the application context when INSTANCE is
     * constructed during class initialization.
     */
    com.bumptech.glide.load.engine.cache.MemorySizeCalculator memorySizeCalculator = new com.bumptech.glide.load.engine.cache.MemorySizeCalculator.Builder(PicassoApplication.getAppContext()).build();

    /**
     * Capacity is half of memorySizeCalculator.getMemoryCacheSize(), counted in bytes because sizeOf returns bytes. This
     * cache is separate from GifFrameLoader's, so one item can be held in both.
     */
    LruCache<String, ArrayList<Bitmap>> cache = new LruCache(memorySizeCalculator.getMemoryCacheSize() / 2) {

        @Override
        protected void entryRemoved(boolean evicted, Object key,
                                    Object oldValue, Object newValue) {
            ArrayList<Bitmap> bitmapArr = (ArrayList<Bitmap>) oldValue;
            for (Bitmap bitmap : bitmapArr) {
            }
        }

        @Override
        protected int sizeOf(Object key, Object value) {
            //The cache size will be measured in bytes rather than number of items.
            int totalSize = 0;
            // A null or empty list, or null frames, add nothing. For example, 12 frames whose
            // getByteCount is 40,000 each count as 480,000 against the byte budget.
            ArrayList<Bitmap> bitmapArr = (ArrayList<Bitmap>)value;

            if (bitmapArr != null) {
                if (bitmapArr.size() > 0) {
                    for (Bitmap bitmap : bitmapArr) {
                        if (bitmap != null) {
                            totalSize = totalSize + bitmap.getByteCount();
                        }
                    }
                }
            }
            return totalSize;
            }

    };

    /**
     * Created eagerly during class initialization; every caller of getInstance shares this object,
     * its cache and its downloader field.
     */
    private static final GifBitmapLoader INSTANCE = new GifBitmapLoader();

    public void setDownloader(FileDownloader downloader) {
        this.downloader = downloader;
    }

    /**
     * Replaces the downloader on the shared instance before returning it, so holders that received
     * the instance earlier now use this downloader as well.
     */
    public static GifBitmapLoader getInstance(FileDownloader downloader) {
        INSTANCE.setDownloader(downloader);
        return INSTANCE;
    }


    /**
     * Scales by the first frame so the frames fill gifWidth x gifHeight. Each axis scales on its
     * own, so aspect ratio is not kept: a 100x50 frame drawn into 300x300 gives 3.0 x 6.0. The
     * first frame sets the scale, and later frames are assumed to share its size.
     */
    public FrameAnimation buildScaledView(ArrayList<Bitmap> bitmapArr, boolean playing, int gifWidth, int gifHeight){
        // The animation is an inner instance bound to the shared AnimationCache. Only bitmaps are
        // cached, so an animation rebuilt here never gets a setDelays call.
        FrameAnimation gifanimation = AnimationCache.getInstance().new FrameAnimation();
        gifanimation.setFrames(bitmapArr);

        Matrix matrix = new Matrix();
        // An empty list or a null first frame keeps the identity matrix.
        if (bitmapArr.size() > 0 && bitmapArr.get(0) != null) {
            float sizeRatioH = (float) gifWidth / (float) bitmapArr.get(0).getWidth();
            float sizeRatioV = (float) gifHeight / (float) bitmapArr.get(0).getHeight();
            CrashLogger.debug("scaleTest 4", "scaleX : " + sizeRatioH + " scaleY : " + sizeRatioV);
            matrix.postScale(sizeRatioH, sizeRatioV);
        }
        gifanimation.setMatrix(matrix);
        // Pivot, duration, reversed, visible and paused are set the same way in all four builders
        // in this class, so cache hits and disk loads differ only in matrix and delays.
        gifanimation.setPivot(0);
        gifanimation.setDuration(maxSize);
        gifanimation.setReversed(true);
        gifanimation.setVisible(true);
        // Paused is the inverse of playing.
        if (playing)
            gifanimation.setPaused(false);
        else
            gifanimation.setPaused(true);
        return gifanimation;
    }

    /**
     * Used for unscaled cache hits: it sets the cached frames with an identity matrix and, like
     * buildScaledView, calls no setDelays.
     */
    public FrameAnimation buildView(ArrayList<Bitmap> bitmapArr, boolean playing){
        FrameAnimation gifanimation = AnimationCache.getInstance().new FrameAnimation();
        gifanimation.setFrames(bitmapArr);

        Matrix matrix = new Matrix();
        gifanimation.setMatrix(matrix);
        gifanimation.setPivot(0);
        gifanimation.setDuration(maxSize);
        gifanimation.setReversed(true);
        gifanimation.setVisible(true);
        if (playing)
            gifanimation.setPaused(false);
        else
            gifanimation.setPaused(true);
        return gifanimation;
    }

    /**
     * Reads the frames from the item's gif directory, applies delays if the duration file parses,
     * scales by the first frame as buildScaledView does and caches the unscaled bitmaps. It throws
     * when the directory has files but yields no usable first frame.
     */
    public FrameAnimation loadFromFilesScaled(PixelItem item, boolean playing, int gifWidth, int gifHeight) throws Exception{
        ArrayList<Bitmap> bitmapArr = new ArrayList<>();
        FrameAnimation gifanimation = AnimationCache.getInstance().new FrameAnimation();
        // Null when the directory cannot be listed; that case and an empty listing both skip
        // everything and return an animation with no frames or settings.
        File[] files = FileUtils.listFilesOrNull(FileUtil.getItemGifFile(item.getItemId()).getAbsolutePath());
        ArrayList<Double> gifDurationArry = new ArrayList<>();
        if (files != null) {
            if (files.length > 0) {

                // The order is plain character order of the names (String.compareTo), so
                // "f_10.png" sorts before "f_2.png"; the frame order follows this sort.
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File arg0, File arg1) {
                        return compareFiles(arg0, arg1);
                    }

                    public int compareFiles(File obj1, File obj2) {
                        return obj1.getName().compareTo(obj2.getName());
                    }
                });

                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    String nth = file.getPath();
                    // Only regular files whose name passes isFrameFileName are decoded.
                    // BitmapFactory.decodeFile returns null for a file it cannot decode, and that
                    // null is still added as a frame.
                    if (file.isFile() && isFrameFileName(file.getName())) {
                        CrashLogger.debug("gifTest ", files[i].getPath());
                        bitmapArr.add(BitmapFactory.decodeFile(nth));
                    }
                }

                // gif duration 파일에서 duration만 읽어와서 ArrayList에 넣는다
                String gifTxtFile = FileUtil.getItemFilePath(item.getItemId(), "gifDuration", ".txt");
                File file = new File(gifTxtFile);
                // Without the duration file no delays are set, and the frames still load.
                if (file.exists()) {
                    // Try-with-resources closes the reader on both success and failure.
                    try (BufferedReader br = new BufferedReader(new FileReader(gifTxtFile))) {
                        String line;
                        String total = "";
                        // Lines are joined without separators and then trimmed, so the whole file
                        // must form one JSON object.
                        while ((line = br.readLine()) != null) {
                            total = total + line;
                        }

                        String response = total.trim();
                        JSONObject jsonResponse = new JSONObject(response);
                        ArrayList<String> jsonDurKeyArry = new ArrayList<>();
                        Iterator<?> keys = jsonResponse.keys();

                        while (keys.hasNext()) {
                            String key = (String) keys.next();

                            jsonDurKeyArry.add(key);
                        }

                        // Keys sort by integer value rather than as text: "0","1","10","2" becomes
                        // 0,1,2,10. A non-numeric key throws NumberFormatException, which the
                        // catch below logs.
                        Collections.sort(jsonDurKeyArry, new Comparator<String>() {
                            @Override
                            public int compare(String s1, String s2) {
                                int i1 = Integer.valueOf(s1);
                                int i2 = Integer.valueOf(s2);

                                return i1 - i2;
                            }
                        });


                        for (int i = 0; i < jsonDurKeyArry.size(); i++) {
                            // Each value must be numeric. A delay written as 1 is read as 1.0.
                            gifDurationArry.add(jsonResponse.getDouble(jsonDurKeyArry.get(i)));
                        }

                        // Reached only if every key and value parsed, so a failure anywhere leaves
                        // the animation without delays rather than with a partial list.
                        gifanimation.setDelays(gifDurationArry);
                    } catch (Exception e) {
                        CrashLogger.debug("gifTest ", "error in parsing gifDuration.txt");
                    }
                }

                // Only the first frame is checked for null because it alone sets the scale; later
                // null frames are still passed to setFrames.
                if (bitmapArr.size() > 0 && bitmapArr.get(0) != null) {

                    Matrix matrix = new Matrix();
                    float sizeRatioH = (float) gifWidth / (float) bitmapArr.get(0).getWidth();
                    float sizeRatioV = (float) gifHeight / (float) bitmapArr.get(0).getHeight();
                    matrix.postScale(sizeRatioH, sizeRatioV);

                    gifanimation.setFrames(bitmapArr);
                    gifanimation.setMatrix(matrix);
                    gifanimation.setPivot(0);
                    gifanimation.setDuration(maxSize);
                    gifanimation.setReversed(true);
                    gifanimation.setVisible(true);
                    if (playing)
                        gifanimation.setPaused(false);
                    else
                        gifanimation.setPaused(true);

                    CrashLogger.debug("gifTest", item.getItemId() + "--- storing in cache, length : " + bitmapArr.size() + " frames, itemSeq : " + item.getItemSeq());
                    // Stores the unscaled bitmaps under the item id, replacing any earlier entry
                    // for that id. An entry larger than the whole byte budget is evicted again at
                    // once by LruCache.
                    cache.put(item.getItemId(), bitmapArr);
                } else {
                    // When load runs this through its Maybe, the exception reaches the subscriber
                    // as onError.
                    throw new Exception("bitmapArr is zero-length(gifAnimationhelepr) 1");
                }
            }
        }
        return gifanimation;
    }

    /**
     * Same steps as loadFromFilesScaled, but it uses an identity matrix and requires only a
     * non-empty frame list, so a list holding only null decodes still passes and is cached.
     */
    public FrameAnimation loadFromFiles(PixelItem item, boolean playing) throws Exception{
        ArrayList<Bitmap> bitmapArr = new ArrayList<>();
        FrameAnimation gifanimation = AnimationCache.getInstance().new FrameAnimation();
        File[] files = FileUtils.listFilesOrNull(FileUtil.getItemGifFile(item.getItemId()).getAbsolutePath());
        ArrayList<Double> gifDurationArry = new ArrayList<>();
        if (files != null) {
            if (files.length > 0) {

                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File arg0, File arg1) {
                        return compareFiles(arg0, arg1);
                    }

                    public int compareFiles(File obj1, File obj2) {
                        return obj1.getName().compareTo(obj2.getName());
                    }
                });

                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    String nth = file.getPath();
                    if (file.isFile() && isFrameFileName(file.getName())) {
                        CrashLogger.debug("gifTest ", files[i].getPath());
                        bitmapArr.add(BitmapFactory.decodeFile(nth));
                    }
                }

                // gif duration 파일에서 duration만 읽어와서 ArrayList에 넣는다
                String gifTxtFile = FileUtil.getItemFilePath(item.getItemId(), "gifDuration", ".txt");
                File file = new File(gifTxtFile);
                if (file.exists()) {
                    try (BufferedReader br = new BufferedReader(new FileReader(gifTxtFile))) {
                        String line;
                        String total = "";
                        while ((line = br.readLine()) != null) {
                            total = total + line;
                        }

                        String response = total.trim();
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
                                int i1 = Integer.valueOf(s1);
                                int i2 = Integer.valueOf(s2);

                                return i1 - i2;
                            }
                        });


                        for (int i = 0; i < jsonDurKeyArry.size(); i++) {
                            gifDurationArry.add(jsonResponse.getDouble(jsonDurKeyArry.get(i)));
                        }

                        gifanimation.setDelays(gifDurationArry);
                    } catch (Exception e) {
                        CrashLogger.debug("gifTest ", "error in parsing gifDuration.txt");
                    }
                }

                if (bitmapArr.size() > 0) {

                    gifanimation.setFrames(bitmapArr);
                    gifanimation.setMatrix(new Matrix());
                    gifanimation.setPivot(0);
                    gifanimation.setDuration(maxSize);
                    gifanimation.setReversed(true);
                    gifanimation.setVisible(true);
                    if (playing)
                        gifanimation.setPaused(false);
                    else
                        gifanimation.setPaused(true);

                    CrashLogger.debug("gifTest", item.getItemId() + "--- storing in cache, length : " + bitmapArr.size() + " frames, itemSeq : " + item.getItemSeq());
                    // This shares the cache with the scaled path, so either path fills it for the
                    // other.
                    cache.put(item.getItemId(), bitmapArr);
                } else {
                    throw new Exception("bitmapArr is zero-length(gifAnimationhelepr) 2");
                }
            }
        }
        return gifanimation;
    }

    /**
     * Builds the zip URL from the image domain and the item's file path, downloads it to a temp
     * zip and extracts it into the item's gif directory, then loads the frames from there with
     * scaling.
     */
    public FrameAnimation downloadAndLoadScaled(PixelItem item, boolean playing, int gifWidth, int gifHeight) throws Exception {

        String url = CommonPrefs.getPrefs().getImageDomain() + item.getFilePath();
        String downloadLoc = FileUtil.getItemFilePath(item.getItemId(), "temp", ".zip");
        String extractLoc = FileUtil.getItemGifFile(item.getItemId()).getAbsolutePath() + "/";
        boolean success = downloader.downloadAndExtractZip(url, downloadLoc, extractLoc);
        if (success) {
            return loadFromFilesScaled(item, playing, gifWidth, gifHeight);
        } else {
            // A null result from a Maybe.fromCallable callable makes the Maybe complete empty, so
            // a failed download reaches the subscriber as completion without a value.
            return null;
        }

    }

    public FrameAnimation downloadAndLoad(PixelItem item, boolean playing) throws Exception {

        String url = CommonPrefs.getPrefs().getImageDomain() + item.getFilePath();
        String downloadLoc = FileUtil.getItemFilePath(item.getItemId(), "temp", ".zip");
        CrashLogger.debug("gifGallery", item.getItemId() + "--- downaloadZipSync Started");
        String extractLoc = FileUtil.getItemGifFile(item.getItemId()).getAbsolutePath() + "/";
        boolean success = downloader.downloadAndExtractZip(url, downloadLoc, extractLoc);
        if (success) {
            CrashLogger.debug("gifGallery", item.getItemId() + "--- true");
            return loadFromFiles(item, playing);
        } else {
            CrashLogger.debug("gifGallery", item.getItemId() + "--- false");
            return null;
        }

    }


    /**
     * The cache lookup and countFiles run at call time; decoding, parsing and downloading run only
     * when the returned Maybe is subscribed. Only the network branch is moved to the io scheduler,
     * so cache and disk work run on the subscribing thread. With no cache hit, no png files and no
     * connection, this returns null rather than an empty Maybe, and callers must check for it.
     */
    public io.reactivex.Maybe<FrameAnimation> load(PixelItem item, boolean playing, int gifWidth, int gifHeight){
        io.reactivex.Maybe<FrameAnimation> rv = null;
        // The list is captured here, so a later eviction does not affect the animation built from
        // it.
        ArrayList<Bitmap> bitmapArr = cache.get(item.getItemId());
        if (bitmapArr != null) {
            CrashLogger.debug("gifTest", "Not Completed - " + item.getItemId() + "--- from cache, length : " + bitmapArr.size() + " frames, itemSeq : " + item.getItemSeq());
            CrashLogger.debug("scaleTest 1", "gifWidth : " + gifWidth + " gifHeight : " + gifHeight);
            rv = io.reactivex.Maybe.fromCallable(() -> {
                return viewFromCacheScaled(bitmapArr, playing, gifWidth, gifHeight);
            });
        } else {

            CrashLogger.debug("gifTest", "Not Completed - " + item.getItemId() + "--- need to fetch from filesystem or network");

            int fileCount = countFiles(item);
            // One or more png files selects the disk path even if none pass isFrameFileName; in
            // that case loadFromFilesScaled throws and the Maybe errors.
            if(fileCount < 1){
                // 네트워크 상태 체크
                if(PicassoApplication.isNetworkConnected() || PicassoApplication.isWifiConnected()){
                    CrashLogger.debug("gifTest", item.getItemId() + "---network download Started");
                    CrashLogger.debug("scaleTest 2", "gifWidth : " + gifWidth + " gifHeight : " + gifHeight);
                    rv = io.reactivex.Maybe.fromCallable(() -> {
                        return loadOnlineScaled(item, playing, gifWidth, gifHeight);
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                }
            }else{
                CrashLogger.debug("scaleTest 3", "gifWidth : " + gifWidth + " gifHeight : " + gifHeight);
                rv = io.reactivex.Maybe.fromCallable(() -> {
                    return loadOfflineScaled(item, playing, gifWidth, gifHeight);
                });
            }
        }

        return rv;
    }

    /**
     * These three wrappers exist only as targets for the lambdas in load.
     */
    private FrameAnimation viewFromCacheScaled(ArrayList<Bitmap>  bitmapArr, boolean playing, int gifWidth, int gifHeight){ return buildScaledView(bitmapArr, playing, gifWidth, gifHeight); }
    private FrameAnimation loadOnlineScaled(PixelItem item, boolean playing, int gifWidth, int gifHeight) throws Exception{ return downloadAndLoadScaled(item, playing, gifWidth, gifHeight); }
    private FrameAnimation loadOfflineScaled(PixelItem item, boolean playing, int gifWidth, int gifHeight) throws Exception{ return loadFromFilesScaled(item, playing, gifWidth, gifHeight); }


    /**
     * Same decision tree as the scaled load, without scaling: cache hit, then disk if png files
     * exist, then a download on the io scheduler if connected, otherwise null.
     */
    public io.reactivex.Maybe<FrameAnimation> load(PixelItem item, boolean playing){
        io.reactivex.Maybe<FrameAnimation> rv = null;
        ArrayList<Bitmap> bitmapArr = cache.get(item.getItemId());
        if (bitmapArr != null) {
            CrashLogger.debug("gifGallery", "Not Completed - " + item.getItemId() + "--- from cache, length : " + bitmapArr.size() + " frames, itemSeq : " + item.getItemSeq());
            rv = io.reactivex.Maybe.fromCallable(() -> {
                return viewFromCache(bitmapArr, playing);
            });
        } else {

            CrashLogger.debug("gifGallery", "Not Completed - " + item.getItemId() + "--- need to fetch from filesystem or network");

            int fileCount = countFiles(item);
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

    private FrameAnimation viewFromCache(ArrayList<Bitmap>  bitmapArr, boolean playing){ return buildView(bitmapArr, playing); }
    private FrameAnimation loadOnline(PixelItem item, boolean playing) throws Exception{ return downloadAndLoad(item, playing);}
    private FrameAnimation loadOffline(PixelItem item, boolean playing) throws Exception{ return loadFromFiles(item, playing); }

    /**
     * Counts png files in the item's gif directory; the count only decides between the disk and
     * network paths and does not limit which files loadFromFiles decodes.
     */
    public int countFiles(PixelItem item){
        return FileUtils.countPngFiles(new File(FileUtil.getItemGifFile(item.getItemId()).getAbsolutePath()).getAbsolutePath());
    }


    // a frame file name holds a digit and a '_' or '-' delimiter
    public boolean isFrameFileName(String filePath){
        boolean checkForNumber = false;
        boolean checkForDelimeter = false;
        String netFileName = filePath;
        // Callers pass a bare file name, so digits or dashes in parent directories do not count.
        // For example, "frame_01.png" passes, "frame01.png" fails for lack of a delimiter, and
        // "a-b.png" fails for lack of a digit.
        Pattern pattern = Pattern.compile("([0-9])");
        Matcher matcher = pattern.matcher(netFileName);
        if(matcher.find()){
            checkForNumber = true;
        }else{
            checkForNumber = false;
        }

        if(netFileName.contains("_") || netFileName.contains("-")){
            checkForDelimeter = true;
        } else {
            checkForDelimeter = false;
        }
        // Both conditions must hold.
        return checkForNumber && checkForDelimeter;
    }

}
