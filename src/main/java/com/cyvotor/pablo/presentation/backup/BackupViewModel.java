/*
 * Drives the backup screen: it loads the remote backup list into LiveData, backs up local pixel
 * items through BackupApi and restores remote items missing from the device, with percent progress
 * on a BehaviorSubject and errors on a ConsumerLiveData. findPixelsToBackup and filterNewItems
 * choose the work, and backupPixels and backupMissing send one API call per item, retrying a
 * failed id once. Each run clears queuedIds and doneIds and counts settled items in doneIds to
 * decide when to fire the caller's success callback. Successes are recorded in completedIds, which
 * later filtering consults, and clearing active through setActive stops a run's loop from sending
 * further items.
 */
package com.cyvotor.pablo.presentation.backup;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.os.Handler;
import android.os.Looper;

import com.cyvotor.pablo.FailureCallback;
import com.cyvotor.pablo.ResultCallback;
import com.cyvotor.pablo.SuccessCallback;
import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.api.backup.BackupApi;
import com.cyvotor.pablo.db.PixelItemStore;
import com.cyvotor.pablo.extension.aac.ConsumerLiveData;
import com.cyvotor.pablo.model.BackupItem;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel3d.data.Pixel3dRepository;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.FileUtils;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Holds backup and restore state for the screen. completedIds is never reset, so it carries over
 * between calls on the same instance.
 */
public class BackupViewModel extends AndroidViewModel {

    /**
     * Filled by loadBackupList through postValue, so it can be set from a background thread.
     */
    private MutableLiveData<List<BackupItem>> backupItemsLiveData = new MutableLiveData<>();
    /**
     * Emits a percentage from 0 to 100 for the current run; as a BehaviorSubject it hands a new
     * subscriber the last value at once.
     */
    private BehaviorSubject<Float> progressSubject = BehaviorSubject.create();
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Items that backed up successfully in the current backupPixels run; its size against
     * expectedTotal drives progress and the final upload.
     */
    private HashSet<BackupItem> backedUpItems = new HashSet<>();
    private HashMap<String, Boolean> completedIds = new HashMap<>();
    private ConsumerLiveData<Throwable> errors = new ConsumerLiveData<>();
    /**
     * Successful restores in the current backupMissing run, divided by totalCount to get progress.
     */
    private int completedCount = 0;
    private int totalCount = 0;
    /**
     * Checked before each item is sent; both runs set it back to true when they start.
     */
    private boolean active = true;
    private int expectedTotal = 0;
    private boolean backingUp = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Not set by the constructor, so these must be assigned before any load, backup or restore
     * method runs.
     */
    BackupApi backupApi;
    Pixel3dRepository pixelDataSource;
    AchievementCollector achievementCollector;
    private final String missionBackupId = "mission_backup";
    /**
     * Ids that have already used their one retry, or in restores already succeeded, so a repeated
     * failure for the same id is not sent again.
     */
    private HashMap<String, Boolean> queuedIds = new HashMap<>();
    /**
     * Ids whose outcome is settled in the current run, by success or final failure; reaching the
     * input size fires the caller's success callback.
     */
    private HashMap<String, Boolean> doneIds = new HashMap<>();

    public BackupViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<List<BackupItem>> getBackupItems() {
        return backupItemsLiveData;
    }

    public BehaviorSubject<Float> getProgress() {
        return progressSubject;
    }

