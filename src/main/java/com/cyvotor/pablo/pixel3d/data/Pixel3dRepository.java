/*
 * Wraps the three Room DAOs for drawing sequences, item progress and color metadata, plus a
 * downloader for an item's 3D data package. Most methods either wrap a blocking DAO call in an
 * RxJava Maybe or return a DAO Flowable, subscribed on the io scheduler, so callers receive
 * results asynchronously; insertColorMeta blocks its caller instead. Each sequence gets its
 * primary key from buildSequenceKey and an order value from a counter held by this instance.
 * downloadData3d skips the download when the data file already exists; otherwise it fetches a zip
 * and renames the first extracted .bin file to the data file path.
 */
package com.cyvotor.pablo.pixel3d.data;

import android.content.Context;
import android.util.Log;

import com.annimon.stream.function.Predicate;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.network.FileDownloader;
import com.cyvotor.pablo.pixel3d.dao.Pixel3dColorMetaDao;
import com.cyvotor.pablo.pixel3d.dao.Pixel3dDrawingItemDao;
import com.cyvotor.pablo.pixel3d.dao.Pixel3dDrawingSequenceDao;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.FileUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Pixel3dRepository {
    private static final String TAG = "Pixel3dRepository";

    private com.jakewharton.rxrelay2.BehaviorRelay<List<Pixel3dDrawingSequence>> sequencesStream = com.jakewharton.rxrelay2.BehaviorRelay.create();

    private Pixel3dDrawingSequenceDao sequenceDao;
    private Pixel3dDrawingItemDao itemDao;
    private Pixel3dColorMetaDao colorMetaDao;

    private FileDownloader downloader;

    public Pixel3dRepository(Context context,
                             Pixel3dDrawingSequenceDao sequenceDao,
                             Pixel3dDrawingItemDao itemDao,
                             Pixel3dColorMetaDao colorMetaDao,
                             FileDownloader downloader) {
        this.sequenceDao = sequenceDao;
        this.itemDao = itemDao;
        this.colorMetaDao = colorMetaDao;
        this.downloader = downloader;
    }

    /**
     * 지정한 게임에 대한 sequences 를 리턴한다.
     *
     * @param itemId 게임의 고유 키값.
     */
    public Flowable<List<Pixel3dDrawingSequence>> observeSequences(String itemId) {
        // Emits a new list whenever the DAO's query result changes, with the query work done on
        // the io scheduler.
        return sequenceDao.findByItemId(itemId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    //-----------------------------------------------------------------------------------------------
    // Sequence
    //-----------------------------------------------------------------------------------------------

    private final AtomicInteger orderCounter = new AtomicInteger(0);

    /**
     * getAndIncrement hands out 0, 1, 2 and so on in creation order across every item this
     * instance handles. The counter starts again at 0 for each new repository instance.
     */
    private Pixel3dDrawingSequence createSequence(String itemId, int sequence, int colorIndex, int color,
                                                  boolean isAnswer) {
        return new Pixel3dDrawingSequence(buildSequenceKey(itemId, sequence),
            sequence, itemId, colorIndex, color, isAnswer, orderCounter.getAndIncrement());
    }

    /**
     * sequence 를 저장
     *
     * @param sequence 시퀀스 값.
     * @param isAnswer 해당 시퀀스가 정답인지 여부
     * @param colorIndex 컬러의 반환되는 인덱스값.
     * @param color 컬러값.
     * @param itemId 게임의 고유키값.
     */
    public void insertSequenceAsync(int sequence, boolean isAnswer, int colorIndex, int color, String itemId) {
        // Fire and forget: the sequence is built and inserted on an io thread, and no result
        // reaches the caller.
        Maybe.fromCallable(() -> createSequence(itemId, sequence, colorIndex, color, isAnswer))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe((Consumer<Pixel3dDrawingSequence>) sequenceDao::insert);
    }

    private List<Long> insertSequencesBlocking(List<Pixel3dDrawingSequence> list) {
        return sequenceDao.insertAll(list);
    }

    /**
     * 시퀀스들을 db에 저장.
     *
     * @param list 저장할 시퀀스들
     */
    public Maybe<List<Long>> insertSequences(List<Pixel3dDrawingSequence> list) {
        // Nothing runs until the returned Maybe is subscribed; it then emits the ids that
        // insertAll returns.
        return Maybe.fromCallable(() -> insertSequencesBlocking(list))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    private Integer countSequencesBlocking(String itemId) {
        // Calls deleteByItemId, so the sequence rows for this item are removed, and returns the
        // Integer that call gives back.
        return sequenceDao.deleteByItemId(itemId);
    }

    /**
     * 해당 아이템 아이디에 해당하는 sequence 레코드를 처리한다.
     *
     * @param itemId 게임의 고유키값
     */
    public Maybe<Integer> countSequences(String itemId) {
        // Deferred like insertSequences: the deletion runs on an io thread only when the Maybe is
        // subscribed.
        return Maybe.fromCallable(() -> countSequencesBlocking(itemId))
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    //-----------------------------------------------------------------------------------------------
    // Item
    //-----------------------------------------------------------------------------------------------

    private Long insertItemBlocking(Pixel3dDrawingItem item) {
        return itemDao.insert(item);
    }

    /**
     * Pixel3dDrawingItem 개체를 db에 저장
     *
     * @param item {@link Pixel3dDrawingItem}
     */
    public void saveItemAsync(Pixel3dDrawingItem item) {
        // Subscribes immediately with no callbacks, so the caller cannot tell when the insert
        // finishes.
        Maybe.fromCallable(() -> insertItemBlocking(item))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe();
    }

    public Flowable<List<Pixel3dDrawingItem>> observeItems(String itemId) {
        return itemDao.findByItemId(itemId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    private Integer countItemsBlocking(String itemId) {
        // Removes this item's rows through deleteByItemId and returns that call's Integer.
        return itemDao.deleteByItemId(itemId);
    }

    /**
     * 해당 아이템 아이디에 해당하는 아이템 레코드를 처리한다.
     *
     * @param itemId 게임의 고유키값.
     */
    public Maybe<Integer> countItems(String itemId) {
        return Maybe.fromCallable(() -> countItemsBlocking(itemId))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    //-----------------------------------------------------------------------------------------------
    // Color Meta
    //-----------------------------------------------------------------------------------------------

    public Flowable<List<Pixel3dColorMeta>> observeColorMetas(String itemId) {
        return colorMetaDao.findByItemId(itemId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * ColorMeta를 insert 한다.
     *
     * @param meta colorMeta.
     */
    public long insertColorMeta(Pixel3dColorMeta meta) {
        // Runs on the calling thread with no scheduler, so callers must already be off the main
        // thread.
        return colorMetaDao.insert(meta);
    }

    private static final String TAG_DATA_3D = ".bin";
    private static final String NAME_TEMP_ZIP = "temp";

    // 색칠 3D 패키지 파일 중 3D 데이터 파일
    private static final String NAME_DATA_3D = "data3d" + TAG_DATA_3D;

    /**
     * Emits true when the data file is present or was produced from a completed download, and
     * false when the downloader reports no download.
     */
    public Maybe<Boolean> downloadData3d(PixelItem item) {
        String domain = CommonPrefs.getPrefs().getImageDomain();

        String url = domain + item.getFilePath();

        String tempZipFile = FileUtil.getItemFilePath(item.getItemId(), NAME_TEMP_ZIP, ".zip");
        String data3dFile = FileUtil.getItemFilePath(item.getItemId(), "data3d", TAG_DATA_3D);

        String path = FileUtil.getItemFile(item.getItemId()).getAbsolutePath() + File.separator;

        // When the data file already exists, the Maybe emits true without any network or file
        // work.
        if (new File(data3dFile).exists()) {
            return Maybe.fromCallable(Pixel3dRepository::alwaysTrue);
        }

        // The downloader receives the zip target and the item folder; the extraction step reads
        // that folder.
        return downloader.downloadBackupZipAsync(url, tempZipFile, path)
            .map(downloaded -> unzipIfDownloaded(path, data3dFile, downloaded));
    }

    private static Boolean alwaysTrue() {
        return true;
    }

    /**
     * Returns true once a download completes, even if the extraction step finds no .bin file and
     * only logs it.
     */
    private Boolean unzipIfDownloaded(String path, String data3dFile, Boolean downloaded) {
        if (downloaded) {
            unzipData3d(path, data3dFile);
            return true;
        }

        return false;
    }

    private void unzipData3d(String path, String data3dFile) {
        // 폴더의 첫 번째 bin 파일(data3d.bin 제외)을 data3d.bin 경로로 옮긴다.
        com.annimon.stream.Stream.ofNullable(Arrays.asList(FileUtils.listFiles2(path)))
            .filter((Predicate<File>) Pixel3dRepository::isData3dFile)
            .findFirst()
            .ifPresentOrElse(file -> moveFile(data3dFile, file),
                Pixel3dRepository::logNullUnzipResult);
    }

    /**
     * Example: in a folder holding model.bin, data3d.bin and thumb.png, only model.bin matches,
     * because data3d.bin is excluded by exact name and thumb.png lacks .bin.
     */
    private static boolean isData3dFile(File file) {
        return CharSequenceUtils.contains2(file.getName(), TAG_DATA_3D)
            && CharSequenceUtils.notContentEquals(NAME_DATA_3D, file.getName());
    }

    private static void moveFile(String data3dFile, File file) {
        FileUtils.renameFile(file.getAbsolutePath(), data3dFile);
        Log.d(TAG, "Pixel3dBO, download3dData: download unzip rename " + file.getAbsolutePath() + " " + data3dFile);
    }

    private static void logNullUnzipResult() {
        Log.d(TAG, "Pixel3dBO, download3dData: unzip file null");
    }

    /**
     * Example: itemId "a12" and sequence 3 give "a12_3", so each item and sequence pair maps to
     * one primary key.
     */
    public static String buildSequenceKey(String itemId, int sequence) {
        return itemId + "_" + sequence;
    }
}
