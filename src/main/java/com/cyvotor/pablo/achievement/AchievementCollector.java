/*
 * Keeps the player's drawing, completion and attendance counters in memory, publishes each change
 * as a KeyValue on a BehaviorSubject chosen by condition key, and writes the totals back through
 * the mission repository. Mission progress objects and coupon condition trackers subscribe to the
 * subjects for their condition keys once loadAll builds the mission tracker and coupon manager.
 * The constructor subscribes to the stored achievement record and merges it into the counters on
 * its first emission. Every save writes the counters into that same record object. Attendance
 * compares calendar days to extend or restart a streak, and release tears down the tracker,
 * subjects and subscriptions.
 */
package com.cyvotor.pablo.achievement;

import android.support.annotation.Keep;

import com.cyvotor.pablo.SuccessCallback;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.coupon.CouponBO;
import com.cyvotor.pablo.api.coupon.CouponMissionManager;
import com.cyvotor.pablo.api.coupon.MissionConditionTracker;
import com.cyvotor.pablo.api.mission.CumulativeAchievementData;
import com.cyvotor.pablo.api.mission.KeyValue;
import com.cyvotor.pablo.api.mission.MissionProgress;
import com.cyvotor.pablo.api.mission.MissionRepository;
import com.cyvotor.pablo.presentation.DateFormats;
import com.cyvotor.pablo.presentation.backup.data.BackupMissionData;
import com.cyvotor.pablo.util.CharSequenceUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AchievementCollector {
    @Keep
    public enum AchievementDataType {
        cumulativePixelCount("cumulativePixelCount"),
        totalPixelCount("totalPixelCount"),
        oneTouchCount("oneTouchCount"),
        attendance("cumulativeAttendance"),
        cumulativeElapsedTime("cumulativeElapsedTime"),
        cumulativeMissCount("cumulativeMissCount"),
        completion("cumulativeCompletion"),
        importCount("cumulativeImportCompletion"),
        categorySeq("categorySeq"),
        itemId("itemId"),
        colorInOrder("colorInOrder"),
        missCount("missCount"),
        elapsedTime("elapsedTime"),
        shareCount("cumulativeShareCount"),
        seenAdCount("seenAdCount");

        public final String name;

        AchievementDataType(String name) {
            this.name = name;
        }

        public static final AchievementDataType find(String name) {
            for (AchievementDataType value: values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            return cumulativeElapsedTime;
        }
    }

    /**
     * A BehaviorSubject replays its latest value, so an observer added after a publish still
     * receives the current count at once.
     */
    private HashMap<String, BehaviorSubject<KeyValue>> subjects = new HashMap<>();

    MissionRepository missionRepository;
    AdvantageManager advantageRepository;
    CouponBO couponRepository;
    AchievementMissionTracker missionTracker;
    CouponMissionManager couponTask;
    /**
     * The single record object handed to saveAchievement. It is created with data id "pablo" when
     * no stored record has arrived yet.
     */
    private CumulativeAchievementData cumulativeData;
    /**
     * Set on the first loadAchievement emission so that stored counts are added only once.
     */
    private boolean achievementLoaded;
    private int pixelCount;
    private int attendanceCount;
    private long lastAttendanceDate;
    private int completionCount;
    /**
     * Slash-prefixed item ids such as "/a/b", used both for persistence and for duplicate checks.
     */
    private String completedItems;
    private int seenAdCount;

    private CompositeDisposable disposables = new CompositeDisposable();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

    public AchievementCollector(MissionRepository repository, AdvantageManager advantageRepository, CouponBO couponBO) {
        this.advantageRepository = advantageRepository;
        this.missionRepository = repository;
        this.couponRepository = couponBO;
        // Subjects exist before the repository subscriptions start, so values published from then
        // on are not dropped for these keys.
        initSubjects();
        subscribeEvents();
    }

    public CumulativeAchievementData getCumulativeData() {
        return cumulativeData;
    }

    /**
     * Lazily runs loadAll, which also builds a new coupon manager.
     */
    public AchievementMissionTracker getMissionTracker() {
        if (missionTracker == null) {
            loadAll();
        }
        return missionTracker;
    }

    /**
     * Each call replaces both the tracker and the coupon manager and subscribes their observers to
     * the subjects again.
     */
    public void loadAll() {
        initMissionTracker();
        initCouponTask();
    }

    /**
     * Keys not listed here get a subject only when observe is first called for them. Until then
     * publishInt and publishString drop their values.
     */
    private void initSubjects() {
        subjects.put(AchievementDataType.cumulativePixelCount.name, BehaviorSubject.create());
        subjects.put(AchievementDataType.cumulativeElapsedTime.name, BehaviorSubject.create());
        subjects.put(AchievementDataType.cumulativeMissCount.name, BehaviorSubject.create());
        subjects.put(AchievementDataType.attendance.name, BehaviorSubject.create());
        subjects.put(AchievementDataType.shareCount.name, BehaviorSubject.create());
        subjects.put(AchievementDataType.completion.name, BehaviorSubject.create());
        subjects.put(AchievementDataType.importCount.name, BehaviorSubject.create());
        subjects.put(AchievementDataType.missCount.name, BehaviorSubject.create());
        subjects.put(AchievementDataType.oneTouchCount.name, BehaviorSubject.create());
        subjects.put(AchievementDataType.totalPixelCount.name, BehaviorSubject.create());
        subjects.put(AchievementDataType.itemId.name, BehaviorSubject.create());
        subjects.put(AchievementDataType.colorInOrder.name, BehaviorSubject.create());
        subjects.put(AchievementDataType.elapsedTime.name, BehaviorSubject.create());
    }

    private void subscribeEvents() {
        disposables.add(missionRepository.loadAchievement().subscribe((data) -> {
           mergeCumulativeData(data);
        }));
        disposables.add(missionRepository.getMissionSubject().subscribe((missionProgress) -> {
            onAttendanceChanged(missionProgress);
        }));
    }

    /**
     * Stored counts are added only on the first emission, on top of anything counted before the
     * load arrived. With no stored record, that emission is the record saved here before the
     * load, whose counts are already held, so nothing is added. Later emissions refresh only
     * lastAttendanceDate.
     */
    private void mergeCumulativeData(CumulativeAchievementData data) {
        if (!achievementLoaded) {
            achievementLoaded = true;
            if (!data.equals(cumulativeData)) {
                cumulativeData = data;
                pixelCount += data.getCumulativePixelCount();
                attendanceCount += data.getCumulativeAttendance();
                completionCount += data.getCumulativeCompletion();
                seenAdCount += data.getSeenAdCount();
                completedItems = (CharSequenceUtils.isEmpty(data.getCompletedItems()) ? "" : data.getCompletedItems())
                        + (completedItems == null ? "" : completedItems);
            }
        }
        lastAttendanceDate = data.getLastAttendanceDate();
    }

    /**
     * A mission with an attendance condition that has just progressed restarts the streak at zero
     * and saves it.
     */
    private void onAttendanceChanged(MissionProgress missionProgress) {
        if (missionProgress.hasCondition(AchievementDataType.attendance.name)) {
            attendanceCount = 0;
            saveCumulativeData();
        }
    }

    private void initMissionTracker() {
        missionTracker = new AchievementMissionTracker(missionRepository);
        missionTracker.loadMissions(new SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                publishProgress((MissionProgress) o);
            }

            public void publishProgress(MissionProgress missionProgress) {
                // Missions already at or past their last level are not wired to any subject. For
                // example, level 3 with three levels in the list is skipped.
                if (missionProgress.getLevel() < missionProgress.getMission().getLevelList().size()) {
                    for (String conditionKey: missionProgress.getConditionKeys()) {
                        observe(conditionKey, missionProgress.getSubscriber());
                    }
                }
            }
        });
    }

    private void initCouponTask() {
        couponTask = new CouponMissionManager(couponRepository);
        couponTask.emitMissions(new SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                publishConditions((MissionConditionTracker) o);
            }

            public void publishConditions(MissionConditionTracker tracker) {
                if (tracker == null) return;
                for (String conditionKey: tracker.getConditionKeys()) {
                    observe(conditionKey, tracker.getObserver());
                }
            }
        });
    }

    /**
     * Requires missionTracker to exist, through getMissionTracker or loadAll, and a non-null
     * achievement.
     */
    public void restoreFromBackup(BackupMissionData missionResults, CumulativeAchievementData achievement) {
        if (cumulativeData == null) {
            cumulativeData = new CumulativeAchievementData();
            cumulativeData.setDataId("pablo");
        }
        missionTracker.restoreProgress(missionResults, new SuccessCallback() {
            @Override
            public void onSuccess(Object data) {
                onAttendanceRestored((MissionProgress) data);
            }

            // Any restored mission that tracks attendance restarts the streak at 1, dated now.
            public void onAttendanceRestored(MissionProgress missionProgress) {
                if (missionProgress == null) return;
                if (missionProgress.hasCondition(AchievementDataType.attendance.name)) {
                    lastAttendanceDate = System.currentTimeMillis();
                    attendanceCount = 1;
                    saveCumulativeData();
                }
            }
        });
        // Takes the larger of the saved record and the backup. For example, 120 saved and 80 in
        // the backup leaves 120.
        pixelCount = Math.max(cumulativeData.getCumulativePixelCount(), achievement.getCumulativePixelCount());
        saveCumulativeData();
    }

    /**
     * Creates the subject on demand. Because it is a BehaviorSubject, the observer immediately
     * gets the last value published for that key, if any.
     */
    public void observe(String key, Observer<KeyValue> observer) {
        if (subjects.get(key) == null) {
            subjects.put(key, BehaviorSubject.create());
        }
        subjects.get(key).subscribe(observer);
    }

    /**
     * The value is silently dropped when the key has no subject, for instance after release has
     * cleared the map.
     */
    private void publishInt(String key, int eventId) {
        KeyValue eventData = new KeyValue(key, eventId);
        if (subjects.get(key) != null) {
            subjects.get(key).onNext(eventData);
        }
    }

    private void publishString(String key, String value) {
        KeyValue eventData = new KeyValue(key, value);
        if (subjects.get(key) != null) {
            subjects.get(key).onNext(eventData);
        }
    }

    /**
     * Each pixel publishes the new total and saves the whole record, so there is one repository
     * write per pixel.
     */
    public void incrementPixelCount() {
        pixelCount += 1;
        publishInt(AchievementDataType.cumulativePixelCount.name, pixelCount);
        saveCumulativeData();
    }

    /**
     * totalTime is in milliseconds and is truncated to whole seconds, for example 65999 becomes
     * 65. recordCompletedItem does not save, so the save here persists the new completion too.
     */
    public void onItemCompleted(int missCount, int seconds, long totalTime, boolean oneTouch, String itemId, int colorInOrderCount) {
        publishString(AchievementDataType.itemId.name, itemId);
        publishInt(AchievementDataType.missCount.name, missCount);
        publishInt(AchievementDataType.elapsedTime.name, (int) (totalTime / 1000L));
        recordCompletedItem(itemId);
        saveCumulativeData();
    }

    /**
     * Appending "/" lets the check match whole ids only. With "/12/123", id "12" matches "/12/",
     * while id "1" finds no "/1/" and is added. An empty or null id is ignored.
     */
    public void addCompletedItem(String itemId) {
        if (CharSequenceUtils.isEmpty(itemId)) return;
        if (completedItems == null) completedItems = "";
        if ((completedItems + "/").contains("/" + itemId + "/")) return;
        completedItems += ("/" + itemId);
        completionCount += 1;
        publishInt(AchievementDataType.completion.name, completionCount);
        saveCumulativeData();
    }

    /**
     * The same duplicate check as addCompletedItem, but without a save; the caller must call
     * saveCumulativeData.
     */
    public void recordCompletedItem(String itemId) {
        if (CharSequenceUtils.isEmpty(itemId)) return;
        if (completedItems == null) completedItems = "";
        if ((completedItems + "/").contains("/" + itemId + "/")) return;
        completedItems += ("/" + itemId);
        completionCount += 1;
        publishInt(AchievementDataType.completion.name, completionCount);
    }

    public void updateOneTouchCount(int oneTouchCount) {
        // Counts of 0 or 1 are never published.
        if (oneTouchCount > 1) {
            publishInt(AchievementDataType.oneTouchCount.name, oneTouchCount);
        }
    }

    /**
     * Copies the counters into the shared record and hands it to the repository. The record keeps
     * data id "pablo" when it is created here.
     */
    private void saveCumulativeData() {
        if (cumulativeData == null) {
            cumulativeData = new CumulativeAchievementData();
            cumulativeData.setDataId("pablo");
        }
        cumulativeData.setCumulativeAttendance(attendanceCount);
        cumulativeData.setCumulativePixelCount(pixelCount);
        cumulativeData.setLastAttendanceDate(lastAttendanceDate);
        cumulativeData.setCumulativeCompletion(completionCount);
        cumulativeData.setCompletedItems(completedItems);
        missionRepository.saveAchievement(cumulativeData);
    }

    /**
     * Makes sure the tracker exists first. On the first attendance ever (date 0), the previous
     * time becomes now, so the span is 0 and the count is 1. On the next calendar day the count is
     * raised and published. After a gap of two or more days it resets to 1 without a publish, and
     * on the same day it is unchanged. The date is always updated and tools are refilled on every
     * call.
     */
    public void recordAttendance() {
        getMissionTracker();
        long previousTime = lastAttendanceDate != 0L ? lastAttendanceDate : System.currentTimeMillis();
        if (lastAttendanceDate == 0L) {
            attendanceCount = 1;
        }
        long currentTime = System.currentTimeMillis();
        int daySpan = daysBetween(previousTime, currentTime);
        if (daySpan == 1) {
            attendanceCount += 1;
            publishInt(AchievementDataType.attendance.name, attendanceCount);
        } else if (daySpan > 0) {
            attendanceCount = 1;
        }
        lastAttendanceDate = currentTime;
        saveCumulativeData();
        advantageRepository.refillSubscriptionTools();
    }

    /**
     * Both times are formatted to a day string and parsed back, giving local midnights. Rounding
     * the difference absorbs a 23- or 25-hour day, so 23:00 to 01:00 the next day gives 1. A parse
     * failure returns 0, which recordAttendance treats as the same day.
     */
    private int daysBetween(long previousTime, long currentTime) {
        try {
            Date previousDate = dateFormat.parse(DateFormats.formatDate(previousTime));
            Date currentDate = dateFormat.parse(DateFormats.formatDate(currentTime));
            long daySpan = currentDate.getTime() - previousDate.getTime();
            return (int) Math.round(daySpan / (double) TimeUnit.DAYS.toMillis(1));
        } catch (ParseException ex) {
            return 0;
        }
    }

    /**
     * Requires missionTracker to exist. The disposed CompositeDisposable cannot take new
     * subscriptions, so this collector should not be reused afterwards.
     */
    public void release() {
        missionTracker.reset();
        subjects.clear();
        disposables.dispose();
    }

    /**
     * Returns the tracker's own list object, which buildMissions clears and refills in place.
     */
    public List<MissionProgress> getMissionList() {
        return missionTracker.getActiveMissions();
    }
}
