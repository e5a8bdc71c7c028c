/*
 * Keeps the list of used coupons as JSON in a private shared preferences file, marks it for
 * Android backup, and republishes it as a list of coupon types. The static prefs holder is shared
 * by all instances and by the backup agent. Each constructed instance subscribes to that
 * preference, so every new value, whether written by backupUseCoupon or by a restore, is parsed
 * and pushed into couponSubject. A second subscription asks BackupManager for a restore whenever
 * the stored restored flag reads false.
 */
package com.cyvotor.pablo.account;

import android.app.backup.BackupManager;
import android.app.backup.RestoreObserver;
import android.content.Context;
import android.support.annotation.Keep;
import android.util.Log;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Predicate;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.BooleanUtils;

public class AccountBO {

  private static final String TAG = AccountBO.class.getSimpleName();
  private final BackupManager backupManager;
  /**
   * Static so every AccountBO and UserBackupAgent reads and writes the same preferences wrapper;
   * set by initPrefs.
   */
  static AccountBackupPrefs prefs;
  /**
   * A BehaviorSubject replays the latest coupon type list to each new subscriber.
   */
  private BehaviorSubject<List<Integer>> couponSubject = BehaviorSubject.create();

  public static final com.google.gson.Gson gson = new Gson();

  public AccountBO(Context context) {
    backupManager = new BackupManager(context);

    if(prefs == null) {
      initPrefs(context);
    }

    // distinctUntilChanged skips re-parsing when the same JSON string arrives again.
    prefs.getUsedCoupons()
        .asObservable()
        .subscribeOn(Schedulers.io())
        .distinctUntilChanged()
        .map(AccountBO::fromJson)
        .doOnNext(AccountBO::logRestoredCoupons)
        .doOnNext(this::saveUsedCoupons)
        .subscribe(Functions.emptyConsumer(), AccountBO::logRestoreError);

    prefs.getHasRestored()
        .asObservable()
        .distinctUntilChanged()
        .filter((io.reactivex.functions.Predicate<Boolean>) BooleanUtils::isFalse)
       .doOnNext(this::requestRestore)
       .subscribe(Functions.emptyConsumer(), AccountBO::logPrefsError);
  }

  private static void logCouponInfo(AccountBackupPrefs.UsedCouponInfo info) {
    Log.d(TAG, "getRestoredUsedCoupons: "+info.toString());
  }

  private static void logRestoredCoupons(List<AccountBackupPrefs.UsedCouponInfo> couponInfos) {
    Stream.of(couponInfos)
        .forEach(AccountBO::logCouponInfo);
  }

  /**
   * Keeps entries whose expiry time is before now and reduces them to distinct coupon types;
   * entries of types 2, 2 and 5 that all qualify become [2, 5].
   */
  private void saveUsedCoupons(List<AccountBackupPrefs.UsedCouponInfo> usedCouponInfos) {
    List<Integer> restoredUsedCoupons = Stream.of(usedCouponInfos)
        .filter((Predicate<AccountBackupPrefs.UsedCouponInfo>) AccountBO::isExpired)
        .map((Function<AccountBackupPrefs.UsedCouponInfo, Integer>) AccountBO::getCouponType)
        .distinct()
        .toList();
    couponSubject.onNext(restoredUsedCoupons);
  }

  private static boolean isExpired(AccountBackupPrefs.UsedCouponInfo info) {
    return info.expiryTime < System.currentTimeMillis();
  }

  private static Integer getCouponType(AccountBackupPrefs.UsedCouponInfo info) {
    return info.type;
  }

  private static void logRestoreError(Throwable throwable) {
    Log.e(TAG, "AccountBO: error " + throwable.getMessage() );
  }

  private void requestRestore(Boolean aBoolean) {
    backupManager.requestRestore(new RestoreObserver() {
      @Override public void restoreStarting(int numPackages) {
        super.restoreStarting(numPackages);
        Log.d(TAG, "restoreStarting: ");
      }

      @Override public void onUpdate(int nowBeingRestored, String currentPackage) {
        super.onUpdate(nowBeingRestored, currentPackage);
        Log.d(TAG, "onUpdate: ");
      }

      @Override public void restoreFinished(int error) {
        super.restoreFinished(error);
        Log.d(TAG, "restoreFinished: ");
      }
    });
  }

