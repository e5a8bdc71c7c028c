/*
 * Builds two single-level mission trackers that unlock coupons and routes their unlock codes
 * through a delayed stream into the coupon repository. When a tracker reaches its level, its
 * listener checks that no purchase is valid and no coupon is pending, then pushes code 1 or 3 onto
 * unlockSubject unless the repository marks that code as seen; code 3 also needs isCouponRestored.
 * emitMissions must run before any code is delivered, since it both creates the trackers and
 * subscribes onTimerTick to the subject.
 */
package com.cyvotor.pablo.api.coupon;

import com.cyvotor.pablo.SuccessCallback;
import com.cyvotor.pablo.api.mission.Mission;
import com.cyvotor.pablo.api.mission.MissionLevelData;
import com.cyvotor.pablo.billingV3.PurchaseManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class CouponMissionManager {
    private CouponBO repository;
    private MissionConditionTracker firstMission;
    private MissionConditionTracker secondMission;

    private final int maxCount = 100;

    /**
     * The factories are called in emitMissions, so each call builds fresh trackers and replaces
     * the stored ones.
     */
    private com.annimon.stream.function.Supplier<MissionConditionTracker> firstMissionFactory = () -> buildFirstMission();
    private com.annimon.stream.function.Supplier<MissionConditionTracker> secondMissionFactory = () -> buildSecondMission();

    /**
     * A PublishSubject delivers only to current subscribers, so a code emitted before emitMissions
     * subscribes is dropped.
     */
    private io.reactivex.subjects.PublishSubject<Integer> unlockSubject = io.reactivex.subjects.PublishSubject.create();

    public CouponMissionManager(CouponBO repository) {
        this.repository = repository;
    }

    private MissionConditionTracker buildFirstMission() {
        // 구독을 했거나 구매한 쿠폰이 있다면 영구쿠폰 기능을 사용할 수 없습니다.
        // 쿠폰은 최초 한번만 받을수 있습니다..
        int currentIndex = Integer.MAX_VALUE;

        Mission mission = new Mission();
        mission.setMissionIndex(currentIndex);
        mission.setLevelList(new ArrayList<>());

        MissionLevelData data = new MissionLevelData();
        data.setLevel(1);
        // The unlock condition comes from the repository, unlike the second mission, whose
        // condition is a fixed expression.
        data.setCondition(repository.getCumulativeQuery());
        mission.getLevelList().add(data);


        return new MissionConditionTracker(mission, new MissionConditionTracker.ConditionListener() {
            @Override
            public void onProgress(MissionConditionTracker missionConditionTracker, int completion) {
                //Didn't need it
            }


            @Override
            public void onNextLevel(MissionConditionTracker missionConditionTracker) {
                // blockingGet holds the calling thread until getAnyValid yields its first value,
                // so this check runs synchronously inside the tracker callback.
                if(PurchaseManager.getInstance().getAnyValid().firstElement().blockingGet() || repository.hasPendingCoupons()) {
                    // pass...
                    // 구독을 했거나 구매한 쿠폰이 있다면 영구쿠폰 기능을 사용할 수 없습니다.

                } else {
                    if(!repository.isSeen(1)) {
                        unlockSubject.onNext(1);
                    }
                }
            }
        });
    }

    private MissionConditionTracker buildSecondMission() {
        // 구독을 했거나 구매한 쿠폰이 있다면 영구쿠폰 기능을 사용할 수 없습니다.
        // 쿠폰은 최초 한번만 받을수 있습니다..
        Mission mission = new Mission();
        mission.setMissionIndex(maxCount);
        mission.setLevelList(new ArrayList<>());

        MissionLevelData data = new MissionLevelData();
        data.setLevel(1);
        data.setCondition("cumulativeCompletion" + ">" + "0");
        mission.getLevelList().add(data);

        return new MissionConditionTracker(mission, new MissionConditionTracker.ConditionListener() {
            @Override
            public void onProgress(MissionConditionTracker missionConditionTracker, int completion) {
                //Didn't need it
            }

            @Override
            public void onNextLevel(MissionConditionTracker missionConditionTracker) {
                if(PurchaseManager.getInstance().getAnyValid().firstElement().blockingGet() || repository.hasPendingCoupons()) {
                    // pass...
                    // 구독을 했거나 구매한 쿠폰이 있다면 영구쿠폰 기능을 사용할 수 없습니다.

                } else {
                    // Code 3 needs both the unseen flag and a restored coupon; if either fails,
                    // nothing is emitted for this level.
                    if(!repository.isSeen(3) && repository.isCouponRestored()) {
                        unlockSubject.onNext(3);
                    }
                }
            }
        });
    }

    public void emitMissions(SuccessCallback<MissionConditionTracker> callback) {
        firstMission = firstMissionFactory.get();
        callback.onSuccess(firstMission);

        secondMission = secondMissionFactory.get();
        callback.onSuccess(secondMission);


        // Each code reaches onTimerTick 100 ms after it is emitted, on RxJava's computation
        // scheduler. The subscription is kept in repository.disposables, so disposing them stops
        // delivery.
        repository.disposables.add(
                unlockSubject.delay(100L, TimeUnit.MILLISECONDS).subscribe(this::onTimerTick));
    }

    /**
     * Code 1 sets validityRelay to true before calling couponStore.clear(), and code 3 only calls
     * couponStore.enqueue(). Any other code is ignored.
     */
    private void onTimerTick(Integer seq) {
        switch (seq) {
            case 1:
                repository.validityRelay.accept(true);
                repository.couponStore.clear();
                break;
            case 3:
                repository.couponStore.enqueue();
                break;
        }

    }
}
