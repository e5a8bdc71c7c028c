/*
 * Keeps the stored coupon list and the per-type coupon history in step with the server and the
 * login state. The constructor subscribes to login changes, to Room flows for coupons and
 * histories, and to the account's restored types. Each emission replaces the in-memory lists that
 * markSeen, processCoupon and the other history methods read. Coupons from the server or built
 * locally go through processCoupon, which drops duplicates and deleted types, computes the expiry,
 * backs it up to the account and inserts it. One timer deletes the first stored coupon at its
 * expiry, and issue outcomes go out through responseSubject and restoreTypeRelay.
 */
package com.cyvotor.pablo.api.coupon;

import android.util.Log;

import com.cyvotor.pablo.SuccessCallback;
import com.cyvotor.pablo.account.AccountBO;
import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.coupon.CouponConfig;
import com.cyvotor.pablo.presentation.setting.CouponNumberInput;
import com.cyvotor.pablo.util.ListUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class CouponBO {

    private static final String logTag = "b";

    private CouponDao dao;

    private CouponApi couponApi;

    private RequestHeaders apiClient;

    private LoginStore userApi;

    private AdvantageManager advantageApi;
    private AccountBO accountBo;

    private CouponPreferences preferences;

    /**
     * At most one expiry timer is referenced at a time; scheduleExpiryTimer disposes the previous
     * one before starting another.
     */
    private io.reactivex.disposables.Disposable expiryTimer;

    /**
     * Any value pushed here, true or false, sets restoreRequested, so a later fetch with no usable
     * coupon triggers an issue request.
     */
    public com.jakewharton.rxrelay2.PublishRelay<Boolean> validityRelay = com.jakewharton.rxrelay2.PublishRelay.create();

    /**
     * Carries recordEvent codes: 0 issue succeeded, 2 server answered with a nonzero code, 1
     * request failed, 3 and 4 applyCoupon with and without login, 5 a usable coupon came from the
     * list. A BehaviorRelay hands the latest code to new subscribers.
     */
    public com.jakewharton.rxrelay2.BehaviorRelay<Integer> restoreTypeRelay = com.jakewharton.rxrelay2.BehaviorRelay.create();

    /**
     * Emits each string passed to addQuery; the same strings are also queued in pendingQueries for
     * pollQuery.
     */
    public io.reactivex.subjects.PublishSubject<String> queryPublisher = io.reactivex.subjects.PublishSubject.create();

    /**
     * First-in, first-out queue drained one entry at a time by pollQuery.
     */
    private List<String> pendingQueries = new ArrayList<>();

    public io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * Replaced whole by each history flow emission; the mark methods change entries in place
     * before saving them.
     */
    private List<CouponHistory> histories = new ArrayList<>();
    /**
     * Mirror of the full Coupon table from observeAllCoupons; processCoupon compares new coupons
     * with it by issuedAt.
     */
    private List<Coupon> coupons = new ArrayList<>();

    /**
     * Coupons pushed here are deleted from the database on an io thread and their type marked
     * deleted; LATEST keeps only the newest one if the consumer lags.
     */
    private com.jakewharton.rxrelay2.PublishRelay<Coupon> couponRelay = com.jakewharton.rxrelay2.PublishRelay.create();

    /**
     * Follows the login state; applyCoupon sends an issue request only while this is true.
     */
    private boolean timeValid = false;

    /**
     * Once set it stays true; applyCoupons then requests an issue whenever a fetched list holds no
     * valid, unexpired coupon.
     */
    private boolean restoreRequested = false;

    public CouponQueue couponStore = new CouponQueue();

    /**
     * Gets one value per issue request: the server response on success, or a response with code -1
     * on failure.
     */
    public io.reactivex.subjects.PublishSubject<CouponIssueResponse> responseSubject = io.reactivex.subjects.PublishSubject.create();

    public io.reactivex.subjects.PublishSubject<CouponIssueResponse> getResponseSubject() {
        return responseSubject;
    }

    /**
     * Subscriptions start inside the constructor, so every dependency must be usable at
     * construction time.
     */
    public CouponBO(
            CouponDao dao,
            CouponApi couponApi,
            RequestHeaders apiClient,
            LoginStore userApi,
            AdvantageManager advantageApi,
            CouponPreferences preferences,
            AccountBO accountBo
    ) {
        // Must exist before subscribeStreams and subscribeRestore add to it.
        disposables = new io.reactivex.disposables.CompositeDisposable();
        this.dao = dao;
        this.couponApi = couponApi;
        this.apiClient = apiClient;
        this.userApi = userApi;
        this.advantageApi = advantageApi;
        this.preferences = preferences;
        this.accountBo = accountBo;

        subscribeStreams();
        subscribeRestore();
    }

    private void subscribeStreams() {
        // Copies each login emission into timeValid.
        disposables.add(
                userApi.isLoggedIn()
                        .subscribe(
                                (valid) -> { setTimeValid(valid); },
                                (Throwable e) -> { ignoreQueryError(e);}
                        )
        );

        // skip(1) ignores the first emission, so only later emissions of true refresh the coupon
        // list from the server.
        disposables.add(
                userApi.isLoggedIn()
                        .skip(1L)
                        .filter((valid) -> { return valid.booleanValue(); })
                        .map((valid) -> { return toEmptyResult(valid);})
                        .subscribe(
                                (emptyResult) -> { onRefreshTick(emptyResult); },
                                (Throwable e) -> { ignoreRestoreError(e); }
                        )
        );

        // Each change to the Coupon table replaces the cached list, restarts the expiry timer and
        // marks each stored coupon's type as seen.
        disposables.add(
                observeCoupons()
                        .subscribe(
                                (coupons) -> { onCouponsLoaded(coupons); },
                                (Throwable e) -> { ignoreFetchError(e); }
                        )
        );

        // Histories are cached on an io thread; until the first emission the list is empty and
        // ensureDefaultHistory seeds it.
        disposables.add(
                dao.observeCouponHistories()
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(
                                (histories) -> { onHistoriesLoaded(histories); },
                                (Throwable e) -> { ignoreRefreshError(e);}
                        )
        );

        disposables.add(
                couponRelay.toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe((coupon) -> { onCouponSelected(coupon); })
        );

        // The pushed value is ignored; any emission sets restoreRequested.
        disposables.add(
                validityRelay.toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                        .subscribe((requested) -> { markRestoreRequested(requested);})
        );
    }

    private void setTimeValid(Boolean valid) {
        timeValid = valid;
    }

    private static Unit toEmptyResult(Boolean valid) {
        return Unit.INSTANCE;
    }

    private void onRefreshTick(Unit emptyResult) {
        refreshCoupons();
    }

    /**
     * The cache is replaced even by an empty list, but then the timer is left as it was, because
     * scheduleExpiryTimer only runs when coupons exist.
     */
    private void onCouponsLoaded(List coupons) {
        this.coupons = coupons;
        if (this.coupons != null && this.coupons.size() > 0) {
            scheduleExpiryTimer();

            for (Coupon coupon : this.coupons) {
                Log.d("couponinfois", coupon.getExpirationHour() + " / " + coupon.getIssuedAt() + " / " + coupon.getExpiryTimeMillis());
                markAsSeen(coupon.getType());
            }

        }
    }

    private void onHistoriesLoaded(List histories) {
        this.histories = histories;
        ensureDefaultHistory();
    }

    /**
     * Stream.of wraps the single coupon, so the lambda runs exactly once.
     */
    private void onCouponSelected(Coupon coupon) {
        com.annimon.stream.Stream.of(coupon)
                .forEach((coupon1) -> {
                    onCouponFailed(coupon1);
                });
    }

    /**
     * The type is marked deleted before the row goes, so processCoupon rejects any later coupon of
     * that type.
     */
    private void onCouponFailed(Coupon coupon) {
        markDeleted(coupon.getType());
        dao.deleteCoupon(coupon);
    }

    private void markRestoreRequested(Boolean requested) {
        restoreRequested = true;
    }

    /**
     * Seeds only while the cache is empty. Saving is asynchronous and does not add to histories,
     * so repeated calls can save again, but the fixed id and REPLACE on insert keep it to one row.
     */
    public void ensureDefaultHistory() {
        if (histories == null || histories.size() == 0) {
            CouponHistory initialHistory = new CouponHistory();
            initialHistory.setId("Coupon_3days");
            initialHistory.setPending(0);
            initialHistory.setSeen(0);
            initialHistory.setType(1);
            initialHistory.setDeleted(0);
            initialHistory.setQuery("cumulativeCompletion>29");
            saveHistory(initialHistory);
        }
    }

    /**
     * Reads the mirror of the whole table, not the valid-only query, so expired rows still count.
     */
    public boolean hasPendingCoupons() {
        return coupons != null && coupons.size() > 0;
    }

    /**
     * Deletes every stored coupon on an io thread; the list passed along is not used. The table
     * flow then pushes an empty list into the cache.
     */
    public void reviewCoupons() {

        disposables.add(
                io.reactivex.Maybe.just(coupons)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe((coupons) -> { clearCouponCache(coupons); })
        );
    }

    private void clearCouponCache(List coupons) {
        dao.deleteAllCoupons();
    }

    /**
     * Looks only at the first cached coupon and starts a timer only when isExpiringSoon holds for
     * it.
     */
    private void scheduleExpiryTimer() {
        if (expiryTimer != null) {
            cancelExpiryTimer();
        }
        if (coupons == null || coupons.size() == 0) {
            return;
        }
        Coupon coupon = coupons.get(0);
        if (!isExpiringSoon(coupon)) {
            return;
        }

        // Example: an expiry 90 minutes away gives 5,400,000 ms, so the timer waits that long; an
        // expiry already past gives a negative delta, clamped to 0 so the timer fires at once.
        long delayMillis = diffMillis(coupon.getExpiryTimeMillis(), currentTimeMillis());
        delayMillis = Math.max(delayMillis, 0);

        expiryTimer = io.reactivex.Flowable.timer(delayMillis, TimeUnit.MILLISECONDS)
                .subscribe(
                        (ignore) -> { onCouponExpired(coupon, ignore); },
                        (Throwable e) -> { onExpiryTimerError(e); }
                );
    }

    /**
     * Queues the type of the first cached coupon as a query, then hands the captured coupon to
     * couponRelay for deletion and drops the timer reference.
     */
    private void onCouponExpired(Coupon coupon, Long aLong) {
        addQuery(String.valueOf(coupons.get(0).getType()));
        couponRelay.accept(coupon);
        cancelExpiryTimer();
    }

    private void onExpiryTimerError(Throwable e) {
        cancelExpiryTimer();
    }

    private void cancelExpiryTimer() {
        if (expiryTimer != null) {
            expiryTimer.dispose();
            expiryTimer = null;
        }
    }

    /**
     * An expiry equal to the current time still counts as not expired; only strictly earlier times
     * fail.
     */
    private boolean isNotExpired(final Coupon coupon) {
        if (coupon.getExpiryTimeMillis() < currentTimeMillis()) {
            Log.d("not validtime", "coupon Expire Time : " + coupon.getExpiryTimeMillis() + " / getGMTTime : " + currentTimeMillis());
            return false;
        } else {
            Log.d("validtime", "coupon Expire Time : " + coupon.getExpiryTimeMillis() + " / getGMTTime : " + currentTimeMillis());
            return true;
        }
    }

    /**
     * Epoch milliseconds do not depend on the time zone, so the zone passed here does not change
     * the result.
     */
    private long currentTimeMillis() {
        return Calendar.getInstance(TimeZone.getDefault()).getTimeInMillis();
    }

    // True when the coupon expires within the next two hours
    private boolean isExpiringSoon(final Coupon coupon) {

        final long delta = diffMillis(coupon.getExpiryTimeMillis(), currentTimeMillis());
        // 7,200,000 ms is two hours; an expiry already past gives a negative delta and also
        // passes.
        return delta <= 7200000L;
    }

    /**
     * Id and expiryTimeMillis stay unset until validateCoupon fills both from issuedAt, which is
     * the current time here and so also acts as the duplicate key in processCoupon.
     */
    private Coupon createCoupon(int expirationHour, int type) {
        final Coupon coupon = new Coupon();
        coupon.setExpirationHour(expirationHour);
        coupon.setIssuedAt(currentTimeMillis());
        coupon.setType(type);
        coupon.setValid(true);

        return coupon;
    }

    /**
     * Type 1 is marked seen either way; only a logged-in user triggers an issue request with an
     * empty coupon number.
     */
    public void applyCoupon() {
        markSeen(1);

        if (timeValid) {
            recordEvent(3);

            issueCoupon("");
        } else {
            recordEvent(4);
        }
    }

    /**
     * The hour count is the preference value last written by requestCountUpdate.
     */
    public void applyHourCoupon() {
        markSeen(2);

        processCoupon(
                createCoupon(
                        ((Integer)(preferences.getCouponHourPref().get())).intValue(),
                        2
                )
        );
    }

    public void apply72HourCoupon() {
        markSeen(3);

        processCoupon(createCoupon(72, 3));
    }

    /**
     * The callback casts the result to Integer, so any other type would throw ClassCastException
     * inside onSuccess.
     */
    public void requestCountUpdate(CouponConfig config) {
        config.fetchExpirationHour(
                new SuccessCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        onValueSet((Integer) o);
                    }

                    public void onValueSet(Integer expirationHour) {
                        preferences.getCouponHourPref().set(expirationHour);
                    }
                }
        );
    }

    public int getStoredCount() {
        return ((Integer) preferences.getCouponHourPref().get()).intValue();
    }

    public void markSeenType(int couponType) {
        markSeen(couponType);
    }

    /**
     * Callers change the history object before this, so the cache already shows the change before
     * the row is written on an io thread.
     */
    private void saveHistory(CouponHistory history) {

        disposables.add(
                io.reactivex.Maybe.just(history)
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(
                                (value) -> { onHistorySaved(history, value); },
                                (Throwable e) -> { ignoreSaveError(e); }
                        )
        );
    }

    private void onHistorySaved(CouponHistory history, CouponHistory value) {
        dao.insertCouponHistory(history);
    }

    /**
     * Updates only the first history of that type. If none exists it creates one, for example type
     * 2 gives id couponHistory_2, with the other int flags at 0 and query null.
     */
    private void markSeen(final int type) {
        for (CouponHistory history : histories) {
            if (history.getType() == type) {
                history.setSeen(1);
                saveHistory(history);
                return;
            }
        }

        CouponHistory newHistory = new CouponHistory();
        newHistory.setId("couponHistory_" + type);
        newHistory.setSeen(1);
        newHistory.setType(type);

        saveHistory(newHistory);
    }

    /**
     * Only the first history of the type decides; an unknown type counts as unseen.
     */
    public boolean isSeen(final int type) {
        for (CouponHistory history : histories) {
            if (history.getType() == type) {
                return history.getSeen() != 0;
            }
        }
        return false;
    }

    /**
     * ensureDefaultHistory does not add to histories, so with an empty cache this returns the
     * empty string until the history flow emits the saved row.
     */
    public String getCumulativeQuery() {
        if (histories == null || histories.size() == 0) {
            ensureDefaultHistory();
        }
        for (CouponHistory history : histories) {
            if (history.getType() == 1) {
                return history.getQuery();
            }
        }
        return "";
    }

    /**
     * Unlike markSeen, this updates every history of the type and creates none when the type is
     * missing.
     */
    public void markAsSeen(final int type) {

        for (CouponHistory history : histories) {
            if (history.getType() == type) {
                history.setSeen(1);
                saveHistory(history);
            }
        }
    }

    /**
     * Updates every history of the type; a type with no history stays unrecorded, and
     * processCoupon only checks deleted on existing rows.
     */
    public void markDeleted(final int type) {

        for (CouponHistory history : histories) {
            if (history.getType() == type) {
                history.setDeleted(1);
                saveHistory(history);
            }
        }
    }

    /**
     * Set when an issue request fails and cleared by clearPending on the next response; a type
     * without history is skipped.
     */
    public void markPending(final int type) {

        for (CouponHistory history : histories) {
            if (history.getType() == type) {
                history.setPending(1);
                saveHistory(history);
            }
        }
    }

    public void clearPending(final int type) {

        for (CouponHistory history : histories) {
            if (history.getType() == type) {
                history.setPending(0);
                saveHistory(history);
            }
        }
    }

    /**
     * Skips the whole batch when the subscription check reports true; blockingGet blocks the
     * calling thread until getSubsValid emits its first value.
     */
    public void processCoupons(List<Coupon> coupons) {

        if (coupons == null || ((Boolean)(PurchaseManager.getInstance().getSubsValid().firstElement().blockingGet())).booleanValue()) {
            return;
        }

        for (Coupon coupon : coupons) {
            processCoupon(coupon);
        }

        // Runs on the current cache, which processCoupon only updates later through the Room flow.
        scheduleExpiryTimer();
    }

    /**
     * Two coupons match when issuedAt is equal, since the id is built from it. A matching coupon
     * marked invalid sends the stored copy to couponRelay for deletion. Any match, or a type whose
     * history has deleted set to 1, stops here; otherwise the coupon is validated, backed up and
     * inserted.
     */
    public void processCoupon(Coupon coupon) {

        if (coupon == null) {
            return;
        }

        boolean shouldCancel = false;

        for (Coupon itr : coupons) {
            if (coupon.getIssuedAt() == itr.getIssuedAt()) {
                shouldCancel = true;
                if (!coupon.isValid()) {
                    couponRelay.accept(itr);
                }
            }
        }

        for (CouponHistory history : histories) {
            if (coupon.getType() == history.getType()) {
                if (history.getDeleted() == 1) {
                    shouldCancel = true;
                }
            }
        }

        if (shouldCancel) {
            return;
        }

        // fromCallable runs validateCoupon on the calling thread, since there is no subscribeOn;
        // only the backup and insert move to io. An expired or invalid coupon throws and is
        // dropped without a trace.
        disposables.add(
                io.reactivex.Maybe.fromCallable(() -> validateCoupon(coupon))
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .doOnSuccess( (updatedCoupon) -> { persistCoupon(updatedCoupon); })
                        .subscribe(
                                (updatedCoupon) -> { onCouponProcessed(coupon, updatedCoupon); },
                                (Throwable e) -> { ignoreInsertError(e);
                                }
                        )
        );

    }

    /**
     * Changes the passed coupon in place and returns that same object.
     */
    private Coupon validateCoupon(Coupon coupon) throws Exception {
        final Coupon updatedCoupon = coupon;
        coupon.setId("Coupon" + coupon.getIssuedAt());

        Log.d("is valid?", "coupon issued Time : " + coupon.getIssuedAt() + " / expiration hour : " + coupon.getExpirationHour() * 3600000L);

        // The long factor keeps the product from int overflow. Example: issuedAt 1,000,000 with 72
        // hours gives 1,000,000 + 259,200,000 = 260,200,000.
        coupon.setExpiryTimeMillis(coupon.getIssuedAt() + coupon.getExpirationHour() * 3600000L);
        if (!isNotExpired(coupon) || !coupon.isValid()) {
            throw new Exception();
        }
        return updatedCoupon;
    }

    /**
     * Runs in doOnSuccess, so the account backup happens before the insert.
     */
    private void persistCoupon(Coupon coupon) {
        accountBo.backupUseCoupon(coupon.getType(), coupon.getExpiryTimeMillis());
    }

    private void onCouponProcessed(Coupon coupon, Coupon updatedCoupon) {
        dao.insertCoupon(coupon);
    }

    /**
     * Only rows whose expiry is after the database's current time, per the DAO query.
     */
    public io.reactivex.Flowable<List<Coupon>> getCouponStream() {
        return dao.observeValidCoupons();
    }

    private io.reactivex.Flowable<List<Coupon>> observeCoupons() {
        return dao.observeAllCoupons();
    }

    public void onCouponIssueResult(CouponIssueResponse response) {

        // Code 0 is success: the returned coupon is processed and starters are granted on the
        // scheduler from io.reactivex.android.schedulers.AndroidSchedulers.
        if (response.getCode() == 0) {
            recordEvent(0);

            // A null coupon in the result is ignored by processCoupon.
            processCoupon(response.getResult().coupon);

            disposables.add(
                    io.reactivex.Maybe.fromCallable(() -> emptyResult())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe((emptyResult) -> { refreshAdvantages(emptyResult); })
            );
        } else {
            recordEvent(2);
        }
    }

    private void refreshAdvantages(final Unit emptyResult) {
        advantageApi.grantAllStarters();
    }

    private static Unit emptyResult() {
        return Unit.INSTANCE;
    }

    /**
     * Fetch errors left after the single retry are dropped.
     */
    public void refreshCoupons() {
        disposables.add(
                fetchCouponList().subscribe(
                        (response) -> { onCouponsFetched(response); },
                        (Throwable e) -> { ignoreClearError(e);
                        }
                )
        );
    }

    private void onCouponsFetched(CouponResponse response) {
        applyCoupons(response.getResult().couponList);
    }

    /**
     * Fills id and expiry in place and acts on the first coupon that is valid and unexpired: it is
     * processed, starters are granted on the main thread, event 5 is recorded, and the rest of the
     * list is ignored. If none qualifies, including a null list, an issue request goes out only
     * when restoreRequested is set.
     */
    private void applyCoupons(List<Coupon> coupons) {

        if (coupons != null) {
            for (Coupon coupon : coupons) {
                coupon.setId("Coupon" + coupon.getIssuedAt());
                coupon.setExpiryTimeMillis(coupon.getIssuedAt() + coupon.getExpirationHour() * 3600000L);
                if (coupon.isValid() && isNotExpired(coupon)) {
                    processCoupon(coupon);

                    disposables.add(
                            io.reactivex.Maybe.fromCallable(() -> emptyResultLater())
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe((emptyResult) -> { onAdvantageRefresh(emptyResult); })
                    );

                    recordEvent(5);
                    return;
                }
            }
        }

        if (restoreRequested) {
            issueCoupon("");
        }
    }

    private void onAdvantageRefresh(final Unit emptyResult) {
        advantageApi.grantAllStarters();
    }

    private static Unit emptyResultLater() {
        return Unit.INSTANCE;
    }

    /**
     * retry(1) resubscribes once, so a failing request is tried at most twice; results arrive on
     * an io thread.
     */
    public io.reactivex.Maybe<CouponResponse> fetchCouponList() {
        return couponApi.listCoupons(apiClient.getHeaders())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .retry(1L);
    }

    public void setCouponRestored(final boolean restore) {
        preferences.getOfferReviewCouponPref().set(restore);
    }

    public boolean isCouponRestored() {
        return ((Boolean)(preferences.getOfferReviewCouponPref().get())).booleanValue();
    }

    /**
     * The subject calls its subscribers on the caller's thread, after the query is queued.
     */
    public void addQuery(final String query) {
        pendingQueries.add(query);
        queryPublisher.onNext(query);
    }

    /**
     * Returns and removes the oldest queued query, or an empty string when the queue is empty.
     */
    public String pollQuery() {
        String query = "";
        if (pendingQueries.size() > 0) {
            query = pendingQueries.get(0);
            pendingQueries.remove(0);
        }
        return query;
    }

    private void recordEvent(int type) {
        restoreTypeRelay.accept(type);
    }

    /**
     * Runs at most once per restore: a list passes only while the account's restored flag is false
     * and isEmptyList accepts it. Each type is then marked seen and logged, and the flag is set so
     * later emissions are filtered out. Work is subscribed on an io thread and errors are only
     * logged.
     */
    private void subscribeRestore() {
        disposables.add(
                accountBo.getCouponSubject()
                        .filter(
                                (coupons) -> { return isNotRestored(coupons); }
                        )
                        .filter(
                                (coupons) -> { return isEmptyList(coupons); }
                        )
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .doOnNext(
                                (coupons) -> { applySeenTypes(coupons); }
                        )
                        .doOnNext(
                                (coupons) -> { logCouponTypes(coupons); }
                        )
                        .doOnNext(
                                (coupons) -> { setRestoreDone(coupons);}
                        )
                        .subscribe(
                                io.reactivex.internal.functions.Functions.emptyConsumer(),
                                (Throwable e) -> { logRestoreError(e);}
                        )
        );
    }

    /**
     * The list is not used; the decision rests only on the account's restored preference.
     */
    private boolean isNotRestored(List coupons) {
        return !((Boolean) (accountBo.observeHasRestored().get())).booleanValue();
    }

    private static boolean isEmptyList(List coupons) {
        return ListUtils.isEmpty(coupons);
    }

    private void applySeenType(Integer type) {
        markSeen(type);
    }

    private void applySeenTypes(List<Integer> coupons) {
        // Stream.ofNullable turns a null list into an empty stream, so no type is marked.
        com.annimon.stream.Stream.ofNullable(coupons).forEach((type) -> { applySeenType(type); });
    }

    private static void logSeenType(Integer type) {
        Log.d(logTag, "observeRestoreUserCoupons: updateSeenCouponHistory type " + type);
    }

    private static void logCouponTypes(List<Integer> coupons) {
        com.annimon.stream.Stream.ofNullable(coupons)
                .forEach((type) -> {logSeenType(type);});
    }

    private void setRestoreDone(List coupons) {
        accountBo.observeHasRestored().set(Boolean.valueOf(true));
    }

    private static void logRestoreError(Throwable e) {
        Log.e(logTag, "observeRestoreUserCoupons: error " + e.getMessage());
    }

    // Issue Coupon
    public void issueCoupon(String ignored) {
        final CouponNumberInput couponNumber = CouponNumberInput.newInstance(ignored);
        disposables.add(
                couponApi.issueCoupon(apiClient.getHeaders(), couponNumber)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .retry(1L)
                        .subscribe(
                                (response) -> { onIssueSuccess(response); },
                                (Throwable e) -> { onIssueFailure(e);}
                        )
        );
    }

    /**
     * Any response that arrives counts here: type 1 pending is cleared, then onCouponIssueResult
     * checks the code before the response is published.
     */
    private void onIssueSuccess(CouponIssueResponse response) {
        response.getCode();

        clearPending(1);
        Log.d(logTag, "CouponBO, onResponse:" + response);
        onCouponIssueResult(response);
        responseSubject.onNext(response);
    }

    /**
     * Marks type 1 pending and records event 1, then publishes a response with code -1 so
     * responseSubject still emits once for this request.
     */
    private void onIssueFailure(Throwable e) {
        markPending(1);
        recordEvent(1);
        Log.d(logTag, "CouponBO, onFailure: " + e.getMessage());
        CouponIssueResponse couponIssueResponse = new CouponIssueResponse();
        couponIssueResponse.setCode(-1);
        responseSubject.onNext(couponIssueResponse);
    }

    /**
     * Positive while the expiry lies ahead, negative once it has passed.
     */
    private long diffMillis(long expiryTime, long currentTime) {
        return expiryTime - currentTime;
    }

    /**
     * These handlers drop errors without logging; having one keeps RxJava from sending the error
     * to its global handler.
     */
    private static void ignoreClearError(final Throwable e) {
    }

    private static void ignoreInsertError(final Throwable e) {
    }

    private static void ignoreSaveError(final Throwable e) {
    }

    private static void ignoreRefreshError(final Throwable e) {
    }

    private static void ignoreFetchError(final Throwable e) {
    }

    private static void ignoreRestoreError(final Throwable e) {
    }

    private static void ignoreQueryError(final Throwable e) {
    }

}
