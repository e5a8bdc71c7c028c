/*
 * Wraps BannerDao in Rx streams and adds a dismissal set held in memory on top of the stored
 * dontShowAgain flag. Popup banners are the active POPUP rows minus the ids dismissed through this
 * repository. dismissBanner lasts only until clearDismissed is called, while hideBanner writes the
 * flag to the database. The write methods do their work on the io scheduler only once subscribed.
 */
package com.cyvotor.pablo.api.banner;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.Stream;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BannerRepository {
    private static final String TAG = "BannerRepository";
    private BannerDao dao;

    /**
     * Every update publishes a new set instead of changing the current one, so subscribers always
     * receive a consistent snapshot.
     */
    private BehaviorRelay<Set<String>> dismissedIds = BehaviorRelay.createDefault(new HashSet<>());

    public BannerRepository(BannerDao dao) {
        this.dao = dao;
    }

    private static Banner toBanner(BannerWithLocal bannerWithLocal) {
        return bannerWithLocal.banner;
    }

    public Flowable<Banner> getBannerById(String bannerId) {
        return dao.getBannerWithLocal(bannerId)
                .map(BannerRepository::toBanner);
    }

    public void clearDismissed() {
        dismissedIds.accept(new HashSet<>());
    }

    public Flowable<List<Banner>> getPopupBanners() {
        // Emits again when either the database list or the dismissed set changes. Example: active
        // banners [a,b] with dismissed {a} gives [b].
        return Flowable.combineLatest(
                getBannersByPlacement(BannerType.POPUP),
                dismissedIds.toFlowable(io.reactivex.BackpressureStrategy.LATEST),
                BannerRepository::filterDismissed
        );
    }

    private static List filterDismissed(List<Banner> banners, Set<String> dismissedIds) {
        return Stream.of(banners)
                .filter((Predicate<Banner>) banner -> isNotDismissed(dismissedIds, banner))
                .toList();
    }

    private static boolean isNotDismissed(Set<String> dismissedIds, Banner banner) {
        return !dismissedIds.contains(banner.getBannerId());
    }

    public Flowable<List<Banner>> getBannersByPlacement(BannerType placement) {
        return dao.getActiveBannersByType(placement.getCode());
    }

    /**
     * Nothing is written until the returned Single is subscribed.
     */
    public Single<?> saveBanners(List<Banner> banners) {
        return Single.just(banners)
                .doOnSuccess(dao::syncBanners)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }


    public Single<?> dismissBanner(String bannerId) {
        return Single.fromCallable(()->addDismissed(bannerId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Synchronized so that concurrent dismissals each copy, add and publish in turn, and no id is
     * lost.
     */
    private synchronized String addDismissed(String bannerId) {
        Set<String> dismissedIdsSet = new HashSet<>(dismissedIds.getValue());
        dismissedIdsSet.add(bannerId);
        dismissedIds.accept(dismissedIdsSet);
        return bannerId;
    }

    private Integer markDontShowAgain(String bannerId) {
        return dao.updateDontShowAgain(bannerId, true);
    }

    public Single<?> hideBanner(String bannerId) {
        return Single.fromCallable(() -> markDontShowAgain(bannerId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    public Flowable<List<Banner>> getAllBanners() {
        return dao.getAllBanners();
    }
}
