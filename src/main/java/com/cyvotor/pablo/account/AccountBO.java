package com.cyvotor.pablo.account;

import android.app.backup.BackupManager;
import android.app.backup.RestoreObserver;
import android.content.Context;
import android.support.annotation.Keep;
import android.util.Log;

import com.a.a.a.d;
import com.c.a.a.f;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import io.reactivex.c.l;
import io.reactivex.j.a_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.BooleanUtils;

/**
 * Keeps the used coupons in backed-up preferences. It asks Android for a restore while none has
 * happened and publishes coupon types through couponSubject.
 */
public class AccountBO {

  private static final String TAG = AccountBO.class.getSimpleName();
  private final BackupManager backupManager;
  /**
   * Static and shared with UserBackupAgent, so both read and write the same "accountBackup" file.
   * It is created only on the first initPrefs call in the process.
   */
  static AccountBackupPrefs prefs;
  private a_2<List<Integer>> couponSubject = a_2.b();

  public static final com.google.gson.Gson gson = new Gson();

  public AccountBO(Context context) {
    backupManager = new BackupManager(context);

    if(prefs == null) {
      initPrefs(context);
    }

    // The stored used-coupons JSON is parsed, logged and handed to saveUsedCoupons. Errors are
    // only logged.
    prefs.getUsedCoupons()
        .c()
        .b(io.reactivex.i.a_2.b())
        .g()
        .d(AccountBO::fromJson)
        .c(AccountBO::logRestoredCoupons)
        .c(this::saveUsedCoupons)
        .a(io.reactivex.d.b.a_2.b(), AccountBO::logRestoreError);

    // A restore is requested only while hasRestored is false.
    prefs.getHasRestored()
        .c()
        .g()
        .a((l<Boolean>) BooleanUtils::isFalse)
       .c(this::requestRestore)
       .a(io.reactivex.d.b.a_2.b(), AccountBO::logPrefsError);
  }

  private static void logCouponInfo(AccountBackupPrefs.UsedCouponInfo info) {
    Log.d(TAG, "getRestoredUsedCoupons: "+info.toString());
  }

  private static void logRestoredCoupons(List<AccountBackupPrefs.UsedCouponInfo> couponInfos) {
    com.a.a.l.b(couponInfos)
        .b(AccountBO::logCouponInfo);
  }

  private void saveUsedCoupons(List<AccountBackupPrefs.UsedCouponInfo> usedCouponInfos) {
    // Applies isExpired and getCouponType to every stored entry and publishes the resulting list
    // of coupon types.
    List<Integer> restoredUsedCoupons = com.a.a.l.b(usedCouponInfos)
        .a((com.a.a.a.h<AccountBackupPrefs.UsedCouponInfo>) AccountBO::isExpired)
        .a((d<AccountBackupPrefs.UsedCouponInfo, Integer>) AccountBO::getCouponType)
        .e()
        .f();
    couponSubject.a_(restoredUsedCoupons);
  }

  private static boolean isExpired(AccountBackupPrefs.UsedCouponInfo info) {
    // expiryTime is in epoch milliseconds. An expiry equal to the current time does not count as
    // expired.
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

  public a_2<List<Integer>> getCouponSubject() {
    return couponSubject;
  }

  /**
   * Appends one used coupon to the stored list, writes the list back and tells the backup manager.
   * Existing entries are kept, and duplicates are not removed.
   */
  public void backupUseCoupon(final int couponType, final long expiryTimestamp) {
    prefs.getUsedCoupons()
        .c()
        .b(io.reactivex.i.a_2.b())
        .h()
        .e(AccountBO::fromJson)
        .e(list -> appendCoupon(couponType, expiryTimestamp, list))
        .c(list -> this.backupCoupons(couponType, list))
        .a(io.reactivex.d.b.a_2.b(), AccountBO::logBackupError);
  }

  /**
   * Builds a new list instead of adding to the parsed one, because fromJson can return the
   * immutable Collections.emptyList().
   */
  private static List appendCoupon(int couponType, long expiryTimestamp, List<AccountBackupPrefs.UsedCouponInfo> list) {
    List<AccountBackupPrefs.UsedCouponInfo> couponInfos = new ArrayList<>();
    com.a.a.l.b(list)
        .b(info -> addCoupon(couponInfos, info));

    couponInfos.add(new AccountBackupPrefs.UsedCouponInfo(couponType, expiryTimestamp));
    return couponInfos;
  }

  private static void addCoupon(List<AccountBackupPrefs.UsedCouponInfo> list, AccountBackupPrefs.UsedCouponInfo info) {
    list.add(info);
  }

  private void backupCoupons(int couponType, List<AccountBackupPrefs.UsedCouponInfo> list) {
    prefs.getUsedCoupons().a(toJson(list));
    // The new timestamp is how UserBackupAgent.onBackup detects that data changed since its last
    // backup.
    prefs.getTimestamp().a(System.currentTimeMillis());
    backupManager.dataChanged();
    Log.d(TAG, "backupUseCoupon: couponType "+couponType+" success");
  }

  private static void logBackupError(Throwable error) {
    Log.e(TAG, "backupUseCoupon: error " + error.getMessage());
  }

  public f<Boolean> observeHasRestored(){
    return prefs.getHasRestored();
  }

  /**
   * Returns "" on an I/O error, and fromJson reads that back as an empty list.
   */
  public static String toJson(List<AccountBackupPrefs.UsedCouponInfo> couponInfos) {
    try {
      return gson.toJson(couponInfos);
    } catch (JsonIOException e) {
      return "";
    }
  }

  public static List<AccountBackupPrefs.UsedCouponInfo> fromJson(String json) {
    try {
      ArrayList<AccountBackupPrefs.UsedCouponInfo> coupons = gson.fromJson(json, new TypeToken<ArrayList<AccountBackupPrefs.UsedCouponInfo>>(){}.getType());
      // Gson returns null for an empty string, which is the stored default, so that case also
      // becomes an empty list.
      return coupons == null? Collections.emptyList(): coupons;
    } catch (JsonSyntaxException e) {
      // Malformed JSON gives an empty list, so the next backupUseCoupon overwrites the stored
      // value with only the new coupon.
      return Collections.emptyList();
    }
  }

  public static void initPrefs(Context context) {
    if(prefs == null) {
      prefs = new AccountBackupPrefs(context);
    }
  }

  public static class AccountBackupPrefs {

    private com.c.a.a.h store;

    public AccountBackupPrefs(Context context) {
      store =
          com.c.a.a.h.a(context.getSharedPreferences("accountBackup", Context.MODE_PRIVATE));
    }

    public f<String> getUsedCoupons(){
      return store.a("usedCoupons", "");
    }

    public f<Long> getTimestamp() {
      // With nothing stored, the default is the clock at the moment of each call.
      return store.a("timestamp", System.currentTimeMillis());
    }

    public f<Boolean> getHasRestored() {
      return store.a("hasRestored", false);
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    @Keep
    public static class UsedCouponInfo {
      /**
       * The field names are the JSON keys in stored and backed-up data. Renaming them stops
       * existing data from being read back.
       */
      @Expose int type;
      @Expose long expiryTime;
    }
  }
}
