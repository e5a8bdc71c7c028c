package com.cyvotor.pablo.api.backup;

import com.cyvotor.pablo.FailureCallback;
import com.cyvotor.pablo.ResultCallback;
import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.model.BackupItem;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.network.FileDownloader;
import com.cyvotor.pablo.pixel3d.data.Pixel3dRepository;
import com.cyvotor.pablo.presentation.backup.BackupRestorer;
import com.cyvotor.pablo.presentation.backup.PixelBackup;
import com.cyvotor.pablo.presentation.backup.data.BackupPixelItem;
import com.cyvotor.pablo.util.FileUtil;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * Backs artworks up to the server and restores them. An item is packed into
 * "<backup dir>/<itemId>.zip" and uploaded under its backup id, where imported items use "user"
 * instead of "pixel_import_item". Uploaded items are kept in the local table once the caller
 * saves them, and the last backup time is kept in preferences.
 */
public class BackupApi {
    private static final String MISSION_BACKUP_ID = "mission_backup";

    private BackupDao dao;
    private BackupApi2 prefs;
    private BackupDataSource remote;
    private FileDownloader downloader;

    public BackupApi(BackupDao dao, BackupApi2 prefs, BackupDataSource remote, FileDownloader downloader) {
        this.dao = dao;
        this.prefs = prefs;
        this.remote = remote;
        this.downloader = downloader;
    }

    private static String toBackupId(String itemId) {
        return itemId.contains("pixel_import_item") ? itemId.replace("pixel_import_item", "user") : itemId;
    }

    private static String toLocalId(String backupId) {
        return backupId.contains("user") ? backupId.replace("user", "pixel_import_item") : backupId;
    }

    /**
     * The items saved locally by uploadItems, re-emitted whenever the table changes.
     */
    public Flowable<List<BackupItem>> getBackupList() {
        return dao.getAll();
    }

    /**
     * Packs the item (or, for the mission entry, the mission progress) and uploads the zip. The
     * callback gets the stored BackupItem, or on failure a BackupItem carrying the backup id.
     */
    public void backupItem(Pixel3dRepository pixel3dRepository, AchievementCollector collector,
                           PixelItem item, FailureCallback<BackupItem> callback) {
        final String itemId = item.getItemId();
        if (MISSION_BACKUP_ID.equals(itemId)) {
            PixelBackup.backupMissions(collector, itemId, new FailureCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean param) {
                    upload(item, callback);
                }

                @Override
                public void onFailure(Boolean param) {
                    callback.onFailure(failedItem(item));
                }
            });
        } else {
            PixelBackup.backupItem(pixel3dRepository, item, new FailureCallback<PixelItem>() {
                @Override
                public void onSuccess(PixelItem param) {
                    upload(item, callback);
                }

                @Override
                public void onFailure(PixelItem param) {
                    callback.onFailure(failedItem(item));
                }
            });
        }
    }

    /**
     * Uploads the zip left by an earlier attempt, and packs the item again only when it is gone.
     */
    public void retryUpload(Pixel3dRepository pixel3dRepository, AchievementCollector collector,
                            PixelItem item, FailureCallback<BackupItem> callback) {
        if (zipFile(item.getItemId()).exists()) {
            upload(item, callback);
        } else {
            backupItem(pixel3dRepository, collector, item, callback);
        }
    }

    private static File zipFile(String itemId) {
        return new File(FileUtil.getBackupDir(), itemId + ".zip");
    }

    private static BackupItem failedItem(PixelItem item) {
        return new BackupItem(toBackupId(item.getItemId()), null, 0, item.getUsedTimestamp());
    }

    private void upload(PixelItem item, FailureCallback<BackupItem> callback) {
        remote.upload(toBackupId(item.getItemId()), item.getUsedTimestamp(), zipFile(item.getItemId()))
                .subscribe(callback::onSuccess,
                        error -> callback.onFailure(failedItem(item)),
                        () -> callback.onFailure(failedItem(item)));
    }

    /**
     * Lists the items backed up on the server.
     */
    public void fetchBackupList(ResultCallback<List<BackupItem>> callback) {
        remote.fetchBackupList()
                .subscribe(callback::onResult, callback::onError);
    }

    /**
     * Downloads the item's zip from the image domain into the backup dir and restores it. The
     * callback gets the device item id either way.
     */
    public void restoreItem(Pixel3dRepository pixel3dRepository, AchievementCollector collector,
                            BackupItem item, FailureCallback<String> callback) {
        final String backupId = item.getItemId();
        final String localId = toLocalId(backupId);
        Maybe.fromCallable(() -> download(item))
                .subscribeOn(Schedulers.io())
                .subscribe(downloaded -> {
                    if (downloaded) {
                        unpack(pixel3dRepository, collector, backupId, localId, callback);
                    } else {
                        callback.onFailure(localId);
                    }
                }, error -> callback.onFailure(localId));
    }

    private boolean download(BackupItem item) {
        String url = CommonPrefs.getPrefs().getImageDomain() + item.getPath();
        return downloader.downloadBackupZipAndExtract(url, false, zipFile(item.getItemId()).getAbsolutePath(),
                FileUtil.getBackupFile(item.getItemId()).getAbsolutePath(), new FailureCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean param) {
                    }

                    @Override
                    public void onFailure(Boolean param) {
                    }
                });
    }

    private void unpack(Pixel3dRepository pixel3dRepository, AchievementCollector collector,
                        String backupId, String localId, FailureCallback<String> callback) {
        if (MISSION_BACKUP_ID.equals(backupId)) {
            BackupRestorer.restoreMission(collector, backupId, new FailureCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean param) {
                    callback.onSuccess(localId);
                }

                @Override
                public void onFailure(Boolean param) {
                    callback.onFailure(localId);
                }
            });
            return;
        }
        final boolean[] failed = {false};
        BackupPixelItem restored = BackupRestorer.restoreItemFromFile(pixel3dRepository, zipFile(backupId),
                new FailureCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean param) {
                    }

                    @Override
                    public void onFailure(Boolean param) {
                        failed[0] = true;
                    }
                });
        if (restored != null && !failed[0]) {
            callback.onSuccess(localId);
        } else {
            callback.onFailure(localId);
        }
    }

    /**
     * Saves the uploaded items in the local table, replacing rows with the same id.
     */
    public void uploadItems(List<BackupItem> items, ResultCallback<Boolean> callback) {
        Maybe.fromCallable(() -> dao.insertAll(items))
                .subscribeOn(Schedulers.io())
                .subscribe(ids -> callback.onResult(true), callback::onError);
    }

    public void saveLastBackupTime(long time) {
        prefs.lastBackupTimePref().set(time);
    }

    public Observable<Long> observeBackupTime() {
        return prefs.lastBackupTimePref().asObservable();
    }
}
