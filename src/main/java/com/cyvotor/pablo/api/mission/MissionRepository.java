/*
 * Combines the Room DAO, the preference store, the remote source, the image downloader and the
 * achievement tracker behind one API for mission data. saveResult and saveAchievement move their
 * writes to background threads, saveMissions writes on the caller's thread, and reads return the
 * DAO's Flowables unchanged. completeMissions downloads each mission's image and stores an
 * original and a grayscale PNG. It replaces the stored mission list after each run, but advances
 * the saved timestamp only when every download succeeds. Preference values are exposed as
 * observables, and the relays and subjects are handed out for callers to share.
 */
package com.cyvotor.pablo.api.mission;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.api.ApiProvider;
import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.analytics.events.AchievementTracker;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.network.FileDownloader;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.ImageUtils;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class MissionRepository {

    private MissionDao dao;
    private MissionRemoteSource remote;

    private MissionPreferences prefs;
    private FileDownloader imageDownloader;

    private AchievementTracker achievementTracker;

    /**
     * BehaviorRelay replays the latest list to each new subscriber and never terminates.
     */
    private com.jakewharton.rxrelay2.BehaviorRelay<List<MissionProgress>> missionListSubject = com.jakewharton.rxrelay2.BehaviorRelay.create();
    /**
     * Starts at -1, so subscribers see -1 until another index is accepted.
     */
    private com.jakewharton.rxrelay2.BehaviorRelay<Integer> selectedIndexSubject = com.jakewharton.rxrelay2.BehaviorRelay.createDefault(Integer.valueOf(-1));

    /**
     * Publish subjects deliver only values sent after subscription, unlike the relays above.
     */
    private io.reactivex.subjects.PublishSubject<MissionProgress> missionSubject = io.reactivex.subjects.PublishSubject.create();
    private io.reactivex.subjects.PublishSubject<Boolean> flagSubject = io.reactivex.subjects.PublishSubject.create();

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public MissionRepository(MissionDao dao, MissionPreferences prefs, MissionApi api, RequestHeaders headers, FileDownloader imageDownloader, AchievementTracker achievementTracker) {
        this.dao = dao;
        this.prefs = prefs;
        this.remote = new MissionRemoteSource(api, headers);
        this.imageDownloader = imageDownloader;
        this.achievementTracker = achievementTracker;
    }

    public com.jakewharton.rxrelay2.BehaviorRelay<List<MissionProgress>> getMissionListSubject() {
        return missionListSubject;
    }

    public com.jakewharton.rxrelay2.BehaviorRelay<Integer> getSelectedIndexSubject() {
        return selectedIndexSubject;
    }

    public io.reactivex.subjects.PublishSubject<MissionProgress> getMissionSubject() {
        return missionSubject;
    }

    public io.reactivex.subjects.PublishSubject<Boolean> getFlagSubject() {
        return flagSubject;
    }

    /**
     * Drops null entries before the batch insert, which runs synchronously on the caller's thread;
     * an empty result still opens an empty transaction.
     */
    public void saveMissions(List<Mission> missions) {
        List<Mission> nonNullMissions = new ArrayList<>();
        for (Mission mission : missions) {
            if (mission != null) {
                nonNullMissions.add(mission);
            }
        }
        dao.insertMissions(nonNullMissions);
    }

    // db
    public void saveResult(MissionResult result) {
        // observeOn moves the insert onto the io scheduler, and the subscription is tracked in
        // disposables.
        disposables.add(Maybe.just(result)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(missionResult -> persistResult(missionResult))
        );
    }

    private void persistResult(MissionResult result) {
        dao.insertResult(result);
    }

    // db
    public Flowable<List<Mission>> loadMissions() {
        return dao.getAllMissions();
    }

    public Flowable<List<MissionResult>> loadResults() {
        return dao.getAllResults();
    }

    public void saveAchievement(final CumulativeAchievementData achievement) {
        // The same off-thread write, done through the application's IO runner instead of an Rx
        // chain.
        PicassoApplication.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                dao.insertAchievement(achievement);
            }
        });
    }

    public Flowable<CumulativeAchievementData> loadAchievement() {
        return dao.getAchievement();
    }

    /**
     * Maps the stored integer 1 to true and any other integer to false.
     */
    private static Boolean toBoolean(Integer value) {
        return value.intValue() == 1;
    }

    public Observable<Boolean> observeFlag() {
        return prefs.getExplainPreference().asObservable()
                .map(integer -> toBoolean(integer));
    }

    public Maybe<Unit> saveFlag(boolean shown) {
        // fromCallable defers the write until subscription, so calling saveFlag without
        // subscribing changes nothing.
        return Maybe.fromCallable(() -> storeFlag(shown));
    }

    private Unit storeFlag(boolean shown) {
        // Stores true as 1 and false as 0, matching toBoolean.
        prefs.getExplainPreference().set(Integer.valueOf(shown ? 1 : 0));
        return Unit.INSTANCE;
    }

    // preference

    public Observable<Integer> observeSelectedIndex() {
        return prefs.getRankPreference().asObservable();
    }

    public void setSelectedIndex(int index) {
        prefs.getRankPreference().set(index);
    }

    public long getLastTimestamp() {
        return prefs.getSincePreference().get();
    }

    public void setLastTimestamp(long lastTimestamp) {
        prefs.getSincePreference().set(lastTimestamp);
    }

    public void resetLastTimestamp() {
        prefs.getSincePreference().set(0L);
    }

    // asynchronous
    public void completeMissions(List<Mission> missions, long newTimestamp) {
        // Missions without a level list are skipped along with nulls, so they drop out of the
        // stored list when it is replaced.
        List<Mission> nonNullMissions = new ArrayList<>();
        for (Mission mission : missions) {
            if (mission != null && mission.getLevelList() != null) {
                nonNullMissions.add(mission);
            }
        }

        final List<Mission> completedMissions = new ArrayList<>();
        // subscribeOn runs the downloads and DAO calls on an io thread, one mission after another.
        // Example: with three missions where the second fails both attempts, doOnError deletes all
        // stored missions and saves only the first, the timestamp stays unchanged, and ignoreError
        // absorbs the error. If all three succeed, onMissionsCompleted stores all three and saves
        // newTimestamp.
        disposables.add(
                Observable.fromIterable(nonNullMissions)
                        .flatMapMaybe(mission -> prepareMission(mission))
                        .doOnError(throwable -> onCompleteError(completedMissions, throwable))
                        .doOnNext(mission -> addToList(completedMissions, mission))
                        .toList()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(missions2 -> onMissionsCompleted(newTimestamp, missions2), throwable -> ignoreError(throwable))
        );
    }

    private MaybeSource<Mission> prepareMission(Mission mission) {
        return downloadMissionImages(mission);
    }

    private void onCompleteError(List missions, Throwable throwable) {
        dao.deleteAllMissions();
        saveMissions(missions);
    }

    private static void addToList(List list, Mission mission) {
        list.add(mission);
    }

    private void onMissionsCompleted(long newTimestamp, List missions) {
        dao.deleteAllMissions();
        saveMissions(missions);
        setLastTimestamp(newTimestamp);
    }

    // image
    private Maybe<Mission> downloadMissionImages(Mission mission) {
        // retry(1) repeats the whole callable once, so each mission gets at most two attempts
        // before the error reaches completeMissions.
        return Maybe.fromCallable(new Callable() {
            @Override public Mission call() throws Exception {
                // prepare
                String missionId = String.format("mission_%03d", mission.getMissionIndex());
                // Example: missionIndex 7 gives the id mission_007, which is written back into the
                // mission before it is saved.
                mission.setMissionId(missionId);

                // process
                String url = ApiProvider.serverUrl("http://assets.example/") + "di" + mission.getImageFilePath();

                // The download URL is the ApiProvider server base, then di, then the mission's
                // imageFilePath, with no separator added.
                String originPath = FileUtil.getItemFilePath(mission.getMissionId(), "origin", ".png");

                boolean result = imageDownloader.downloadThumbnail(url, originPath);
                Bitmap bitmap = result ? ImageUtils.decodeUnscaled(originPath) : null;
                // A failed download or a file that cannot be decoded throws, which triggers the
                // retry.
                if (bitmap == null) {
                    throw new Exception();
                }
                Paint paint = new Paint();
                // The grayscale copy is made from the decoded original; both are then written as
                // PNGs at quality 100 under the mission id.
                Bitmap tinted = ImageUtils.tintGrayscale(bitmap, paint, 0);

                // store
                ImageUtils.savePng(bitmap, FileUtil.getItemFilePath(mission.getMissionId(), "origin", ".png"), 100);
                ImageUtils.savePng(tinted, FileUtil.getItemFilePath(mission.getMissionId(), "grayscale", ".png"), 100);

                return mission;
            }
        }).retry(1L);
    }

    //:::::::::::::::::::::::::::::::
    // remote
    //:::::::::::::::::::::::::::::::
    public Maybe<Integer> sendProgress(int missionIndex, int level) {
        return remote.sendProgress(missionIndex, level);
    }

    public Maybe<Integer> fetchProgress() {
        return remote.fetchCount();
    }

    public void dispatchAchievement(int achievementType) {
        // Only types 0, 1, 2, 4 and 5 are tracked; any other value, 3 included, does nothing.
        switch (achievementType) {
            case 0:
                achievementTracker.trackAchievementType0();
                break;
            case 1:
                achievementTracker.trackAchievementType1();
                break;
            case 2:
                achievementTracker.trackAchievementType2();
                break;
            case 4:
                achievementTracker.trackAchievementType4();
                break;
            case 5:
                achievementTracker.trackAchievementType5();
                break;
        }
    }

    /**
     * Gives the completeMissions subscription an error consumer; stored state for that error was
     * already handled by onCompleteError.
     */
    private static void ignoreError(Throwable throwable) {
    }
}
