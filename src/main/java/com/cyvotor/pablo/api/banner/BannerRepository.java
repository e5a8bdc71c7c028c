package com.cyvotor.pablo.api.banner;

import com.a.a.a.h;
import com.a.a.l;
import com.e.b.b_2;

import io.reactivex.h_2;
import io.reactivex.x;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BannerRepository {
    private static final String TAG = "a";
    private BannerDao dao;

    /**
     * Dismissed ids live in memory only, unlike hideBanner, which writes to the database.
     */
    private b_2<Set<String>> dismissedIds = b_2.a(new HashSet<>());

    public BannerRepository(BannerDao dao) {
        this.dao = dao;
    }

    private static Banner toBanner(BannerWithLocal bannerWithLocal) {
        return bannerWithLocal.banner;
    }

    public h_2<Banner> getBannerById(String bannerId) {
        return dao.getBannerWithLocal(bannerId)
                .f(BannerRepository::toBanner);
    }

    /**
     * Lets every dismissed popup show again.
     */
    public void clearDismissed() {
        dismissedIds.accept(new HashSet<>());
    }

    /**
     * Pairs active popup banners with the dismissed ids and drops any banner whose id is in that
     * set.
     */
    public h_2<List<Banner>> getPopupBanners() {
        return h_2.a(
                getBannersByPlacement(BannerType.POPUP),
                dismissedIds.a(io.reactivex.a_2.LATEST),
                BannerRepository::filterDismissed
        );
    }

    private static List filterDismissed(List<Banner> banners, Set<String> dismissedIds) {
        return l.a(banners)
                .a((h<Banner>) banner -> isNotDismissed(dismissedIds, banner))
                .f();
    }

    private static boolean isNotDismissed(Set<String> dismissedIds, Banner banner) {
        return !dismissedIds.contains(banner.getBannerId());
    }

    public h_2<List<Banner>> getBannersByPlacement(BannerType placement) {
        return dao.getActiveBannersByType(placement.getCode());
    }

    /**
     * The list is taken as the complete set: syncBanners deletes stored banners missing from it.
     */
    public x<?> saveBanners(List<Banner> banners) {
        return x.a(banners)
                .b(dao::syncBanners)
                .b(io.reactivex.i.a_2.b());
    }


    public x<?> dismissBanner(String bannerId) {
        return x.b(()->addDismissed(bannerId))
                .b(io.reactivex.i.a_2.b());
    }

    /**
     * Repeated ids add nothing, since ids are kept in a set.
     */
    private String addDismissed(String bannerId) {
        Set<String> dismissedIdsSet = dismissedIds.c();
        dismissedIdsSet.add(bannerId);
        dismissedIds.accept(dismissedIdsSet);
        return bannerId;
    }

    /**
     * Changes nothing when the id has no local row; only syncBanners creates those rows.
     */
    private Long markDontShowAgain(String bannerId) {
        return dao.updateDontShowAgain(bannerId, true);
    }

    public x<?> hideBanner(String bannerId) {
        return x.b(() -> markDontShowAgain(bannerId))
                .b(io.reactivex.i.a_2.b());
    }

    public h_2<List<Banner>> getAllBanners() {
        return dao.getAllBanners();
    }
}
