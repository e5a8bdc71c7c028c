/*
 * Builds request bodies for the two sync endpoints and passes them to SyncApi, with headers read
 * from RequestHeaders on every call. The ready call fills its device parameters lazily inside
 * fromCallable and subscribes on a private single-thread executor, so both the body building and
 * the request start there. The two latest calls build a map of four since-cursors plus a view
 * type, and subscribe on the io scheduler. The section variant also adds lastSectionId.
 */
package com.cyvotor.pablo.api.common;

import com.cyvotor.pablo.api.DeviceParams;
import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.log.CrashLogger;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

class BackupApiConnector {
    private static final String TAG = "BackupApiConnector";

    private SyncApi api;
    private RequestHeaders commonParams;
    /**
     * Each connector owns one thread, so fetchReady subscriptions queue on it one after another.
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    BackupApiConnector(SyncApi api, RequestHeaders commonParams) {
        this.api = api;
        this.commonParams = commonParams;
    }

    private static Map baseParams() {
        return buildParams();
    }

    /**
     * Nothing is built or sent until subscription, because baseParams runs inside fromCallable,
     * and every new subscriber triggers a fresh device map and request.
     */
    public Maybe<ReadyResponse> fetchReady() {
        return Maybe
                .fromCallable(
                        () -> baseParams()
                )
                .flatMap(
                        map -> requestReady(map)
                )
                .subscribeOn(io.reactivex.schedulers.Schedulers.from(executor));
    }

    private MaybeSource requestReady(Map map) {
        return api.requestReady(map, commonParams.getHeaders());
    }

    public Maybe<LatestResponse> fetchLatest(long lastItemModifiedAt, long lastProductTimestamp
            , long lastMissionTimestamp, long lastCollectionSeq, int viewType) {
        // The map is built eagerly on the caller's thread, unlike in fetchReady; only the request
        // itself is moved to the io scheduler.
        Map<String, Object> map = new HashMap<>();
        map.put("since", lastItemModifiedAt);
        map.put("productSince", lastProductTimestamp);
        map.put("missionSince", lastMissionTimestamp);
        map.put("collectionSince", lastCollectionSeq);
        map.put("viewType", viewType);
        com.tencent.mm.opensdk.utils.Log.d("previewApi", "since : " + lastItemModifiedAt + " / "
                + "productSince : " + lastProductTimestamp + " / "
                + "missionSince : " + lastMissionTimestamp + " / "
                + "collectionSince : " + lastCollectionSeq + " /"
                + "viewType : " + viewType);

        CrashLogger.debug(TAG, "BackupApiConnector, requestLatest: lastItemModifiedAt " + lastItemModifiedAt);
        return api.requestLatest(map, commonParams.getHeaders())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    public Maybe<LatestResponse> fetchLatestWithSection(long lastItemModifiedAt, long lastProductTimestamp
            , long lastMissionTimestamp, long lastCollectionSeq, int viewType, String sectionId) {
        Map<String, Object> map = new HashMap<>();
        map.put("since", lastItemModifiedAt);
        map.put("productSince", lastProductTimestamp);
        map.put("missionSince", lastMissionTimestamp);
        map.put("collectionSince", lastCollectionSeq);
        map.put("viewType", viewType);
        // The body matches fetchLatest's apart from this key, and a null sectionId is still put
        // under lastSectionId with a null value.
        map.put("lastSectionId", sectionId);
        CrashLogger.debug(TAG, "BackupApiConnector, requestLatest: lastItemModifiedAt " + lastItemModifiedAt);
        return api.requestLatest(map, commonParams.getHeaders())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Starts from an empty map and lets DeviceParams fill it in place, so the body holds only
     * device parameters.
     */
    private static Map<String, Object> buildParams() {
        HashMap<String, Object> map = new HashMap<>();
        DeviceParams.addDeviceParams(map);

        return map;
    }
}
