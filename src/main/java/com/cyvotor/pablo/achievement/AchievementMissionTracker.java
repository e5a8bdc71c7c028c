/*
 * Builds one MissionProgress for each mission of version 1 or lower from the repository's missions
 * and stored results. It keeps running totals of levels reached, finished missions and unread
 * notifications, and reacts when progress objects report level-ups through the listener callbacks.
 * loadMissions must be called first; it subscribes to stored results, the mission list (observed
 * on the main thread) and a flag stream that resets condition states. A level-up whose report
 * fails is kept in the result's reminder list and sent again by applyReminders. Level-ups are also
 * queued for pollPendingMission, and reset disposes everything.
 */
package com.cyvotor.pablo.achievement;

import com.cyvotor.pablo.SuccessCallback;
import com.cyvotor.pablo.api.mission.Mission;
import com.cyvotor.pablo.api.mission.MissionProgress;
import com.cyvotor.pablo.api.mission.MissionRepository;
import com.cyvotor.pablo.api.mission.MissionResult;
import com.cyvotor.pablo.presentation.backup.data.BackupMissionData;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AchievementMissionTracker implements MissionProgress.MissionListener {
    private MissionRepository repository;
    private int totalLevel = 0;
    private int completedMissions = 0;
    private CompositeDisposable disposables = new CompositeDisposable();
    private ArrayList<MissionProgress> activeMissions = new ArrayList<>();
    private HashMap<String, MissionProgress> missionsById = new HashMap<>();
    private List<Mission> missionData = new ArrayList<>();
    /**
     * For each mission id, the level reached minus the notifications already counted. The values
     * are summed in pendingNotificationCount.
     */
    private HashMap<String, Integer> notificationCounts;
    private boolean loaded = false;
    private int pendingNotificationCount = 0;
    /**
     * A first-in, first-out queue of progress objects that levelled up, drained by
     * pollPendingMission.
     */
    private List<MissionProgress> pendingMissions = new ArrayList<>();
    /**
     * Stored results keyed by mission index. buildMissions looks up each mission's starting result
     * here.
     */
    private HashMap<Integer, MissionResult> missionResults = new HashMap<>();
    /**
     * Keys of the form "missionIndex:level" currently being sent, so that overlapping
     * applyReminders calls do not send the same level twice.
     */
    private HashSet<String> remindersInFlight = new HashSet<>();
    private int selectedIndex = -1;

    public AchievementMissionTracker(MissionRepository repository) {
        this.repository = repository;
        this.notificationCounts = new HashMap<>();
    }

    public int getTotalLevel() {
        return totalLevel;
    }

    public int getCompletedMissions() {
        return completedMissions;
    }

    public ArrayList<MissionProgress> getActiveMissions() {
        return activeMissions;
    }

    public HashMap<String, MissionProgress> getMissionsById() {
        return missionsById;
    }

    public HashMap<Integer, MissionResult> getMissionResults() {
        return missionResults;
    }

    public void loadMissions(SuccessCallback<MissionProgress> progressCallback) {
        disposables.add(repository.loadResults().flatMapSingle((results) -> {
            // Re-collects each emitted results collection into a List before it is iterated.
            return Flowable.fromIterable(results).toList();
        }).subscribe((Consumer<List>) (missionResult) -> {
            if (missionResult != null) {
                for (MissionResult result: (List<MissionResult>) missionResult) {
                    missionResults.put(result.getMissionIndex(), result);
                    applyReminders(result);
                }
            }
        }, (e) -> {

        }));
        
        // onBackpressureLatest keeps only the newest mission list if the main thread lags; each
        // list fully rebuilds the tracker.
        disposables.add(repository.loadMissions().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onBackpressureLatest().subscribe((missions) -> {
            buildMissions(missions, progressCallback);
        }, (e) -> {

        }));

        disposables.add(repository.getFlagSubject().subscribe((flag) -> {
            refreshAll(flag);
        }));
    }

    // Retries reporting the levels whose earlier report failed.
    private void applyReminders(MissionResult result) {
        if (result.getCompleteReminderList() == null || result.getCompleteReminderList().size() == 0) return;
        int size = result.getCompleteReminderList().size();
        // The array is a copy, so the success callback can remove entries from the live list while
        // this loop runs.
        Integer[] reminders = result.getCompleteReminderList().toArray(new Integer[size]);
        for (Integer selectedIndex: reminders) {
            String reminderKey = result.getMissionIndex() + ":" + selectedIndex;
            if (!remindersInFlight.add(reminderKey)) continue;
            disposables.add(repository.sendProgress(result.getMissionIndex(), selectedIndex).subscribe((integer) -> {
                remindersInFlight.remove(reminderKey);
                repository.setSelectedIndex(integer);
                // remove is given an Integer object, so List.remove(Object) deletes that level by
                // value, not by position.
                result.getCompleteReminderList().remove(selectedIndex);
                repository.saveResult(result);
            }, (e) -> {
                remindersInFlight.remove(reminderKey);
            }));
        }
    }

    /**
     * Any flag value resets the condition states of every active mission.
     */
    private void refreshAll(Boolean flag) {
        for (MissionProgress mission: activeMissions) {
            mission.resetConditionStates();
        }
    }

    private void buildMissions(List<Mission> missions, SuccessCallback<MissionProgress> progressCallback) {
        loaded = false;
        // A null or empty list or a null callback leaves the earlier missions in place while
        // loaded stays false.
        if (missions == null || progressCallback == null || missions.size() == 0) return;
        missionData.clear();
        notificationCounts.clear();
        missionsById.clear();
        totalLevel = 0;
        completedMissions = 0;
        this.pendingNotificationCount = 0;
        for (MissionProgress pending: activeMissions) {
            pending.dispose();
        }
        activeMissions.clear();
        // Sorts the caller's list in place and keeps that same list as missionData.
        Collections.sort(missions);
        missionData = missions;

        for (Mission mission: missionData) {
            if (mission.getVersion() > 1) continue;
            MissionProgress missionProgress = new MissionProgress(mission, missionResults.get(mission.getMissionIndex()), this, repository);
            missionsById.put(missionProgress.getMission().getMissionId(), missionProgress);
            activeMissions.add(missionProgress);
            totalLevel += missionProgress.getResult().getLevel();
            if (missionProgress.getResult().getLevel() >= mission.getLevelList().size()) {
                completedMissions++;
            }
            // For example, level 3 with 1 notification counted adds 2 pending notifications.
            int pendingCount = missionProgress.getResult().getLevel() - missionProgress.getResult().getNumOfNotification();
            pendingNotificationCount += pendingCount;
            notificationCounts.put(missionProgress.getMission().getMissionId(), pendingCount);
            progressCallback.onSuccess(missionProgress);
        }
        loaded = true;
        notifyTotalNotifications();
        // Publishes the live activeMissions list, followed by the pending notification total.
        repository.getMissionListSubject().accept(activeMissions);
        repository.getSelectedIndexSubject().accept(pendingNotificationCount);
    }

    public MissionProgress findMission(int selectedIndex) {
        // The index is zero-padded to three digits, so 7 becomes "mission_007".
        String missionId = String.format("mission_%03d", selectedIndex);
        return missionsById.get(missionId);
    }

    public void restoreProgress(BackupMissionData missionResults, SuccessCallback<MissionProgress> data) {
        if (missionResults.getMissionList() == null) return;
        boolean updated = false;
        for (MissionResult result: missionResults.getMissionList()) {
            String missionId = String.format("mission_%03d", result.getMissionIndex());
            MissionProgress missionProgress = missionsById.get(missionId);
            // Only raises levels; a backup level at or below the current one is ignored. A
            // five-level mission moving from level 2 to 5 adds 3 to totalLevel and 1 to
            // completedMissions, while one that was already finished is decremented and then
            // counted again.
            if (missionProgress != null && result.getLevel() > missionProgress.getLevel()) {
                updated = true;
                totalLevel -= missionProgress.getLevel();
                totalLevel += result.getLevel();
                if (missionProgress.getLevel() >= missionProgress.getMission().getLevelList().size()) {
                    missionProgress.setFinished(true);
                    completedMissions--;
                }
                if (result.getLevel() >= missionProgress.getMission().getLevelList().size()) {
                    missionProgress.setFinished(true);
                    completedMissions++;
                }
                missionProgress.setLevel(result.getLevel());
                missionProgress.getResult().setLevel(result.getLevel());
                repository.saveResult(missionProgress.getResult());
                missionProgress.setNotificationCount(missionProgress.getLevel());
                data.onSuccess(missionProgress);
            }
        }
        // Fetches the remote progress once, and only if at least one level changed.
        if (updated) {
            disposables.add(repository.fetchProgress().subscribe((selectedIndex) -> {
                repository.setSelectedIndex(selectedIndex);
            }, (e) -> {

            }));
        }
    }

    /**
     * totalLevel and completedMissions keep their values. Anything added to the disposed
     * CompositeDisposable later is disposed at once.
     */
    public void reset() {
        for (MissionProgress mission : activeMissions) {
            mission.dispose();
        }
        missionData.clear();
        notificationCounts.clear();
        activeMissions.clear();
        missionsById.clear();
        disposables.dispose();
        pendingMissions.clear();
    }

    public MissionProgress pollPendingMission() {
        MissionProgress item = null;
        if (pendingMissions.size() > 0) {
            item = pendingMissions.get(0);
            // A null head is left in the queue and null is returned; an empty queue also returns
            // null.
            if (item == null) return null;
            pendingMissions.remove(0);
        }
        return item;
    }

    public int getPendingCount() {
        return pendingMissions.size();
    }

    public void selectMission(int index) {
        this.selectedIndex = index;
    }

    public void clearSelection() {
        selectedIndex = -1;
    }

    public MissionProgress getSelectedMission() {
        return findMission(selectedIndex);
    }

    @Override
    public void onProgress(MissionProgress progress) {
        // The order is: queue the progress, push it on the mission subject, dispatch, save
        // locally, then report remotely. A successful report also retries the stored reminders of
        // every loaded result.
        pendingMissions.add(progress);
        scheduleMissionUpdate(progress);
        repository.dispatchAchievement(progress.getMission().getMissionIndex());
        repository.saveResult(progress.getResult());
        disposables.add(repository.sendProgress(progress.getMission().getMissionIndex(), progress.getLevel()).subscribe((index) -> {
            repository.setSelectedIndex(index);
            for (MissionResult missionResult: missionResults.values()) {
                applyReminders(missionResult);
            }
        }, (e) -> {
            // Keep the level so that applyReminders reports it again later.
            if (progress.getResult().getCompleteReminderList() == null) {
                progress.getResult().setCompleteReminderList(new ArrayList<>());
            }
            progress.getResult().getCompleteReminderList().add(progress.getLevel());
            repository.saveResult(progress.getResult());
        }));
        // Counts one level per call. Finished means the level has reached the size of the level
        // list.
        totalLevel++;
        if (progress.getLevel() >= progress.getMission().getLevelList().size()) {
            progress.setFinished(true);
            completedMissions++;
        }
    }

    /**
     * Emits the progress on the repository's mission subject, which the collector watches for
     * attendance conditions.
     */
    private void scheduleMissionUpdate(MissionProgress progress) {
        repository.getMissionSubject().onNext(progress);
        repository.getMissionSubject().debounce(3000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onNotificationCountChanged(MissionProgress missionProgress, int numOfNotification) {
        // The mission must have been registered by buildMissions; unboxing a missing entry would
        // throw. The total changes by the difference, so a drop from 2 to 0 lowers it by 2.
        int prevCount = notificationCounts.get(missionProgress.getMission().getMissionId());
        notificationCounts.put(missionProgress.getMission().getMissionId(), numOfNotification);
        pendingNotificationCount -= prevCount;
        pendingNotificationCount += numOfNotification;
        repository.getSelectedIndexSubject().accept(pendingNotificationCount);
    }

    private void notifyTotalNotifications() {
        repository.getSelectedIndexSubject().accept(pendingNotificationCount);
    }
}
