/*
 * Runs backup of locally stored pixel items through BackupApi and restore of remote items that are
 * missing locally, and reports to the UI through LiveData and an Rx subject. findItemsToBackup
 * scans the item cache for items whose backup is stale or absent. uploadPixelItems sends those
 * items, and once every one has succeeded it records the backup time and uploads, then deletes,
 * the completed zips. syncMissingItems fetches the remote list, narrows it with filterNewItems and
 * restores each entry. Both flows retry a failed item once, share completedIds and the
 * startedIds/finishedIds maps, and publish percentages on progressSubject.
 */
package com.cyvotor.pablo.presentation.backup;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.os.Handler;
import android.os.Looper;

import com.cyvotor.pablo.CacheTypes;
import com.cyvotor.pablo.FailureCallback;
import com.cyvotor.pablo.ResultCallback;
import com.cyvotor.pablo.SuccessCallback;
import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.api.backup.BackupApi;
import com.cyvotor.pablo.db.PixelItemStore;
import com.cyvotor.pablo.dimension.Dimensions;
import com.cyvotor.pablo.extension.aac.ConsumerLiveData;
import com.cyvotor.pablo.model.BackupItem;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel3d.data.Pixel3dRepository;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.FileUtils;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class SimpleBackupViewModel extends AndroidViewModel {

    /**
     * Filled by loadBackupItems. postValue lets the list be set from a non-main thread.
     */
    private MutableLiveData<List<BackupItem>> backupItems = new MutableLiveData<>();

    /**
     * Emits upload or restore progress as a percentage. Being a BehaviorSubject, it replays the
     * latest value to each new subscriber.
     */
    private BehaviorSubject<Float> progressSubject = BehaviorSubject.create();

    /**
     * Receives errors from loading the backup list, from fetching during sync and from the zip
     * upload in deleteCompletedZips.
     */
    private ConsumerLiveData<Throwable> errorRelay = new ConsumerLiveData<>();

    /**
     * These three fields are not assigned in this class. They must be set before any upload, sync
     * or load call, because every one of those calls goes through backupApi.
     */
    Pixel3dRepository pixelDataSource;

    BackupApi backupApi;

    AchievementCollector achievementCollector;

    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Items uploaded successfully. The set is never cleared, so it grows across runs and
     * deleteCompletedZips acts on every entry in it.
     */
    private HashSet<BackupItem> completedItems = new HashSet<>();
    /**
     * Ids that were uploaded or restored successfully. The map is never cleared, and
     * findItemsToBackup and filterNewItems consult it to skip work that is already done.
     */
    private HashMap<String, Boolean> completedIds = new HashMap<>();
    /**
     * Restore counters for syncMissingItems. processedCount keeps growing across calls, and
     * expectedCount is set only while it is still zero.
     */
    private int processedCount = 0;
    private int expectedCount = 0;

    //Flags
    private boolean active = true;
    /**
     * Denominator for upload progress. It is set only while zero, so a later call keeps the size
     * of the first list it was given.
     */
    private int totalCount = 0;
    private boolean inProgress = false;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public SimpleBackupViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<List<BackupItem>> getBackupItems() {
        return backupItems;
    }

    public BehaviorSubject<Float> getProgress() {
        return progressSubject;
    }

    /**
     * Clearing the flag only stops the loops from issuing further requests. Requests already sent
     * still complete and invoke their callbacks.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    /**
     * Collects the elements into a Single holding one List. loadBackupItems uses it to turn each
     * emitted list into a single value.
     */
    private static Single toCompletable(List list) {
        return Flowable.fromIterable(list)
                .toList();
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // Disposes the loadBackupItems subscription. Requests made through callbacks are not
        // tracked here and are not cancelled.
        disposables.dispose();
    }

    //<editor-fold desc="Upload Methods">
    public void uploadPixelItems(List<PixelItem> pixelItems, final FailureCallback<BackupItem> failureCallback, final SuccessCallback<Boolean> successCallback) {
        // The retry and finish maps are reset for each run. completedIds and completedItems are
        // not reset.
        active = true;
        inProgress = true;
        startedIds.clear();
        finishedIds.clear();

        if (totalCount == 0) totalCount = pixelItems.size();

        for (final PixelItem item : pixelItems) {
            if (!active) return;

            // One request per item. A first failure triggers at most one retryUpload, and every
            // final outcome is recorded in finishedIds.
            backupApi.backupItem(pixelDataSource, achievementCollector, item, new FailureCallback<BackupItem>() {
                @Override
                public void onFailure(BackupItem backupItem) {
                    // A null report returns without marking anything finished, so that item never
                    // counts toward the success check.
                    if (backupItem == null) return;

                    // startedIds admits a single retry per id. A repeated failure report for the
                    // same id is ignored.
                    if (startedIds.get(backupItem.getItemId()) == null) {
                        startedIds.put(backupItem.getItemId(), true);

                        backupApi.retryUpload(pixelDataSource, achievementCollector, item, new FailureCallback<BackupItem>() {
                            @Override
                            public void onFailure(BackupItem backupItem) {
                                // The second failure is passed on with null and still counts as
                                // finished, so the run can end.
                                failureCallback.onFailure(null);

                                finishedIds.put(backupItem.getItemId(), true);
                                // Successes and final failures both count. For example, with 4
                                // items where 3 succeed and 1 fails twice, successCallback fires
                                // on the fourth finish.
                                if (finishedIds.size() == pixelItems.size())
                                    successCallback.onSuccess(true);
                            }

                            @Override
                            public void onSuccess(BackupItem backupItem) {
                                completedIds.put(backupItem.getItemId(), true);
                                completedItems.add(backupItem);

                                // Progress uses the cumulative completedItems size. For example, 3
                                // completed of totalCount 4 gives 75.0.
                                float progress = ((float) completedItems.size() / totalCount) * 100;

                                progressSubject.onNext(progress);

                                if (totalCount == completedItems.size()) {
                                    backupApi.saveLastBackupTime(System.currentTimeMillis());
                                    inProgress = false;
                                    deleteCompletedZips();
                                }

                                finishedIds.put(backupItem.getItemId(), true);
                                if (finishedIds.size() == pixelItems.size())
                                    successCallback.onSuccess(true);
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(BackupItem backupItem) {
                    completedIds.put(backupItem.getItemId(), true);
                    completedItems.add(backupItem);

                    float progress = ((float) completedItems.size() / totalCount) * 100;

                    progressSubject.onNext(progress);

                    // Only when every item has completed does the code save the backup time, clear
                    // inProgress and start zip cleanup. A failed item keeps this branch from
                    // running.
                    if (totalCount == completedItems.size()) {
                        backupApi.saveLastBackupTime(System.currentTimeMillis());
                        inProgress = false;
                        deleteCompletedZips();
                    }

                    finishedIds.put(backupItem.getItemId(), true);
                    if (finishedIds.size() == pixelItems.size())
                        successCallback.onSuccess(true);
                }
            });
        }
    }

    public void deleteCompletedZips() {
        // With nothing completed, there is nothing to upload and no zip to delete.
        if (completedItems.size() == 0) return;

        List<BackupItem> completedBackupItems = new ArrayList<>();
        completedBackupItems.addAll(completedItems);

        // A snapshot of the set is uploaded. The zips are deleted only after the upload reports a
        // result, so an error leaves them on disk.
        uploadItems(completedBackupItems, new ResultCallback<Boolean>() {
            @Override
            public void onError(Throwable error) {
                errorRelay.setValueSafely(error);
            }

            @Override
            public void onResult(Boolean result) {
                // This loop iterates the live set, so items added after the snapshot was taken are
                // deleted too.
                for (BackupItem item : completedItems) {
                    String file = item.getItemId();

                    // Backup ids use "user" where local files use "pixel_import_item". For
                    // example, "user_7" maps to the backup dir plus "/pixel_import_item_7.zip".
                    if (file.contains("user")) file = file.replace("user", "pixel_import_item");

                    file = FileUtil.getBackupDir() + "/" + file + ".zip";

                    FileUtils.deleteFile(file);
                }
            }
        });
    }
    //</editor-fold>

    //<editor-fold desc="Sync Missed Methods">
    private HashMap<String, Boolean> startedIds = new HashMap<>();
    private HashMap<String, Boolean> finishedIds = new HashMap<>();

    public void syncMissingItems(HashMap<String, BackupItem> backupItemMap, final FailureCallback<Boolean> failureCallback, final SuccessCallback<Boolean> successCallback) {
        // The per-run maps are reset here, just as in uploadPixelItems. The two flows share these
        // maps.
        startedIds.clear();
        finishedIds.clear();
        inProgress = true;
        active = true;

        backupApi.fetchBackupList(new ResultCallback<List<BackupItem>>() {
            @Override
            public void onError(Throwable error) {
                // A fetch error reports failure with false and then success with true, so the
                // caller still gets its completion signal.
                errorRelay.setValueSafely(error);
                failureCallback.onFailure(false);
                successCallback.onSuccess(true);
            }

            @Override
            public void onResult(List<BackupItem> result) {
                List<BackupItem> itemsToSync = filterNewItems(result, backupItemMap);

                // expectedCount stays at the first non-zero count it receives, so progress on
                // later calls is measured against that count.
                if (expectedCount == 0) expectedCount = itemsToSync.size();

                // Nothing to restore: failure is reported with true and successCallback is not
                // called.
                if (expectedCount == 0 || itemsToSync.size() == 0) {
                    failureCallback.onFailure(true);
                    return;
                }

                for (final BackupItem item : itemsToSync) {
                    if (!active) return;

                    backupApi.restoreItem(pixelDataSource, achievementCollector, item, new FailureCallback<String>() {
                        @Override
                        public void onFailure(String id) {
                            if (id == null) return;

                            // The same single-retry guard as in uploading, keyed by the id that
                            // the restore reports.
                            if (startedIds.get(id) == null) {
                                startedIds.put(id, true);

                                backupApi.restoreItem(pixelDataSource, achievementCollector, item, new FailureCallback<String>() {
                                    @Override
                                    public void onFailure(String id) {
                                        // The final failure still counts as finished, so the size
                                        // check can reach itemsToSync.size().
                                        failureCallback.onFailure(false);

                                        finishedIds.put(id, true);
                                        if (finishedIds.size() == itemsToSync.size())
                                            successCallback.onSuccess(true);
                                    }

                                    @Override
                                    public void onSuccess(String id) {
                                        completedIds.put(id, true);

                                        processedCount++;

                                        // For example, 2 processed of expectedCount 4 gives 50.0.
                                        // Only an exact 100.0, such as 4 of 4, clears inProgress.
                                        float progress = ((float) processedCount / expectedCount) * 100;

                                        progressSubject.onNext(progress);

                                        if (progress == 100)
                                            inProgress = false; // We have everything that needs to be downloaded

                                        finishedIds.put(id, true);
                                        if (finishedIds.size() == itemsToSync.size())
                                            successCallback.onSuccess(true);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onSuccess(String id) {
                            completedIds.put(id, true);
                            // Marking the id as started here means a later failure report for the
                            // same id does not trigger a retry.
                            startedIds.put(id, true);

                            processedCount++;

                            float progress = ((float) processedCount / expectedCount) * 100;

                            progressSubject.onNext(progress);

                            if (progress == 100)
                                inProgress = false; // We have everything that needs to be downloaded

                            finishedIds.put(id, true);
                            if (finishedIds.size() == itemsToSync.size())
                                successCallback.onSuccess(true);
                        }
                    });
                }
            }
        });
    }
    //</editor-fold>

    //<editor-fold desc="Loading Methods">
    public void loadBackupItems() {
        // getBackupList may emit several times. Each emitted list is collected and posted, so
        // backupItems holds the latest list. The subscription is added to disposables so that
        // onCleared ends it.
        disposables.add(backupApi.getBackupList()
                .flatMapSingle(SimpleBackupViewModel::toCompletable)
                .subscribe((Consumer<List>) backupItems::postValue, (Consumer<Throwable>) errorRelay::setValueSafely));
    }
    //</editor-fold>

    //<editor-fold desc="Item Search Methods">
    private int getItemType(String itemId) {
        // An item counts as 2D when its frame-0 coloring png exists. Otherwise it is treated as
        // 3D.
        String path = FileUtil.getItemFilePath(itemId + "/0", "coloring", ".png");
        int type2D = Dimensions.DimensionType.TYPE_2D.getValue();
        int type3D = Dimensions.DimensionType.TYPE_3D.getValue();

        return FileUtils.fileExists(path) ? type2D : type3D;
    }

    private boolean hasMultipleFrames(String id) {
        File gif = FileUtil.getItemGifFile(id);
        // A gif needs more than one entry in its folder. A folder that is missing or unreadable
        // yields null, which gives false.
        File[] frames = FileUtils.listFilesOrNull(gif.getAbsolutePath());
        return frames != null && frames.length > 1;
    }

    public List<PixelItem> findItemsToBackup(HashMap<String, BackupItem> backupItems) {
        List<PixelItem> itemsToUpload = new ArrayList<>();
        List<PixelItem> localItems = new ArrayList<>();

        // Locating all folders from local storage
        File itemsDir = FileUtil.getFolderDir(CacheTypes.CacheType.ITEM);
        // Each folder in the item cache is a candidate item, named by its item id.
        File[] folders = FileUtils.listFilesOrNull(itemsDir.getAbsolutePath());

        // Looking for the folders that have the core files
        for (File folder : folders) {
            String item = folder.getName();
            String originalFile = FileUtil.getItemFilePath(item + "/0", "coloring", ".png");
            String thumbnail = FileUtil.getItemFilePath(item, "thumbnail", ".png");

            // A folder is kept only if it has the frame-0 coloring png or the thumbnail. The other
            // fields get fixed defaults, plus values read from the store and the file system.
            if (FileUtils.fileExists(originalFile) || FileUtils.fileExists(thumbnail)) {
                PixelItem pixelItem = new PixelItem();
                pixelItem.setItemId(item);
                pixelItem.setDisplayScale(1f);
                pixelItem.setSubscription(false);
                pixelItem.setContentsType(getItemType(item));
                pixelItem.setModifiedAt(System.currentTimeMillis());
                PixelItem stored = PixelItemStore.findItemById(item);
                // The used timestamp comes from the stored item when there is one, otherwise 0. It
                // drives the staleness check below.
                pixelItem.setUsedTimestamp(stored != null ? stored.getUsedTimestamp() : 0);
                pixelItem.setGif(hasMultipleFrames(item));
                pixelItem.setImported(CharSequenceUtils.contains2(item, "pixel_import_item"));
                pixelItem.setFromGallery(CharSequenceUtils.contains2(item, "usrp"));

                localItems.add(pixelItem);
            }
        }

        // We have our local items
        for (PixelItem localItem : localItems) {
            String itemId = localItem.getItemId();

            if (itemId == null) continue;

            // The local import prefix is mapped back to "user" so that the id matches the keys of
            // the backup map.
            if (itemId.contains("pixel_import_item")) itemId = itemId.replace("pixel_import_item", "user");

            BackupItem backupItem = backupItems.get(itemId);

            if (backupItem != null) {
                // Timestamps are compared in whole seconds. For example, 1500999 and 1500001 both
                // become 1500, so the item is not uploaded.
                if (backupItem.getUsedTimestamp() / 1000 != localItem.getUsedTimestamp() / 1000) itemsToUpload.add(localItem);
            } else {
                // Are there resources inside the cache dir?
                String path = FileUtil.getItemFilePath(localItem.getItemId(), "origin", ".png");

                // An item with no backup entry is uploaded only if its origin png exists.
                if (FileUtils.existsSafe(path))
                    itemsToUpload.add(localItem);
            }
        }

        // Add this only if it doesn't exist in completed ids
        String id = "mission_backup";

        // A pseudo-item with only an id is appended on every call until an upload of it succeeds
        // and lands in completedIds.
        if (completedIds.get(id) == null) {
            PixelItem pixelItem = new PixelItem();
            pixelItem.setItemId(id);

            itemsToUpload.add(pixelItem);
        }

        return itemsToUpload;
    }
    //</editor-fold>

    //<editor-fold desc="Newly Filtered Items">
    public List<BackupItem> filterNewItems(List<BackupItem> backupItems, HashMap<String, BackupItem> localBackupItems) {
        // Keeps the backup items that are neither stored locally nor already handled
        List<BackupItem> result = new ArrayList<>();

        for (BackupItem backupItem : backupItems) {
            String id = backupItem.getItemId();

            // The "user" prefix is mapped back to the local import name before the lookup, the
            // reverse of the mapping in findItemsToBackup.
            if (id.contains("user")) id = id.replace("user", "pixel_import_item");

            PixelItem pixelItem = PixelItemStore.findItemById(id);

            // An item is kept only if it is missing from the local store and has not yet been
            // recorded as completed.
            if (pixelItem == null && completedIds.get(id) == null) result.add(backupItem);
        }

        return result;
    }
    //</editor-fold>

    //<editor-fold desc="Upload Backup Items">
    public void uploadItems(List<BackupItem> items, ResultCallback<Boolean> callback) {
        // Delegates directly to backupApi. The result arrives through the callback, as
        // deleteCompletedZips relies on.
        backupApi.uploadItems(items, callback);
    }
    //</editor-fold>
}
