/*
 * Reads and writes two tables that share one id: banner holds server data, and bannerLocal holds
 * the per-device dontShowAgain flag. syncBanners brings both tables in line with a server list.
 * The query methods return Room Flowables, which emit again whenever the tables change.
 */
package com.cyvotor.pablo.api.banner;

import static android.arch.persistence.room.OnConflictStrategy.IGNORE;
import static android.arch.persistence.room.OnConflictStrategy.REPLACE;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;

import com.annimon.stream.Stream;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public abstract class BannerDao {

    private static final String TAG = "BannerDao";

    /**
     * Runs as one transaction, so readers never see a banner without its local row. Local rows are
     * inserted with IGNORE, so an existing dontShowAgain flag survives a resync. Example: stored
     * ids {a,b} and new list {b,c}: b is replaced, c gets a fresh local row, and a is deleted from
     * both tables.
     */
    @Transaction
    public void syncBanners(List<Banner> banners) {
        insertBanners(banners);
        insertBannerLocals(Stream.ofNullable(banners)
                .map((com.annimon.stream.function.Function<Banner, BannerLocal>) BannerLocal::new)
                .toList());
        List<String> bannerIds = Stream.ofNullable(banners)
                .map(Banner::getBannerId)
                .toList();
        deleteBannersNotIn(bannerIds);
        deleteBannerLocalsNotIn(bannerIds);
    }

    /**
     * Returns the number of rows changed, which is 0 if no local row has that id.
     */
    @Query("UPDATE bannerLocal SET dontShowAgain = :dontShowAgain WHERE bannerLocalId = :bannerId")
    public abstract int updateDontShowAgain(String bannerId, boolean dontShowAgain);

    @Query("SELECT * FROM banner")
    public abstract Flowable<List<Banner>> getAllBanners();

    /**
     * Keeps banners that are not flagged, have the requested type, and whose start/end window
     * contains SQLite's current time converted to milliseconds. Results are ordered with the
     * highest sortOrder first.
     */
    @Query("SELECT banner.* "
            + "FROM banner "
            + "INNER JOIN bannerlocal ON banner.bannerId = bannerLocal.bannerLocalId "
            + "WHERE bannerLocal.dontShowAgain = 0"  // not selected dontShowAgain
            + " AND bannerType = :bannerType"
            + " AND startAt < strftime('%s', CURRENT_TIMESTAMP) * 1000"
            + " AND endAt > strftime('%s', CURRENT_TIMESTAMP) * 1000"
            + " ORDER BY sortOrder DESC")
    public abstract Flowable<List<Banner>> getActiveBannersByType(int bannerType);

    @Query("SELECT banner.*, bannerLocal.* "
            + "FROM banner JOIN bannerlocal ON banner.bannerId = bannerLocal.bannerLocalId "
            + "WHERE bannerId = :bannerId "
            + "LIMIT 1")
    public abstract Flowable<BannerWithLocal> getBannerWithLocal(String bannerId);

    @Insert(onConflict = REPLACE)
    abstract List<Long> insertBanners(List<Banner> banners);

    @Insert(onConflict = IGNORE)
    abstract List<Long> insertBannerLocals(List<BannerLocal> bannerLocals);

    @Query("DELETE FROM banner WHERE bannerId NOT IN (:bannerIds)")
    abstract int deleteBannersNotIn(List<String> bannerIds);

    @Query("DELETE FROM bannerlocal WHERE bannerLocalId NOT IN (:bannerIds)")
    abstract int deleteBannerLocalsNotIn(List<String> bannerIds);
}