  private static void logPrefsError(Throwable throwable) {
    Log.e(TAG, "AccountBO: error " + throwable.getMessage());
  }

  public BehaviorSubject<List<Integer>> getCouponSubject() {
    return couponSubject;
  }

  /**
   * Reads the current stored list once, appends the new entry and writes it back; the write also
   * triggers the constructor's subscription to emit the updated types.
   */
  public void backupUseCoupon(final int couponType, final long expiryTimestamp) {
    prefs.getUsedCoupons()
        .asObservable()
        .subscribeOn(Schedulers.io())
        .firstElement()
        .map(AccountBO::fromJson)
        .map(list -> appendCoupon(couponType, expiryTimestamp, list))
        .doOnSuccess(list -> this.backupCoupons(couponType, list))
        .subscribe(Functions.emptyConsumer(), AccountBO::logBackupError);
  }

  /**
   * Copies into a new list because fromJson can return Collections.emptyList, which rejects add.
   */
  private static List appendCoupon(int couponType, long expiryTimestamp, List<AccountBackupPrefs.UsedCouponInfo> list) {
    List<AccountBackupPrefs.UsedCouponInfo> couponInfos = new ArrayList<>();
    Stream.of(list)
        .forEach(info -> addCoupon(couponInfos, info));

    couponInfos.add(new AccountBackupPrefs.UsedCouponInfo(couponType, expiryTimestamp));
    return couponInfos;
  }

  private static void addCoupon(List<AccountBackupPrefs.UsedCouponInfo> list, AccountBackupPrefs.UsedCouponInfo info) {
    list.add(info);
  }

  /**
   * Updating the timestamp is what makes UserBackupAgent write a new backup entity, and
   * dataChanged asks the system to schedule that backup.
   */
  private void backupCoupons(int couponType, List<AccountBackupPrefs.UsedCouponInfo> list) {
    prefs.getUsedCoupons().set(toJson(list));
    prefs.getTimestamp().set(System.currentTimeMillis());
    backupManager.dataChanged();
    Log.d(TAG, "backupUseCoupon: couponType "+couponType+" success");
  }

  private static void logBackupError(Throwable error) {
    Log.e(TAG, "backupUseCoupon: error " + error.getMessage());
  }

  public Preference<Boolean> observeHasRestored(){
    return prefs.getHasRestored();
  }

  /**
   * On JsonIOException returns an empty string, which fromJson later reads back as an empty list.
   */
  public static String toJson(List<AccountBackupPrefs.UsedCouponInfo> couponInfos) {
    try {
      return gson.toJson(couponInfos);
    } catch (JsonIOException e) {
      return "";
    }
  }

  /**
   * Gson returns null for the preference's empty default string, so both that and malformed JSON
   * yield an empty list rather than an error.
   */
  public static List<AccountBackupPrefs.UsedCouponInfo> fromJson(String json) {
    try {
      ArrayList<AccountBackupPrefs.UsedCouponInfo> coupons = gson.fromJson(json, new TypeToken<ArrayList<AccountBackupPrefs.UsedCouponInfo>>(){}.getType());
      return coupons == null? Collections.emptyList(): coupons;
    } catch (JsonSyntaxException e) {
      return Collections.emptyList();
    }
  }

  /**
   * Creates the wrapper only when none exists, so later calls reuse the first one.
   */
  public static void initPrefs(Context context) {
    if(prefs == null) {
      prefs = new AccountBackupPrefs(context);
    }
  }

  public static class AccountBackupPrefs {

    private RxSharedPreferences store;

    public AccountBackupPrefs(Context context) {
      store =
          RxSharedPreferences.create(context.getSharedPreferences("accountBackup", Context.MODE_PRIVATE));
    }

    public Preference<String> getUsedCoupons(){
      return store.getString("usedCoupons", "");
    }

    public Preference<Long> getTimestamp() {
      // With no stored value, the default is the current time at each read.
      return store.getLong("timestamp", System.currentTimeMillis());
    }

    public Preference<Boolean> getHasRestored() {
      return store.getBoolean("hasRestored", false);
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    @Keep
    public static class UsedCouponInfo {
      @Expose int type;
      @Expose long expiryTime;
    }
  }
}