    public ConsumerLiveData<Throwable> getErrors() {
        return errors;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isBackingUp() {
        return backingUp;
    }

    /*
     * 백업 목록 조회
     */
    public void loadBackupList() {
        // Each list from getBackupList is repacked through collectToList before posting, and the
        // subscription goes into disposables so onCleared can cancel it.
        disposables.add(backupApi
                .getBackupList()
                .flatMapSingle(list -> collectToList(list))
                .subscribe((Consumer<List>) backupItemsLiveData::postValue,
                        (Consumer<Throwable>) errors::setValueSafely));
    }

    /**
     * Builds a Single that emits a new list of the same elements; the raw types leave the result
     * unchecked.
     */
    private static Single collectToList(List list) {
        return Flowable.fromIterable(list).toList();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops a loadBackupList request still in flight from delivering to this view model after
        // it is cleared.
        disposables.dispose();
    }

    /*
     *  기기에서 백업
     *
     */
    public void backupPixels(List<PixelItem> pixels, FailureCallback<BackupItem> failure, SuccessCallback<Boolean> success) {
        // queuedIds and doneIds are also used by backupMissing, so starting this run clears the
        // other run's tracking.
        active = true;
        backingUp = true;
        queuedIds.clear();
        doneIds.clear();

        // Set on every call, so progress is measured against this call's list.
        backedUpItems.clear();
        expectedTotal = pixels.size();

        // With an empty list no request is sent, so neither callback fires and backingUp stays
        // true.
        for (final PixelItem pixel : pixels) {
            if (!active) {
                return;
            }
            // Both the first attempt and the retry send the same pixel; only the id reported with
            // the failure decides whether a retry is allowed.
            backupApi.backupItem(pixelDataSource, achievementCollector, pixel, new FailureCallback<BackupItem>() {
                // When failedItem is null or its id was already retried, nothing more happens for
                // this pixel: it is neither sent again nor added to doneIds.
                @Override
                public void onFailure(BackupItem failedItem) {

                    // 실패한 callback data 의 id 로 요청을 한 번 더 보낸다.
                    // 다시 실패하면 무한 루프가 될 수 있으니 실패 처리하고 다음 아이템으로 넘어간다.
                    if (failedItem != null && queuedIds.get(failedItem.getItemId()) == null) {
                        queuedIds.put(failedItem.getItemId(), true);
                        backupApi.backupItem(pixelDataSource, achievementCollector, pixel, new FailureCallback<BackupItem>() {
                            @Override
                            public void onFailure(BackupItem backupItem) {
                                // The final failure is reported with null, and the item still
                                // counts toward doneIds so the run can reach its success callback.
                                failure.onFailure(null);

                                doneIds.put(backupItem.getItemId(), true);
                                if (doneIds.size() == pixels.size()) {
                                    success.onSuccess(true);
                                }
                            }

                            @Override
                            public void onSuccess(BackupItem backupItem) {
                                completedIds.put(backupItem.getItemId(), true);
                                backedUpItems.add(backupItem);
                                // For example, 3 of 4 items backed up gives 3f / 4 * 100 = 75.0.
                                float progress = (float) backedUpItems.size() / expectedTotal * (float) 100;
                                progressSubject.onNext(progress);
                                // True only once backedUpItems holds expectedTotal items, so a run
                                // with any final failure neither saves a backup time nor uploads.
                                if (expectedTotal == backedUpItems.size()) {
                                    backupApi.saveLastBackupTime(System.currentTimeMillis());
                                    backingUp = false;
                                    uploadAndCleanUp();
                                }

                                doneIds.put(backupItem.getItemId(), true);
                                // doneIds counts successes and final failures alike, so success
                                // fires once as many ids have settled as pixels were passed.
                                if (doneIds.size() == pixels.size()) {
                                    success.onSuccess(true);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(BackupItem data) {
                    completedIds.put(data.getItemId(), true);
                    backedUpItems.add(data);
                    float progress = (float) backedUpItems.size() / expectedTotal * (float) 100;
                    progressSubject.onNext(progress);
                    if (expectedTotal == backedUpItems.size()) {
                        backupApi.saveLastBackupTime(System.currentTimeMillis());
                        backingUp = false;
                        uploadAndCleanUp();
                    }

                    doneIds.put(data.getItemId(), true);
                    if (doneIds.size() == pixels.size()) {
                        success.onSuccess(true);
                    }
                }
            });
        }
    }

    /*
     *  백업된 아이템 업로드 후 로컬 zip 파일 삭제
     *
     */
    public void uploadAndCleanUp() {
        // Nothing to upload when no item has succeeded.
        if (backedUpItems.size() == 0) {
            return;
        }
        // The upload gets a snapshot list, while the deletion loop below reads the live
        // backedUpItems set when the result arrives.
        List<BackupItem> list = new ArrayList<>();
        list.addAll(backedUpItems);
        uploadItems(list, new ResultCallback<Boolean>() {
            @Override
            public void onError(Throwable error) {
                errors.setValueSafely(error);
            }

            @Override
            public void onResult(Boolean result) {
                // Local zips are deleted on any onResult, whatever its Boolean value.
                for (BackupItem item : backedUpItems) {
                    String itemId = item.getItemId();
                    // Backup ids use "user" where local files use "pixel_import_item"; replace
                    // swaps every occurrence, so user_7 becomes pixel_import_item_7.
                    if (itemId.contains("user")) {
                        itemId = itemId.replace("user", "pixel_import_item");
                    }
                    String fileToDeletePath = FileUtil.getBackupDir() + "/" + itemId + ".zip";
                    FileUtils.deleteFile(fileToDeletePath);
                }
            }
        });
    }

    /*
     * 기기에 없는 백업 아이템을 복원하는 method
     *
     */
    public void backupMissing(HashMap<String, BackupItem> existingBackups, FailureCallback<Boolean> failure, SuccessCallback<Boolean> success) {
        // Resets the same shared tracking maps that backupPixels uses.
        queuedIds.clear();
        doneIds.clear();
        backingUp = true;
        active = true;

        backupApi.fetchBackupList(new ResultCallback<List<BackupItem>>() {
            @Override
            public void onError(Throwable error) {
                // On a fetch error the caller receives failure(false) followed by success(true).
                errors.setValueSafely(error);
                failure.onFailure(false);
                success.onSuccess(true);
            }

            @Override
            public void onResult(List<BackupItem> result) {
                // Drops items already on the device or already recorded in completedIds by this
                // instance.
                List<BackupItem> items = filterNewItems(result, existingBackups);
                // Like expectedTotal, set on every call. completedCount restarts too, so progress
                // covers only this call's items.
                totalCount = items.size();
                completedCount = 0;

                // 복원할 리스트 없음
                if (totalCount == 0 || items.size() == 0) {
                    // Passing true here means nothing to restore, while false is passed for fetch
                    // errors and final item failures.
                    failure.onFailure(true);
                    return;
                }

                for (BackupItem i : items) {
                    if (!active) {
                        return;
                    }
                    // Restore callbacks report the item id as a String, which keys queuedIds,
                    // doneIds and completedIds.
                    backupApi.restoreItem(pixelDataSource, achievementCollector, i, new FailureCallback<String>() {
                        @Override
                        public void onFailure(String s) {
                            if (s != null && queuedIds.get(s) == null) {
                                queuedIds.put(s, true);
                                backupApi.restoreItem(pixelDataSource, achievementCollector, i, new FailureCallback<String>() {
                                    @Override
                                    public void onFailure(String s) {
                                        // The final failure is reported, and the id still counts
                                        // toward doneIds, so backingUp is cleared once all items
                                        // settle.
                                        failure.onFailure(false);

                                        doneIds.put(s, true);
                                        if (doneIds.size() == items.size()) {
                                            backingUp = false;
                                            success.onSuccess(true);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(String data) {
                                        completedIds.put(data, true);
                                        completedCount++;
                                        // With totalCount 3, the second success gives 2f / 3 *
                                        // 100, about 66.67, and the third gives exactly 100.
                                        float progress = (float) completedCount / totalCount * (float) 100;
                                        progressSubject.onNext(progress);

                                        // backingUp is cleared when the computed percentage
                                        // equals exactly 100, or once every item is done.
                                        if (progress == 100) {
                                            backingUp = false;
                                        }

                                        doneIds.put(data, true);
                                        if (doneIds.size() == items.size()) {
                                            backingUp = false;
                                            success.onSuccess(true);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onSuccess(String data) {
                            completedIds.put(data, true);
                            // Marking a succeeded id as queued means a later failure callback for
                            // the same id is not retried.
                            queuedIds.put(data, true);
                            completedCount++;
                            float progress = (float) completedCount / totalCount * (float) 100;
                            progressSubject.onNext(progress);

                            if (progress == 100) {
                                backingUp = false;
                            }

                            doneIds.put(data, true);
                            // success is reported only when doneIds reaches the filtered item
                            // count, not the size of the fetched list.
                            if (doneIds.size() == items.size()) {
                                backingUp = false;
                                success.onSuccess(true);
                            }
                        }
                    });
                }
            }
        });
    }

    /*
     * 백업이 필요한 PixelItem 목록 반환
     *
     */
    public List<PixelItem> findPixelsToBackup(HashMap<String, BackupItem> backupItems) {
        List<PixelItem> newItems = new ArrayList<>();
        // Walks the locally stored items, mapping each id to backup naming before the lookup.
        for (PixelItem value : PixelItemStore.getMyItems()) {
            String id = value.getItemId();
            if (id == null) {
                continue;
            }
            // Local "pixel_import_item" ids map to backup "user" ids, the reverse of the mapping
            // in filterNewItems.
            id = id.contains("pixel_import_item") ? id.replace("pixel_import_item", "user") : id;
            BackupItem backupItem = backupItems.get(id);
            if (backupItem != null) {
                // An item that already has a backup is sent again only when the two used
                // timestamps differ after each is divided by 1000.
                if (backupItem.getUsedTimestamp() / 1000 != value.getUsedTimestamp() / 1000) {
                    newItems.add(value);
                }
            } else {
                // With no backup, the item is sent only if its origin .png file exists locally.
                String itemFileName = FileUtil.getItemFilePath(value.getItemId(), "origin", ".png");
                if (FileUtils.existsSafe(itemFileName)) {
                    newItems.add(value);
                }
            }
        }
        // A placeholder item carrying only the mission id is appended unless this instance has
        // already recorded that id as completed.
        if (completedIds.get(missionBackupId) == null) {
            PixelItem i = new PixelItem();
            i.setItemId(missionBackupId);
            newItems.add(i);
        }
        return newItems;
    }

    /*
     *  복원해야 할 BackupItem 리스트 반환
     *
     */
    public List<BackupItem> filterNewItems(List<BackupItem> items, HashMap<String, BackupItem> existing) {
        List<BackupItem> newItems = new ArrayList<>();
        for (BackupItem i : items) {
            /*
                기기 보유 Id 는 pixel_import_item 인데
                백업 ID 는 user
             */

            String id = i.getItemId().contains("user") ? i.getItemId().replace("user", "pixel_import_item") : i.getItemId();
            // An item is skipped when a local item with the mapped id exists or when that id is in
            // completedIds.
            PixelItem exist = PixelItemStore.findItemById(id);
            if (exist != null) {
                continue;
            }
            if (completedIds.get(id) != null) {
                continue;
            }

            newItems.add(i);
        }
        return newItems;
    }

    public void uploadItems(List<BackupItem> list, ResultCallback<Boolean> callback) {
        // Delegates straight to BackupApi; uploadAndCleanUp passes the callback that deletes local
        // zips.
        backupApi.uploadItems(list, callback);
    }
}
