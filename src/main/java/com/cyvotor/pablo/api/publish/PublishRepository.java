/*
 * Coordinates publishing with the local record of published items. publish uploads an item's cover
 * PNG and backup zip through PublishUploader, then stores a PublishInfo built from the reply;
 * syncGalleryItems merges server gallery items into stored rows and writes them back in one batch.
 * The find methods turn Room's no-row error into a placeholder with an empty id. All writes go
 * through PublishDao with REPLACE, so serverItemId decides whether a row is new or overwritten.
 */
package com.cyvotor.pablo.api.publish;

import android.arch.lifecycle.MutableLiveData;

import com.cyvotor.pablo.api.gallery.GalleryItem;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.util.FileUtil;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.Maybe;

import java.io.File;
import java.util.Date;
import java.util.List;

public class PublishRepository {
    private PublishDao dao;
    private PublishUploader uploader;

    private MutableLiveData<Unit> uploadStatus = new MutableLiveData<>();

    public PublishRepository(PublishDao dao, PublishUploader uploader) {
        this.dao = dao;
        this.uploader = uploader;
    }

    public MutableLiveData<Unit> getUploadStatus() {
        return uploadStatus;
    }

    /**
     * Both paths come from localItemId alone, e.g. id abc gives <backup dir>/abc.zip for the
     * archive; nothing checks that the files exist, so a missing one fails only when the request
     * is sent.
     */
    public Maybe<PublishResponse> publish(float displayScale, String tag, String localItemId, boolean isGif) {
        String coverFilePath = FileUtil.getItemFilePath(localItemId, "origin", ".png");
        String filePath = FileUtil.getBackupDir() + "/" + localItemId + ".zip";
        File coverFile = new File(coverFilePath);
        File file = new File(filePath);

        return uploader.upload(tag, displayScale, coverFile, file, isGif)
                .doOnSuccess(publishResponse -> {
                    saveUploadedInfo(localItemId, tag, isGif, publishResponse);
                });
    }

    private void saveUploadedInfo(String localItemId, String tag, boolean isGif, PublishResponse response) {
        PublishInfo info = buildPublishInfo(localItemId, response, tag, isGif);
        dao.insert(info);
    }

    private PublishInfo buildPublishInfo(String localItemId,
                                         PublishResponse response, String tag, boolean isGif) {
        PublishInfo info = new PublishInfo();
        info.setLocalItemId(localItemId);
        info.setServerItemId(response.getItemId());
        info.setModifiedAt(response.getModifiedAt());
        info.setLikeCount(response.getLikeCount());
        info.setCoverPath(response.getCoverPath());
        info.setFilePath(response.getFilePath());
        // A fresh upload starts unliked whatever the response says, and createdAt comes from the
        // device clock at save time.
        info.setLiked(false);
        info.setTag(tag);
        info.setCreatedAt(new Date().getTime());
        info.setGif(isGif);
        return info;
    }

    public Single<List<PublishInfo>> syncGalleryItems(List<GalleryItem> list) {
        // flatMap runs the lookups concurrently on io, so the collected list may not follow the
        // input order; an empty input gives an empty list and an empty batch insert.
        return Flowable.fromIterable(list)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(item -> syncGalleryItem(item))
                .toList()
                .doOnSuccess(publishInfos -> saveAllInfos(publishInfos));
    }

    private void saveAllInfos(List<PublishInfo> publishInfos) {
        dao.insertAll(publishInfos);
    }

    // Updates the stored info of the item, or builds a new one when nothing is stored yet
    private Flowable<PublishInfo> syncGalleryItem(GalleryItem item) {
        return dao.findByServerItemId(item.getItemId())
                .map(info -> mergeGalleryItem(item, info))
                .onErrorResumeNext(throwable -> fallbackFromGalleryItem(item, throwable))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .toFlowable();
    }

    /**
     * Keeps the stored localItemId, tag, isGif and thumbnailPath and overwrites only the fields
     * the gallery item supplies.
     */
    private static PublishInfo mergeGalleryItem(GalleryItem item, PublishInfo info) {
        info.setLikeCount(item.getLikeCount());
        info.setLiked(item.isMyLiked());
        info.setModifiedAt(item.getModifiedAt());
        info.setCoverPath(item.getCoverPath());
        info.setFilePath(item.getFilePath());
        info.setServerItemId(item.getItemId());
        info.setModifiedAt(item.getModifiedAt());
        info.setCreatedAt(item.getCreatedAt());
        return info;
    }

    /**
     * The error is ignored, so a missing row and any other lookup failure both lead to a new info.
     */
    private static SingleSource fallbackFromGalleryItem(GalleryItem item, Throwable throwable) {
        return Single.fromCallable(() -> createFromGalleryItem(item));
    }

    /**
     * The new info has a null localItemId, an empty tag and isGif false; e.g. an unstored gallery
     * item a1 becomes a row keyed a1 with those values.
     */
    private static PublishInfo createFromGalleryItem(GalleryItem item) {
        PublishInfo info = new PublishInfo();
        info.setLikeCount(item.getLikeCount());
        info.setLiked(item.isMyLiked());
        info.setModifiedAt(item.getModifiedAt());
        info.setCoverPath(item.getCoverPath());
        info.setFilePath(item.getFilePath());
        info.setServerItemId(item.getItemId());
        info.setModifiedAt(item.getModifiedAt());
        info.setCreatedAt(item.getCreatedAt());
        return info;
    }

    // On error, yields an info with an empty local item id
    public Single<PublishInfo> findByLocalItemId(String localItemId) {
        return dao.findByLocalItemId(localItemId)
                .onErrorReturn(PublishRepository::emptyLocalInfo);
    }

    /**
     * Apart from the empty localItemId, the placeholder keeps default values and a null
     * serverItemId.
     */
    private static PublishInfo emptyLocalInfo(Throwable throwable) {
        PublishInfo info = new PublishInfo();
        info.setLocalItemId("");
        return info;
    }

    // On error, yields an info with an empty server item id
    public Single<PublishInfo> findByServerItemId(String serverItemId) {
        return dao.findByServerItemId(serverItemId)
                .onErrorReturn(PublishRepository::emptyServerInfo);
    }

    /**
     * Only serverItemId is set, to an empty string, marking that no row was found.
     */
    private static PublishInfo emptyServerInfo(Throwable throwable) {
        PublishInfo info = new PublishInfo();
        info.setServerItemId("");
        return info;
    }

    /**
     * Room's Flowable emits the whole list again each time the table changes.
     */
    public Flowable<List<PublishInfo>> getAllInfos() {
        return dao.getAllInfos();
    }

    public Maybe deleteByServerItemIdAsync(String serverItemId) {
        // The callable's Integer, the number of deleted rows, is emitted even when it is 0, so the
        // Maybe succeeds unless the delete throws.
        return Maybe.fromCallable(() -> deleteByServerItemId(serverItemId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    private Integer deleteByServerItemId(String serverItemId) {
        return dao.deleteByServerItemId(serverItemId);
    }

    public Maybe insertInfoAsync(PublishInfo info) {
        // Emits the row id from the REPLACE insert; nothing runs until subscription, and then on
        // io.
        return Maybe.fromCallable(() -> insertInfo(info))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    private Long insertInfo(PublishInfo info) {
        return dao.insert(info);
    }
}
